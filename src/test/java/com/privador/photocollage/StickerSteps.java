package com.privador.photocollage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does to stickers in both editors: tap one in the strip, drag it, pick a colour. */
public final class StickerSteps {

    private StickerSteps() {
    }

    /** Opens the stickers tab and taps the sticker at that position of recycle_stickers. */
    public static void add(Activity activity, int position) {
        activity.findViewById(R.id.ll_tab_text).performClick();
        final RecyclerView strip = activity.findViewById(R.id.recycle_stickers);
        assertTrue(TestSupport.idleUntil(() -> strip.findViewHolderForAdapterPosition(position) != null));
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.stickers).performClick();
        activity.findViewById(R.id.img_bottom_tab_text).performClick();
        settle();
    }

    /** Lets the panel animations and the layout pass run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses the middle of the sticker, moves the finger by (dx, dy) and lifts it. */
    public static void drag(View sticker, float dx, float dy) {
        float x = sticker.getWidth() / 2f, y = sticker.getHeight() / 2f;
        touch(sticker, MotionEvent.ACTION_DOWN, x, y);
        touch(sticker, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(sticker, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Taps the sticker's colour handle, then that swatch and OK; returns the colour picked. */
    public static int pickColour(View sticker, int swatch) {
        sticker.findViewWithTag("iv_flip").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView picker = (ColorPickerView) shadowOf(dialog).getView();
        picker.getChildAt(swatch).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return picker.getAllColors()[swatch];
    }

    public static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The sticker rows saved for that file, as "sticker,colour,x,y" each. */
    public static String rows(Cursor cursor) {
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            rows.append(cursor.getInt(2)).append(',').append(cursor.getInt(3)).append(',')
                    .append(cursor.getInt(4)).append(',').append(cursor.getInt(5)).append(';');
        }
        cursor.close();
        return rows.toString();
    }
}
