/*
 * Shows a short toast with the given text, using the MyApplication instance as its context.
 */
package com.braravik.utils;

import android.widget.Toast;

import com.braravik.base.MyApplication;

public class ToastUtil {

    public static void showShortToast(String message) {
        Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
