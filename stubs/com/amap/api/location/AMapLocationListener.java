package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's AMapLocationListener; the real SDK cannot be had here.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
