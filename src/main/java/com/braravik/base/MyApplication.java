/*
 * Application entry: stores itself for getInstance, sets up ImageLoader with its default settings
 * and keeps USER_ID copied from AppSetting, re-reading it whenever any key of the "config"
 * preferences changes.
 */
package com.braravik.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.braravik.utils.AppSetting;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

    /** 当前登录用户的 id, 登录和退出时随 "config" 更新 */
    public static String USER_ID = "";

    private static MyApplication instance;

    // SharedPreferences keeps its listeners weakly, so this one is held here.
    private SharedPreferences.OnSharedPreferenceChangeListener configListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    // Runs for every key change in "config", not only the user id, and re-reads
                    // the value from AppSetting each time.
                    USER_ID = AppSetting.getInstance().getUserId();
                }
            };

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Has to run before any displayImage call, as SlideShowView makes.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Read once at start so USER_ID is set before any preference change fires.
        USER_ID = AppSetting.getInstance().getUserId();
        getSharedPreferences("config", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(configListener);
    }
}
