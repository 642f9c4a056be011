/*
 * Inflates the in-order screen and looks up its labels, value fields and two buttons; no text,
 * data or listeners are set, so the screen shows only what the layout defines.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;

public class InOrderActivity extends BaseActivity {

    /**
     * The *_tag fields hold the label views, and doctor, time, address, project and havepay hold
     * the matching value views.
     */
    private TextView project_tag;
    private TextView address_tag;
    private TextView time_tag;
    private TextView doctor_tag;
    private TextView have_pay_tag;
    private Button button1;
    private Button button2;

    /**
     * tag1 to tag6 are found by id only and are not read or changed anywhere in this class.
     */
    private TextView tag1;
    private TextView tag2;
    private TextView tag3;
    private TextView tag4;
    private TextView tag5;
    private TextView tag6;
    private TextView doctor;
    private TextView time;
    private TextView address;
    private TextView project;
    private TextView havepay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_order);
        initView();

    }

    /**
     * Must run after setContentView, because findViewById searches the current content view;
     * called earlier, every lookup would return null.
     */
    private void initView() {
        tag1 = (TextView) findViewById(R.id.id_in_order_tag1);
        tag2 = (TextView) findViewById(R.id.id_in_order_tag2);
        tag3 = (TextView) findViewById(R.id.id_in_order_tag3);
        tag4 = (TextView) findViewById(R.id.id_in_order_tag4);
        tag5 = (TextView) findViewById(R.id.id_in_order_tag5);
        tag6 = (TextView) findViewById(R.id.id_in_order_tag6);
        doctor = (TextView) findViewById(R.id.id_in_order_doctor);
        time = (TextView) findViewById(R.id.id_in_order_time);
        address = (TextView) findViewById(R.id.id_in_order_address);
        project = (TextView) findViewById(R.id.id_in_order_project);
        havepay = (TextView) findViewById(R.id.id_in_order_havepay);
        doctor_tag = (TextView) findViewById(R.id.id_in_order_doctor_tag);
        time_tag = (TextView) findViewById(R.id.id_in_order_time_tag);
        address_tag = (TextView) findViewById(R.id.id_in_order_address_tag);
        project_tag = (TextView) findViewById(R.id.id_in_order_project_tag);
        have_pay_tag = (TextView) findViewById(R.id.id_in_order_havepay_tag);
        // Both buttons are found but get no click listener, so tapping them does nothing here.
        button1  = (Button) findViewById(R.id.id_in_order_button1);
        button2 = (Button) findViewById(R.id.id_in_order_button2);
    }
}
