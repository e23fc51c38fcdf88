package com.dralaren.warman.setting.act;

import android.app.Fragment;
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
        // A re-created activity gets its page back from the fragment manager.
        if (savedInstanceState != null) return;
        // gender comes from the base activity and goes on to the message page.
        MessageFrag messageFrag = MessageFrag.newInstance(gender);
        FragmentUtils.addFragment(getFragmentManager(), messageFrag, R.id.fl_empty);
    }

    /** The page gets its presenter as it attaches, whether new or restored. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof MessageFrag) new MessagePresenterImpl((MessageFrag) fragment, MessageModel.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_empty_male_act;
    }
}
