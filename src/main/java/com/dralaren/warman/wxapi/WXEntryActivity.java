package com.dralaren.warman.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/*
*微信回调activity
 */
public class WXEntryActivity extends WXCallbackActivity {
}
