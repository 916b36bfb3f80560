package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AMap location SDK's entry point. Hands on to android.location.LocationManager
 * (GPS and network providers, whatever provider name is asked for) and fills each fix's address
 * parts from android.location.Geocoder on a background thread; listeners hear
 * onLocationChanged(AMapLocation) on the main thread. All proxies of an application share one
 * Geocoder (getGeocoder), so that under Robolectric ShadowGeocoder.setFromLocation can drive it.
 */
public class LocationManagerProxy {
    private static Geocoder geocoder;
    private static Context geocoderApp;
    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();

    private LocationManagerProxy(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /**
     * The application's Geocoder. Called on the main thread.
     */
    public static Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderApp != app) {
            geocoder = new Geocoder(app);
            geocoderApp = app;
        }
        return geocoder;
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        removeUpdates(listener);
        LocationListener fixes = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                resolve(new AMapLocation(location), listener);
            }
        };
        listeners.put(listener, fixes);
        List<String> present = manager.getAllProviders();
        for (String name : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (present.contains(name)) {
                manager.requestLocationUpdates(name, minTime, minDistance, fixes, Looper.getMainLooper());
            }
        }
    }

    private void resolve(final AMapLocation location, final AMapLocationListener listener) {
        final Geocoder geocoder = getGeocoder(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> found = geocoder.getFromLocation(
                            location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        Address a = found.get(0);
                        location.address = a.getAddressLine(0);
                        location.district = a.getSubLocality();
                        location.road = a.getThoroughfare();
                        location.poiName = a.getFeatureName();
                    }
                } catch (IOException e) {
                    // No geocoding service: the fix goes on without an address.
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners.containsKey(listener)) {
                            listener.onLocationChanged(location);
                        }
                    }
                });
            }
        }).start();
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener fixes = listeners.remove(listener);
        if (fixes != null) {
            manager.removeUpdates(fixes);
        }
    }

    public void destroy() {
        for (LocationListener fixes : listeners.values()) {
            manager.removeUpdates(fixes);
        }
        listeners.clear();
    }
}
