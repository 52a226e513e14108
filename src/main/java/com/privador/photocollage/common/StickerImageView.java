package com.privador.photocollage.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * A sticker whose content is an image. Frame, handles, drag, scale and rotate come from
 * MyStickerView.
 */
public class StickerImageView extends MyStickerView {

    // No initializer: MyStickerView's constructor already sets it through getMainView, and an
    // initializer would run afterwards and clear it.
    private ImageView iv_image;

    public StickerImageView(Context context) {
        super(context);
    }

    /**
     * Called from MyStickerView's constructor before this class's fields are set, so the image
     * view is made here on first use.
     */
    @Override
    protected View getMainView() {
        if (iv_image == null) {
            iv_image = new ImageView(getContext());
            iv_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        return iv_image;
    }

    public void setImageDrawable(Drawable drawable) {
        iv_image.setImageDrawable(drawable);
    }

    /**
     * Tints the opaque pixels with the colour (SRC_ATOP). Colour 0 is fully transparent, so it
     * leaves the image as it is.
     */
    public void setImageColorFilter(int color) {
        iv_image.setColorFilter(color);
    }
}
