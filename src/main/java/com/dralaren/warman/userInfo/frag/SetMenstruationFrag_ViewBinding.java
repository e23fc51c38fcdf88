/*
 * Connects a SetMenstruationFrag to its inflated layout. The constructor looks up three text
 * views, three clickable LinearLayout rows and two buttons by resource id and stores them in the
 * fragment's fields. It attaches a debounced click listener to each of the five clickable views,
 * and all five forward to the fragment's single onClick(View). Those five views are also kept in
 * this object so that unbind() can detach their listeners. Create one instance per inflated view
 * and call unbind() once, when that view is torn down.
 */
package com.dralaren.warman.userInfo.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class SetMenstruationFrag_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(). A null value marks the binding as already
   * released.
   */
  private SetMenstruationFrag target;

  /**
   * Kept only so that unbind() can remove its click listener. The same object is also stored in
   * the fragment's rlSetUserDuration field.
   */
  private View durationView;

  private View cycleView;

  private View lastDayView;

  private View previousView;

  private View nextView;

  /**
   * Must run on the UI thread. Each lookup throws if its id is absent from source or has the wrong
   * widget type, so a layout that lacks any of the eight ids fails here instead of at a later
   * click.
   */
  @UiThread
  public SetMenstruationFrag_ViewBinding(final SetMenstruationFrag target, View source) {
    this.target = target;

    View view;
    target.tvSetUserDuration = Utils.findRequiredViewAsType(source, R.id.tv_setUser_duration, "field 'tvSetUserDuration'", TextView.class);
    // The row is fetched once as a plain View and then cast for the typed field. Keeping the
    // uncast reference lets that same object receive the listener and be remembered for unbind().
    view = Utils.findRequiredView(source, R.id.rl_setUser_duration, "field 'rlSetUserDuration' and method 'onClick'");
    target.rlSetUserDuration = Utils.castView(view, R.id.rl_setUser_duration, "field 'rlSetUserDuration'", LinearLayout.class);
    durationView = view;
    // A repeat click that arrives before the previous one has been handled is dropped. Every row
    // and button reaches the same onClick, which must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSetUserCycle = Utils.findRequiredViewAsType(source, R.id.tv_setUser_cycle, "field 'tvSetUserCycle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_setUser_cycle, "field 'rlSetUserCycle' and method 'onClick'");
    target.rlSetUserCycle = Utils.castView(view, R.id.rl_setUser_cycle, "field 'rlSetUserCycle'", LinearLayout.class);
    cycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSetUserLastDay = Utils.findRequiredViewAsType(source, R.id.tv_setUser_lastDay, "field 'tvSetUserLastDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_setUser_lastDay, "field 'rlSetUserLastDay' and method 'onClick'");
    target.rlSetUserLastDay = Utils.castView(view, R.id.rl_setUser_lastDay, "field 'rlSetUserLastDay'", LinearLayout.class);
    lastDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two navigation buttons have no paired text view but are otherwise wired like the rows.
    view = Utils.findRequiredView(source, R.id.bt_setInfo_previous, "field 'btSetInfoPrevious' and method 'onClick'");
    target.btSetInfoPrevious = Utils.castView(view, R.id.bt_setInfo_previous, "field 'btSetInfoPrevious'", Button.class);
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_setInfo_next, "field 'btSetInfoNext' and method 'onClick'");
    target.btSetInfoNext = Utils.castView(view, R.id.bt_setInfo_next, "field 'btSetInfoNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because the first call already set target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SetMenstruationFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetUserDuration = null;
    target.rlSetUserDuration = null;
    target.tvSetUserCycle = null;
    target.rlSetUserCycle = null;
    target.tvSetUserLastDay = null;
    target.rlSetUserLastDay = null;
    target.btSetInfoPrevious = null;
    target.btSetInfoNext = null;

    // Removing each listener drops the anonymous listener's reference back to the fragment, as
    // nulling the fields above does for the fragment's references to the views.
    durationView.setOnClickListener(null);
    durationView = null;
    cycleView.setOnClickListener(null);
    cycleView = null;
    lastDayView.setOnClickListener(null);
    lastDayView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
