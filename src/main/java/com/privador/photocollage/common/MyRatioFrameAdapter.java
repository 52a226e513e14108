package com.privador.photocollage.common;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privador.photocollage.R;
import com.privador.photocollage.constructor.RatioId;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists aspect-ratio frames for MyFrameProcessPage. Tapping one highlights its name and resizes the
 * RelativeLayout given to the constructor to that item's width and height.
 */
public class MyRatioFrameAdapter extends RecyclerView.Adapter<MyRatioFrameAdapter.MyViewHolder> {

    private final RelativeLayout mpuzzleView;
    /**
     * Static, so it is shared by every instance. It holds 1000 until the first tap, then the last
     * tapped position, which MyFrameProcessPage saves.
     */
    public static Integer selected_position = 1000;
    private View itemView;
    private boolean click = false;
    private int mCheckedPostion = 0;
    private final Activity context;
    private final List<RatioId> array;

    public MyRatioFrameAdapter(Activity context, List<RatioId> array, RelativeLayout puzzleView) {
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
        holder.itemView.setTag(R.layout.item_puzzle, position);
        holder.name.setText(array.get(position).getName());

        Picasso.with(context)
                .load(array.get(position).imageId)
                .resize(480, 480)
                .into(holder.image);

        holder.itemView.setSelected(position == mCheckedPostion);

        // Same highlight as RatioFrameAdapter: after the first tap the checked name is blue and the
        // others white.
        if (mCheckedPostion != -1 && click) {
            if (mCheckedPostion == position) {
                holder.name.setTextColor(context.getResources().getColor(R.color.blue));
            } else {
                holder.name.setTextColor(context.getResources().getColor(R.color.white));
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click = true;
                selected_position = (Integer) view.getTag(R.layout.item_puzzle);
                notifyItemChanged(mCheckedPostion);
                mCheckedPostion = selected_position;
                notifyItemChanged(mCheckedPostion);
                // The layout's parent is a LinearLayout; width and height are plain pixels.
                mpuzzleView.setLayoutParams(new LinearLayout.LayoutParams(array.get(position).getWidth(), array.get(position).getHeight()));
            }
        });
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
