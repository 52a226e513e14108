package com.privador.photocollage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.privador.photocollage.adapter.BgFrameAdapter;
import com.privador.photocollage.adapter.PhotoAdapterReplaceImage;
import com.privador.photocollage.adapter.PuzzleAdapter;
import com.privador.photocollage.adapter.RatioFrameAdapter;
import com.privador.photocollage.adapter.StickerColorAdapter;
import com.privador.photocollage.adapter.StickersAdapter;
import com.privador.photocollage.common.MyDatabaseHelper;
import com.privador.photocollage.common.MyStickerView;
import com.privador.photocollage.common.MyStickersAdapter;
import com.privador.photocollage.common.StickerImageView;
import com.privador.photocollage.constructor.ImageId;
import com.privador.photocollage.constructor.RatioId;
import com.privador.photocollage.filter.ThumbnailCallback;
import com.privador.photocollage.filter.ThumbnailItem;
import com.privador.photocollage.filter.ThumbnailsAdapter;
import com.privador.photocollage.filter.ThumbnailsManager;
import com.privador.photocollage.utils.FileUtil;
import com.privador.photocollage.utils.PuzzleUtil;
import com.privador.photocollage.view.PuzzleLayout;
import com.privador.photocollage.view.PuzzleView;
import com.privador.photocollage.view.layout.PuzzleLayoutHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.xiaopo.flying.poiphoto.GetAllPhotoTask;
import com.xiaopo.flying.poiphoto.PhotoManager;
import com.xiaopo.flying.poiphoto.datatype.Photo;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;

/**
 * Acts as the click listener for every tab and tool button and as the ThumbnailCallback for filter
 * thumbnails. setStickers registers it as MyStickersAdapter's item listener, so picks from the
 * sticker strip arrive in stickerItemLisner.
 */
public class FrameProcessPage extends Activity implements View.OnClickListener, ThumbnailCallback,StickersAdapter.stickerInterface,MyStickersAdapter.stickerInterface {

    /**
     * Log tag used by the sticker listeners and the replace-photo handler.
     */
    private static final String TAG = ">>>>";
    /**
     * Holds mPuzzleView as child 0 and every sticker that MyaddSticker adds after it. set_image
     * sizes it to the chosen ratio, and getBitmapForImg captures it whole, so anything added here
     * ends up in the saved JPEG. Because the field is static, all instances share one reference,
     * which the latest onCreate overwrites.
     */
    public static RelativeLayout revlayout;
    /**
     * Each llTab* row is a button in the main tab strip, and each *Click layout is the sub-panel
     * it opens. The slide methods swap a sub-panel in for llTabMain and back again, toggling
     * visibility and running the flip animations.
     */
    public static LinearLayout llTabMain, llTabLayout, llTabLayoutClick, llTabColorClick, llTabAdjust, llTabAdjustClick, llTabFrame, llTabFrameClick, llTabRatio, llTabRatioClick;
    /**
     * llTabClickFrame is the per-piece tool panel opened by selecting a piece. The replace and
     * filter layouts are opened from inside it and return to it when closed.
     */
    public static LinearLayout llTabText, llTabTextClick, llFrame,llTabClickFrame,llClickChangeImageReplace,llClickChangeImageFilter;
    public static ImageView imgBack;
    public static TextView txtSave;
    public static RelativeLayout rlHeader;
    /**
     * Each flag is true while its sub-panel is open. onClick uses the flags so that a tab opens
     * only a closed panel and a close button closes only an open one, and onBackPressed checks
     * them in a fixed order. Being static, they keep whatever values a previous instance left in
     * the same process, because onCreate does not reset them.
     */
    public static boolean slideLayout = false;
    public static boolean slideColor = false;
    public static boolean slideAdjust = false;
    public static boolean slideFrame = false;
    public static boolean slideRatio = false;
    public static boolean slideText = false;
    /**
     * Set when a piece is selected and the per-piece tool panel slides in; cleared when that panel
     * closes.
     */
    public static boolean slideClickFrame = false;
    /**
     * The replace and filter panels sit inside the per-piece panel, so these two flags can be true
     * only while the flow started from slideClickFrame.
     */
    public static boolean slideImageReplace =false;
    public static boolean slideImageFilter = false;

    private ImageView imgBottomTabLayout, imgBottomTabColor, imgBottomTabAdjust, imgBottomTabFrame, imgBottomTabRatio;
    private ImageView imgBottomTabText,imgBottomTabClickFrame,imgBottomTabClickImageReplace,imgBottomTabClickImageFilter;
    /**
     * The first bar sets the border width and the second the corner radius; intiView gives both
     * their listeners.
     */
    private SeekBarCompat shadowHeightBar1, shadowHeightBar2;
    private TextView shadowHeight1, shadowHeight2;
    private RecyclerView recycleViewLayout;
    /**
     * recycleViewImageReplce lists the device photos for replacing a piece; recycleViewFrame,
     * recycleViewRatio and recycleViewStickers hold the colour, ratio and sticker strips.
     */
    private RecyclerView recycleViewFrame, recycleViewRatio, recycleViewStickers,recycleViewImageReplce;
    /**
     * Receives a StickerColorAdapter only from the StickerView colour callback in addSticker.
     */
    private RecyclerView recycleViewColor;
    static {
        // Runs once when the class is first initialised, before any activity code. The
        // photofilters Filter.processFilter calls made by bindDataToAdapter and onThumbnailClick
        // need this native library loaded in the process.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Shows the filter thumbnails built in bindDataToAdapter; its adapter is replaced each time
     * the filter panel opens.
     */
    public static RecyclerView recycleViewImageFilter;
    /**
     * Keeps a reference to this activity so the Runnable in bindDataToAdapter can pass it, cast to
     * ThumbnailCallback, to ThumbnailsAdapter.
     */
    private Activity activity;
    private AdView mAdView;
    /**
     * Loaded in initiativeAdd and shown only after a save tap, through showInterstitial.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Starts loading a banner into mAdView, which onCreate must look up before this call. The view
     * becomes visible only in onAdLoaded, so after a failed load it keeps the visibility set in
     * the layout. The other callbacks are empty.
     */
    void displayAdMod() {
        AdRequest mAdRequest = new AdRequest.Builder()
                .build();

        // The listener is attached before loadAd so that the onAdLoaded callback of this request
        // is not missed.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdLeftApplication() {


            }

        });

        mAdView.loadAd(mAdRequest);

    }
    /**
     * Creates the full-screen ad with the unit id from resources and starts its first load right
     * away, so it has the whole editing session to become ready before a save shows it.
     */
    void initiativeAdd(){

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener only reloads on close, so each save after the first gets a fresh ad to show
        // if the reload has finished by then.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });
    }

    /**
     * When the ad has not finished loading, or a previous show has not been followed by a finished
     * reload, the save goes ahead without an ad.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Each press closes at most one panel. Replace and filter are checked before slideClickFrame
     * because they open on top of the per-piece panel, so back from either returns to the
     * per-piece panel rather than the main strip. slideColor is not among the checks.
     */
    @Override
    public void onBackPressed() {
        if (slideLayout) {
            slideLayoutTrueCondition();
        } else if (slideAdjust) {
            slideAdjustTrueCondition();
        } else if (slideFrame) {
            slideFrameTrueCondition();
        } else if (slideRatio) {
            slideRatioTrueCondition();
        } else if (slideText) {
            slideTextTrueCondition();
        } else if (slideImageReplace) {
            slideImageReplaceOpenTrueCondition();
        } else if (slideImageFilter) {
            slideImageFilterOpenTrueCondition();
        }else if (slideClickFrame) {
            slideClickFrameTrueCondition();
        } else {
            // Only reached when none of the checked flags is set; the slide-right transition
            // applied right after finishing becomes this activity's exit animation.
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }
    }

    /**
     * Forwards the activity lifecycle to the banner. The null check covers the case where the
     * layout has no view with the adView id.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Destroying the banner releases its resources once the activity is gone; after this the
     * banner must not be used again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * Pausing the banner stops its work while the activity is not in the foreground; onResume
     * undoes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }

    }
    /**
     * Picasso keeps Targets only weakly, so this list holds a strong reference to each pending
     * Target until its onBitmapLoaded removes it; without it a Target could be collected before
     * its image arrives.
     */
    private List<Target> mTargets = new ArrayList<>();
    private PuzzleView mPuzzleView;
    private PuzzleLayout mPuzzleLayout;
    /**
     * Image paths in slot order, one per source image. Saved row by row in saveImage and updated
     * for the replaced slot when a gallery photo is chosen.
     */
    private String[] selected_images;
    /**
     * Filled only on the non-gallery branch of onCreate and null on the gallery branch;
     * setImagesFilter and onThumbnailClick read its first entry.
     */
    private ArrayList<ImageEntry> mSelectedImages;
    private PhotoAdapterReplaceImage mPhotoAdapter;
    /**
     * Together with pieceSize, selects the layout through PuzzleUtil.getPuzzleLayout. Both are
     * saved with the collage and replaced when the user picks another layout.
     */
    private int themeId;
    private int pieceSize;
    /**
     * Number of source images. It sizes the layout list in setLayoutFrames and sets how many image
     * rows saveImage writes.
     */
    private int total_size;
    /**
     * A field rather than a local loop variable; each Target copies its current value into index,
     * because the field has already moved on by the time a callback runs.
     */
    private int loadIndex;
    /**
     * Screen width in pixels. Each image is decoded to fit a square of this size, so a
     * 1080-pixel-wide screen caps both sides of every piece at 1080.
     */
    private int mDeviceWidth = 0;
    /**
     * Buttons of the per-piece tool panel: flip horizontally, flip vertically, rotate, replace and
     * filter.
     */
    private LinearLayout llClickRotateLeftRight,llClickRotateTopBottom,llClickRotation,llClickChangeImage,llClickFilter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_process_page);

        activity=this;
        // Starting the interstitial load here gives it the most time to be ready before the first
        // save.
        initiativeAdd();
        mAdView = findViewById(R.id.adView);

       // mAdView must already be assigned, since displayAdMod sets its listener and loads into it
       // without a null check.
       displayAdMod();
        mDeviceWidth = getResources().getDisplayMetrics().widthPixels;
        // Must be found before intiView, because setStickers hands revlayout to MyStickersAdapter
        // and MyaddSticker adds children to it.
        revlayout = findViewById(R.id.revlayout);
        // Callers must supply a "where" extra. "gallery" reopens a saved collage from the database
        // by the "photo" id; any other value takes images from "arrayImage", "theme_id" and
        // "piece_size".
        // The static sticker lists are emptied first: a new collage starts with no stickers, and a
        // reopened one with just its own rows.
        MyStickersAdapter.selected_array.clear();
        MyStickersAdapter.array_color.clear();
        MyStickersAdapter.array_x.clear();
        MyStickersAdapter.array_y.clear();
        if (getIntent().getStringExtra("where").equals("gallery")){

            // viewList must exist before intiView, which puts mPuzzleView at index 0; stickers are
            // appended after it, so a sticker's viewList index matches its revlayout child index.
            viewList = new ArrayList<>();
            String photoId =getIntent().getStringExtra("photo");
            MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(this);
            // One row per source image of the saved collage, read by column: 2 is the image path,
            // 3 the theme id, 4 the piece size, 5 the colour position and 6 the ratio position.
            // Row order becomes slot order.
            Cursor cursor = myDatabaseHelper.getMultipleData(photoId);
            selected_images = new String[cursor.getCount()];
            int i=0;
            int bg = 0,ratio=0;
            while (cursor.moveToNext()){
                selected_images[i]=cursor.getString(2);
                // saveImage writes the same theme, piece size, colour and ratio on every image
                // row, so overwriting them on each pass leaves the correct values from the last
                // row.
                themeId=cursor.getInt(3);
                pieceSize = cursor.getInt(4);
                bg = cursor.getInt(5);
                // Restoring the adapters' static positions means that saving again without
                // touching the colour or ratio strips writes the same values back.
                BgFrameAdapter.selected_position=bg;
             ratio = cursor.getInt(6);
                RatioFrameAdapter.selected_position=ratio;
                i++;
            }
            cursor.close();
            total_size = selected_images.length;
            // One row per sticker: column 2 is the index into the hb sticker list, 3 the colour
            // filter value, and 4 and 5 the x and y offsets inside revlayout.
            Cursor cursorSticker = myDatabaseHelper.getSticker(photoId);
            Log.i(">>>>>", "onCreate: "+cursorSticker.getCount());
            // Zero-length arrays make set_image skip its sticker loop when the collage has no
            // sticker rows.
            Integer id[] = new Integer[0];
            Integer color[]= new Integer[0];
            Integer x[]= new Integer[0];
            Integer y[]= new Integer[0];
            int j=0;
            if (cursorSticker.getCount()!=0){
                 id = new Integer[cursorSticker.getCount()];
                 color = new Integer[cursorSticker.getCount()];
                 x = new Integer[cursorSticker.getCount()];
                 y = new Integer[cursorSticker.getCount()];
                while (cursorSticker.moveToNext()){
                    // The static lists are filled in row order, so entry i describes the sticker
                    // that set_image adds i-th, which becomes revlayout child i + 1.
                    MyStickersAdapter.selected_array.add(cursorSticker.getInt(2));
                    MyStickersAdapter.array_color.add(cursorSticker.getInt(3));
                    MyStickersAdapter.array_x.add(cursorSticker.getInt(4));
                    MyStickersAdapter.array_y.add(cursorSticker.getInt(5));

                    id[j]=cursorSticker.getInt(2);
                    color[j]=cursorSticker.getInt(3);
                    x[j]=cursorSticker.getInt(4);
                    y[j]=cursorSticker.getInt(5);
                    j++;
                }
            }
            cursorSticker.close();
            // intiView has to run first, because it looks up mPuzzleView, which loadDatabasePhoto
            // and set_image both use.
            intiView();
            mPuzzleLayout = PuzzleUtil.getPuzzleLayout(pieceSize,themeId);
            loadDatabasePhoto(mPuzzleLayout,selected_images);
            // Colour, ratio and stickers are applied straight away, while the piece bitmaps are
            // still arriving through Picasso.
            set_image(bg,ratio,id,color,x,y);

        }else {
            // The "arrayImage" extra must be a serialised ArrayList of ImageEntry. theme_id and
            // piece_size fall back to 0 when absent.
            mSelectedImages = (ArrayList<ImageEntry>) getIntent().getSerializableExtra("arrayImage");
            themeId = getIntent().getIntExtra("theme_id", 0);
            pieceSize = getIntent().getIntExtra("piece_size", 0);
            // A new collage starts with no colour or ratio, as in MyFrameProcessPage.
            BgFrameAdapter.selected_position = 1000;
            RatioFrameAdapter.selected_position = 1000;
            for (int i = 0; i < mSelectedImages.size(); i++) {
                Log.e("ImageArray2", "" + mSelectedImages.get(i).path);
            }

            Log.e("imagesStart", mSelectedImages.toString());

            // Built before selected_images so its piece count can be logged; loadPhoto then takes
            // it as the grid to fill.
            mPuzzleLayout = PuzzleUtil.getPuzzleLayout(pieceSize,themeId);
            Log.e("framesStart", "" + mPuzzleLayout.getBorderSize());

            viewList=new ArrayList<>();
            total_size = mSelectedImages.size();
            // Paths are copied in pick order, so the first picked image goes to the first slot.
            selected_images = new String[mSelectedImages.size()];
            for (int i = 0; i < mSelectedImages.size(); i++) {
                selected_images[i] = mSelectedImages.get(i).path;
            }
            // intiView reads selected_images and total_size through setLayoutFrames, so both are
            // set above before this call.
            intiView();
            loadPhoto(mPuzzleLayout, selected_images);
        }
    }

    /**
     * bg is a position in the colour strip: 0 to 22 map to color1 through color23, the same order
     * as setBgFrames, and 1000 keeps intiView's white background and border. ratio indexes a
     * 15-entry table in setRatioFrame's order, so 3 gives a 400 by 640 canvas, and 1000 leaves
     * revlayout's size alone. Each id[i] picks from the 14 hb drawables, so 0 is hb1, with
     * color[i], x[i] and y[i] passed to MyaddSticker.
     */
    private void set_image(int bg, int ratio,Integer id[],Integer color[],Integer x[],Integer[] y) {

        // A bg value above 22 other than 1000 matches no branch and leaves the defaults in place.
        if (bg != 1000) {
            if (bg == 0) {
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color1));
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color1));
            } else if (bg == 1) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color2));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color2));
            } else if (bg == 2) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color3));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color3));
            } else if (bg == 3) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color4));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color4));
            } else if (bg == 4) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color5));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color5));
            } else if (bg == 5) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color6));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color6));
            } else if (bg == 6) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color7));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color7));
            } else if (bg == 7) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color8));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color8));
            } else if (bg == 8) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color9));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color9));
            } else if (bg == 9) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color10));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color10));
            } else if (bg == 10) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color11));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color11));
            } else if (bg == 11) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color12));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color12));
            } else if (bg == 12) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color13));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color13));
            } else if (bg == 13) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color14));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color14));
            } else if (bg == 14) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color15));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color15));
            } else if (bg == 15) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color16));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color16));
            } else if (bg == 16) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color17));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color17));
            } else if (bg == 17) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color18));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color18));
            }  else if (bg == 18) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color19));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color19));
            } else if (bg == 19) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color20));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color20));
            } else if (bg == 20) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color21));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color21));
            } else if (bg == 21) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color22));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color22));
            } else if (bg == 22) {
                mPuzzleView.setBackgroundColor(getResources().getColor(R.color.color23));
                mPuzzleView.setBorderColor(getResources().getColor(R.color.color23));
            }

        }
        // This table must stay in the same order and with the same sizes as setRatioFrame's,
        // because the saved position comes from RatioFrameAdapter's list.
        if (ratio != 1000) {
            ArrayList<RatioId> mCardData = new ArrayList<>();
            mCardData.add(new RatioId(R.drawable.ratio_one, "1x1", 640, 640));
            mCardData.add(new RatioId(R.drawable.ratio_two, "1x2", 320, 640));
            mCardData.add(new RatioId(R.drawable.ratio_three, "2x1", 640, 320));
            mCardData.add(new RatioId(R.drawable.ratio_four, "4x6", 400, 640));
            mCardData.add(new RatioId(R.drawable.ratio_five, "6x4", 640, 400));
            mCardData.add(new RatioId(R.drawable.ratio_six, "3x4", 480, 640));
            mCardData.add(new RatioId(R.drawable.ratio_seven, "4x3", 640, 480));
            mCardData.add(new RatioId(R.drawable.ratio_eight, "5x7", 450, 640));
            mCardData.add(new RatioId(R.drawable.ratio_nine, "7x5", 640, 450));
            mCardData.add(new RatioId(R.drawable.ratio_ten, "8x10", 640, 540));
            mCardData.add(new RatioId(R.drawable.ratio_one_one, "10x8", 540, 640));
            mCardData.add(new RatioId(R.drawable.ratio_one_two, "9x16", 288, 640));
            mCardData.add(new RatioId(R.drawable.ratio_one_three, "16x9", 640, 288));
            mCardData.add(new RatioId(R.drawable.ratio_one_four, "FB Cover", 640, 224));
            mCardData.add(new RatioId(R.drawable.ratio_one_five, "Screen", 224, 640));
            // Sizes are in pixels. With ratio 5, the "6x4" entry, revlayout becomes 640 wide by
            // 400 high.
            revlayout.setLayoutParams(new LinearLayout.LayoutParams(mCardData.get(ratio).getWidth(), mCardData.get(ratio).getHeight()));
        }

        // Kept in the same order as setStickers, so a saved sticker index resolves to the same
        // drawable it had when it was added.
        List<Integer> mStickers = new ArrayList<>();
        mStickers.add(R.drawable.hb1);
        mStickers.add(R.drawable.hb2);
        mStickers.add(R.drawable.hb3);
        mStickers.add(R.drawable.hb4);
        mStickers.add(R.drawable.hb5);
        mStickers.add(R.drawable.hb6);
        mStickers.add(R.drawable.hb7);
        mStickers.add(R.drawable.hb8);
        mStickers.add(R.drawable.hb9);
        mStickers.add(R.drawable.hb10);
        mStickers.add(R.drawable.hb11);
        mStickers.add(R.drawable.hb12);
        mStickers.add(R.drawable.hb13);
        mStickers.add(R.drawable.hb14);


        // The static sticker lists were already filled in onCreate, so this loop only creates the
        // views; it adds nothing to those lists.
        if (id.length>0){


            for (int i=0;i<id.length;i++){

                // Each call appends a child to revlayout and an entry to viewList, so stickers
                // keep their saved order as children 1, 2 and so on.
                MyaddSticker(ContextCompat.getDrawable(this, mStickers.get(id[i])),color[i],x[i],y[i]);
            }
        }



    }

    /**
     * Fills the grid from file paths, loading each image asynchronously through Picasso. count is
     * the smaller of the image count and the layout's piece count. With 2 images in a 4-piece
     * layout, count is 2 and the finished pieces are added as 0, 1, 0, 1. With 5 images in a
     * 3-piece layout, only the first 3 are loaded.
     */
    private void loadDatabasePhoto(PuzzleLayout puzzleLayout, String[] selected_images) {
        // The layout is set before any piece arrives, so addPiece and addPieces fill the new
        // grid's slots.
        mPuzzleView.setPuzzleLayout(puzzleLayout);
        final int count = selected_images.length > puzzleLayout.getBorderSize() ?
                puzzleLayout.getBorderSize() : selected_images.length;
        // Starts as count nulls; each slot is filled when its bitmap arrives, and any null left
        // means a load is still pending or has failed.
        final List<Bitmap> pieces = new ArrayList<>(Collections.nCopies(count, (Bitmap) null));
        Log.e("count", "" + count);
        try {
            for (loadIndex = 0; loadIndex < count; loadIndex++) {
                final int index = loadIndex;
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Pieces are added only once all count bitmaps have arrived, each in its
                        // image's place. If one load fails, pieces keeps a gap and nothing is
                        // added to the view.
                        pieces.set(index, bitmap);
                        if (!pieces.contains(null)) {


                            // With fewer images than slots, i % count repeats the images in order
                            // until every slot is filled.
                            if (selected_images.length < puzzleLayout.getBorderSize()) {
                                for (int i = 0; i < puzzleLayout.getBorderSize(); i++) {
                                    mPuzzleView.addPiece(pieces.get(i%count));
                                }
                            }else{
                                mPuzzleView.addPieces(pieces);
                            }


                        }
                        // Releases the strong reference held in mTargets once this load is done.
                        mTargets.remove(this);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // A failed load leaves its slot null, so the grid stays without pieces;
                        // the toast is the only sign.
                        Toast.makeText(getApplicationContext(), "Load Failed!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };



                // centerInside with resize keeps the aspect ratio and fits the image inside a
                // square of screen width. On a 1080-pixel screen a 4000 by 3000 photo becomes 1080
                // by 810. RGB_565 uses 2 bytes per pixel and drops alpha.
                Picasso.with(this)
                        .load("file:///" + selected_images[loadIndex])
                        .resize(mDeviceWidth, mDeviceWidth)
                        .centerInside()
                        .config(Bitmap.Config.RGB_565)
                        .into(target);

                mTargets.add(target);

            }
        } catch (Exception e) {

            Log.e("ErrorNew", e.toString());
        }
    }

    /**
     * Works the same way as loadDatabasePhoto and is also called when the user picks a layout, so
     * the chosen images are decoded again into the new grid.
     */
    private void loadPhoto(PuzzleLayout puzzleLayout, String[] selected_images) {
        mPuzzleView.setPuzzleLayout(puzzleLayout);
        // Same count rule as loadDatabasePhoto: the smaller of the image count and the layout's
        // piece count.
        final int count = selected_images.length > puzzleLayout.getBorderSize() ?
                puzzleLayout.getBorderSize() : selected_images.length;
        final List<Bitmap> pieces = new ArrayList<>(Collections.nCopies(count, (Bitmap) null));

        Log.e("count", "" + count);
        try {
            for (loadIndex = 0; loadIndex < count; loadIndex++) {
                final int index = loadIndex;
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Writes this image's bitmap into its own slot, so arrival order does not
                        // change slot order.
                        pieces.set(index, bitmap);
                        // Pieces are added to the view only once every slot is filled.
                        if (!pieces.contains(null)) {


                            // As in loadDatabasePhoto, a shortfall of images is covered by
                            // repeating them with i % count.
                            if (selected_images.length < puzzleLayout.getBorderSize()) {
                                for (int i = 0; i < puzzleLayout.getBorderSize(); i++) {
                                    mPuzzleView.addPiece(pieces.get(i%count));
                                }
                            }else{
                                mPuzzleView.addPieces(pieces);
                            }

                        }
                        mTargets.remove(this);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        Toast.makeText(getApplicationContext(), "Load Failed!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                // Same decode settings as loadDatabasePhoto, so pieces look the same whether the
                // collage is new or reopened.
                Picasso.with(this)
                        .load("file:///" + selected_images[loadIndex])
                        .resize(mDeviceWidth, mDeviceWidth)
                        .centerInside()
                        .config(Bitmap.Config.RGB_565)
                        .into(target);

                mTargets.add(target);

            }
        } catch (Exception e) {

            // Logs the error and stops starting further loads.
            Log.e("ErrorNew", e.toString());
        }
    }
    /**
     * Mirrors revlayout's children: mPuzzleView at index 0, then stickers in the order they were
     * added. The sticker listeners use indexOf here as the revlayout child index, so both must be
     * changed together.
     */
    List<View> viewList;
    /**
     * Looks up every view, configures the puzzle view, builds the four strips and wires the
     * listeners. Expects viewList, selected_images and total_size to be set already, as both
     * branches of onCreate do.
     */
    private void intiView() {

        mPuzzleView = findViewById(R.id.puzzle_view);
        // Enables movable dividers and both inner and outer borders. Borders start 5 pixels wide
        // and white; the selection outline uses color1 and the background starts white until
        // set_image or the colour strip changes it.
        mPuzzleView.setMoveLineEnable(true);
        mPuzzleView.setNeedDrawBorder(true);
        mPuzzleView.setNeedDrawOuterBorder(true);
        mPuzzleView.setExtraSize(100);
        mPuzzleView.setBorderWidth(5);
        mPuzzleView.setBorderColor(Color.WHITE);
        mPuzzleView.setSelectedBorderColor(getResources().getColor(R.color.color1));
        mPuzzleView.setBackgroundColor(getResources().getColor(R.color.white));
        // Selecting a piece opens the per-piece tool panel. While it is already open, further
        // selections only change the target of its tools.
        mPuzzleView.setOnPieceSelectedListener(new PuzzleView.OnPieceSelectedListener() {
            @Override
            public void onPieceSelected(int index) {
                if (!slideClickFrame) slideClickFrameFalseCondition();
            }
        });

        txtSave = findViewById(R.id.txt_save);
        imgBack = findViewById(R.id.img_back);
        rlHeader = findViewById(R.id.rl_header);
        llTabMain = findViewById(R.id.ll_main_tab);
        llFrame = findViewById(R.id.ll_frame);

        llTabLayout = findViewById(R.id.ll_tab_layout);
        llTabLayoutClick = findViewById(R.id.ll_tab_layout_click);
        imgBottomTabLayout = findViewById(R.id.img_bottom_tab_layout);
        recycleViewLayout = findViewById(R.id.recycler_layout);

        llTabAdjust = findViewById(R.id.ll_tab_adjust);
        llTabAdjustClick = findViewById(R.id.ll_tab_adjust_click);
        imgBottomTabAdjust = findViewById(R.id.img_bottom_tab_adjust);
        shadowHeightBar1 = findViewById(R.id.shadow_height_seekbar1);
        shadowHeight1 = findViewById(R.id.shadow_height_value1);
        shadowHeightBar2 = findViewById(R.id.shadow_height_seekbar2);
        shadowHeight2 = findViewById(R.id.shadow_height_value2);

        llTabFrame = findViewById(R.id.ll_tab_frame);
        llTabFrameClick = findViewById(R.id.ll_tab_frame_click);
        imgBottomTabFrame = findViewById(R.id.img_bottom_tab_frame);
        recycleViewFrame = findViewById(R.id.recycler_bg_frame);

        llTabColorClick = findViewById(R.id.ll_tab_color_click);
        imgBottomTabColor = findViewById(R.id.img_bottom_tab_color);
        recycleViewColor = findViewById(R.id.recycler_bg_color);

        llTabRatio = findViewById(R.id.ll_tab_ratio);
        llTabRatioClick = findViewById(R.id.ll_tab_ratio_click);
        imgBottomTabRatio = findViewById(R.id.img_bottom_tab_ratio);
        recycleViewRatio = findViewById(R.id.recycler_bg_ratio);

        llTabText = findViewById(R.id.ll_tab_text);
        llTabTextClick = findViewById(R.id.ll_tab_text_click);
        imgBottomTabText = findViewById(R.id.img_bottom_tab_text);
        recycleViewStickers = findViewById(R.id.recycle_stickers);

        llTabClickFrame = findViewById(R.id.ll_tab_click_frame);
        imgBottomTabClickFrame = findViewById(R.id.img_bottom_tab_click_frame);
        llClickRotateLeftRight=findViewById(R.id.ll_click_rotate_left_right);
        llClickRotateTopBottom=findViewById(R.id.ll_click_rotate_top_bottom);
        llClickRotation=findViewById(R.id.ll_click_rotation);
        llClickChangeImage=findViewById(R.id.ll_click_change_image);
        llClickFilter=findViewById(R.id.ll_click_filter);
        // Hidden from the per-piece panel; its click listener is still attached below.
        llClickFilter.setVisibility(View.GONE);
        recycleViewImageReplce=findViewById(R.id.photo_list);
        llClickChangeImageReplace =findViewById(R.id.ll_tab_click_replace_image);
        imgBottomTabClickImageReplace =findViewById(R.id.img_bottom_tab_image_replace);

        llClickChangeImageFilter =findViewById(R.id.ll_tab_click_filter_image);
        recycleViewImageFilter =findViewById(R.id.recycler_filter_image);
        imgBottomTabClickImageFilter =findViewById(R.id.img_bottom_tab_filter_replace);

        // The strips are built before any listener is set. setLayoutFrames reads selected_images
        // and total_size, and setBgFrames and setRatioFrame receive mPuzzleView, which has just
        // been found.
        setLayoutFrames();
        setBgFrames();
        setRatioFrame();
        setStickers();

        txtSave.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        llTabLayout.setOnClickListener(this);
        imgBottomTabLayout.setOnClickListener(this);
        imgBottomTabColor.setOnClickListener(this);
        llTabAdjust.setOnClickListener(this);
        imgBottomTabAdjust.setOnClickListener(this);
        // Border width in pixels is three times the slider value, so 4 gives 12.
        shadowHeightBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the raw slider value, not the pixel width.
                shadowHeight1.setText("" + progress);
                mPuzzleView.setBorderWidth(progress * 3);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shadowHeightBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowHeight2.setText("" + progress);
                // Corners are round above 0, with a radius of three times the slider value, as
                // for the border width.
                mPuzzleView.setNeedDrawRoundBorder(progress > 0, progress * 3);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        llTabFrame.setOnClickListener(this);
        imgBottomTabFrame.setOnClickListener(this);
        llTabRatio.setOnClickListener(this);
        imgBottomTabRatio.setOnClickListener(this);
        llTabText.setOnClickListener(this);
        imgBottomTabText.setOnClickListener(this);
        imgBottomTabClickFrame.setOnClickListener(this);
        llClickRotateLeftRight.setOnClickListener(this);
        llClickRotateTopBottom.setOnClickListener(this);
        llClickRotation.setOnClickListener(this);
        llClickChangeImage.setOnClickListener(this);
        llClickFilter.setOnClickListener(this);
        imgBottomTabClickImageReplace.setOnClickListener(this);
        imgBottomTabClickImageFilter.setOnClickListener(this);
        // Puts the puzzle view at index 0 so that stickers, added later, start at index 1 as they
        // do in revlayout.
        viewList.add(mPuzzleView);

    }

    /**
     * Opens the device photo grid for replacing the selected piece, with a new adapter each time
     * the panel opens. It allows one choice at a time and shows 4 columns. GetAllPhotoTask
     * collects the photos through PhotoManager and hands them to the adapter in onPostExecute.
     */
    private void loadReplaceImagesPhoto() {

        mPhotoAdapter = new PhotoAdapterReplaceImage();
        mPhotoAdapter.setMaxCount(1);
        recycleViewImageReplce.setAdapter(mPhotoAdapter);
        recycleViewImageReplce.setLayoutManager(new GridLayoutManager(this, 4));

        PhotoManager photoManager = new PhotoManager(recycleViewImageReplce.getContext());

        new GetAllPhotoTask() {
            @Override
            protected void onPostExecute(List<Photo> photos) {
                super.onPostExecute(photos);

                mPhotoAdapter.refreshData(photos);
            }

        }.execute(photoManager);



        // A choice takes effect at once: the file is decoded and put into the selected piece, with
        // no confirm step.
        mPhotoAdapter.setOnPhotoSelectedListener(new PhotoAdapterReplaceImage.OnPhotoSelectedListener() {
            @Override
            public void onPhotoSelected(Photo photo, int index) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of the width and height, a sixteenth of the pixels; a 4000
                // by 3000 photo comes in at 1000 by 750.
                options.inSampleSize = 4;
                Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath(),options);
                Log.i(TAG, "onPhotoSelected: "+mPuzzleView.getId());
                mPuzzleView.replace(bitmap);
                // Records the new path in the slot whose index equals PuzzleView.jagdish, so the
                // next save writes it to the database. No entry changes when that value is outside
                // the array.
                for (int i=0;i<selected_images.length;i++){
                    if (i==PuzzleView.jagdish){
                        selected_images[i]=photo.getPath();
                    }
                }
            }
        });

        recycleViewImageReplce.setAdapter(mPhotoAdapter);

    }

    /**
     * ll_* taps open a panel only when it is closed, and the matching bottom image closes it only
     * when it is open, so repeated taps do not replay the animations or flip the flags twice.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.txt_save:
                // With permission already granted the collage is saved now. Otherwise
                // isStoragePermissionGranted asks for it, and onRequestPermissionsResult saves if
                // the user grants it.
                if (isStoragePermissionGranted()) {
                  saveImage(getBitmapForImg());
                }

                // The interstitial is offered on every save tap, whether or not the save has run
                // yet.
                showInterstitial();
                break;
            case R.id.ll_tab_layout:
                if (!slideLayout) {
                    slideLayoutFalseCondition();
                }
                break;
            case R.id.img_bottom_tab_layout:
                if (slideLayout) {
                    slideLayoutTrueCondition();
                }
                break;
            case R.id.img_bottom_tab_color:
                if (slideColor) {
                    slideColorTrueCondition();
                }
                break;
            case R.id.ll_tab_adjust:
                if (!slideAdjust) {
                    slideAdjustFalseCondition();
                }
                break;
            case R.id.img_bottom_tab_adjust:
                if (slideAdjust) {
                    slideAdjustTrueCondition();
                }
                break;
            case R.id.ll_tab_frame:
                if (!slideFrame) {
                    slideFrameFalseCondition();
                }
                break;
            case R.id.img_bottom_tab_frame:
                if (slideFrame) {
                    slideFrameTrueCondition();
                }
                break;
            case R.id.ll_tab_ratio:
                if (!slideRatio) {
                    slideRatioFalseCondition();
                }
                break;
            case R.id.img_bottom_tab_ratio:
                if (slideRatio) {
                    slideRatioTrueCondition();
                }
                break;
            case R.id.ll_tab_text:
                if (!slideText) {
                    slideTextFalseCondition();
                }
                break;
            case R.id.img_bottom_tab_text:
                if (slideText) {
                    slideTextTrueCondition();
                }
                break;
            case R.id.img_bottom_tab_click_frame:
                if (slideClickFrame) {
                    slideClickFrameTrueCondition();
                }
                break;
            case R.id.ll_click_rotate_left_right:
                // Flips and rotation act on whichever piece PuzzleView has selected; each rotate
                // tap turns it a further 90 degrees.
                mPuzzleView.flipHorizontally();
                break;
            case R.id.ll_click_rotate_top_bottom:
                mPuzzleView.flipVertically();
                break;
            case R.id.ll_click_rotation:
                mPuzzleView.rotate(90);
                break;
            case R.id.ll_click_change_image:

                // Opening the replace panel also rebuilds the photo grid, so photos added to the
                // device since the last opening appear.
                if (!slideImageReplace){
                    slideImageReplaceOpenFalseCondition();
                    loadReplaceImagesPhoto();
                }
                break;
            case R.id.img_bottom_tab_image_replace:
                if (slideImageReplace){
                    slideImageReplaceOpenTrueCondition();
                }
                break;
            case R.id.img_bottom_tab_filter_replace:
                if (slideImageFilter){
                    slideImageFilterOpenTrueCondition();
                }
                break;
            case R.id.ll_click_filter:

                // Builds the filter thumbnails as the panel opens; they come from the first source
                // image.
                if (!slideImageFilter){
                    slideImageFilterOpenFalseCondition();
                    setImagesFilter();
                }
                break;

        }
    }

    /**
     * Each sticker's handles are hidden first, so they do not appear in the capture; they stay
     * hidden afterwards. The loop starts at 1 because child 0 is the puzzle view and the rest are
     * cast to StickerImageView.
     */
    public Bitmap getBitmapForImg() {
        Log.e("TAG", "getBitmapForImg: " + revlayout.getChildCount());
        for (int i = 1; i < revlayout.getChildCount(); i++) {
            ((StickerImageView) revlayout.getChildAt(i)).setControlItemsHidden(true);
        }
        // The returned bitmap is revlayout's drawing cache, taken from the layout as currently
        // shown without the selected piece's outline, which comes back on screen afterwards.
        mPuzzleView.setDrawSelection(false);
        revlayout.setDrawingCacheEnabled(true);
        revlayout.buildDrawingCache();
        Bitmap bitmap = revlayout.getDrawingCache();
        mPuzzleView.setDrawSelection(true);
        return bitmap;
    }

    /**
     * Writes the captured bitmap to a CollegeFrame folder under external storage, then records the
     * collage in the database and opens SaveActivity. The handles are hidden again because
     * saveImage also runs from the permission callback.
     */
    private void saveImage(Bitmap finalBitmap) {
        for (int i = 1; i < revlayout.getChildCount(); i++) {
            ((StickerImageView) revlayout.getChildAt(i)).setControlItemsHidden(true);
        }
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/CollegeFrame");
        // A folder that already exists is fine; if it cannot be created, the write below fails and
        // the catch reports it.
        myDir.mkdirs();
        // The name has second resolution, so only two saves within the same second share one file
        // name, and the second replaces the first.
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        // The file name follows the pattern Image-ddMMyyyy_HHmmss.jpg, using the device's local
        // time.
        String fname = "Image-" + timeStamp + ".jpg";
        File file = new File(myDir, fname);
        // Removes a file left by an earlier save with the same name before writing a new one.
        if (file.exists()) file.delete();
        // Written as JPEG at quality 90. A write failure is shown, and nothing is recorded.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw new IOException("JPEG not written");
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed to Save", Toast.LENGTH_SHORT).show();
            return;
        }

        // Writes one insertCheck row for the new file tagged "multiple", one row per source image
        // carrying the theme, piece size and current colour and ratio positions, and one row per
        // sticker. The gallery branch of onCreate reads these rows back by column.
        MyDatabaseHelper db = new MyDatabaseHelper(this);
        db.insertCheck(file.getAbsolutePath(),"multiple");
        // One row per source image, including images that had no slot when the layout has fewer
        // pieces.
        for (int i=0;i<total_size;i++) {
            db.insertMultipleData(file.getAbsolutePath(), selected_images[i],themeId,pieceSize, BgFrameAdapter.selected_position,RatioFrameAdapter.selected_position);
        }
        // Sticker rows follow the static lists' order, which is the order the gallery branch
        // rebuilds them in.
        for (int i=0;i<MyStickersAdapter.selected_array.size();i++){
            db.insertSticker(file.getPath(),MyStickersAdapter.selected_array.get(i),MyStickersAdapter.array_color.get(i),MyStickersAdapter.array_x.get(i),MyStickersAdapter.array_y.get(i));
        }
        Toast.makeText(getApplicationContext(), "Save In SD Card", Toast.LENGTH_SHORT).show();

        // Hands the saved File to SaveActivity under "Path"; FLAG_ACTIVITY_CLEAR_TOP closes the
        // activities above an existing SaveActivity instead of stacking another.
        Intent intent = new Intent(getApplicationContext(), SaveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Path", file);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * Uses only the first image in mSelectedImages, which is filled only when the activity was
     * opened with picked images rather than from the gallery.
     */
    private void setImagesFilter() {

        // Every thumbnail shows this one image, whichever piece is selected.
        String path = mSelectedImages.get(0).path;



        // Thumbnails scroll horizontally in a single row.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleViewImageFilter.setLayoutManager(layoutManager);
        bindDataToAdapter(path);

    }

    /**
     * Builds six thumbnails of the image, the original plus five photofilters presets, and shows
     * them in recycleViewImageFilter. The work is posted to a Handler on the calling thread, the
     * main thread here, so it runs after the current click finishes and still blocks the UI while
     * decoding and filtering.
     */
    private void bindDataToAdapter(final String pathImage) {
        final Context context = this.getApplication();
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Decodes at full size; only the scaled copy below is used.
                Bitmap thumbImage = BitmapFactory.decodeFile(pathImage);

                // Scaling to a fixed 640 by 640 stretches non-square images; passing false means
                // no bilinear filtering while scaling.
                Bitmap myBitmap = Bitmap.createScaledBitmap(thumbImage, 640, 640, false);

                ThumbnailItem t1 = new ThumbnailItem();
                ThumbnailItem t2 = new ThumbnailItem();
                ThumbnailItem t3 = new ThumbnailItem();
                ThumbnailItem t4 = new ThumbnailItem();
                ThumbnailItem t5 = new ThumbnailItem();
                ThumbnailItem t6 = new ThumbnailItem();
                // All six items share one bitmap; each filter is applied when processThumbs runs.
                t1.image = myBitmap;
                t2.image = myBitmap;
                t3.image = myBitmap;
                t4.image = myBitmap;
                t5.image = myBitmap;
                t6.image = myBitmap;

                // ThumbnailsManager keeps its list statically, so clearing it first stops
                // thumbnails from an earlier opening from piling up.
                ThumbnailsManager.clearThumbs();
                ThumbnailsManager.addThumb(t1); // Original Image

                t2.filter = SampleFilters.getStarLitFilter();
                ThumbnailsManager.addThumb(t2);

                t3.filter = SampleFilters.getBlueMessFilter();
                ThumbnailsManager.addThumb(t3);

                t4.filter = SampleFilters.getAweStruckVibeFilter();
                ThumbnailsManager.addThumb(t4);

                t5.filter = SampleFilters.getLimeStutterFilter();
                ThumbnailsManager.addThumb(t5);

                t6.filter = SampleFilters.getNightWhisperFilter();
                ThumbnailsManager.addThumb(t6);

                // Applies each item's filter and returns the finished thumbnails in the order they
                // were added.
                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);

                // Taps on a thumbnail call back into onThumbnailClick on this activity.
                ThumbnailsAdapter adapter = new ThumbnailsAdapter(thumbs, (ThumbnailCallback) activity);

                recycleViewImageFilter.setAdapter(adapter);
                adapter.notifyDataSetChanged();


            }
        });
    }

    /**
     * Decodes the first source image afresh on each tap, scales it to 640 by 640 as the thumbnails
     * were, filters it and puts the result into the selected piece. Because it starts from the
     * file each time, filters replace each other rather than stacking.
     */
    @Override
    public void onThumbnailClick(Filter filter) {


        Bitmap thumbImage = BitmapFactory.decodeFile(mSelectedImages.get(0).path);

        Bitmap myBitmap = Bitmap.createScaledBitmap(thumbImage, 640, 640, false);
      Bitmap  bitmap = filter.processFilter(myBitmap);
        mPuzzleView.replace(bitmap);

    }

    /**
     * The 23 colours here are in the same order as set_image's branches, so the position
     * BgFrameAdapter records, and saveImage stores, maps back to the same colour when the collage
     * is reopened.
     */
    private void setBgFrames() {
        List<ImageId> mBgColor = new ArrayList<>();
        mBgColor.add(new ImageId(R.color.color1));
        mBgColor.add(new ImageId(R.color.color2));
        mBgColor.add(new ImageId(R.color.color3));
        mBgColor.add(new ImageId(R.color.color4));
        mBgColor.add(new ImageId(R.color.color5));
        mBgColor.add(new ImageId(R.color.color6));
        mBgColor.add(new ImageId(R.color.color7));
        mBgColor.add(new ImageId(R.color.color8));
        mBgColor.add(new ImageId(R.color.color9));
        mBgColor.add(new ImageId(R.color.color10));
        mBgColor.add(new ImageId(R.color.color11));
        mBgColor.add(new ImageId(R.color.color12));
        mBgColor.add(new ImageId(R.color.color13));
        mBgColor.add(new ImageId(R.color.color14));
        mBgColor.add(new ImageId(R.color.color15));
        mBgColor.add(new ImageId(R.color.color16));
        mBgColor.add(new ImageId(R.color.color17));
        mBgColor.add(new ImageId(R.color.color18));
        mBgColor.add(new ImageId(R.color.color19));
        mBgColor.add(new ImageId(R.color.color20));
        mBgColor.add(new ImageId(R.color.color21));
        mBgColor.add(new ImageId(R.color.color22));
        mBgColor.add(new ImageId(R.color.color23));
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleViewFrame.setLayoutManager(layoutManager);
        // The adapter is given mPuzzleView so a tap can change the collage directly.
        BgFrameAdapter bgFrameAdapter = new BgFrameAdapter(this, mBgColor, mPuzzleView);
        recycleViewFrame.setAdapter(bgFrameAdapter);

    }
    /**
     * Returns the same 23 colours as the background strip, for StickerColorAdapter in addSticker.
     */
    private List<ImageId> setColorSticker() {
        List<ImageId> mBgColor = new ArrayList<>();
        mBgColor.add(new ImageId(R.color.color1));
        mBgColor.add(new ImageId(R.color.color2));
        mBgColor.add(new ImageId(R.color.color3));
        mBgColor.add(new ImageId(R.color.color4));
        mBgColor.add(new ImageId(R.color.color5));
        mBgColor.add(new ImageId(R.color.color6));
        mBgColor.add(new ImageId(R.color.color7));
        mBgColor.add(new ImageId(R.color.color8));
        mBgColor.add(new ImageId(R.color.color9));
        mBgColor.add(new ImageId(R.color.color10));
        mBgColor.add(new ImageId(R.color.color11));
        mBgColor.add(new ImageId(R.color.color12));
        mBgColor.add(new ImageId(R.color.color13));
        mBgColor.add(new ImageId(R.color.color14));
        mBgColor.add(new ImageId(R.color.color15));
        mBgColor.add(new ImageId(R.color.color16));
        mBgColor.add(new ImageId(R.color.color17));
        mBgColor.add(new ImageId(R.color.color18));
        mBgColor.add(new ImageId(R.color.color19));
        mBgColor.add(new ImageId(R.color.color20));
        mBgColor.add(new ImageId(R.color.color21));
        mBgColor.add(new ImageId(R.color.color22));
        mBgColor.add(new ImageId(R.color.color23));
        return mBgColor;
    }

    /**
     * Builds the sticker strip. A sticker's position in this 14-entry list is the id saved to the
     * database and looked up again in set_image, so the two lists must stay in step.
     */
    private void setStickers() {

        List<Integer> mStickers = new ArrayList<>();
        mStickers.add(R.drawable.hb1);
        mStickers.add(R.drawable.hb2);
        mStickers.add(R.drawable.hb3);
        mStickers.add(R.drawable.hb4);
        mStickers.add(R.drawable.hb5);
        mStickers.add(R.drawable.hb6);
        mStickers.add(R.drawable.hb7);
        mStickers.add(R.drawable.hb8);
        mStickers.add(R.drawable.hb9);
        mStickers.add(R.drawable.hb10);
        mStickers.add(R.drawable.hb11);
        mStickers.add(R.drawable.hb12);
        mStickers.add(R.drawable.hb13);
        mStickers.add(R.drawable.hb14);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleViewStickers.setLayoutManager(layoutManager);
        // Given revlayout so it can reach the sticker container; picks come back through
        // stickerItemLisner once the listener is set.
        MyStickersAdapter stickersAdapter = new MyStickersAdapter(mStickers, this,revlayout);
        stickersAdapter.setItemLisner(this);
        recycleViewStickers.setAdapter(stickersAdapter);


    }

    /**
     * Lists the 15 canvas shapes. Width and height are pixel sizes that set_image applies to
     * revlayout on reopen, and the order must match set_image's table.
     */
    private void setRatioFrame() {
        List<RatioId> mCardData = new ArrayList<>();
        mCardData.add(new RatioId(R.drawable.ratio_one, "1x1", 640, 640));
        mCardData.add(new RatioId(R.drawable.ratio_two, "1x2", 320, 640));
        mCardData.add(new RatioId(R.drawable.ratio_three, "2x1", 640, 320));
        mCardData.add(new RatioId(R.drawable.ratio_four, "4x6", 400, 640));
        mCardData.add(new RatioId(R.drawable.ratio_five, "6x4", 640, 400));
        mCardData.add(new RatioId(R.drawable.ratio_six, "3x4", 480, 640));
        mCardData.add(new RatioId(R.drawable.ratio_seven, "4x3", 640, 480));
        mCardData.add(new RatioId(R.drawable.ratio_eight, "5x7", 450, 640));
        mCardData.add(new RatioId(R.drawable.ratio_nine, "7x5", 640, 450));
        mCardData.add(new RatioId(R.drawable.ratio_ten, "8x10", 640, 540));
        mCardData.add(new RatioId(R.drawable.ratio_one_one, "10x8", 540, 640));
        mCardData.add(new RatioId(R.drawable.ratio_one_two, "9x16", 288, 640));
        mCardData.add(new RatioId(R.drawable.ratio_one_three, "16x9", 640, 288));
        mCardData.add(new RatioId(R.drawable.ratio_one_four, "FB Cover", 640, 224));
        mCardData.add(new RatioId(R.drawable.ratio_one_five, "Screen", 224, 640));
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleViewRatio.setLayoutManager(layoutManager);
        RatioFrameAdapter bgFrameAdapter = new RatioFrameAdapter(this, mCardData, mPuzzleView);
        recycleViewRatio.setAdapter(bgFrameAdapter);
    }

    /**
     * Fills the layout strip with every layout PuzzleLayoutHelper offers for total_size images,
     * drawn with inner and outer borders.
     */
    private void setLayoutFrames() {
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleViewLayout.setLayoutManager(layoutManager);

        PuzzleAdapter mPuzzleAdapter = new PuzzleAdapter(this, selected_images, null,null,null,null);
        mPuzzleAdapter.setNeedDrawBorder(true);
        mPuzzleAdapter.setNeedDrawOuterBorder(true);
        recycleViewLayout.setAdapter(mPuzzleAdapter);
        mPuzzleAdapter.refreshData(PuzzleLayoutHelper.getAllThemeLayout(total_size),null);
        mPuzzleAdapter.setOnItemClickListener(new PuzzleAdapter.OnItemClickListener() {
            // Choosing a layout stores its theme and piece count, so the next save records them,
            // then rebuilds the grid and reloads all images into it.
            @Override
            public void onItemClick(PuzzleLayout puzzleLayout, int themeId1) {

                themeId =themeId1;
                pieceSize =puzzleLayout.getBorderSize();
                mPuzzleLayout = PuzzleUtil.getPuzzleLayout(puzzleLayout.getBorderSize(),
                        themeId1);
                Log.e("PuzzleLayoutProcess",mPuzzleLayout.getBorderSize()+" & "+total_size);
                loadPhoto(mPuzzleLayout, selected_images);

            }
        });
    }
    /**
     * Returns true only if saving may go ahead now. On API 23 and above a missing permission
     * triggers a request with code 1 and returns false; the answer arrives in
     * onRequestPermissionsResult, which does not check the code.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted. Only a grant leads to saving,
        // the same save as the save button's.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The same save as the save button's, once the user has granted the permission.
            saveImage(getBitmapForImg());
        }

    }

    /**
     * Handles a result for request code 94. On RESULT_OK it takes the first entry of the "paths"
     * string list, decodes it with the same settings as the collage pieces and puts it into the
     * selected piece. Other codes and cancelled results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 94) {

            if (resultCode == RESULT_OK) {
                ArrayList<String> pathList = data.getStringArrayListExtra("paths");

                String path = pathList.get(0);
                // Unlike the pieces, this Target is not added to mTargets.
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        mPuzzleView.replace(bitmap);

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        Toast.makeText(getApplicationContext(), "Replace Failed!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                Picasso.with(this)
                        .load("file:///" + path)
                        .resize(mDeviceWidth, mDeviceWidth)
                        .centerInside()
                        .config(Bitmap.Config.RGB_565)
                        .into(target);

            }
        }

    }

    /**
     * Saves through PuzzleView.save into a new file from FileUtil.getNewFile in CollegeFrame, then
     * returns to HomeActivity on success. Unlike saveImage, it stores nothing in the database, and
     * stickers are not part of the puzzle view's output.
     */
    private void frameSave() {

        if (isStoragePermissionGranted()) {
            File file = FileUtil.getNewFile(this, "CollegeFrame");
            mPuzzleView.save(file, new PuzzleView.Callback() {
                @Override
                public void onSuccess() {
                    Toast.makeText(getApplicationContext(), "Save In SD Card", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                }

                @Override
                public void onFailed() {
                    Toast.makeText(getApplicationContext(), "Failed to Save", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    //Frame Layout & Child Execute/Return Method
    private void slideLayoutFalseCondition() {

        // Opens the layout panel. Save, back and the five main tabs are disabled first so no
        // second panel can start during the animation. The main strip flips out and is hidden at
        // 250 ms, the panel appears and the header flips out at 300 ms, and the header is hidden
        // at 550 ms. The flag is set at once, so a back press mid-animation already runs the
        // closing method.
        txtSave.setEnabled(false);
        imgBack.setEnabled(false);
        llTabLayout.setEnabled(false);
        llTabAdjust.setEnabled(false);
        llTabFrame.setEnabled(false);
        llTabRatio.setEnabled(false);
        llTabText.setEnabled(false);

        llTabMain.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_main_tab));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llTabMain.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        llTabLayoutClick.setVisibility(View.VISIBLE);
                        llTabLayoutClick.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_child_tab));

                        rlHeader.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_out_header));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rlHeader.setVisibility(View.GONE);
                            }
                        }, 250);

                    }
                }, 50);

            }
        }, 250);

        slideLayout = true;

    }

    /**
     * Closes the layout panel and re-enables the controls. The header is shown and flips in right
     * away, and llFrame runs its flip-in. The panel flips out and, after 250 ms, is hidden as the
     * main strip returns.
     */
    private void slideLayoutTrueCondition() {

        txtSave.setEnabled(true);
        imgBack.setEnabled(true);
        llTabLayout.setEnabled(true);
        llTabAdjust.setEnabled(true);
        llTabFrame.setEnabled(true);
        llTabRatio.setEnabled(true);
        llTabText.setEnabled(true);


        rlHeader.setVisibility(View.VISIBLE);
        rlHeader.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_header));

        llFrame.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_frame));

        llTabLayoutClick.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_child_main));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llTabLayoutClick.setVisibility(View.GONE);

                llTabMain.setVisibility(View.VISIBLE);
                llTabMain.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_tab_main));

            }
        }, 250);
        slideLayout = false;

    }

    //Frame Adjust & Child Execute/Return Method
    private void slideAdjustFalseCondition() {

        // Opens the border panel with the same 250 ms, 300 ms and 550 ms sequence as the layout
        // panel. The two seek bars inside act on mPuzzleView directly, so no commit is needed when
        // the panel closes.
        txtSave.setEnabled(false);
        imgBack.setEnabled(false);
        llTabLayout.setEnabled(false);
        llTabAdjust.setEnabled(false);
        llTabFrame.setEnabled(false);
        llTabRatio.setEnabled(false);
        llTabText.setEnabled(false);

        llTabMain.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_main_tab));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llTabMain.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        llTabAdjustClick.setVisibility(View.VISIBLE);
                        llTabAdjustClick.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_child_tab));

                        rlHeader.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_out_header));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rlHeader.setVisibility(View.GONE);
                            }
                        }, 250);

                    }
                }, 50);

            }
        }, 250);

        slideAdjust = true;

    }

    /**
     * Closes the border panel the same way the layout panel closes, leaving the chosen width and
     * rounding in place.
     */
    private void slideAdjustTrueCondition() {

        txtSave.setEnabled(true);
        imgBack.setEnabled(true);
        llTabLayout.setEnabled(true);
        llTabAdjust.setEnabled(true);
        llTabFrame.setEnabled(true);
        llTabRatio.setEnabled(true);
        llTabText.setEnabled(true);

        rlHeader.setVisibility(View.VISIBLE);
        rlHeader.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_header));

        llFrame.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_frame));

        llTabAdjustClick.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_child_main));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llTabAdjustClick.setVisibility(View.GONE);

                llTabMain.setVisibility(View.VISIBLE);
                llTabMain.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_tab_main));

            }
        }, 250);
        slideAdjust = false;

    }

    //Frame Color & Child Execute/Return Method
    private void slideColorFalseCondition() {

        // Opens the sticker colour panel with the same timing as the other tabs. It is reached
        // only from the StickerView colour callback in addSticker, which closes the sticker panel
        // first if it is open.
        txtSave.setEnabled(false);
        imgBack.setEnabled(false);
        llTabLayout.setEnabled(false);
        llTabAdjust.setEnabled(false);
        llTabFrame.setEnabled(false);
        llTabRatio.setEnabled(false);
        llTabText.setEnabled(false);

        llTabMain.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_main_tab));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llTabMain.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        llTabColorClick.setVisibility(View.VISIBLE);
                        llTabColorClick.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_child_tab));


                        rlHeader.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_out_header));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rlHeader.setVisibility(View.GONE);
                            }
                        }, 250);

                    }
                }, 50);

            }
        }, 250);

        slideColor = true;

    }

    /**
     * Closes the colour panel, but back onto the sticker panel rather than the main strip: after
     * 250 ms the sticker panel reappears and slideText is set. The header is set to GONE here and
     * kept hidden, as the sticker panel runs with it hidden.
     */
    private void slideColorTrueCondition() {

        txtSave.setEnabled(true);
        imgBack.setEnabled(true);
        llTabLayout.setEnabled(true);
        llTabAdjust.setEnabled(true);
        llTabFrame.setEnabled(true);
        llTabRatio.setEnabled(true);
        llTabText.setEnabled(true);

        rlHeader.setVisibility(View.GONE);
        rlHeader.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_header));

        llFrame.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_frame));

        llTabColorClick.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_child_main));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llTabColorClick.setVisibility(View.GONE);
                llTabTextClick.setVisibility(View.VISIBLE);
                llTabTextClick.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_tab_main));

            }
        }, 250);
        slideText = true;
        slideColor = false;
    }


    //Frame Frame & Child Execute/Return Method
    private void slideFrameFalseCondition() {

        // Opens the background colour panel with the same 250 ms, 300 ms and 550 ms sequence.
        txtSave.setEnabled(false);
        imgBack.setEnabled(false);
        llTabLayout.setEnabled(false);
        llTabAdjust.setEnabled(false);
        llTabFrame.setEnabled(false);
        llTabRatio.setEnabled(false);
        llTabText.setEnabled(false);

        llTabMain.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_main_tab));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llTabMain.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        llTabFrameClick.setVisibility(View.VISIBLE);
                        llTabFrameClick.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_child_tab));

                        rlHeader.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_out_header));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rlHeader.setVisibility(View.GONE);
                            }
                        }, 250);

                    }
                }, 50);

            }
        }, 250);

        slideFrame = true;

    }

    /**
     * Closes the background colour panel and returns to the main strip; the chosen colour stays in
     * BgFrameAdapter.selected_position for saving.
     */
    private void slideFrameTrueCondition() {

        txtSave.setEnabled(true);
        imgBack.setEnabled(true);
        llTabLayout.setEnabled(true);
        llTabAdjust.setEnabled(true);
        llTabFrame.setEnabled(true);
        llTabRatio.setEnabled(true);
        llTabText.setEnabled(true);

        rlHeader.setVisibility(View.VISIBLE);
        rlHeader.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_header));

        llFrame.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_frame));

        llTabFrameClick.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_child_main));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llTabFrameClick.setVisibility(View.GONE);

                llTabMain.setVisibility(View.VISIBLE);
                llTabMain.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_tab_main));

            }
        }, 250);

        slideFrame = false;

    }

    //Frame Ratio & Child Execute/Return Method
    private void slideRatioFalseCondition() {

        // Opens the ratio panel with the same sequence as the other tabs.
        txtSave.setEnabled(false);
        imgBack.setEnabled(false);
        llTabLayout.setEnabled(false);
        llTabAdjust.setEnabled(false);
        llTabFrame.setEnabled(false);
        llTabRatio.setEnabled(false);
        llTabText.setEnabled(false);

        llTabMain.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_main_tab));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llTabMain.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        llTabRatioClick.setVisibility(View.VISIBLE);
                        llTabRatioClick.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_child_tab));

                        rlHeader.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_out_header));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rlHeader.setVisibility(View.GONE);
                            }
                        }, 250);

                    }
                }, 50);

            }
        }, 250);

        slideRatio = true;

    }

    /**
     * Closes the ratio panel; the size the adapter applied and its position in RatioFrameAdapter
     * stay as chosen.
     */
    private void slideRatioTrueCondition() {

        txtSave.setEnabled(true);
        imgBack.setEnabled(true);
        llTabLayout.setEnabled(true);
        llTabAdjust.setEnabled(true);
        llTabFrame.setEnabled(true);
        llTabRatio.setEnabled(true);
        llTabText.setEnabled(true);

        rlHeader.setVisibility(View.VISIBLE);
        rlHeader.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_header));

        llFrame.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_frame));

        llTabRatioClick.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_child_main));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llTabRatioClick.setVisibility(View.GONE);

                llTabMain.setVisibility(View.VISIBLE);
                llTabMain.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_tab_main));

            }
        }, 250);

        slideRatio = false;

    }

    //Frame Text & Child Execute/Return Method
    private void slideTextFalseCondition() {

        // Opens the sticker panel with the same sequence as the other tabs.
        txtSave.setEnabled(false);
        imgBack.setEnabled(false);
        llTabLayout.setEnabled(false);
        llTabAdjust.setEnabled(false);
        llTabFrame.setEnabled(false);
        llTabRatio.setEnabled(false);
        llTabText.setEnabled(false);

        llTabMain.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_main_tab));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llTabMain.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        llTabTextClick.setVisibility(View.VISIBLE);
                        llTabTextClick.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_child_tab));

                        rlHeader.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_out_header));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rlHeader.setVisibility(View.GONE);
                            }
                        }, 250);

                    }
                }, 50);

            }
        }, 250);

        slideText = true;

    }

    /**
     * Closes the sticker panel and returns to the main strip; stickers already added stay in
     * revlayout.
     */
    private void slideTextTrueCondition() {

        txtSave.setEnabled(true);
        imgBack.setEnabled(true);
        llTabLayout.setEnabled(true);
        llTabAdjust.setEnabled(true);
        llTabFrame.setEnabled(true);
        llTabRatio.setEnabled(true);
        llTabText.setEnabled(true);

        rlHeader.setVisibility(View.VISIBLE);
        rlHeader.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_header));

        llFrame.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_frame));

        llTabTextClick.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_child_main));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llTabTextClick.setVisibility(View.GONE);

                llTabMain.setVisibility(View.VISIBLE);
                llTabMain.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_tab_main));

            }
        }, 250);

        slideText = false;

    }

    //Fun Image Click Frame Execute/Return Method
    private void slideClickFrameFalseCondition() {

        // Opens the per-piece tool panel, normally from a piece selection in intiView, with the
        // same disabling and 250 ms, 300 ms and 550 ms timing.
        txtSave.setEnabled(false);
        imgBack.setEnabled(false);
        llTabLayout.setEnabled(false);
        llTabAdjust.setEnabled(false);
        llTabFrame.setEnabled(false);
        llTabRatio.setEnabled(false);
        llTabText.setEnabled(false);

        llTabMain.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_main_tab));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llTabMain.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        llTabClickFrame.setVisibility(View.VISIBLE);
                        llTabClickFrame.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_child_tab));

                        rlHeader.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_out_header));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rlHeader.setVisibility(View.GONE);
                            }
                        }, 250);

                    }
                }, 50);

            }
        }, 250);

        slideClickFrame = true;

    }

    /**
     * Closes the per-piece panel and returns to the main strip. The piece stays selected in
     * PuzzleView; only the panel closes.
     */
    private void slideClickFrameTrueCondition() {

        txtSave.setEnabled(true);
        imgBack.setEnabled(true);
        llTabLayout.setEnabled(true);
        llTabAdjust.setEnabled(true);
        llTabFrame.setEnabled(true);
        llTabRatio.setEnabled(true);
        llTabText.setEnabled(true);

        rlHeader.setVisibility(View.VISIBLE);
        rlHeader.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_header));

        llFrame.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_frame));

        llTabClickFrame.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_child_main));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llTabClickFrame.setVisibility(View.GONE);

                llTabMain.setVisibility(View.VISIBLE);
                llTabMain.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_tab_main));

            }
        }, 250);

        slideClickFrame = false;

    }

    private void slideImageReplaceOpenFalseCondition() {

        // Only save and back are disabled here, because the main tabs are already disabled by the
        // per-piece panel this opens from.
        txtSave.setEnabled(false);
        imgBack.setEnabled(false);

        // The per-piece panel flips out and is hidden at 250 ms, and the replace grid appears 250
        // ms later.
        llTabClickFrame.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_main_tab));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llTabClickFrame.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        llClickChangeImageReplace.setVisibility(View.VISIBLE);
                        llClickChangeImageReplace.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_child_tab));

                    }
                }, 250);

            }
        }, 250);

        slideImageReplace = true;

    }

    private void slideImageReplaceOpenTrueCondition() {
        // Save and back stay disabled because this returns to the per-piece panel, which runs with
        // them off; closing that panel turns them back on.
        txtSave.setEnabled(false);
        imgBack.setEnabled(false);

        llClickChangeImageReplace.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_child_main));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llClickChangeImageReplace.setVisibility(View.GONE);

                llTabClickFrame.setVisibility(View.VISIBLE);
                llTabClickFrame.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_tab_main));

            }
        }, 250);

        slideImageReplace = false;
    }

    private void slideImageFilterOpenFalseCondition() {

        // Opens the filter panel from the per-piece panel with the same two 250 ms steps as the
        // replace panel; the thumbnails themselves are built by setImagesFilter.
        txtSave.setEnabled(false);
        imgBack.setEnabled(false);

        llTabClickFrame.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_main_tab));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llTabClickFrame.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        llClickChangeImageFilter.setVisibility(View.VISIBLE);
                        llClickChangeImageFilter.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_child_tab));

                    }
                }, 250);

            }
        }, 250);

        slideImageFilter = true;

    }

    private void slideImageFilterOpenTrueCondition() {
        // As with the replace panel, this returns to the per-piece panel, so save and back stay
        // disabled until that panel closes.
        txtSave.setEnabled(false);
        imgBack.setEnabled(false);

        llClickChangeImageFilter.startAnimation(AnimationUtils.loadAnimation(this, R.anim.flip_out_child_main));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llClickChangeImageFilter.setVisibility(View.GONE);

                llTabClickFrame.setVisibility(View.VISIBLE);
                llTabClickFrame.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_tab_main));

            }
        }, 250);

        slideImageFilter = false;
    }

    @Override
    public void stickerItemLisner(List<Integer> list, int x) {
        // A picked sticker is placed at (100, 100) inside revlayout with colour filter argument 0,
        // the same call set_image makes for saved stickers.
        MyaddSticker(ContextCompat.getDrawable(this,list.get(x)),0,100,100);
    }
    /**
     * Adds a StickerView-based sticker, first hiding the controls of every child tagged
     * "DraggableView". The listener works out the view's revlayout position as its viewList index
     * plus one.
     */
    public void addSticker(final Drawable image){

        for (int i=0;i<revlayout.getChildCount();i++){
            if (revlayout.getChildAt(i).getTag()== "DraggableView"){
                ((StickerView)revlayout.getChildAt(i)).setHideControls(true);
            }
        }
        final StickerView iv_sticker = new StickerView(this,6);
        iv_sticker.setImageDrawable(image);
        iv_sticker.setListener(new StickerView.clickInterface() {
            @Override
            public void setColor(StickerView view) {
                // When the sticker panel is open it is closed before the colour panel opens, since
                // both use the space below the canvas.
                if (slideText){slideTextTrueCondition();}
                if (!slideColor) {
                    slideColorFalseCondition();
                }
                RecyclerView.Adapter adapter = null;
                LinearLayoutManager layoutManager
                        = new LinearLayoutManager(FrameProcessPage.this, LinearLayoutManager.HORIZONTAL, false);
                recycleViewColor.setLayoutManager(layoutManager);
                // Adds one to the viewList index to get the child position; the adapter stays null
                // when no tagged child sits there, which leaves the colour strip empty.
                int p = viewList.indexOf(view)+1;
                for (int i=0;i<revlayout.getChildCount();i++){
                    if (revlayout.getChildAt(i).getTag()== "DraggableView"){
                        if (p==i){
                             adapter = new StickerColorAdapter(FrameProcessPage.this, setColorSticker(), StickerView.iv_main);
                        }
                    }
                }
                recycleViewColor.setAdapter(adapter);
            }

            @Override
            public void setRemove(StickerView view) {
                // Removes the view from both revlayout and viewList, so later index lookups stay
                // aligned.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    viewList.remove(view);
                }
                if (slideColor) {slideColorTrueCondition();}
            }

            @Override
            public void setDone(StickerView view) {
                view.setHideControls(true);
                if (slideColor) {slideColorTrueCondition();}
            }

            @Override
            public void setClick(StickerView view) {
                if (slideColor) {slideColorTrueCondition();}
                // Shows controls on this sticker's child position and hides them on every other
                // tagged child.
                int p = viewList.indexOf(view)+1;
                for (int i=0;i<revlayout.getChildCount();i++){
                    if (revlayout.getChildAt(i).getTag()== "DraggableView"){
                        if (p==i){
                            view.setHideControls(false);
                        }else {
                            ((StickerView)revlayout.getChildAt(i)).setHideControls(true);
                        }
                    }
                }
            }
        });
        revlayout.addView(iv_sticker);
        viewList.add(iv_sticker);
    }
    /**
     * Holds the StickerImageView most recently created by MyaddSticker; each listener receives its
     * own view as a parameter.
     */
    private StickerImageView iv_sticker;

    /**
     * Creates a StickerImageView at (x, y) pixels inside revlayout, with its handles shown and the
     * given colour filter. It is added to revlayout and viewList in the same step, so its viewList
     * index p is also its child index and p - 1 is its slot in MyStickersAdapter's static lists.
     * That index match holds only while every sticker is added and removed through this method and
     * its listener.
     */
    public void MyaddSticker(Drawable image, final int colorFilter, final int x, final int y){
        iv_sticker = new StickerImageView(this);
        iv_sticker.setControlItemsHidden(false);
        iv_sticker.setImageDrawable(image);
        iv_sticker.setX(x);
        iv_sticker.setY(y);
        iv_sticker.setImageColorFilter(colorFilter);
        revlayout.addView(iv_sticker);
        viewList.add(iv_sticker);
        iv_sticker.setListener(new MyStickerView.clickInterface() {
            @Override
            public void setColor(final MyStickerView view) {
                // p is captured when the dialog opens and used when the user presses ok.
                final int p = viewList.indexOf(view);
                Log.i(TAG, "setColor: "+p);

                // Colour is applied only on ok; onColorSelected and cancel do nothing, so browsing
                // the wheel leaves the sticker unchanged.
                ColorPickerDialogBuilder
                        .with(FrameProcessPage.this)
                        .setTitle("Choose color")
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                                // Starts at child 1 to skip the puzzle view. The chosen colour is
                                // stored at p - 1 and applied to child p, whose handles stay
                                // visible, while every other sticker's handles are hidden.
                                for (int i=1;i<revlayout.getChildCount();i++){
                                    if (p==i){
                                        MyStickersAdapter.array_color.set(i-1,selectedColor);

                                        ((StickerImageView)revlayout.getChildAt(i)).setControlItemsHidden(false);
                                        ((StickerImageView)revlayout.getChildAt(i)).setImageColorFilter(selectedColor);
                                    }else {
                                        ((StickerImageView)revlayout.getChildAt(i)).setControlItemsHidden(true);
                                    }
                                }
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
            }

            @Override
            public void setRemove(MyStickerView view) {
                // p - 1 is an int, so these calls remove by index and not by value. Removing child
                // 2 of 3 stickers drops list entry 1, and the former child 3 becomes child 2 with
                // entry 1, keeping all three structures aligned.
                int p = viewList.indexOf(view);
                Log.i(TAG, "setRemove: "+p);
                MyStickersAdapter.selected_array.remove(p-1);
                MyStickersAdapter.array_color.remove(p-1);
                MyStickersAdapter.array_x.remove(p-1);
                MyStickersAdapter.array_y.remove(p-1);
                if (view.getParent() != null) {
                    viewList.remove(view);
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }

            @Override
            public void setDone(MyStickerView view) {

                // Hides the handles of this sticker only; the others keep whatever state they
                // have.
                int p = viewList.indexOf(view);
                Log.i(TAG, "setDone: "+p);
                for (int i=1;i<revlayout.getChildCount();i++){

                    if (p==i){

                        ((StickerImageView)revlayout.getChildAt(i)).setControlItemsHidden(true);
                    }
                }
            }

            @Override
            public void setClick(MyStickerView view) {
                // Shows this sticker's handles, hides the rest, and records its position for
                // saving.
                int p = viewList.indexOf(view);
                Log.i(TAG, "setClick: "+p);

                for (int i=1;i<revlayout.getChildCount();i++){

                    if (p==i){


                        ((StickerImageView)revlayout.getChildAt(i)).setControlItemsHidden(false);

                        // The sticker's window position minus revlayout's gives its offset inside
                        // the canvas. A sticker at (300, 520) in a canvas at (0, 200) is stored as
                        // (300, 320), which set_image later passes to setX and setY. The position
                        // is recorded only on a click, so the saved offset is the one from the
                        // last click.
                        int[] location = new int[2];
                        revlayout.getChildAt(i).getLocationInWindow(location);
                        int mx = location[0];
                        int my =location[1];
                        Log.i(TAG, "sticker: x= "+mx+" y= "+my);

                        // Reuses the same two-element array, overwriting the sticker's coordinates
                        // after they have been copied into mx and my.
                        revlayout.getLocationInWindow(location);
                        int scaleX = location[0];
                        int scaleY =location[1];

                        Log.i(TAG, "relative: x= "+scaleX+" y= "+scaleY);

                        MyStickersAdapter.array_x.set(i-1,mx-scaleX);
                        MyStickersAdapter.array_y.set(i-1,my-scaleY);

                    }else {
                        ((StickerImageView)revlayout.getChildAt(i)).setControlItemsHidden(true);
                    }
                }
            }
        });
    }
}
