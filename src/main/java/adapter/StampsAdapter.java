/*
 * Shows a list of Bitmaps in stamp_item cells, whose root view is cast to ImageView. A tap reports
 * a 1-based stamp number to the StampPickListener. The number is the holder's current adapter
 * position plus one, so the first bitmap reports 1 and the third reports 3.
 */
package adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravito.digitalsignature.R;

import java.util.ArrayList;

import listeners.StampPickListener;

/** The stamps grid: item i shows bitmap i, the stamp file (i + 1).png. */
public final class StampsAdapter extends RecyclerView.Adapter<StampsAdapter.Holder> {
    private final ArrayList<Bitmap> bitmaps;
    private final StampPickListener listener;

    public StampsAdapter(ArrayList<Bitmap> bitmaps, StampPickListener listener) {
        this.bitmaps = bitmaps;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be an ImageView, because onBindViewHolder casts itemView to one.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stamp_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(bitmaps.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind, so it follows
                // items that have moved. A holder no longer bound reports NO_POSITION, -1, which
                // reaches the listener as 0.
                listener.onStampSelected(holder.getAdapterPosition() + 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    /**
     * Keeps no extra references; itemView itself is the image.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
