/*
 * Wraps a content view from a subclass in a square frame with a white border and four 30dp corner
 * buttons. The user can drag the whole sticker, or drag the bottom-right handle to resize it and
 * rotate it about its center. init builds and places the children and gives the sticker and the
 * handle one shared touch listener, which tells them apart by view tag. Gestures compare raw
 * screen coordinates against reference fields that are set on ACTION_DOWN and refreshed on each
 * ACTION_MOVE. Button taps and the end of a drag go to the clickInterface from setListener, which
 * must be set before any touch or tap.
 */
package com.privador.photocollage.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privador.photocollage.R;

public abstract class MyStickerView extends FrameLayout {
    /**
     * Static, so it is shared by every sticker and holds whatever the last setControlItemsHidden
     * call on any instance set.
     */
    public static boolean is_hidden;
    public static final String TAG = "com.knef.stickerView";

    private BorderView iv_border;
    private ImageView iv_scale, iv_delete, iv_flip, iv_true;

    /**
     * Starting side of the square sticker; half of it, in pixels, is also the size below which the
     * handle no longer shrinks it.
     */
    private static final int SELF_SIZE_DP = 100;
    /**
     * Half of this is used as the inset of the content and border, so that each corner button is
     * centered on a corner of the image.
     */
    private static final int BUTTON_SIZE_DP = 30;

    clickInterface mClickInterface;
    /* variables */
    private float this_orgX = -1, this_orgY = -1;// 根節點DraggableViewGroup
    /**
     * Raw screen position of the handle pointer at the last down or move event; the next move
     * measures its angle and distance from here.
     */
    private float scale_orgX = -1, scale_orgY = -1;// iv_scale
    private double scale_orgWidth = -1, scale_orgHeight = -1;

    private float rotate_orgX = -1, rotate_orgY = -1;// iv_scale
    private float rotate_newX = -1, rotate_newY = -1;// iv_scale
    /**
     * Screen-space center of the sticker, computed once on handle down; it stays fixed for the
     * whole gesture, so scaling and rotation pivot about where the center was when the gesture
     * began.
     */
    private double centerX;
    private double centerY;

    /**
     * Last raw pointer position while dragging the whole sticker.
     */
    private float move_orgX = -1, move_orgY = -1;

    public MyStickerView(Context context) {
        super(context);
        init(context);
    }

    public MyStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyStickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * getMainView is called here from the constructor chain, before any subclass field
     * initializers run, so a subclass's getMainView must not depend on its own fields being set.
     */
    private void init(Context context) {
        /* init views */
        iv_border = new BorderView(context);
        iv_scale = new ImageView(context);

        iv_delete = new ImageView(context);
        iv_flip = new ImageView(context);
        iv_true = new ImageView(context);


        iv_scale.setImageResource(R.drawable.zoominout);
        iv_delete.setImageResource(R.drawable.remove);
        iv_flip.setImageResource(R.drawable.color);
        iv_true.setImageResource(R.drawable.done);

        this.setTag("DraggableViewGroup");

        iv_border.setTag("iv_border");
        iv_scale.setTag("iv_scale");

        iv_delete.setTag("iv_delete");
        iv_flip.setTag("iv_flip");
        iv_true.setTag("iv_true");

        // For example, at densityDpi 320 the 30dp button is 60px, so every margin is 30px.
        int halfBtnSize = convertDpToPixel(BUTTON_SIZE_DP, getContext()) / 2;


        /* add to parent */
        int SELF_SIZE_PX = convertDpToPixel(SELF_SIZE_DP, getContext());

        // At 320 dpi the sticker starts as 200x200px, and its gravity asks a FrameLayout parent to
        // center it.
        LayoutParams params_self = new LayoutParams(SELF_SIZE_PX, SELF_SIZE_PX);
        params_self.gravity = Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL;

        // The content and the border share the same half-button inset, so the two cover the same
        // rectangle.
        LayoutParams params_mainImage = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params_mainImage.setMargins(halfBtnSize, halfBtnSize, halfBtnSize,
                halfBtnSize);

        LayoutParams params_border = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params_border.setMargins(halfBtnSize, halfBtnSize, halfBtnSize,
                halfBtnSize);

        // Buttons sit at the four corners of the sticker: scale bottom-right, delete top-right,
        // colour top-left, done bottom-left.
        LayoutParams params_scale = new LayoutParams(
                convertDpToPixel(BUTTON_SIZE_DP, getContext()),
                convertDpToPixel(BUTTON_SIZE_DP, getContext()));
        params_scale.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        LayoutParams params_delete = new LayoutParams(
                convertDpToPixel(BUTTON_SIZE_DP, getContext()),
                convertDpToPixel(BUTTON_SIZE_DP, getContext()));
        params_delete.gravity = Gravity.TOP | Gravity.RIGHT;

        LayoutParams params_flip = new LayoutParams(
                convertDpToPixel(BUTTON_SIZE_DP, getContext()),
                convertDpToPixel(BUTTON_SIZE_DP, getContext()));
        params_flip.gravity = Gravity.TOP | Gravity.LEFT;

        LayoutParams params_done = new LayoutParams(
                convertDpToPixel(BUTTON_SIZE_DP, getContext()),
                convertDpToPixel(BUTTON_SIZE_DP, getContext()));
        params_done.gravity = Gravity.BOTTOM | Gravity.LEFT;


        this.setLayoutParams(params_self);
        // The order of addView sets the drawing order: content at the bottom, border over it, and
        // buttons on top so that they receive taps.
        this.addView(getMainView(), params_mainImage);
        this.addView(iv_border, params_border);
        this.addView(iv_scale, params_scale);
        this.addView(iv_delete, params_delete);
        this.addView(iv_flip, params_flip);
        this.addView(iv_true, params_done);


        /* add listener */
        this.setOnTouchListener(mTouchListener);
        // The handle uses the same listener as the sticker itself; the listener branches on the
        // tags set above, so changing those tags disables the gestures.
        iv_scale.setOnTouchListener(mTouchListener);

        iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickInterface.setRemove(MyStickerView.this);
            }
        });

        iv_true.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickInterface.setDone(MyStickerView.this);
            }
        });

        iv_flip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.v(TAG, "flip the view");

                // Forwards the colour button tap to the listener; the view is not changed here.
                mClickInterface.setColor(MyStickerView.this);

            }
        });
    }

    /**
     * True only when the content's Y rotation is exactly -180; any other value, including 180,
     * counts as not flipped.
     */
    public boolean isFlip() {
        return getMainView().getRotationY() == -180.0f;
    }

    public void setListener(clickInterface mClickInterface) {
        this.mClickInterface = mClickInterface;
    }

    /**
     * isFlip reads the rotation of whatever this returns, so it is expected to return the same
     * view that init added.
     */
    protected abstract View getMainView();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Always returns true, so both the sticker and the handle consume every touch event they get.
     */
    private OnTouchListener mTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.d(TAG, getMainView().getTop() + "");
            Log.d(TAG, getMainView().getBottom() + "");
            Log.d(TAG, getMainView().getRight() + "");
            Log.d(TAG, getMainView().getLeft() + "");
            if (v.getTag().equals("DraggableViewGroup")) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Log.v(TAG, "sticker view action down");

                        move_orgX = event.getRawX();
                        move_orgY = event.getRawY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.v(TAG, "sticker view action move");

                        // Raw coordinates are used because the view moves under the finger, and
                        // view-relative coordinates would shift with it; a raw x going from 300 to
                        // 310 moves the sticker 10px right.
                        float x_diff = event.getRawX() - move_orgX;
                        float y_diff = event.getRawY() - move_orgY;

                        setX(getX() + x_diff);
                        setY(getY() + y_diff);

                        // Resetting the reference on each move makes every step incremental
                        // instead of relative to the first touch.
                        move_orgX = event.getRawX();
                        move_orgY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Reported on every lift after a drag, whether or not the sticker actually
                        // moved.
                        mClickInterface.setClick(MyStickerView.this);
                        Log.v(TAG, "sticker view action up");
                        break;
                    default:
                        break;
                }
            } else if (v.getTag().equals("iv_scale")) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Log.v(TAG, "iv_scale action down");
                        this_orgX = getX();
                        this_orgY = getY();
                        scale_orgX = event.getRawX();
                        scale_orgY = event.getRawY();
                        scale_orgWidth = getLayoutParams().width;
                        scale_orgHeight = getLayoutParams().height;

                        rotate_orgX = event.getRawX();
                        rotate_orgY = event.getRawY();

                        // Adds the sticker's x inside its parent, the parent's own x and half the
                        // width, treating the parent's x as its offset on the screen.
                        centerX = getX()
                                + ((View) MyStickerView.this.getParent()).getX()
                                + MyStickerView.this.getWidth() / 2f;

                        // Raw y is measured from the top of the screen, status bar included, so
                        // its height is added to centerY; it stays 0 if the resource is not found.
                        double statusBarHeight = 0;
                        int resourceId = getResources().getIdentifier(
                                "status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            statusBarHeight = getResources()
                                    .getDimensionPixelSize(resourceId);
                        }

                        centerY = getY()
                                + ((View) MyStickerView.this.getParent()).getY()
                                + statusBarHeight + MyStickerView.this.getHeight()
                                / 2f;


                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.v(TAG, "iv_scale action move");

                        rotate_newX = event.getRawX();
                        rotate_newY = event.getRawY();

                        // Absolute difference, in degrees, between the direction of this step of
                        // the finger and the direction from the center to its previous position; a
                        // value near 0 or 180 means the finger moved roughly along that radius.
                        double angle_diff = Math.abs(Math.atan2(event.getRawY()
                                - scale_orgY, event.getRawX() - scale_orgX)
                                - Math.atan2(scale_orgY - centerY, scale_orgX
                                - centerX))
                                * 180 / Math.PI;

                        Log.v(TAG, "angle_diff: " + angle_diff);

                        // length1 is the previous distance of the finger from the center and
                        // length2 the current one; comparing them decides whether to grow or
                        // shrink.
                        double length1 = getLength(centerX, centerY, scale_orgX,
                                scale_orgY);
                        double length2 = getLength(centerX, centerY,
                                event.getRawX(), event.getRawY());

                        // Anchor is the default side in pixels; shrinking only happens while both
                        // sides exceed half of it, e.g. more than 100px when the anchor is 200px.
                        int anchor = convertDpToPixel(SELF_SIZE_DP,
                                getContext());

                        // Example: center (500,800), previous (600,900), current (610,905): the
                        // step (10,5) is at 26.6°, the radius at 45°, so the difference is 18.4 <
                        // 25; the distance rose from 141.4 to 152.1, so both sides grow by
                        // max(10,5) = 10px.
                        if (length2 > length1 && (angle_diff < 25 || Math.abs(angle_diff - 180) < 25)) {
                            // bigger

                            double length_diff = Math
                                    .max(Math.abs(event.getRawX() - scale_orgX),
                                            Math.abs(event.getRawY() - scale_orgY));
                            length_diff = Math.round(length_diff);

                            // Both sides change by the same amount, so a square stays square,
                            // while a non-square keeps its difference in size but not its ratio.
                            getLayoutParams().width = (int) (getLayoutParams().width + length_diff);
                            getLayoutParams().height = (int) (getLayoutParams().height + length_diff);

                            onScaling(true);

                        } else if (length2 < length1
                                && (angle_diff < 25 || Math
                                .abs(angle_diff - 180) < 25)) {
                            // smaller, down to half of the default size

                            if (getLayoutParams().width > anchor / 2
                                    && getLayoutParams().height > anchor / 2) {

                                double length_diff = Math
                                        .max(Math.abs(event.getRawX()
                                                        - scale_orgX),
                                                Math.abs(event.getRawY()
                                                        - scale_orgY));
                                length_diff = Math.round(length_diff);

                                getLayoutParams().width = (int) (getLayoutParams().width - length_diff);
                                getLayoutParams().height = (int) (getLayoutParams().height - length_diff);

                                onScaling(false);
                            }
                        }

                        // Absolute screen angle of the finger about the center. 45 is subtracted
                        // because the bottom-right handle of a square sits at 45° (y grows
                        // downward), so the handle in its resting position gives rotation 0.
                        double angle = Math.atan2(
                                event.getRawY() - centerY,
                                event.getRawX() - centerX)
                                * 180 / Math.PI;

                        Log.v(TAG, "log angle: " + angle);
                        MyStickerView.this.setRotation((float) angle - 45);

                        Log.v(TAG, "getRotation(): " + getRotation());

                        // The rotation is applied and reported on every handle move, whether or
                        // not the size changed.
                        onRotating();

                        rotate_orgX = rotate_newX;
                        rotate_orgY = rotate_newY;

                        // Updating the reference makes the next move's angle and distance checks
                        // use only the latest step.
                        scale_orgX = event.getRawX();
                        scale_orgY = event.getRawY();
                        MyStickerView.this.postInvalidate();
                        // The layout params were changed in place, which alone does not trigger a
                        // new layout; this call applies the new size.
                        MyStickerView.this.requestLayout();
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.v(TAG, "iv_scale action up");
                        break;
                    default:
                        break;
                }
            }
            return true;
        }
    };

    /**
     * Euclidean distance; for example, from (0,0) to (3,4) it is 5.
     */
    private double getLength(double center_x, double center_y, double x2,
                             double y2) {
        return Math.sqrt(Math.pow((y2 - center_y), 2)
                + Math.pow((x2 - center_x), 2));
    }

    /**
     * Hook for subclasses, called after each size change, with true for growth and false for
     * shrinking; empty by default.
     */
    protected void onScaling(boolean scaleUp) {

    }

    /**
     * Hook for subclasses, called on every handle move after the rotation is set.
     */
    protected void onRotating() {

    }

    private float[] getRelativePos(float absX, float absY) {
        Log.v("ken", "getRelativePos getX:"
                + ((View) MyStickerView.this.getParent()).getX());
        Log.v("ken", "getRelativePos getY:"
                + ((View) MyStickerView.this.getParent()).getY());

        // Subtracts the parent's own x and y from the absolute point and returns them as {x, y}.
        float relativeX = absX
                - ((View) MyStickerView.this.getParent()).getX();
        float relativeY = absY
                - ((View) MyStickerView.this.getParent()).getY();

        float[] position = {relativeX, relativeY};
        Log.v(TAG, "getRelativePos absY:" + absY);
        Log.v(TAG, "getRelativePos relativeY:" + relativeY);
        return position;
    }

    /**
     * INVISIBLE keeps the controls' layout space, so the content's margins and the sticker's size
     * do not change when they are hidden.
     */
    public void setControlItemsHidden(boolean isHidden) {
        if (isHidden) {
            is_hidden = true;
            iv_border.setVisibility(View.INVISIBLE);
            iv_scale.setVisibility(View.INVISIBLE);
            iv_delete.setVisibility(View.INVISIBLE);
            iv_flip.setVisibility(View.INVISIBLE);
            iv_true.setVisibility(View.INVISIBLE);


        } else {
            is_hidden = false;
            iv_border.setVisibility(View.VISIBLE);
            iv_scale.setVisibility(View.VISIBLE);
            iv_delete.setVisibility(View.VISIBLE);
            iv_flip.setVisibility(View.VISIBLE);
            iv_true.setVisibility(View.VISIBLE);

        }
    }

    /*
     * helper functions
     */

    private static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Computed as dp * densityDpi / 160, then truncated; 30dp is 90px at 480 dpi and 45px at
        // 240 dpi, and halving 45 with int division gives 22.
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    /**
     * Draws a white 6px stroked outline around its own area to show the sticker's bounds.
     */
    private class BorderView extends View {
        public BorderView(Context context) {
            super(context);
        }

        public BorderView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public BorderView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();
            Log.v(TAG, "params.leftMargin: " + params.leftMargin);

            Rect rect = new Rect();
            // getLeft and the other edges are in parent coordinates; with equal margins m and
            // parent width W, left is m − m = 0 and right is (W − m) − m = W − 2m, the view's own
            // width, so the rectangle covers the view in its own coordinates.
            rect.left = getLeft() - params.leftMargin;
            rect.top = getTop() - params.topMargin;
            rect.right = getRight() - params.rightMargin;
            rect.bottom = getBottom() - params.bottomMargin;

            Paint paint = new Paint();
            paint.setStrokeWidth(6);
            paint.setColor(Color.WHITE);
            paint.setStyle(Style.STROKE);
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * Gives subclasses access to the colour button, e.g. to restyle or hide it.
     */
    protected View getImageViewFlip() {
        return iv_flip;
    }

    /**
     * Callbacks for the delete, done and colour buttons, and for the end of a drag on the sticker
     * body.
     */
    public interface clickInterface {
        void setRemove(MyStickerView view);

        void setDone(MyStickerView view);

        void setClick(MyStickerView view);

        void setColor(MyStickerView view);
    }

}
