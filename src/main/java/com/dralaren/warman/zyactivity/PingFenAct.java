/*
 * Shows the zy_pingfen layout, which FenxiAct opens, and its only behavior is a back button that
 * finishes the activity. It reuses the health_record_back id, so that id must exist in this layout
 * for binding to succeed.
 */
package com.dralaren.warman.zyactivity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;

public class PingFenAct extends Activity implements View.OnClickListener {

    @BindView(R.id.health_record_back)
    ImageButton back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zy_pingfen);
        // Must follow setContentView so the back button can be found.
        ButterKnife.bind(this);
    }

    @Override
    @OnClick({R.id.health_record_back})
    public void onClick(View view) {
        // Any other view id is ignored.
        switch (view.getId()) {
            case R.id.health_record_back:
                finish();
                break;
            default:
                break;
        }
    }
}
