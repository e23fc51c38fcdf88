/*
 * Wraps one Baidu LocationClient, which the constructor creates and configures with the cached
 * default options. Callers register listeners, optionally replace the options, then call start and
 * stop. The start and stop methods hold the lock and check isStarted, so a repeated start does not
 * restart the client and a repeated stop does nothing. setOption stops a running client before it
 * applies new options and does not restart it, so start has to be called again afterwards.
 */
package com.dralaren.warman.location;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.BDAbstractLocationListener;

/**
 * 百度定位客户端的封装
 */

public class LocationService {

    /**
     * Created once in the constructor; every method except start and stop uses it without a null
     * check.
     */
    private LocationClient client = null;
    private LocationClientOption option;
    /**
     * Guards client creation and the start/stop transitions, so a check-then-act pair cannot
     * interleave with another thread's.
     */
    private Object lock = new Object();
    private LocationClientOption defaultOption;

    public LocationService(Context locationContext){
        synchronized (lock) {
            // On a new instance the client is still null here, so each LocationService builds its
            // own client.
            if(client == null){
                client = new LocationClient(locationContext);
                client.setLocOption(getDefaultOption());
            }
        }
    }

    /**
     * 注册定位监听器
     */
    public boolean registerListener(BDAbstractLocationListener listener){
        boolean isSuccess  = false;
        if(listener != null){
            client.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }
    /**
     * 注销定位监听器
     */
    public void unregisterListener(BDAbstractLocationListener listener){
        if(listener != null){
            client.unRegisterLocationListener(listener);
        }
    }
    /**
     * 设置定位参数，始终返回false
     */
    public boolean setOption(LocationClientOption option){
        boolean isSuccess = false;
        if(option != null){
            // The client is stopped but not restarted here; callers such as bindLocation rely on a
            // later start() call.
            if(client.isStarted()){
                client.stop();
            }
            this.option = option;
            client.setLocOption(option);
        }
        return isSuccess;
    }
    /**
     * 获取最近一次通过setOption设置的定位参数
     */
    public LocationClientOption getOption(){
        return option;
    }
    /**
     * 获取默认的定位参数配置
     */
    public LocationClientOption getDefaultOption(){
        // Built once and then cached, so every caller gets the same object and any change a caller
        // makes to it persists.
        if(defaultOption == null){
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //坐标类型
            defaultOption.setCoorType("bd09ll");
            // A 3000 ms span asks the SDK for repeated fixes every 3 seconds rather than a single
            // one.
            defaultOption.setScanSpan(3000);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setNeedDeviceDirect(false);
            defaultOption.setLocationNotify(false);
            defaultOption.setIgnoreKillProcess(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setIsNeedLocationPoiList(true);
            defaultOption.SetIgnoreCacheException(false);
            defaultOption.setIsNeedAltitude(false);
        }
        return defaultOption;
    }

    /**
     * 开始定位
     */
    public void start(){
        synchronized (lock) {
            if(client != null && !client.isStarted()){
                client.start();
            }
        }
    }

    /**
     * 结束定位
     */
    public void stop(){
        synchronized (lock) {
            if(client != null && client.isStarted()){
                client.stop();
            }
        }
    }

    /**
     * Reads the state without taking the lock.
     */
    public boolean isStarted(){
        return client.isStarted();
    }
}
