/*
 * Reuses the Umeng WeChat callback activity as is, inheriting all its behaviour.
 */
package com.dralaren.warman.activity;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    //不需要实现内部的任何代码
}
