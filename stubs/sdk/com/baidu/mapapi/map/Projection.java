// Stand-in for the Baidu map SDK: converts between points of the MapView and map positions. The
// view's centre shows the map's centre, at 2^(18 - zoom) metres a pixel.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private static final double METRES_PER_DEGREE = 111320;
    private final LatLng centre;
    private final int centreX;
    private final int centreY;
    private final double degreesPerPixel;

    Projection(LatLng centre, float zoom, int width, int height) {
        this.centre = centre;
        centreX = width / 2;
        centreY = height / 2;
        degreesPerPixel = Math.pow(2, 18 - zoom) / METRES_PER_DEGREE;
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(centre.latitude + (centreY - point.y) * degreesPerPixel,
                centre.longitude + (point.x - centreX) * degreesPerPixel
                        / Math.cos(Math.toRadians(centre.latitude)));
    }

    Point toScreen(LatLng latLng) {
        return new Point((int) Math.round(centreX + (latLng.longitude - centre.longitude)
                        * Math.cos(Math.toRadians(centre.latitude)) / degreesPerPixel),
                (int) Math.round(centreY - (latLng.latitude - centre.latitude) / degreesPerPixel));
    }
}
