/*
 * Connects MyFemaleFrag's annotated fields to the views in its layout. Eleven of them have a click
 * listener that forwards to the fragment's onClick, and the icon and name views are only looked
 * up. The constructor finds, casts and wires each view in turn, and it keeps the clickable views
 * in fields of its own. unbind can then detach the listeners and null the fragment's fields, once
 * only.
 */
package com.dralaren.warman.main.frag.female;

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

public class MyFemaleFrag_ViewBinding implements Unbinder {
  private MyFemaleFrag target;

  /**
   * One field for each clickable view, kept so that unbind can clear its listener; the header
   * image and the name text have no listener, so they have no field here.
   */
  private View viewBtMyMessage;

  private View viewBtMyCheckIn;

  private View viewBtMyInfo;

  private View viewBtMyRing;

  private View viewBtMyFolk;

  private View viewBtMyShop;

  private View viewBtMyShare;

  private View viewBtMyFeedback;

  private View viewBtMySetting;

  private View viewBtMyContact;

  private View viewShuomingshu;

  @UiThread
  public MyFemaleFrag_ViewBinding(final MyFemaleFrag target, View source) {
    this.target = target;

    View view;
    // Views are looked up in the source view tree that was passed in; a missing id throws with the
    // quoted field and method named in the message.
    view = Utils.findRequiredView(source, R.id.bt_my_message, "field 'btMyMessage' and method 'onClick'");
    // castView checks the view's type against the field's type and throws when they differ, for
    // example if the layout changed this button to another widget.
    target.btMyMessage = Utils.castView(view, R.id.bt_my_message, "field 'btMyMessage'", ImageButton.class);
    viewBtMyMessage = view;
    // Debouncing drops a repeat click that arrives before the main thread's next pass, so a quick
    // double tap does not start the same activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_my_checkIn, "field 'btMyCheckIn' and method 'onClick'");
    target.btMyCheckIn = Utils.castView(view, R.id.bt_my_checkIn, "field 'btMyCheckIn'", Button.class);
    viewBtMyCheckIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The header image and the user name are only filled in by showUserInfo, so they are bound
    // without a click listener.
    target.ivMyHeader = Utils.findRequiredViewAsType(source, R.id.iv_my_header, "field 'ivMyHeader'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    // The field name differs from the id here; the message names the field so that a lookup error
    // points to it.
    view = Utils.findRequiredView(source, R.id.bt_my_info, "field 'btMyInformation' and method 'onClick'");
    target.btMyInformation = Utils.castView(view, R.id.bt_my_info, "field 'btMyInformation'", RelativeLayout.class);
    viewBtMyInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_my_ring, "field 'btMyRing' and method 'onClick'");
    target.btMyRing = Utils.castView(view, R.id.bt_my_ring, "field 'btMyRing'", LinearLayout.class);
    viewBtMyRing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_my_folk, "field 'btMyFolk' and method 'onClick'");
    target.btMyFolk = Utils.castView(view, R.id.bt_my_folk, "field 'btMyFolk'", LinearLayout.class);
    viewBtMyFolk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_my_shop, "field 'btMyShop' and method 'onClick'");
    target.btMyShop = Utils.castView(view, R.id.bt_my_shop, "field 'btMyShop'", LinearLayout.class);
    viewBtMyShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_my_share, "field 'btMyShare' and method 'onClick'");
    target.btMyShare = Utils.castView(view, R.id.bt_my_share, "field 'btMyShare'", LinearLayout.class);
    viewBtMyShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Again the field is named btFeedback while the id is bt_my_feedback; only the field name
    // shows up in errors.
    view = Utils.findRequiredView(source, R.id.bt_my_feedback, "field 'btFeedback' and method 'onClick'");
    target.btFeedback = Utils.castView(view, R.id.bt_my_feedback, "field 'btFeedback'", LinearLayout.class);
    viewBtMyFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_my_setting, "field 'btMySetting' and method 'onClick'");
    target.btMySetting = Utils.castView(view, R.id.bt_my_setting, "field 'btMySetting'", LinearLayout.class);
    viewBtMySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_my_contact, "field 'btMyContact' and method 'onClick'");
    target.btMyContact = Utils.castView(view, R.id.bt_my_contact, "field 'btMyContact'", LinearLayout.class);
    viewBtMyContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last clickable view; every listener set in this constructor is detached again in unbind
    // in the same order.
    view = Utils.findRequiredView(source, R.id.shuomingshu, "field 'shuomingshu' and method 'onClick'");
    target.shuomingshu = Utils.castView(view, R.id.shuomingshu, "field 'shuomingshu'", LinearLayout.class);
    viewShuomingshu = view;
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
    MyFemaleFrag target = this.target;
    // Clearing target first makes a second unbind fail fast with IllegalStateException instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are released from the fragment so that the destroyed layout can be collected while
    // the fragment object lives on.
    target.btMyMessage = null;
    target.btMyCheckIn = null;
    target.ivMyHeader = null;
    target.tvUsername = null;
    target.btMyInformation = null;
    target.btMyRing = null;
    target.btMyFolk = null;
    target.btMyShop = null;
    target.btMyShare = null;
    target.btFeedback = null;
    target.btMySetting = null;
    target.btMyContact = null;
    target.shuomingshu = null;

    // Each listener captures the fragment, so it is removed before the stored reference to its
    // view is dropped.
    viewBtMyMessage.setOnClickListener(null);
    viewBtMyMessage = null;
    viewBtMyCheckIn.setOnClickListener(null);
    viewBtMyCheckIn = null;
    viewBtMyInfo.setOnClickListener(null);
    viewBtMyInfo = null;
    viewBtMyRing.setOnClickListener(null);
    viewBtMyRing = null;
    viewBtMyFolk.setOnClickListener(null);
    viewBtMyFolk = null;
    viewBtMyShop.setOnClickListener(null);
    viewBtMyShop = null;
    viewBtMyShare.setOnClickListener(null);
    viewBtMyShare = null;
    viewBtMyFeedback.setOnClickListener(null);
    viewBtMyFeedback = null;
    viewBtMySetting.setOnClickListener(null);
    viewBtMySetting = null;
    viewBtMyContact.setOnClickListener(null);
    viewBtMyContact = null;
    viewShuomingshu.setOnClickListener(null);
    viewShuomingshu = null;
  }
}
