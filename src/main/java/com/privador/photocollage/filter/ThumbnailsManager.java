package com.privador.photocollage.filter;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the thumbnails of the filter strip and runs each through its own filter.
 */
public class ThumbnailsManager {
    private static final int THUMB_SIZE_DP = 100;
    private static final List<ThumbnailItem> filterThumbs = new ArrayList<>();

    public static void clearThumbs() {
        filterThumbs.clear();
    }

    public static void addThumb(ThumbnailItem thumbnailItem) {
        filterThumbs.add(thumbnailItem);
    }

    /**
     * Returns the thumbnails in the order added, each image scaled to a 100dp square and run
     * through its own filter. The editors give every item the same bitmap, so each filter works on
     * its own scaled bitmap and the shared one stays as it was.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        int size = (int) (THUMB_SIZE_DP * context.getResources().getDisplayMetrics().density);
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem thumb : filterThumbs) {
            Bitmap scaled = Bitmap.createScaledBitmap(thumb.image, size, size, false);
            thumb.image = thumb.filter.processFilter(scaled);
            processed.add(thumb);
        }
        return processed;
    }
}
