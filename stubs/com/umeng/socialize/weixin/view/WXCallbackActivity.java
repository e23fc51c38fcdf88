// Stand-in for the UMeng social SDK WeChat callback screen (com.umeng.socialize.weixin.view.WXCallbackActivity), which no registry serves.
// WeChat opens it with its answer; the stand-in has no WeChat, so it only closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
