// Stand-in for the Baidu map SDK's map view: a plain View that its BaiduMap draws on (a flat
// background and the my-location dot) and that passes touches to the BaiduMap (a drag moves the map).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.touch(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        map.draw(canvas);
    }
}
