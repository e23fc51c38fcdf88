/*
 * Draws a pill-shaped on/off switch and flips it on each tap. onClick inverts toggleOn, redraws
 * and then tells the listener. setToggleOn only sets the state to on and redraws, so the listener
 * hears of taps alone; onDraw picks the track colour and the knob's end from toggleOn.
 */
package com.dralaren.warman.widget.toggleButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dralaren.warman.utils.DensityUtils;

/**
 * On/off switch: a tap toggles it and reports the new state; setToggleOn shows "on" without
 * reporting it.
 */
public class ToggleButton extends View implements View.OnClickListener {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int onColor = 0xFF4EBB7F;
    private static final int offColor = 0xFFDADBDA;
    private static final int spotColor = 0xFFFFFFFF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn = false;
    private OnToggleChanged listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own click listener, so a tap reaches onClick with no outside wiring.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public void setToggleOn() {
        setToggleOn(true);
    }

    /**
     * Turns the switch on and redraws without calling the listener; only a tap turns it off.
     */
    public void setToggleOn(boolean animate) {
        toggleOn = true;
        invalidate();
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 28 dp high and twice that wide, within the parent's limits; at 2 px per dp that
        // is 112 by 56 px.
        int height = DensityUtils.dpToPx(28, getContext());
        setMeasuredDimension(resolveSize(height * 2, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height makes the track's ends full semicircles. The knob has
        // 80% of that radius and sits at x = radius when off, or width minus radius when on: for
        // 112 by 56 px that is radius 28, knob 22.4, centre x 84 when on.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(toggleOn ? onColor : offColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(spotColor);
        canvas.drawCircle(toggleOn ? getWidth() - radius : radius, radius, radius * 0.8f, paint);
    }
}
