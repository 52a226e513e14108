/*
 * Lists sticker drawables from a list of resource ids in a RecyclerView, loading each through
 * Picasso at 480x480. Tapping an item appends an entry to four static lists: the item's position,
 * a colour of 0, and x and y of 100. It then passes the full id list and the position to the
 * stickerInterface set through setItemLisner, which must be set before the first tap.
 */
package com.privador.photocollage.common;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privador.photocollage.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyStickersAdapter extends RecyclerView.Adapter<MyStickersAdapter.MyViewHolder> {
    /**
     * Parallel lists: index i in each of the four describes the same placed sticker; as statics
     * they are shared by all adapter instances and outlive them.
     */
    public static final List<Integer> selected_array = new ArrayList<>();
    public static final List<Integer> array_color = new ArrayList<>();
    public static final List<Integer> array_x = new ArrayList<>();
    public static final List<Integer> array_y = new ArrayList<>();

    /**
     * Drawable resource ids; each is passed straight to Picasso's load(int).
     */
    private final List<Integer> array;
    private final Activity context;
    private final RelativeLayout mpuzzleView;
    stickerInterface mStickerInterface;
    /**
     * Overwritten each time a holder is created, so it holds only the most recently inflated item.
     */
    private View itemView;

    public MyStickersAdapter(List<Integer> array, Activity context, RelativeLayout mpuzzleView) {
        this.array = array;
        this.context = context;
        this.mpuzzleView = mpuzzleView;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_stickers_data, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        Picasso.with(context).load(array.get(position)).resize(480, 480)
                .into(holder.imgStickers);

        // Stores the bound position on the item view as its tag.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return array.size();
    }

    public void setItemLisner(stickerInterface mStickerInterface) {
        this.mStickerInterface = mStickerInterface;
    }

    public interface stickerInterface {
        void stickerItemLisner(List<Integer> array, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgStickers;

        public MyViewHolder(View view) {

            super(view);
            imgStickers = view.findViewById(R.id.stickers);

            imgStickers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition returns NO_POSITION while the item's position is
                    // pending, and the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // All four lists get one entry per tap, which keeps them the same length and
                    // aligned by index.
                    selected_array.add(getAdapterPosition());
                    array_color.add(0);
                    array_x.add(100);
                    array_y.add(100);

                    // Passes the whole list so the receiver can look up the tapped drawable id by
                    // position.
                    mStickerInterface.stickerItemLisner(array, getAdapterPosition());

                }
            });

        }
    }
}
