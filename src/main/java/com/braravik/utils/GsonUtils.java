/*
 * Parses JSON into the given class with a fresh Gson, matching keys to field names.
 */
package com.braravik.utils;

import com.google.gson.Gson;

public class GsonUtils {

    public static <T> T json2Bean(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
