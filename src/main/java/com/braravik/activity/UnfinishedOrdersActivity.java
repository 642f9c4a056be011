/*
 * Shows the unfinished-order layout and binds its tag text and two buttons to fields once the
 * layout is set.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;

/**
 * 未完成订单
 */
public class UnfinishedOrdersActivity extends BaseActivity {
    private TextView tag;
    private Button jixu, retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unfinished_orders);
        initView();
    }

    /**
     * These lookups depend on setContentView having run first in onCreate.
     */
    private void initView() {
        tag = (TextView) findViewById(R.id.id_unfinished_orders_tag);
        jixu = (Button) findViewById(R.id.id_unfinished_orders_jixuzhifu);
        retry = (Button) findViewById(R.id.id_unfinished_orders_chongxinxiadan);
    }

}
