/*
 * Builds a grid of image thumbnails from the files in one app-specific external storage folder,
 * chosen by check_act: 1 reads Signatures_PNG, 2 reads Photo_Signatures, and any other value
 * leaves the list empty. The constructor fills file_paths once, so a fresh adapter is needed to
 * see files added later. Picasso loads each bound thumbnail from its path, and a tap hands the
 * position, the whole path list and check_act back to the hosting context.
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

public class Adapter_Creations extends RecyclerView.Adapter<Adapter_Creations.ImageViewHolder> {
    private Context mContext;
    Show_Image_Callback show_image_callback;
    int check_act;
    File[] listFile;
    ArrayList<String> file_paths = new ArrayList<>();

    public Adapter_Creations(Context mContext, int check_act) {
        this.mContext = mContext;
        this.check_act = check_act;

        if (check_act == 1) {
            getSigs_From_Sdcard();
        } else if (check_act == 2) {
            getForms_From_Sdcard();
        }


        // The context must implement Show_Image_Callback, or this cast throws a
        // ClassCastException.
        show_image_callback = (Show_Image_Callback) mContext;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
        ImageViewHolder imageViewHolder = new ImageViewHolder(view);
        return imageViewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // Scales and center-crops each file to a 200 by 200 thumbnail, so images of any aspect
        // ratio fill the same square cell.
        Picasso.get().load(new File(file_paths.get(position))).resize(200, 200).centerCrop().into(holder.image_view);
        holder.image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_image_callback.image_click_callback(position, file_paths, check_act);
            }
        });
    }

    @Override
    public int getItemCount() {
        return file_paths.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image_view;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image_view = itemView.findViewById(R.id.image_v);
        }
    }


    /**
     * Appends the absolute path of every entry in Photo_Signatures to file_paths; when the folder
     * is missing nothing is added and getItemCount returns 0.
     */
    public void getForms_From_Sdcard() {
        File f = new File(mContext.getExternalFilesDir(null), "Photo_Signatures");
        if (f.isDirectory()) {
            listFile = f.listFiles();

            for (int i = 0; i < listFile.length; i++) {
                file_paths.add(listFile[i].getAbsolutePath());
            }
        }
    }

    public void getSigs_From_Sdcard() {
        File f = new File(mContext.getExternalFilesDir(null), "Signatures_PNG");
        if (f.isDirectory()) {
            listFile = f.listFiles();

            for (int i = 0; i < listFile.length; i++) {
                file_paths.add(listFile[i].getAbsolutePath());
            }
        }
    }
}//end of class
