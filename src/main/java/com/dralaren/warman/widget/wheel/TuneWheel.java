/*
 * A horizontal ruler view whose centre tick shows the value; dragging or flinging changes it in
 * whole ticks between 0 and maxValue. Touch moves and Scroller fling frames both add pixel offsets
 * to scrollAccum. updateScroll moves each full tick pitch of that offset into value and notifies
 * the listener. On release or at the end of a fling, snapToValue rounds the leftover offset into
 * value and resets the offsets.
 */
package com.dralaren.warman.widget.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.dralaren.warman.R;

@SuppressLint("ClickableViewAccessibility")
public class TuneWheel extends View {

  private final int midPoint = 20;//中间的数值

  private int value = 0;//滚轮初始位置的值

  private int maxValue = 90;//最大值

  public static final int DEFAULT_STEP = 5;//两个刻度之间数值的差值

  private static final int DEFAULT_SPACING = 10;//两个相邻刻度的长度像素

  private static final int DEFAULT_MID = 20;

  /**
   * Must be nonzero, because drawTicks takes tick values modulo it.
   */
  private int majorStep = DEFAULT_STEP;

  /**
   * The pixel pitch is tickSpacing times density, so 10 at density 2 gives 20 px.
   */
  private int tickSpacing = DEFAULT_SPACING;

  private float markerHeight;//刻度的高度

  private float textSize;//字的大小

  private int lastTouchX;//当前位置

  /**
   * Pixel offset of the ruler from the value's tick. Dragging left makes it positive, and value
   * rises each time it reaches a pitch.
   */
  private int scrollAccum;//当前滚动的距离

  private float density;//屏幕的密度

  private int minFlingVelocity;//系统定义的 最小滚动速度

  private VelocityTracker velocityTracker;//追踪速度类

  private Scroller scroller;//滚动类

  private boolean enabled = true; // 是否可点击

  private ValueChangeListener listener;

  public TuneWheel(Context context, AttributeSet attrs) {
    super(context, attrs);
    scroller = new Scroller(getContext());
    density = getContext().getResources().getDisplayMetrics().density;
    minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    markerHeight = View.MeasureSpec.getSize(heightMeasureSpec) * 0.6f;
    textSize = View.MeasureSpec.getSize(heightMeasureSpec) * 0.2f;

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Resets the scroll offsets, redraws and always notifies the listener.
   */
  public void setValues(int value, int maxValue, int step) {
    this.majorStep = step;
    this.tickSpacing = DEFAULT_SPACING;
    this.value = value;
    this.maxValue = maxValue;
    invalidate();
    lastTouchX = 0;
    scrollAccum = 0;
    notifyValueChanged();
  }

  public void setValueChangeListener(ValueChangeListener listener) {
    this.listener = listener;
  }

  public float getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    viewWidth = getWidth();
    viewHeight = getHeight();
    super.onLayout(changed, left, top, right, bottom);
  }

  private int viewWidth, viewHeight;//控件宽高

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawTicks(canvas);
  }

  private void drawTicks(Canvas canvas) {
    canvas.save();
    Paint paint = new Paint();
    paint.setStrokeWidth(6);
    paint.setColor(0xffffffff);

    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setColor(0xffffffff);
    textPaint.setTextSize(textSize);
    textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    textPaint.setTextAlign(Paint.Align.CENTER);

    int midX = viewWidth / 2;//一半屏幕的长度
    float textWidth = Layout.getDesiredWidth("0", textPaint);
    int counter = 0;
    int stepXPosDelta = 0;
    // Each pass adds two pitches, so each side spans about twice the view width: a 1000 px width
    // at pitch 20 gives about 100 ticks per side.
    while (stepXPosDelta <= viewWidth * 4) {//比屏幕长的2倍画
      int nYear = String.valueOf(value + counter).length();
      // At counter 0 the right and left halves both draw the centre tick.
      float stepXPos = midX - scrollAccum + counter * tickSpacing * density;
      if (stepXPos + getPaddingRight() < viewWidth) {//覆盖右边

        // Multiples of majorStep up to maxValue get full-height ticks, and multiples of twice
        // majorStep also get a label. Other ticks run from a quarter to three quarters of the
        // height.
        if ((value + counter) % majorStep == 0 && (value + counter) <= maxValue) {
          canvas.drawLine(stepXPos, getPaddingTop(), stepXPos, markerHeight, paint);
          if ((value + counter) % (majorStep * 2) == 0) {
            canvas.drawText((value + counter) + "" + getResources().getString(R.string.minute),
                stepXPos, getHeight() - textWidth, textPaint);
          }
        } else {

          if ((value + counter) <= maxValue) {
            canvas.drawLine(stepXPos, (markerHeight - getPaddingTop()) / 4, stepXPos,
                (markerHeight - getPaddingTop()) / 4 * 3, paint);
          }
        }
      }

      float stepXNegative = midX - scrollAccum - counter * tickSpacing * density;
      if (stepXNegative > getPaddingLeft()) {//覆盖左边
        // Mirrors the right side for value - counter and skips values below 0.
        if ((value - counter) % majorStep == 0 && (value - counter) >= 0) {
          canvas.drawLine(stepXNegative, getPaddingTop(), stepXNegative, markerHeight,
              paint);
          if ((value - counter) % (majorStep * 2) == 0) {
            canvas.drawText((value - counter) + "" + getResources().getString(R.string.minute),
                stepXNegative, getHeight() - textWidth, textPaint);
          }
        } else {
          if ((value - counter) >= 0) {
            canvas.drawLine(stepXNegative, (markerHeight - getPaddingTop()) / 4,
                stepXNegative, (markerHeight - getPaddingTop()) / 4 * 3, paint);
          }
        }
      }
      stepXPosDelta += (tickSpacing * 2 * density);
      counter++;
    }
    canvas.restore();
  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // While disabled, the view consumes touch events but does not move.
    if (!enabled) {
      // 不支持点击
      return true;
    }
    // dragging
    int action = event.getAction();
    int touchX = (int) event.getX();

    if (null == velocityTracker) {
      velocityTracker = VelocityTracker.obtain();
    }

    velocityTracker.addMovement(event);

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        scroller.forceFinished(true);
        lastTouchX = touchX;
        scrollAccum = 0;
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // Snapping first resets lastTouchX to 0, which matches the fling's starting x of 0, so
        // computeScroll's first delta has the same origin.
        snapToValue();
        fling(event);
        return false;
      case MotionEvent.ACTION_MOVE:
        int eventDelta = lastTouchX - touchX;
        scrollAccum += eventDelta;
        updateScroll();
        break;
      default:
        break;
    }

    lastTouchX = touchX;
    return true;
  }

  private void fling(MotionEvent event) {
    velocityTracker.computeCurrentVelocity(1000);//1秒钟速度
    float velocity = velocityTracker.getXVelocity();//速度
    // On a slow release the wheel just stays snapped. A faster one starts an unbounded fling,
    // which computeScroll turns into scroll deltas.
    if (Math.abs(velocity) > minFlingVelocity) {
      scroller
          .fling(0, 0, (int) velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0,
              0);
    }
  }

  // 更新滚动
  private void updateScroll() {
    // Truncates toward zero and keeps the remainder: at a 20 px pitch, 45 adds 2 to value and
    // leaves 5, and -45 adds -2 and leaves -5.
    int value = (int) (scrollAccum / (tickSpacing * density));
    if (Math.abs(value) > 0) {
      int delta = (int) (value);
      this.value += delta;
      scrollAccum -= delta * tickSpacing * density;
      // At 0 or beyond maxValue, value is clamped, the offset dropped and any fling stopped.
      if (this.value <= 0 || this.value > maxValue) {
        this.value = this.value <= 0 ? 0 : maxValue;
        scrollAccum = 0;
        scroller.forceFinished(true);
      }
      notifyValueChanged();
    }
    postInvalidate();
  }

  private void snapToValue() {
    // 取得偏离值
    int eventDelta = Math.round(scrollAccum / (tickSpacing * density));
    value += eventDelta;
    // 更新当前值,判断 是否在范围内，不满足 置于边缘值
    value = value <= 0 ? 0 : value;
    value = value > maxValue ? maxValue : value;
    lastTouchX = 0;
    scrollAccum = 0;
    notifyValueChanged();

    postInvalidate();
  }

  private void notifyValueChanged() {
    if (listener != null) {
      listener.onValueChanged(value);
    }
  }

  @Override
  public void computeScroll() {
    super.computeScroll();
    // Fling frames use the same delta path as a drag, and updateScroll's postInvalidate brings the
    // next frame. The final frame snaps without applying its last delta.
    if (scroller.computeScrollOffset()) {
      if (scroller.getCurrX() == scroller.getFinalX()) {
        snapToValue();
      } else {
        int touchX = scroller.getCurrX();
        int eventDelta = lastTouchX - touchX;
        scrollAccum += eventDelta;
        updateScroll();
        lastTouchX = touchX;
      }
    }
  }

  public void setTouchEnabled(boolean enable) {
    enabled = enable;
  }

  public interface ValueChangeListener {

    void onValueChanged(float value);
  }

  private float computeStep(int value, float density, float scrollUnit) {
    float stepStartX = 0;
    if (value < midPoint) {
      stepStartX = density - scrollUnit * 1 / 2;
    } else {
      stepStartX = density - scrollUnit * 2 / 2;
    }
    return stepStartX;
  }
}
