/*
 * ButterKnife binding for AboutFrag. The constructor looks up the agreement button, stores it in
 * the fragment's field and routes its clicks to onClick, and unbind undoes both. The clicked view
 * is kept so its listener can be detached later.
 */
package com.dralaren.warman.setting.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class AboutFrag_ViewBinding implements Unbinder {
    private AboutFrag target;

    private View clickedView;

    @UiThread
    public AboutFrag_ViewBinding(final AboutFrag target, View view) {
        this.target = target;

        View clickedView = Utils.findRequiredView(view, R.id.setting_Agreement, "field 'settingAgreement' and method 'onClick'");
        target.settingAgreement = Utils.castView(clickedView, R.id.setting_Agreement, "field 'settingAgreement'", Button.class);
        this.clickedView = clickedView;
        // ButterKnife's debouncing listener, so a second tap that comes right after the first is
        // not passed on to onClick.
        clickedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutFrag target = this.target;
        // A repeated unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingAgreement = null;

        clickedView.setOnClickListener(null);
        clickedView = null;
    }
}
