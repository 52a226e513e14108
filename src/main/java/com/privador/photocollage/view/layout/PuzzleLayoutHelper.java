package com.privador.photocollage.view.layout;

import com.privador.photocollage.view.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The layouts offered for a number of photos, each made by a rule. A layout's theme id is its
 * index in the list, so the order of the rules must not change once collages are saved with it.
 */
public class PuzzleLayoutHelper {

    public static List<PuzzleLayout> getAllThemeLayout(int count) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        layouts.add(strips(count, true));
        layouts.add(strips(count, false));
        if (count > 1) {
            layouts.add(bigAndRest(count, true));
            layouts.add(bigAndRest(count, false));
        }
        if (count > 3) {
            layouts.add(grid(count));
        }
        return layouts;
    }

    /** Fractions cutting a length into equal parts: 1/parts, 2/parts ... */
    private static float[] equal(int parts) {
        float[] at = new float[parts - 1];
        for (int i = 1; i < parts; i++) {
            at[i - 1] = (float) i / parts;
        }
        return at;
    }

    /** count columns (vertical) or rows of the same size. */
    private static PuzzleLayout strips(int count, boolean vertical) {
        PuzzleLayout layout = new PuzzleLayout();
        layout.cut(0, vertical, equal(count));
        return layout;
    }

    /**
     * One piece two thirds of the width on the left (vertical) or of the height on top, the rest
     * stacked in the third beside it.
     */
    private static PuzzleLayout bigAndRest(int count, boolean vertical) {
        PuzzleLayout layout = new PuzzleLayout();
        layout.cut(0, vertical, 2f / 3);
        layout.cut(1, !vertical, equal(count - 1));
        return layout;
    }

    /**
     * About as many rows as columns: round(sqrt(count)) rows, the lower rows taking one piece more
     * when count does not divide evenly.
     */
    private static PuzzleLayout grid(int count) {
        int rows = Math.round((float) Math.sqrt(count));
        PuzzleLayout layout = new PuzzleLayout();
        layout.cut(0, false, equal(rows));
        // From the last row up, so the indexes of the rows above stay the same.
        for (int row = rows - 1; row >= 0; row--) {
            int columns = count / rows + (row >= rows - count % rows ? 1 : 0);
            layout.cut(row, true, equal(columns));
        }
        return layout;
    }
}
