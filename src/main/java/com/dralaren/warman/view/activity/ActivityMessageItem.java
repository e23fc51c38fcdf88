package com.dralaren.warman.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.view.activity.baseAcitivity.ToolbarActivity;

public class ActivityMessageItem extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_item);

        ImageLoader imageLoader = new ImageLoader(MyApplication.requestQueue);

        initToolBar(R.id.toolbar_message_item, R.string.item_message);

        TextView tvName = (TextView) findViewById(R.id.tv_message_item_name);
        TextView tvTime = (TextView) findViewById(R.id.tv_message_item_time);
        TextView tvInfo = (TextView) findViewById(R.id.tv_message_item_info);
        ImageView ivHeader = (ImageView) findViewById(R.id.tv_message_item_header);



        // The extras are name, time, info and the optional header URL. A missing text extra leaves
        // that TextView empty.
        Intent intent = getIntent();
        if (intent != null) {
            tvName.setText(intent.getStringExtra("name"));
            tvTime.setText(intent.getStringExtra("time"));
            tvInfo.setText(intent.getStringExtra("info"));
            String url = intent.getStringExtra("header");
            if (url != null) {
                // about_icon shows while the image loads, and app_icon shows if loading fails.
                // Without a header URL, no request is made.
                ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(ivHeader,
                        R.drawable.about_icon, R.drawable.app_icon);
                imageLoader.get(url,imageListener);

            }
        }

    }
}
