/*
 * Maps touches to a 0..100 progress along the arc and draws a thumb there. onSizeChanged sets
 * bounds, which both progressAt and onDraw read. A down tells the listener tracking started. Each
 * down or move sets the progress through updateProgress, which clamps it, notifies the listener
 * and redraws. An up or cancel tells the listener tracking stopped.
 */
package com.dralaren.warman.widget.velocimeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dralaren.warman.utils.DensityUtils;

/**
 * Arc slider over the same 240 degrees as the velocimeter's arcs (from 150 degrees, clockwise),
 * with progress 0..100. Dragging the thumb reports the progress; setProgress reports it too, as
 * not from the user.
 */
public class SeekArc extends View {

  public interface OnSeekArcChangeListener {

    void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

    void onStartTrackingTouch(SeekArc seekArc);

    void onStopTrackingTouch(SeekArc seekArc);
  }

  private static final int max = 100;
  private static final float startAngle = 150;
  private static final float sweepAngle = 240;
  private static final int arcColor = 0x4CFFFFFF;
  private static final int thumbColor = 0xFFFFFFFF;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF bounds = new RectF();
  private final int thumbRadius;
  private int progress = 0;
  private boolean touchEnabled = true;
  private OnSeekArcChangeListener listener;

  public SeekArc(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The thumb radius also sets the arc's inset (1.5 times) and its stroke width (a quarter).
    thumbRadius = DensityUtils.dpToPx(12, context);
  }

  public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
    this.listener = listener;
  }

  public void setProgress(int progress) {
    updateProgress(progress, false);
  }

  public void setTouchEnabled(boolean enabled) {
    touchEnabled = enabled;
  }

  private void updateProgress(int value, boolean fromUser) {
    // Clamped to 0..100, so 130 becomes 100; the listener is called on every update, even when the
    // value is unchanged.
    progress = Math.max(0, Math.min(max, value));
    if (listener != null) {
      listener.onProgressChanged(this, progress, fromUser);
    }
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Insetting by 1.5 thumb radii keeps the whole thumb, whose centre lies on the arc, inside the
    // view.
    float inset = thumbRadius * 1.5f;
    bounds.set(inset, inset, w - inset, h - inset);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!touchEnabled) {
      // Returning false leaves the gesture to other views. Returning true below is what keeps
      // Android sending this view the moves and the up that follow its down.
      return false;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (listener != null) listener.onStartTrackingTouch(this);
        updateProgress(progressAt(event.getX(), event.getY()), true);
        break;
      case MotionEvent.ACTION_MOVE:
        updateProgress(progressAt(event.getX(), event.getY()), true);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (listener != null) listener.onStopTrackingTouch(this);
        break;
    }
    return true;
  }

  /**
   * Progress at a touch point: its angle from the centre, measured from the arc's start. Points
   * in the open gap below snap to the nearer end.
   */
  private int progressAt(float x, float y) {
    // On screen coordinates, where y grows downward, atan2 gives -180..180 degrees turning
    // clockwise, the way drawArc measures. A point straight above the centre gives -90, so
    // fromStart = ((-90 - 150) % 360 + 360) % 360 = 120, and progress = 120 / 240 × 100 = 50.
    double angle = Math.toDegrees(Math.atan2(y - bounds.centerY(), x - bounds.centerX()));
    double fromStart = ((angle - startAngle) % 360 + 360) % 360;
    if (fromStart > sweepAngle) {
      // The gap spans 240..360 past the start and its midpoint is 300. Above 300 snaps to 0; 300
      // itself, straight below the centre, snaps to 100.
      fromStart = fromStart > (360 + sweepAngle) / 2 ? 0 : sweepAngle;
    }
    return (int) Math.round(fromStart / sweepAngle * max);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(thumbRadius / 4f);
    paint.setColor(arcColor);
    canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);

    // Progress 50 puts the thumb at 150 + 120 = 270 degrees, the top; separate half width and half
    // height make the path elliptical in a view that isn't square.
    double thumbAngle = Math.toRadians(startAngle + sweepAngle * progress / max);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(thumbColor);
    canvas.drawCircle(bounds.centerX() + (float) (bounds.width() / 2 * Math.cos(thumbAngle)),
        bounds.centerY() + (float) (bounds.height() / 2 * Math.sin(thumbAngle)), thumbRadius, paint);
  }
}
