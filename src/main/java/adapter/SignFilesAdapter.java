/*
 * Binds an array of image files to cells of the sign_item layout. Each bound cell loads its file
 * through Picasso and wires three taps to the SignActionListener. The image reports the file's
 * absolute path as the chosen signature. The delete and share buttons pass the File itself. The
 * adapter keeps the array reference it was given, so that array's length is the item count.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravito.digitalsignature.R;
import com.squareup.picasso.Picasso;

import java.io.File;

import listeners.SignActionListener;

/** The signatures grid: each file's image (tap picks it), a delete and a share button. */
public final class SignFilesAdapter extends RecyclerView.Adapter<SignFilesAdapter.Holder> {
    private final File[] files;
    private final SignActionListener listener;

    public SignFilesAdapter(File[] files, SignActionListener listener) {
        this.files = files;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the anonymous listeners below capture this position's file. A recycled holder
        // gets fresh listeners on each bind, and these replace the ones from its previous file.
        final File file = files[position];
        // fit() waits until the ImageView has a measured size and decodes to it; centerInside
        // keeps the whole image visible inside that size.
        Picasso.get().load(file).fit().centerInside().into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSignSelected(file.getAbsolutePath());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.showDeleteDialog(file);
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.shareSignImage(file);
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    /**
     * Finds the three child views once per inflated cell, so each bind reuses them instead of
     * searching the layout again.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delete, share;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sign_img);
            delete = itemView.findViewById(R.id.delete_btn);
            share = itemView.findViewById(R.id.share_btn);
        }
    }
}
