// Stand-in for the Baidu location SDK: the device's GPS. After start() it delivers one fix, on the
// main thread, at the place that com.baidu.Places.current() names (the first line of
// com/baidu/places.txt, or the system property "stub.location.place").
package com.baidu.location;

import android.content.Context;

import com.baidu.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private BDLocationListener listener;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        Places.post(new Runnable() {
            @Override
            public void run() {
                // stop() before the fix arrives cancels it.
                if (!started || listener == null) {
                    return;
                }
                String[] here = Places.current();
                List<Poi> pois = null;
                if (option.isNeedLocationPoiList) {
                    pois = new ArrayList<>();
                    for (String[] row : Places.find(Places.latLng(here), 1000, null, null)) {
                        pois.add(new Poi(row[0]));
                    }
                }
                listener.onReceiveLocation(new BDLocation(Double.parseDouble(here[4]),
                        Double.parseDouble(here[5]), 30, option.isNeedAddress ? here[1] : null,
                        option.isNeedAddress ? here[3] : null, pois));
            }
        });
    }

    public void stop() {
        started = false;
    }
}
