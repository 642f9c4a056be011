/*
 * Shows the activity_come_again layout and does nothing else: no data is read, sent or returned.
 */
package com.braravik.activity;

import android.os.Bundle;

import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;

public class ComeAgainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_come_again);
    }
}
