// Stand-in for the Baidu LocSDK 7.x location result (com.baidu.location.BDLocation), which no registry serves.
// It is filled from an android.location.Location and, when the address is asked for, the Geocoder's Address.
package com.baidu.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final Location location;
    private final Address address;

    BDLocation(int locType, Location location, Address address) {
        this.locType = locType;
        this.location = location;
        this.address = address;
    }

    static BDLocation from(Location location, Address address) {
        int type = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
        return new BDLocation(type, location, address);
    }

    public String getTime() {
        long time = location == null ? System.currentTimeMillis() : location.getTime();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return location == null ? "no location provider is enabled" : location.getProvider();
    }

    public double getLatitude() {
        return location == null ? 4.9E-324 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 4.9E-324 : location.getLongitude();
    }

    public float getRadius() {
        return location == null ? 0 : location.getAccuracy();
    }

    public String getCountryCode() {
        return address == null ? null : address.getCountryCode();
    }

    public String getCountry() {
        return address == null ? null : address.getCountryName();
    }

    public String getCityCode() {
        return address == null ? null : address.getPostalCode();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }

    public String getAddrStr() {
        return address == null ? null : address.getAddressLine(0);
    }

    /**
     * Always -1 in this stub, the SDK's unknown indoor state; the real client can report indoor or
     * outdoor.
     */
    public int getUserIndoorState() {
        return -1;
    }

    public float getDirection() {
        return location == null || !location.hasBearing() ? -1 : location.getBearing();
    }

    public String getLocationDescribe() {
        return address == null ? null : address.getFeatureName();
    }

    public List<Poi> getPoiList() {
        List<Poi> pois = new ArrayList<>();
        if (address != null && address.getFeatureName() != null) pois.add(new Poi(address.getFeatureName()));
        return pois;
    }

    public float getSpeed() {
        return location == null ? 0 : location.getSpeed();
    }

    public int getSatelliteNumber() {
        return location == null || location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
    }

    public double getAltitude() {
        return location == null ? 0 : location.getAltitude();
    }

    /**
     * Fixed at 0, the SDK's unknown grade, where the real client grades GPS quality; getOperators
     * below likewise always gives 0 for an unknown carrier.
     */
    public int getGpsAccuracyStatus() {
        return 0;
    }

    public boolean hasAltitude() {
        return location != null && location.hasAltitude();
    }

    public int getOperators() {
        return 0;
    }
}
