package com.privador.photocollage;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.privador.photocollage.common.MyStickerView;
import com.privador.photocollage.common.StickerImageView;

/**
 * The sticker of FrameProcessPage.addSticker: an image sticker tagged "DraggableView" whose
 * callbacks hand over a StickerView. iv_main is the image of the sticker last made or last
 * touched through a button, which StickerColorAdapter then tints.
 */
public class StickerView extends StickerImageView {

    public static ImageView iv_main;

    private clickInterface mListener;
    private float lastX, lastY;

    /**
     * padding is kept in pixels between the frame and the image.
     */
    public StickerView(Context context, int padding) {
        super(context);
        setTag("DraggableView");
        iv_main = (ImageView) getMainView();
        iv_main.setPadding(padding, padding, padding, padding);
        // MyStickerView drags only a view tagged "DraggableViewGroup", so this tag needs its own
        // drag: the frame follows the finger and a lift reports a click.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        setX(getX() + event.getRawX() - lastX);
                        setY(getY() + event.getRawY() - lastY);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        iv_main = (ImageView) getMainView();
                        mListener.setClick(StickerView.this);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    public void setListener(final clickInterface listener) {
        mListener = listener;
        super.setListener(new MyStickerView.clickInterface() {
            @Override
            public void setRemove(MyStickerView view) {
                listener.setRemove(StickerView.this);
            }

            @Override
            public void setDone(MyStickerView view) {
                listener.setDone(StickerView.this);
            }

            @Override
            public void setClick(MyStickerView view) {
                iv_main = (ImageView) getMainView();
                listener.setClick(StickerView.this);
            }

            @Override
            public void setColor(MyStickerView view) {
                iv_main = (ImageView) getMainView();
                listener.setColor(StickerView.this);
            }
        });
    }

    public void setHideControls(boolean hide) {
        setControlItemsHidden(hide);
    }

    public interface clickInterface {
        void setColor(StickerView view);

        void setRemove(StickerView view);

        void setDone(StickerView view);

        void setClick(StickerView view);
    }
}
