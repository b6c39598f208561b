package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the AMap location SDK's AMapLocationClient: the AMap service cannot be had here, so
 * each startLocation reports Android's own last known location, the newest one over the enabled
 * providers of LocationManager, once through the listener on the main thread. Country, city and
 * address come from Android's Geocoder when it has them, else stay empty. With no permission the
 * error code is 12, with no location known 13.
 * <p>
 * Test hook: none of its own; under Robolectric set the location with
 * {@code shadowOf(locationManager).setLastKnownLocation(...)} (and the provider enabled), and the
 * address with ShadowGeocoder.
 */
public class AMapLocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private volatile boolean destroyed;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation location = locate();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AMapLocationListener current = listener;
                        if (!destroyed && current != null) {
                            current.onLocationChanged(location);
                        }
                    }
                });
            }
        }).start();
    }

    public void onDestroy() {
        destroyed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (best == null || known.getTime() > best.getTime())) {
                    best = known;
                }
            }
        } catch (SecurityException e) {
            AMapLocation failed = new AMapLocation("");
            failed.setErrorCode(12);
            failed.setErrorInfo("no location permission: " + e.getMessage());
            return failed;
        }
        if (best == null) {
            AMapLocation failed = new AMapLocation("");
            failed.setErrorCode(13);
            failed.setErrorInfo("no location known");
            return failed;
        }
        AMapLocation location = new AMapLocation(best);
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    location.setCountry(nonNull(address.getCountryName()));
                    location.setCity(nonNull(address.getLocality()));
                    location.setAddress(nonNull(address.getAddressLine(0)));
                }
            } catch (IOException | IllegalArgumentException e) {
                // No address: country, city and address stay empty.
            }
        }
        return location;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
