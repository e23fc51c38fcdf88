/*
 * Shows a single message in full. The name, time and text come from intent extras and fill three
 * text views, and a header image URL, when present, is loaded into the image view by Picasso. The
 * back arrow, the title and the layout from getLayoutId are given to the toolbar base class.
 */
package com.dralaren.warman.setting.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity;
import com.squareup.picasso.Picasso;

public class MessageItemAct extends BaseToolActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackEnabled(true);
        setTitle(R.string.item_message);

        TextView tvName = (TextView) findViewById(R.id.tv_message_item_name);
        TextView tvTime = (TextView) findViewById(R.id.tv_message_item_time);
        TextView tvInfo = (TextView) findViewById(R.id.tv_message_item_info);
        ImageView ivHeader = (ImageView) findViewById(R.id.tv_message_item_header);



        Intent intent = getIntent();
        if (intent != null) {
            tvName.setText(intent.getStringExtra("name"));
            tvTime.setText(intent.getStringExtra("time"));
            tvInfo.setText(intent.getStringExtra("info"));
            String url = intent.getStringExtra("header");
            // An empty or absent URL skips loading, so the image view keeps what its layout gives
            // it. Otherwise the placeholder shows during the fetch, and the app icon replaces it
            // if the fetch fails.
            if (!TextUtils.isEmpty(url)) {
                Picasso.with(this).load(url).placeholder(R.drawable.about_icon).error(R.drawable.app_icon)
                        .into(ivHeader);

            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_item;
    }
}
