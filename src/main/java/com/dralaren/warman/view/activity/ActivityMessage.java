/*
 * Message list screen that fetches the user's messages from the server's message endpoint, using
 * the consumer id and auth token stored in preferences. It shows them in a vertical RecyclerView
 * and offers pull-to-refresh. onCreate fixes the order: first the layout and refresh view, then
 * the toolbar, database, list and refresh setup, and only then the load, since each step uses
 * views or objects made before it. Senders and messages can be stored in the local warmanDB tables
 * through saveMessage.
 */
package com.dralaren.warman.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.adapter.DividerItemDecoration;
import com.dralaren.warman.adapter.MessageAdapter;
import com.dralaren.warman.bean.dataBase.TableFolk;
import com.dralaren.warman.bean.dataBase.TableMessage;
import com.dralaren.warman.bean.network.Consumer;
import com.dralaren.warman.bean.network.MessageInfo;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.view.activity.baseAcitivity.ToolbarActivity;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ActivityMessage extends ToolbarActivity {
    UserPrefs spHelper;
    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /// 获取控件
        getGenderCode();

        initToolBar(R.id.tb_message, R.string.title_message);

        initDatabase();

        //初始化控件
        initRecycler();
        //加入刷新模块
        initRefresh();
        //加载资料
        loadMessages();
    }


    /**
     * Sets the content view and finds the refresh layout. It must run before anything that looks
     * up views.
     */
    private void getGenderCode() {
        setContentView(R.layout.activity_message);
        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.srl_message);
    }

    private DbManager db;

    /**
     * Opens the same warmanDB database as the login screen, with its own upgrade listener.
     */
    private void initDatabase () {
        db = x.getDb(new DbManager.DaoConfig()
                .setDbName("warmanDB")
                .setDbUpgradeListener(new MessageDbUpgradeListener(this)));
    }


    private void initRefresh() {
//刷新监听
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new MessageRefreshListener(this));
        // The spinner's end offset is 24dp converted to pixels, for example 48 px on a screen with
        // density 2.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    /**
     * Reads the id and token again on each call, so a later load uses whatever is stored at that
     * moment. The listener gets the current time and a calendar along with the parser.
     */
    final void loadMessages() {
        spHelper = new UserPrefs(this);
        Gson gson = new Gson();
        GregorianCalendar calendar = new GregorianCalendar();
        Date thisMonth = new Date(System.currentTimeMillis());

        String consumerId = spHelper.getString("UserInfo", "consumerId");
        String authToken = spHelper.getString("UserInfo", "authToken");

        StringRequest messageRequest = new StringRequest(
                Request.Method.GET,
                "https://203.0.113.10/warman/" +
                        "message" +
                        "?consumerId=" + consumerId +
                        "&authToken=" + authToken,
                new MessageResponseListener(this, gson,thisMonth,calendar),
                new MessageErrorListener(this));

        MyApplication.requestQueue.add(messageRequest);
    }

    private void saveMessage (Consumer consumer, MessageInfo info) {
        TableFolk folk = new TableFolk();
        TableMessage message = new TableMessage();

        // The sender row is keyed by consumer id, and the message row points back to it through
        // the same id.
        folk.setConsumerId(consumer.getId());
        folk.setHeader(consumer.getHeader());
        folk.setName(consumer.getName());

        message.setCreated(info.getCreated());
        message.setFolk(consumer.getId());
        message.setMessageId(info.getId());
        message.setMessage(info.getMessage());
        message.setTemplateId(info.getTemplateId());
        message.setTitle(info.getTitle());
        message.setType(info.getType());

        // Both saves share one try block. If the sender row fails, the message is not written
        // either, and the error is only printed.
        try {
            db.saveOrUpdate(folk);
            db.saveOrUpdate(message);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    private RecyclerView recyclerView;

    HashMap<Integer, HashMap<String, String>> messageCache = new HashMap<>();
    MessageAdapter adapter;

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.lv_message);
        //设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置垂直排序方式
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        //初始化适配器
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);



        // 设置item变化时的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());

//        add divider
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        // 绑定item监听事件
        adapter.setListener(new MessageAdapterListener(this));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is released after the base class has finished its own teardown.
        adapter.release ();
    }
}
