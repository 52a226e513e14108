package com.privador.photocollage.constructor;

/**
 * One swatch or sticker entry: a drawable or colour resource id.
 */
public class ImageId {
    public int imageId;

    public ImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }
}
