/*
 * Drives the heating screen: a seek arc picks a temperature shown in a label and on a velocimeter,
 * a tune wheel picks a duration, and the start button hands both to the presenter and then locks
 * the controls while firing. The presenter calls back into the view methods (connection state,
 * fire status, confirmations, toasts) to update the UI. isFiring, isSpecialMode and the timer
 * fields are shared by click handling, lifecycle callbacks and presenter callbacks. setPresenter
 * must run before onResume, because onResume and onPause call the presenter without a null check.
 * onResume subscribes to the bus, and onPause unsubscribes and cancels the refresh timer.
 */
package com.dralaren.warman.main.frag.female;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.main.act.FireStatistics;
import com.dralaren.warman.main.contract.HealthContract;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.utils.AppUtils;
import com.dralaren.warman.utils.bus.RxBus;
import com.dralaren.warman.utils.bus.model.command.BleMessage;
import com.dralaren.warman.widget.velocimeter.SeekArc;
import com.dralaren.warman.widget.velocimeter.VelocimeterView;
import com.dralaren.warman.widget.wheel.TuneWheel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Serves as the view the presenter calls back into, through the HealthContract.HealthPresenter
 * methods it implements, and as the click handler for the views bound in onCreateView.
 */
public class FireFemaleFrag extends BaseFragment implements View.OnClickListener, HealthContract.HealthPresenter {

  @BindView(R.id.iv_connect) ImageView ivConnect;
  @BindView(R.id.seekArc) SeekArc seekArc;
  @BindView(R.id.seekArcProgress) TextView seekArcProgress;
  @BindView(R.id.velocimeter_view) VelocimeterView velocimeterView;
  @BindView(R.id.bt_console) Button btConsole;
  @BindView(R.id.fire_wheel) TuneWheel fireWheel;
  @BindView(R.id.bt_start_fire) Button btStartFire;
  @BindView(R.id.tv_wheel_time) TextView tvWheelTime;
  @BindView(R.id.rejiu_qiuanwei) ImageView rejiu_qiuanwei;
  @BindView(R.id.rejiu_dialog) RelativeLayout rejiudialog;

  private static final String TAG = "FireFemaleFrag";

  /**
   * Set only through setPresenter; lifecycle, click and dialog paths all dereference it directly.
   */
  private HealthContract.HealthView presenter;
  /**
   * Holds the running connecting animation so states 1 and 3 can stop it; stays null until state 2
   * has been seen once.
   */
  private AnimationDrawable connectAnimation;
  /**
   * Decides whether the start button stops or starts, and whether onResume and onFireStatusChanged
   * restore the saved settings.
   */
  private boolean isFiring = false;
  /**
   * Lives from onResume to onPause.
   */
  private Subscription bleSubscription;

  //点火时滑动弧形调节温度
  SeekArc.OnSeekArcChangeListener seekArcListener = new SeekArc.OnSeekArcChangeListener() {
    @Override public void onStartTrackingTouch(SeekArc seekArc) {
    }

    @Override public void onStopTrackingTouch(SeekArc seekArc) {
    }

    // Maps arc progress to a temperature by integer division: in normal mode progress 50 gives
    // 50/10+35 = 40℃, and in special mode progress 60 gives 60/6+35 = 45℃. Above 93 the label
    // shows the mode maximum instead, so normal progress 94 shows 45℃ rather than 44℃. The label
    // text is later parsed back into the temperature that is sent.
    @Override public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
      int interval = 10, max = 45;  //常规模式下 进度值和温度数值的换算比
      if(isSpecialMode) { interval = 6; max = 50; } //但是使用专家模式的时候换算就不同了

      int temp = progress / interval + 35;

      // Zero is raised to 1 here, so this listener never passes 0 to the velocimeter.
      velocimeterView.setValue(progress == 0 ? 1 : progress);   //速度表的数值会随着调节改变而变化

      if (progress <= 93) {  //小于93时候正常显示数字
        seekArcProgress.setText(String.format("%s℃", String.valueOf(temp)));
      } else {  //否则显示最高温度
        seekArcProgress.setText(String.format("%s℃", String.valueOf(max)));
      }
    }
  };

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                               Bundle savedInstanceState) {
    // Every view bound in the fragment must exist in main_female_fire_frag, or binding fails.
    View v = inflater.inflate(R.layout.main_female_fire_frag, container, false);
    ButterKnife.bind(this, v);
    return v;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // A null adapter means the device has no Bluetooth, so the request is skipped.
    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (mBluetoothAdapter != null) {
      if (!mBluetoothAdapter.isEnabled()) {
        // When Bluetooth is off, asks the user to make the device discoverable for 200 seconds.
        Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        i.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 200);
        startActivity(i);
      }
    }
    //Android6.0需要动态申请权限
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED) {
      // Request code 1 must match the case handled in onRequestPermissionsResult.
      requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }
    seekArc.setOnSeekArcChangeListener(seekArcListener);
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                                   @NonNull int[] grantResults) {
    switch (requestCode) {
      case 1: {
        // Only an explicit denial shows the dialog, and confirming it finishes the hosting
        // activity. An empty result array leaves the screen open.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
          new AlertDialog.Builder(getActivity()).setMessage("请授权定位并开启手机定位！").setNegativeButton("确定",
              (dialog, which) -> getActivity().finish()).create().show();
        }
        break;
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // enterFiringMode and exitFiringMode do nothing while hidden, so becoming visible asks the
    // presenter for fresh status and to resume firing.
    if (!hidden) {
      presenter.refreshFireStatus();
      presenter.resumeFire();
    }
  }

  @OnClick({
      R.id.bt_console, R.id.bt_start_fire, R.id.ib_fire_statistics, R.id.rejiu_xiaci,
      R.id.rejiu_1, R.id.rejiu_2, R.id.rejiu_qiuanwei
  }) @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ib_fire_statistics:
        FireStatistics.start(getActivity());
        break;
      case R.id.bt_console:
        showSharePopup();
        break;
      case R.id.bt_start_fire:
        // Both starting and stopping need a saved device address and a commander connection state
        // of exactly 200. Otherwise a toast explains and nothing is sent.
        if (!TextUtils.isEmpty(UserPrefs.getInstance().getBluetoothAddress())) {
          if (BlueService.commander.getConnectionState() != 200) {
            Toast.makeText(getActivity(), "尚未链接设备", Toast.LENGTH_SHORT).show();
            return;
          }

          // The same button toggles. While firing it stops the device and the refresh timer, but
          // isFiring and the button look are left for a later exitFiringMode or
          // onFireStatusChanged call.
          if (isFiring) {
            Toast.makeText(getActivity(), "热灸关闭", Toast.LENGTH_SHORT).show();
            presenter.stopFire();
            cancelTimers();
          } else {
            // The temperature is read back from the label, so the label must hold an integer
            // followed by "℃"; anything else makes parseInt throw. If validateAndStart returns false, the
            // screen stays idle.
            if (presenter.validateAndStart((int) fireWheel.getValue(),
                Integer.parseInt(seekArcProgress.getText().toString().replace("℃", "")))) {
              // On success the UI locks and polling starts at once. onFireStatusChanged later
              // overwrites isFiring with whatever the presenter reports.
              Toast.makeText(getActivity(), "等待开启", Toast.LENGTH_SHORT).show();
              enterFiringMode();
              startPeriodicRefresh((int) fireWheel.getValue());
            }
          }
        } else {
          Toast.makeText(getActivity(), "请先绑定设备", Toast.LENGTH_SHORT).show();
        }
        break;
      // rejiu_qiuanwei opens the remark panel and the other three close it. rejiu_1 and rejiu_2
      // also upload their string resource as a remark.
      case R.id.rejiu_xiaci:
        rejiudialog.setVisibility(View.GONE);
        break;
      case R.id.rejiu_1:
        rejiudialog.setVisibility(View.GONE);
        presenter.uploadRemark(getString(R.string.rejiu_bbd2));
        break;
      case R.id.rejiu_2:
        rejiudialog.setVisibility(View.GONE);
        presenter.uploadRemark(getString(R.string.rejiu_nnd2));
        break;
      case R.id.rejiu_qiuanwei:
        rejiudialog.setVisibility(View.VISIBLE);
        break;
    }
  }

  //比较判断当前所处的模式
  private boolean isSpecialMode;

  //开始点火时按钮进入的状态UI
  @Override public void enterFiringMode() {
    // Does nothing at all while hidden, and isFiring stays unchanged. onFireStatusChanged sets
    // isFiring itself before calling this.
    if (!isHidden()) {
      isFiring = true;
      btStartFire.setBackgroundResource(R.drawable.button_fire_press);
      seekArcProgress.setTextColor(Color.parseColor("#f7cac9"));
      // Lifts a zero reading to 1, matching the minimum used by the arc listener and onResume.
      if (velocimeterView.getValue() == 0) velocimeterView.setValue(1);
      velocimeterView.setBlur(true);  //开始点火之后标识点火中的特效显示
      seekArc.setTouchEnabled(false);   //点火之后不可滑动调节
      fireWheel.setTouchEnabled(false);
    }
  }

  //cancel后按钮UI回于正常状态
  @Override public void exitFiringMode() {
    // Cancels the refresh timer only when visible. A hidden fragment keeps its timer and isFiring
    // until it is shown again.
    if (!isHidden()) {
      cancelTimers();
      isFiring = false;
      btStartFire.setBackgroundResource(R.drawable.button_fire_normal);
      seekArcProgress.setTextColor(Color.WHITE);
      velocimeterView.setBlur(false);   //点火停止特效消失
      seekArc.setVisibility(View.VISIBLE);  //点完之后显示滑块

      seekArc.setTouchEnabled(true);    //此时可滑动调节
      fireWheel.setTouchEnabled(true);
    }
  }

  /**
   * States other than 1, 2 and 3 leave the icon unchanged.
   */
  @Override public void onConnectionStateChanged(int state) {
    switch (state) {
      case 2: //蓝牙正在搜索设备时候的动画
        ivConnect.setBackgroundResource(R.drawable.blue_connecting);
        // The cast requires blue_connecting to be an animation drawable.
        connectAnimation = (AnimationDrawable) ivConnect.getBackground();
        connectAnimation.start();
        break;

      case 1:  //蓝牙设备成功连接
        if (connectAnimation != null) {
          connectAnimation.stop();
        }
        ivConnect.setBackgroundResource(R.drawable.blue_connect);
        break;

      case 3: //蓝牙断开连接
        if (connectAnimation != null) {
          connectAnimation.stop();
        }
        ivConnect.setBackgroundResource(R.drawable.blue_disconnect);
        break;
    }
  }

  /**
   * Confirming re-reads the wheel and the label at that moment and then follows the same steps as
   * a successful start in onClick. Cancelling sends nothing.
   */
  @Override public void showHighTempConfirm() {
    new AlertDialog.Builder(getActivity()).setMessage(R.string.tips_highTemp)
        .setTitle(R.string.tittle_tips)
        .setPositiveButton("确认", (dialog, which) -> {
          presenter.applyFireParams((int) fireWheel.getValue(),
              Integer.parseInt(seekArcProgress.getText().toString().replace("℃", "")));
          Toast.makeText(getActivity(), "等待开启", Toast.LENGTH_SHORT).show();
          enterFiringMode();
          startPeriodicRefresh((int) fireWheel.getValue());
        })
        .setNegativeButton("取消", null)
        .create()
        .show();
  }

  /**
   * The confirm button only closes the dialog.
   */
  public void showOppoDialog() {
    new AlertDialog.Builder(getActivity()).setMessage(R.string.oppo_message)
        .setTitle(R.string.tittle_tips)
        .setPositiveButton("确认", (dialog, which) -> {

        })
        .create()
        .show();
  }

  @Override public void showZeroTimeToast() {
    Toast.makeText(getActivity(), "时间不可以设置为零呦", Toast.LENGTH_SHORT).show();
  }

  @Override public void setPresenter(HealthContract.HealthView healthView) {
    this.presenter = healthView;
  }

  @Override public void onResume() {
    super.onResume();
    // Paired with onStop2 in onPause.
    presenter.onStart();

    // Saved settings are restored only when Bluetooth is on and no fire is running, so a running
    // session keeps its locked values.
    if (BlueService.isBluetoothEnabled()) {
      //通过保存的模式标识位、时间值和温度值带动基本的UI显示
      isSpecialMode = (UserPrefs.getInstance().getDeviceId() == 2);
      int interval = 10;
      if (isSpecialMode) interval = 6;

      if (!isFiring) {
        // The saved warm mode must be integer "time,temperature". Fewer than two fields or a
        // non-numeric part throws here.
        String[] dataArr = UserPrefs.getInstance().getWarmMode().split(",");

        fireWheel.setValue(Integer.valueOf(dataArr[0]));
        Log.e("FireFemaleFrag", "onResume: " + isSpecialMode);
        seekArcProgress.setText(String.format("%s℃", String.valueOf(dataArr[1])));

        // Inverts the arc mapping: a saved 40 gives (40-35)*10 = 50 in normal mode or 30 in
        // special mode, and a saved 35 gives 0, which is shown as 1.
        int velocity = (Integer.valueOf(dataArr[1]) - 35) * interval;
        velocimeterView.setValue(velocity == 0 ? 1 : velocity);
      }
    }

    // Bus messages whose what is 10001 trigger the same refresh as a timer tick, and other
    // messages are ignored. onPause releases the subscription, so each resume holds only one.
    bleSubscription = RxBus.getInstance().toObservable(BleMessage.class).subscribe(new Action1<BleMessage>() {
      @Override public void call(BleMessage bleMsg) {
        if (bleMsg.getWhat() == 10001) {
          onTimerTick();
        }
      }
    });
    if (UserPrefs.getInstance().isFirstLaunch()) {
      // The guide is posted 200 ms later on the main thread. showGuideOverlay calls
      // markFirstLaunchDone before it shows anything.
      new Handler().postDelayed(this::showGuideOverlay, 200);

    }
  }

  @Override public void onPause() {
    super.onPause();
    presenter.onStop2();
    // onResume does not restart the refresh timer. Only a start, a confirmation or a fire status
    // report with remain true does.
    cancelTimers();
    if (bleSubscription != null) {
      bleSubscription.unsubscribe();
      bleSubscription = null;
    }
  }

  @Override
  public void onFireStatusChanged(int temp, double total_time, boolean remain) {
    // Assigned before the branches, so the value holds even while hidden, when the mode methods
    // skip their work.
    isFiring = remain;

    int interval = 10;
    if (isSpecialMode) interval = 6;

    if (remain) {
      int velocity = (temp - 35) * interval;
      int totalTime = (int) total_time;

      btStartFire.setBackgroundResource(R.drawable.button_fire_press);
      enterFiringMode();
      // The schedule is the fixed 20-second one, and any earlier timer is cancelled first.
      startPeriodicRefresh(totalTime);
      seekArcProgress.setText(String.format("%d℃", temp));
      fireWheel.setValue(totalTime);
      fireWheel.invalidate();
      // Unlike onResume, this path also moves the arc itself to the reported temperature.
      seekArc.setProgress(velocity);
      seekArc.setTouchEnabled(false);
      fireWheel.setTouchEnabled(false);
    } else {
      btStartFire.setBackgroundResource(R.drawable.button_fire_normal);
      exitFiringMode();

      // Re-read here because onResume sets this flag only when Bluetooth is on.
      isSpecialMode = (UserPrefs.getInstance().getDeviceId() == 2);

      String[] dataArr = UserPrefs.getInstance().getWarmMode().split(",");
      fireWheel.setValue(Integer.valueOf(dataArr[0]));

      interval = 10;
      if (isSpecialMode) interval = 6;

      seekArcProgress.setText(String.format("%s℃", String.valueOf(dataArr[1])));

      int velocity = (Integer.valueOf(dataArr[1]) - 35) * interval;
      velocimeterView.setValue(velocity == 0 ? 1 : velocity);

      seekArc.setTouchEnabled(true);
      fireWheel.setTouchEnabled(true);
    }

  }

  @Override public void showPushFinishedToast() {
    Toast.makeText(getActivity(), R.string.push_finish, Toast.LENGTH_SHORT).show();
  }

  @Override public void showNoFolkToast() {
    Toast.makeText(getActivity(), R.string.noFolk, Toast.LENGTH_SHORT).show();
  }

  //分享功能的调用显示
  public void showSharePopup() {
    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    inflater = LayoutInflater.from(getActivity());
    final View pop = inflater.inflate(R.layout.pop_comfort, null, false);

    // Full-screen popup shown at the bottom of the fragment's root view; it is focusable and has a
    // background.
    PopupWindow popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setFocusable(true);
    ColorDrawable cd = new ColorDrawable(0xeeffffff);

    popupWindow.setBackgroundDrawable(cd);
    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);

    // All three share buttons send this same link with the app icon and the shareQR text. Only a
    // successful share shows a toast.
    UMImage image = new UMImage(getActivity(),
        BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
    UMWeb web = new UMWeb("http://example-brand.example/");
    web.setTitle("示例 EXAMPLE");
    web.setDescription(" ");

    UMShareListener umShareListener = new UMShareListener() {
      @Override public void onStart(SHARE_MEDIA share_media) {
        Log.e("firefemalefrag页面", "onStart: ");
      }

      @Override public void onResult(SHARE_MEDIA share_media) {
        Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
      }

      @Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Log.e("firefemalefrag页面", "onError: " + throwable.toString());
      }

      @Override public void onCancel(SHARE_MEDIA share_media) {
      }
    };
    pop.findViewById(R.id.bt_comfort_friendR).setOnClickListener(view -> {
      new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
          .setCallback(umShareListener)
          .withMedia(web)
          .withText(getResources().getString(R.string.shareQR))
          .share();
      popupWindow.dismiss();
    });
    // Hands off to the presenter and leaves the popup open.
    pop.findViewById(R.id.bt_comfort_myFriend)
        .setOnClickListener(view -> presenter.sendMessageToFolk());
    pop.findViewById(R.id.bt_comfort_qq).setOnClickListener(view -> {
      new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
          .withMedia(web)
          .withText(getResources().getString(R.string.shareQR))
          .setCallback(umShareListener)
          .share();
      popupWindow.dismiss();
    });
    pop.findViewById(R.id.bt_comfort_weChat).setOnClickListener(view -> {
      new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
          .setCallback(umShareListener)
          .withMedia(web)
          .withText(getResources().getString(R.string.shareQR))
          .share();
      popupWindow.dismiss();
    });

    // Hides the weibo option, so only the three platforms wired above are offered.
    pop.findViewById(R.id.bt_comfort_weiBo).setVisibility(View.GONE);

    pop.findViewById(R.id.bt_comfort_cancel).setOnClickListener(view -> popupWindow.dismiss());
  }

  @Override public void onDone() {
    dismissLoading();
  }

  /**
   * startPeriodicRefresh and cancelTimers both go through these fields, so at most one timer is
   * held.
   */
  private Timer timer;
  private TimerTask timerTask;

  //启动计时器，每20秒请求一次数据刷新
  private void startPeriodicRefresh(int totalTime) {
    // Cancels any earlier timer first, so repeated starts never stack two pollers.
    cancelTimers();

    timerTask = new TimerTask() {
      @Override public void run() {
        // Runs on the Timer's background thread.
        onTimerTick();
      }
    };
    timer = new Timer();
    timer.schedule(timerTask, 20 * 1000, 20 * 1000);
  }

  //取消计时器
  private void cancelTimers() {
    // A cancelled Timer cannot be scheduled again, so both references are cleared and the next
    // start creates new ones.
    if (timer != null) {
      timer.cancel();
      timer = null;
    }

    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }
  }

  //请求实时数据刷新
  private void onTimerTick() {
    presenter.refreshFireStatus();
  }

  /**
   * Index of the guide image on screen, 0 to 3; it is not reset when the overlay closes.
   */
  int guideIndex = 0;

  /**
   * Shows four full-screen guide images in turn. Each tap moves to the next one, and a tap on the
   * last dismisses the overlay and, when AppUtils.isOppo() is true, opens showOppoDialog.
   */
  private void showGuideOverlay() {
    UserPrefs.getInstance().markFirstLaunchDone();
    int[] vbackground = {
        R.drawable.guide_6_0, R.drawable.guide_6_1, R.drawable.guide_6_2, R.drawable.guide_6_3
    };
    View v = new View(getActivity());
    v.setBackgroundResource(vbackground[guideIndex]);
    PopupWindow pw = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    v.setOnClickListener(view -> {
      if (guideIndex < 3) {
        Log.e("count:", guideIndex + "+1次显示");
        v.setBackgroundResource(0);
        v.setBackgroundResource(vbackground[guideIndex + 1]);
        guideIndex++;
      } else {
        pw.dismiss();
        if (AppUtils.isOppo()) {
          showOppoDialog();
        }
      }
    });
    // Anchored to the activity's content view at the top, shifted 50 pixels to the left.
    pw.showAtLocation((View) getActivity().getWindow().findViewById(android.R.id.content), Gravity.TOP,
        -50, 0);
  }
}
