/*
 * Drives the app's launcher screen under Robolectric with fake device photos served by the Media
 * content provider, then checks what the photo grid shows and which editor each tap opens. The
 * helpers form one flow: home() seeds Media.paths and registers the provider before building the
 * activity, so it comes first; pick() clicks grid cells by position; tapStrip() opens a strip and
 * taps its first item; next() reads the intent that tap started. Each editor test then checks that
 * intent's extras and builds the target activity from it to confirm it starts.
 */
package com.privador.photocollage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.privador.photocollage.common.MyFrameProcessPage;
import com.privador.photocollage.view.layout.PuzzleLayoutHelper;

import net.yazeed44.imagepicker.model.ImageEntry;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import com.privador.photocollage.TestSupport.Media;

import static com.privador.photocollage.TestSupport.idleUntil;
import static com.privador.photocollage.TestSupport.photo;
import static com.privador.photocollage.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Starts the manifest's launcher with these photos on the device, once they are in the grid. */
    static HomeActivity home(String... paths) {
        // Media.paths is static, so it has to be set before the provider is registered and before
        // the activity queries it.
        Media.paths = paths;
        Robolectric.setupContentProvider(Media.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        // Starting from the package's launch intent, and asserting its class, checks the
        // manifest's launcher entry as well as the activity itself.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        final RecyclerView grid = home.findViewById(R.id.recycler_photos);
        // Waits until the grid holds one child per path; pick() and the tests address cells by
        // child index, which relies on every photo being bound as a child.
        assertTrue(idleUntil(() -> grid.getChildCount() == paths.length));
        return home;
    }

    /**
     * Clicks cells in the order given, and that order matters: the collage test expects the chosen
     * images in tap order, not grid order.
     */
    static void pick(HomeActivity home, int... positions) {
        RecyclerView grid = home.findViewById(R.id.recycler_photos);
        for (int position : positions) {
            grid.getChildAt(position).performClick();
        }
    }

    /** Taps a button, then the first item of the strip it fills, on the view with that id. */
    static void tapStrip(HomeActivity home, int button, int item) {
        home.findViewById(button).performClick();
        final RecyclerView strip = home.findViewById(R.id.recycler_strip);
        assertTrue(idleUntil(() -> strip.getChildCount() > 0));
        tap(strip.getChildAt(0).findViewById(item));
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The image shown once Picasso delivers it; null while it has not. */
    static Bitmap shown(ImageView view) {
        // Any other drawable, including none at all, gives null, since instanceof is false for
        // null.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** Whether the image's middle pixel is this colour, give or take the JPEG's loss. */
    static boolean middleIs(Bitmap bitmap, int color) {
        // For example, a decoded pixel of (250, 3, 2) passes as Color.RED (255, 0, 0), because
        // every channel differs by less than 16.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Math.abs(Color.red(pixel) - Color.red(color)) < 16 && Math.abs(Color.green(pixel) - Color.green(color)) < 16
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 16;
    }

    @Test
    public void startShowsPhotos() throws Exception {
        HomeActivity home = home(photo("home_red", Color.RED, 80, 60), photo("home_blue", Color.BLUE, 60, 80));
        RecyclerView grid = home.findViewById(R.id.recycler_photos);
        final ImageView first = grid.getChildAt(0).findViewById(R.id.iv_photo);
        final ImageView second = grid.getChildAt(1).findViewById(R.id.iv_photo);
        // Images arrive asynchronously, so both drawables are awaited before their pixels are
        // sampled.
        assertTrue(idleUntil(() -> shown(first) != null && shown(second) != null));
        assertTrue(middleIs(shown(first), Color.RED));
        assertTrue(middleIs(shown(second), Color.BLUE));

        // What the screen shows, as a picture, once Picasso's fade-in is over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View screen = home.getWindow().getDecorView();
        int width = home.getResources().getDisplayMetrics().widthPixels;
        int height = home.getResources().getDisplayMetrics().heightPixels;
        // The decor view is measured and laid out at exactly the screen size so that the bitmap
        // below matches the window and view locations are valid.
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws and the test fails;
        // the stream is closed even if compress fails.
        try (FileOutputStream out = new FileOutputStream(new File("target/home-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] at = new int[2];
        // getLocationInWindow gives the image's top-left in window coordinates, which match the
        // bitmap because the decor view was drawn from (0, 0); cropping there confirms the red
        // photo is really painted at its place on screen.
        first.getLocationInWindow(at);
        assertTrue(middleIs(Bitmap.createBitmap(bitmap, at[0], at[1], first.getWidth(), first.getHeight()), Color.RED));
    }

    @Test
    public void onePhotoAndAFrameTapOpensTheFrameEditor() throws Exception {
        String gray = photo("frame_gray", Color.GRAY, 40, 40);
        String green = photo("frame_green", Color.GREEN, 40, 40);
        HomeActivity home = home(gray, green);
        // Only the second cell, the green photo, is picked, so the extra must carry green's path
        // and not gray's.
        pick(home, 1);
        tapStrip(home, R.id.btn_frame, R.id.frame_image);
        Intent intent = next(home);
        assertEquals(MyFrameProcessPage.class.getName(), intent.getComponent().getClassName());
        assertEquals("myAdapter", intent.getStringExtra("where"));
        assertEquals(green, intent.getStringExtra("arrayImage"));
        // Building the frame editor from this intent checks that it starts from these extras
        // without throwing.
        Robolectric.buildActivity(MyFrameProcessPage.class, intent).setup();

        // Back on the home screen, picking starts afresh.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(home);
        assertEquals("Photo Collage", home.getTitle().toString());
        pick(home, 0);
        tapStrip(home, R.id.btn_frame, R.id.frame_image);
        // Picking position 0 now yields gray alone, showing the earlier green choice was cleared
        // on restart.
        assertEquals(gray, next(home).getStringExtra("arrayImage"));
    }

    @Test
    public void threePhotosAndALayoutTapOpenTheCollageEditor() throws Exception {
        String[] paths = {photo("collage_a", Color.RED, 40, 30), photo("collage_b", Color.GREEN, 30, 40),
                photo("collage_c", Color.BLUE, 40, 40)};
        HomeActivity home = home(paths);
        // Picked in the order 2, 0, 1; the list checked below must follow exactly that order.
        pick(home, 2, 0, 1);
        tapStrip(home, R.id.btn_collage, R.id.puzzle);
        // The columns thumbnail draws its lines: white between the grey pieces.
        View thumbnail = ((RecyclerView) home.findViewById(R.id.recycler_strip)).getChildAt(0).findViewById(R.id.puzzle);
        Bitmap drawn = Bitmap.createBitmap(thumbnail.getWidth(), thumbnail.getHeight(), Bitmap.Config.ARGB_8888);
        thumbnail.draw(new Canvas(drawn));
        // At a third of the width and half the height the pixel lies on the line between the first
        // and second columns.
        assertEquals(Color.WHITE, drawn.getPixel(thumbnail.getWidth() / 3, thumbnail.getHeight() / 2));
        Intent intent = next(home);
        assertEquals(FrameProcessPage.class.getName(), intent.getComponent().getClassName());
        assertEquals("home", intent.getStringExtra("where"));
        ArrayList<ImageEntry> images = (ArrayList<ImageEntry>) intent.getSerializableExtra("arrayImage");
        assertEquals(3, images.size());
        assertEquals(paths[2], images.get(0).path);
        assertEquals(paths[0], images.get(1).path);
        assertEquals(paths[1], images.get(2).path);
        // The first strip item was tapped, so theme_id is 0 and piece_size equals the first
        // three-photo layout's getBorderSize.
        assertEquals(0, intent.getIntExtra("theme_id", -1));
        assertEquals(PuzzleLayoutHelper.getAllThemeLayout(3).get(0).getBorderSize(), intent.getIntExtra("piece_size", -1));
        Robolectric.buildActivity(FrameProcessPage.class, intent).setup();
    }

    @Test
    public void collageWithOnePhotoAsksForTwo() throws Exception {
        HomeActivity home = home(photo("one_only", Color.YELLOW, 40, 40));
        pick(home, 0);
        tapStrip(home, R.id.btn_collage, R.id.frame_image);
        assertEquals("Minimum 2 image select for create photo collage", ShadowToast.getTextOfLatestToast());
        // A single pick must not open any editor: only the toast appears and no activity is
        // started.
        assertNull(next(home));
    }
}
