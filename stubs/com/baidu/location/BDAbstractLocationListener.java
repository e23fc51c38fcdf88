// Stand-in for the Baidu LocSDK 7.x listener type (com.baidu.location.BDAbstractLocationListener), which no registry serves.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }
}
