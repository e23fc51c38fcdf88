/*
 * Shows the female "my" page: a header with the user's icon and name, and a list of entries that
 * each open a settings or info activity. The object set through setPresenter is started on every
 * onResume, and user data comes back in through showUserInfo, which fills the header. Clicks go to
 * one onClick that branches on the view id and attaches a "gender" false extra to most of the
 * intents.
 */
package com.dralaren.warman.main.frag.female;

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
import com.dralaren.warman.setting.act.FolkAct;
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
 * Takes part in ConsumerContract by receiving its counterpart through setPresenter and the user's
 * details through showUserInfo.
 */
public class MyFemaleFrag extends BaseFragment implements ConsumerContract.ConsumerPresenter {
    @BindView(R.id.bt_my_message)
    ImageButton btMyMessage;
    @BindView(R.id.bt_my_checkIn)
    Button btMyCheckIn;
    @BindView(R.id.iv_my_header)
    CircleImageView ivMyHeader;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.bt_my_info)
    RelativeLayout btMyInformation;
    @BindView(R.id.bt_my_ring)
    LinearLayout btMyRing;
    @BindView(R.id.bt_my_folk)
    LinearLayout btMyFolk;
    @BindView(R.id.bt_my_shop)
    LinearLayout btMyShop;
    @BindView(R.id.bt_my_share)
    LinearLayout btMyShare;
    @BindView(R.id.bt_my_feedback)
    LinearLayout btFeedback;
    @BindView(R.id.bt_my_setting)
    LinearLayout btMySetting;
    @BindView(R.id.bt_my_contact)
    LinearLayout btMyContact;
    @BindView(R.id.shuomingshu)
    LinearLayout shuomingshu;

    /**
     * Must be set through setPresenter before the first onResume, because onStart() is called on it
     * with no null check.
     */
    private ConsumerContract.ConsumerView presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_female_my_frag, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, not only the first, so the header is requested again each time
        // the page comes back to the foreground.
        presenter.onStart();
    }

    @OnClick({R.id.bt_my_checkIn, R.id.bt_my_info, R.id.bt_my_ring, R.id.bt_my_folk, R.id.bt_my_shop, R.id.bt_my_share, R.id.bt_my_feedback, R.id.bt_my_setting, R.id.bt_my_contact, R.id.bt_my_message,R.id.shuomingshu})
    public void onClick(View view) {
        Intent intent;
        // One bundle holding "gender" false is built for each click and shared by every branch
        // that adds extras.
        Bundle loginType = new Bundle();
        loginType.putBoolean("gender", false);
        switch (view.getId()) {
            case R.id.bt_my_checkIn:
                intent = new Intent(getActivity(), CheckInAct.class);
                startActivity(intent.putExtras(loginType));
                break;
            case R.id.bt_my_info:
                intent = new Intent(getActivity(), ConfigAct.class);
                startActivity(intent.putExtras(loginType));
                break;
            case R.id.bt_my_ring:
                intent = new Intent(getActivity(), RingAct.class);
                startActivity(intent.putExtras(loginType));
                break;
            case R.id.bt_my_folk:
                intent = new Intent(getActivity(), FolkAct.class);
                // Unlike the other entries, this activity is started without the gender extra.
                startActivity(intent);
                break;
            case R.id.bt_my_shop:
                intent = new Intent(getActivity(), ShopAct.class);
                startActivity(intent.putExtras(loginType));
                break;
            case R.id.bt_my_feedback:
                startActivity(new Intent(getActivity(), FeelBackAct.class).putExtras(loginType));
                break;
            case R.id.bt_my_setting:
                startActivity(new Intent(getActivity(), SetUpAct.class).putExtras(loginType));
                break;
            case R.id.bt_my_contact:
                startActivity(new Intent(getActivity(), ConnectAct.class).putExtras(loginType));
                break;
            case R.id.bt_my_message:
                startActivity(new Intent(getActivity(), MessageAct.class).putExtras(loginType));
                break;
            case R.id.shuomingshu:
                startActivity(new Intent(getActivity(), ShuoMsAcitivity.class).putExtras(loginType));

                break;
        }
    }

    @Override
    public void showUserInfo(@NonNull String userIcon, @NonNull String username) {
        // An empty icon URL leaves the current image as it is instead of clearing it.
        if (!TextUtils.isEmpty(userIcon)) {
            // The header is resized to a square of 64 dp, converted to pixels for the current
            // screen density.
            int size = DensityUtils.dp2px(64f,getActivity());
            // NO_CACHE and NO_STORE skip the memory cache both when reading and when writing, so a
            // new picture stored at the same URL is fetched again; the launcher icon shows while
            // it loads.
            Picasso.with(getActivity()).load(userIcon).resize(size ,size).placeholder(R.mipmap.ic_launcher).memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE).into(ivMyHeader);
        }
        // An empty name keeps whatever text the view already shows.
        if (!TextUtils.isEmpty(username)) {
            tvUsername.setText(username);
        }
    }


    @Override
    public void setPresenter(ConsumerContract.ConsumerView presenter) {
        this.presenter = presenter;
    }

}
