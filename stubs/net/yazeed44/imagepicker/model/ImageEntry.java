/*
 * Stand-in for the image picker's picked-image record: the file path of one picked photo, passed
 * between screens in an intent extra (so Serializable).
 */
package net.yazeed44.imagepicker.model;

import java.io.Serializable;

public class ImageEntry implements Serializable {

    public String path;

    public ImageEntry(String path) {
        this.path = path;
    }
}
