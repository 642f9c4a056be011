/*
 * Reads login state and the cached profile from the app-wide config preferences. getInstance
 * lazily creates one shared instance. Each getter fetches the preferences again, so it always sees
 * the latest committed value.
 */
package com.braravik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.braravik.base.MyApplication;
import com.braravik.bean.UserInfoBean;

/**
 * 登录信息, 保存在 LoginActivity 写入的 "config" 中; 退出登录时整个清空
 */
public class AppSetting {

    private static AppSetting instance;

    public static synchronized AppSetting getInstance() {
        if (instance == null) {
            instance = new AppSetting();
        }
        return instance;
    }

    private SharedPreferences config() {
        return MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return config().getBoolean("flag", false);
    }

    public String getToken() {
        // Defaults to an empty string, which APIClient sends as-is when nobody is logged in.
        return config().getString("token", "");
    }

    public String getMobile() {
        return config().getString("mobile", "");
    }

    public String getUserId() {
        return config().getString("userid", "");
    }

    public UserInfoBean getUserInfo() {
        String json = config().getString("userinfo", null);
        // Returns null when no profile has been stored yet.
        return json == null ? null : JSON.parseObject(json, UserInfoBean.class);
    }

    public void setUserInfo(UserInfoBean userInfoBean) {
        // commit writes to disk before returning, unlike apply.
        config().edit().putString("userinfo", JSON.toJSONString(userInfoBean)).commit();
    }
}
