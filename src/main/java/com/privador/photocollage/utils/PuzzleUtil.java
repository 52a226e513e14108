package com.privador.photocollage.utils;

import com.privador.photocollage.view.PuzzleLayout;
import com.privador.photocollage.view.layout.PuzzleLayoutHelper;

public class PuzzleUtil {

    /** A fresh layout of count pieces: the one getAllThemeLayout(count) lists at themeId. */
    public static PuzzleLayout getPuzzleLayout(int count, int themeId) {
        return PuzzleLayoutHelper.getAllThemeLayout(count).get(themeId);
    }
}
