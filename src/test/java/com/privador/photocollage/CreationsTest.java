/*
 * Drives the saved-creations screen with Robolectric. creation() places JPEGs in external
 * storage's CollegeFrame folder, creations() opens the grid from a home-screen button and waits
 * until it lists the expected number, and tap() clicks an item. The view test checks that a tapped
 * item starts CreationViewActivity with its position and the whole path list, and that the pager
 * opens on that photo. The edit test checks which editor each kind of saved file reopens in, and
 * that a file no editor recorded is refused with a toast.
 */
package com.privador.photocollage;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.privador.photocollage.common.MyDatabaseHelper;
import com.privador.photocollage.common.MyFrameProcessPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static com.privador.photocollage.HomeActivityTest.home;
import static com.privador.photocollage.HomeActivityTest.middleIs;
import static com.privador.photocollage.HomeActivityTest.next;
import static com.privador.photocollage.HomeActivityTest.pick;
import static com.privador.photocollage.HomeActivityTest.shown;
import static com.privador.photocollage.HomeActivityTest.tapStrip;
import static com.privador.photocollage.TestSupport.idleUntil;
import static com.privador.photocollage.TestSupport.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    /** A saved creation: a JPEG in external storage's CollegeFrame/. */
    private static String creation(String name, int color, int width, int height) throws Exception {
        // The folder must exist before renameTo, which cannot create it; the mkdirs result is
        // ignored because a second creation finds the folder already made.
        File dir = new File(Environment.getExternalStorageDirectory(), "CollegeFrame");
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        // photo() writes the picture at its own path and renameTo moves it to name.jpg; a failed
        // move fails here rather than later as a wrong item count.
        assertTrue(new File(photo(name, color, width, height)).renameTo(file));
        return file.getAbsolutePath();
    }

    /** Opens the creations from the home screen in that mode, once the grid shows them all. */
    private static RecyclerView creations(HomeActivity home, int button, int count) {
        home.findViewById(button).performClick();
        // next(home) hands over the intent the button's click started, so the screen opens in the
        // mode that button chose.
        EditViewCreationActivity screen = Robolectric.buildActivity(EditViewCreationActivity.class, next(home)).setup().get();
        final RecyclerView grid = screen.findViewById(R.id.recycler_creations);
        // The grid fills in after loading, so its child count is polled; reaching count also shows
        // that every saved JPEG is listed.
        assertTrue(idleUntil(() -> grid.getChildCount() == count));
        return grid;
    }

    private static void tap(RecyclerView grid, int position) {
        grid.getChildAt(position).findViewById(R.id.image).performClick();
    }

    @Test
    public void viewModeShowsTheTappedCreation() throws Exception {
        String first = creation("view_a", Color.RED, 40, 30);
        String second = creation("view_b", Color.BLUE, 50, 70);
        HomeActivity home = home();
        RecyclerView grid = creations(home, R.id.btn_view_creations, 2);
        tap(grid, 1);
        Intent intent = next(EditViewCreationActivity.activity);
        assertEquals(CreationViewActivity.class.getName(), intent.getComponent().getClassName());
        // The position travels as a string, so the extra is "1", not the int 1.
        assertEquals("1", intent.getStringExtra("pos"));
        // Both paths come in grid order, so the viewer can page to every creation.
        assertEquals(Arrays.asList(first, second), intent.getSerializableExtra("arrayList"));

        CreationViewActivity viewer = Robolectric.buildActivity(CreationViewActivity.class, intent).setup().get();
        final ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        final ImageView[] page = new ImageView[1];
        assertTrue(idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // The pager keeps neighbouring pages as children, so the page on screen is the one
                // whose left edge equals the pager's scroll offset.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    page[0] = (ImageView) pager.getChildAt(i);
                }
            }
            return page[0] != null && shown(page[0]) != null;
        }));
        Bitmap bitmap = shown(page[0]);
        // 50 x 70 is the second creation's size, which rules out the first one (40 x 30) being
        // shown.
        assertEquals(50, bitmap.getWidth());
        assertEquals(70, bitmap.getHeight());
        assertTrue(middleIs(bitmap, Color.BLUE));
    }

    @Test
    public void editModeReopensEachCreationInItsEditor() throws Exception {
        // A framed photo saved through its editor, which then shows it on SaveActivity.
        HomeActivity home = home(photo("edit_photo", Color.GREEN, 40, 40));
        pick(home, 0);
        tapStrip(home, R.id.btn_frame, R.id.frame_image);
        MyFrameProcessPage editor = Robolectric.buildActivity(MyFrameProcessPage.class, next(home)).setup().get();
        // The write grant lets the save click write the file instead of asking for permission.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.txt_save).performClick();
        Intent saved = next(editor);
        File framed = (File) saved.getSerializableExtra("Path");
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, saved).setup().get();
        final ImageView shownSaved = save.findViewById(R.id.img_saved);
        assertTrue(idleUntil(() -> shown(shownSaved) != null));
        Bitmap file = BitmapFactory.decodeFile(framed.getPath());
        // The saved screen must show the file at full size, compared against a fresh decode of the
        // same path.
        assertEquals(file.getWidth(), shown(shownSaved).getWidth());
        assertEquals(file.getHeight(), shown(shownSaved).getHeight());

        // A collage's check row, and a JPEG that no editor saved.
        String collage = creation("b_collage", Color.RED, 30, 30);
        // The "multiple" check row marks this JPEG as a collage; that row is what sends it to
        // FrameProcessPage below.
        new MyDatabaseHelper(home).insertCheck(collage, "multiple");
        creation("a_plain", Color.BLUE, 30, 30);

        // Sorted by name: the framed photo ("Image-..."), a_plain, b_collage.
        RecyclerView grid = creations(home, R.id.btn_edit_creations, 3);
        tap(grid, 1);
        // Item 1 is a_plain, which has no row from any editor, so it only gets a toast and starts
        // nothing.
        assertEquals("Selected image is not priority for editing.", ShadowToast.getTextOfLatestToast());
        assertNull(next(EditViewCreationActivity.activity));

        tap(grid, 0);
        Intent intent = next(EditViewCreationActivity.activity);
        assertEquals(MyFrameProcessPage.class.getName(), intent.getComponent().getClassName());
        assertEquals("gallery", intent.getStringExtra("where"));
        assertEquals(framed.getAbsolutePath(), intent.getStringExtra("photo"));
        // Opening an editor also finishes the creations screen.
        assertTrue(EditViewCreationActivity.activity.isFinishing());
        // Building the editor from the intent shows it can open the saved file.
        Robolectric.buildActivity(MyFrameProcessPage.class, intent).setup();

        // b_collage goes to the collage editor because of its "multiple" row.
        tap(grid, 2);
        intent = next(EditViewCreationActivity.activity);
        assertEquals(FrameProcessPage.class.getName(), intent.getComponent().getClassName());
        assertEquals("gallery", intent.getStringExtra("where"));
        assertEquals(collage, intent.getStringExtra("photo"));
    }
}
