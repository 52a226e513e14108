/*
 * Adds two stickers to a two-photo collage, recolours them, drags them and saves. It then checks
 * that the sticker rows stored for the saved file keep each sticker's own number, colour and
 * place, and that deleting a sticker takes its values out of the shared MyStickersAdapter lists.
 * The setup closes the editor's static panel flags and empties the four shared sticker lists
 * first, because these statics outlive any one activity and would otherwise carry values over from
 * an earlier test.
 */
package com.privador.photocollage;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.privador.photocollage.common.MyDatabaseHelper;
import com.privador.photocollage.common.MyStickersAdapter;
import com.privador.photocollage.common.StickerImageView;

import net.yazeed44.imagepicker.model.ImageEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: stickers in the collage editor, from the sticker strip to the saved rows. */
@RunWith(RobolectricTestRunner.class)
public class FrameProcessPageStickerTest {

    private FrameProcessPage page;

    @Before
    public void open() throws Exception {
        FrameProcessPage.slideLayout = FrameProcessPage.slideColor = FrameProcessPage.slideAdjust = false;
        FrameProcessPage.slideFrame = FrameProcessPage.slideRatio = FrameProcessPage.slideText = false;
        FrameProcessPage.slideClickFrame = FrameProcessPage.slideImageReplace = FrameProcessPage.slideImageFilter = false;
        MyStickersAdapter.selected_array.clear();
        MyStickersAdapter.array_color.clear();
        MyStickersAdapter.array_x.clear();
        MyStickersAdapter.array_y.clear();
        ArrayList<ImageEntry> photos = new ArrayList<>();
        photos.add(new ImageEntry(TestSupport.photo("left", Color.RED, 200, 200)));
        photos.add(new ImageEntry(TestSupport.photo("right", Color.GREEN, 200, 200)));
        // theme_id 0 with piece_size 2 is the column layout with two pieces, one for each photo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameProcessPage.class).putExtra("where", "new")
                .putExtra("arrayImage", photos).putExtra("theme_id", 0).putExtra("piece_size", 2);
        page = Robolectric.buildActivity(FrameProcessPage.class, intent).setup().get();
    }

    @Test
    public void stickersTakeColoursAndPlacesThatAreSavedAndRemovedWithThem() {
        StickerSteps.add(page, 1);
        StickerSteps.add(page, 2);
        // revlayout's child 0 is not a sticker; the two stickers are children 1 and 2, which is
        // why only 2 children remain after the delete.
        StickerImageView first = (StickerImageView) FrameProcessPage.revlayout.getChildAt(1);
        StickerImageView second = (StickerImageView) FrameProcessPage.revlayout.getChildAt(2);
        assertEquals(100f, second.getX(), 0f);

        // The second sticker is recoloured and moved before the first: each keeps its own values.
        int secondColour = StickerSteps.pickColour(second, 4);
        int firstColour = StickerSteps.pickColour(first, 8);
        // The picked colour reaches the sticker's image as a SRC_ATOP filter, which tints only the
        // image's opaque pixels.
        assertEquals(new PorterDuffColorFilter(firstColour, PorterDuff.Mode.SRC_ATOP), ((ImageView) first.getChildAt(0)).getColorFilter());
        StickerSteps.drag(second, 40, 20);
        StickerSteps.drag(first, 10, 30);
        // iv_true ends editing of the first sticker, which hides its scale handle.
        first.findViewWithTag("iv_true").performClick();
        assertEquals(View.INVISIBLE, first.findViewWithTag("iv_scale").getVisibility());

        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.txt_save).performClick();
        File saved = (File) shadowOf(page).getNextStartedActivity().getSerializableExtra("Path");
        // Each stored row reads number, colour, x, y and ends in a semicolon; the positions are
        // cut to int to match the stored values.
        String firstRow = "1," + firstColour + "," + (int) first.getX() + "," + (int) first.getY() + ";";
        String secondRow = "2," + secondColour + "," + (int) second.getX() + "," + (int) second.getY() + ";";
        assertEquals(firstRow + secondRow, StickerSteps.rows(new MyDatabaseHelper(page).getSticker(saved.getPath())));

        // Deleting the first sticker removes its view and its entries in all four shared lists,
        // leaving only the second sticker's.
        first.findViewWithTag("iv_delete").performClick();
        assertEquals(2, FrameProcessPage.revlayout.getChildCount());
        assertEquals(Arrays.asList(Arrays.asList(2), Arrays.asList(secondColour), Arrays.asList((int) second.getX()), Arrays.asList((int) second.getY())),
                Arrays.asList(MyStickersAdapter.selected_array, MyStickersAdapter.array_color, MyStickersAdapter.array_x, MyStickersAdapter.array_y));
    }
}
