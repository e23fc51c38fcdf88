/*
 * Drives a heating session on a device reached through the shared BlueService.connection. A time
 * wheel sets the duration (default 30), and a seek arc sets the temperature shown as "N℃". The
 * start button switches firing on and off by sending command strings, and at 40℃ or above it first
 * asks for confirmation in a dialog. Connection-state and incoming-data events reach the fragment
 * through callback and handler objects that receive this instance. The firing flag is static, so
 * every instance of this fragment shares it.
 */
package com.dralaren.warman.view.fragment.female;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaren.warman.R;
import com.dralaren.warman.bluetooth.BluetoothCommands;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.view.activity.MainActivity;
import com.dralaren.warman.widget.SeekArc;
import com.dralaren.warman.widget.velocimeter.VelocimeterView;
import com.dralaren.warman.widget.wheel.TuneWheel;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

public class FragmentFireChange extends Fragment implements View.OnClickListener {

    //视图
    private View rootView;
    private ImageView connectIcon;
    private AnimationDrawable connectAnimation;

    TextView timeText;
    TextView seekArcProgressText;
    private SeekArc seekArc;
    Button startFireButton;
    TuneWheel timeWheel;
    VelocimeterView velocimeter;

    //工具
    UserPrefs prefs;
    /**
     * Static, so the on/off state outlives this instance and every instance shares it.
     * setFireState and the temperature reply in handleBlueData set it, and onClick reads it to
     * choose between starting and stopping.
     */
    static Boolean isFiring = false;

    /**
     * Given to the host in onAttach, which requires the host activity to be a MainActivity or the
     * cast fails.
     */
    private Handler mainActivityHandler = new ActivityHandler(this);

    Handler uiHandler = new UiHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new UserPrefs(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_firechang, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initViews runs before the rest of this method because the seek arc and start button
        // fields are used below it.
        initViews();
        super.onActivityCreated(savedInstanceState);
        String address = prefs.getString("Bluetooth", "Address");
        // With no stored device address, the start button gets no click listener, so tapping it
        // does nothing.
        if (address != null && !address.isEmpty()) {
            startFireButton.setOnClickListener(this);
        }
        seekArc.setTouchInSide(false);
        seekArc.setOnSeekArcChangeListener(new SeekArcChangeListener(this));
    }

    private void initViews() {
        timeText = (TextView) getActivity().findViewById(R.id.tv_wheeltime);
        connectIcon = (ImageView) getActivity().findViewById(R.id.iv_connect);
        //打开控制台
        Button console = (Button) getActivity().findViewById(R.id.bt_console);
        console.setOnClickListener(new ConsoleClickListener(this));
        // The seek arc is found in this fragment's own root view, while the other widgets are
        // found through the activity.
        seekArc = (SeekArc) rootView.findViewById(R.id.seekArc2);
        seekArcProgressText = (TextView) getActivity().findViewById(R.id.seekArcProgress);
        startFireButton = (Button) getActivity().findViewById(R.id.bt_startfire);
        velocimeter = (VelocimeterView) getActivity().findViewById(R.id.velocimeter);
        timeWheel = (TuneWheel) getActivity().findViewById(R.id.fire_timewheel);
        timeWheel.setValue(30);// 默认值30
        timeWheel.setValueChangeListener(new WheelChangeListener(this));
        timeText.setText(String.valueOf(30));// 默认值30
        velocimeter.setValue(1);
        // Registers this fragment's callback on the connection shared through BlueService. If the
        // link already exists, the icon goes straight to the connected state without waiting for
        // an event.
        BlueService.connection.setDataCallback(new BlueDataCallback(this));
        if (BlueService.connection.isConnected()) {
            updateConnectState(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_startfire:
                if (BlueService.connection.isConnected()) {
                    if (!isFiring) {
                        // The wheel value is read back from its text, so a duration of 0 is caught
                        // here before anything is sent.
                        if (timeText.getText().toString().equals("0")) {
                            Toast.makeText(getActivity(), "\u65f6\u95f4\u4e0d\u53ef\u4ee5\u8bbe\u7f6e\u4e3a\u96f6\u5466", Toast.LENGTH_SHORT).show();
                        } else {
                            // The target temperature is parsed from the displayed text after "℃"
                            // is stripped. For example, "42℃" becomes 42, and any non-integer text
                            // throws NumberFormatException.
                            int currentTemp = Integer.parseInt(seekArcProgressText.getText().toString().replace("℃", ""));
                            if (currentTemp >= 40) {
                                // The dialog does not block. At this temperature firing is left
                                // to the dialog's confirmation.
                                showHighTempDialog();
                            } else {
                                setFireState(true);
                            }
                        }
                    } else {
                        setFireState(false);
                    }
                    // Runs after every branch on a connected device, including the zero-time
                    // toast. The button stays unclickable until ResetButtonTask runs 2000 ms
                    // later, which keeps rapid taps from sending repeated start and stop commands.
                    startFireButton.setClickable(false);
                    new Handler().postDelayed(new ResetButtonTask(this), 2000);
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).setHandler(mainActivityHandler);
    }

    /**
     * Only frames whose first character is '9' are handled. The character at index 3 selects the
     * message type, and other types are ignored.
     */
    private void handleBlueData(String blueString) {
        if (blueString.charAt(0) == '9') {
            switch (blueString.charAt(3)) {
                case '1':
                    if (isFiring) {
                        String currentTemp = seekArcProgressText.getText().toString().replace("℃", "");
                        String totalTime = timeText.getText().toString();
                        String command = BluetoothCommands.fireCommand(currentTemp, totalTime);
                        // While firing, a type '1' frame is answered with a fire command built
                        // from the displayed temperature and duration.
                        BlueService.connection.sendCommand(command, 1);
                    }
                    break;
                case '2':
                    // A type '2' frame is always answered with the stored target step count. Its
                    // temperature fields are read only when characters 4 and 5 are "00".
                    String step = prefs.getString("UserInfo", "targetStep");
                    BlueService.connection.sendCommand(BluetoothCommands.stepCommand(step), 1);
                    String tempStatus = blueString.substring(4, 6);
                    if (tempStatus.equals("00")) {
                        // 温度为低字节在前的十六进制值，单位0.1℃
                        String tempLow = blueString.substring(12, 14);
                        String tempHigh = blueString.substring(14, 16);
                        String tempHex = tempHigh + tempLow;
                        // For example, a low byte of "68" and a high byte of "01" give "0168",
                        // which is 360, and integer division by 10 gives 36. The display then
                        // reads "36℃" and the velocimeter is set to (36 - 35) * 10 = 10.
                        String tempHexHighString = Integer.toString((Integer.parseInt(tempHex, 16)) / 10);
                        String tempString = tempHexHighString + "℃";
                        startFireButton.setBackgroundResource(R.drawable.button_fire_press);
                        seekArcProgressText.setText(tempString);
                        int tempInt = Integer.valueOf(tempHexHighString);
                        velocimeter.setValue((tempInt - 35) * 10);
                        // This marks the session as firing and shows the pressed button without
                        // calling setFireState, so no start command is sent.
                        isFiring = true;
                    }
                    break;
            }
        }
    }

    /**
     * Opens a full-screen share popup that slides in from the bottom. The three share listeners
     * all use one ShareCallback and the app icon image, and each gets the popup so it can close
     * it. The Weibo button is hidden.
     */
    public void showComfortDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.pop_comfort, null);
        final PopupWindow popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xeeffffff));
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        UMImage image = new UMImage(getActivity(), BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon));
        ShareCallback shareCallback = new ShareCallback(this);
        //绑定监听事件
        popView.findViewById(R.id.bt_comfort_friendR).setOnClickListener(new FriendShareListener(this, shareCallback, image, popupWindow));
        popView.findViewById(R.id.bt_comfort_myFriend).setOnClickListener(new MyFriendShareListener(this));
        popView.findViewById(R.id.bt_comfort_qq).setOnClickListener(new QqShareListener(this, shareCallback, image, popupWindow));

        popView.findViewById(R.id.bt_comfort_weChat).setOnClickListener(new WeChatShareListener(this, shareCallback, image, popupWindow));
        popView.findViewById(R.id.bt_comfort_weiBo).setVisibility(View.GONE);

        popView.findViewById(R.id.bt_comfort_cancel).setOnClickListener(new ComfortCancelListener(this, popupWindow));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so that it can complete share flows started
        // from this fragment.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A state of 1 means connected, 2 connecting and 3 disconnected, and any other value is
     * ignored. The animation is stopped before the background is replaced.
     */
    private void updateConnectState(int state) {
        switch (state) {
            case 1:
                if (connectAnimation != null) {
                    connectAnimation.stop();
                }
                Toast.makeText(getActivity(), "蓝牙已连接", Toast.LENGTH_SHORT).show();
                connectIcon.setBackgroundResource(R.drawable.blue_connect);
                break;
            case 2:
                connectIcon.setBackgroundResource(R.drawable.blue_connecting);
                // The connecting drawable must be an AnimationDrawable, or this cast throws.
                connectAnimation = (AnimationDrawable) connectIcon.getBackground();
                connectAnimation.start();
                break;
            case 3:
                if (connectAnimation != null) {
                    connectAnimation.stop();
                }
                connectIcon.setBackgroundResource(R.drawable.blue_disconnect);
                break;
        }
    }

    //显示高温确认框
    private void showHighTempDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.tips_highTemp);
        builder.setTitle(R.string.tittle_tips);
        builder.setPositiveButton("确认", new DialogPositiveListener(this));
        builder.setNegativeButton("取消", new DialogNegativeListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Turning firing on sends the start command, brings a zero velocimeter up to 1, blurs the
     * gauge and hides the seek arc so the target cannot be dragged during a session. Turning it
     * off sends the stop command and reverses each of these changes.
     */
    private void setFireState(Boolean isFire) {
        if (isFire) {
            startFireButton.setBackgroundResource(R.drawable.button_fire_press);
            seekArcProgressText.setTextColor(Color.parseColor("#f7cac9"));
            BlueService.connection.sendCommand("9001550000000000000000000000000000000000", 1);
            if (velocimeter.getValue() == 0) {
                velocimeter.setValue(1);
            }
            velocimeter.setBlur(true);
            isFiring = true;
            seekArc.setVisibility(View.INVISIBLE);
        } else {
            startFireButton.setBackgroundResource(R.drawable.button_fire_normal);
            seekArcProgressText.setTextColor(Color.WHITE);
            BlueService.connection.sendCommand("9001AA0000000000000000000000000000000000", 1);
            velocimeter.setBlur(false);
            isFiring = false;
            seekArc.setVisibility(View.VISIBLE);
        }
    }
}
