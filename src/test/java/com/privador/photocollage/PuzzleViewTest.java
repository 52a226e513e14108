/*
 * Tests PuzzleView by building it off-screen, laying it out as a square, drawing it into bitmaps
 * and feeding it synthetic touch events. view() is the shared setup: it fixes a 6 px white border,
 * sets the layout, adds the photos, then sets the view's bounds, and every test draws or touches
 * only after that. The checks cover layouts from PuzzleUtil matching PuzzleLayoutHelper's, which
 * piece a tap selects, how far a dragged line moves, and how photos are cropped into pieces.
 */
package com.privador.photocollage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.privador.photocollage.utils.PuzzleUtil;
import com.privador.photocollage.view.PuzzleLayout;
import com.privador.photocollage.view.PuzzleView;
import com.privador.photocollage.view.layout.PuzzleLayoutHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The rules of the collage view: its layouts, hit testing, line moves and cropping. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleViewTest {

    static Bitmap solid(int color) {
        // A 40 by 40 single-colour bitmap, so any pixel sampled inside its piece is exactly that
        // colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static Bitmap snapshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Events go through the view's own touch dispatch; each is recycled afterwards because
        // MotionEvent.obtain takes it from a shared pool.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void drag(View view, float fromX, float toX, float y) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        // The midpoint move gives the view an intermediate step before the final position; every
        // point keeps the same y.
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, y);
        touch(view, MotionEvent.ACTION_UP, toX, y);
    }

    private PuzzleView view(PuzzleLayout layout, int size, Bitmap... photos) {
        PuzzleView view = new PuzzleView(RuntimeEnvironment.getApplication());
        view.setNeedDrawBorder(true);
        view.setNeedDrawOuterBorder(true);
        view.setBorderWidth(6);
        view.setBorderColor(Color.WHITE);
        view.setPuzzleLayout(layout);
        view.addPieces(Arrays.asList(photos));
        // Setting bounds directly, with no parent, gives the view its size by size square, which
        // the drawing and hit tests rely on.
        view.layout(0, 0, size, size);
        return view;
    }

    @Test
    public void themeIdsRoundTripThroughPuzzleUtil() {
        // For each photo count from 2 to 9, every theme from PuzzleUtil must be a new object whose
        // getBorderSize equals the count.
        for (int count = 2; count <= 9; count++) {
            List<PuzzleLayout> layouts = PuzzleLayoutHelper.getAllThemeLayout(count);
            assertTrue(layouts.size() >= 3);
            List<Bitmap> drawn = new ArrayList<>();
            for (int themeId = 0; themeId < layouts.size(); themeId++) {
                PuzzleLayout again = PuzzleUtil.getPuzzleLayout(count, themeId);
                assertNotSame(layouts.get(themeId), again);
                assertEquals(count, again.getBorderSize());
                Bitmap bitmap = snapshot(view(again, 90));
                // sameAs compares pixels, so the two layouts must draw identically at 90 px.
                assertTrue(bitmap.sameAs(snapshot(view(layouts.get(themeId), 90))));
                for (Bitmap other : drawn) {
                    // Each theme must also differ from every earlier theme of the same count, so
                    // no two theme ids draw the same layout.
                    assertFalse("count " + count + " theme " + themeId, bitmap.sameAs(other));
                }
                drawn.add(bitmap);
            }
        }
    }

    @Test
    public void tapSelectsThePieceUnderThePoint() {
        // Theme 2 for three photos: one big piece on the left, two stacked on the right.
        PuzzleView view = view(PuzzleUtil.getPuzzleLayout(3, 2), 300, solid(Color.RED), solid(Color.GREEN), solid(Color.BLUE));
        final List<Integer> told = new ArrayList<>();
        view.setOnPieceSelectedListener(new PuzzleView.OnPieceSelectedListener() {
            @Override
            public void onPieceSelected(int index) {
                told.add(index);
            }
        });
        // The last tap, at x 190, still lies left of the split, so it selects the big left piece,
        // index 0, like the first.
        float[][] taps = {{100, 280}, {250, 40}, {290, 260}, {190, 140}};
        int[] pieces = {0, 1, 2, 0};
        for (int i = 0; i < taps.length; i++) {
            touch(view, MotionEvent.ACTION_DOWN, taps[i][0], taps[i][1]);
            touch(view, MotionEvent.ACTION_UP, taps[i][0], taps[i][1]);
            // After each tap the static jagdish field must hold the tapped piece's index.
            assertEquals(pieces[i], PuzzleView.jagdish);
        }
        // The listener is told once per tap, in order.
        assertEquals(Arrays.asList(0, 1, 2, 0), told);
    }

    @Test
    public void draggingALineResizesThePiecesOnBothSides() {
        PuzzleView view = view(PuzzleUtil.getPuzzleLayout(2, 0), 300, solid(Color.RED), solid(Color.BLUE));
        view.setMoveLineEnable(true);
        view.setExtraSize(40);
        // Starting 40 px from the line is beyond its grip of (6 + 40) / 2: nothing moves.
        drag(view, 110, 240, 150);
        // With the line unmoved at 150, x 200 is still inside the blue piece.
        assertEquals(Color.BLUE, snapshot(view).getPixel(200, 150));
        // Within the grip, the line follows the finger: the left piece grows, the right shrinks.
        drag(view, 165, 240, 150);
        // Starting 15 px from the line is within the 23 px grip, so the line ends at 240; with its
        // 6 px width, 230 is red and 250 blue.
        Bitmap shown = snapshot(view);
        assertEquals(Color.RED, shown.getPixel(230, 150));
        assertEquals(Color.WHITE, shown.getPixel(240, 150));
        assertEquals(Color.BLUE, shown.getPixel(250, 150));
        // No piece is squeezed below 5% of the collage (15 px): the line stops at 285.
        drag(view, 240, 300, 150);
        // Dragging to the edge stops the line at 285, so red remains at 280 and blue at 290.
        shown = snapshot(view);
        assertEquals(Color.RED, shown.getPixel(280, 150));
        assertEquals(Color.BLUE, shown.getPixel(290, 150));
    }

    @Test
    public void photosAreCroppedToTheirPieceNotStretched() {
        // Three bands side by side; a tall piece shows only the middle one, scaled up.
        Bitmap bands = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        bands.eraseColor(Color.GREEN);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 100; y++) {
                if (x < 100) bands.setPixel(x, y, Color.RED);
                if (x >= 200) bands.setPixel(x, y, Color.BLUE);
            }
        }
        // Each half is 150 wide by 300 tall, far narrower than the 3:1 photo; stretched, x 10
        // would show red, but cropped to the tall piece only the middle columns remain, so both
        // points are green.
        PuzzleView view = view(PuzzleUtil.getPuzzleLayout(2, 0), 300, bands, bands);
        Bitmap shown = snapshot(view);
        assertEquals(Color.GREEN, shown.getPixel(10, 150));
        assertEquals(Color.GREEN, shown.getPixel(140, 150));
    }
}
