// Stand-in for the Baidu search SDK's geocoder: it answers from the stand-in place list
// (com/baidu/places.txt), on the main thread.
package com.baidu.mapapi.search.geocode;

import com.baidu.Places;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        String[] nearest = Places.find(option.location, Integer.MAX_VALUE, null, null).get(0);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(nearest[1], nearest[3],
                Places.pois(Places.find(option.location, 1000, null, null)));
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    /** Answers still on their way are dropped. */
    public void destroy() {
        listener = null;
    }
}
