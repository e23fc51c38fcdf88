/*
 * Shows today's step, energy and distance totals and a 24-bin step bar chart, filling them first
 * from the local xUtils database and then from a Bluetooth sync. onCreateView fixes the date key
 * and picks the male or female layout. onActivityCreated binds the matching views, builds the 96
 * slot keys and loads stored rows through initBar. A swipe refresh sends the first command, and
 * replies come back as hex strings through mHandler; Analytical answers each one with the next
 * command, saving daily totals and per-slot records until an end marker redraws the screen. A
 * popup also lets the user pick a step target, which is sent to the device and stored.
 */
package com.dralaren.warman.fragmenttap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.dralaren.warman.Database.TableSport;
import com.dralaren.warman.Database.TableSportPart;
import com.dralaren.warman.R;
import com.dralaren.warman.activity.MainActivity;
import com.dralaren.warman.bluetooth.BluetoothCommand;
import com.dralaren.warman.tools.SharedPreferencesHelp;
import com.dralaren.warman.ui.SportBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FragmentTabSport extends Fragment implements View.OnClickListener{

	private String TAG=this.getClass().getSimpleName();
	private MainActivity mainActivity;
	private LinearLayout bt_setstep;
	private TextView tv_setstep,tv_distance,tv_energy,tv_sport;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Holds the picker labels; it is cleared and refilled each time the target popup opens.
	 */
	private ArrayList<String> number = new ArrayList<String>();
	private SportBar sportbar;//把自定义的控件定义好
	private PopupWindow windowHabit;
	private String sportDate;

	/**
	 * Step counts for the 24 chart bins, kept as strings; it starts as 24 "00" entries and is
	 * rebuilt from the database or from incoming slot records.
	 */
	private ArrayList<String> SportDateList=new ArrayList<String>();
	/**
	 * Keys of today's 96 per-slot rows: the date plus a two-digit index from 00 to 95, with four
	 * slots to each chart bin.
	 */
	private ArrayList<String> SportOrderList=new ArrayList<String>();
	private DbUtils dbutils;
	private TableSportPart tableSportPart;
	private TableSport tableSport;
	private SharedPreferencesHelp sph=new SharedPreferencesHelp();
	/**
	 * Read from preferences in onCreateView; true selects the male layout and its view ids.
	 */
	private Boolean isSex;
	/**
	 * stepcourt sums the steps of the current group of four slots in AnalyticalPart.
	 */
	private int stepcourt=0,distancecourt=0,calcourt=0;
	/**
	 * Index of the next slot record to arrive; it advances by three per part packet and returns to
	 * 0 only on the end marker.
	 */
	private int datecycle=0;
	private String total_activityTime,total_step,total_energy,total_distance;

	/**
	 * Registered with MainActivity in onAttach; only messages with what 2 are handled, and their
	 * obj is a reply hex string that is passed to Analytical.
	 */
	public Handler mHandler = new Handler()
	{
		private String tmpsport;

		public void handleMessage(Message msg)
		{
			Log.e("接到啦", "我接到了主线程的信息");
			switch (msg.what)
			{
				case 2:

					tmpsport=(String)msg.obj;
					Analytical(tmpsport);
					break;

				default:
					break;

			}
		};
	};
	@SuppressLint("SimpleDateFormat") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
			// The formatted date is both the key looked up for TableSport and the prefix of every
			// slot key.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sportDate=sdf.format(new Date());
			dbutils=DbUtils.create(getActivity(),"warmanDB");
			isSex=sph.loadBoolean(getActivity(),"UserInfo","sex");
			return isSex?inflater.inflate(R.layout.fragment_male_sport, container,false):inflater.inflate(R.layout.fragment_sport, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		tableSport=new TableSport();
		tableSportPart=new TableSportPart();

		// Both branches fill the same fields from different view ids, so the rest of the class
		// need not know which layout is shown.
		if(isSex){
			initMale();
		}else{
			initFemale();
		}



		 // Placeholder zeros give addList a value to add to in every bin.
		 for(int i=0;i<24;i++){
				SportDateList.add("00");
		 }

		 for(int i =0;i<96;i++){
			 // The padding keeps every index two digits, matching the keys written by
			 // AnalyticalPart and the two-character slice read in addList.
			 if(i<10){
				 SportOrderList.add(sportDate+"-0"+i);
			 }else{
				 SportOrderList.add(sportDate+"-"+i);
				 
			 }
			 
			}
		 swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				 android.R.color.holo_orange_light, android.R.color.holo_green_light);
		 swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		 {
			 @Override
			 public void onRefresh()
			 {
				 // The overlay is shown before the command so that windowHabit exists when the
				 // reply handling or the timeout below dismisses it.
				 showPOP();
				 if(MainActivity.isBlue==true){
				 // Starts the sync; the reply beginning with 0801 leads Analytical to request the
				 // next stage.
				 MainActivity.myBluetooth.sendCommand("0801010100000000000000000000000000000000",2);
				 }else{
					 // Without a connection, the spinner and overlay are cleared after one second
					 // and a notice is shown.
					 new Handler().postDelayed(new Runnable() { 
							public void run() { 

								swipeRefreshLayout.setRefreshing(false);
								Toast.makeText(getActivity(), "蓝牙未连接成功", Toast.LENGTH_SHORT).show();
								windowHabit.dismiss();

							} 
						}, 1000);
					} 
			 }
		 });

		// Draws the stored data so the screen has values before any sync.
		initBar();

	}



	private void initMale() {
		sportbar = (SportBar) getActivity().findViewById(R.id.male_graphsport);
		tv_distance=(TextView)getActivity().findViewById(R.id.tv_distance_male);
		tv_energy=(TextView)getActivity().findViewById(R.id.tv_energy_male);
		tv_sport=(TextView)getActivity().findViewById(R.id.tv_sport_male);
		bt_setstep=(LinearLayout)getActivity().findViewById(R.id.bt_male_setstep);
		tv_setstep=(TextView)getActivity().findViewById(R.id.tv_male_setsport);
		swipeRefreshLayout=(SwipeRefreshLayout)getActivity().findViewById(R.id.swipe_container_sport_male);
	}

	private void initFemale() {
		sportbar = (SportBar) getActivity().findViewById(R.id.graphsport);
		tv_distance=(TextView)getActivity().findViewById(R.id.tv_distance);
		tv_energy=(TextView)getActivity().findViewById(R.id.tv_energy);
		tv_sport=(TextView)getActivity().findViewById(R.id.tv_sport);
		bt_setstep=(LinearLayout)getActivity().findViewById(R.id.bt_setstep);
		tv_setstep=(TextView)getActivity().findViewById(R.id.tv_setsport);
		swipeRefreshLayout=(SwipeRefreshLayout)getActivity().findViewById(R.id.swipe_container_sport);
	}

	private void initBar()
	{
		try {
			tableSport=dbutils.findById(TableSport.class,sportDate);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// With no row for today, the labels keep their layout text and the target button gets no
		// click listener.
		if(tableSport!=null){
			
			String Steptem=tableSport.getSteps();
			String Energytem=tableSport.getEnergy();
			String Distance=tableSport.getDistance();
			
		    bt_setstep.setOnClickListener(this);
		    
			tv_energy.setText(Energytem+"卡");
			tv_sport.setText(Steptem+"步");
			tv_distance.setText(Distance+"米");
			
			// The default 8000 is written only when no target has been saved yet.
			String targetStep = sph.loadData(getActivity(),
                    "UserInfo", "targetStep");
			if(targetStep==null){
				sph.saveData(getActivity(), "8000",
                    "UserInfo", "targetStep");
				targetStep="8000";
			}
            if(targetStep!=null){
                tv_setstep.setText(targetStep);
            }
		}

		// Each stored slot row adds its steps to its bin; slots with no row leave their bin
		// unchanged.
		for (String sportOrder :SportOrderList)
		{
			try 
			{
				tableSportPart=dbutils.findById(TableSportPart.class,sportOrder);
			} 
			catch (DbException e) 
			{
				e.printStackTrace();
			}
			if(tableSportPart!=null)
			{

				SportDateList=addList(tableSportPart.getSteps(), sportOrder);
			}
		}
		sportbar.setValue(SportDateList);
	}

	/**
	 * Adds steps to the bin of one slot key and returns the shared list itself. Removing the
	 * dashes leaves eight date digits followed by the slot index, so substring(8) yields the
	 * index; a key ending in 37 gives 37 / 4 = 9, adding to bin 9.
	 */
	private ArrayList<String> addList(int steps, String sportOrder)
	{		
		String string=sportOrder.replace("-", "");
		string=string.substring(8);
		int count = Integer.parseInt(string)/4;
		String tmp = SportDateList.get(count);
		SportDateList.remove(count);
		SportDateList.add(count, String.valueOf(Integer.parseInt(tmp) + steps));
		return SportDateList;
	}

	//读取到蓝牙数据后将数据传入FragmentTabSport
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
		// From here on, MainActivity delivers Bluetooth replies to this fragment's handler.
		mainActivity.setHandler(mHandler);
	}
	/**
	 * Dispatches one reply string by its leading hex characters and drives the sync sequence. A
	 * 0801 reply asks for 0803 data and empties the chart list. 0803 replies carry totals
	 * (sub-type 02) or slot records (other sub-types). A reply whose third character is e ends the
	 * stage.
	 */
	private void Analytical(String data)
	{	

		// The end check comes before the prefix tests. On it, the chart and labels are redrawn
		// from the collected data, datecycle is reset for the next sync and the overlay from
		// showPOP is closed.
		if(data.charAt(2)=='e')
		{
		 MainActivity.myBluetooth.sendCommand("0802010100000000000000000000000000000000",2);
		 swipeRefreshLayout.setRefreshing(false);
		 for (String string : SportDateList)
		 {
			Log.e(TAG, string);
		 }
		 datecycle=0;
		 tv_distance.setText(total_distance+"米");
		 tv_energy.setText(total_energy+"卡");
		 tv_sport.setText(total_step+"步");
		 sportbar.setValue(SportDateList);
		 windowHabit.dismiss();
		 Log.e("解析",String.valueOf(stepcourt)+"====="+String.valueOf(calcourt)+"====="+String.valueOf(distancecourt));
		}
		else 
		if(data.substring(0, 4).equals("0801")){

		MainActivity.myBluetooth.sendCommand("0803010100000000000000000000000000000000",2);
		// Cleared so that AnalyticalPart can append the bins in order from index 0.
		SportDateList.clear();
		}	
		else  
		if(data.substring(0, 4).equals("0803"))
		{		
		switch (data.substring(4, 6))
			{
				case "01":
				break;
				case "02":
					// Each value is two bytes sent low byte first, so the pair is swapped before
					// parsing as hex; 10 followed by 27 reads as 0x2710 = 10000.
					String steptem1=data.substring(8, 10);
					String steptem2=data.substring(10, 12);
					String energytem1=data.substring(16,18);
					String energytem2=data.substring(18, 20);
					String distancetem1=data.substring(24, 26);
					String distancetem2=data.substring(26, 28);
					String activityTimeTmp1=data.substring(32, 34);
				    String activityTimeTmp2=data.substring(34, 36);
				    int activity = Integer.parseInt((activityTimeTmp2+activityTimeTmp1), 16);
				    // Activity time is divided by 60 and truncated before storage.
				    total_activityTime = Integer.toString(activity/60);
					total_step = Integer.toString(Integer.parseInt((steptem2+steptem1), 16));
					total_energy =Integer.toString(Integer.parseInt((energytem2+energytem1), 16));
					total_distance = Integer.toString(Integer.parseInt((distancetem2+distancetem1), 16));
					DBSportSave(sportDate, total_step, total_distance,
							total_energy, total_activityTime);
				break;
				// Any other sub-type is treated as a packet of slot records.
				default:
					AnalyticalPart(data);
				break;
			}	
		}
	}

	/**
	 * Decodes three 5-byte slot records of ten hex characters each, starting at index 8, so the
	 * string must reach index 38. Each record packs 40 bits from the least significant end: 2 bits
	 * of mode, 12 of steps, 4 of active time, 10 of calories and 12 of distance.
	 */
	private void AnalyticalPart(String data) 
	{		
		Log.e(TAG, data);
		for(int i=0;i<3;i++)
		{
			String tmp=data.substring(8+i*10, 18+i*10);
			byte[] bytes=BluetoothCommand.hex2byte(tmp.getBytes());
			int mode=bytes[0]&0x03;
			// Example: bytes[0] 0x05 and bytes[1] 0x02 give mode 1 and steps (0x04 >> 2) + (0x02
			// << 6) = 1 + 128 = 129.
			int stepCount= ((bytes[0]&0xfc)>>2)+((bytes[1]&0x3f)<<6);
			int activeTime= ((bytes[1]&0xc0)>>6)+((bytes[2]&0x03)<<2);
			int calory= ((bytes[2]&0xfc)>>2)+((bytes[3]&0x0f)<<6);
			int distance= ((bytes[3]&0xf0)>>4)+((bytes[4]&0xff)<<4);

			Log.e("解析数组", mode+"-----"+stepCount+"---"+activeTime+"----"+calory+"----"+distance);
			// All-zero records are not stored, but they still advance datecycle and count toward
			// their bin.
			if(stepCount!=0||distance!=0||calory!=0||activeTime!=0){
			if(datecycle<10){
				DBSportPartSave(sportDate+"-0"+String.valueOf(datecycle), stepCount, distance, calory, activeTime,sportDate);
				}
			else
				{
				DBSportPartSave(sportDate+"-"+String.valueOf(datecycle), stepCount, distance, calory, activeTime,sportDate);
				}
			}
			stepcourt=stepcourt+stepCount;
			// After every fourth slot (datecycle 3, 7, 11 and so on), the group sum is inserted at
			// bin datecycle / 4, so slot 7 closes bin 1; a group that is never completed is not
			// added.
			if((datecycle!=0)&&((datecycle+1)%4==0))
			{
				Log.e(TAG, "存入List");
				SportDateList.add(datecycle/4, String.valueOf(stepcourt));
				stepcourt=0;
			}
			datecycle++;
		}
	}


	//把处理好字节流保存到本地数据库
	private void DBSportSave(String sportDate,String step,String distance,String energy,String activityTime)
	{

		// A new object is built each time; saveOrUpdate writes over a stored row with the same id
		// rather than adding another, so syncing the same day again replaces the totals.
		tableSport=new TableSport();
		try
		{
			tableSport.setSportDate(sportDate);
			tableSport.setSteps(step);
			tableSport.setDistance(distance);
			tableSport.setEnergy(energy);
			tableSport.setActiveTime(activityTime);
			tableSport.setConsumerId(sph.loadData(getActivity(),"UserInfo","consumerId"));
			dbutils.saveOrUpdate(tableSport);

		} catch (DbException e) {
			e.printStackTrace();
		}
	}


	private void DBSportPartSave(String sportOrder,int step,int distance,int energy,int activeTime,String sportDate)
	{
		// Each slot becomes its own row keyed by the slot key, which initBar later looks up.
		tableSportPart=new TableSportPart();
		try
		{
			tableSportPart.setSportOrder(sportOrder);
			tableSportPart.setSportDate(sportDate);
			tableSportPart.setSteps(step);
			tableSportPart.setDistance(distance);
			tableSportPart.setEnergy(energy);
			tableSportPart.setActiveTime(activeTime);
			tableSportPart.setConsumerId(sph.loadData(getActivity(),"UserInfo","consumerId"));
			dbutils.saveOrUpdate(tableSportPart);

		} catch (DbException e) {
			e.printStackTrace();
		}
	}  

	/**
	 * Covers the screen with a non-focusable overlay and dims the window to alpha 0.7 during a
	 * sync, and the dismiss listener restores alpha 1. Each call replaces windowHabit, which
	 * Analytical and the refresh timeout dismiss.
	 */
	private void showPOP() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.popgray, null);
		windowHabit = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		windowHabit.setFocusable(false);// 点击外部弹不回来
		ColorDrawable dw = new ColorDrawable(0);//去除边框
		windowHabit.setBackgroundDrawable(dw);
		windowHabit.showAtLocation(this.getView(), Gravity.CENTER, 20, 20);
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		params.alpha = 0.7f;
		getActivity().getWindow().setAttributes(params);
		// 当弹出Popupwindow时，背景变半透明

		windowHabit.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Popupwindow关闭时，恢复背景不透明
				WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);
				System.out.println("popWindow消失");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Both layouts' target buttons share this case, and setting a target requires a
		// connection.
		case R.id.bt_setstep:
		case R.id.bt_male_setstep:
			if(MainActivity.isBlue==true){
			showPOPsetstep();}else{
			Toast.makeText(getActivity(), "未连接手环不能设置目标步数", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}


	//设置目标弹窗
	private void showPOPsetstep() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.popsetstep, null);
		final PopupWindow popsetstep= new PopupWindow(view,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popsetstep.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);//去除边框
		popsetstep.setBackgroundDrawable(dw);
		view.setBackgroundResource(R.drawable.pop_ca_background);
		popsetstep.showAtLocation(this.getView(), Gravity.CENTER, 0, 0);
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		params.alpha = 0.7f;
		getActivity().getWindow().setAttributes(params);
		// 当弹出Popupwindow时，背景变半透明

		popsetstep.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Popupwindow关闭时，恢复背景不透明
				WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);
				System.out.println("popWindow消失");
			}
		});

		final NumberPicker np = (NumberPicker) view.findViewById(R.id.np_setstep);

		// The loop lists 1000 to 19000 in steps of 1000, which is 19 labels, and numbers is
		// replaced by that list, so the picker range is 0 to 18.
		String[] numbers = new String[20];
		number.clear();
		for (int i = 1000; i < 20000; i = i + 1000) {
			number.add(String.valueOf(i));
			numbers = number.toArray(new String[number.size()]);
		} 
		np.setMaxValue(numbers.length - 1);
		np.setDisplayedValues(numbers);

		Button bt_setsport_ok=(Button)view.findViewById(R.id.bt_setstep_ok1);//设置弹窗对应xml中控件
		// Picker index i stands for (i + 1) * 1000, so index 7 gives 8000; the same value goes to
		// the label, the device and preferences.
		bt_setsport_ok.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				//进行APP中显示的同时将此值返回到蓝牙手环							

				tv_setstep.setText(String.valueOf((np.getValue()+1)*1000));
				MainActivity.myBluetooth.sendCommand(BluetoothCommand.COMMEND_SETTARGET(String.valueOf((np.getValue()+1)*1000)),1);
				sph.saveData(getActivity(), String.valueOf((np.getValue()+1)*1000),
                        "UserInfo", "targetStep");
				popsetstep.dismiss();
			}
		});
		Button bt_setstep_cancel=(Button)view.findViewById(R.id.bt_setstep_cancel1);//取消按钮
		bt_setstep_cancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				popsetstep.dismiss();
				
			}
		});
		
	}

	/**
	 * Returns the bits of a hex string left-padded to four per hex digit, so 0A gives 1010 padded
	 * to 00001010. Long.parseLong accepts values only up to Long.MAX_VALUE, so longer strings, or
	 * 16 digits starting with 8 to f, throw NumberFormatException.
	 */
	public static String convertHexToBinary3(String hexString)
	{
		long l = Long.parseLong(hexString, 16);
		String binaryString = Long.toBinaryString(l);
		
		int shouldBinaryLen = hexString.length() * 4;
		StringBuffer addZero = new StringBuffer();
		int addZeroNum = shouldBinaryLen - binaryString.length();
		for(int i=1; i<=addZeroNum; i++)
			addZero.append("0");
			
		return addZero.toString() + binaryString;
	}


}
