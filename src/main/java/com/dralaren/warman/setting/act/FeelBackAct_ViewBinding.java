/*
 * Binds FeelBackAct's feedback field and send button by id and wires the button to target.onClick
 * through a debouncing listener, so taps that arrive together trigger onClick only once. unbind
 * nulls the fields, detaches the listener from the kept button view, then lets the base binding
 * unbind; it throws if called twice.
 */
package com.dralaren.warman.setting.act;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity_ViewBinding;

public class FeelBackAct_ViewBinding extends BaseToolActivity_ViewBinding {
  private FeelBackAct target;

  /**
   * This keeps the raw button view so unbind can remove its click listener after target.btFeelBack
   * has already been cleared.
   */
  private View btFeelBackView;

  @UiThread
  public FeelBackAct_ViewBinding(FeelBackAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeelBackAct_ViewBinding(final FeelBackAct target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etFellBack = Utils.findRequiredViewAsType(source, R.id.et_fell_back, "field 'etFellBack'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_feelBack, "field 'btFeelBack' and method 'onClick'");
    target.btFeelBack = Utils.castView(view, R.id.bt_feelBack, "field 'btFeelBack'", Button.class);
    btFeelBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    FeelBackAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFellBack = null;
    target.btFeelBack = null;

    btFeelBackView.setOnClickListener(null);
    btFeelBackView = null;

    super.unbind();
  }
}
