/*
 * Attaches the views of a female calendar fragment's layout to the fragment's fields and routes
 * clicks on nine of them to the fragment's single onClick method, using Butter Knife helpers. The
 * constructor finds each view by resource id under the source view, casts it to the widget type
 * the field expects, and assigns it to the target. For each clickable view it also keeps the view
 * in a private field of this class. unbind later clears the fragment's fields and detaches those
 * listeners, and it may run only once per binding.
 */
package com.dralaren.warman.main.frag.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.widget.RatingBar;
import com.dralaren.warman.widget.newcalendar.CalendarView;
import com.dralaren.warman.widget.toggleButton.ToggleButton;

/**
 * Implements Unbinder so the fragment can release every view reference and click listener through
 * one unbind call when its view is torn down.
 */
public class CalendarFemaleFrag_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind; a null value marks the bindings as already cleared.
     */
    private CalendarFemaleFrag target;

    /**
     * The clickable views are kept here as well as on the fragment, because unbind nulls the
     * fragment's fields first and still needs these references to remove the listeners afterwards.
     */
    private View pastMonthView;
    private View calendarNowView;
    private View nextMonthView;
    private View backTodayView;
    private View sexView;
    private View habitView;
    private View feelBadView;
    private View healthDymView;
    private View healthLoveView;

    @UiThread
    public CalendarFemaleFrag_ViewBinding(final CalendarFemaleFrag target, View source) {
        this.target = target;

        // One local is reused for each clickable view, because it has to be stored, cast and given
        // a listener before moving on to the next.
        View view;
        // The untyped lookup and the cast are separate steps here, unlike plain fields, because
        // the uncast view is also stored in pastMonthView and given the listener.
        view = Utils.findRequiredView(source, R.id.pastMonth, "field 'pastMonth' and method 'onClick'");
        target.pastMonth = Utils.castView(view, R.id.pastMonth, "field 'pastMonth'", ImageButton.class);
        pastMonthView = view;
        // Butter Knife's debouncing listener drops a click that arrives before the previous click
        // has been handled, so a fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed straight through, so this one handler receives
                // whichever of the nine bound views fired.
                target.onClick(v);
            }
        });
        // Views with no click binding use findRequiredViewAsType, which does the lookup and the
        // cast in a single call.
        target.tvShowTime = Utils.findRequiredViewAsType(source, R.id.tv_showTime, "field 'tvShowTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_calendarNow, "field 'btCalendarNow' and method 'onClick'");
        target.btCalendarNow = Utils.castView(view, R.id.bt_calendarNow, "field 'btCalendarNow'", ImageButton.class);
        calendarNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.nextMonth, "field 'nextMonth' and method 'onClick'");
        target.nextMonth = Utils.castView(view, R.id.nextMonth, "field 'nextMonth'", ImageButton.class);
        nextMonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // CalendarView comes from the app's own widget.newcalendar package, not from
        // android.widget, so the layout must declare that class under this id.
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
        target.tvRangeTime = Utils.findRequiredViewAsType(source, R.id.tv_rangeTime, "field 'tvRangeTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_back_today, "field 'btBackToday' and method 'onClick'");
        target.btBackToday = Utils.castView(view, R.id.bt_back_today, "field 'btBackToday'", Button.class);
        backTodayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ToggleButton is the app's own widget from widget.toggleButton, and the cast requires
        // exactly that class in the layout.
        target.tbtMenstruation = Utils.findRequiredViewAsType(source, R.id.tbt_menstruation, "field 'tbtMenstruation'", ToggleButton.class);
        target.ivCaMenstruation = Utils.findRequiredViewAsType(source, R.id.iv_ca_menstruation, "field 'ivCaMenstruation'", ImageView.class);
        target.tvCaMenstruation = Utils.findRequiredViewAsType(source, R.id.tv_ca_menstruation, "field 'tvCaMenstruation'", TextView.class);
        target.tvPain = Utils.findRequiredViewAsType(source, R.id.tv_pain, "field 'tvPain'", TextView.class);
        target.rlDysmenorrhea = Utils.findRequiredViewAsType(source, R.id.rl_dysmenorrhea, "field 'rlDysmenorrhea'", RelativeLayout.class);
        target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
        target.tvCaSex = Utils.findRequiredViewAsType(source, R.id.tv_ca_sex, "field 'tvCaSex'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_sex, "field 'btSex' and method 'onClick'");
        // A RelativeLayout container serves as the click target here, so a tap anywhere inside its
        // area fires onClick with this layout as the view.
        target.btSex = Utils.castView(view, R.id.bt_sex, "field 'btSex'", RelativeLayout.class);
        sexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
        target.tvHabit = Utils.findRequiredViewAsType(source, R.id.tv_habit, "field 'tvHabit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_habit, "field 'btHabit' and method 'onClick'");
        target.btHabit = Utils.castView(view, R.id.bt_habit, "field 'btHabit'", RelativeLayout.class);
        habitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ibFeelbad = Utils.findRequiredViewAsType(source, R.id.ib_feel_bad, "field 'ibFeelbad'", ImageView.class);
        target.tvFeelbad = Utils.findRequiredViewAsType(source, R.id.tv_feel_bad, "field 'tvFeelbad'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_feel_bad, "field 'btFeelbad' and method 'onClick'");
        target.btFeelbad = Utils.castView(view, R.id.bt_feel_bad, "field 'btFeelbad'", RelativeLayout.class);
        feelBadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llBeforToday = Utils.findRequiredViewAsType(source, R.id.ll_before_today, "field 'llBeforToday'", LinearLayout.class);
        target.ivPain = Utils.findRequiredViewAsType(source, R.id.iv_pain, "field 'ivPain'", ImageView.class);
        // This id is cast to TextView, so the layout must hold a TextView (or a subclass of it)
        // here, or the cast fails at bind time.
        target.ivSusML = Utils.findRequiredViewAsType(source, R.id.iv_sus_ML, "field 'ivSusML'", TextView.class);
        target.ivSusHabit = Utils.findRequiredViewAsType(source, R.id.iv_sus_habit, "field 'ivSusHabit'", TextView.class);
        target.ivSusUncomfortable = Utils.findRequiredViewAsType(source, R.id.iv_sus_uncomfortable, "field 'ivSusUncomfortable'", TextView.class);
        // RatingBar resolves to the app's widget.RatingBar through the import, not
        // android.widget.RatingBar, and the layout must use that class.
        target.rbDysmenorrhea = Utils.findRequiredViewAsType(source, R.id.rb_dysmenorrhea, "field 'rbDysmenorrhea'", RatingBar.class);
        target.rl_liuliang = Utils.findRequiredViewAsType(source, R.id.rl_liuliang, "field 'rl_liuliang'", RelativeLayout.class);
        target.rb_liuliang = Utils.findRequiredViewAsType(source, R.id.rb_liuliang, "field 'rb_liuliang'", RatingBar.class);
        // The resource id and the field name differ here; the id is the one that must match the
        // layout.
        view = Utils.findRequiredView(source, R.id.health_dym, "field 'health_dym_kg' and method 'onClick'");
        target.health_dym_kg = Utils.castView(view, R.id.health_dym, "field 'health_dym_kg'", LinearLayout.class);
        healthDymView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.health_love, "field 'health_love_kg' and method 'onClick'");
        target.health_love_kg = Utils.castView(view, R.id.health_love, "field 'health_love_kg'", LinearLayout.class);
        healthLoveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.health_dym_yes = Utils.findRequiredViewAsType(source, R.id.health_dym_yes, "field 'health_dym_yes'", TextView.class);
        target.health_dym_no = Utils.findRequiredViewAsType(source, R.id.health_dym_no, "field 'health_dym_no'", TextView.class);
        target.health_love_yes = Utils.findRequiredViewAsType(source, R.id.health_love_yes, "field 'health_love_yes'", TextView.class);
        target.health_love_no = Utils.findRequiredViewAsType(source, R.id.health_love_no, "field 'health_love_no'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarFemaleFrag target = this.target;
        // A second call finds target already null and throws, so unbind must be called exactly
        // once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The instance field is cleared before any views are released, so the cleared state is
        // already recorded by the time the fragment's fields are nulled.
        this.target = null;

        // Nulling every bound field drops the fragment's references to the old view hierarchy, so
        // a torn-down layout is not kept alive through the fragment.
        target.pastMonth = null;
        target.tvShowTime = null;
        target.btCalendarNow = null;
        target.nextMonth = null;
        target.calendarView = null;
        target.tvRangeTime = null;
        target.btBackToday = null;
        target.tbtMenstruation = null;
        target.ivCaMenstruation = null;
        target.tvCaMenstruation = null;
        target.tvPain = null;
        target.rlDysmenorrhea = null;
        target.ivSex = null;
        target.tvCaSex = null;
        target.btSex = null;
        target.imageView1 = null;
        target.tvHabit = null;
        target.btHabit = null;
        target.ibFeelbad = null;
        target.tvFeelbad = null;
        target.btFeelbad = null;
        target.llBeforToday = null;
        target.ivPain = null;
        target.ivSusML = null;
        target.ivSusHabit = null;
        target.ivSusUncomfortable = null;
        target.rbDysmenorrhea = null;
        target.rl_liuliang = null;
        target.rb_liuliang = null;
        target.health_dym_kg = null;
        target.health_love_kg = null;
        target.health_dym_yes = null;
        target.health_dym_no = null;
        target.health_love_yes = null;
        target.health_love_no = null;

        // Each anonymous listener holds the final target captured in the constructor, so removing
        // it stops the views from referencing the fragment; the stored view is then nulled too.
        pastMonthView.setOnClickListener(null);
        pastMonthView = null;
        calendarNowView.setOnClickListener(null);
        calendarNowView = null;
        nextMonthView.setOnClickListener(null);
        nextMonthView = null;
        backTodayView.setOnClickListener(null);
        backTodayView = null;
        sexView.setOnClickListener(null);
        sexView = null;
        habitView.setOnClickListener(null);
        habitView = null;
        feelBadView.setOnClickListener(null);
        feelBadView = null;
        healthDymView.setOnClickListener(null);
        healthDymView = null;
        healthLoveView.setOnClickListener(null);
        // Once this runs, all nine stored click views are null, and so are all thirty-five fields
        // assigned on the fragment.
        healthLoveView = null;
    }
}
