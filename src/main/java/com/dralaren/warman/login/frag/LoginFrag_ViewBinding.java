/*
 * Connects a LoginFrag to its inflated layout. The constructor finds each view by id, assigns it
 * to the matching fragment field with a type check, and gives each of the seven buttons a
 * debouncing click listener that forwards to LoginFrag.onClick. The LinearLayout is bound as a
 * field only. unbind clears all ten fragment fields, then detaches and drops the seven listener
 * views, and it can run once.
 */
package com.dralaren.warman.login.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class LoginFrag_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind nulls it and treats a null value as already unbound.
     */
    private LoginFrag target;
    /**
     * Each of these holds the same view as the matching fragment button field, kept here so unbind
     * can remove its listener after the fragment's field has been cleared.
     */
    private View loginButtonView;
    private View forgetButtonView;
    private View registerButtonView;
    private View qqButtonView;
    private View sinaButtonView;
    private View wechatButtonView;
    private View visitorButtonView;

    @UiThread
    public LoginFrag_ViewBinding(final LoginFrag target, View source) {
        this.target = target;
        // Throws IllegalStateException naming the quoted field if the id is absent or the view is
        // not an EditText.
        target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", EditText.class);
        target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'", EditText.class);
        // findRequiredView only checks that the view exists; castView on the next line does the
        // type check, so a missing view and a wrong type give separate messages.
        loginButtonView = Utils.findRequiredView(source, R.id.bt_login_ok, "field 'btLoginOk' and method 'onClick'");
        target.btLoginOk = Utils.castView(loginButtonView, R.id.bt_login_ok, "field 'btLoginOk'", Button.class);
        // ButterKnife's debouncing listener drops a click that arrives right after an earlier one,
        // across all these buttons together, before the earlier click's main-thread pass ends;
        // other clicks reach onClick.
        loginButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        forgetButtonView = Utils.findRequiredView(source, R.id.bt_login_forgetPWD, "field 'btLoginForgetPWD' and method 'onClick'");
        target.btLoginForgetPWD = Utils.castView(forgetButtonView, R.id.bt_login_forgetPWD, "field 'btLoginForgetPWD'", Button.class);
        forgetButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        registerButtonView = Utils.findRequiredView(source, R.id.bt_login_register, "field 'btLoginRegister' and method 'onClick'");
        target.btLoginRegister = Utils.castView(registerButtonView, R.id.bt_login_register, "field 'btLoginRegister'", Button.class);
        registerButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        qqButtonView = Utils.findRequiredView(source, R.id.bt_login_qq, "field 'btLoginQq' and method 'onClick'");
        target.btLoginQq = Utils.castView(qqButtonView, R.id.bt_login_qq, "field 'btLoginQq'", ImageButton.class);
        qqButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        sinaButtonView = Utils.findRequiredView(source, R.id.bt_login_sina, "field 'btLoginSina' and method 'onClick'");
        target.btLoginSina = Utils.castView(sinaButtonView, R.id.bt_login_sina, "field 'btLoginSina'", ImageButton.class);
        sinaButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        wechatButtonView = Utils.findRequiredView(source, R.id.bt_login_wechat, "field 'btLoginWechat' and method 'onClick'");
        target.btLoginWechat = Utils.castView(wechatButtonView, R.id.bt_login_wechat, "field 'btLoginWechat'", ImageButton.class);
        wechatButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The third-party row has no click handler, so it gets no listener field.
        target.llThirdLogin = Utils.findRequiredViewAsType(source, R.id.ll_third_login, "field 'llThirdLogin'", LinearLayout.class);
        visitorButtonView = Utils.findRequiredView(source, R.id.bt_login_visitor, "field 'btLoginVisitor' and method 'onClick'");
        target.btLoginVisitor = Utils.castView(visitorButtonView, R.id.bt_login_visitor, "field 'btLoginVisitor'", Button.class);
        visitorButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFrag target = this.target;
        // A second call throws instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fragment fields are cleared first, then each listener view is detached; the local copy
        // keeps the fragment reachable through these steps.
        target.etLoginPhone = null;
        target.etLoginPassword = null;
        target.btLoginOk = null;
        target.btLoginForgetPWD = null;
        target.btLoginRegister = null;
        target.btLoginQq = null;
        target.btLoginSina = null;
        target.btLoginWechat = null;
        target.llThirdLogin = null;
        target.btLoginVisitor = null;

        // A null listener breaks the view-to-fragment reference held by the anonymous listener.
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        forgetButtonView.setOnClickListener(null);
        forgetButtonView = null;
        registerButtonView.setOnClickListener(null);
        registerButtonView = null;
        qqButtonView.setOnClickListener(null);
        qqButtonView = null;
        sinaButtonView.setOnClickListener(null);
        sinaButtonView = null;
        wechatButtonView.setOnClickListener(null);
        wechatButtonView = null;
        visitorButtonView.setOnClickListener(null);
        visitorButtonView = null;
    }
}
