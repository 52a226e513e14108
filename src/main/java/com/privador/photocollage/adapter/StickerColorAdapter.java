/*
 * Binds ImageId entries to rows that show each entry's drawable. A tap on row n tints the
 * ImageView given to the constructor through setColors, using colour resource color(n+1). The
 * mapping from position to colour is fixed inside setColors, so the list order must line up with
 * color1 to color23. Rows at position 23 or above still show their image, but tapping them changes
 * nothing.
 */
package com.privador.photocollage.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privador.photocollage.R;
import com.privador.photocollage.StickerView;
import com.privador.photocollage.constructor.ImageId;

import java.util.List;

public class StickerColorAdapter extends RecyclerView.Adapter<StickerColorAdapter.MyViewHolder> {

    /**
     * The target tinted by every tap. It is set once in the constructor and held for the adapter's
     * life.
     */
    ImageView imageView;
    private StickerView stickerView;
    private int i = 0;
    private int mCheckedPostion = 0;
    private boolean click = false;
    private View itemView;
    private Context context;
    private List<ImageId> array;

    public StickerColorAdapter(Context context, List<ImageId> imagesId, ImageView imageView) {
        this.context = context;
        this.array = imagesId;
        this.imageView = imageView;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bg_frames, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The drawable is set straight from its resource id, with no resizing.
        holder.image.setImageResource(array.get(position).getImageId());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured when this row was bound. It is passed with the
                // field's ImageView, so taps always tint the constructor's view.
                setColors(position, StickerColorAdapter.this.imageView);
            }
        });
    }

    /**
     * Maps index i to colour resource color(i+1), resolved with ContextCompat.getColor against the
     * adapter's context. It applies the colour with setColorFilter, whose single-argument form
     * uses SRC_ATOP, so the image's opaque pixels take the colour. For example, i = 4 applies
     * color5 and i = 22 applies color23. A negative i, or one above 22, matches no branch and
     * leaves the current filter in place. The imageView parameter lets a caller tint a view other
     * than the field.
     */
    public void setColors(int i, ImageView imageView) {
        if (i == 0) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color1));
        } else if (i == 1) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color2));
        } else if (i == 2) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color3));
        } else if (i == 3) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color4));
        } else if (i == 4) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color5));
        } else if (i == 5) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color6));
        } else if (i == 6) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color7));
        } else if (i == 7) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color8));
        } else if (i == 8) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color9));
        } else if (i == 9) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color10));
        } else if (i == 10) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color11));
        } else if (i == 11) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color12));
        } else if (i == 12) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color13));
        } else if (i == 13) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color14));
        } else if (i == 14) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color15));
        } else if (i == 15) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color16));
        } else if (i == 16) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color17));
        } else if (i == 17) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color18));
        } else if (i == 18) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color19));
        } else if (i == 19) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color20));
        } else if (i == 20) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color21));
        } else if (i == 21) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color22));
        } else if (i == 22) {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color23));
        }
    }

    @Override
    public int getItemCount() {
        return array.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Final, found once per holder, and reused on every rebind.
         */
        private final ImageView image;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }
    }
}
