/*
 * Connects HealthyFemaleFrag's annotated fields to the views in its inflated layout and sends the
 * clicks of six of them to the fragment's single onClick, which branches on the view id. The
 * constructor does the lookup, cast and listener setup in one pass. unbind reverses all of it, and
 * it can run only once.
 */
package com.dralaren.warman.main.frag.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class HealthyFemaleFrag_ViewBinding implements Unbinder {
  private HealthyFemaleFrag target;

  /**
   * References kept only so that unbind can detach the click listeners; the tab radio group, the
   * container and the title get no listener, so they have no such field.
   */
  private View viewBtCalendar;

  private View viewBtSleep;

  private View viewBtSport;

  private View viewBtNote;

  private View viewHealthRecord;

  private View viewHealthFenxi;

  @UiThread
  public HealthyFemaleFrag_ViewBinding(final HealthyFemaleFrag target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.bt_calendar, "field 'btCalendar' and method 'onClick'");
    target.btCalendar = Utils.castView(view, R.id.bt_calendar, "field 'btCalendar'", RadioButton.class);
    viewBtCalendar = view;
    // The debouncing listener ignores a second click that arrives before the main thread's next
    // pass, so a double tap cannot run two tab switches or launch two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sleep, "field 'btSleep' and method 'onClick'");
    target.btSleep = Utils.castView(view, R.id.bt_sleep, "field 'btSleep'", RadioButton.class);
    viewBtSleep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sport, "field 'btSport' and method 'onClick'");
    target.btSport = Utils.castView(view, R.id.bt_sport, "field 'btSport'", RadioButton.class);
    viewBtSport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound without a listener; only its visibility is changed, by onCreateView.
    target.tabHealthyRadio = Utils.findRequiredViewAsType(source, R.id.tab_healthy_radio, "field 'tabHealthyRadio'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.bt_note, "field 'btNote' and method 'onClick'");
    target.btNote = Utils.castView(view, R.id.bt_note, "field 'btNote'", ImageButton.class);
    viewBtNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tabHealthy = Utils.findRequiredViewAsType(source, R.id.tab_healthy, "field 'tabHealthy'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.health_record, "field 'health_record' and method 'onClick'");
    target.health_record = Utils.castView(view, R.id.health_record, "field 'health_record'", TextView.class);
    viewHealthRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_fenxi, "field 'health_fenxi' and method 'onClick'");
    target.health_fenxi = Utils.castView(view, R.id.health_fenxi, "field 'health_fenxi'", TextView.class);
    viewHealthFenxi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The calendar title is only shown or hidden, never clicked.
    target.calendarTitle = Utils.findRequiredViewAsType(source, R.id.calendarIDB, "field 'calendarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthyFemaleFrag target = this.target;
    // A second call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its hold on the view tree after the views are
    // destroyed.
    target.btCalendar = null;
    target.btSleep = null;
    target.btSport = null;
    target.tabHealthyRadio = null;
    target.btNote = null;
    target.tabHealthy = null;
    target.health_record = null;
    target.health_fenxi = null;
    target.calendarTitle = null;

    // Listeners are removed as well, because each anonymous listener captures target and would
    // keep the fragment reachable from the views.
    viewBtCalendar.setOnClickListener(null);
    viewBtCalendar = null;
    viewBtSleep.setOnClickListener(null);
    viewBtSleep = null;
    viewBtSport.setOnClickListener(null);
    viewBtSport = null;
    viewBtNote.setOnClickListener(null);
    viewBtNote = null;
    viewHealthRecord.setOnClickListener(null);
    viewHealthRecord = null;
    viewHealthFenxi.setOnClickListener(null);
    viewHealthFenxi = null;
  }
}
