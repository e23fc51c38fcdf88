/*
 * Draws the dashed arc that fills the gauge in proportion to speed, with the same 150-degree
 * start, dash pattern and stroke width as the track. setSize fixes the rectangle and must run
 * before draw, and setSpeed sets the sweep that the next draw uses.
 */
package com.dralaren.warman.widget.velocimeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dralaren.warman.utils.DensityUtils;

public class SpeedArc implements SpeedArcGauge {

  private int width;
  private int height;
  private int padding;
  private RectF bounds;
  protected Paint paint;
  private int color;
  private int dashOn;
  private int dashOff;
  private int strokeWidth;
  private float maxSpeed;

  private int startAngle = 150;//起始角度
  /**
   * Starts at zero, so nothing is drawn until setSpeed is called.
   */
  private float sweepAngle = 0; //划过的角度

  private Context context;

  public SpeedArc(int color, float maxSpeed, int padding, Context c) {
    this.color = color;
    this.maxSpeed = maxSpeed;
    this.padding = padding;

    context = c;
    initDimensions();
    init();
  }

  private void initDimensions() {
    dashOn = DensityUtils.dpToPx(3, context);
    dashOff = DensityUtils.dpToPx(7, context);
    strokeWidth = DensityUtils.dpToPx(22, context);
  }

  private void init() {
    initPaint();
  }

  private void initPaint() {
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(color);
    paint.setStyle(Paint.Style.STROKE);
    paint.setPathEffect(new DashPathEffect(new float[]{dashOn, dashOff}, 0));
  }

  /**
   * Uses the same rule as the track, half the stroke plus padding, so both arcs line up when they
   * get the same padding and size.
   */
  private void updateBounds() {
    int strokeMargin = strokeWidth / 2;
    int initLeft = strokeMargin + padding;
    bounds = new RectF();
    bounds.set(initLeft, initLeft, width - initLeft, height - initLeft);
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
  }

  @Override public void setColor(int color) {
    this.color = color;
    paint.setColor(color);
  }

  @Override public int getColor() {
    return color;
  }

  @Override
  public void setSize(int height, int width) {
    this.width = width;
    this.height = height;
    updateBounds();
  }

  @Override public void setSpeed(float speed) {
    // Maps speed linearly onto 240 degrees with no clamping: with maxSpeed 200, speed 50 gives 60
    // degrees and speed 250 gives 300. A maxSpeed of zero makes this float division give infinity,
    // or NaN at speed zero.
    sweepAngle = 240 * speed / maxSpeed;
  }

  public float getMaxSpeed() {
    return maxSpeed;
  }

  /**
   * Only the next setSpeed call uses this; the current sweep stays as it is.
   */
  public void setMaxSpeed(
      float maxSpeed) {
    this.maxSpeed = maxSpeed;
  }
}
