/*
 * ButterKnife binding that puts the layout's WebView into AgreementFrag.webView and clears that
 * field on unbind; the lookup throws if the view is missing or is not a WebView.
 */
package com.dralaren.warman.setting.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class AgreementFrag_ViewBinding implements Unbinder {
    private AgreementFrag target;

    @UiThread
    public AgreementFrag_ViewBinding(AgreementFrag target, View view) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AgreementFrag target = this.target;
        // Unbinding twice throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
