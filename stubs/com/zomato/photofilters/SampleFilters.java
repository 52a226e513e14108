/*
 * Stand-in for the photo filter library's preset filters: five filters, each its own mix of
 * brightness, contrast, saturation and colour overlay (see Filter).
 */
package com.zomato.photofilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.Filter;

public class SampleFilters {

    /** Bright, punchy and a little warm. */
    public static Filter getStarLitFilter() {
        return new Filter(15, 1.35f, 1.2f, Color.argb(30, 255, 220, 150));
    }

    /** Cool blue cast, slightly faded. */
    public static Filter getBlueMessFilter() {
        return new Filter(10, 0.9f, 0.8f, Color.argb(70, 40, 110, 255));
    }

    /** Strong colours with a pink tint. */
    public static Filter getAweStruckVibeFilter() {
        return new Filter(0, 1.15f, 1.7f, Color.argb(45, 255, 60, 160));
    }

    /** Lime green wash, lifted shadows. */
    public static Filter getLimeStutterFilter() {
        return new Filter(20, 0.85f, 1f, Color.argb(60, 160, 255, 40));
    }

    /** Dark, nearly grey, with a violet shade. */
    public static Filter getNightWhisperFilter() {
        return new Filter(-40, 1.1f, 0.3f, Color.argb(40, 60, 30, 110));
    }
}
