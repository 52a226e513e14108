/*
 * Lists ImageId thumbnails and, on a tap, highlights the tapped row and paints the puzzle
 * RelativeLayout with a fixed colour for that position. The selected index is kept in
 * mCheckedPostion and copied to the static selected_position for other code. The click flag delays
 * any padding or background change until the first tap. After that, every bind styles its row as
 * selected (5-px padding, white) or unselected (no padding, black). Positions 0 to 22 have
 * colours; any other position leaves the background as it was.
 */
package com.privador.photocollage.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privador.photocollage.R;
import com.privador.photocollage.constructor.ImageId;

import java.util.List;

public class MyBgFrameAdapter extends RecyclerView.Adapter<MyBgFrameAdapter.MyViewHolder> {

    private View itemView;
    private int bindPosition = 0;
    private List<ImageId> array;
    private Context context;
    /**
     * Static and shared by all instances; it keeps its starting value of 1000 until a tap replaces
     * it with the tapped index.
     */
    public static Integer selected_position = 1000;
    /**
     * Starts at 0, so row 0 reports setSelected(true) from the start, but it gets no padding or
     * colour until click becomes true.
     */
    private int mCheckedPostion = 0;
    private boolean click;
    private RelativeLayout mpuzzleView;


    public MyBgFrameAdapter(Context context,List<ImageId> array, RelativeLayout puzzleView) {
        this.click = false;
        this.context = context;
        this.array = array;
        this.mpuzzleView = puzzleView;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bg_frames, parent, false);
            return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
            bindPosition = position + 1;

            holder.image.setImageResource(array.get(position).imageId);
            // The position is stored in the view's tag under the R.layout.item_puzzle key on every
            // bind, so a recycled view always carries its current position for the click listener
            // to read back.
            holder.itemView.setTag(R.layout.item_puzzle, position);
            holder.itemView.setSelected(position == mCheckedPostion);
            if (mCheckedPostion != -1) {
                // Both branches set padding and background, so a recycled row that was once
                // highlighted is reset when it is rebound as unselected.
                if (click) {
                    if (mCheckedPostion == position) {
                        holder.itemView.setPadding(5,5,5,5);
                        holder.itemView.setBackground(context.getResources().getDrawable(R.color.white));
                    } else {
                        holder.itemView.setPadding(0,0,0,0);
                        holder.itemView.setBackground(context.getResources().getDrawable(R.color.black));
                    }
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    click = true;
                    selected_position = (int) v.getTag(R.layout.item_puzzle);
                    // The old row is notified before mCheckedPostion changes and the new row
                    // after, so both rebind; for example, with 2 selected, tapping 5 redraws 2
                    // black with no padding and 5 white with 5-px padding. Tapping the selected
                    // row notifies the same row twice.
                    notifyItemChanged(mCheckedPostion);
                    mCheckedPostion = selected_position;
                    notifyItemChanged(mCheckedPostion);
                    setBgImage(selected_position);
                }
            });

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
        }
    }

    @Override
    public int getItemCount() {
        return array.size();
    }



    /**
     * Maps position n to colour n+1, for example position 4 to color5, by a linear chain of
     * checks; positions outside 0 to 22 match no branch and the background stays unchanged.
     */
    private void setBgImage(int position) {

        if(position == 0){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color1));
        }else if(position == 1){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color2));
        }else if(position == 2){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color3));
        }else if(position == 3){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color4));
        }else if(position == 4){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color5));
        }else if(position == 5){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color6));
        }else if(position == 6){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color7));
        }else if(position == 7){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color8));
        }else if(position == 8){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color9));
        }else if(position == 9){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color10));
        }else if(position == 10){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color11));
        }else if(position == 11){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color12));
        }else if(position == 12){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color13));
        }else if(position == 13){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color14));
        }else if(position == 14){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color15));
        }else if(position == 15){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color16));
        }else if(position == 16){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color17));
        }else if(position == 17){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color18));
        }else if(position == 18){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color19));
        }else if(position == 19){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color20));
        }else if(position == 20){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color21));
        }else if(position == 21){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color22));
        }else if(position == 22){
            mpuzzleView.setBackgroundColor(context.getResources().getColor(R.color.color23));
        }
    }



}
