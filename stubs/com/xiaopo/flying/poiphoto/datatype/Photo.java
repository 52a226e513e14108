/*
 * Stand-in for the photo picker's photo record: the file path of one of the device's photos.
 */
package com.xiaopo.flying.poiphoto.datatype;

public class Photo {

    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
