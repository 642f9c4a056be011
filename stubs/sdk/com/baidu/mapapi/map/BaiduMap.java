// Stand-in for the Baidu map SDK's map: keeps the state the app sets (the my-location layer, the
// centre and zoom) and reads (the projection of view points), and draws it on its MapView.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView view;
    // Beijing at city zoom until the app moves the map.
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private OnMapTouchListener touchListener;
    private float lastX;
    private float lastY;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        view.invalidate();
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    /** Applied at once: the stand-in does not animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        target = update.target;
        zoom = update.zoom;
        view.invalidate();
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight());
    }

    void touch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The map follows the finger: the new centre is what was under the centre plus the move.
            target = getProjection().fromScreenLocation(new Point(
                    view.getWidth() / 2 + Math.round(lastX - event.getX()),
                    view.getHeight() / 2 + Math.round(lastY - event.getY())));
            view.invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    void draw(Canvas canvas) {
        canvas.drawColor(0xFFEDEAE2);
        if (myLocationEnabled && locationData != null) {
            Point p = getProjection().toScreen(new LatLng(locationData.latitude, locationData.longitude));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFF3385FF);
            canvas.drawCircle(p.x, p.y, 8 * view.getResources().getDisplayMetrics().density, paint);
        }
    }
}
