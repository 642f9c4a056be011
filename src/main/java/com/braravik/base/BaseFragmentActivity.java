/*
 * Fragment-hosting base page; it adds only a short toast helper.
 */
package com.braravik.base;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * 带 Fragment 的页面的基类
 */
public class BaseFragmentActivity extends FragmentActivity {

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
