/*
 * Builds the main tabbed screen and starts the link to the bound Bluetooth device. A saved "sex"
 * flag picks either the male or the female layout, each with three tabs whose fragments are
 * created on first use and then hidden or shown, never replaced. On the first resume with a saved
 * device address, it takes the shared MyBluetooth from the Application, hooks its ready callback
 * and its data callback, then connects or reports the existing connection. Status (200 or 404) and
 * characteristic data (what 1 or 2, hex string in obj) go as Messages to mHandler, which other
 * code can swap through setHandler. The static fields let other classes read the current activity,
 * the link state and the connection object.
 */
package com.dralaren.warman.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.bluetooth.BluetoothLeClass;
import com.dralaren.warman.bluetooth.MyBluetooth;
import com.dralaren.warman.bluetooth.Utils;
import com.dralaren.warman.famale.fragmenttap.FragmentFireChange;
import com.dralaren.warman.famale.fragmenttap.FragmentHealthy;
import com.dralaren.warman.famale.fragmenttap.FragmentMy;
import com.dralaren.warman.male.fragment.FragmentHealthyMale;
import com.dralaren.warman.male.fragment.FragmentHerMale;
import com.dralaren.warman.tools.SharedPreferencesHelp;

public class MainActivity extends Activity {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate, so it points at the most recently created instance.
     */
    public static MainActivity instance = null;

    private FragmentManager fm;




    /**
     * The fragment fields stay null until their tab is first shown; the hide methods rely on that
     * null to skip fragments never added.
     */
    private FragmentHealthy FragmentHealthy;

	private FragmentFireChange Fragmentfirechange;

    private FragmentHealthyMale FragmentHealthyMale;

    private FragmentHerMale fragmentHerMale;

    /**
     * Used as the third tab by both layouts, but only one layout is inflated per activity
     * instance.
     */
    private FragmentMy FragmentMy;


	/**
	 * Target of every status and data Message; onCreate creates it, and setHandler can later
	 * replace it, so messages reach whichever handler was set last.
	 */
	private Handler mHandler;

	private String blueToothAddress;

    private SharedPreferencesHelp sph=new SharedPreferencesHelp();

    /**
     * Makes onResume run Bluetooth setup only once per activity instance, although onResume runs
     * every time the activity returns to the foreground.
     */
    private  boolean isOpen=true;

    /**
     * Mirrors readiness: true after a 200 message is sent, false after a 404.
     */
    public static boolean isBlue=false;

    /**
     * True selects the male layout and its tabs.
     */
    public  static boolean  isSex=false;

    /**
     * Null until initBlueTooth runs, so the tab listeners check it before use.
     */
    public static MyBluetooth myBluetooth;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Fragments are not restored from saved state; the tab layout adds and tracks its own.
        super.onCreate(null);
        // Must be assigned before initMale or initFemale, because both start fragment transactions
        // at once.
        fm = getFragmentManager();

        isSex = sph.loadBoolean(this,"UserInfo","sex");
        if (isSex){
            setContentView(R.layout.activity_main_male);
            initMale();
        }else {
            setContentView(R.layout.activity_main);
            initFemale();
        }
        // Created only after the layout setup, which is fine because initFemale checks its first
        // tab before attaching the listener, so no onCheckedChanged call reaches mHandler during
        // onCreate.
        mHandler=new Handler();
        instance=this;
        Typeface.createFromAsset(getAssets(), "fonts/Roboto-Condensed.ttf");
    }




    /**
     * 初始化男性UI
     */
    private void initMale(){
        showMaleFragment(1);
        RadioGroup radioGroup= (RadioGroup) findViewById(R.id.tab_rg_menu_male);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Returning to the first tab resends 200 while the link is ready, so the current
                // handler hears about readiness again.
                switch (checkedId){
                    case  R.id.tab_male_rb_1:
                        showMaleFragment(1);
                        if (myBluetooth!=null && myBluetooth.isReady()){
                            isBlue=true;
                            Message msg = new Message();
                            msg.what = 200;
                            mHandler.sendMessage(msg);
                        }

                        break;
                    case  R.id.tab_male_rb_2:
                        showMaleFragment(2);
                        break;
                    case  R.id.tab_male_rb_3:
                        showMaleFragment(3);
                        break;
                }
            }
        });

    }



    /**
     * 初始化女性UI
     */
    private void initFemale(){

        showFemaleFragment(1);
        RadioGroup radioGroup= (RadioGroup) findViewById(R.id.tab_rg_menu);
        RadioButton tab_rb_1= (RadioButton) findViewById(R.id.tab_rb_1);
		// Runs before the listener below is attached, so it only marks the button and triggers no
		// callback.
		tab_rb_1.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.tab_rb_1:
						showFemaleFragment(1);
						// A null check comes before isReady, because myBluetooth stays null until
						// a saved address starts Bluetooth setup.
						if(myBluetooth!=null){
						if (myBluetooth.isReady()) {
							isBlue = true;
							Message msg = new Message();
							msg.what = 200;
							mHandler.sendMessage(msg);
						}}
						break;
					case R.id.tab_rb_2:
						showFemaleFragment(2);
						break;
					case R.id.tab_rb_3:
						showFemaleFragment(3);
						break;
				}
			}
		});
    }



    /**
     * 初始化蓝牙连接
     */
	private void initBlueTooth() {
        // The connection object comes from the Application instead of being built here, and it is
        // stored in the static field.
        MyApplication myApplication= (MyApplication) getApplication();
        myBluetooth=myApplication.getMyBluetooth();
        /**
         * 打开系统蓝牙
         */
        if (!myBluetooth.getmBluetoothAdapter().isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // startActivityForResult returns at once, so setup continues while the system enable
            // dialog is still open.
            startActivityForResult(enableBtIntent,1);
        }
        BluetoothLeClass mBLE = myBluetooth.getmBLE();

        /***
         * 蓝牙的状态回调
         */
        myBluetooth.setOnIsReadyLister(new MyBluetooth.OnIsReadyLister() {
            /**
             * 该方法中state的返回值为true蓝牙绑定成功表示蓝牙连接正常。需要做蓝牙不可用的提示请在返回为false时调用
             * @param state
             */
            @Override
            public void onIsReady(boolean state) {
                // Translates the ready state into a Message: true gives what 200 and isBlue true,
                // false gives what 404 and isBlue false.
                Message msg = new Message();
                if (state){
                    msg.what=200;
                    isBlue=true;
                }else {
                    msg.what=404;
                    isBlue=false;
                }
                mHandler.sendMessage(msg);
            }
        });

        /**
         * 该方法中监测了特征值的回调
         * 特征值UUID为af7时msg.what为1，否则为2，msg.obj为返回数据的十六进制字符串
         */
		mBLE.setOnDataAvailableListener(mOnDataAvailableListener);
	}

	@Override
	protected void onResume() {
        super.onResume();

        // Read again on every resume; a null or empty address skips all Bluetooth work and shows
        // the toast instead.
        blueToothAddress=sph.loadData(this,"Bluetooth","Address");
        if (blueToothAddress!=null&&!blueToothAddress.isEmpty()){
            if (isOpen){
                isOpen=false;
                initBlueTooth();
                // If the shared connection is already ready, 200 is sent right away; otherwise a
                // scan in connect mode looks for the saved address.
                if (myBluetooth.isReady()){
                    isBlue=true;
                    Message msg = new Message();
                    msg.what = 200;
                    mHandler.sendMessage(msg);
                }else {
                    myBluetooth.scanBlue(MyBluetooth.connect,blueToothAddress);
                }
            }
        }else {
            Toast.makeText(this,"您还未绑定设备，某些功能不能使用",Toast.LENGTH_SHORT).show();
        }
    }


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

    public void setHandler(Handler handler){
        mHandler=handler;
    }

	/**
	 * 切换显示的fragment
	 *
	 */
	public void showMaleFragment(int index) {
		// All created male fragments are hidden, then the chosen one is shown or added, in one
		// transaction, so only the selected tab's content is visible. An index other than 1–3
		// leaves everything hidden. Fragments are kept across switches, so their state survives.
		FragmentTransaction ft = fm.beginTransaction();
		hideMaleFragments(ft);
		switch (index) {
			case 1:
                if (FragmentHealthyMale != null) {
					ft.show(FragmentHealthyMale);
				} else {
                    FragmentHealthyMale = new FragmentHealthyMale();
					ft.add(R.id.flame_tab_male, FragmentHealthyMale);
				}
				break;
			case 2:
                if (fragmentHerMale != null) {
                    ft.show(fragmentHerMale);
                } else {
                    fragmentHerMale = new FragmentHerMale();
                    ft.add(R.id.flame_tab_male, fragmentHerMale);
                }
                break;
			case 3:
                if (FragmentMy != null) {
					ft.show(FragmentMy);
				} else {
                    FragmentMy = new FragmentMy();
					ft.add(R.id.flame_tab_male, FragmentMy);
				}
				break;
		}
		ft.commit();
	}


	/**
	 * 切换显示的fragment
	 *
	 */
	public void showFemaleFragment(int index) {
		// Works the same way for the female tabs, where index 1 maps to FragmentFireChange, 2 to
		// FragmentHealthy and 3 to FragmentMy.
		FragmentTransaction ft = fm.beginTransaction();
		hideFragments(ft);
		switch (index) {
		case 1:
			if (Fragmentfirechange != null) {
				ft.show(Fragmentfirechange);
			} else {
                Fragmentfirechange = new FragmentFireChange();
				ft.add(R.id.realtabcontent, Fragmentfirechange);
			}
			break;
		case 2:
			if (FragmentHealthy != null) {
				ft.show(FragmentHealthy);
			} else {
				FragmentHealthy = new FragmentHealthy();
				ft.add(R.id.realtabcontent, FragmentHealthy);
			}
			break;
		case 3:
			if (FragmentMy != null) {
				ft.show(FragmentMy);
			} else {
				FragmentMy = new FragmentMy();
				ft.add(R.id.realtabcontent, FragmentMy);
			}
			break;
		}
		ft.commit();
	}

    private void hideFragments(FragmentTransaction ft) {
        if (Fragmentfirechange != null) {
            ft.hide(Fragmentfirechange);
        }
        if (FragmentHealthy != null) {
            ft.hide(FragmentHealthy);
        }
        if (FragmentMy != null) {
            ft.hide(FragmentMy);
        }
    }



	public void hideMaleFragments(FragmentTransaction ft) {
		if (FragmentHealthyMale != null) {
			ft.hide(FragmentHealthyMale);
		}
		if (fragmentHerMale!= null) {
			ft.hide(fragmentHerMale);
		}
		if (FragmentMy != null) {
			ft.hide(FragmentMy);
		}


	}


	/**
	 * The hex form of the characteristic's current value becomes msg.obj; sendMessage queues it on
	 * the looper of whichever handler mHandler holds at that moment.
	 */
	BluetoothLeClass.OnDataAvailableListener mOnDataAvailableListener = new BluetoothLeClass.OnDataAvailableListener() {
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			Log.e(MainActivity.TAG,"回调数据 "+
					gatt.getDevice().getName()
					+ " write "
					+ characteristic.getUuid().toString() + " -> "
					+ Utils.bytesToHexString(characteristic.getValue()));
			Message msg=new Message();
            msg.obj=Utils.bytesToHexString(characteristic.getValue());
            if (characteristic.getUuid().toString().equals("00000af7-0000-1000-8000-00805f9b34fb")){
                msg.what=1;
            }else {
                msg.what=2;
            }
            mHandler.sendMessage(msg);
		}

	};


}
