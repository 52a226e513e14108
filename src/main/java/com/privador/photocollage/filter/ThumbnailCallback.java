package com.privador.photocollage.filter;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Told which filter the user tapped in the filter strip.
 */
public interface ThumbnailCallback {
    void onThumbnailClick(Filter filter);
}
