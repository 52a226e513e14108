/*
 * Stand-in for the photo filter library's filter: processFilter works on a mutable copy of the
 * image, pixel by pixel in Java, in four steps: brightness, contrast, saturation and a colour
 * overlay. A new Filter() leaves every pixel as it was.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Filter {

    private final int brightness;
    private final float contrast;
    private final float saturation;
    private final int overlayColor;

    public Filter() {
        this(0, 1f, 1f, Color.TRANSPARENT);
    }

    /**
     * @param brightness   added to each colour channel (-255..255, 0 = unchanged)
     * @param contrast     channel distance from mid grey is scaled by this (1 = unchanged)
     * @param saturation   distance from the pixel's grey is scaled by this (1 = unchanged, 0 = grey)
     * @param overlayColor blended over each pixel, its alpha the strength (alpha 0 = unchanged)
     */
    public Filter(int brightness, float contrast, float saturation, int overlayColor) {
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.overlayColor = overlayColor;
    }

    /**
     * Returns a filtered copy; the given bitmap is left as it is.
     */
    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap output = inputImage.copy(Bitmap.Config.ARGB_8888, true);
        int width = output.getWidth();
        int height = output.getHeight();
        int[] pixels = new int[width * height];
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        float strength = Color.alpha(overlayColor) / 255f;
        int[] overlay = {Color.red(overlayColor), Color.green(overlayColor), Color.blue(overlayColor)};
        float[] c = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            c[0] = Color.red(p);
            c[1] = Color.green(p);
            c[2] = Color.blue(p);
            float grey = 0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2];
            for (int k = 0; k < 3; k++) {
                float v = grey + (c[k] - grey) * saturation;
                v = (v - 128f) * contrast + 128f + brightness;
                v = v + (overlay[k] - v) * strength;
                c[k] = Math.max(0, Math.min(255, Math.round(v)));
            }
            pixels[i] = Color.argb(Color.alpha(p), (int) c[0], (int) c[1], (int) c[2]);
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }
}
