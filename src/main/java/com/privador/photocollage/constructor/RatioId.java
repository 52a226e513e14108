package com.privador.photocollage.constructor;

/**
 * One ratio entry: its icon, its label and the size in pixels the collage takes for it.
 */
public class RatioId {
    public int imageId;
    private String name;
    private int width;
    private int height;

    public RatioId(int imageId, String name, int width, int height) {
        this.imageId = imageId;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
