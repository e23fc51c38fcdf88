/*
 * Controls a heating device over Bluetooth: a SeekArc sets the target temperature, a TuneWheel
 * sets a duration, and the start button toggles heating by sending fixed command strings through
 * MainActivity.myBluetooth. onAttach hands mHandler to MainActivity, which delivers device replies
 * and status codes to it. Analytical then parses the replies, either resending the target or
 * adopting a temperature that the device reports. The isFire flag is shared state: it decides
 * whether arc changes are sent, picks the start or stop command, and is set by incoming replies.
 * The fragment needs onAttach, onCreate and onCreateView to run before onActivityCreated, since
 * init reads the inflated view and sph.
 */
package com.dralaren.warman.famale.fragmenttap;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaren.warman.R;
import com.dralaren.warman.activity.MainActivity;
import com.dralaren.warman.bluetooth.BluetoothCommand;
import com.dralaren.warman.tools.CustomClipLoading;
import com.dralaren.warman.tools.SeekArc;
import com.dralaren.warman.tools.SharedPreferencesHelp;
import com.dralaren.warman.ui.TuneWheel;
import com.dralaren.warman.velocimeterlibrary.VelocimeterView;

public class FragmentFireChange extends Fragment implements View.OnClickListener{

    private SharedPreferencesHelp sph;
    private Button mTemperature;
    private SeekArc mSeekArc;
    private TextView mSeekArcProgress;
    /**
     * Starts false, so the first click on the start button takes the start branch and sends the
     * start command.
     */
    private Boolean isFire=false;
    private VelocimeterView velocimeterView;
    private CustomClipLoading customClipLoading1;
    private ImageView loading;
    private TuneWheel fire_timewheel;
    private TextView tv_wheeltime;
    private View view;
    /**
     * Messages with what 1 carry a received reply as a String in obj, while 200 and 404 only
     * switch the loading indicators (200 also sends a fixed command).
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            Log.e("接到啦","我接到了主线程的信息");
            switch (msg.what) {
                case 1:
                    String str=(String)msg.obj;
                    Analytical(str);
                    break;
                case 200:
                    customClipLoading1.setVisibility(View.INVISIBLE);
                    loading.setVisibility(View.VISIBLE);
                    MainActivity.myBluetooth.sendCommand("9002000000000000000000000000",1);
                    break;
                case 404:
                    loading.setVisibility(View.INVISIBLE);
                    customClipLoading1.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sph is created here rather than in init because onActivityCreated reads the stored
        // address right after init.
        sph=new SharedPreferencesHelp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_firechang, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //初始化函数
        init();
        super.onActivityCreated(savedInstanceState);
        String blueToothAddress=sph.loadData(getActivity(), "Bluetooth", "Address");
        // The start button only gets its listener when a Bluetooth address is stored; with none
        // stored, clicking it does nothing.
        if(blueToothAddress!=null&&!blueToothAddress.isEmpty()) mTemperature.setOnClickListener(this);
        mSeekArc.setTouchInSide(false);
        //给温度调节器加上监听事件
        mSeekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            // Holds the label text from the start of a drag, so that on release a change can be
            // detected.
            private String tmptem1;

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                String tmptem2 = mSeekArcProgress.getText().toString();
                // A command is sent only when the shown temperature changed during the drag and
                // heating is on; it combines the temperature without its ℃ sign with the duration
                // text from tv_wheeltime.
                if (!tmptem1.equals(tmptem2)&&isFire) {
                    Toast.makeText(getActivity(),String.valueOf(fire_timewheel.getValue()),Toast.LENGTH_SHORT).show();
                    String order= BluetoothCommand.CommendTemperature(tmptem2.replace("℃", ""), tv_wheeltime.getText().toString());
                    MainActivity.myBluetooth.sendCommand(order, 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
                tmptem1 = mSeekArcProgress.getText().toString();
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                // Integer division gives 35 + progress / 10: progress 57 shows 40℃ and 90 shows
                // 44℃, while anything above 90 shows 45℃ instead of the computed value.
                int tmp1 = progress / 10;
                int Temperauture = tmp1 + 35;
                // The gauge receives the raw progress, not the temperature, so the arc and the
                // gauge share one scale.
                velocimeterView.setValue(progress);
                if (progress <= 90)
                    mSeekArcProgress.setText(String.valueOf(Temperauture) + "℃");
                else
                    mSeekArcProgress.setText(String.valueOf(45) + "℃");

            }
        });
    }
    private void init(){
        customClipLoading1=(CustomClipLoading)getActivity().findViewById(R.id.customClipLoading1);
        loading=(ImageView)getActivity().findViewById(R.id.iv_loading);
        loading.setVisibility(view.INVISIBLE);
        tv_wheeltime = (TextView) getActivity().findViewById(R.id.tv_wheeltime);
        Button bt_check = (Button) getActivity().findViewById(R.id.bt_console);
        bt_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.myBluetooth.sendCommand("0805010100000000000000000000000000000000",2);
            }
        });
        mSeekArc = (SeekArc) view.findViewById(R.id.seekArc2);
        mSeekArcProgress = (TextView) getActivity().findViewById(R.id.seekArcProgress);
        mTemperature = (Button) getActivity().findViewById(R.id.bt_startfire);
        velocimeterView = (VelocimeterView) getActivity().findViewById(R.id.velocimeter);
        fire_timewheel = (TuneWheel) getActivity().findViewById(R.id.fire_timewheel);
        // The wheel and its label both start at 30, so the duration sent with a temperature
        // matches the wheel before the user moves it.
        fire_timewheel.setValue(30);
        //滚轮时间设置监听事件
        fire_timewheel.setValueChangeListener(new TuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // The wheel's float value is truncated to an int, and this label is the source of
                // the duration sent in temperature commands.
                tv_wheeltime.setText(String.valueOf((int)value));
                Log.e("滚轮1",tv_wheeltime.getText().toString());
            }
        });
        tv_wheeltime.setText(String.valueOf(30));
        velocimeterView.setValue(1);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击开始之后
            case R.id.bt_startfire: {
                if(!isFire) {
                    mTemperature.setBackgroundResource(R.drawable.button_fire_press);
                    mSeekArcProgress.setTextColor(Color.parseColor("#ffecaa"));
                    MainActivity.myBluetooth.sendCommand("9001550000000000000000000000000000000000", 1);
                    // Bumps the gauge off zero before blurring, matching the value of 1 set in
                    // init.
                    if (velocimeterView.getValue()==0) velocimeterView.setValue(1);
                    velocimeterView.setBlur(true);
                    isFire = true;
                    mSeekArc.setVisibility(View.INVISIBLE);
                }
                else{
                    //点击暂停逻辑
                    mTemperature.setBackgroundResource(R.drawable.button_fire_normal);
                    mSeekArcProgress.setTextColor(Color.WHITE);
                    MainActivity.myBluetooth.sendCommand("9001AA0000000000000000000000000000000000", 1);
                    velocimeterView.setBlur(false);
                    isFire = false;
                    mSeekArc.setVisibility(View.VISIBLE);
                }
                //发送完之后就不可以点击了
                mTemperature.setClickable(false);
                //两秒钟之后可以继续点击
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTemperature.setClickable(true);
                    }
                }, 2000);
                break;
            }
        }
    }
    //把mHandler交给MainActivity
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to MainActivity; any other host throws
        // ClassCastException here.
        MainActivity fa= (MainActivity) activity;
        fa.setHandler(mHandler);
    }
    /**
     * Turns each byte of str, in the platform default charset, into two uppercase hex digits
     * separated by spaces. For example, "Hi" gives the bytes 0x48 and 0x69 and the result "48 69".
     * trim removes the trailing space, and an empty string yields "".
     */
    public static String str2HexStr(String str)
    {

        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++)
        {
            // Masking before the shift keeps the index between 0 and 15 even for negative bytes,
            // which are sign-extended to int.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
            sb.append(' ');
        }
        return sb.toString().trim();
    }
    /*解析蓝牙传回的数据*/
    private void Analytical(String string){
        // Replies are strings of hex characters; only those starting with '9' are handled, and the
        // fourth character picks the kind of reply.
        if(string.charAt(0)=='9'){
            switch (string.charAt(3)){
                case '1':
                    //加热中则重新发送当前温度
                    if(isFire){
                        String order= BluetoothCommand.CommendTemperature(mSeekArcProgress.getText().toString().replace("℃",""),tv_wheeltime.getText().toString());
                        MainActivity.myBluetooth.sendCommand(order,1);
                    }
                    break;
                            /*加热指令*/
                case '2':
                    // The characters 12-13 and 14-15 are swapped before parsing, so "C2" then "01"
                    // become "01C2" = 450; that shows 45℃ after dividing by ten and sets the gauge
                    // to (45 - 35) * 10 = 100.
                    if((string.substring(4,6)).equals("00")){
                        String sleepTem1=string.substring(12,14);
                        String sleepTem2=string.substring(14,16);
                        String nowTem=sleepTem2+sleepTem1;
                        int res=Integer.parseInt(nowTem,16);
                        String temp=Integer.toString(res / 10);
                        mTemperature.setBackgroundResource(R.drawable.button_fire_press);
                        mSeekArcProgress.setText(temp + "℃");
                        velocimeterView.setValue((Integer.valueOf(temp)-35)*10);
                        // The reply marks heating as on, so the next click on the start button
                        // sends the stop command.
                        isFire=true;
                    }
                    break;
                default:break;
            }
        }
    }
    
}
