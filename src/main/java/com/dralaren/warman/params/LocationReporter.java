/*
 * A lazily created singleton that runs a one-shot location lookup through the application's
 * LocationService. startLocation binds the service from the Activity's application, registers the
 * listener, applies the default options and starts the client. The listener records the city from
 * each non-error result, builds a multi-line description of the fix and logs it. It then
 * unregisters itself and stops the client, so the repeating scan ends after one handled callback.
 * uploadLocation stores the city in UserPrefs only when no location is saved yet, and sends a
 * profile update on an IO thread.
 */
package com.dralaren.warman.params;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDAbstractLocationListener;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.location.LocationService;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LocationReporter {

    private LocationService locationService;
    /**
     * Written by the listener on each accepted result; getCity turns a null into "".
     */
    private String city;

    public String getCity() {
        return city == null ? "" : city;
    }

    /**
     * Created on the first call and reused afterwards; there is no locking.
     */
    public static LocationReporter getInstance() {
        if (instance == null) {
            instance = new LocationReporter();
        }
        return instance;
    }

    private static LocationReporter instance;

    private BDAbstractLocationListener listener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null and server-error results return before city is touched, so city keeps its
            // previous value.
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                return;
            }

            String LocationResult = null;
            // City is recorded for any other result type, including the network and criteria
            // exception types handled below.
            city = location.getCity();
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nlocType : ");// 定位类型
            sb.append(location.getLocType());
            sb.append("\nlocType description : ");// *****对应的定位类型说明*****
            sb.append(location.getLocTypeDescription());
            sb.append("\nlatitude : ");// 纬度
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");// 经度
            sb.append(location.getLongitude());
            sb.append("\nradius : ");// 半径
            sb.append(location.getRadius());
            sb.append("\nCountryCode : ");// 国家码
            sb.append(location.getCountryCode());
            sb.append("\nCountry : ");// 国家名称
            sb.append(location.getCountry());
            sb.append("\ncitycode : ");// 城市编码
            sb.append(location.getCityCode());
            sb.append("\ncity : ");// 城市
            sb.append(location.getCity());
            sb.append("\nDistrict : ");// 区
            sb.append(location.getDistrict());
            sb.append("\nStreet : ");// 街道
            sb.append(location.getStreet());
            sb.append("\naddr : ");// 地址信息
            sb.append(location.getAddrStr());
            sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
            sb.append(location.getUserIndoorState());
            sb.append("\nDirection(not all devices have value): ");
            sb.append(location.getDirection());// 方向
            sb.append("\nlocationdescribe: ");// 位置语义化信息
            sb.append(location.getLocationDescribe());
            sb.append("\nPoi: ");// POI信息
            // POI names are joined with ';' only when the list is non-empty, so a missing list
            // adds nothing after "Poi: ".
            if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                for (int i = 0; i < location.getPoiList().size(); i++) {
                    sb.append(location.getPoiList().get(i).getName() + ";");
                }
            }
            // Only GPS and network fixes add extra fields; the other recognised types add just a
            // describe line.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 速度
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());// 卫星数目
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 海拔高度
                sb.append("\ngps status : ");
                sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                if (location.hasAltitude()) {
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度
                }
                sb.append("\noperationers : ");
                sb.append(location.getOperators());// 运营商信息
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            LocationResult = sb.toString();
            Log.i("zy","baidu location result : "+LocationResult);
            // Stopping inside the callback ends the 3000 ms repeating scan, so each startLocation
            // handles at most one result.
            stopLocation();
        }

        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int code) {
        }
    };

    /**
     * 绑定定位服务并注册监听
     */
    private void bindLocation(Activity activity) {
        // The Activity's Application must be a MyApplication, or the cast throws
        // ClassCastException; its appComponent becomes the service used from here on.
        MyApplication locApplication = (MyApplication) activity.getApplication();
        locationService = locApplication.appComponent;
        // Each startLocation registers the listener again; stopLocation is what unregisters it.
        locationService.registerListener(listener);
        // setOption stops a running client and leaves it stopped, which is why startLocation calls
        // start() right after binding.
        locationService.setOption(locationService.getDefaultOption());
    }

    public void startLocation(Activity activity) {
        bindLocation(activity);
        locationService.start();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Needs bindLocation to have run first; until then locationService is null and this call
        // throws NullPointerException.
        locationService.unregisterListener(listener);
        locationService.stop();
    }

    /**
     * 定位结果 上传
     */
    private void uploadLocation() {
        UserPrefs userPrefs = UserPrefs.getInstance();
        // The upload runs only while no location is saved; once a city is stored, later calls just
        // log the saved value.
        if (TextUtils.isEmpty(userPrefs.getLocation())) {
            userPrefs.setLocation(city);
            CompositeSubscription subscription = new CompositeSubscription();
            // The request subscribes on the IO scheduler and delivers its result or error to the
            // main thread, where both are only logged.
            subscription.add(NetworkRepository.getInstance().updateProfile("", 0, 0, 0, 0, 0x1f40, "")
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        Log.i("zy", "上传定位返回 ： " + s);

                    },throwable -> {
                        Log.i("zy","excption : "+ throwable.toString());
                    }));
        }else {
            Log.i("zy","sps location info : "+userPrefs.getLocation());
        }
    }


}
