/*
 * Base page with a reusable loading dialog, short toasts and startActivity shortcuts taking a
 * class and optional extras; the dialog is closed in onDestroy.
 */
package com.braravik.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 所有页面的基类: 加载框, 提示, 跳转
 */
public class BaseActivity extends Activity {

    /**
     * Not assigned here; subclasses set it before use.
     */
    protected SharedPreferences sp;
    private ProgressDialog loadingDialog;

    public void showLoading() {
        showLoading("加载中...");
    }

    public void showLoading(String message) {
        // The dialog is created once and reused, so a later call only changes the message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(message);
        // Not shown while the activity is finishing, and not shown twice when already visible.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as showToast.
     */
    public void t(String message) {
        showToast(message);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog does not outlive its window.
        dismissLoading();
        super.onDestroy();
    }
}
