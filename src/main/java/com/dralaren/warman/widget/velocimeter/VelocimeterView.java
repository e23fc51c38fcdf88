package com.dralaren.warman.widget.velocimeter;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.dralaren.warman.utils.DensityUtils;

/**
 * Gauge of the warming level: the dashed track (DashedArc) with the part up to the value (0..100)
 * lit (SpeedArc). While warming, setBlur(true) gives the lit part a glow.
 */
public class VelocimeterView extends View {

  private static final int trackColor = 0x4CFFFFFF;
  private static final int valueColor = 0xFFFFFFFF;
  private static final float maxValue = 100;

  private final DashedArc dashedArc;
  private final SpeedArc speedArc;
  private int value = 0;

  public VelocimeterView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Mask filters are drawn in software only.
    setLayerType(LAYER_TYPE_SOFTWARE, null);
    int inset = DensityUtils.dpToPx(10, context);
    dashedArc = new DashedArc(trackColor, inset, context);
    speedArc = new SpeedArc(valueColor, maxValue, inset, context);
  }

  public void setValue(int value) {
    this.value = value;
    speedArc.setSpeed(value);
    invalidate();
  }

  public int getValue() {
    return value;
  }

  public void setBlur(boolean blur) {
    speedArc.paint.setMaskFilter(blur
        ? new BlurMaskFilter(DensityUtils.dpToPx(4, getContext()), BlurMaskFilter.Blur.SOLID) : null);
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    dashedArc.setSize(h, w);
    speedArc.setSize(h, w);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    dashedArc.draw(canvas);
    speedArc.draw(canvas);
  }
}
