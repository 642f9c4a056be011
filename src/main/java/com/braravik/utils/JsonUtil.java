package com.braravik.utils;

import org.json.JSONObject;

public class JsonUtil {

    /** null when the key is missing */
    public static String getString(JSONObject obj, String key) {
        return obj.has(key) ? obj.optString(key) : null;
    }

    /** 0 when the key is missing or not a number */
    public static int getInt(JSONObject obj, String key) {
        return obj.optInt(key, 0);
    }
}
