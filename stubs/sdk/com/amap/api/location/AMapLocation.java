package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's fix: an android.location.Location with the address parts
 * the app shows (null when no address was found).
 */
public class AMapLocation extends Location {
    String address;
    String district;
    String road;
    String poiName;

    public AMapLocation(Location location) {
        super(location);
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoad() {
        return road;
    }

    public String getPoiName() {
        return poiName;
    }
}
