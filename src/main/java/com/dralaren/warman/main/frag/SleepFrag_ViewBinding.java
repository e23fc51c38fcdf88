/*
 * Connects a SleepFrag's view fields to the views of its inflated layout and later clears them.
 * The constructor looks up each id in the given root view, checks it against the expected type and
 * stores it in the fragment. unbind nulls the same fields so the fragment stops holding the view
 * tree.
 */
package com.dralaren.warman.main.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.widget.SleepCircle;

public class SleepFrag_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private SleepFrag target;

  @UiThread
  public SleepFrag_ViewBinding(SleepFrag target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, quoting the field name in the
    // message.
    target.sleepCircle = Utils.findRequiredViewAsType(source, R.id.sleep_circle, "field 'sleepCircle'", SleepCircle.class);
    target.tvSleepTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_sleepTotalTime, "field 'tvSleepTotalTime'", TextView.class);
    target.tvDeepSleep = Utils.findRequiredViewAsType(source, R.id.tv_deepSleep, "field 'tvDeepSleep'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
    target.tvWakeup = Utils.findRequiredViewAsType(source, R.id.tv_wakeup, "field 'tvWakeup'", TextView.class);
    target.tvQuality = Utils.findRequiredViewAsType(source, R.id.tv_quality, "field 'tvQuality'", TextView.class);
    target.swipeContainerSleep = Utils.findRequiredViewAsType(source, R.id.swipe_container_sleep, "field 'swipeContainerSleep'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepFrag target = this.target;
    // A second unbind throws, because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sleepCircle = null;
    target.tvSleepTotalTime = null;
    target.tvDeepSleep = null;
    target.tvStartTime = null;
    target.tvWakeup = null;
    target.tvQuality = null;
    target.swipeContainerSleep = null;
  }
}
