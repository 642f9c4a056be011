/*
 * Lets the user pick a place on a Baidu map and returns it, with its district, to the calling
 * activity. The first location fix centers the map, records the district and starts a nearby POI
 * search; typing runs a city keyword search shown in a second list; releasing a touch on the map
 * reverse-geocodes the map center to refill the nearby list. Tapping a row in either list
 * reverse-geocodes that POI, and the answer ends the activity with RESULT_OK. Two flags route the
 * shared callbacks: isSearch picks which list a POI result fills, and isLoacal picks whether a
 * reverse-geocode result refills the list or finishes.
 */
package com.braravik.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;

import java.util.ArrayList;
import java.util.List;

public class KLocationActivity extends BaseActivity implements View.OnClickListener, BDLocationListener {
    private LocationClient locationClient;
    /**
     * True until the first fix arrives; only that fix recenters the map and starts the nearby
     * search.
     */
    private boolean isFirst = true;
    private MapView mapview;
    private BaiduMap baiduMap;
    private ListView listview;
    private ListView listview2;
    private BDLocation mBdLocation;
    private GeoCoder mSearch;
    private PoiSearch mPoiSearch ;
    private RelativeLayout top;
    private ImageButton back;
    private EditText editsearch;
    private RelativeLayout backll;
    /**
     * Set true by any text edit and back to false on the first fix; while true, POI results go to
     * the search list instead of the nearby list.
     */
    private boolean isSearch=false;
    /**
     * Starts as the district of the device fix and is sent back to the caller under "district".
     */
    private String district;
    /**
     * True after a map touch and false after a row tap; the reverse-geocode callback reads it to
     * decide between refreshing the list and finishing.
     */
    private boolean isLoacal=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Baidu SDK is initialized before setContentView because the layout contains the
        // MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_klocation);

        // initView runs first because initDatas reads mapview; the listeners set in initView use
        // mSearch and mPoiSearch, which initDatas creates, but only when they fire later.
        initView();
        initDatas();

    }
    private void initView() {
        listview2 = (ListView) findViewById(R.id.listview2);
        listview = (ListView) findViewById(R.id.listview);
        mapview = (MapView) findViewById(R.id.mapview);
        top = (RelativeLayout) findViewById(R.id.top);
        editsearch = (EditText) findViewById(R.id.edit_search);
        backll = (RelativeLayout) findViewById(R.id.back_ll);
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLocationActivity.this.onBackPressed();
            }
        });

        // polistAdapter reads nearByList, so this list shows nearby results and map-center
        // results.
        listview.setAdapter(polistAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes nearByList; because isLoacal is false when the
                // reverse-geocode answer is handled, that answer returns this POI and finishes.
                selectedPoi = nearByList.get(position);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(selectedPoi.location));
                isLoacal=false;
            }
        });
        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // Every edit, including deleting text, starts a new search, and from now on all
                // POI results go to showResult.
                isSearch=true;
                onSearch(key);
            }
        });
    }
    private void onSearch(String key) {

        // The search is limited to this fixed city string, independent of the located district,
        // and asks for the first page of at most 10 results.
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city("北京")
                .pageNum(0).pageCapacity(10)
                .keyword(key));
    }


    private void initDatas() {

        baiduMap = mapview.getMap();

        // Must be enabled for the data passed to setMyLocationData to be drawn on the map.
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Only a finger release triggers a lookup, so a drag produces one request rather
                // than one per move.
                if(motionEvent.getAction()== MotionEvent.ACTION_UP){
                    Rect outRect = new Rect();
                    mapview.getDrawingRect(outRect);
                    // Halving each edge before subtracting gives the center of the drawing rect;
                    // for left 0, right 1080, top 0, bottom 1920 the point is (540, 960).
                    Point point = new Point(
                            outRect.right/2 - outRect.left/2,
                            outRect.bottom/2 - outRect.top/2);

                    // Converts the screen center to a map coordinate for reverse geocoding.
                    LatLng cenpt = baiduMap.getProjection().fromScreenLocation(point);
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
                    // isLoacal true makes the reverse-geocode result refill nearByList instead of
                    // ending the activity.
                    isLoacal = true;
                }
            }
        });
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(geoCoderResultListener);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(this);

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is the coordinate system the Baidu map uses, so fixes can be drawn without
        // conversion.
        option.setCoorType("bd09ll");
        int span = 10000;
        // Requests a fix every 10000 ms, but onReceiveLocation stops the client after the first
        // fix.
        option.setScanSpan(span);
        // The address is needed for getDistrict, and the POI list option below is needed for
        // getPoiList in onReceiveLocation.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        locationClient.start();


    }




    /**
     * Null or empty results only hide the search list, and the earlier mPoiInfos contents are
     * kept; otherwise the list is refilled, shown and wired for taps.
     */
    private void showResult(PoiResult result) {
        if (result==null){
            if(listview2!=null){
                listview2.setVisibility(View.GONE);
            }
        }else {
            List<PoiInfo> temp = result.getAllPoi();
            if(temp==null||temp.size()==0){
                if(listview2!=null){
                    listview2.setVisibility(View.GONE);
                }
            }else {
                // Clearing and refilling keeps the same list object that resultAdapter reads.
                mPoiInfos.clear();
                mPoiInfos.addAll(temp);
                listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes mPoiInfos, the search results currently shown.
                        selectedPoi = mPoiInfos.get(position);
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                                .location(selectedPoi.location));
                        isLoacal=false;
                    }
                });

                // Setting the adapter again makes the list reread mPoiInfos after the refill.
                listview2.setAdapter(resultAdapter);
                listview2.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The last tapped POI from either list, sent back to the caller under "poi".
     */
    PoiInfo selectedPoi;
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        // A late fix after the view is gone, or a null fix, is ignored.
        if(bdLocation==null || mapview ==null){
            return;
        }
        mBdLocation=bdLocation;
        Log.d("YHY", JSON.toJSONString(bdLocation));
        // Accuracy comes from the fix radius; the direction is a fixed 100 rather than a measured
        // heading.
        MyLocationData data = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
                .direction(100).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();

        baiduMap.setMyLocationData(data);

        if(isFirst){
            // Stopping here means later periodic fixes never arrive, so the location marker stays
            // at this first fix.
            locationClient.stop();
            isFirst=false;
            LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            // Zoom level 16 around the fix.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(ll, 16);
            baiduMap.animateMapStatus(update);
            // Reset so the nearby results below fill nearByList, even if the user typed before the
            // first fix.
            isSearch = false;
            final PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
            nearbySearchOption.location(ll);
            district= mBdLocation.getDistrict();
            List<Poi> list = mBdLocation.getPoiList();
            // Without a POI list in the fix no nearby search runs, and the nearby list stays empty
            // until a map touch.
            if(list!=null&&list.size()>0){
                Poi poi = list.get(0);
                nearbySearchOption.keyword(poi.getName());
                // A radius of 1000 meters around the fix, keyed on the name of the first POI,
                // first page.
                nearbySearchOption.radius(1000);
                nearbySearchOption.pageNum(0);
                mPoiSearch.searchNearby(nearbySearchOption);
            }
            return;
        }
    }



    @Override
    public void onBackPressed() {
        // Back first closes the search results and the keyboard; only a second back leaves the
        // activity.
        if(listview2.getVisibility()== View.VISIBLE){
            listview2.setVisibility(View.GONE);
            hideSoftInput();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // Any exception while hiding the keyboard is ignored, so back handling still completes.
        try{
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if(imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }catch (Exception e){}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the location client, both search objects and the map view.
        locationClient.stop();
        mPoiSearch.destroy();
        baiduMap.setMyLocationEnabled(false);
        super.onDestroy();
        mapview.onDestroy();
        mSearch.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
    }
    /**
     * Backs resultAdapter; filled only by showResult.
     */
    List<PoiInfo> mPoiInfos = new ArrayList<>();
    /**
     * Caches the row views in the row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView icon;
        TextView name;
        TextView address;
    }
    private BaseAdapter resultAdapter =new BaseAdapter(){
        @Override
        public int getCount() {
            return mPoiInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no view to recycle.
            if (convertView == null) {
                convertView = View.inflate(KLocationActivity.this, R.layout.item_address, null);
                holder = new ViewHolder();
                holder.icon = (TextView) convertView.findViewById(R.id.icon);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every search-result row shows its icon as selected.
            holder.icon.setSelected(true);
            PoiInfo poi = mPoiInfos.get(position);
            holder.name.setText(poi.name);
            // String concatenation turns a null address into the text "null" instead of throwing.
            holder.address.setText("" + poi.address);
            return convertView;
        }
    };


    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            Log.d("YHY", "onGetPoiResult - " + JSON.toJSONString(poiResult));
            // The POI callback serves both the keyword search and the nearby search, so isSearch
            // decides where the result goes.
            if (isSearch) {
                showResult(poiResult);
            }else {
                List<PoiInfo> temp = poiResult.getAllPoi();
                // The nearby list is cleared even when the new result is empty, so no hits leave
                // it blank.
                nearByList.clear();
                if(temp!=null&&temp.size()>0){
                    nearByList.addAll(temp);
                }
                // The adapter is notified because nearByList is changed in place.
                polistAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            Log.d("YHY", "onGetPoiDetailResult - " + JSON.toJSONString(poiDetailResult));
        }
    };

    /**
     * Backs polistAdapter; filled by the nearby search and by reverse geocoding the map center.
     */
    List<PoiInfo> nearByList = new ArrayList<>();
    private BaseAdapter polistAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return nearByList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(KLocationActivity.this, R.layout.item_address, null);
                holder = new ViewHolder();
                holder.icon = (TextView) convertView.findViewById(R.id.icon);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the first row is marked selected, which highlights the nearest match.
            holder.icon.setSelected(position==0);
            holder.name.setSelected(position==0);
            holder.address.setSelected(position==0);
            PoiInfo poi = nearByList.get(position);
            holder.name.setText(poi.name);
            holder.address.setText("" + poi.address);
            return convertView;
        }
    };


    OnGetGeoCoderResultListener geoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            Log.d("YHY", "onGetGeoCodeResult - " + JSON.toJSONString(geoCodeResult));
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            Log.d("YHY", "onGetReverseGeoCodeResult - " + JSON.toJSONString(reverseGeoCodeResult));
            // For a map-center lookup the nearby list is replaced only when the result has POIs,
            // so an empty answer keeps the old list.
            if(isLoacal){
                List<PoiInfo> temp = reverseGeoCodeResult.getPoiList();
                if(temp!=null&&temp.size()>0){
                    nearByList.clear();
                    nearByList.addAll(temp);
                    polistAdapter.notifyDataSetChanged();
                }
            }else {
                // This district replaces the one taken from the device fix, so the result
                // describes the picked POI. A failed search has no address detail and keeps it.
                if (reverseGeoCodeResult.getAddressDetail() != null)
                    district = reverseGeoCodeResult.getAddressDetail().district;
                // PoiInfo goes into the intent as a Parcelable, and the caller reads both extras
                // from the RESULT_OK data.
                Intent data = new Intent();
                data.putExtra("poi",selectedPoi);
                data.putExtra("district",district);
                setResult(Activity.RESULT_OK,data);
                finish();
            }
        }

    };


}
