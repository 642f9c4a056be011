// Stand-in for the Baidu location SDK: one fix of the device, made by LocationClient from the
// stand-in place list (com/baidu/places.txt).
package com.baidu.location;

import java.util.List;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String addrStr;
    private final String district;
    private final List<Poi> poiList;

    BDLocation(double latitude, double longitude, float radius, String addrStr, String district,
               List<Poi> poiList) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.addrStr = addrStr;
        this.district = district;
        this.poiList = poiList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** Null unless the option asked for the address. */
    public String getAddrStr() {
        return addrStr;
    }

    /** Null unless the option asked for the address. */
    public String getDistrict() {
        return district;
    }

    /** The places within 1000 m, nearest first; null unless the option asked for them. */
    public List<Poi> getPoiList() {
        return poiList;
    }
}
