/*
 * Stand-in for the colour picker's view: instead of a colour wheel it is a row of plain, clickable
 * colour swatches (its children), their hues spread evenly round the colour wheel. A tap on a
 * swatch selects its colour and tells the OnColorSelectedListener. The first swatch starts
 * selected.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {

    /**
     * Accepted for the callers; both kinds show the same swatches.
     */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private Integer[] colors = new Integer[0];
    private int selectedColor;
    private OnColorSelectedListener onColorSelectedListener;

    public ColorPickerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the swatches with `density` of them: full hues at equal steps round the wheel.
     */
    public void setDensity(int density) {
        removeAllViews();
        colors = new Integer[density];
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            final int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            colors[i] = color;
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setClickable(true);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(v, color);
                    if (onColorSelectedListener != null) {
                        onColorSelectedListener.onColorSelected(color);
                    }
                }
            });
            addView(swatch, new LayoutParams(0, size, 1f));
        }
        if (density > 0) {
            select(getChildAt(0), colors[0]);
        }
    }

    private void select(View swatch, int color) {
        selectedColor = color;
        // The chosen swatch is shown at full strength, the others faded.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(getChildAt(i) == swatch ? 1f : 0.4f);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return colors;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
    }
}
