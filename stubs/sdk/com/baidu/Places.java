// Stand-in data for the Baidu location, search and geocoding stand-ins: the place list they answer
// from, read from places.txt beside this class. Its first line names the device's place (the system
// property "stub.location.place" overrides it); every other line is one place:
// name|address|city|district|latitude|longitude
package com.baidu;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Places {
    private static String firstLine;
    private static List<String[]> rows;

    private static synchronized List<String[]> rows() {
        if (rows == null) {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        Places.class.getResourceAsStream("places.txt"), "UTF-8"));
                firstLine = in.readLine().trim();
                rows = new ArrayList<>();
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    if (line.trim().length() > 0) {
                        rows.add(line.trim().split("\\|"));
                    }
                }
                in.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return rows;
    }

    /** The row of the device's place. */
    public static String[] current() {
        List<String[]> all = rows();
        String name = System.getProperty("stub.location.place", firstLine);
        for (String[] row : all) {
            if (row[0].equals(name)) {
                return row;
            }
        }
        throw new IllegalStateException("places.txt has no place named " + name);
    }

    public static LatLng latLng(String[] row) {
        return new LatLng(Double.parseDouble(row[4]), Double.parseDouble(row[5]));
    }

    /** Metres between two points (flat-earth approximation, good within a city). */
    public static double distance(LatLng a, LatLng b) {
        double x = Math.toRadians(b.longitude - a.longitude)
                * Math.cos(Math.toRadians((a.latitude + b.latitude) / 2));
        double y = Math.toRadians(b.latitude - a.latitude);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    /**
     * The places within radius metres of centre, nearest first (centre null: all, in file order),
     * in city when it is given, whose name or address contains keyword when it is given (an empty
     * keyword matches nothing).
     */
    public static List<String[]> find(final LatLng centre, int radius, String city, String keyword) {
        List<String[]> found = new ArrayList<>();
        for (String[] row : rows()) {
            if ((centre == null || distance(centre, latLng(row)) <= radius)
                    && (city == null || city.equals(row[2]))
                    && (keyword == null || keyword.length() > 0
                            && (row[0].contains(keyword) || row[1].contains(keyword)))) {
                found.add(row);
            }
        }
        if (centre != null) {
            Collections.sort(found, new Comparator<String[]>() {
                @Override
                public int compare(String[] a, String[] b) {
                    return Double.compare(distance(centre, latLng(a)), distance(centre, latLng(b)));
                }
            });
        }
        return found;
    }

    public static List<PoiInfo> pois(List<String[]> rows) {
        List<PoiInfo> pois = new ArrayList<>();
        for (String[] row : rows) {
            PoiInfo poi = new PoiInfo();
            poi.name = row[0];
            poi.address = row[1];
            poi.city = row[2];
            poi.location = latLng(row);
            pois.add(poi);
        }
        return pois;
    }

    /** Answers are delivered on the main thread, as the SDKs do. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
