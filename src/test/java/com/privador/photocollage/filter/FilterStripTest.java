/*
 * A Robolectric test fills ThumbnailsManager with one unfiltered thumbnail and two filtered ones
 * made from the same photo, processes them, and checks the result. It expects the original first
 * and unchanged, each filtered one to keep its filter and change the pixels, and the source bitmap
 * to stay intact. It then binds one thumbnail in ThumbnailsAdapter and clicks it, expecting the
 * callback to receive that thumbnail's filter.
 */
package com.privador.photocollage.filter;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.privador.photocollage.TestSupport;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

/** The filter strip as the editors build it from a photo: the original plus filtered thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class FilterStripTest {

    @Test
    public void thumbnailsShowTheirOwnFilterAndATapHandsItOver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = TestSupport.photo("strip", Color.rgb(120, 90, 60), 64, 64);
        // Scaling the 64-pixel JPEG to 640 without filtering keeps it one colour. The pixel is
        // read back rather than taken from Color.rgb because JPEG compression can shift it.
        Bitmap photo = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path), 640, 640, false);
        int pixel = photo.getPixel(320, 320);
        Filter[] filters = {SampleFilters.getStarLitFilter(), SampleFilters.getNightWhisperFilter()};

        // The manager is used through static calls, so it is cleared first to keep thumbnails from
        // earlier tests out of the list.
        ThumbnailsManager.clearThumbs();
        // With no filter set, this item is expected back as it is.
        ThumbnailItem original = new ThumbnailItem();
        original.image = photo;
        ThumbnailsManager.addThumb(original);
        for (Filter filter : filters) {
            ThumbnailItem item = new ThumbnailItem();
            item.image = photo;
            item.filter = filter;
            ThumbnailsManager.addThumb(item);
        }
        List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(app);

        assertEquals(3, thumbs.size());
        assertSame(original, thumbs.get(0));
        assertEquals(pixel, original.image.getPixel(10, 10));
        for (int i = 1; i < 3; i++) {
            assertSame(filters[i - 1], thumbs.get(i).filter);
            assertNotEquals(pixel, thumbs.get(i).image.getPixel(10, 10));
        }
        assertNotEquals(thumbs.get(1).image.getPixel(10, 10), thumbs.get(2).image.getPixel(10, 10));
        // The shared source bitmap must be untouched after the filtered thumbnails are made from
        // it.
        assertEquals(pixel, photo.getPixel(320, 320));

        final List<Filter> tapped = new ArrayList<>();
        ThumbnailsAdapter adapter = new ThumbnailsAdapter(thumbs, new ThumbnailCallback() {
            @Override
            public void onThumbnailClick(Filter filter) {
                tapped.add(filter);
            }
        });
        // A FrameLayout serves only as the parent for inflating the row.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Position 2 holds the second filter, so the click must hand over NightWhisper.
        adapter.onBindViewHolder((ThumbnailsAdapter.ThumbnailsViewHolder) holder, 2);
        holder.itemView.performClick();
        assertSame(filters[1], tapped.get(0));
    }
}
