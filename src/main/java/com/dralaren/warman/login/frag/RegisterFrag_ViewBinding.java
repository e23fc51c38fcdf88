/*
 * Connects the registration fragment's fields and click handling to the views inside a given root
 * view. The constructor looks up the phone, verification-code and password inputs and the two
 * buttons. It sends clicks on both buttons to the fragment's single onClick. unbind reverses all
 * of this and can run only once.
 */
package com.dralaren.warman.login.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.widget.TimeButton;

public class RegisterFrag_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, so a null value means the bindings were already cleared.
   */
  private RegisterFrag target;

  /**
   * Kept so unbind can detach the click listener from this exact view after the fragment's fields
   * are cleared.
   */
  private View viewGetRegisterCode;

  private View viewRegisterFinish;

  @UiThread
  public RegisterFrag_ViewBinding(final RegisterFrag target, View source) {
    this.target = target;

    View view;
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", AutoCompleteTextView.class);
    target.etRegisterVerification = Utils.findRequiredViewAsType(source, R.id.et_register_verification, "field 'etRegisterVerification'", EditText.class);
    // findRequiredView throws when the id is absent from source, so a layout without this button
    // fails here instead of later.
    view = Utils.findRequiredView(source, R.id.bt_getRegisterCode, "field 'btGetRegisterCode' and method 'onClick'");
    target.btGetRegisterCode = Utils.castView(view, R.id.bt_getRegisterCode, "field 'btGetRegisterCode'", TimeButton.class);
    viewGetRegisterCode = view;
    // The debouncing listener drops a repeat click delivered in the same frame, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etRegisterPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'etRegisterPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_registerFinish, "field 'btRegisterFinish' and method 'onClick'");
    target.btRegisterFinish = Utils.castView(view, R.id.bt_registerFinish, "field 'btRegisterFinish'", Button.class);
    viewRegisterFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFrag target = this.target;
    // A second unbind call fails here instead of silently clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLoginPhone = null;
    target.etRegisterVerification = null;
    target.btGetRegisterCode = null;
    target.etRegisterPassword = null;
    target.btRegisterFinish = null;

    // Removing the listeners drops the anonymous listeners, which hold a reference to the
    // fragment.
    viewGetRegisterCode.setOnClickListener(null);
    viewGetRegisterCode = null;
    viewRegisterFinish.setOnClickListener(null);
    viewRegisterFinish = null;
  }
}
