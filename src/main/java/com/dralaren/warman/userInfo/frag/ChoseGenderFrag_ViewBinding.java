/*
 * Links ChoseGenderFrag's annotated fields and click handler to its inflated layout. The
 * constructor looks up each view, casts it into the target's field, and sends clicks on the three
 * buttons to onClick. unbind reverses this: it clears the fields and detaches the listeners, and a
 * second call throws.
 */
package com.dralaren.warman.userInfo.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class ChoseGenderFrag_ViewBinding implements Unbinder {
  private ChoseGenderFrag target;

  /**
   * The clickable views are kept here, as well as in the target, so unbind can remove their
   * listeners after it has cleared the target's fields.
   */
  private View btChoseSexNextView;
  private View ibChoseMaleView;
  private View ibChoseFemaleView;

  @UiThread
  public ChoseGenderFrag_ViewBinding(final ChoseGenderFrag target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method for the error message.
    view = Utils.findRequiredView(source, R.id.ib_chose_male, "field 'ibChoseMale' and method 'onClick'");
    target.ibChoseMale = Utils.castView(view, R.id.ib_chose_male, "field 'ibChoseMale'", ImageButton.class);
    ibChoseMaleView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_chose_female, "field 'ibChoseFemale' and method 'onClick'");
    target.ibChoseFemale = Utils.castView(view, R.id.ib_chose_female, "field 'ibChoseFemale'", ImageButton.class);
    ibChoseFemaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_choseSex_next, "field 'btChoseSexNext' and method 'onClick'");
    target.btChoseSexNext = Utils.castView(view, R.id.bt_choseSex_next, "field 'btChoseSexNext'", Button.class);
    btChoseSexNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The layout root only needs a reference for background changes, so it gets no listener.
    target.llChoseSex = Utils.findRequiredViewAsType(source, R.id.ll_choseSex, "field 'llChoseSex'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoseGenderFrag target = this.target;
    // Clearing target first makes any later unbind fail fast instead of nulling fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibChoseMale = null;
    target.ibChoseFemale = null;
    target.btChoseSexNext = null;
    target.llChoseSex = null;

    ibChoseMaleView.setOnClickListener(null);
    ibChoseMaleView = null;
    ibChoseFemaleView.setOnClickListener(null);
    ibChoseFemaleView = null;
    btChoseSexNextView.setOnClickListener(null);
    btChoseSexNextView = null;
  }
}
