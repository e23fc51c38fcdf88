package com.dralaren.warman.setting.act;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity;
import com.dralaren.warman.setting.frag.MessageFrag;
import com.dralaren.warman.setting.module.MessageModel;
import com.dralaren.warman.setting.presenter.MessagePresenterImpl;
import com.dralaren.warman.utils.FragmentUtils;

public class MessageAct extends BaseToolActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackEnabled(true);
        // gender comes from the base activity and goes on to the message page.
        MessageFrag messageFrag = MessageFrag.newInstance(gender);
        // The presenter is built with the fragment before the fragment is added; no reference to
        // it is kept here.
        new MessagePresenterImpl(messageFrag, MessageModel.getInstance());
        FragmentUtils.addFragment(getFragmentManager(), messageFrag, R.id.fl_empty);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_empty_male_act;
    }
}
