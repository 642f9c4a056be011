/*
 * Shows the course management layout on top of BaseActivity, with no behaviour of its own.
 */
package com.braravik.activity;

import android.os.Bundle;

import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;

public class CoursesManagementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses_management);
    }
}
