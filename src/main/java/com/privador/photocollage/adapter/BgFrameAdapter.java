/*
 * Shows a row of thumbnails and, when one is tapped, paints the attached PuzzleView's background
 * and border with the color that matches the tapped index. onBindViewHolder stores each item's
 * position as a view tag and installs a click listener. The listener reads that tag, records it in
 * the static selected_position and in mCheckedPostion, and asks RecyclerView to rebind the
 * previous and new items so the highlight moves. It then calls setBgImage. The highlight styling
 * is applied only after the click flag has been set by a first tap, so until then every item keeps
 * its inflated look.
 */
package com.privador.photocollage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privador.photocollage.R;
import com.privador.photocollage.constructor.ImageId;
import com.privador.photocollage.view.PuzzleView;

import java.util.List;

public class BgFrameAdapter extends RecyclerView.Adapter<BgFrameAdapter.MyViewHolder> {
    /**
     * Source items: each entry's imageId is a drawable shown as one thumbnail, and the list's size
     * is the item count.
     */
    private List<ImageId> array;
    private Context context;
    /**
     * Overwritten by every onCreateViewHolder call, so it only refers to the most recently
     * inflated item; each holder keeps its own view.
     */
    private View itemView;
    private int i = 0;
    /**
     * Static, so all instances share it, and it keeps its value across adapters. It starts at
     * 1000, past every index setBgImage maps, and holds the last tapped index.
     */
    public static Integer selected_position = 1000;
    /**
     * Index of the highlighted item. It starts at 0, so item 0 gets setSelected(true) from its
     * first bind, even though the white frame waits for a tap.
     */
    private int mCheckedPostion = 0;
    private PuzzleView mpuzzleView;
    /**
     * False until the first tap; while it is false, onBindViewHolder leaves padding and background
     * as the layout set them.
     */
    private boolean click = false;


    public BgFrameAdapter(Context context, List<ImageId> array, PuzzleView puzzleView) {
        this.context = context;
        this.array = array;
        this.mpuzzleView = puzzleView;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so it gets the parent's layout params, but not attached,
        // since RecyclerView attaches item views itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bg_frames, parent, false);
        return (new MyViewHolder(itemView));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        i = position + 1;
        holder.image.setImageResource(array.get(position).imageId);
        // The tag is rewritten on every bind, so a recycled view always carries the index it
        // currently shows, and the click listener reads the index from the tapped view.
        holder.itemView.setTag(R.layout.item_puzzle, position);
        holder.itemView.setSelected(position == mCheckedPostion);

        // After the first tap, each bound item is restyled. The checked one gets 5 px padding on a
        // white background, so the thumbnail appears framed in white, and every other one gets no
        // padding on black. Both branches set both values because a recycled view may still carry
        // the other style.
        if (mCheckedPostion != -1 && click) {
            if (mCheckedPostion == position) {
                holder.itemView.setPadding(5, 5, 5, 5);
                holder.itemView.setBackground(context.getResources().getDrawable(R.color.white));
            } else {
                holder.itemView.setPadding(0, 0, 0, 0);
                holder.itemView.setBackground(context.getResources().getDrawable(R.color.black));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click = true;
                selected_position = (Integer) v.getTag(R.layout.item_puzzle);
                // The old index is refreshed before it is overwritten and the new one after, so
                // both rows rebind. With 2 checked and 5 tapped, item 2 rebinds black and item 5
                // rebinds white. Tapping the already checked item refreshes it twice.
                notifyItemChanged(mCheckedPostion);
                mCheckedPostion = selected_position;
                notifyItemChanged(mCheckedPostion);
                // The colors are applied from the click, not from binding, so they change once per
                // tap.
                setBgImage(selected_position);

            }
        });

    }


    /**
     * Maps index n to color resource n + 1 and sets the PuzzleView's background and border to that
     * same color: index 0 uses color1, index 4 uses color5 and index 22 uses color23. Any other
     * index, such as the starting 1000, changes nothing.
     */
    private void setBgImage(int position) {
        if (position == 0) {
            // Only this branch sets the border before the background; both still end up the same
            // color.
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color1));
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color1));
        } else if (position == 1) {
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color2));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color2));

        } else if (position == 2) {
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color3));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color3));

        } else if (position == 3) {
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color4));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color4));

        } else if (position == 4) {

            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color5));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color5));

        } else if (position == 5) {
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color6));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color6));

        } else if (position == 6) {

            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color7));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color7));
        } else if (position == 7) {

            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color8));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color8));

        } else if (position == 8) {

            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color9));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color9));
        } else if (position == 9) {

            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color10));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color10));

        } else if (position == 10) {

            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color11));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color11));

        } else if (position == 11) {
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color12));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color12));
        } else if (position == 12) {

            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color13));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color13));

        } else if (position == 13) {

            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color14));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color14));

        } else if (position == 14) {

            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color15));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color15));

        } else if (position == 15) {

            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color16));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color16));

        } else if (position == 16) {

            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color17));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color17));

        } else if (position == 17) {

            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color18));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color18));

        } else if (position == 18) {
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color19));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color19));

        } else if (position == 19) {
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color20));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color20));
        } else if (position == 20) {

            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color21));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color21));

        } else if (position == 21) {
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color22));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color22));
        } else if (position == 22) {
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color23));
            mpuzzleView.setBorderColor(context.getResources().getColor(R.color.color23));
        }
    }

    @Override
    public int getItemCount() {
        return array.size();
    }


    /**
     * Looks up the thumbnail ImageView once per inflated view, so binding does not search the
     * layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);

        }
    }
}
