/*
 * Draws a wave filled up to progressValue, clipped to a circle, then a border ring and the title
 * on top. Both setters clamp or replace null and redraw. onDraw rebuilds every shape from the
 * current size, so only the progress and the title are kept between draws.
 */
package com.dralaren.warman.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round gauge filled with a wave up to the progress (0-100), with a title in its centre.
 */
public class WaveLoadingView extends View {

    private static final int borderColor = 0xFFF4A6B0;
    private static final int waveColor = 0xFFF4606C;
    private static final int titleColor = 0xFF333333;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final Path wave = new Path();
    private int progressValue;
    private String centerTitle = "";

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressValue(int progress) {
        progressValue = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setCenterTitle(String title) {
        centerTitle = title == null ? "" : title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Water line from the bottom (progress 0, cy + radius) to the top (100, cy - radius); 50
        // gives cy.
        float level = cy + radius - 2 * radius * progressValue / 100f;
        float amplitude = radius * 0.06f;

        circle.reset();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        // The clip cuts the wave's square bottom to the round gauge; restore removes it before the
        // border and title are drawn.
        canvas.clipPath(circle);
        wave.reset();
        wave.moveTo(cx - radius, cy + radius);
        // One sine period per radius, so two waves across the diameter, sampled every twentieth of
        // a radius; the closing lines along the bottom make a shape that can be filled.
        for (float x = cx - radius; x <= cx + radius; x += radius / 20) {
            wave.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * (x - cx) / radius));
        }
        wave.lineTo(cx + radius, cy + radius);
        wave.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(waveColor);
        canvas.drawPath(wave, paint);
        canvas.restore();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.04f);
        paint.setColor(borderColor);
        // A stroke 4% of the radius wide, centred on a circle 2% smaller, puts the ring's outer
        // edge on the gauge's edge.
        canvas.drawCircle(cx, cy, radius - radius * 0.02f, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(titleColor);
        paint.setTextSize(radius * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // A baseline 0.14 radius below the centre roughly centres text 0.4 radius high.
        canvas.drawText(centerTitle, cx, cy + radius * 0.14f, paint);
    }
}
