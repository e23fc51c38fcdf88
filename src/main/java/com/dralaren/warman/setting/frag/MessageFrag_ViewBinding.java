/*
 * Binds a MessageFrag's list view and swipe-refresh layout from its inflated layout, and fails if
 * either id is missing or has the wrong type. unbind() clears both fields again and throws if it
 * is called twice.
 */
package com.dralaren.warman.setting.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralaren.warman.R;

public class MessageFrag_ViewBinding implements Unbinder {
  private MessageFrag target;

  @UiThread
  public MessageFrag_ViewBinding(MessageFrag target, View source) {
    this.target = target;

    target.lvMessage = Utils.findRequiredViewAsType(source, R.id.lv_message, "field 'lvMessage'", RecyclerView.class);
    target.srlMessage = Utils.findRequiredViewAsType(source, R.id.srl_message, "field 'srlMessage'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so any later unbind() hits the check above.
    this.target = null;

    target.lvMessage = null;
    target.srlMessage = null;
  }
}
