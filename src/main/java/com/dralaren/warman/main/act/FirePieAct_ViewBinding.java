/*
 * Binds the pie chart view into FirePieAct's mChart, on top of the bindings made by the base
 * activity's binding class.
 */
package com.dralaren.warman.main.act;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity_ViewBinding;

public class FirePieAct_ViewBinding extends BaseToolActivity_ViewBinding {
  private FirePieAct target;

  @UiThread
  public FirePieAct_ViewBinding(FirePieAct target) {
    // With no explicit root, the window's decor view serves as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirePieAct_ViewBinding(FirePieAct target, View source) {
    super(target, source);

    this.target = target;

    target.mChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'mChart'", PieChart.class);
  }

  @Override
  public void unbind() {
    FirePieAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChart = null;

    // The subclass field is cleared first, then the base class clears its own bindings.
    super.unbind();
  }
}
