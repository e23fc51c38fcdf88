/*
 * Connects the views of an inflated layout to the fields of a MyMaleFrag and sends clicks on ten
 * of them to the fragment's single onClick(View) method. The constructor looks up each view by
 * resource id in the source view and casts it to the field's declared type. For each clickable
 * view it also keeps the plain View in a private field, so unbind() can remove that view's
 * listener later. unbind() works once per binding: it nulls the fragment's twelve view fields,
 * detaches every stored listener, and throws if it is called again.
 */
package com.dralaren.warman.main.frag.male;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaren.warman.R;
import com.dralaren.warman.widget.CircleImageView;

public class MyMaleFrag_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), so a null value here means the bindings have already been released.
   */
  private MyMaleFrag target;

  /**
   * Each View field below holds the same object as one clickable field of the target. It is kept
   * here so its listener can still be removed after unbind() has nulled the target's field.
   */
  private View messageView;

  private View checkInView;

  private View userInfoView;

  private View ringView;

  private View shopView;

  private View shareView;

  private View feedbackView;

  private View contactView;

  private View shuomingshuView;

  private View settingView;

  /**
   * Lookups fail with an exception if an id is missing from source or the view has the wrong type.
   * Each description string names the field, and the method when there is one, for that error
   * message.
   */
  @UiThread
  public MyMaleFrag_ViewBinding(final MyMaleFrag target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View so that one reference can be cast into the field, stored for
    // unbind() and given a click listener.
    view = Utils.findRequiredView(source, R.id.bt_my_message, "field 'btMyMessage' and method 'onClick'");
    target.btMyMessage = Utils.castView(view, R.id.bt_my_message, "field 'btMyMessage'", ImageButton.class);
    messageView = view;
    // Every listener forwards the clicked view itself, so the fragment's onClick must tell the
    // buttons apart by v's id. DebouncingOnClickListener ignores repeated clicks that come in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_my_checkIn, "field 'btMyCheckIn' and method 'onClick'");
    target.btMyCheckIn = Utils.castView(view, R.id.bt_my_checkIn, "field 'btMyCheckIn'", Button.class);
    checkInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views get no listener, so they have no stored View field, and unbind() only nulls
    // their fields on the target.
    target.btMaleJumpInfo = Utils.findRequiredViewAsType(source, R.id.iv_my_header, "field 'btMaleJumpInfo'", CircleImageView.class);
    target.tvMyUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvMyUsername'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_my_info, "field 'btMaleJumpUserInfo' and method 'onClick'");
    target.btMaleJumpUserInfo = Utils.castView(view, R.id.bt_my_info, "field 'btMaleJumpUserInfo'", RelativeLayout.class);
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_my_ring, "field 'btMyRing' and method 'onClick'");
    target.btMyRing = Utils.castView(view, R.id.bt_my_ring, "field 'btMyRing'", LinearLayout.class);
    ringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_my_shop, "field 'btMyShop' and method 'onClick'");
    target.btMyShop = Utils.castView(view, R.id.bt_my_shop, "field 'btMyShop'", LinearLayout.class);
    shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_my_share, "field 'btMyShare' and method 'onClick'");
    target.btMyShare = Utils.castView(view, R.id.bt_my_share, "field 'btMyShare'", LinearLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_my_feedback, "field 'btMyFeedback' and method 'onClick'");
    target.btMyFeedback = Utils.castView(view, R.id.bt_my_feedback, "field 'btMyFeedback'", LinearLayout.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_my_setting, "field 'btMySetting' and method 'onClick'");
    target.btMySetting = Utils.castView(view, R.id.bt_my_setting, "field 'btMySetting'", LinearLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_my_contact, "field 'btMyContact' and method 'onClick'");
    target.btMyContact = Utils.castView(view, R.id.bt_my_contact, "field 'btMyContact'", LinearLayout.class);
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shuomingshu, "field 'shuomingshu' and method 'onClick'");
    target.shuomingshu = Utils.castView(view, R.id.shuomingshu, "field 'shuomingshu'", LinearLayout.class);
    shuomingshuView = view;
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
    // Copied to a local before the field is cleared so the lines below can still reach the
    // fragment. The null check turns a second call into an IllegalStateException instead of a
    // NullPointerException on the listeners.
    MyMaleFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields keeps it from holding views after its layout is torn down.
    target.btMyMessage = null;
    target.btMyCheckIn = null;
    target.btMaleJumpInfo = null;
    target.tvMyUsername = null;
    target.btMaleJumpUserInfo = null;
    target.btMyRing = null;
    target.btMyShop = null;
    target.btMyShare = null;
    target.btMyFeedback = null;
    target.btMySetting = null;
    target.btMyContact = null;
    target.shuomingshu = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, so a view
    // that lives longer does not keep the fragment reachable.
    messageView.setOnClickListener(null);
    messageView = null;
    checkInView.setOnClickListener(null);
    checkInView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    ringView.setOnClickListener(null);
    ringView = null;
    shopView.setOnClickListener(null);
    shopView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    shuomingshuView.setOnClickListener(null);
    shuomingshuView = null;
  }
}
