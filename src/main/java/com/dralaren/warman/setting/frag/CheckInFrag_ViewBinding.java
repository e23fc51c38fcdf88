/*
 * ButterKnife binding for CheckInFrag. The constructor fills the score text, the button label and
 * the check-in button, and sends button clicks to onClick; unbind clears those three fields and
 * removes the listener. A view that is missing or of the wrong type makes the constructor throw.
 */
package com.dralaren.warman.setting.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class CheckInFrag_ViewBinding implements Unbinder {
    private CheckInFrag target;

    private View clickedView;

    @UiThread
    public CheckInFrag_ViewBinding(final CheckInFrag target, View view) {
        this.target = target;

        target.tvScore = Utils.findRequiredViewAsType(view, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvBtCheckInteraction = Utils.findRequiredViewAsType(view, R.id.tv_bt_check_interaction, "field 'tvBtCheckInteraction'", TextView.class);
        // The button is looked up once as a plain View, so the same reference serves the field and
        // the click listener and is kept for unbind.
        View clickedView = Utils.findRequiredView(view, R.id.bt_check_interaction, "field 'btCheckInteraction' and method 'onClick'");
        target.btCheckInteraction = Utils.castView(clickedView, R.id.bt_check_interaction, "field 'btCheckInteraction'", Button.class);
        this.clickedView = clickedView;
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
        CheckInFrag target = this.target;
        // A repeated unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvScore = null;
        target.tvBtCheckInteraction = null;
        target.btCheckInteraction = null;

        clickedView.setOnClickListener(null);
        clickedView = null;
    }
}
