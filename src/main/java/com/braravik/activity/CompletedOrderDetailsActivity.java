/*
 * Shows one completed order read from the "OrderInfoBean" extra: doctor name, date and time,
 * address, service and amount. initView has to run before initData, because initData writes into
 * the views it finds. The confirm button opens MedicalDetailsActivity with the order id under
 * "oid". If the bean is missing, the screen finishes and the button gets no listener.
 */
package com.braravik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braravik.base.BaseActivity;
import com.braravik.bean.OrderInfoBean;
import com.braravik.kzhongyiclient.R;

public class CompletedOrderDetailsActivity extends BaseActivity {

    /**
     * The *_tag views are only looked up and never changed, so they keep the text set in the
     * layout.
     */
    private TextView doctor_tag;
    private TextView doctor;
    private TextView time_tag;
    private TextView time;
    private TextView address_tag;
    private TextView address;
    private TextView project_tag;
    private TextView project;
    private TextView havepay_tag;
    private TextView havepay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_order_details);
        initView();
        initData();
    }

    private void initData() {
        // Declared final so the confirm button's click listener can read the order id.
        final OrderInfoBean orderInfoBean = (OrderInfoBean) getIntent().getSerializableExtra("OrderInfoBean");
        if (orderInfoBean == null)
            finish();
        else {
            doctor.setText(orderInfoBean.getDoctor_name());
            // Date and time are joined with a single space.
            time.setText(orderInfoBean.getSub_date() + " " + orderInfoBean.getSub_time());
            address.setText(orderInfoBean.getAddress());
            project.setText(orderInfoBean.getService());
            havepay.setText(orderInfoBean.getAmount());
            findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(CompletedOrderDetailsActivity.this, MedicalDetailsActivity.class);
                    intent.putExtra("oid", orderInfoBean.getOrder_id());
                    startActivity(intent);
                }
            });
        }
    }

    private void initView() {
        doctor_tag = (TextView) findViewById(R.id.id_complete_order_details_doctor_tag);
        doctor = (TextView) findViewById(R.id.id_complete_order_details_doctor);
        time_tag = (TextView) findViewById(R.id.id_complete_order_details_time_tag);
        time = (TextView) findViewById(R.id.id_complete_order_details_time);
        address_tag = (TextView) findViewById(R.id.id_complete_order_details_address_tag);
        address = (TextView) findViewById(R.id.id_complete_order_details_address);
        project_tag = (TextView) findViewById(R.id.id_complete_order_details_project_tag);
        project = (TextView) findViewById(R.id.id_complete_order_details_project);
        havepay_tag = (TextView) findViewById(R.id.id_complete_order_details_havepay_tag);
        havepay = (TextView) findViewById(R.id.id_complete_order_details_havepay);
    }
}
