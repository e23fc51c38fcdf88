/*
 * Runs the Nordic DFU firmware update as a background service; its one addition is choosing which
 * screen its progress notification opens.
 */
package com.dralaren.warman.service;

import android.app.Activity;

import com.dralaren.warman.splash.SplashAct;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * DfuService是实现DfuBaseService的最简单的服务。
 */
public class DfuService extends DfuBaseService {
    /**
     * 该方法在服务中用于更新通知，点击通知时打开SplashAct。
     *
     * @return 点击通知时打开的活动
     */
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return SplashAct.class;
    }
}
