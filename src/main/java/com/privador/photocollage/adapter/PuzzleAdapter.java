/*
 * Fills the collage strip with one PuzzleView per layout and reports which layout was tapped. Each
 * bind styles a disabled PuzzleView with a white border, sets its layout and, when bitmaps were
 * given, its pieces. Each bind also puts the progress display back to its first stage (blue,
 * white, "Processing Images...") and starts a chain of two one-second delays. The chain moves the
 * display to its second stage and then hides the top row. A tap passes the layout at the holder's
 * current position, and that position as the theme id.
 */
package com.privador.photocollage.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privador.photocollage.R;
import com.privador.photocollage.view.PuzzleLayout;
import com.privador.photocollage.view.PuzzleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of layouts for the picked photos. Each item draws its layout; a tap hands the layout
 * and its theme id (its position in the list) to OnItemClickListener. Binding also drives the
 * staged progress display when its views are given.
 */
public class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.PuzzleViewHolder> {

    private final Activity context;
    private final View viewOne;
    private final View viewTwo;
    private final LinearLayout llTopViewFrame;
    private final TextView txtProcess;
    private List<PuzzleLayout> layoutData = new ArrayList<>();
    /**
     * Stays null unless refreshData gets bitmaps; then each item's pieces stay empty.
     */
    private List<Bitmap> bitmapData;
    private boolean needDrawBorder;
    private boolean needDrawOuterBorder;
    private OnItemClickListener onItemClickListener;

    /**
     * Any of the four views may be null; every use below checks for it first.
     */
    public PuzzleAdapter(Activity context, String[] images, View viewOne, View viewTwo, LinearLayout linearLayoutOne, TextView txtProcess) {
        this.context = context;
        this.viewOne = viewOne;
        this.viewTwo = viewTwo;
        this.llTopViewFrame = linearLayoutOne;
        this.txtProcess = txtProcess;
    }

    public void setNeedDrawBorder(boolean needDrawBorder) {
        this.needDrawBorder = needDrawBorder;
    }

    public void setNeedDrawOuterBorder(boolean needDrawOuterBorder) {
        this.needDrawOuterBorder = needDrawOuterBorder;
    }

    /** Replaces the layouts; bitmaps, when not null, fill the pieces of every item in order. */
    public void refreshData(List<PuzzleLayout> layoutData, List<Bitmap> bitmapData) {
        // Stores the given list itself rather than a copy.
        this.layoutData = layoutData;
        this.bitmapData = bitmapData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PuzzleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = context.getLayoutInflater().inflate(R.layout.item_puzzle, parent, false);
        return new PuzzleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PuzzleViewHolder holder, int position) {
        if (viewOne != null) {
            viewOne.setBackgroundResource(R.color.blue);
        }
        if (viewTwo != null) {
            viewTwo.setBackgroundResource(R.color.white);
        }
        if (txtProcess != null) {
            txtProcess.setText("Processing Images...");
        }
        // Started on every bind, so binding several items starts several chains that end at about
        // the same time.
        timer1();

        holder.puzzleView.setNeedDrawBorder(needDrawBorder);
        holder.puzzleView.setNeedDrawOuterBorder(needDrawOuterBorder);
        holder.puzzleView.setBorderWidth(4);
        holder.puzzleView.setBorderColor(Color.WHITE);
        holder.puzzleView.setPuzzleLayout(layoutData.get(position));
        if (bitmapData != null) {
            holder.puzzleView.addPieces(bitmapData);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position bound earlier can be stale after data changes, so the current one
                // is read at tap time; NO_POSITION means the item is being removed or rebound.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                if (onItemClickListener != null) {
                    // The position doubles as the theme id.
                    onItemClickListener.onItemClick(layoutData.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return layoutData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(PuzzleLayout puzzleLayout, int themeId);
    }

    public class PuzzleViewHolder extends RecyclerView.ViewHolder {

        private final PuzzleView puzzleView;

        public PuzzleViewHolder(View itemView) {
            super(itemView);
            puzzleView = itemView.findViewById(R.id.puzzle);
            // Disabled, so a touch goes to the item, whose click picks this layout.
            puzzleView.setEnabled(false);
        }
    }

    /** After 1 s the text and second view change, after 2 s the top row is hidden. */
    private void timer1() {
        // The Handler is bound to the looper of the thread that made it, here the main thread
        // where RecyclerView binds, so the views are changed on it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (viewOne != null) {
                    // With both views blue and the new text, the display shows its second stage.
                    viewOne.setBackgroundResource(R.color.blue);
                }
                if (viewTwo != null) {
                    viewTwo.setBackgroundResource(R.color.blue);
                }
                if (txtProcess != null) {
                    txtProcess.setText("Preparing Templates...");
                }
                timer2();
            }
        }, 1000);
    }

    private void timer2() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Runs about two seconds after the bind that started the chain; nothing here shows
                // the row again.
                if (llTopViewFrame != null) {
                    llTopViewFrame.setVisibility(View.GONE);
                }
            }
        }, 1000);
    }
}
