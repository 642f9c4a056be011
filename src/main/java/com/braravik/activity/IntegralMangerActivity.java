/*
 * Inflates the integral-management screen and looks up its count label, three item rows and rule
 * link, without setting any text or listeners. It extends AppCompatActivity directly rather than
 * BaseActivity.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.braravik.activity.ui.ItemView;
import com.braravik.kzhongyiclient.R;

public class IntegralMangerActivity extends AppCompatActivity {

    private TextView num;
    private ItemView store;
    private ItemView exchange;
    private ItemView draw;
    private TextView rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_manger);
        initView();
    }

    /**
     * Lookups only, done after setContentView so the ids resolve against this layout.
     */
    private void initView() {
        num = (TextView) findViewById(R.id.id_integral_num);
        store = (ItemView) findViewById(R.id.id_integral_manger_store);
        exchange = (ItemView) findViewById(R.id.id_integral_manger_exchange);
        draw = (ItemView) findViewById(R.id.id_integral_manger_draw);
        rule = (TextView) findViewById(R.id.id_integral_manger_link);
    }
}
