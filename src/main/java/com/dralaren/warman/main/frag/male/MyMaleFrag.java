/*
 * Shows the user's avatar and name at the top of a menu page and turns each menu entry into an
 * activity launch. All clicks share one handler, which builds a single Intent with "gender" set to
 * true and picks the target activity by view id. The share entry returns before anything starts.
 * setPresenter injects the presenter, which is started on every resume, and showUserInfo fills the
 * header.
 */
package com.dralaren.warman.main.frag.male;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.main.contract.ConsumerContract;
import com.dralaren.warman.setting.act.CheckInAct;
import com.dralaren.warman.setting.act.ConfigAct;
import com.dralaren.warman.setting.act.ConnectAct;
import com.dralaren.warman.setting.act.FeelBackAct;
import com.dralaren.warman.setting.act.MessageAct;
import com.dralaren.warman.setting.act.RingAct;
import com.dralaren.warman.setting.act.SetUpAct;
import com.dralaren.warman.setting.act.ShopAct;
import com.dralaren.warman.utils.DensityUtils;
import com.dralaren.warman.widget.CircleImageView;
import com.dralaren.warman.zyactivity.ShuoMsAcitivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

/**
 * My Page
 *
 */

public class MyMaleFrag extends BaseFragment implements ConsumerContract.ConsumerPresenter {
    @BindView(R.id.bt_my_info)
    RelativeLayout btMaleJumpUserInfo;
    @BindView(R.id.bt_my_contact)
    LinearLayout btMyContact;
    @BindView(R.id.bt_my_ring)
    LinearLayout btMyRing;
    @BindView(R.id.bt_my_feedback)
    LinearLayout btMyFeedback;
    @BindView(R.id.bt_my_checkIn)
    Button btMyCheckIn;
    @BindView(R.id.bt_my_shop)
    LinearLayout btMyShop;
    @BindView(R.id.bt_my_setting)
    LinearLayout btMySetting;
    @BindView(R.id.bt_my_share)
    LinearLayout btMyShare;
    @BindView(R.id.iv_my_header)
    CircleImageView btMaleJumpInfo;
    @BindView(R.id.tv_username)
    TextView tvMyUsername;
    @BindView(R.id.bt_my_message)
    ImageButton btMyMessage;
    @BindView(R.id.shuomingshu)
    LinearLayout shuomingshu;
    /**
     * Set through setPresenter. onResume calls onStart() on it, so it must be set before the
     * fragment first resumes.
     */
    private ConsumerContract.ConsumerView presenter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_male_my_frag, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the page returns to the foreground, so onStart is called again after the
        // user comes back from any screen launched below.
        presenter.onStart();
    }

    @OnClick({R.id.bt_my_info, R.id.bt_my_contact, R.id.bt_my_ring, R.id.bt_my_feedback, R.id.bt_my_checkIn, R.id.bt_my_shop, R.id.bt_my_setting, R.id.bt_my_share,R.id.bt_my_message,R.id.shuomingshu})
    public void onClick(View view) {

        // One Intent serves every case, and each case only sets its class. Every launched activity
        // therefore receives the same "gender" extra.
        Intent intent = new Intent();
        intent.putExtra("gender", true);
        switch (view.getId()) {
            //用户信息
            case R.id.bt_my_info:
                intent.setClass(getActivity(), ConfigAct.class);
                break;
            //联系我们
            case R.id.bt_my_contact:
                intent.setClass(getActivity(), ConnectAct.class);
                break;
            case R.id.bt_my_ring:
                intent.setClass(getActivity(), RingAct.class);
                break;
            //意见反馈
            case R.id.bt_my_feedback:
                intent.setClass(getActivity(), FeelBackAct.class);
                break;
            case R.id.bt_my_checkIn:
                intent.setClass(getActivity(), CheckInAct.class);
                break;
            case R.id.bt_my_shop:
                intent.setClass(getActivity(), ShopAct.class);
                break;
            //设置界面
            case R.id.bt_my_setting:
                intent.setClass(getActivity(), SetUpAct.class);
                break;
            // Returns before startActivity, so this entry launches nothing even though it is bound
            // to onClick.
            case R.id.bt_my_share:
                return;
            case R.id.bt_my_message:
                intent.setClass(getActivity(),MessageAct.class);
                break;
            case  R.id.shuomingshu:
                intent.setClass(getActivity(), ShuoMsAcitivity.class);
                break;
        }

        // Reached by every listed id except bt_my_share.
        startActivity(intent);
    }

    /**
     * An empty url or name leaves the current image or text unchanged, so a partial update keeps
     * the old value for the other part.
     */
    @Override
    public void showUserInfo(@NonNull String url,@NonNull String userName) {
        if (!TextUtils.isEmpty(url)) {
            // The same size for width and height makes the avatar request square.
            int size = DensityUtils.toPx(64, getActivity());
            // The app icon shows while the image loads. NO_CACHE and NO_STORE make Picasso skip
            // both reading from and writing to its memory cache, so a new picture at the same url
            // is not hidden by a bitmap already held in memory.
            Picasso.with(getActivity()).load(url)
                    .resize(size, size)
                    .placeholder(R.drawable.app_icon)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(btMaleJumpInfo);
        }
        if (!TextUtils.isEmpty(userName)) {
            tvMyUsername.setText(userName);
        }
    }

    @Override
    public void setPresenter(ConsumerContract.ConsumerView presenter) {
        this.presenter= presenter;
    }
}
