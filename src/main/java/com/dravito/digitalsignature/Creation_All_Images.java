/*
 * Lists saved images in a three-column grid, and check_act from the launching intent chooses which
 * folder the adapter reads. A tapped thumbnail arrives through image_click_callback, which opens
 * Show_image with the path list, the tapped position and check_act. The back button plays a short
 * animation and then finishes the activity after a brief delay, driven by a runnable that reposts
 * itself. onResume rebuilds the adapter each time the screen returns.
 */
package com.dravito.digitalsignature;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Creation_All_Images extends AppCompatActivity implements Show_Image_Callback {
    GridLayoutManager gridLayoutManager;
    RecyclerView imagegrid;
    Adapter_Creations creation_adapter;
    int check_act;

    ImageView back_btn;

    Handler handler;
    Runnable runnable;
    // ticks of the close delay runnable
    int counter = 0;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //for making full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creation__all__images);


        mAdView = findViewById(R.id.adView);
        AdRequest ad3_request = new AdRequest.Builder().build();
        mAdView.loadAd(ad3_request);


        back_btn = findViewById(R.id.back_btn);
        gridLayoutManager = new GridLayoutManager(Creation_All_Images.this, 3);
        imagegrid = findViewById(R.id.recycler_view);
        imagegrid.setNestedScrollingEnabled(false);
        imagegrid.setLayoutManager(gridLayoutManager);


        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Without extras check_act stays 0, so the adapter loads no folder and the grid is
            // empty.
            check_act = b.getInt("check_act");

        }

        if (check_act == 1) {
            creation_adapter = new Adapter_Creations(Creation_All_Images.this, check_act);
            imagegrid.setAdapter(creation_adapter);
        } else if (check_act == 2) {
            creation_adapter = new Adapter_Creations(Creation_All_Images.this, check_act);
            imagegrid.setAdapter(creation_adapter);
        } else {
            creation_adapter = new Adapter_Creations(Creation_All_Images.this, check_act);
            imagegrid.setAdapter(creation_adapter);
        }


        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // handler and runnable are assigned later in onCreate, but a click can only arrive
                // after onCreate returns, so both are set by then.
                process_anim(back_btn);
                handler.postDelayed(runnable, 0);
            }
        });

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Reposts itself every 10 ms. The first run comes at 0 ms, so the twelfth comes
                // about 110 ms after the click, which leaves time for the button animation before
                // finish.
                handler.postDelayed(this, 10);
                counter++;
                if (counter == 12) {
                    handler.removeCallbacks(runnable);
                    counter = 0;
                    Creation_All_Images.this.finish();
                }
            }
        };


    }//end of onCreate


    //process animation
    private void process_anim(ImageView btn) {
        Animation animation = AnimationUtils.loadAnimation(Creation_All_Images.this, R.anim.btn_anim);
        animation.reset();
        btn.clearAnimation();
        btn.startAnimation(animation);
    }


    @Override
    public void image_click_callback(int pos, ArrayList<String> file_paths, int check_act) {
        Intent intent = new Intent(Creation_All_Images.this, Show_image.class);

        Bundle b = new Bundle();
        // The full path list is sent along with the index, not just the tapped path.
        b.putStringArrayList("array", file_paths);
        b.putInt("pos", pos);
        b.putInt("act", check_act);
        intent.putExtras(b);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A new adapter rereads the folder, so images saved or deleted while this screen was
        // hidden show up on return. Because onResume always follows onCreate, the adapter set
        // there is replaced right away.
        if (check_act == 1) {
            creation_adapter = new Adapter_Creations(Creation_All_Images.this, check_act);
            imagegrid.setAdapter(creation_adapter);
        } else if (check_act == 2) {
            creation_adapter = new Adapter_Creations(Creation_All_Images.this, check_act);
            imagegrid.setAdapter(creation_adapter);
        } else {
            creation_adapter = new Adapter_Creations(Creation_All_Images.this, check_act);
            imagegrid.setAdapter(creation_adapter);
        }

    }
}//end of class
