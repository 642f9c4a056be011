/*
 * Base page that closes itself once an "Action.Order.Success" broadcast arrives, which
 * OrderPaymentActivity sends after an order is accepted; the receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.braravik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.braravik.base.BaseActivity;

/**
 * 下单成功后自动关闭的页面
 */
public class BaseAutoFinishActivity extends BaseActivity {

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(mReceiver, new IntentFilter("Action.Order.Success"));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the receiver from outliving the page;
        // subclasses overriding these methods must call super.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
