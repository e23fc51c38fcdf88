/*
 * Connects a ForgetPWDFrag to its inflated layout. The constructor finds each view by id, stores
 * it in the fragment's field with a type check, and gives both buttons click listeners that
 * forward to the fragment's onClick. unbind reverses this by clearing the fields and listeners,
 * and it works once per binding. The listeners are ButterKnife's debouncing kind, which drop a
 * click that comes right after an earlier one.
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

public class ForgetPWDFrag_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that as its already-cleared check.
     */
    private ForgetPWDFrag target;
    private View getCodeView;
    private View finishView;

    @UiThread
    public ForgetPWDFrag_ViewBinding(final ForgetPWDFrag target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is absent from the layout or the view has another type.
        target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", AutoCompleteTextView.class);
        target.etRegisterVerification = Utils.findRequiredViewAsType(source, R.id.et_register_verification, "field 'etRegisterVerification'", EditText.class);
        // Views with a click handler are also kept here so unbind can detach their listeners after
        // the fragment's fields are cleared.
        getCodeView = Utils.findRequiredView(source, R.id.bt_getRegisterCode, "field 'btGetRegisterCode' and method 'onClick'");
        target.btGetRegisterCode = Utils.castView(getCodeView, R.id.bt_getRegisterCode, "field 'btGetRegisterCode'", TimeButton.class);
        getCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // view is the clicked button, so the switch on getId in onClick picks the code or
                // the finish branch.
                target.onClick(view);
            }
        });
        target.etRegisterPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'etRegisterPassword'", EditText.class);
        finishView = Utils.findRequiredView(source, R.id.bt_registerFinish, "field 'btRegisterFinish' and method 'onClick'");
        target.btRegisterFinish = Utils.castView(finishView, R.id.bt_registerFinish, "field 'btRegisterFinish'", Button.class);
        finishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPWDFrag target = this.target;
        // A second unbind fails here instead of touching view fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etLoginPhone = null;
        target.etRegisterVerification = null;
        target.btGetRegisterCode = null;
        target.etRegisterPassword = null;
        target.btRegisterFinish = null;

        // Removing the listener drops the view's reference, through the anonymous class, to the
        // fragment.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
