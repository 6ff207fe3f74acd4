/*
 * Lists the files in the Signatures_PNG folder under the app's external files directory, one item
 * per file. The folder is read once, in the constructor. Each item loads its file through Picasso
 * within 200 by 200 pixels. A tap passes the tapped view and the file's absolute path to the card
 * listener, if one is set. get_size and getItemCount both report the number of paths read.
 */
package com.dravito.digitalsignature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * One card per signature PNG that Draw_Signature saved in the Signatures_PNG folder; a tap reports
 * the card's file path.
 */
public class Signs_Adapter extends RecyclerView.Adapter<Signs_Adapter.SignViewHolder> {
    private final Context mContext;
    private final ArrayList<String> file_paths = new ArrayList<>();
    private OnCardClickListner onCardClickListner;

    public interface OnCardClickListner {
        void OnCardClicked(View view, String path);
    }

    public Signs_Adapter(Context mContext) {
        this.mContext = mContext;
        // listFiles returns null when the folder does not exist or cannot be read, which leaves
        // the list empty.
        File[] files = new File(mContext.getExternalFilesDir(null), "Signatures_PNG").listFiles();
        if (files != null) {
            // Order follows what the file system returns, and every entry, folders included,
            // becomes an item.
            for (File file : files) {
                file_paths.add(file.getAbsolutePath());
            }
        }
    }

    public int get_size() {
        return file_paths.size();
    }

    public void setOnCardClickListner(OnCardClickListner onCardClickListner) {
        this.onCardClickListner = onCardClickListner;
    }

    @NonNull
    @Override
    public SignViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        return new SignViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SignViewHolder holder, int position) {
        final String path = file_paths.get(position);
        // resize with centerInside scales the image to fit within 200 by 200 pixels and keeps its
        // aspect ratio.
        Picasso.get().load(new File(path)).resize(200, 200).centerInside().into(holder.image_v);
        holder.image_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps; with none set, taps do nothing.
                if (onCardClickListner != null) {
                    onCardClickListner.OnCardClicked(v, path);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return file_paths.size();
    }

    static class SignViewHolder extends RecyclerView.ViewHolder {
        ImageView image_v;

        SignViewHolder(View itemView) {
            super(itemView);
            image_v = itemView.findViewById(R.id.image_v);
        }
    }
}
