package com.privador.photocollage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a PuzzleLayout with one photo in each piece, the lines between the pieces and round the
 * outside. A tap selects a piece; dragging a line between pieces moves it when enabled.
 */
public class PuzzleView extends View {

    /** The index of the piece the user tapped last in any PuzzleView; -1 before the first tap. */
    public static int jagdish = -1;

    private static final int PLACEHOLDER_COLOR = Color.LTGRAY;
    private static final int SELECTED_STROKE = 4;
    /** No piece can be made narrower or lower than this fraction of the collage by a line. */
    private static final float MIN_PIECE = 0.05f;

    /**
     * A photo in one piece, with what flip and rotate have done to it: turn holds those steps in
     * the order the user took them, about the photo's centre.
     */
    private static class Piece {
        final Bitmap bitmap;
        final Matrix turn = new Matrix();
        int rotation;

        Piece(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    private PuzzleLayout mPuzzleLayout;
    private final List<Piece> mPieces = new ArrayList<>();
    private int mSelected = -1;
    private boolean mNeedDrawBorder;
    private boolean mNeedDrawOuterBorder;
    private boolean mNeedDrawRoundBorder;
    private float mRoundRadius;
    private boolean mMoveLineEnable;
    private int mExtraSize;
    private boolean mDrawSelection = true;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mPlaceholderPaint = new Paint();

    private PuzzleLayout.Line mHandlingLine;
    private float mDownX, mDownY;
    private boolean mMoved;
    private OnPieceSelectedListener mOnPieceSelectedListener;

    public interface Callback {
        void onSuccess();

        void onFailed();
    }

    public interface OnPieceSelectedListener {
        void onPieceSelected(int index);
    }

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(SELECTED_STROKE);
        mPlaceholderPaint.setColor(PLACEHOLDER_COLOR);
    }

    /** Shows the layout with no photos yet; the selection is cleared. */
    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        mPuzzleLayout = puzzleLayout;
        mPieces.clear();
        mSelected = -1;
        invalidate();
    }

    /** Puts the bitmap in the next empty piece; once every piece is filled, further ones are dropped. */
    public void addPiece(Bitmap bitmap) {
        if (mPuzzleLayout != null && mPieces.size() < mPuzzleLayout.getBorderSize()) {
            mPieces.add(new Piece(bitmap));
            invalidate();
        }
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            addPiece(bitmap);
        }
    }

    public void setNeedDrawBorder(boolean needDrawBorder) {
        mNeedDrawBorder = needDrawBorder;
        invalidate();
    }

    public void setNeedDrawOuterBorder(boolean needDrawOuterBorder) {
        mNeedDrawOuterBorder = needDrawOuterBorder;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        mBorderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setSelectedBorderColor(int color) {
        mSelectedPaint.setColor(color);
        invalidate();
    }

    /** Rounds every piece's corners with radius when on. */
    public void setNeedDrawRoundBorder(boolean needDrawRoundBorder, float radius) {
        mNeedDrawRoundBorder = needDrawRoundBorder;
        mRoundRadius = radius;
        invalidate();
    }

    public boolean isNeedDrawRoundBorder() {
        return mNeedDrawRoundBorder;
    }

    /**
     * How much wider than the border a line's grip is, in pixels: a drag that starts within
     * (border width + extra size) / 2 of a line moves it.
     */
    public void setExtraSize(int extraSize) {
        mExtraSize = extraSize;
    }

    public void setMoveLineEnable(boolean moveLineEnable) {
        mMoveLineEnable = moveLineEnable;
    }

    /** Whether the selected piece's outline is drawn; a saved picture leaves it out. */
    public void setDrawSelection(boolean drawSelection) {
        mDrawSelection = drawSelection;
        invalidate();
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        mOnPieceSelectedListener = listener;
    }

    public void flipHorizontally() {
        if (mSelected >= 0 && mSelected < mPieces.size()) {
            mPieces.get(mSelected).turn.postScale(-1, 1);
            invalidate();
        }
    }

    public void flipVertically() {
        if (mSelected >= 0 && mSelected < mPieces.size()) {
            mPieces.get(mSelected).turn.postScale(1, -1);
            invalidate();
        }
    }

    /** Turns the selected photo clockwise by degrees. */
    public void rotate(int degrees) {
        if (mSelected >= 0 && mSelected < mPieces.size()) {
            mPieces.get(mSelected).turn.postRotate(degrees);
            mPieces.get(mSelected).rotation += degrees;
            invalidate();
        }
    }

    /** Puts bitmap in the selected piece, unflipped and unturned. */
    public void replace(Bitmap bitmap) {
        if (mSelected >= 0 && mSelected < mPieces.size()) {
            mPieces.set(mSelected, new Piece(bitmap));
            invalidate();
        }
    }

    /** Writes the collage as drawn, without the selection outline, to file as a JPEG. */
    public void save(File file, Callback callback) {
        if (getWidth() == 0 || getHeight() == 0) {
            callback.onFailed();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mDrawSelection = false;
        draw(new Canvas(bitmap));
        mDrawSelection = true;
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw new IOException("JPEG not written");
        } catch (IOException e) {
            callback.onFailed();
            return;
        }
        callback.onSuccess();
    }

    /**
     * Piece i in pixels: the layout's fractions of the view, less half the border on each inner
     * side and the whole border on each outer side, so the lines fill the gaps.
     */
    private RectF pieceRect(int i) {
        RectF area = mPuzzleLayout.getArea(i);
        PuzzleLayout.Area sides = mPuzzleLayout.areas.get(i);
        float width = mBorderPaint.getStrokeWidth();
        RectF rect = new RectF(area.left * getWidth(), area.top * getHeight(),
                area.right * getWidth(), area.bottom * getHeight());
        rect.left += inset(sides.left, width);
        rect.top += inset(sides.top, width);
        rect.right -= inset(sides.right, width);
        rect.bottom -= inset(sides.bottom, width);
        return rect;
    }

    private float inset(PuzzleLayout.Line line, float width) {
        if (mPuzzleLayout.isOuter(line)) {
            return mNeedDrawOuterBorder ? width : 0;
        }
        return mNeedDrawBorder ? width / 2 : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPuzzleLayout == null) {
            return;
        }
        for (int i = 0; i < mPuzzleLayout.getBorderSize(); i++) {
            RectF rect = pieceRect(i);
            canvas.save();
            if (mNeedDrawRoundBorder) {
                Path path = new Path();
                path.addRoundRect(rect, mRoundRadius, mRoundRadius, Path.Direction.CW);
                canvas.clipPath(path);
            } else {
                canvas.clipRect(rect);
            }
            if (i < mPieces.size()) {
                canvas.drawBitmap(mPieces.get(i).bitmap, pieceMatrix(mPieces.get(i), rect), mBitmapPaint);
            } else {
                canvas.drawRect(rect, mPlaceholderPaint);
            }
            canvas.restore();
        }
        float width = mBorderPaint.getStrokeWidth();
        if (mNeedDrawBorder && width > 0) {
            for (PuzzleLayout.Line line : mPuzzleLayout.lines) {
                if (line.vertical) {
                    float x = line.position * getWidth();
                    canvas.drawLine(x, line.startPosition() * getHeight(), x, line.endPosition() * getHeight(), mBorderPaint);
                } else {
                    float y = line.position * getHeight();
                    canvas.drawLine(line.startPosition() * getWidth(), y, line.endPosition() * getWidth(), y, mBorderPaint);
                }
            }
        }
        if (mNeedDrawOuterBorder && width > 0) {
            canvas.drawRect(width / 2, width / 2, getWidth() - width / 2, getHeight() - width / 2, mBorderPaint);
        }
        if (mDrawSelection && mSelected >= 0) {
            RectF rect = pieceRect(mSelected);
            rect.inset(SELECTED_STROKE / 2f, SELECTED_STROKE / 2f);
            canvas.drawRect(rect, mSelectedPaint);
        }
    }

    /** Turns and flips the photo about its centre, then scales it to cover rect (centre-crop). */
    private Matrix pieceMatrix(Piece piece, RectF rect) {
        Bitmap bitmap = piece.bitmap;
        boolean sideways = piece.rotation % 180 != 0;
        float width = sideways ? bitmap.getHeight() : bitmap.getWidth();
        float height = sideways ? bitmap.getWidth() : bitmap.getHeight();
        float scale = Math.max(rect.width() / width, rect.height() / height);
        Matrix matrix = new Matrix();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postConcat(piece.turn);
        matrix.postScale(scale, scale);
        matrix.postTranslate(rect.centerX(), rect.centerY());
        return matrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mPuzzleLayout == null) {
            return false;
        }
        float x = event.getX() / getWidth();
        float y = event.getY() / getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                float grip = (mBorderPaint.getStrokeWidth() + mExtraSize) / 2;
                mHandlingLine = mMoveLineEnable
                        ? mPuzzleLayout.findLine(x, y, grip / getWidth(), grip / getHeight()) : null;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) > slop || Math.abs(event.getY() - mDownY) > slop) {
                    mMoved = true;
                }
                if (mMoved && mHandlingLine != null) {
                    mPuzzleLayout.moveLine(mHandlingLine, mHandlingLine.vertical ? x : y, MIN_PIECE);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    int index = mPuzzleLayout.findArea(x, y);
                    if (index >= 0) {
                        mSelected = index;
                        jagdish = index;
                        invalidate();
                        if (mOnPieceSelectedListener != null) {
                            mOnPieceSelectedListener.onPieceSelected(index);
                        }
                    }
                }
                mHandlingLine = null;
                return true;
            default:
                mHandlingLine = null;
                return true;
        }
    }
}
