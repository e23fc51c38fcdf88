/*
 * Draws the gauge's fixed dashed track. The constructor builds a dashed stroke paint from
 * density-scaled sizes, setSize computes the drawing rectangle, and draw renders the 240-degree
 * arc. setSize must run before draw, because bounds stays null until it does.
 */
package com.dralaren.warman.widget.velocimeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dralaren.warman.utils.DensityUtils;

public class DashedArc implements ArcGauge {

  private int width;
  private int height;
  private int inset;
  private RectF bounds;
  private Paint paint;
  private int color;
  private int dashOn;
  private int dashOff;
  private int strokeWidth;

  /**
   * Android measures arc angles clockwise from the positive x-axis, so 150 plus 240 ends at 30
   * degrees and leaves a 120-degree gap centred at the bottom.
   */
  private float startAngle = 150;//起始角度
  private float sweepAngle = 240; //划过的角度

  private Context context;

  public DashedArc(int color, int inset, Context c) {
    this.inset = inset;
    context = c;
    this.color = color;
    initDimensions();
    initPaint();
  }

  private void initDimensions() {
    dashOn = DensityUtils.dpToPx(3, context);
    dashOff = DensityUtils.dpToPx(7, context);
    strokeWidth = DensityUtils.dpToPx(22, context);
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
   * The inset is half the stroke plus inset so the whole stroke stays inside the view: a 44 px
   * stroke, inset 10 and a 300 by 300 view give 32 to 268 on each axis.
   */
  private void updateBounds() {
    int strokeMargin = strokeWidth / 2;
    int initLeft = strokeMargin + inset;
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

  @Override
  public void setSize(int height, int width) {
    this.width = width;
    this.height = height;
    updateBounds();
  }

  @Override public int getColor() {
    return 0;
  }
}
