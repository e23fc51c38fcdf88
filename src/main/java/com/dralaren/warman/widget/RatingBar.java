/*
 * Draws five stars and turns taps into a whole-star rating. Both setStar and a tap store the
 * rating and redraw; only a tap also calls the listener. onDraw rebuilds one shared Path per star
 * and fills it by comparing the star's index with the rating.
 */
package com.dralaren.warman.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dralaren.warman.utils.DensityUtils;

/**
 * Row of five stars; a tap on the n-th star sets the rating to n and reports it. setStar shows a
 * rating without reporting it.
 */
public class RatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }

    private static final int starCount = 5;
    private static final int fillColor = 0xFFF4606C;
    private static final int emptyColor = 0xFFDDDDDD;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * May be fractional via setStar; a tap always stores 1 to 5.
     */
    private float rating;
    private OnRatingChangeListener listener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float rating) {
        this.rating = rating;
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each star wants a 24dp square, so the wanted width is five of them.
        int size = DensityUtils.dpToPx(24, getContext());
        setMeasuredDimension(resolveSize(size * starCount, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With a 300 px width each star is 60 px wide; lifting at x = 130 gives index 2 and
            // rating 3. The clamp maps lifts left or right of the view to 1 or 5.
            int index = (int) (event.getX() / (getWidth() / (float) starCount));
            setStar(Math.max(0, Math.min(starCount - 1, index)) + 1);
            if (listener != null) {
                listener.onRatingChange(rating);
            }
        }
        // Consuming every event, including ACTION_DOWN, is needed for ACTION_UP to arrive.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) starCount;
        float radius = Math.min(cell, getHeight()) * 0.45f;
        for (int i = 0; i < starCount; i++) {
            star.reset();
            // Ten points alternate between the outer radius and 0.4 of it, 36 degrees apart,
            // starting at the top.
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI * p / 5 - Math.PI / 2;
                float r = p % 2 == 0 ? radius : radius * 0.4f;
                float x = cell * (i + 0.5f) + (float) Math.cos(angle) * r;
                float y = getHeight() / 2f + (float) Math.sin(angle) * r;
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            // A star is filled when its index is below the rating, so 2.5 fills three stars.
            paint.setColor(i < rating ? fillColor : emptyColor);
            canvas.drawPath(star, paint);
        }
    }
}
