/*
 * Shows the support number and, on tap, starts a direct call to it with ACTION_CALL.
 */
package com.braravik.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;

/**
 * 联系客服: 显示客服电话, 点击拨打
 */
public class ContactCustomerActivity extends BaseActivity {

    public static final String SERVICE_PHONE = "4000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_customer);
        findViewById(R.id.id_contact_customer_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_CALL dials without showing the dialer and needs the CALL_PHONE
                    // permission; any exception from starting it is caught and only printed, so
                    // the tap then does nothing visible.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SERVICE_PHONE)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
