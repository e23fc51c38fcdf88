/*
 * Shared base for the two main tab activities. It keeps a static pointer to the live instance and
 * starts a device scan when no Bluetooth address is stored. On every resume it checks the app
 * version and starts UpDataService, and back presses go through a two-step exit. It answers the
 * profile contract's callbacks with toasts and dialogs. Subclasses do the tab switching in
 * switchTab and keep the selected tab in position, which is saved and restored across recreation.
 */
package com.dralaren.warman.main.act;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dralaren.warman.R;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.main.contract.ProfileContract;
import com.dralaren.warman.main.presenter.UpdatePresenter;
import com.dralaren.warman.scan.presenter.ScanPresenter;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.service.UpDataService;
import com.dralaren.warman.setting.act.ShopAct;

import rx.Subscription;

public class MainBaseAct extends AppCompatActivity implements
    ProfileContract.ProfileActions {
  public static final int TAB_HEALTHY = 0;
  public static final int TAB_FIRE = 1;
  public static final int TAB_MY = 2;
  public static final int TAB_HER = 3;
  public static final int TAB_SHARE = 4;
  /**
   * Set to the most recently created main activity, and cleared when that activity finishes.
   */
  public static MainBaseAct instance;

  protected FragmentManager fragmentManager;
  protected int position;
  private boolean exitPending;
  private UpdatePresenter updateManager;
  private Subscription subscription;

  /**
   * Empty here; subclasses override it, and onRestoreInstanceState calls it to bring back the
   * saved tab.
   */
  protected void switchTab(int position) {
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    fragmentManager = getFragmentManager();

    instance = this;
    updateManager = new UpdatePresenter(this);
    UserPrefs pref = UserPrefs.getInstance();
    // Scan for a device when none is bound yet
    if (pref.getBluetoothAddress().isEmpty()) {
      ScanPresenter scanPresenter = new ScanPresenter(this);
      scanPresenter.startScan();
      scanPresenter.onStart();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Paired with updateManager.onStop2 in onPause, so these calls bracket the time the activity
    // is in the foreground.
    updateManager.onStart();
    checkAppVersion();
    startService(new Intent(this, UpDataService.class));
  }

  @Override
  protected void onPause() {
    super.onPause();
    updateManager.onStop2();
  }

  @Override
  protected void onDestroy() {
    // Only the instance that holds the field clears it, and only when finishing, so a
    // configuration-change destroy or a newer instance keeps the pointer.
    if (instance == this && isFinishing()) {
      instance = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back goes to the two-step exit instead of the activity's default back handling, because
    // super.onKeyDown is never called.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      handleBackPress();
    }
    return false;
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // The tab is restored before super restores the view hierarchy state.
    position = savedInstanceState.getInt("position");
    switchTab(position);
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("position", position);
  }

  // A second back press within two seconds exits the app
  private void handleBackPress() {
    // The first press sets the flag and a Handler clears it after 2000 ms. Presses at 0 s and 1.5
    // s exit; presses at 0 s and 2.5 s only show the toast twice.
    if (!exitPending) {
      exitPending = true;
      Toast.makeText(this, R.string.toast_exit, Toast.LENGTH_SHORT).show();
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          exitPending = false;
        }
      }, 2000);
    } else {
      finish();
      System.exit(0);
    }
  }

  @Override
  public void onBluetoothConnected() {
    Toast.makeText(this, "蓝牙已连接", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onBluetoothDisconnected() {
    Toast.makeText(this, "蓝牙已断开", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onBluetoothReconnect() {
    // After a reconnect, resends stored data through the Bluetooth service's static commander.
    BlueService.commander.sendStoredData();
  }

  @Override
  public void showUpdateDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.warning_update);
    builder.setTitle(R.string.tittle_tips);
    // The positive button opens ShopAct with a fixed web address and then dismisses the dialog.
    builder.setPositiveButton(R.string.OK, (dialog, which) -> {
      ShopAct.start(MainBaseAct.this,
          "http://www.wandoujia.com/apps/com.dralaren.warman");
      dialog.dismiss();
    });
    builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
    builder.create().show();
  }

  private void checkAppVersion() {
    PackageManager pm = getPackageManager();
    // Starts empty so that checkVersion still runs when the package lookup fails.
    String versionName = "";
    try {
      PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
      versionName = packageInfo.versionName;
      // Removes the dots before the version goes to the update presenter, so a version name of
      // 1.2.3 becomes 123.
      versionName = versionName.replaceAll("\\.", "");
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    updateManager.checkVersion(versionName);
  }

  @Override
  public void showLowBatteryWarning() {
    // The OK button has no listener, so it only closes the dialog.
    new AlertDialog.Builder(this)
        .setMessage(R.string.lowBattery)
        .setNegativeButton(R.string.OK, null)
        .show();
  }
}
