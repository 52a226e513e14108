/*
 * Runs the collage editor FrameProcessPage with Robolectric, as a user would, and checks the
 * collage by its pixels. open() starts the editor on theme 0 with the given photos. snapshot()
 * draws the PuzzleView into a bitmap, and at(), rgb(), quarters() and is() read colours at points
 * given as fractions of the collage, allowing for colour loss. setUp first closes the editor's
 * static panel flags and resets the adapters' static selections, because these outlive each
 * activity. The tests cover the layout, adjust, colour and ratio tabs, the tools for a single
 * piece, saving with and without permission, and a save that cannot write.
 */
package com.privador.photocollage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.privador.photocollage.adapter.BgFrameAdapter;
import com.privador.photocollage.adapter.RatioFrameAdapter;
import com.privador.photocollage.common.MyDatabaseHelper;
import com.privador.photocollage.common.MyStickersAdapter;
import com.privador.photocollage.view.PuzzleView;

import net.yazeed44.imagepicker.model.ImageEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import com.privador.photocollage.TestSupport.Media;

import static com.privador.photocollage.TestSupport.idleUntil;
import static com.privador.photocollage.TestSupport.photo;
import static com.privador.photocollage.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The collage editor's jobs, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class FrameProcessPageTest {

    private FrameProcessPage activity;
    private PuzzleView puzzle;
    /**
     * The photos in the order they were opened; the saved rows must follow this order.
     */
    private String[] paths;

    @Before
    public void setUp() throws IOException {
        FrameProcessPage.slideLayout = FrameProcessPage.slideColor = FrameProcessPage.slideAdjust = false;
        FrameProcessPage.slideFrame = FrameProcessPage.slideRatio = FrameProcessPage.slideText = false;
        FrameProcessPage.slideClickFrame = FrameProcessPage.slideImageReplace = FrameProcessPage.slideImageFilter = false;
        // 1000 is the stored value for "no colour or ratio picked", which the last save test
        // expects when neither is tapped.
        BgFrameAdapter.selected_position = 1000;
        RatioFrameAdapter.selected_position = 1000;
        MyStickersAdapter.selected_array.clear();
    }

    /** A photo of four quarters: red, green above blue, yellow. */
    private static String quadrants() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            Canvas canvas = new Canvas(bitmap);
            // i % 2 picks the column and i / 2 the row: i = 0 is red top left, 1 green top right,
            // 2 blue bottom left, 3 yellow bottom right. A new Canvas for each i keeps the clips
            // from stacking.
            canvas.clipRect(i % 2 * 100, i / 2 * 100, i % 2 * 100 + 100, i / 2 * 100 + 100);
            canvas.drawColor(colours[i]);
        }
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/quadrants.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 keeps each quarter well within is()'s tolerance after decoding.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    /** Opens the editor as the layout strip does: the photos in columns (theme 0). */
    private void open(String... photos) {
        paths = photos;
        ArrayList<ImageEntry> entries = new ArrayList<>();
        for (String path : paths) {
            entries.add(new ImageEntry(path));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameProcessPage.class)
                .putExtra("where", "new").putExtra("arrayImage", entries)
                .putExtra("theme_id", 0).putExtra("piece_size", 3);
        activity = Robolectric.buildActivity(FrameProcessPage.class, intent).setup().get();
        puzzle = activity.findViewById(R.id.puzzle_view);
    }

    /** Opens the editor with a red, a green and a blue photo and waits for them. */
    private void openRgb() throws IOException {
        open(photo("red", Color.RED, 200, 200), photo("green", Color.GREEN, 200, 200), photo("blue", Color.BLUE, 200, 200));
        // 1/6, 1/2 and 5/6 are the centres of the three columns, away from the lines between them.
        assertTrue(idleUntil(() -> rgb(snapshot(), 1 / 6f, .5f, .5f, .5f, 5 / 6f, .5f)));
    }

    private Bitmap snapshot() {
        Bitmap bitmap = Bitmap.createBitmap(puzzle.getWidth(), puzzle.getHeight(), Bitmap.Config.ARGB_8888);
        // draw() includes the view's background and the selection outline, as the screen shows
        // them.
        puzzle.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour the collage shows at a point given as fractions of its size. */
    private int at(float x, float y) {
        return at(snapshot(), x, y);
    }

    private static int at(Bitmap bitmap, float x, float y) {
        // The cast truncates: on a view 640 px wide, x = 1/3 reads pixel 213.
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }

    /** Whether the three points (x, y pairs) show the red, green and blue photos, in the order picked. */
    private static boolean rgb(Bitmap bitmap, float... points) {
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            if (!is(at(bitmap, points[2 * i], points[2 * i + 1]), colours[i])) {
                return false;
            }
        }
        return true;
    }

    /** Close enough after JPEG and RGB_565. */
    private static boolean is(int actual, int expected) {
        // A gap of less than 50 in each of red, green and blue counts as the same colour; alpha is
        // not compared.
        return Math.abs(Color.red(actual) - Color.red(expected)) < 50
                && Math.abs(Color.green(actual) - Color.green(expected)) < 50
                && Math.abs(Color.blue(actual) - Color.blue(expected)) < 50;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens a tab's panel and taps item position of its list. */
    private RecyclerView tapItem(int tab, int list, int position) {
        click(tab);
        final RecyclerView recycler = activity.findViewById(list);
        // The list's items exist only after layout, so the test waits for the holder at position
        // before tapping it.
        assertTrue(idleUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null));
        tap(recycler.findViewHolderForAdapterPosition(position).itemView);
        return recycler;
    }

    private void tapPiece(float x, float y) {
        // A down and an up at the same point never pass the touch slop, so PuzzleView takes them
        // as a tap and selects the piece under the point.
        PuzzleViewTest.touch(puzzle, MotionEvent.ACTION_DOWN, x * puzzle.getWidth(), y * puzzle.getHeight());
        PuzzleViewTest.touch(puzzle, MotionEvent.ACTION_UP, x * puzzle.getWidth(), y * puzzle.getHeight());
    }

    /** Whether column shows the colours at its top left, top right, bottom left and bottom right quarter points. */
    private boolean quarters(int column, int... colours) {
        Bitmap bitmap = snapshot();
        for (int i = 0; i < 4; i++) {
            // For column c, x is (4c + 1)/12 or (4c + 3)/12, the quarter points of that third; i /
            // 2 is integer division, so y is .25 for i = 0 and 1 and .75 for i = 2 and 3. For
            // column 0 the points are (1/12, .25), (3/12, .25), (1/12, .75) and (3/12, .75).
            if (!is(at(bitmap, (column * 4 + 1 + i % 2 * 2) / 12f, .25f + i / 2 * .5f), colours[i])) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void layoutTabReloadsThePhotosIntoTheTappedLayout() throws IOException {
        openRgb();
        RecyclerView strip = tapItem(R.id.ll_tab_layout, R.id.recycler_layout, 1);
        // For three photos the layouts are two strip layouts plus two big-and-rest ones; the grid
        // is added only for four or more photos.
        assertEquals(4, strip.getAdapter().getItemCount());
        // Theme 1 is rows: the middle column now shows all three photos.
        assertTrue(idleUntil(() -> rgb(snapshot(), .5f, 1 / 6f, .5f, .5f, .5f, 5 / 6f)));
    }

    @Test
    public void adjustSlidersWidenTheBordersAndRoundTheCorners() throws IOException {
        openRgb();
        click(R.id.ll_tab_adjust);
        // 10 px to the right of the first line at x = 1/3: the middle photo shows here until the
        // stroke grows to 30.
        float nearLine = 1 / 3f + 10f / puzzle.getWidth();
        // 32 px in from the top-left corner: just past the 30 px outer border, where the first
        // photo shows while the corners are square.
        float cornerX = 32f / puzzle.getWidth();
        float cornerY = 32f / puzzle.getHeight();
        int middle = at(.5f, .5f);
        assertTrue(is(at(nearLine, .5f), middle));
        ((SeekBar) activity.findViewById(R.id.shadow_height_seekbar1)).setProgress(10);
        // Width 30: the line now covers 15 px on each side, and the outer border 30.
        assertTrue(is(at(nearLine, .5f), Color.WHITE));
        assertTrue(is(at(cornerX, cornerY), at(1 / 6f, .5f)));
        ((SeekBar) activity.findViewById(R.id.shadow_height_seekbar2)).setProgress(9);
        ((SeekBar) activity.findViewById(R.id.shadow_height_seekbar2)).setProgress(10);
        // Moving the second slider turns rounding on, so the corner point then falls in the area
        // the rounded clip cuts away.
        assertTrue(puzzle.isNeedDrawRoundBorder());
        assertTrue(is(at(cornerX, cornerY), Color.WHITE));
    }

    @Test
    public void colourSwatchColoursBackgroundAndBorders() throws IOException {
        openRgb();
        RecyclerView swatches = tapItem(R.id.ll_tab_frame, R.id.recycler_bg_frame, 2);
        // 23 swatches; position 2 is R.color.color3.
        assertEquals(23, swatches.getAdapter().getItemCount());
        int colour = activity.getResources().getColor(R.color.color3);
        assertEquals(colour, ((ColorDrawable) puzzle.getBackground()).getColor());
        // The colour shows on the inner line at x = 1/3 and one pixel below the top edge, inside
        // the outer border.
        assertTrue(is(at(1 / 3f, .5f), colour));
        assertTrue(is(at(.5f, 1f / puzzle.getHeight()), colour));
    }

    @Test
    public void ratioResizesTheCollage() throws IOException {
        openRgb();
        RecyclerView ratios = tapItem(R.id.ll_tab_ratio, R.id.recycler_bg_ratio, 1);
        assertEquals(15, ratios.getAdapter().getItemCount());
        // "1x2": 320 x 640 pixels, and the photos keep their pieces.
        assertTrue(idleUntil(() -> puzzle.getWidth() == 320 && puzzle.getHeight() == 640));
        // revlayout's height follows the collage to 640 px.
        assertEquals(640, FrameProcessPage.revlayout.getLayoutParams().height);
        // Pieces are placed as fractions of the view, so each column keeps its photo after the
        // resize.
        assertTrue(rgb(snapshot(), 1 / 6f, .5f, .5f, .5f, 5 / 6f, .5f));
    }

    @Test
    public void pieceToolsActOnTheTappedPieceAndChangeImageReplacesIt() throws IOException {
        String yellow = photo("yellow", Color.YELLOW, 200, 200);
        Media.paths = new String[]{yellow};
        // The provider is registered under the "media" authority, so the change-image list offers
        // yellow as its only photo.
        Robolectric.setupContentProvider(Media.class, "media");
        String quadrants = quadrants();
        // The same four-colour photo fills all three columns, so a flip or a turn shows as moved
        // quarters in the selected column only.
        open(quadrants, quadrants, quadrants);
        assertTrue(idleUntil(() -> quarters(0, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)
                && quarters(2, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)));
        tapPiece(1 / 6f, .5f);
        // PuzzleView.jagdish holds the index of the piece tapped last; the left column is index 0.
        assertEquals(0, PuzzleView.jagdish);
        assertTrue(idleUntil(() -> shown(R.id.ll_tab_click_frame) && !shown(R.id.ll_main_tab)));
        click(R.id.ll_click_rotate_left_right);
        // A horizontal flip swaps left and right: red trades places with green, and blue with
        // yellow.
        assertTrue(quarters(0, Color.GREEN, Color.RED, Color.YELLOW, Color.BLUE));
        // Turned after the flip, as the user sees it.
        click(R.id.ll_click_rotation);
        // Applied to the flipped photo, the turn is a clockwise quarter: the bottom-left yellow
        // moves to the top left.
        assertTrue(quarters(0, Color.YELLOW, Color.GREEN, Color.BLUE, Color.RED));
        click(R.id.ll_click_rotate_top_bottom);
        // A vertical flip swaps the top row with the bottom row.
        assertTrue(quarters(0, Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN));
        // The middle column is untouched, because the tools act on the selected piece alone.
        assertTrue(quarters(1, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW));

        tapPiece(.5f, .5f);
        assertEquals(1, PuzzleView.jagdish);
        click(R.id.ll_click_change_image);
        final RecyclerView photos = activity.findViewById(R.id.photo_list);
        assertTrue(idleUntil(() -> photos.findViewHolderForAdapterPosition(0) != null));
        assertEquals(1, photos.getAdapter().getItemCount());
        // A tap while the list is refreshed is ignored.
        View item = photos.findViewHolderForAdapterPosition(0).itemView;
        // After the refresh, the old item view's click must leave the middle column as it was.
        photos.getAdapter().notifyDataSetChanged();
        item.performClick();
        assertTrue(quarters(1, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW));
        assertTrue(idleUntil(() -> photos.findViewHolderForAdapterPosition(0) != null));
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The replacement fills the middle column with no flip or turn, while the left column
        // keeps all its changes.
        assertTrue(quarters(1, Color.YELLOW, Color.YELLOW, Color.YELLOW, Color.YELLOW));
        assertTrue(quarters(0, Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN));

        // Back closes the photo list, then the tools; the save records the new photo at index 1.
        activity.onBackPressed();
        activity.onBackPressed();
        // Each back closes only the panel that was opened last.
        assertTrue(idleUntil(() -> !shown(R.id.ll_tab_click_frame) && shown(R.id.ll_main_tab)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.txt_save);
        File file = (File) shadowOf(activity).getNextStartedActivity().getSerializableExtra("Path");
        Cursor rows = new MyDatabaseHelper(activity).getMultipleData(file.getAbsolutePath());
        assertTrue(rows.moveToPosition(1));
        // Row 1 is the middle piece, and column 2 of each row holds the piece's photo path.
        assertEquals(yellow, rows.getString(2));
        rows.close();
    }

    @Test
    public void saveWritesTheJpegAndItsRowsThenShowsIt() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A sticker left in the shared lists by an earlier editor is not part of a new collage.
        MyStickersAdapter.selected_array.add(0);
        MyStickersAdapter.array_color.add(0);
        MyStickersAdapter.array_x.add(100);
        MyStickersAdapter.array_y.add(100);
        openRgb();
        // The green piece selected, its tools closed, ratio "1x1", colour 3.
        tapPiece(.5f, .5f);
        // Back closes the piece tools that the tap opened, which brings back the main tabs.
        activity.onBackPressed();
        tapItem(R.id.ll_tab_ratio, R.id.recycler_bg_ratio, 0);
        activity.onBackPressed();
        tapItem(R.id.ll_tab_frame, R.id.recycler_bg_frame, 2);
        assertTrue(idleUntil(() -> puzzle.getWidth() == 640 && puzzle.getHeight() == 640));
        click(R.id.txt_save);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        File file = (File) next.getSerializableExtra("Path");
        // Saves go to external storage's CollegeFrame folder, the same folder the creations screen
        // lists.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CollegeFrame"), file.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(640, saved.getWidth());
        assertEquals(640, saved.getHeight());
        assertTrue(rgb(saved, 1 / 6f, .5f, .5f, .5f, 5 / 6f, .5f));
        // The selection outline, inside the 5 px outer border, is on screen only.
        assertTrue(is(saved.getPixel(320, 7), Color.GREEN));
        assertTrue(is(snapshot().getPixel(320, 7), activity.getResources().getColor(R.color.color1)));
        MyDatabaseHelper db = new MyDatabaseHelper(activity);
        Cursor check = db.getCheck(file.getAbsolutePath());
        assertTrue(check.moveToFirst());
        // COL_8 marks the file as a collage; this is the value that reopens it in FrameProcessPage
        // from the creations.
        assertEquals("multiple", check.getString(check.getColumnIndex(MyDatabaseHelper.COL_8)));
        Cursor rows = db.getMultipleData(file.getAbsolutePath());
        assertEquals(3, rows.getCount());
        for (int i = 0; i < 3; i++) {
            rows.moveToPosition(i);
            assertEquals(paths[i], rows.getString(2));
            // Columns 5 and 6 hold the colour and ratio positions picked above: 2 and 0.
            assertEquals(2, rows.getInt(5));
            assertEquals(0, rows.getInt(6));
        }
        // No sticker rows: the sticker left in the shared lists before open() was not saved.
        assertEquals(0, db.getSticker(file.getPath()).getCount());
        check.close();
        rows.close();

        // Reopened from the creations with an earlier editor's sticker in the shared lists: its
        // resave has no stickers either.
        MyStickersAdapter.selected_array.add(0);
        MyStickersAdapter.array_color.add(0);
        MyStickersAdapter.array_x.add(100);
        MyStickersAdapter.array_y.add(100);
        // Reopened from the gallery, the editor is given only the saved file's path.
        FrameProcessPage reopened = Robolectric.buildActivity(FrameProcessPage.class, new Intent(activity, FrameProcessPage.class)
                .putExtra("where", "gallery").putExtra("photo", file.getAbsolutePath())).setup().get();
        reopened.findViewById(R.id.txt_save).performClick();
        assertEquals(0, db.getSticker(((File) shadowOf(reopened).getNextStartedActivity().getSerializableExtra("Path")).getPath()).getCount());

        // A second new collage, saved at once, records no colour and no ratio.
        open(paths);
        click(R.id.txt_save);
        File second = (File) shadowOf(activity).getNextStartedActivity().getSerializableExtra("Path");
        rows = db.getMultipleData(second.getAbsolutePath());
        assertTrue(rows.moveToLast());
        // 1000, the value setUp gave both adapters, is stored when no colour and no ratio are
        // picked.
        assertEquals(1000, rows.getInt(5));
        assertEquals(1000, rows.getInt(6));
        rows.close();
    }

    @Test
    public void saveWithoutPermissionAsksThenTheGrantSavesWithTheRows() throws IOException {
        openRgb();
        click(R.id.txt_save);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        File folder = new File(Environment.getExternalStorageDirectory(), "CollegeFrame");
        // The save waits for the grant, so nothing has been written to CollegeFrame yet.
        assertTrue(!folder.exists() || folder.list().length == 0);
        // Takes any intent started so far off the queue, so the next read returns the one started
        // after the grant.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is handed back as the system hands it after the user allows the request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        File file = (File) next.getSerializableExtra("Path");
        assertTrue(rgb(BitmapFactory.decodeFile(file.getPath()), 1 / 6f, .5f, .5f, .5f, 5 / 6f, .5f));
        // The save after the grant writes a row for each of the three pieces.
        assertEquals(3, new MyDatabaseHelper(activity).getMultipleData(file.getAbsolutePath()).getCount());
    }

    @Test
    public void saveThatCannotWriteTheJpegSaysSoAndRecordsNothing() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A file where the folder would be: the folder cannot be made.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "CollegeFrame").createNewFile());
        openRgb();
        click(R.id.txt_save);
        assertEquals("Failed to Save", ShadowToast.getTextOfLatestToast());
        // A failed write starts no next screen and writes no check row.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, DatabaseUtils.queryNumEntries(new MyDatabaseHelper(activity).getReadableDatabase(), MyDatabaseHelper.DATABASE_CHECK));
    }

    @Test
    public void eachTabOpensItsPanelWhichItsIconAndBackClose() throws IOException {
        openRgb();
        // Each row lists the tab, its panel, and the panel's icon that closes it.
        int[][] tabs = {
                {R.id.ll_tab_layout, R.id.ll_tab_layout_click, R.id.img_bottom_tab_layout},
                {R.id.ll_tab_adjust, R.id.ll_tab_adjust_click, R.id.img_bottom_tab_adjust},
                {R.id.ll_tab_frame, R.id.ll_tab_frame_click, R.id.img_bottom_tab_frame},
                {R.id.ll_tab_ratio, R.id.ll_tab_ratio_click, R.id.img_bottom_tab_ratio},
                {R.id.ll_tab_text, R.id.ll_tab_text_click, R.id.img_bottom_tab_text}};
        for (final int[] tab : tabs) {
            // close 0 shuts the panel with its icon and close 1 with back; neither may finish the
            // editor.
            for (int close = 0; close < 2; close++) {
                click(tab[0]);
                assertTrue(idleUntil(() -> shown(tab[1]) && !shown(R.id.ll_main_tab)));
                if (close == 0) {
                    click(tab[2]);
                } else {
                    activity.onBackPressed();
                }
                assertTrue(idleUntil(() -> !shown(tab[1]) && shown(R.id.ll_main_tab)));
                assertTrue(!activity.isFinishing());
            }
        }
        // With no panel open, back leaves the editor.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
