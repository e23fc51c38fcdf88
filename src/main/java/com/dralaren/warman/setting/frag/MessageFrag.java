/*
 * Shows a pull-to-refresh list of messages and opens a tapped one in MessageItemAct. A presenter
 * given through setPresenter() drives it. onActivityCreated builds the list, calls
 * presenter.onStart() and wires the swipe gesture to presenter.loadMessages(). The presenter then
 * calls back setLoading(), showMessages(), showNoMessages() and onDone(). The gender flag passed
 * to newInstance() travels in the arguments and is forwarded to each opened message.
 */
package com.dralaren.warman.setting.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.setting.list.ListDividerDecoration;
import com.dralaren.warman.setting.list.MessageAdapter;
import com.dralaren.warman.setting.act.MessageItemAct;
import com.dralaren.warman.setting.contract.MessageContract;
import com.dralaren.warman.setting.bean.MessageItem;

import java.util.List;

public class MessageFrag extends BaseFragment implements MessageContract.View2 {

    @BindView(R.id.lv_message)
    RecyclerView lvMessage;
    @BindView(R.id.srl_message)
    SwipeRefreshLayout srlMessage;
    private MessageAdapter adapter;
    private MessageContract.Presenter presenter;

    /**
     * Putting the flag in the arguments bundle lets it survive re-creation of the fragment.
     * Readers default it to false if it is absent.
     */
    public static MessageFrag newInstance(boolean gender) {
        Bundle args = new Bundle();
        args.putBoolean("gender", gender);
        MessageFrag fragment = new MessageFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setting_message_frag, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
        srlMessage.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The refresh spinner travels from offset 0 to 30 pixels, with no scaling.
        srlMessage.setProgressViewOffset(false, 0, 30);
        presenter.onStart();
        // The listener is attached only after presenter.onStart(). The first load therefore goes
        // through onStart(), and later pulls go through loadMessages().
        srlMessage.setOnRefreshListener(() -> presenter.loadMessages());
    }

    @Override
    public void setLoading(Boolean loading) {
        srlMessage.setRefreshing(loading);
    }

    @Override
    public void showMessages(List<MessageItem> messages) {
        adapter.addMessages(messages);
    }

    @Override
    public void showNoMessages() {
        adapter.clearAll();
    }

    @Override
    public void setPresenter( MessageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvMessage.setLayoutManager(layoutManager);
        adapter = new MessageAdapter();
        lvMessage.setAdapter(adapter);
        lvMessage.setItemAnimator(new DefaultItemAnimator());
        lvMessage.addItemDecoration(new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // Each tap forwards the item's name, time, info and header as extras under matching keys.
        // It also passes this fragment's gender flag, which defaults to false.
        adapter.setListener((view, position, name, time, info, header) -> {
                Intent i = new Intent();
                i.setClass(getActivity(), MessageItemAct.class);
                i.putExtra("name", name);
                i.putExtra("time", time);
                i.putExtra("info", info);
                i.putExtra("header", header);
                i.putExtra("gender", getArguments().getBoolean("gender", false));
                startActivity(i);
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // The presenter is told to stop every time the fragment pauses, not only when it is
        // destroyed.
        presenter.onStop2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reuses the empty-list callback so the adapter is cleared when the fragment is destroyed.
        showNoMessages();
    }

    @Override
    public void onDone() {
        finishView();
    }
}
