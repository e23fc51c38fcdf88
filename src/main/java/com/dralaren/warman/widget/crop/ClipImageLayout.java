/*
 * Crops a square from a picture. matrix maps picture pixels to view pixels and frame holds the
 * crop square in view coordinates. fitFrame sets both when the size or picture changes; drags and
 * pinches change matrix, and coverFrame then pulls it back so the picture covers the frame. clip
 * draws the picture with the same matrix, shifted so the frame's corner is the origin, so the
 * output matches what is shown inside the frame.
 */
package com.dralaren.warman.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a picture behind a square frame; the picture can be dragged and pinched, and clip()
 * returns the part inside the frame.
 */
public class ClipImageLayout extends View {

    private static final int shadeColor = 0x99000000;
    private static final int frameColor = 0xFFFFFFFF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /**
     * Pointer position of the last event, used to turn the next move into a drag distance.
     */
    private float lastX, lastY;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale is taken around the fingers' focus, then corrected to keep the frame
                // covered.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                coverFrame();
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A zero width means no layout yet; onSizeChanged fits the frame once the size is known.
        if (getWidth() > 0) {
            fitFrame(getWidth(), getHeight());
        }
        invalidate();
    }

    /**
     * The part of the picture inside the frame, at the size the frame has on screen.
     */
    public Bitmap clip() {
        // Before any layout the frame is empty, so it is fitted to the picture's own size: a
        // 3000x2000 picture yields an 1800x1800 crop.
        if (frame.isEmpty()) {
            fitFrame(bitmap.getWidth(), bitmap.getHeight());
        }
        Bitmap result = Bitmap.createBitmap(Math.round(frame.width()), Math.round(frame.height()), Bitmap.Config.ARGB_8888);
        Matrix toResult = new Matrix(matrix);
        // Moving the frame's top-left corner to the origin puts the frame's content at the
        // result's edges.
        toResult.postTranslate(-frame.left, -frame.top);
        new Canvas(result).drawBitmap(bitmap, toResult, bitmapPaint);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null) {
            fitFrame(w, h);
        }
    }

    /**
     * Centres a square frame, 90% of the shorter side, in a w x h area and scales the picture to just cover it.
     */
    private void fitFrame(int w, int h) {
        // For a 1000x1600 view: side 900 and frame (50, 350, 950, 1250). A 3000x2000 picture
        // scales by max(0.3, 0.45) = 0.45 to 1350x900, moved by (-175, 350), so it spans x
        // -175..1175 and fills the frame's height exactly.
        float side = Math.min(w, h) * 0.9f;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
    }

    /**
     * Keeps the picture at least as large as the frame and over all of it.
     */
    private void coverFrame() {
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        if (shown.width() < frame.width() || shown.height() < frame.height()) {
            // The larger ratio grows both sides enough: shown 800x600 under a 900 frame grows by
            // 1.5 to 1200x900.
            float grow = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            // Mapped again because the growth moved the edges that the shift below compares.
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
        }
        // Once the picture is at least the frame's size, at most one edge per axis lies inside the
        // frame; shifting by that gap closes it.
        float dx = shown.left > frame.left ? frame.left - shown.left : shown.right < frame.right ? frame.right - shown.right : 0;
        float dy = shown.top > frame.top ? frame.top - shown.top : shown.bottom < frame.bottom ? frame.bottom - shown.bottom : 0;
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // The detector sees every event so it can follow pointers going down and up.
        scaleDetector.onTouchEvent(event);
        // Only a single-finger move outside a pinch drags the picture.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            coverFrame();
        }
        // When the first pointer lifts, the second one carries on, so its position is kept;
        // otherwise the next move would jump by the distance between fingers.
        int keep = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(keep);
        lastY = event.getY(keep);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(shadeColor);
        // Four rectangles shade everything around the frame without covering its inside.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(frameColor);
        canvas.drawRect(frame, paint);
    }
}
