// Stand-in for AMap's AMapLocation: a fix with an error code (0 = good).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(double latitude, double longitude) {
        super("amap");
        setLatitude(latitude);
        setLongitude(longitude);
    }

    public int getErrorCode() {
        return 0;
    }

    public String getCountry() {
        return "";
    }

    public String getAddress() {
        return "";
    }
}
