/*
 * Runs the step tab: it shows today's totals and a 24-hour step bar from the local warmanDB
 * database and collects the band's step frames over Bluetooth. onCreate starts at most one sync
 * per day, guarded by the syncing flag it shares with the sleep tab. onCreateView opens the
 * database and picks the layout, and onActivityCreated binds views, loads data and creates the
 * DataSyncHelper. Frames arrive through the handler registered on MainActivity. The 0801 reply
 * triggers the 0803 request, 0803 frames are buffered, and the end frame passes the buffer to the
 * helper. A popup lets the user pick a daily step target while the window is dimmed.
 */
package com.dralaren.warman.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.bean.dataBase.TableSport;
import com.dralaren.warman.bean.dataBase.TableSportPart;
import com.dralaren.warman.service.BlueService;
import com.dralaren.warman.utils.DataSyncHelper;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.view.activity.MainActivity;
import com.dralaren.warman.widget.chart.SportBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * @Fragment Single Fragment, Sport
 */
public class FragmentTabSport extends Fragment{

    /**
     * Passed to MainActivity.setHandler in onAttach and again whenever the tab is shown, so that
     * band frames reach onBlueData.
     */
    public Handler handler = new SportHandler(this);

    /* Control Module */
    SwipeRefreshLayout swipeRefresh;
    TextView targetStepView;

    /* Data Module */
    UserPrefs preferenceStore;
    private DbManager dbManager;
    private String todayDate;
    private TableSport sportRecord;
    private TableSportPart sportPartRecord;
    private String tagName = this.getClass().getSimpleName();
    /**
     * Labels for the target-step picker, appended in showSetStepPopup.
     */
    private List<String> stepOptions = new ArrayList<String>();
    /**
     * Holds 24 decimal strings, one per hour of the day; rebuilt to zeros on every load.
     */
    private List<String> hourlySteps = new ArrayList<String>(); // 0,1,...,23
    /**
     * One key per 15-minute slot of today, written as the date plus "-NN" and matched against the
     * sportOrder column.
     */
    private List<String> slotKeys = new ArrayList<String>();  // 96
    /**
     * The 0803 frames of the current sync, held until the end frame and emptied after parsing.
     */
    private List<String> pendingFrames = new ArrayList<String>();
    private SportBar sportBar;
    private TextView distanceView,energyView,stepsView,standardView;
    private MainActivity hostActivity;
    private LinearLayout setStepButton;
    private int syncCount=0;
    private int counter=0;
    private Boolean isMale;

    /* Data Sync Module*/
    private DataSyncHelper syncHelper;

    // Static entry points for package classes that act on this fragment
    static void setDim(FragmentTabSport fragment, Boolean isDim) {
        fragment.dimWindow(isDim);
    }

    static void handleBlueData(FragmentTabSport fragment, String data) {
        fragment.onBlueData(data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Opens the same warmanDB database as the sleep tab. todayDate is fixed here and used for
        // every later query and slot key.
        dbManager = x.getDb(new DbManager.DaoConfig()
                .setDbName("warmanDB")
                .setDbUpgradeListener(new SportDbUpgradeListener(this)));

        preferenceStore = new UserPrefs(getActivity());
        isMale = preferenceStore.getBoolean("UserInfo","sex");
        return isMale?inflater.inflate(R.layout.fragment_male_sport, container, false):inflater.inflate(R.layout.fragment_sport, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateToday = simpleDateFormat.format(new Date());
        UserPrefs preferenceStore = new UserPrefs(getActivity());
        // This tab keeps its last sync date under its own key, but the BlueService syncing flag is
        // shared. So while the other tab's sync runs, this onCreate neither sends the command nor
        // records its date.
        String date = preferenceStore.getString("TB", "sport");
        if (date == null || !dateToday.equals(date)){
            if(BlueService.instance.isConnected()){
                if(!BlueService.instance.isSyncing()){
                    if (!dateToday.equals(date)) {
                        BlueService.instance.setSyncing(true);
                        BlueService.instance.sendCommand("0801010100000000000000000000000000000000", 2);
                        preferenceStore.putString(dateToday, "TB", "sport");
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sportRecord = new TableSport();
        sportPartRecord = new TableSportPart();
        // Views must be bound before swipeRefresh is used below; loadSportData also needs the
        // dbManager opened in onCreateView.
        if(isMale){
            bindMaleViews();
        }else
            bindViews();
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefresh.setOnRefreshListener(new SportRefreshListener(this));
        loadSportData();
        // Created after the first load; its callback holds this fragment, and onBlueData hands it
        // the buffered frames.
        syncHelper = new DataSyncHelper(10,getActivity());
        syncHelper.setCallback(new SportStepCallback(this));
    }

    private void bindMaleViews() {
        sportBar = (SportBar)getActivity().findViewById(R.id.male_graphsport);
        distanceView = (TextView)getActivity().findViewById(R.id.tv_distance_male);
        energyView=(TextView)getActivity().findViewById(R.id.tv_energy_male);
        stepsView=(TextView)getActivity().findViewById(R.id.tv_sport_male);
        setStepButton = (LinearLayout)getActivity().findViewById(R.id.bt_male_setstep);
        targetStepView = (TextView)getActivity().findViewById(R.id.tv_male_setsport);
        swipeRefresh = (SwipeRefreshLayout)getActivity().findViewById(R.id.swipe_container_sport_male);
        standardView = (TextView)getActivity().findViewById(R.id.tv_male_standard);
    }

    private void bindViews() {
        sportBar = (SportBar)getActivity().findViewById(R.id.graphsport);
        distanceView = (TextView)getActivity().findViewById(R.id.tv_distance);
        energyView=(TextView)getActivity().findViewById(R.id.tv_energy);
        stepsView=(TextView)getActivity().findViewById(R.id.tv_sport);
        setStepButton = (LinearLayout)getActivity().findViewById(R.id.bt_setstep);
        targetStepView = (TextView)getActivity().findViewById(R.id.tv_setsport);
        swipeRefresh = (SwipeRefreshLayout)getActivity().findViewById(R.id.swipe_container_sport);
        standardView = (TextView)getActivity().findViewById(R.id.tv_female_standard);
    }

    /** Life Cycle End **/


    final void loadSportData(){

        // Resetting to 24 zero entries first keeps a refresh from adding the same slots twice.
        hourlySteps.clear();
        for (int i = 0; i < 24; i++) {
            hourlySteps.add("00");
        }
        slotKeys.clear();
        for (int i = 0; i < 96; i++) {
            // Slot numbers are zero-padded to two digits: 5 gives the date plus "-05", and 37
            // gives the date plus "-37".
            if(i<10){
                slotKeys.add(todayDate+"-"+"0"+i);
            }else
                slotKeys.add(todayDate+"-"+i);
        }

        // 当日的Sport数据
        try {
            // Reads today's total row for the current consumer. findFirst returns null when none
            // exists, and the totals then keep their current text.
            sportRecord = dbManager
                    .selector(TableSport.class)
                    .where("sportDate", "=", todayDate)
                    .and("consumerId", "=", preferenceStore.getConsumerId())
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        setStepButton.setOnClickListener(new SetStepClickListener(this));
        if(sportRecord!=null){
                String step = sportRecord.getSteps();
                String energy = sportRecord.getEnergy();
                String distance = sportRecord.getDistance();
                // The suffixes are the units for calories, steps and metres.
                energyView.setText(energy+"卡");
                stepsView.setText(step + "步");
                distanceView.setText(distance+"米");
        }
        String targetStep = preferenceStore.getString("UserInfo","targetStep");
        if(targetStep!=null){
            targetStepView.setText(targetStep);
        }
        // Fill the hourly steps from the stored 15-minute parts
        for(String eachKey:slotKeys){
            try {
                // Runs one query per slot, 96 in all, each filtered by slot key and consumer.
                sportPartRecord = dbManager
                        .selector(TableSportPart.class)
                        .where("sportOrder","=",eachKey)
                        .and("consumerId","=",preferenceStore.getConsumerId())
                        .findFirst();
            } catch (DbException e) {
                e.printStackTrace();
            }
            if(null!=sportPartRecord){
                int stepOfEachPart  = sportPartRecord.getSteps();
                // A slot's steps are added to the value for its hour, so the hour shows the total
                // of its stored slots.
                hourlySteps=recordStepForSlot(stepOfEachPart, eachKey);
            }
        }
        // The bar receives the 24 hourly totals.
        sportBar.setValue(hourlySteps);
    }

    /**
     * Adds the steps of a 15-minute slot key ("yyyy-MM-dd-NN") to its hour.
     */
    private List<String> recordStepForSlot(int steps,String time){

        // Splitting "yyyy-MM-dd-NN" on '-' gives four parts, and the fourth is the slot. Four
        // slots make an hour, so slot 37 gives 37/4 = 9.
        List<String> list = Arrays.asList(time.split("-"));
        int hour=Integer.parseInt(list.get(3))/4;
          // Removing and then adding at the same index replaces the entry and keeps the list at
          // 24. With "120" at hour 9 and 250 steps, hour 9 becomes "370".
          int previous = Integer.parseInt(hourlySteps.remove(hour));
          hourlySteps.add(hour, (previous + steps)+"");
        return hourlySteps;
    }
//-----------------------------------------------------------------------------------------------------------
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host other than MainActivity fails here with a ClassCastException.
        hostActivity = (MainActivity)activity;
        hostActivity.setHandler(handler);   // ★★ 关联Fragment的handler，传递蓝牙数据 ★★
    }

    private void onBlueData(String data){
        // Tests run in order and the first match wins. A '3' at index 1 resends the start command,
        // an 'e' at index 2 ends the sync, and only then are the 0801 and 0803 prefixes checked.
        if(data.charAt(1)=='3'){
            BlueService.instance.sendCommand("0801010100000000000000000000000000000000", 2);
        }else if(data.charAt(2)=='e'){
            BlueService.instance.setSyncing(false);
            // The whole buffer is parsed at once and then cleared, so the next sync starts empty.
            syncHelper.parseFrames(pendingFrames);
            pendingFrames.clear();

        }else if(data.substring(0, 4).equals("0801")) {
            // The band's answer to the start command is followed by the request for step frames.
            BlueService.instance.sendCommand("0803010100000000000000000000000000000000", 2);
        }else  if(data.substring(0, 4).equals("0803")) {
            pendingFrames.add(data);
        }
    }

//-----------------------------------------------------------------------------------------------------------
    private void dimWindow(Boolean isDim) {
        // Sets the activity window's alpha to 0.7 while dimmed and 1.0 otherwise. setAttributes
        // applies the changed parameters.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        if (isDim) {
            lp.alpha = 0.7f;
        } else {
            lp.alpha = 1.0f;
        }
        getActivity().getWindow().setAttributes(lp);
    }

    /* Set Step Pop window */
    final void showSetStepPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pop = inflater.inflate(R.layout.popsetstep, null);
        // Sized to its content, focusable and given a fully transparent background drawable.
        final PopupWindow popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        pop.setBackgroundResource(R.drawable.pop_ca_background);
        // Shown centred over this fragment's view, after which the window is dimmed; the dismiss
        // listener holds this fragment.
        popupWindow.showAtLocation(this.getView(), Gravity.CENTER, 0, 0);
        dimWindow(true);
        popupWindow.setOnDismissListener(new PopupDismissListener(this));

        NumberPicker picker = (NumberPicker) pop.findViewById(R.id.np_setstep);
        String[] stepPickerValues = new String[20];
        // The loop runs for 1000, 2000, … 20000, which is 20 values, and the array is rebuilt from
        // the list on each pass.
        for(int i=1000;i<=20000;i=i+1000){
            stepOptions.add(String.valueOf(i));
            stepPickerValues = stepOptions.toArray(new String[stepOptions.size()]);
        }
        // A maximum of 19 with the default minimum of 0 gives 20 picker positions, which index
        // into the displayed labels.
        picker.setMaxValue(19);
        picker.setDisplayedValues(stepPickerValues);


        Button bt_setstep_ok = (Button) pop.findViewById(R.id.bt_setstep_ok1);
        Button bt_setstep_cancel = (Button) pop.findViewById(R.id.bt_setstep_cancel1);
        // The OK listener receives the picker and the popup; the cancel listener receives only the
        // popup.
        bt_setstep_ok.setOnClickListener(new SetStepOkListener(this,picker,popupWindow));
        bt_setstep_cancel.setOnClickListener(new SetStepCancelListener(this,popupWindow));
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the refresh spinner; showing registers this tab's handler with the activity
        // again.
        if(hidden){
            swipeRefresh.setRefreshing(false);
        }else {
            hostActivity.setHandler(handler);   // ★★ 关联Fragment的handler，传递蓝牙数据 ★★
        }
    }
}
