/*
 * Small helpers for phone-number checks, the app version name and network state.
 */
package com.braravik.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class JpushUtils {

    /** 11 位手机号, 1 开头, 第二位 3-9 */
    public static boolean isMobile(String mobile) {
        // matches needs the whole string to fit: 11 digits, starting with 1 and then a digit from
        // 3 to 9. A leading +86 or a space fails.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static String GetVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure, including an unknown package, gives an empty version name.
            return "";
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Returns false when there is no active network at all, as well as when the active one is
        // not connected.
        return info != null && info.isConnected();
    }
}
