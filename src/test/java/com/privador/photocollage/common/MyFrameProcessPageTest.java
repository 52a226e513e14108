/*
 * Robolectric tests drive the framed-photo editor through taps, seek bar changes, sticker gestures
 * and back presses. They then check the static views and adapter fields the editor exposes, the
 * activity it starts on save, and the rows it writes through MyDatabaseHelper. The @Before method
 * resets those statics and opens the editor on a fresh one-colour photo with a frame, so each test
 * starts from the same state. Because revlayout and imageView are static, after another editor is
 * built they point at that editor's layout; the first test relies on this when it reopens the
 * saved photo.
 */
package com.privador.photocollage.common;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privador.photocollage.R;
import com.privador.photocollage.SaveActivity;
import com.privador.photocollage.StickerSteps;
import com.privador.photocollage.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFrameProcessPageTest {

    /**
     * Tests that build a second editor reassign this, so tap and tapItem act on the newest one.
     */
    private MyFrameProcessPage page;
    private String photo;

    @Before
    public void open() throws Exception {
        // The editor keeps its panel flags and the adapters keep their selections in static
        // fields, so they are reset here; otherwise state left by an earlier test would carry into
        // this one.
        MyFrameProcessPage.slideLayout = MyFrameProcessPage.slideAdjust = MyFrameProcessPage.slideFrame = false;
        MyFrameProcessPage.slideColor = MyFrameProcessPage.slideRatio = MyFrameProcessPage.slideText = false;
        MyFrameProcessPage.slideImageFilter = MyFrameProcessPage.slideClickFrame = MyFrameProcessPage.slideImageReplace = false;
        // 1000 is the value the first test later expects to be saved when no ratio or colour was
        // chosen.
        MyRatioFrameAdapter.selected_position = 1000;
        MyBgFrameAdapter.selected_position = 1000;
        MyAdapter.selected_frame = 0;
        Application app = RuntimeEnvironment.getApplication();
        // A 320 by 240 photo of one colour is written to storage, and its path is passed to the
        // editor as arrayImage.
        photo = TestSupport.photo("framed", Color.rgb(200, 40, 40), 320, 240);
        Intent intent = new Intent(app, MyFrameProcessPage.class).putExtra("where", "myAdapter")
                .putExtra("arrayImage", photo).putExtra("selectedFrame", R.drawable.arrow_bottom);
        page = Robolectric.buildActivity(MyFrameProcessPage.class, intent).setup().get();
    }

    /**
     * Settling after the click lets the panel open or close before the next view lookup.
     */
    private void tap(int id) {
        page.findViewById(id).performClick();
        StickerSteps.settle();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this needs
     * a panel that is already open and settled.
     */
    private void tapItem(int recyclerId, int position) {
        RecyclerView list = page.findViewById(recyclerId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        StickerSteps.settle();
    }

    @Test
    public void editsAndSavesTheFramedPhotoWithItsStickers() {
        // The photo loads asynchronously, so the main looper is stepped until imageView has a
        // drawable.
        assertTrue(TestSupport.idleUntil(() -> MyFrameProcessPage.imageView.getDrawable() != null));
        assertEquals(MyFrameProcessPage.imageView, MyFrameProcessPage.revlayout.getChildAt(0));
        // Child 0 is the photo and child 1 the frame, so stickers added later start at child 2.
        assertEquals(R.drawable.arrow_bottom, shadowOf(((ImageView) MyFrameProcessPage.revlayout.getChildAt(1)).getDrawable()).getCreatedFromResId());

        tap(R.id.ll_tab_ratio);
        // The test expects ratio item 2 to size revlayout 640 by 320.
        tapItem(R.id.recycler_bg_ratio, 2);
        tap(R.id.img_bottom_tab_ratio);
        LinearLayout.LayoutParams size = (LinearLayout.LayoutParams) MyFrameProcessPage.revlayout.getLayoutParams();
        assertEquals(640, size.width);
        assertEquals(320, size.height);

        tap(R.id.ll_tab_frame);
        tapItem(R.id.recycler_bg_frame, 4);
        tap(R.id.img_bottom_tab_frame);
        assertEquals(page.getResources().getColor(R.color.color5), ((ColorDrawable) MyFrameProcessPage.revlayout.getBackground()).getColor());

        tap(R.id.ll_tab_adjust);
        ((SeekBar) page.findViewById(R.id.shadow_height_seekbar1)).setProgress(10);
        tap(R.id.img_bottom_tab_adjust);
        assertEquals(15, MyFrameProcessPage.revlayout.getPaddingLeft());

        // Two stickers, the second one recoloured and moved before the first: each saved row keeps its own.
        StickerSteps.add(page, 1);
        StickerSteps.add(page, 2);
        // These are the two stickers just added, in the order they were added.
        View first = MyFrameProcessPage.revlayout.getChildAt(2), second = MyFrameProcessPage.revlayout.getChildAt(3);
        int secondColour = StickerSteps.pickColour(second, 4);
        // The second sticker is recoloured before the first, so the saved rows must follow each
        // sticker rather than the order of the edits.
        int firstColour = StickerSteps.pickColour(first, 8);
        StickerSteps.drag(second, 40, 20);
        StickerSteps.drag(first, 10, 30);

        // WRITE_EXTERNAL_STORAGE is granted to the shadow application before saving, so the save
        // goes ahead in the test.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(R.id.txt_save);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), started.getComponent().getClassName());
        File saved = (File) started.getSerializableExtra("Path");
        // The saved JPEG is expected in a CollegeFrame folder directly under external storage, and
        // is passed to SaveActivity as the File extra "Path".
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CollegeFrame"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);

        MyDatabaseHelper db = new MyDatabaseHelper(page);
        Cursor check = db.getCheck(saved.getAbsolutePath());
        assertTrue(check.moveToNext());
        assertEquals("one", check.getString(2));
        Cursor row = db.getData(saved.getAbsolutePath());
        assertTrue(row.moveToNext());
        assertEquals(photo, row.getString(2));
        assertEquals(0, row.getInt(3));
        // Columns 4 and 5 hold the frame colour position 4 and the ratio position 2 tapped above.
        assertEquals(4, row.getInt(4));
        assertEquals(2, row.getInt(5));
        // Rows come back in the order the stickers were added, "sticker,colour,x,y;" each, with
        // the positions truncated to ints after the drags, for example "1,c1,x1,y1;2,c2,x2,y2;".
        assertEquals("1," + firstColour + "," + (int) first.getX() + "," + (int) first.getY() + ";2," + secondColour
                + "," + (int) second.getX() + "," + (int) second.getY() + ";", StickerSteps.rows(db.getSticker(saved.getPath())));

        // Reopened from the creations list: the ratio and the stickers' colours come back.
        Intent reopen = new Intent(page, MyFrameProcessPage.class).putExtra("where", "gallery").putExtra("photo", saved.getAbsolutePath());
        // Building this editor repoints the static revlayout at its layout, so the next checks
        // read the reopened page.
        Robolectric.buildActivity(MyFrameProcessPage.class, reopen).setup();
        assertEquals(320, MyFrameProcessPage.revlayout.getLayoutParams().height);
        assertEquals(Integer.valueOf(2), MyRatioFrameAdapter.selected_position);
        // Child 3 is the second sticker, whose saved colour should come back as a SRC_ATOP filter
        // on its image.
        StickerImageView restored = (StickerImageView) MyFrameProcessPage.revlayout.getChildAt(3);
        assertEquals(new PorterDuffColorFilter(secondColour, PorterDuff.Mode.SRC_ATOP), ((ImageView) restored.getChildAt(0)).getColorFilter());

        // A new framed photo, saved at once, records no colour and no ratio.
        page = Robolectric.buildActivity(MyFrameProcessPage.class, new Intent(page, MyFrameProcessPage.class)
                .putExtra("where", "myAdapter").putExtra("arrayImage", photo)).setup().get();
        // No selectedFrame extra is given and nothing is tapped before saving.
        tap(R.id.txt_save);
        row = db.getData(((File) shadowOf(page).getNextStartedActivity().getSerializableExtra("Path")).getAbsolutePath());
        // moveToLast reads the newest row for that path.
        assertTrue(row.moveToLast());
        // 1000 matches the value the @Before method put in both selections, meaning none was
        // chosen.
        assertEquals(1000, row.getInt(4));
        assertEquals(1000, row.getInt(5));
    }

    @Test
    public void frameTabPutsTheTappedFrameOverThePhotoAndBackClosesIt() {
        Intent intent = new Intent(page, MyFrameProcessPage.class).putExtra("where", "myAdapter")
                .putExtra("arrayImage", photo).putExtra("selectedFrame", R.drawable.hb1);
        // The page is rebuilt with a different frame, hb1, so tapping frame 0 visibly changes
        // child 1 to arrow_bottom.
        page = Robolectric.buildActivity(MyFrameProcessPage.class, intent).setup().get();
        tap(R.id.ll_tab_layout);
        assertTrue(page.findViewById(R.id.ll_tab_layout_click).isShown());
        RecyclerView frames = page.findViewById(R.id.recycler_layout);
        frames.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frame_image).performClick();
        assertEquals(R.drawable.arrow_bottom, shadowOf(((ImageView) MyFrameProcessPage.revlayout.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(Integer.valueOf(0), MyAdapter.selected_frame);
        // The first back press only closes the open frame panel and shows the main tabs; the
        // second one finishes the activity.
        page.onBackPressed();
        StickerSteps.settle();
        assertFalse(page.findViewById(R.id.ll_tab_layout_click).isShown());
        assertTrue(page.findViewById(R.id.ll_main_tab).isShown());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void stickerDragsScalesRotatesTakesAColourHidesAndIsRemoved() {
        StickerSteps.add(page, 0);
        assertEquals(3, MyFrameProcessPage.revlayout.getChildCount());
        StickerImageView sticker = (StickerImageView) MyFrameProcessPage.revlayout.getChildAt(2);
        // A new sticker starts at (100, 100), and the drag moves it by exactly the finger's
        // offset: 100 + 50 = 150 and 100 + 30 = 130.
        assertEquals(100f, sticker.getX(), 0f);

        StickerSteps.drag(sticker, 50, 30);
        assertEquals(150f, sticker.getX(), 0f);
        assertEquals(130f, sticker.getY(), 0f);

        // The corner handle: outward along the diagonal scales up, round the centre rotates.
        StickerSteps.settle();
        // The sticker is settled first so its size is laid out before its centre is computed.
        View handle = sticker.findViewWithTag("iv_scale");
        View parent = (View) sticker.getParent();
        // getIdentifier returns 0 when the platform has no status_bar_height dimen, and the offset
        // is then left out.
        int statusBar = page.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // cx and cy are the sticker's centre in the same coordinates as the handle touches: the
        // sticker's offset plus its parent's offset plus half its size, moved down by the status
        // bar height.
        float cx = sticker.getX() + parent.getX() + sticker.getWidth() / 2f;
        float cy = sticker.getY() + parent.getY() + sticker.getHeight() / 2f
                + (statusBar > 0 ? page.getResources().getDimensionPixelSize(statusBar) : 0);
        int width = sticker.getLayoutParams().width;
        // Pressing at (+100, +100) and moving to (+150, +150) goes straight outward along the
        // diagonal, and the test expects the width to grow by the 50 moved on each axis.
        StickerSteps.touch(handle, MotionEvent.ACTION_DOWN, cx + 100, cy + 100);
        StickerSteps.touch(handle, MotionEvent.ACTION_MOVE, cx + 150, cy + 150);
        assertEquals(width + 50, sticker.getLayoutParams().width);
        // The finger goes from 45 degrees to -45 degrees around the centre (atan2 of 150 over 150,
        // then of -150 over 150). That is a turn of -90 degrees, and the distance from the centre
        // stays the same, so the width stays unchanged.
        StickerSteps.touch(handle, MotionEvent.ACTION_MOVE, cx + 150, cy - 150);
        StickerSteps.touch(handle, MotionEvent.ACTION_UP, cx + 150, cy - 150);
        assertEquals(-90f, sticker.getRotation(), 0.01f);
        assertEquals(width + 50, sticker.getLayoutParams().width);

        int colour = StickerSteps.pickColour(sticker, 4);
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP), ((ImageView) sticker.getChildAt(0)).getColorFilter());
        // Entry 0 of array_color belongs to the only sticker present.
        assertEquals(Integer.valueOf(colour), MyStickersAdapter.array_color.get(0));

        sticker.findViewWithTag("iv_true").performClick();
        // The iv_true tick hides the handles but keeps the sticker on the layout.
        assertEquals(View.INVISIBLE, handle.getVisibility());

        sticker.findViewWithTag("iv_delete").performClick();
        assertEquals(2, MyFrameProcessPage.revlayout.getChildCount());
        // Deleting the sticker must also clear all four static lists the adapter keeps, so a later
        // save records no stale row.
        assertTrue(MyStickersAdapter.selected_array.isEmpty() && MyStickersAdapter.array_color.isEmpty()
                && MyStickersAdapter.array_x.isEmpty() && MyStickersAdapter.array_y.isEmpty());
    }

    @Test
    public void newStickerWithTintZeroLooksLikeItsImage() {
        // Rendering the image with its filter and again without one checks that a new sticker
        // shows no tint.
        StickerSteps.add(page, 3);
        ImageView image = (ImageView) ((StickerImageView) MyFrameProcessPage.revlayout.getChildAt(2)).getChildAt(0);
        Bitmap shown = StickerSteps.render(image);
        image.clearColorFilter();
        assertTrue(shown.sameAs(StickerSteps.render(image)));
        // The blue filter proves that render does detect a tint, so the equal result above is
        // meaningful.
        image.setColorFilter(Color.BLUE);
        assertFalse(shown.sameAs(StickerSteps.render(image)));
    }
}
