/*
 * Builds the "my" page by choosing between two layouts with a boolean flag read through
 * SharedPreferencesHelp, then binding that layout's view ids into one shared set of fields.
 * onCreateView picks the layout and stores the flag. onActivityCreated uses the same flag to call
 * initMale or initFemale, and only then init attaches click handlers, so init needs those fields
 * already filled. Each row opens an activity through one shared Intent whose target class is set
 * again before every start. The header image is loaded from a stored path during setup and again
 * on every resume.
 */
package com.dralaren.warman.famale.fragmenttap;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.activity.ActivityAbout;
import com.dralaren.warman.activity.ActivityCheckIn;
import com.dralaren.warman.activity.ActivityFeelback;
import com.dralaren.warman.activity.ActivityFolkNothing;
import com.dralaren.warman.activity.ActivityMyConfig;
import com.dralaren.warman.activity.ActivityMyRing;
import com.dralaren.warman.activity.ActivitySetting;
import com.dralaren.warman.activity.MainActivity;
import com.dralaren.warman.network.NetworkMethod;
import com.dralaren.warman.tools.SharedPreferencesHelp;
import com.dralaren.warman.ui.CircleImageView;

public class FragmentMy extends Fragment {
    private NetworkMethod networkMethod;
    private RelativeLayout bt_feedback, bt_myRing, bt_my_setting , bt_about, bt_share;
    private TextView bt_jumpCheckIn;
    private CircleImageView bt_jumpinfo;
    /**
     * Shared by all row listeners in init. Each one sets its own class just before startActivity,
     * so an earlier target never carries over to a later tap.
     */
    private Intent intent;
    private SharedPreferencesHelp sph = new SharedPreferencesHelp();
    private MainActivity mainActivity;
    /**
     * When true, the male layout and ids are used; when false, fragment_my and the female ids are
     * used. It must be set in onCreateView before onActivityCreated reads it.
     */
    private boolean isSex;
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This local shadows the field of the same name and serves only this one read.
        SharedPreferencesHelp sph = new SharedPreferencesHelp();
        isSex = sph.loadBoolean(getActivity(),"UserInfo","sex");
        return isSex?inflater.inflate(R.layout.fragment_male_my, container, false):  
                inflater.inflate(R.layout.fragment_my, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // It uses the same flag as onCreateView, so the ids searched for come from the branch that
        // chose the layout. If findViewById returned null, init would throw on its first
        // setOnClickListener.
        if(isSex) initMale();
        else initFemale();
        init();
    }

    /**
     * This variant binds only the shared fields and attaches no folk row handler.
     */
    private void initMale() {
        bt_feedback = (RelativeLayout) getActivity().findViewById(R.id.bt_male_feedback);
        bt_myRing = (RelativeLayout) getActivity().findViewById(R.id.bt_male_myRing);
        bt_jumpinfo = (CircleImageView) getActivity().findViewById(R.id.bt_male_jump_info);
        bt_my_setting = (RelativeLayout) getActivity().findViewById(R.id.bt_male_my_setting);
        bt_about = (RelativeLayout) getActivity().findViewById(R.id.bt_male_about);
        bt_jumpCheckIn = (TextView) getActivity().findViewById(R.id.bt_male_jump_checkIn);
        bt_share = (RelativeLayout) getActivity().findViewById(R.id.bt_male_share);
    }

    private void initFemale() {
        bt_feedback = (RelativeLayout) getActivity().findViewById(R.id.bt_feedback);
        bt_myRing = (RelativeLayout) getActivity().findViewById(R.id.bt_myring);
        bt_jumpinfo = (CircleImageView) getActivity().findViewById(R.id.bt_jump_info);
        bt_my_setting = (RelativeLayout) getActivity().findViewById(R.id.bt_my_setting);
        bt_about = (RelativeLayout) getActivity().findViewById(R.id.bt_about);
        bt_jumpCheckIn = (TextView) getActivity().findViewById(R.id.bt_jump_checkin);
        bt_share = (RelativeLayout) getActivity().findViewById(R.id.bt_share);
        // Only the female variant wires this row, and it gets its own Intent. The folk flag is
        // read at click time rather than during setup, so a change stored elsewhere applies on the
        // next tap.
        getActivity().findViewById(R.id.bt_folk).setOnClickListener(new View.OnClickListener() {
            Intent intent = new Intent();
            @Override
            public void onClick(View v) {
                if(sph.loadBoolean(getActivity(),"UserInfo","folk")){
                    intent.setClass(getActivity(), ActivityFolkNothing.class);
                }else {
                    intent.setClass(getActivity(), ActivityFolkNothing.class);
                }
                startActivity(intent);
            }
        });
    }

    private void init() {
        // The share row is bound in both variants but hidden in either case.
        bt_share.setVisibility(View.GONE);
        intent = new Intent();
        networkMethod = new NetworkMethod();
        bt_myRing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(getActivity(),ActivityMyRing.class);
                startActivity(intent);
            }
        });
        //反馈
        bt_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.setClass(getActivity(), ActivityFeelback.class);
                startActivity(intent);
            }
        });
        //我的设置
        bt_my_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.setClass(getActivity(),ActivitySetting.class);
                startActivity(intent);
            }
        });
        //个人信息
        bt_jumpinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                intent.setClass(getActivity(), ActivityMyConfig.class);
                startActivity(intent);
            }
        });
        //关于
        bt_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.setClass(getActivity(),ActivityAbout.class);
                startActivity(intent);
            }
        });
        //跳转到签到界面
        bt_jumpCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.setClass(getActivity(),ActivityCheckIn.class);
                startActivity(intent);
            }
        });
        // If a header path is stored, it is decoded through ActivityMyConfig.getLoacalBitmap and
        // shown. If the value is null, the image the layout sets stays in place.
        if(sph.loadData(getActivity(), "UserInfo", "Header")!=null)
            bt_jumpinfo.setImageBitmap(ActivityMyConfig.getLoacalBitmap(sph.loadData(getActivity(),"UserInfo","Header")));
    }
    @Override
    public void onResume() {
        super.onResume();
        // This repeats on every resume, so returning from the profile screen shows a newly chosen
        // picture. onResume runs after onActivityCreated, so bt_jumpinfo is already bound here.
        if(sph.loadData(getActivity(), "UserInfo", "Header")!=null)
            bt_jumpinfo.setImageBitmap(ActivityMyConfig.getLoacalBitmap(sph.loadData(getActivity(),"UserInfo","Header")));
    }
}
