/*
 * Hosts the app's main tabbed screen and picks a female or male layout, theme and set of tab
 * fragments from the stored sex flag. The show-tab methods hide every fragment already created,
 * then show the chosen one or add it on first use, all in one transaction. On create it queues a
 * folks request, starts UpDataService when a network is up, and posts a delayed start task.
 * connectBluetooth and onActivityResult share the bluetoothAddress field, so the first stores it
 * and the second connects with it once the user turns Bluetooth on. The static instance, handler
 * and flags let other code reach this screen, and a second back press within the exit window ends
 * the process.
 */
package com.dralaren.warman.view.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.service.UpDataService;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.view.fragment.FragmentMy;
import com.dralaren.warman.view.fragment.female.FragmentFireChange;
import com.dralaren.warman.view.fragment.female.FragmentHealthy;
import com.dralaren.warman.view.fragment.male.FragmentHealthyMale;
import com.dralaren.warman.view.fragment.male.FragmentHerMale;
import com.dralaren.warman.view.fragment.male.FragmentShareQR;

import java.util.Timer;

public class MainActivity extends Activity {
    Boolean syncEnabled = false;
    private FragmentManager fragmentManager;
    /**
     * Tab fragments are created the first time their tab is shown and then reused; null means the
     * fragment has not been added yet.
     */
    private FragmentFireChange fireChangeFragment;
    private FragmentHealthy healthyFragment;
    private FragmentMy myFragment;
    private FragmentHealthyMale healthyMaleFragment;
    private FragmentHerMale herMaleFragment;
    private FragmentShareQR shareQRFragment;
    UserPrefs prefs;

    /**
     * Static, so it is shared by every instance and replaced by each setHandler call.
     */
    static Handler handler;
    /**
     * Assigned in onCreate once the layout and first tab are set up.
     */
    public static MainActivity instance = null;
    public static boolean isLaunched = false;
    public static boolean isMale = false;
    /**
     * Set true by the first back press; handleBackPress only exits while it is true.
     */
    static Boolean exitPending = false;

    private String bluetoothAddress;


    /**
     * Leaves the bundle empty and skips the superclass call, so fragment and view state are not
     * written here; onCreate rebuilds the tabs from null fields each time.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new UserPrefs(this);
        fragmentManager = getFragmentManager();
        isMale = prefs.getBoolean("UserInfo", "sex");
        if (!isMale) {
            setContentView(R.layout.activity_main);
            initFemaleUi();
        } else {
            // The male theme must be applied before setContentView so the inflated male layout
            // picks up its styles.
            setTheme(R.style.AppMaleTheme);
            setContentView(R.layout.activity_main_male);
            initMaleUi();
        }
        instance = this;
        fetchUserFolks();
        // The upload service starts only when a network is connected or connecting; with no
        // network it is not started here.
        if (isNetworkConnected()) {
            Intent i = new Intent();
            i.setClass(this, UpDataService.class);
            startService(i);
        }
        // The new Handler is bound to the main looper, so DelayedStartListener runs on the UI
        // thread 300 ms after onCreate.
        new Handler().postDelayed(new DelayedStartListener(this), 300);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaced on every resume so the shared MyApplication handler always points at the
        // current activity on the main looper.
        MyApplication.mainHandler = new MainLooperHandler(this, this.getMainLooper());
    }

    private void initMaleUi() {
        showMaleTab(1);
        RadioGroup mainTab = (RadioGroup) findViewById(R.id.tab_rg_menu_male1);
        mainTab.setOnCheckedChangeListener(new MaleTabCheckListener(this));
    }

    private void initFemaleUi() {
        showFemaleTab(1);
        RadioGroup mainTab = (RadioGroup) findViewById(R.id.tab_rg_menu);
        RadioButton radioButton1 = (RadioButton) findViewById(R.id.tab_rb_1);
        // Checked before the listener is attached, so this initial selection does not trigger a
        // second showFemaleTab.
        radioButton1.setChecked(true);
        mainTab.setOnCheckedChangeListener(new FemaleTabCheckListener(this));
    }

    //蓝牙连接
    final void connectBluetooth() {
        //粗略定义：判断是否存在绑定的设备
        bluetoothAddress = prefs.getString("Bluetooth", "Address");
        // A null or empty stored address counts as no bound device and only shows a toast.
        if (bluetoothAddress != null && !bluetoothAddress.isEmpty()) {

            //判断蓝牙是否开启
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager.getAdapter();

            if (!adapter.isEnabled()) {
                Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 500; onActivityResult below acts on the result code alone.
                startActivityForResult(i, 500);
            } else {
                // Connects in mode 1 only when the launching intent has no extras and the service
                // reports it is not already connected.
                if (getIntent().getExtras() == null && !BlueService.instance.isConnected()) {
                    BlueService.instance.connect(1, bluetoothAddress);
                    Toast.makeText(MainActivity.this, "蓝牙正在连接中", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(MainActivity.this, "您还未绑定设备，某些功能不能使用", Toast
                    .LENGTH_SHORT).show();
        }
    }

    //蓝牙是否打开
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", "" + requestCode);
        Log.e("resultCode", "" + resultCode);

        if (resultCode == Activity.RESULT_OK) {
            Log.e("1", "RESULT_OK");
            // Uses the address that connectBluetooth stored in the field before asking to enable
            // Bluetooth.
            BlueService.instance.connect(1, bluetoothAddress);
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            Log.e("1", "RESULT_CANCELED");
            Toast.makeText(MainActivity.this, "您还未开启蓝牙，并不能同步数据", Toast
                    .LENGTH_SHORT).show();
        }
    }

    public void setHandler(Handler handler) {
        MainActivity.handler = handler;
    }

    /**
     * Accepts 1 to 4; any other index commits a transaction that only hides. For example, the
     * first call with 2 hides the healthy fragment and adds a new FragmentHerMale to the male
     * container.
     */
    public void showMaleTab(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先将所有的Fragment隐藏，防止重叠
        hideMaleFragments(transaction);
        switch (index) {
            case 1:
                if (healthyMaleFragment != null) {
                    transaction.show(healthyMaleFragment);
                } else {
                    healthyMaleFragment = new FragmentHealthyMale();
                    transaction.add(R.id.flame_tab_male, healthyMaleFragment);
                }
                break;
            case 2:
                if (herMaleFragment != null) {
                    transaction.show(herMaleFragment);
                } else {
                    herMaleFragment = new FragmentHerMale();
                    transaction.add(R.id.flame_tab_male, herMaleFragment);
                }
                break;
            case 3:
                if (myFragment != null) {
                    transaction.show(myFragment);
                } else {
                    // myFragment is shared with the female tabs; each instance inflates only one
                    // layout, so it lands in that layout's container.
                    myFragment = new FragmentMy();
                    transaction.add(R.id.flame_tab_male, myFragment);
                }
                break;
            case 4:
                if (shareQRFragment != null) {
                    transaction.show(shareQRFragment);
                } else {
                    shareQRFragment = new FragmentShareQR();
                    transaction.add(R.id.flame_tab_male, shareQRFragment);
                }
                break;

        }
        transaction.commit();
    }

    /**
     * Accepts 1 to 3; any other index commits a transaction that only hides the existing
     * fragments.
     */
    public void showFemaleTab(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先将所有的Fragment隐藏，防止重叠
        hideFemaleFragments(transaction);
        switch (index) {
            case 1:
                if (fireChangeFragment != null) {
                    transaction.show(fireChangeFragment);
                } else {
                    fireChangeFragment = new FragmentFireChange();
                    transaction.add(R.id.frame_tab_main, fireChangeFragment);
                }
                break;
            case 2:
                if (healthyFragment != null) {
                    transaction.show(healthyFragment);
                    //注意：Activity中复用Fragment
                } else {
                    healthyFragment = new FragmentHealthy();
                    transaction.add(R.id.frame_tab_main, healthyFragment);
                }
                break;
            case 3:
                if (myFragment != null) {
                    transaction.show(myFragment);
                } else {
                    myFragment = new FragmentMy();
                    transaction.add(R.id.frame_tab_main, myFragment);
                }
                break;
        }
        transaction.commit();
    }

    // 隐藏所有的Fragment
    private void hideFemaleFragments(FragmentTransaction transaction) {
        if (fireChangeFragment != null) {
            transaction.hide(fireChangeFragment);
        }
        if (healthyFragment != null) {
            transaction.hide(healthyFragment);
        }

        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    // 隐藏所有的Fragment
    private void hideMaleFragments(FragmentTransaction transaction) {
        if (healthyMaleFragment != null) {
            transaction.hide(healthyMaleFragment);
        }
        if (herMaleFragment != null) {
            transaction.hide(herMaleFragment);
        }

        if (myFragment != null) {
            transaction.hide(myFragment);
        }
        if (shareQRFragment != null) {
            transaction.hide(shareQRFragment);
        }
    }

    //----------------------------------Volley发起请求-----------------------------------------------------

    private void fetchUserFolks() {
        // GET with consumerId and authToken read from prefs as query parameters; the listeners
        // receive this activity for handling the reply.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://203.0.113.10/warman/user/folks?consumerId=" + prefs.getString("UserInfo", "consumerId")
                        + "&authToken=" + prefs.getString("UserInfo", "authToken"),
                new FolksSuccessListener(this), new FolksErrorListener(this));
        // Queued on the app-wide Volley queue; the result arrives asynchronously through the
        // listeners.
        MyApplication.requestQueue.add(stringRequest);
    }

    //----------------------------------end--------------------------------------------------------------

    //--------------------------------以下是网络连接的监听-----------------------------------
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        return ni != null && ni.isConnectedOrConnecting();
    }
    //---------------------------------end-----------------------------------------------------


    //---------------以下是监听退出程序-----------------------------------------------------


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        // Returns false for every key without calling the superclass.
        return false;

    }

    /**
     * Two-press exit. The first press sets the static exitPending flag, and ExitTimerTask runs
     * 2000 ms later on the main thread. A second press before then finishes and System.exit(0) ends
     * the whole process, including any services running in it.
     */
    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // The Handler is created on the main thread, so ExitTimerTask runs there after 2000
            // ms.
            new Handler().postDelayed(new ExitTimerTask(this), 2000);
        } else {
            finish();
            System.exit(0);
        }
    }
    //------------------end------------------------------------------------------
}
