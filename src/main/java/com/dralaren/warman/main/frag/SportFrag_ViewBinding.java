/*
 * Connects a SportFrag's view fields and the goal-row click to its inflated layout, and undoes
 * both on unbind. The constructor fetches each id from the root view with a type check and stores
 * it in the fragment. It also attaches a debouncing listener to the goal row that forwards to the
 * fragment's onClick. unbind nulls the fields and detaches that listener.
 */
package com.dralaren.warman.main.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.widget.chart.SportBar;

public class SportFrag_ViewBinding implements Unbinder {
  private SportFrag target;

  /**
   * Kept only so unbind can remove the click listener after the fragment's btTargetStep is nulled.
   */
  private View btTargetStepView;

  @UiThread
  public SportFrag_ViewBinding(final SportFrag target, View source) {
    this.target = target;

    target.tvTargetStep = Utils.findRequiredViewAsType(source, R.id.tv_target_step, "field 'tvTargetStep'", TextView.class);
    // Fetched untyped first, so the same view can receive the LinearLayout cast and the listener.
    View view = Utils.findRequiredView(source, R.id.bt_target_step, "field 'btTargetStep' and method 'onClick'");
    target.btTargetStep = Utils.castView(view, R.id.bt_target_step, "field 'btTargetStep'", LinearLayout.class);
    btTargetStepView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run a re-enable
    // step posted after the first click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSportStandard = Utils.findRequiredViewAsType(source, R.id.tv_sport_standard, "field 'tvSportStandard'", TextView.class);
    target.chartSport = Utils.findRequiredViewAsType(source, R.id.chart_sport, "field 'chartSport'", SportBar.class);
    target.tvSportStep = Utils.findRequiredViewAsType(source, R.id.tv_sport_step, "field 'tvSportStep'", TextView.class);
    target.tvSportDistance = Utils.findRequiredViewAsType(source, R.id.tv_sport_distance, "field 'tvSportDistance'", TextView.class);
    target.tvSportEnergy = Utils.findRequiredViewAsType(source, R.id.tv_sport_energy, "field 'tvSportEnergy'", TextView.class);
    target.swipeContainerSport = Utils.findRequiredViewAsType(source, R.id.swipe_container_sport, "field 'swipeContainerSport'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportFrag target = this.target;
    // Throws on a second call, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTargetStep = null;
    target.btTargetStep = null;
    target.tvSportStandard = null;
    target.chartSport = null;
    target.tvSportStep = null;
    target.tvSportDistance = null;
    target.tvSportEnergy = null;
    target.swipeContainerSport = null;

    // Removes the anonymous listener, which holds the fragment, from the view.
    btTargetStepView.setOnClickListener(null);
    btTargetStepView = null;
  }
}
