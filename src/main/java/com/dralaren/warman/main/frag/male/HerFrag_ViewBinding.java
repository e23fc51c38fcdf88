/*
 * Connects HerFrag's menu button, two circle widgets and three text views from its inflated
 * layout, and sends clicks on the menu button to HerFrag.onClick. Only that button gets a
 * listener. unbind clears all six fields but detaches only that one listener, and a second unbind
 * throws IllegalStateException.
 */
package com.dralaren.warman.main.frag.male;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.widget.CircleSmallView;
import com.dralaren.warman.widget.CircleView;

public class HerFrag_ViewBinding implements Unbinder {
  private HerFrag target;

  private View viewBtMaleHerMenu;

  @UiThread
  public HerFrag_ViewBinding(final HerFrag target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id. The message names the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.bt_male_her_menu, "field 'btMaleHerMenu' and method 'onClick'");
    target.btMaleHerMenu = Utils.castView(view, R.id.bt_male_her_menu, "field 'btMaleHerMenu'", Button.class);
    viewBtMaleHerMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, and fails if the view is
    // missing or has another type.
    target.circleHer = Utils.findRequiredViewAsType(source, R.id.circle_her, "field 'circleHer'", CircleView.class);
    target.tvHerRange = Utils.findRequiredViewAsType(source, R.id.tv_her_range, "field 'tvHerRange'", TextView.class);
    target.tvHerData = Utils.findRequiredViewAsType(source, R.id.tv_her_data, "field 'tvHerData'", TextView.class);
    target.circleHerSmall = Utils.findRequiredViewAsType(source, R.id.circle_her_small, "field 'circleHerSmall'", CircleSmallView.class);
    target.tvPregnant = Utils.findRequiredViewAsType(source, R.id.tv_pregnant, "field 'tvPregnant'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HerFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btMaleHerMenu = null;
    target.circleHer = null;
    target.tvHerRange = null;
    target.tvHerData = null;
    target.circleHerSmall = null;
    target.tvPregnant = null;

    // viewBtMaleHerMenu is kept separately, so the listener can still be removed after the
    // target's field was cleared above.
    viewBtMaleHerMenu.setOnClickListener(null);
    viewBtMaleHerMenu = null;
  }
}
