// Stand-in for the Baidu search SDK's place search: it searches the stand-in place list
// (com/baidu/places.txt) and answers its listener on the main thread.
package com.baidu.mapapi.search.poi;

import com.baidu.Places;

import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        answer(Places.find(option.location, option.radius, null, option.keyword),
                option.pageNum, option.pageCapacity);
    }

    public void searchInCity(PoiCitySearchOption option) {
        answer(Places.find(null, 0, option.city, option.keyword), option.pageNum, option.pageCapacity);
    }

    /** Answers still on their way are dropped. */
    public void destroy() {
        listener = null;
    }

    private void answer(List<String[]> found, int pageNum, int pageCapacity) {
        int from = Math.min(pageNum * pageCapacity, found.size());
        final PoiResult result = new PoiResult(
                Places.pois(found.subList(from, Math.min(from + pageCapacity, found.size()))));
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
