package com.privador.photocollage.filter;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One entry of the filter strip. A new item's filter has nothing added, so it leaves the image
 * as it is; that is the "original" thumbnail.
 */
public class ThumbnailItem {
    public Bitmap image;
    public Filter filter = new Filter();
}
