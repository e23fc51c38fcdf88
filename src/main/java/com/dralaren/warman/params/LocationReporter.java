package com.dralaren.warman.params;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.b_2;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.location.LocationService;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.b;

/**
 * Shared through getInstance, which creates the instance lazily on the first call.
 */
public class LocationReporter {

    private LocationService locationService;
    private String city;

    public String getCity() {
        // Never null. It stays empty until a location result has been accepted.
        return city == null ? "" : city;
    }

    public static LocationReporter getInstance() {
        if (instance == null) {
            instance = new LocationReporter();
        }
        return instance;
    }

    private static LocationReporter instance;

    private b_2 listener = new b_2() {

        @Override
        public void a(BDLocation location) {
            // A dropped result leaves city unchanged and skips stopLocation, so the client keeps
            // running after a server error.
            if (location == null || location.t() == BDLocation.TypeServerError) {
                return;
            }

            String LocationResult = null;
            city = location.D();
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.j());
            sb.append("\nlocType : ");// 定位类型
            sb.append(location.t());
            sb.append("\nlocType description : ");// *****对应的定位类型说明*****
            sb.append(location.u());
            sb.append("\nlatitude : ");// 纬度
            sb.append(location.k());
            sb.append("\nlontitude : ");// 经度
            sb.append(location.l());
            sb.append("\nradius : ");// 半径
            sb.append(location.o());
            sb.append("\nCountryCode : ");// 国家码
            sb.append(location.G());
            sb.append("\nCountry : ");// 国家名称
            sb.append(location.F());
            sb.append("\ncitycode : ");// 城市编码
            sb.append(location.E());
            sb.append("\ncity : ");// 城市
            sb.append(location.D());
            sb.append("\nDistrict : ");// 区
            sb.append(location.H());
            sb.append("\nStreet : ");// 街道
            sb.append(location.I());
            sb.append("\naddr : ");// 地址信息
            sb.append(location.B());
            sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
            sb.append(location.c());
            sb.append("\nDirection(not all devices have value): ");
            sb.append(location.x());// 方向
            sb.append("\nlocationdescribe: ");// 位置语义化信息
            sb.append(location.K());
            sb.append("\nPoi: ");// POI信息
            if (location.a() != null && !location.a().isEmpty()) {
                // Each POI entry ends with a semicolon, including the last one.
                for (int i = 0; i < location.a().size(); i++) {
                    sb.append(location.a().get(i).c() + ";");
                }
            }
            if (location.t() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.n());// 速度
                sb.append("\nsatellite : ");
                sb.append(location.v());// 卫星数目
                sb.append("\nheight : ");
                sb.append(location.m());// 海拔高度
                sb.append("\ngps status : ");
                sb.append(location.R());// *****gps质量判断*****
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
            } else if (location.t() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                if (location.q()) {
                    sb.append("\nheight : ");
                    sb.append(location.m());// 海拔高度
                }
                sb.append("\noperationers : ");
                sb.append(location.U());// 运营商信息
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.t() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.t() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.t() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.t() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            LocationResult = sb.toString();
            Log.i("zy","baidu location result : "+LocationResult);
            // Only the first accepted result is handled per startLocation, because the listener is
            // removed and the client stopped here.
            stopLocation();
        }

        @Override
        public void a(String locatinStr, int code) {
        }
    };

    /**
     * 绑定定位服务并注册监听
     */
    private void bindLocation(Activity activity) {
        // Throws ClassCastException if the activity's application is not a MyApplication.
        MyApplication locApplication = (MyApplication) activity.getApplication();
        locationService = locApplication.appComponent;
        locationService.registerListener(listener);
        // The default option is reapplied on every bind, replacing any option set earlier.
        locationService.setOption(locationService.getDefaultOption());
    }

    /**
     * Must run before stopLocation, which otherwise fails on a null locationService.
     */
    public void startLocation(Activity activity) {
        bindLocation(activity);
        locationService.start();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        locationService.unregisterListener(listener);
        locationService.stop();
    }

    /**
     * 定位结果 上传
     */
    private void uploadLocation() {
        UserPrefs userPrefs = UserPrefs.getInstance();
        // The location is stored before the request is sent, so a failed upload is not retried on
        // later calls.
        if (TextUtils.isEmpty(userPrefs.getLocation())) {
            // Uses city directly rather than getCity, so the value may be null if no result has
            // arrived yet.
            userPrefs.setLocation(city);
            b subscription = new b();
            subscription.a(NetworkRepository.getInstance().uploadLocation("", 0, 0, 0, 0, 0x1f40, "")
                    .d(Schedulers.io()).a(AndroidSchedulers.mainThread())
                    .b(s -> {
                        Log.i("zy", "上传定位返回 ： " + s);

                    },throwable -> {
                        Log.i("zy","excption : "+ throwable.toString());
                    }));
        }else {
            Log.i("zy","sps location info : "+userPrefs.getLocation());
        }
    }


}
