/*
 * Opens a pager over the image paths in the "array" extra and jumps to the "pos" extra. Each page
 * is a new ImageView that Picasso loads from its path, and it is removed when the pager drops it.
 * With no extras or no array, the list stays empty and the pager has no pages.
 */
package com.dravito.digitalsignature;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the image at "pos" of the "array" paths; swiping pages through the others.
 */
public class Show_image extends AppCompatActivity {
    ViewPager pager;
    ArrayList<String> file_paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        pager = findViewById(R.id.pager);
        // getExtras returns null when the intent carries none, so both reads below are guarded.
        Bundle b = getIntent().getExtras();
        if (b != null && b.getStringArrayList("array") != null) {
            file_paths = b.getStringArrayList("array");
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return file_paths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(Show_image.this);
                // Each page loads from a File path; fit() delays the decode until the view has a
                // size.
                Picasso.get().load(new File(file_paths.get(position))).fit().centerInside().into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (b != null) {
            // Jumps without animation, after the adapter is set so the page count is known. getInt
            // gives 0 when "pos" is absent, so the first image shows. ViewPager clamps an index
            // past the end to the last page.
            pager.setCurrentItem(b.getInt("pos"), false);
        }
    }
}
