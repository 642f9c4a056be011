// Stand-in for the Baidu search SDK: what is at a position. The address and district are those of
// the nearest place of the stand-in place list; the place list holds the places within 1000 m,
// nearest first.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class ReverseGeoCodeResult {
    public static class AddressComponent {
        public String district;
    }

    private final String address;
    private final AddressComponent addressDetail = new AddressComponent();
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(String address, String district, List<PoiInfo> poiList) {
        this.address = address;
        addressDetail.district = district;
        this.poiList = poiList;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
