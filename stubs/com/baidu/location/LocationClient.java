// Stand-in for the Baidu LocSDK 7.x client (com.baidu.location.LocationClient), which no registry serves.
// It hands on to Android's LocationManager (GPS and network providers) and, for the address, to the Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final LocationManager manager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks the enabled providers for fixes (GPS only in the accuracy and device modes). The newest
     * known fix, if any, is delivered at once; with no enabled provider a criteria error is.
     */
    public void start() {
        started = true;
        Location last = null;
        boolean any = false;
        for (String provider : providers()) {
            if (!manager.isProviderEnabled(provider)) continue;
            try {
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, platformListener, Looper.getMainLooper());
                any = true;
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) last = known;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        final Location first = last;
        final boolean located = any;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (first != null) {
                deliver(first);
            } else if (!located) {
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(new BDLocation(BDLocation.TypeCriteriaException, null, null));
                }
            }
        });
    }

    public void stop() {
        started = false;
        manager.removeUpdates(platformListener);
    }

    /**
     * Whether the phone is on a mobile hotspot; the platform does not tell, so the answer is false.
     */
    public boolean requestHotSpotState() {
        return false;
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        if (option.mode != LocationClientOption.LocationMode.Battery_Saving) providers.add(LocationManager.GPS_PROVIDER);
        if (option.mode != LocationClientOption.LocationMode.Device_Sensors) providers.add(LocationManager.NETWORK_PROVIDER);
        return providers;
    }

    private void deliver(Location location) {
        if (!started) return;
        Address address = null;
        if (option.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) address = found.get(0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Coordinates pass on as Android reports them (WGS-84). The real client converts them to
        // the coordinate type set in its option, GCJ-02 by default, which this stub does not do.
        BDLocation result = BDLocation.from(location, address);
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(result);
        }
        // The reverse geocoding above uses the platform Geocoder, whereas the real client takes
        // the address from its own server.
        if (option.scanSpan < 1000) stop();
    }
}
