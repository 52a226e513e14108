/*
 * Binds a list of RatioId entries to rows that show the entry's name and its image, loaded by
 * Picasso and resized to 480 by 480. A tap stores the tapped position in the static
 * selected_position and in mCheckedPostion. It then rebinds the previously checked row and the new
 * one so their text colours swap, and resizes FrameProcessPage.revlayout to the entry's width and
 * height. Text colours are only set after the first tap, because click starts false.
 */
package com.privador.photocollage.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privador.photocollage.FrameProcessPage;
import com.privador.photocollage.R;
import com.privador.photocollage.constructor.RatioId;
import com.privador.photocollage.view.PuzzleView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RatioFrameAdapter extends RecyclerView.Adapter<RatioFrameAdapter.MyViewHolder> {

    private final PuzzleView mpuzzleView;
    /**
     * Static, so every instance shares one value. It holds 1000 until the first tap and is then
     * overwritten with the tapped row's position.
     */
    public static Integer selected_position = 1000;
    private View itemView;
    private boolean click = false;
    /**
     * Starts at 0, so row 0 is marked selected from the first bind, though its text colour only
     * changes once click is true.
     */
    private int mCheckedPostion = 0;
    private final Activity context;
    private final List<RatioId> array;

    public RatioFrameAdapter(Activity context, List<RatioId> array, PuzzleView puzzleView) {
        this.context = context;
        this.array = array;
        this.mpuzzleView = puzzleView;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_ratio_frames, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The position is stored under a layout id as the key, so the click handler can read the
        // row's position back from the tapped view.
        holder.itemView.setTag(R.layout.item_puzzle, position);
        holder.name.setText(array.get(position).getName());

        Picasso.with(context)
                .load(array.get(position).imageId)
                .resize(480, 480)
                .into(holder.image);

        holder.itemView.setSelected(position == mCheckedPostion);

        // Until the first tap, rows keep the text colour from the layout.
        if (mCheckedPostion !=-1 && click){
            if(mCheckedPostion == position){
                holder.name.setTextColor(context.getResources().getColor(R.color.blue));
            }else {
                holder.name.setTextColor(context.getResources().getColor(R.color.white));
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click = true;
                selected_position = (Integer) view.getTag(R.layout.item_puzzle);
                // The old row is notified before mCheckedPostion is overwritten, then the new one,
                // so both rebind. For example, with 2 checked and 5 tapped, row 2 rebinds white
                // and row 5 blue.
                notifyItemChanged(mCheckedPostion);
                mCheckedPostion = selected_position;
                notifyItemChanged(mCheckedPostion);
                // The LayoutParams are built from the entry's width and height in pixels and
                // replace revlayout's current params.
                FrameProcessPage.revlayout.setLayoutParams(new LinearLayout.LayoutParams(array.get(position).getWidth(), array.get(position).getHeight()));
            }
        });
    }

    public int pxToDp(Activity context, int px) {
       DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
       // Divides by the logical density, densityDpi / 160. For example, at 320 dpi 480 px gives 240.
       return Math.round(px / displayMetrics.density);
      }

    @Override
    public int getItemCount() {
        return array.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
        }
    }
}
