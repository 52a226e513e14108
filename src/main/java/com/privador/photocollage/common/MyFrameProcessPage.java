/*
 * Edits one photo laid under a frame overlay, using bottom panels for frame, padding, background
 * colour, aspect ratio and stickers, and saves the composed result as a JPEG with a database
 * record. onCreate either starts a new picture from intent extras or rebuilds a saved one from
 * MyDatabaseHelper rows. The static revlayout holds the picture: child 0 is the photo, child 1 the
 * frame, and stickers from child 2 on. viewList mirrors that order, and MyStickersAdapter's four
 * static lists hold sticker j's data at index j, so child j+2 matches list entry j. Static slide
 * flags record which panel is open.
 */
package com.privador.photocollage.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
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
import com.privador.photocollage.R;
import com.privador.photocollage.SaveActivity;
import com.privador.photocollage.StickerView;
import com.privador.photocollage.adapter.PhotoAdapterReplaceImage;
import com.privador.photocollage.constructor.ImageId;
import com.privador.photocollage.constructor.RatioId;
import com.privador.photocollage.filter.ThumbnailCallback;
import com.privador.photocollage.filter.ThumbnailItem;
import com.privador.photocollage.filter.ThumbnailsAdapter;
import com.privador.photocollage.filter.ThumbnailsManager;
import com.privador.photocollage.utils.FileUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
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
import java.util.Date;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Serves as the click listener for every tab and panel button, the filter-strip callback, and the
 * sticker picker's callback through stickerItemLisner, so one switch in onClick dispatches all
 * view clicks.
 */
public class MyFrameProcessPage extends AppCompatActivity implements View.OnClickListener, ThumbnailCallback, MyStickersAdapter.stickerInterface {
    /**
     * These views are static, so they are shared by every instance, and each intiView call points
     * them at the newest layout; the slide methods and the adapters read them through these
     * fields.
     */
    public static TextView txtSave;
    public static ImageView imgBack,frameView;
    public static RelativeLayout rlHeader;
    public static LinearLayout llTabMain, llFrame, llTabLayout, llTabLayoutClick, llTabAdjust, llTabAdjustClick, llTabFrame, llTabFrameClick, llTabColorClick,
            llTabRatio, llTabRatioClick, llTabText, llTabTextClick, llTabClickFrame,
            llClickChangeImageReplace,llClickChangeImageFilter;

    /**
     * Touch-gesture states for dragAndZoom: NONE between gestures, DRAG with one finger down, ZOOM
     * once a second finger lands far enough away.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    /**
     * Current gesture state; ACTION_UP or ACTION_POINTER_UP puts it back to NONE, so a move after
     * lifting a finger changes nothing.
     */
    int mode = NONE;
    /**
     * Where the single-finger drag began; each move translates by the offset from this point, not
     * from the previous move.
     */
    PointF start = new PointF();

    /**
     * Pivot for pinch zoom, set by midPoint when the second finger goes down and kept for the
     * whole pinch.
     */
    PointF mid = new PointF();
    /**
     * Mirrors revlayout's children in the same order (photo, frame, then stickers), so
     * viewList.indexOf(sticker) gives that sticker's child index in the sticker callbacks. Both
     * add_view and the restore branch of onCreate give it a fresh list before children are added.
     */
    public static List<View> viewList ;

    /**
     * Each flag is true while its panel is open. The open and close methods flip them, onClick
     * checks them so a repeated tap does nothing, and onBackPressed reads them in a fixed order;
     * slideClickFrame has no initializer and starts false like the rest.
     */
    public static boolean slideLayout = false,
            slideAdjust = false, slideFrame = false, slideColor = false,
            slideRatio = false, slideText = false, slideImageFilter = false,slideClickFrame,
            slideImageReplace = false;
    static {
        // The photofilters library runs its filters in this native library, so it is loaded when
        // the class loads, before bindDataToAdapter builds any filtered thumbnail.
        System.loadLibrary("NativeImageProcessor");
    }
    /**
     * Text labels that show the two seek bars' current progress values.
     */
    private TextView shadowHeight1, shadowHeight2;

    private ImageView imgBottomTabLayout, imgBottomTabColor;
    private ImageView imgBottomTabAdjust, imgBottomTabFrame, imgBottomTabRatio, imgBottomTabText,
            imgBottomTabClickFrame;
    private ImageView imgBottomTabClickImageReplace,imgBottomTabClickImageFilter;
    /**
     * The sticker view created most recently by add_view or addSticker; a new sticker replaces it
     * here each time.
     */
    public static StickerImageView iv_sticker;
    private SeekBarCompat shadowHeightBar1, shadowHeightBar2;
    private RecyclerView recycleViewLayout, recycleViewFrame, recycleViewImageReplce, recycleViewColor,
            recycleViewRatio, recycleViewStickers;
    public static RecyclerView recycleViewImageFilter;
    private PhotoAdapterReplaceImage mPhotoAdapter;
    private LinearLayout llClickRotateLeftRight, llClickRotateTopBottom, llClickRotation,
            llClickChangeImage,llClickFilter;
    private Activity activity;
    private int i;
    float scalediff;
    StickerView stickerView;
    /**
     * Screen width in pixels, read once in onCreate and used as the square target size when
     * onActivityResult loads a picked image.
     */
    private int mDeviceWidth=0;
    private String TAG=">>>>>";
    /**
     * Interstitial ad created in initiativeAdd and shown by showInterstitial after a successful
     * save.
     */
    private InterstitialAd mInterstitialAd;
    private float d = 0f;
    private float newRot = 0f;

    /**
     * requestWindowFeature has to run before super.onCreate and setContentView, because a window
     * feature can no longer be requested once content is set. revlayout is looked up before either
     * branch, because add_view and set_image both fill it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_frame_process_page);
        getSupportActionBar().hide();
        activity = MyFrameProcessPage.this;
        mDeviceWidth = getResources().getDisplayMetrics().widthPixels;
        revlayout = findViewById(R.id.revlayout);
        // frame_list is static, so without clear() every launch of this screen would append
        // another copy of the same drawable; after this it always holds exactly one entry.
        frame_list.clear();
        frame_list.add(R.drawable.arrow_bottom);
        // Starts loading the interstitial now, so it has time to finish before showInterstitial
        // runs at the end of saveImage.
        initiativeAdd();

        // The "where" extra picks the branch: "myAdapter" starts a new picture and any other value
        // restores a saved one. The extra must be present, because equals is called on it directly
        // and a null would throw.
        String value = getIntent().getStringExtra("where");
        // frameView is created before either branch, because add_view and set_image each add it as
        // child 1 of revlayout.
        frameView = new ImageView(this);
        // The static sticker lists are emptied first: a new picture starts with no stickers (so
        // add_view's sticker loop finds nothing from an earlier session), and a restored one
        // with just its own rows.
        MyStickersAdapter.selected_array.clear();
        MyStickersAdapter.array_color.clear();
        MyStickersAdapter.array_x.clear();
        MyStickersAdapter.array_y.clear();
        if (value.equals("myAdapter")) {
            // mSelectedImages must be set before intiView, because setLayoutFrames hands it to
            // MyAdapter.
            mSelectedImages = getIntent().getStringExtra("arrayImage");
            // This extra is a drawable resource id that add_view passes straight to
            // setImageResource, unlike the restore path, which looks a frame index up in
            // frame_list; it defaults to 0 when absent.
            int position = getIntent().getIntExtra("selectedFrame",0);
            intiView();
            // A new picture starts with no colour or ratio.
            MyBgFrameAdapter.selected_position = 1000;
            MyRatioFrameAdapter.selected_position = 1000;
            add_view(position,this,mSelectedImages);
        }else {
            // The restore path makes its own viewList here, because set_image adds views to it
            // without creating one the way add_view does.
            viewList = new ArrayList<>();
            String selec_image = getIntent().getStringExtra("photo");
            Log.i(">>>>", "selectedImage: "+selec_image);
            // getData returns the rows stored for a saved output path. Columns 2 to 5 are read in
            // the same order as insertData's last four arguments in saveImage: source photo path,
            // frame index, colour index and ratio index.
            MyDatabaseHelper helper = new MyDatabaseHelper(this);
            Cursor cursor = helper.getData(selec_image);
            Log.i(">>>>", "onCreate: "+cursor.getCount());
            // These defaults stay in place when no row matches: images stays null and frame,
            // colour and ratio stay 0, so set_image would then use frame_list's first entry and
            // color1.
            String images = null;
            int frame = 0;
            int mbg = 0;
            int mRatio = 0;
            // If several rows match, each one overwrites the previous values, so the last row
            // wins. The static adapter selections are set too, so a later save writes the same
            // values back.
            while (cursor.moveToNext()){
                images = cursor.getString(2);
                mSelectedImages = images;
                frame = cursor.getInt(3);
                MyAdapter.selected_frame = frame;
                mbg = cursor.getInt(4);
                MyBgFrameAdapter.selected_position = mbg;
                mRatio = cursor.getInt(5);
                MyRatioFrameAdapter.selected_position = mRatio;
            }
            cursor.close();
            // Sticker rows for the same saved path; columns 2 to 5 are read in insertSticker's
            // argument order: sticker index, colour, x and y.
            Cursor cursor1 = helper.getSticker(selec_image);
            Log.i(">>>>>", "onCreate: "+cursor1.getCount());
            // Empty arrays, not null ones, so set_image's length check skips the sticker loop when
            // nothing was saved.
            Integer[] selected_array = new Integer[0];
            Integer[] array_color = new Integer[0];
            Integer[] array_x = new Integer[0];
            Integer[] array_y = new Integer[0];
            // Each row goes to two places: the static adapter lists, which later saves and
            // removals edit, and the local arrays, which set_image uses to draw. Both are filled
            // in the same order, so index j means the same sticker in each.
            if (cursor1.getCount()!=0) {
                 selected_array = new Integer[cursor1.getCount()];
                 array_color = new Integer[cursor1.getCount()];
                 array_x = new Integer[cursor1.getCount()];
                 array_y = new Integer[cursor1.getCount()];
                int i=0;
                while (cursor1.moveToNext()){
                    MyStickersAdapter.selected_array.add(cursor1.getInt(2));
                    MyStickersAdapter.array_color.add(cursor1.getInt(3));
                    MyStickersAdapter.array_x.add(cursor1.getInt(4));
                    MyStickersAdapter.array_y.add(cursor1.getInt(5));
                    selected_array[i]=cursor1.getInt(2);
                    array_color[i]=cursor1.getInt(3);
                    array_x[i]=cursor1.getInt(4);
                    array_y[i]=cursor1.getInt(5);
                    i++;
                }
            }
            cursor1.close();
            helper.close();
            // intiView runs after the cursor loop so mSelectedImages already holds the restored
            // path when the adapters are built.
            intiView();
            set_image(images,frame,mbg,mRatio,selected_array,array_color,array_x,array_y);
        }
    }

    /**
     * Rebuilds a saved picture: it clears revlayout, adds the photo as child 0 and the frame as
     * child 1, applies the stored background colour and size, then replays each stored sticker
     * through addSticker so it gets its saved colour, position and listener.
     */
    private void set_image(String selec_image, int frame, int mbg, int mRatio, Integer[] selected_array, Integer[] array_color, Integer[] array_x, Integer[] array_y) {
        revlayout.removeAllViews();
        imageView = new PhotoView(MyFrameProcessPage.this);
        Picasso.with(this).load("file:///"+selec_image).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The photo is a square whose side is the image_width dimension, and FIT_XY stretches it
        // to fill that square whatever its aspect.
        imageView.setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.image_width), (int) getResources().getDimension(R.dimen.image_width)));
        revlayout.addView(imageView);

        // The stored frame value is an index into frame_list, not a resource id; with frame_list
        // holding one entry, only index 0 resolves.
        frameView.setImageResource(frame_list.get(frame));
        frameView.setScaleType(ImageView.ScaleType.FIT_XY);
        revlayout.addView(frameView);
        // Adding photo then frame keeps viewList in step with revlayout's children, so a sticker's
        // viewList index equals its child index in the callbacks.
        viewList.add(imageView);
        viewList.add(frameView);
        // 1000 means no colour was chosen, and the background is left alone. Values 0 to 22 map to
        // color1 to color23 in the order setBgFrames lists them; for example mbg 4 gives color5.
        // Any other value also leaves the background unchanged.
        if (mbg != 1000) {
            if (mbg == 0) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color1));
            } else if (mbg == 1) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color2));
            } else if (mbg == 2) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color3));
            } else if (mbg == 3) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color4));
            } else if (mbg == 4) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color5));
            } else if (mbg == 5) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color6));
            } else if (mbg == 6) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color7));
            } else if (mbg == 7) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color8));
            } else if (mbg == 8) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color9));
            } else if (mbg == 9) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color10));
            } else if (mbg == 10) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color11));
            } else if (mbg == 11) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color12));
            } else if (mbg == 12) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color13));
            } else if (mbg == 13) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color14));
            } else if (mbg == 14) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color15));
            } else if (mbg == 15) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color16));
            } else if (mbg == 16) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color17));
            } else if (mbg == 17) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color18));
            } else if (mbg == 18) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color19));
            }else if (mbg == 19) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color20));
            }else if (mbg == 20) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color21));
            }else if (mbg == 21) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color22));
            }else if (mbg == 22) {
                revlayout.setBackgroundColor(getResources().getColor(R.color.color23));
            }
        }

        // The ratio index selects from the same fifteen entries setRatioFrame builds, in the same
        // order, and the container is sized in pixels to that entry. For example, index 3 ("4x6")
        // gives 400 x 640. Values other than 1000 must be 0 to 14, or get() throws.
        if (mRatio != 1000) {
            List<RatioId> ratioIds = new ArrayList<>();
            ratioIds.add(new RatioId(R.drawable.ratio_one, "1x1", 640, 640));
            ratioIds.add(new RatioId(R.drawable.ratio_two, "1x2", 320, 640));
            ratioIds.add(new RatioId(R.drawable.ratio_three, "2x1", 640, 320));
            ratioIds.add(new RatioId(R.drawable.ratio_four, "4x6", 400, 640));
            ratioIds.add(new RatioId(R.drawable.ratio_five, "6x4", 640, 400));
            ratioIds.add(new RatioId(R.drawable.ratio_six, "3x4", 480, 640));
            ratioIds.add(new RatioId(R.drawable.ratio_seven, "4x3", 640, 480));
            ratioIds.add(new RatioId(R.drawable.ratio_eight, "5x7", 450, 640));
            ratioIds.add(new RatioId(R.drawable.ratio_nine, "7x5", 640, 450));
            ratioIds.add(new RatioId(R.drawable.ratio_ten, "8x10", 640, 540));
            ratioIds.add(new RatioId(R.drawable.ratio_one_one, "10x8", 540, 640));
            ratioIds.add(new RatioId(R.drawable.ratio_one_two, "9x16", 288, 640));
            ratioIds.add(new RatioId(R.drawable.ratio_one_three, "16x9", 640, 288));
            ratioIds.add(new RatioId(R.drawable.ratio_one_four, "FB Cover", 640, 224));
            ratioIds.add(new RatioId(R.drawable.ratio_one_five, "Screen", 224, 640));
            revlayout.setLayoutParams(new LinearLayout.LayoutParams(ratioIds.get(mRatio).getWidth(), ratioIds.get(mRatio).getHeight()));
        }

        // Sticker drawables in the same order as setStickers, because the stored sticker value is
        // an index into this list; for example, a stored 0 draws hb1.
        List<Integer> integers = new ArrayList<>();
        integers.add(R.drawable.hb1);
        integers.add(R.drawable.hb2);
        integers.add(R.drawable.hb3);
        integers.add(R.drawable.hb4);
        integers.add(R.drawable.hb5);
        integers.add(R.drawable.hb6);
        integers.add(R.drawable.hb7);
        integers.add(R.drawable.hb8);
        integers.add(R.drawable.hb9);
        integers.add(R.drawable.hb10);
        integers.add(R.drawable.hb11);
        integers.add(R.drawable.hb12);
        integers.add(R.drawable.hb13);
        integers.add(R.drawable.hb14);
        // addSticker appends each sticker as the next child and the next viewList entry, so stored
        // sticker j becomes child j+2, matching index j in the static lists that onCreate filled.
        if (selected_array.length > 0) {
            for (int i=0;i<selected_array.length;i++){
                addSticker(ContextCompat.getDrawable(this, integers.get(selected_array[i])), array_color[i], array_x[i], array_y[i]);
            }
        }
    }

    /**
     * The photo view and the composition container are static and shared across instances;
     * revlayout's drawing cache is what saveImage writes out.
     */
    public static PhotoView imageView;
    public static RelativeLayout revlayout;

    /**
     * Builds a new picture from a photo path and a frame drawable id. Stickers listed in
     * MyStickersAdapter.selected_array are drawn black at their default position, because no
     * stored coordinates are applied here.
     */
    public void add_view(int position,Activity context,String mSelectedImage) {
        // A fresh list, so indices start again at 0 for the photo, 1 for the frame and 2 for the
        // first sticker, in step with the emptied revlayout.
        viewList = new ArrayList<>();
        revlayout.removeAllViews();
        imageView = new PhotoView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(context).load("file:///"+mSelectedImage).into(imageView);
        // Uses this activity's resources for the size even though the views are built with the
        // passed context.
        imageView.setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.image_width), (int) getResources().getDimension(R.dimen.image_width)));
        revlayout.addView(imageView);

        frameView.setImageResource(position);
        frameView.setScaleType(ImageView.ScaleType.FIT_XY);
        revlayout.addView(frameView);
        viewList.add(imageView);
        viewList.add(frameView);

        List<Integer> integers = new ArrayList<>();
        integers.add(R.drawable.hb1);
        integers.add(R.drawable.hb2);
        integers.add(R.drawable.hb3);
        integers.add(R.drawable.hb4);
        integers.add(R.drawable.hb5);
        integers.add(R.drawable.hb6);
        integers.add(R.drawable.hb7);
        integers.add(R.drawable.hb8);
        integers.add(R.drawable.hb9);
        integers.add(R.drawable.hb10);
        integers.add(R.drawable.hb11);
        integers.add(R.drawable.hb12);
        integers.add(R.drawable.hb13);
        integers.add(R.drawable.hb14);
        // Each entry in selected_array is an index into the integers list above, so
        // selected_array.get(i) picks the drawable; each sticker is appended to revlayout and
        // viewList together to keep their indices equal.
        for (int i=0;i<MyStickersAdapter.selected_array.size();i++){
            Log.i(">>>", "add_view: "+MyStickersAdapter.selected_array.get(i));
            iv_sticker = new StickerImageView(context);
            iv_sticker.setControlItemsHidden(false);
            iv_sticker.setImageDrawable(ContextCompat.getDrawable(context, integers.get(MyStickersAdapter.selected_array.get(i))));
            iv_sticker.setImageColorFilter(Color.BLACK);
            revlayout.addView(iv_sticker);
            viewList.add(iv_sticker);
        }
        // The listener is attached only when this call created a sticker. Without the check,
        // iv_sticker could be null or a sticker from an earlier composition, because the field is
        // static.
        if (MyStickersAdapter.selected_array.size() > 0) {
            iv_sticker.setListener(new MyStickerView.clickInterface() {
                @Override
                public void setColor(MyStickerView img) {
                    // viewList.indexOf gives the sticker's child index in revlayout, because both
                    // list the photo and the frame first.
                    final int position = viewList.indexOf(img);
                    Log.i(TAG, "setColor: "+position);
                    ColorPickerDialogBuilder
                            .with(context)
                            .setTitle("Choose color")
                            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                            .density(12)
                            .setOnColorSelectedListener(new OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int selectedColor) {
                                }
                            })
                            .setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    // The loop starts at 2 to skip the photo and the frame. The
                                    // chosen sticker takes the colour and keeps its controls
                                    // shown, while every other sticker hides them; the colour is
                                    // stored at i-2, so child 2 updates list entry 0.
                                    for (int i=2;i<revlayout.getChildCount();i++) {
                                        if (position==i) {
                                            ((StickerImageView) revlayout.getChildAt(i)).setControlItemsHidden(false);
                                            ((StickerImageView) revlayout.getChildAt(i)).setImageColorFilter(selectedColor);
                                            MyStickersAdapter.array_color.set(i-2,selectedColor);
                                        }else {
                                            ((StickerImageView) revlayout.getChildAt(i)).setControlItemsHidden(true);
                                        }
                                    }
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {

                                }
                            })
                            .build()
                            .show();
                }

                @Override
                public void setRemove(MyStickerView img) {
                    // Child index minus 2 is the sticker's position in the static lists, and all
                    // four lists lose that entry together so they stay parallel and the same
                    // length.
                    int i = viewList.indexOf(img);
                    Log.i(TAG, "setRemove: "+i);
                    MyStickersAdapter.selected_array.remove(i-2);
                    MyStickersAdapter.array_color.remove(i-2);
                    MyStickersAdapter.array_x.remove(i-2);
                    MyStickersAdapter.array_y.remove(i-2);
                    // The view leaves viewList and revlayout in the same step, so later stickers
                    // shift down by one in both. For example, after child 3 is removed, the old
                    // child 4 is index 3 in each, still matching its list entry 1.
                    if (img.getParent() != null) {
                        viewList.remove(img);
                        ((ViewGroup) img.getParent()).removeView(img);
                    }
                }

                @Override
                public void setDone(MyStickerView mStickerView) {
                    // Hides the controls only on the sticker that reported done and leaves the
                    // other stickers as they are.
                    final int position = viewList.indexOf(mStickerView);
                    Log.i(TAG, "setDone: "+position);
                    for (int i=2;i<revlayout.getChildCount();i++) {
                        if (position==i) {
                            ((StickerImageView) revlayout.getChildAt(i)).setControlItemsHidden(true);
                        }
                    }
                }

                @Override
                public void setClick(MyStickerView mStickerView) {
                    // Shows controls on the tapped sticker and hides them on every other sticker,
                    // so at most one sticker shows its handles after a tap.
                    final int position = viewList.indexOf(mStickerView);
                    Log.i(TAG, "setClick: "+position);
                    for (int i=2;i<revlayout.getChildCount();i++){
                        if (position==i) {
                            ((StickerImageView) revlayout.getChildAt(i)).setControlItemsHidden(false);
                        }else {
                            ((StickerImageView) revlayout.getChildAt(i)).setControlItemsHidden(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Back closes the first open panel in this order and leaves the screen only when none is open.
     * The replace and filter panels are checked before slideClickFrame, so a nested panel closes
     * back to the click-frame panel first.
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
        }else if (slideImageReplace) {
            slideImageReplaceOpenTrueCondition();
        }else if (slideImageFilter) {
            slideImageFilterOpenTrueCondition();
        }else if (slideClickFrame) {
            slideClickFrameTrueCondition();
        } else {
            super.onBackPressed();
            // The transition is set right after finishing, so the screen slides out to the right.
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }
    }

    /**
     * Opens the layout panel. Save, back and the main tabs are disabled so nothing else starts
     * during the animation. The main tabs flip out and hide after 250 ms, the child panel flips in
     * 50 ms later while the header flips out, and the header hides after another 250 ms, about 550
     * ms in all.
     */
    private void slideLayoutFalseCondition() {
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

        // The flag is set at once, not when the animation ends, so a second tap on the tab during
        // the animation fails onClick's !slideLayout check.
        slideLayout = true;
    }

    /**
     * Closes the layout panel: controls are enabled again, the header is shown at once and flips
     * in, and the child panel flips out and is replaced by the main tabs after 250 ms.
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

    /**
     * Same opening sequence and timings as the layout panel, for the adjust panel that holds the
     * two seek bars.
     */
    private void slideAdjustFalseCondition() {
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
     * Same closing sequence as the layout panel, returning from the adjust panel to the main tabs.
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

    /**
     * Same opening sequence, for the colour panel; it sets slideColor, which only the
     * img_bottom_tab_color case in onClick checks.
     */
    private void slideColorFalseCondition() {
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
     * Closing the colour panel leads to the sticker and text panel, not the main tabs, so
     * slideText is set true here and the next back press or text close button goes on to the main
     * tabs.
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

    /**
     * Same opening sequence, for the frame panel that holds the background-colour strip from
     * setBgFrames.
     */
    private void slideFrameFalseCondition() {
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
     * Same closing sequence, returning from the frame panel to the main tabs.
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

    /**
     * Same opening sequence, for the ratio panel that holds the strip from setRatioFrame.
     */
    private void slideRatioFalseCondition() {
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
     * Same closing sequence, returning from the ratio panel to the main tabs.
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

    /**
     * Same opening sequence, for the text panel that holds the sticker strip from setStickers.
     */
    private void slideTextFalseCondition() {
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
     * Same closing sequence, returning from the text panel to the main tabs.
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

    /**
     * Same opening sequence, for the panel whose close button is img_bottom_tab_click_frame; the
     * replace and filter panels open from it and return to it.
     */
    private void slideClickFrameFalseCondition() {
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
     * Same closing sequence, returning from the click-frame panel to the main tabs; this is where
     * save and back are enabled again after the nested panels.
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

    /**
     * Swaps the click-frame panel for the replace-image panel, with two 250 ms delays. The header
     * and main tabs are not touched, because they are already hidden while the click-frame panel
     * shows.
     */
    private void slideImageReplaceOpenFalseCondition() {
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
                        llClickChangeImageReplace.setVisibility(View.VISIBLE);
                        llClickChangeImageReplace.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip_in_child_tab));

                    }
                }, 250);
            }
        }, 250);
        slideImageReplace = true;
    }

    /**
     * Returns to the click-frame panel. Save and back stay disabled because that panel is still
     * open; slideClickFrameTrueCondition enables them again.
     */
    private void slideImageReplaceOpenTrueCondition() {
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

    /**
     * Same swap as the replace panel, but showing the filter panel that holds the thumbnails from
     * bindDataToAdapter.
     */
    private void slideImageFilterOpenFalseCondition() {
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

    /**
     * Returns from the filter panel to the click-frame panel and leaves save and back disabled,
     * for the same reason as the replace panel.
     */
    private void slideImageFilterOpenTrueCondition() {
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

    /**
     * Frame drawables passed to MyAdapter; set_image indexes it with the stored frame number.
     * onCreate rebuilds it each time because it is static.
     */
    public static ArrayList<Integer> frame_list = new ArrayList<>();

    /**
     * Called by MyStickersAdapter when a sticker is picked. The sticker is added with colour value
     * 0 at (100, 100) pixels from the container's top-left, through addSticker like restored
     * stickers.
     */
    @Override
    public void stickerItemLisner(List<Integer> listSticker, int position) {
        addSticker(ContextCompat.getDrawable(this, listSticker.get(position)), 0, 100, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Binds every view and builds the four strips. It must run after setContentView and after
     * revlayout is found, because the adapters receive revlayout; setLayoutFrames also reads
     * mSelectedImages, so callers set that first.
     */
    private void intiView() {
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
        llClickRotateLeftRight = findViewById(R.id.ll_click_rotate_left_right);
        llClickRotateTopBottom = findViewById(R.id.ll_click_rotate_top_bottom);
        llClickRotation = findViewById(R.id.ll_click_rotation);
        llClickChangeImage = findViewById(R.id.ll_click_change_image);
        llClickFilter = findViewById(R.id.ll_click_filter);
        // The filter button starts hidden, so the filter panel cannot be opened until something
        // makes it visible again, although its click listener is still set below.
        llClickFilter.setVisibility(View.GONE);
        llClickChangeImageReplace = findViewById(R.id.ll_tab_click_replace_image);
        recycleViewImageReplce = findViewById(R.id.photo_list);
        imgBottomTabClickImageReplace = findViewById(R.id.img_bottom_tab_image_replace);
        llClickChangeImageFilter = findViewById(R.id.ll_tab_click_filter_image);
        recycleViewImageFilter = findViewById(R.id.recycler_filter_image);
        imgBottomTabClickImageFilter = findViewById(R.id.img_bottom_tab_filter_replace);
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
        // Padding goes up by one pixel per step on every side of the container, starting from 5.
        // For example, progress 20 gives a 25-pixel inset that the children are laid out inside.
        shadowHeightBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowHeight1.setText("" + progress);
                revlayout.setPadding(5+progress,5+progress, 5+progress, 5+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The second seek bar only updates its label and changes nothing in the picture.
        shadowHeightBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowHeight2.setText("" + progress);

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
    }

    /**
     * Runs each time the change-image panel opens, so it makes a new single-pick adapter and
     * rescans the gallery. The scan runs on GetAllPhotoTask's background thread, and onPostExecute
     * hands the results to the adapter on the main thread.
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

        mPhotoAdapter.setOnPhotoSelectedListener(new PhotoAdapterReplaceImage.OnPhotoSelectedListener() {
            @Override
            public void onPhotoSelected(Photo photo, int totalCount) {
                // inSampleSize 4 decodes at a quarter of the width and height; for example, a 4000
                // x 3000 photo decodes to 1000 x 750.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                BitmapFactory.decodeFile(photo.getPath(), options);
            }
        });
        recycleViewImageReplce.setAdapter(mPhotoAdapter);
    }

    /**
     * Open cases run only when their flag is false and close cases only when it is true, so taps
     * during an animation or on an already open panel do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab_layout:
                if (!slideLayout)
                    slideLayoutFalseCondition();
                break;
            case R.id.img_bottom_tab_layout:
                if (slideLayout)
                    slideLayoutTrueCondition();
                break;
            case R.id.ll_tab_adjust:
                if (!slideAdjust)
                    slideAdjustFalseCondition();
                break;
            case R.id.img_bottom_tab_adjust:
                if (slideAdjust)
                    slideAdjustTrueCondition();
                break;

            case R.id.ll_tab_frame:
                if (!slideFrame)
                    slideFrameFalseCondition();
                break;
            case R.id.img_bottom_tab_frame:
                if (slideFrame)
                    slideFrameTrueCondition();
                break;

            case R.id.img_bottom_tab_color:
                if (slideColor)
                    slideColorTrueCondition();
                break;
            case R.id.ll_tab_ratio:
                if (!slideRatio)
                    slideRatioFalseCondition();
                break;
            case R.id.img_bottom_tab_ratio:
                if (slideRatio)
                    slideRatioTrueCondition();
                break;
            case R.id.ll_tab_text:
                if (!slideText)
                    slideTextFalseCondition();
                break;
            case R.id.img_bottom_tab_text:
                if (slideText)
                    slideTextTrueCondition();
                break;

            case R.id.img_bottom_tab_click_frame:
                if (slideClickFrame)
                    slideClickFrameTrueCondition();
                break;

            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.ll_click_rotate_left_right:
                break;
            case R.id.ll_click_rotate_top_bottom:
                break;
            case R.id.ll_click_rotation:
                break;
            case R.id.ll_click_change_image:
                if (!slideImageReplace) {
                    slideImageReplaceOpenFalseCondition();
                    loadReplaceImagesPhoto();
                }
                break;
            case R.id.ll_click_filter:
                if (!slideImageFilter) {
                    slideImageFilterOpenFalseCondition();
                    setImagesFilter();
                }
                break;
            case R.id.img_bottom_tab_image_replace:
                if (slideImageReplace) {
                    slideImageReplaceOpenTrueCondition();
                }
                break;
            case R.id.img_bottom_tab_filter_replace:
                if (slideImageFilter) {
                    slideImageFilterOpenTrueCondition();
                }
                break;
            case R.id.txt_save:
                // When the permission is missing, this tap only shows the request;
                // onRequestPermissionsResult does not save, so the user has to tap save again
                // after granting it.
                if (isStoragePermissionGranted()){
                saveImage(getBitmapForImg());
                }
                break;
        }

    }

    /**
     * Returns the view's top-left corner in screen coordinates, as a two-element array of x and y.
     */
    private int[] getViewLocations(View img) {
        int[] location = new int[2];
        img.getLocationOnScreen(location);

        return location;
    }

    /**
     * Hides the controls on each child from index 2 so handles are not drawn into the saved image;
     * the casts require every child after the photo and the frame to be a StickerImageView.
     */
    public Bitmap getBitmapForImg() {

        Log.e("TAG", "getBitmapForImg: " + revlayout.getChildCount());
        for (int i=2;i<revlayout.getChildCount();i++) {
            ((StickerImageView)revlayout.getChildAt(i)).setControlItemsHidden(true);
        }
        // The bitmap returned is the view's own drawing cache, read straight from revlayout.
        revlayout.setDrawingCacheEnabled(true);
        revlayout.buildDrawingCache();
        return revlayout.getDrawingCache();
    }

    /**
     * Writes the picture to a CollegeFrame folder under external storage, records it in the
     * database, opens SaveActivity and then offers the interstitial. Database work happens only
     * after the JPEG is written, so a failed write leaves no record.
     */
    private void saveImage(Bitmap bitmap) {
        String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(extStorageDirectory + "/CollegeFrame");
        file.mkdirs();

        // The name has second resolution, so only two saves in the same second produce the same
        // file name, and the older file is deleted first.
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        String sdImages = "Image-" + timeStamp + ".jpg";
        File imgFile = new File(file, sdImages);
        if (imgFile.exists()) {
            imgFile.delete();
        }
        // A write failure is shown, and nothing is recorded.
        try (FileOutputStream outStream = new FileOutputStream(imgFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream)) throw new IOException("JPEG not written");
            outStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed to Save", Toast.LENGTH_SHORT).show();
            return;
        }
        // insertData stores the output path with the source photo and the three adapter
        // selections, the same values onCreate's restore branch reads back in columns 2 to 5.
        MyDatabaseHelper helper = new MyDatabaseHelper(this);
        helper.insertCheck(imgFile.getAbsolutePath(),"one");
        long i = helper.insertData(imgFile.getAbsolutePath(), mSelectedImages, MyAdapter.selected_frame, MyBgFrameAdapter.selected_position, MyRatioFrameAdapter.selected_position);
        if (i>0){
            Log.i(">>>>", "Data Inserted: ");
        }else {
            Log.i(">>>>", "Data not Inserted: ");
        }
        // One sticker row for each entry in the parallel lists. imgFile was built from an absolute
        // directory, so getPath here gives the same string as getAbsolutePath above and the rows
        // share one key.
        for (int j=0;j<MyStickersAdapter.selected_array.size();j++){
            helper.insertSticker(imgFile.getPath(),MyStickersAdapter.selected_array.get(j),MyStickersAdapter.array_color.get(j),MyStickersAdapter.array_x.get(j),MyStickersAdapter.array_y.get(j));
        }
        Log.i(">>>>", "saveImage: "+imgFile.getAbsolutePath());
        Toast.makeText(getApplicationContext(), "Save In SD Card", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(getApplicationContext(), SaveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The File is passed as a Serializable extra; FLAG_ACTIVITY_CLEAR_TOP removes activities
        // above an existing SaveActivity instance if one is already on the stack.
        intent.putExtra("Path", imgFile);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        showInterstitial();
    }

    /**
     * Builds the filter strip for the current photo path in mSelectedImages.
     */
    private void setImagesFilter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false);
        recycleViewImageFilter.setLayoutManager(linearLayoutManager);
        bindDataToAdapter(mSelectedImages);
    }

    /**
     * The work is posted to a Handler created on the main thread, so it runs there after the
     * current click finishes, not on a background thread.
     */
    private void bindDataToAdapter(final String pathImage) {
        final Context context = this.getApplication();
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The full file is decoded and then stretched to exactly 640 x 640, ignoring
                // aspect; for example, a 4000 x 3000 photo becomes a square thumbnail source.
                Bitmap thumbImage = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(pathImage), 640, 640, false);
                // All six items share one bitmap; the first has no filter and so stands for the
                // unedited photo.
                ThumbnailItem t1 = new ThumbnailItem();
                ThumbnailItem t2 = new ThumbnailItem();
                ThumbnailItem t3 = new ThumbnailItem();
                ThumbnailItem t4 = new ThumbnailItem();
                ThumbnailItem t5 = new ThumbnailItem();
                ThumbnailItem t6 = new ThumbnailItem();
                t1.image = thumbImage;
                t2.image = thumbImage;
                t3.image = thumbImage;
                t4.image = thumbImage;
                t5.image = thumbImage;
                t6.image = thumbImage;
                // The thumbs are cleared first so each call starts from an empty set and opening
                // the panel again does not add a second row of the same filters.
                ThumbnailsManager.clearThumbs();
                ThumbnailsManager.addThumb(t1); // Original Image
                // Creating filter thumbnails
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

                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);
                // activity was set to this activity in onCreate, and the class implements
                // ThumbnailCallback, so the cast holds.
                ThumbnailsAdapter adapter = new ThumbnailsAdapter(thumbs, (ThumbnailCallback) activity);
                recycleViewImageFilter.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onThumbnailClick(Filter filter) {

    }

    /**
     * Twenty-three colours whose order set_image's colour chain relies on: list index n is
     * color(n+1). The adapter receives revlayout, so a pick can recolour the container directly.
     */
    private void setBgFrames() {
        List<ImageId> imageIds = new ArrayList<>();
        imageIds.add(new ImageId(R.color.color1));
        imageIds.add(new ImageId(R.color.color2));
        imageIds.add(new ImageId(R.color.color3));
        imageIds.add(new ImageId(R.color.color4));
        imageIds.add(new ImageId(R.color.color5));
        imageIds.add(new ImageId(R.color.color6));
        imageIds.add(new ImageId(R.color.color7));
        imageIds.add(new ImageId(R.color.color8));
        imageIds.add(new ImageId(R.color.color9));
        imageIds.add(new ImageId(R.color.color10));
        imageIds.add(new ImageId(R.color.color11));
        imageIds.add(new ImageId(R.color.color12));
        imageIds.add(new ImageId(R.color.color13));
        imageIds.add(new ImageId(R.color.color14));
        imageIds.add(new ImageId(R.color.color15));
        imageIds.add(new ImageId(R.color.color16));
        imageIds.add(new ImageId(R.color.color17));
        imageIds.add(new ImageId(R.color.color18));
        imageIds.add(new ImageId(R.color.color19));
        imageIds.add(new ImageId(R.color.color20));
        imageIds.add(new ImageId(R.color.color21));
        imageIds.add(new ImageId(R.color.color22));
        imageIds.add(new ImageId(R.color.color23));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyFrameProcessPage.this, LinearLayoutManager.HORIZONTAL, false);
        recycleViewFrame.setLayoutManager(linearLayoutManager);
        MyBgFrameAdapter adapter = new MyBgFrameAdapter(MyFrameProcessPage.this, imageIds, revlayout);
        recycleViewFrame.setAdapter(adapter);
    }

    /**
     * Builds the same twenty-three colours, in the same order, as setBgFrames.
     */
    private List<ImageId> setColorSticker() {
        List<ImageId> colors = new ArrayList<>();
        colors.add(new ImageId(R.color.color1));
        colors.add(new ImageId(R.color.color2));
        colors.add(new ImageId(R.color.color3));
        colors.add(new ImageId(R.color.color4));
        colors.add(new ImageId(R.color.color5));
        colors.add(new ImageId(R.color.color6));
        colors.add(new ImageId(R.color.color7));
        colors.add(new ImageId(R.color.color8));
        colors.add(new ImageId(R.color.color9));
        colors.add(new ImageId(R.color.color10));
        colors.add(new ImageId(R.color.color11));
        colors.add(new ImageId(R.color.color12));
        colors.add(new ImageId(R.color.color13));
        colors.add(new ImageId(R.color.color14));
        colors.add(new ImageId(R.color.color15));
        colors.add(new ImageId(R.color.color16));
        colors.add(new ImageId(R.color.color17));
        colors.add(new ImageId(R.color.color18));
        colors.add(new ImageId(R.color.color19));
        colors.add(new ImageId(R.color.color20));
        colors.add(new ImageId(R.color.color21));
        colors.add(new ImageId(R.color.color22));
        colors.add(new ImageId(R.color.color23));
        return colors;
    }

    /**
     * Fourteen sticker drawables in the same order as the lists in set_image and add_view, because
     * stored sticker values are indices into this order. Registering this activity as item
     * listener routes picks to stickerItemLisner.
     */
    private void setStickers() {
        List<Integer> stickers = new ArrayList<>();
        stickers.add(R.drawable.hb1);
        stickers.add(R.drawable.hb2);
        stickers.add(R.drawable.hb3);
        stickers.add(R.drawable.hb4);
        stickers.add(R.drawable.hb5);
        stickers.add(R.drawable.hb6);
        stickers.add(R.drawable.hb7);
        stickers.add(R.drawable.hb8);
        stickers.add(R.drawable.hb9);
        stickers.add(R.drawable.hb10);
        stickers.add(R.drawable.hb11);
        stickers.add(R.drawable.hb12);
        stickers.add(R.drawable.hb13);
        stickers.add(R.drawable.hb14);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyFrameProcessPage.this, LinearLayoutManager.HORIZONTAL, false);
        recycleViewStickers.setLayoutManager(linearLayoutManager);
        MyStickersAdapter adapter = new MyStickersAdapter(stickers, MyFrameProcessPage.this, revlayout);
        adapter.setItemLisner(MyFrameProcessPage.this);
        recycleViewStickers.setAdapter(adapter);
    }

    /**
     * Fifteen sizes in the order set_image copies; MyRatioFrameAdapter.selected_position is saved
     * as an index into this order and reused there, so both lists must change together.
     */
    private void setRatioFrame() {
        List<RatioId> imageIds = new ArrayList<>();
        imageIds.add(new RatioId(R.drawable.ratio_one, "1x1", 640, 640));
        imageIds.add(new RatioId(R.drawable.ratio_two, "1x2", 320, 640));
        imageIds.add(new RatioId(R.drawable.ratio_three, "2x1", 640, 320));
        imageIds.add(new RatioId(R.drawable.ratio_four, "4x6", 400, 640));
        imageIds.add(new RatioId(R.drawable.ratio_five, "6x4", 640, 400));
        imageIds.add(new RatioId(R.drawable.ratio_six, "3x4", 480, 640));
        imageIds.add(new RatioId(R.drawable.ratio_seven, "4x3", 640, 480));
        imageIds.add(new RatioId(R.drawable.ratio_eight, "5x7", 450, 640));
        imageIds.add(new RatioId(R.drawable.ratio_nine, "7x5", 640, 450));
        imageIds.add(new RatioId(R.drawable.ratio_ten, "8x10", 640, 540));
        imageIds.add(new RatioId(R.drawable.ratio_one_one, "10x8", 540, 640));
        imageIds.add(new RatioId(R.drawable.ratio_one_two, "9x16", 288, 640));
        imageIds.add(new RatioId(R.drawable.ratio_one_three, "16x9", 640, 288));
        imageIds.add(new RatioId(R.drawable.ratio_one_four, "FB Cover", 640, 224));
        imageIds.add(new RatioId(R.drawable.ratio_one_five, "Screen", 224, 640));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyFrameProcessPage.this, LinearLayoutManager.HORIZONTAL, false);
        recycleViewRatio.setLayoutManager(linearLayoutManager);
        MyRatioFrameAdapter adapter = new MyRatioFrameAdapter(MyFrameProcessPage.this, imageIds, revlayout);
        recycleViewRatio.setAdapter(adapter);
    }

    /**
     * MyAdapter gets the frame list and the current photo path; the four nulls and false are
     * passed exactly as shown.
     */
    private void setLayoutFrames() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyFrameProcessPage.this, LinearLayoutManager.HORIZONTAL, false);
        recycleViewLayout.setLayoutManager(linearLayoutManager);
        MyAdapter adapter = new MyAdapter(MyFrameProcessPage.this,frame_list,mSelectedImages,null,null,null,null,false);
        recycleViewLayout.setAdapter(adapter);
    }
    /**
     * Path of the current source photo. It is static, set before intiView, and read by
     * setLayoutFrames, setImagesFilter and saveImage.
     */
    public static String mSelectedImages;

    /**
     * From API 23 on, write access is checked at run time. When it is missing, the request is
     * started with code 1 and false is returned at once, because the answer arrives later in
     * onRequestPermissionsResult.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }
    /**
     * Any request code is handled the same way. On a grant it only calls FileUtil.getNewFile with
     * the same folder name saveImage writes to; no save happens here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the result arrays are empty when the request was interrupted
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            FileUtil.getNewFile(MyFrameProcessPage.this,"CollegeFrame");
        }
    }
    /**
     * Handles request code 94 with RESULT_OK by loading the first path of the "paths" list. The
     * image is resized to a square of the screen width, scaled to fit inside it, and decoded as
     * RGB_565, which takes two bytes per pixel instead of four.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 94 && resultCode == RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("paths");
            String imagePath = paths.get(0);
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Toast.makeText(getApplicationContext(), "Replace Failed!", Toast.LENGTH_SHORT).show();

                }
            };
            Picasso.with(this).load("file:///" + imagePath).resize(mDeviceWidth, mDeviceWidth).centerInside().config(Bitmap.Config.RGB_565).into(target);
        }
    }

    /**
     * Adds up left offsets through each parent until the view whose parent is the root. For
     * example, a view at left 10 inside a parent at left 30 that sits in the root gives 40.
     */
    private int getRelativeLeft(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

    /**
     * Same walk as getRelativeLeft, adding top offsets instead; for example, tops of 15 and 45
     * give 60.
     */
    private int getRelativeTop(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    /**
     * Adds one sticker with its own listener. Adding the view to revlayout and viewList in the
     * same step keeps its viewList index equal to its child index, which the callbacks below
     * subtract 2 from to reach the static lists.
     */
    public void addSticker(Drawable drawable, Integer color, Integer x, Integer y) {
        iv_sticker = new StickerImageView(this);
        iv_sticker.setControlItemsHidden(false);
        iv_sticker.setImageDrawable(drawable);
        iv_sticker.setImageColorFilter(color);
        // setX and setY place the sticker relative to revlayout's left and top, the same frame of
        // reference setClick uses when it stores positions.
        iv_sticker.setX(x);
        iv_sticker.setY(y);
        revlayout.addView(iv_sticker);
        viewList.add(iv_sticker);
        iv_sticker.setListener(new MyStickerView.clickInterface() {
            @Override
            public void setColor(MyStickerView sticker) {
                final int position = viewList.indexOf(sticker);
                Log.i(TAG, "setColor: "+position);
                ColorPickerDialogBuilder
                        .with(MyFrameProcessPage.this)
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
                                // The loop starts at 2 to skip the photo and the frame; the colour
                                // is stored at i-2 before it is drawn, so list entry 0 belongs to
                                // child 2.
                                for (int i=2;i<revlayout.getChildCount();i++){
                                    if (position==i) {
                                        MyStickersAdapter.array_color.set(i-2,selectedColor);
                                        ((StickerImageView) revlayout.getChildAt(i)).setControlItemsHidden(false);
                                        ((StickerImageView) revlayout.getChildAt(i)).setImageColorFilter(selectedColor);
                                    }else {
                                        ((StickerImageView) revlayout.getChildAt(i)).setControlItemsHidden(true);
                                    }
                                }
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {

                            }
                        })
                        .build()
                        .show();
            }

            @Override
            public void setRemove(MyStickerView sticker) {
                // Removes entry i-2 from all four static lists together, then the view from
                // viewList and revlayout, so every later sticker shifts down by one in each and
                // the indices stay aligned.
                int i = viewList.indexOf(sticker);
                Log.i(TAG, "setRemove: "+i);
                MyStickersAdapter.selected_array.remove(i-2);
                MyStickersAdapter.array_color.remove(i-2);
                MyStickersAdapter.array_x.remove(i-2);
                MyStickersAdapter.array_y.remove(i-2);
                if (sticker.getParent() != null) {
                    viewList.remove(sticker);
                    ((ViewGroup) sticker.getParent()).removeView(sticker);
                }
            }

            @Override
            public void setDone(MyStickerView sticker) {
                // Hides the handles only on the sticker that reported done; every other sticker's
                // controls stay as they were.
                final int position = viewList.indexOf(sticker);
                Log.i(TAG, "setDone: "+position);
                for (int i=2;i<revlayout.getChildCount();i++) {
                    if (position==i) {
                        ((StickerImageView) revlayout.getChildAt(i)).setControlItemsHidden(true);
                    }
                }
            }

            @Override
            public void setClick(MyStickerView sticker) {
                // Besides showing only this sticker's handles, the tap records where the sticker
                // sits, and that stored position is the one saveImage writes.
                final int position = viewList.indexOf(sticker);
                Log.i(TAG, "setClick: "+position);
                for (int i=2;i<revlayout.getChildCount();i++){
                    if (position==i) {
                        ((StickerImageView) revlayout.getChildAt(i)).setControlItemsHidden(false);
                        // The position is the difference between two window coordinates. For
                        // example, a sticker at (250, 400) inside a container at (50, 300) is
                        // stored as (200, 100), which set_image later passes to setX and setY.
                        int[] location = new int[2];
                        revlayout.getChildAt(i).getLocationInWindow(location);
                        int x = location[0];
                        int y = location[1];
                        Log.i(TAG, "sticker: x= "+x+" y= "+y);
                        revlayout.getLocationInWindow(location);
                        int resx = location[0];
                        int resy = location[1];
                        Log.i(TAG, "relative: x= "+resx+" y= "+resy);
                        // store the sticker position relative to the layout
                        MyStickersAdapter.array_x.set(i-2,x-resx);
                        MyStickersAdapter.array_y.set(i-2,y-resy);
                    }else {
                        ((StickerImageView) revlayout.getChildAt(i)).setControlItemsHidden(true);
                    }
                }
            }
        });

    }

    /**
     * Distance between the first two pointers; for example, (0, 0) and (30, 40) give 50. The event
     * must carry at least two pointers for getX(1) to be valid.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, from -180 to 180 through atan2;
     * for example, dx 0 and dy 10 give 90.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * matrix is the live transform; savedMatrix is a snapshot taken when a gesture starts. Every
     * move rebuilds from the snapshot, so changes do not compound, and oldDist holds the finger
     * spacing at pinch start.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    float oldDist = 1f;

    /**
     * MATRIX scale type is set first, because ImageView applies setImageMatrix only in that mode.
     * Masking with ACTION_MASK strips the pointer index bits, so the second-finger events match
     * their cases.
     */
    private void dragAndZoom(View v, MotionEvent event) {
        final ImageView view = (ImageView) v;
        view.setScaleType(ImageView.ScaleType.MATRIX);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Zoom starts only when the fingers are more than 5 pixels apart, so the scale
                // ratio below never divides by a near-zero distance.
                if (oldDist > 5f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY()
                            - start.y);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 5f) {
                        matrix.set(savedMatrix);
                        // The scale is the current spacing over the starting spacing; for example,
                        // 100 growing to 150 gives 1.5 about the midpoint.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }
        // The translation is limited on every event, including down and up, before the matrix is
        // applied to the view.
        limitDrag(matrix, view);
        view.setImageMatrix(matrix);
    }

    /**
     * Stores the average of the first two pointers' coordinates in the given point; for example,
     * (0, 0) and (100, 40) give (50, 20).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Extra offset used by limitDrag's top limit; it is 0 on screens up to 480 pixels high and 140
     * from 481 to 979, and otherwise keeps its last value.
     */
    private int _y_up;

    /**
     * Rewrites only the translation entries, indices 2 and 5 of Matrix's row-major 3x3 values, and
     * leaves the scale entries as they are, using the screen's pixel size as bounds. For example,
     * on a 1080-wide screen a tX of 200 passes both horizontal checks unchanged.
     */
    private void limitDrag(Matrix matrix, ImageView view) {
        final float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        float tX = matrixValues[2];
        float tY = matrixValues[5];
        float sX = matrixValues[0];
        float sY = matrixValues[4];
        Drawable mDrawable = view.getDrawable();
        Rect mRect = mDrawable.getBounds();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        if (height <= 480) {
            _y_up = 0;
        }
        if (height > 480 && height < 980) {
            _y_up = 140;
        }
        int right = mRect.right;
        int left = mRect.left;
        int bottom = mRect.bottom;
        int top = mRect.top;
        float left_min =-(width/2);
        float top_min =-(height/2);

        if (tX > width) {
            tX = width;
        } else if (tX < left_min) {
            tX = left_min;
        }
        if ((-tX ) > width) {
            tX = -width;
        } else if ((-tX ) < left_min) {
            tX = - (left_min+30);
        }

        if (tY > height) {
            tY = height;
        } else if (tY < top_min) {
            tY = top_min + _y_up;
        }
        if ((-tY ) > height) {
            tY = -height;
        } else if ((-tY ) < top_min) {
            tY = - (top_min+170);
        }


        matrixValues[2] = tX;
        matrixValues[5] = tY;
        matrix.setValues(matrixValues);
    }

    /**
     * Creates the interstitial with the unit id from the string resource and starts the first
     * load. Reloading in onAdClosed means a new ad can be ready for the next save once one has
     * been shown.
     */
    void initiativeAdd() {


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Shows the ad only when a load has finished; otherwise the save flow simply continues and
     * nothing retries.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
