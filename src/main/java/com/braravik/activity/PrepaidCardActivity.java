/*
 * Shows the prepaid card layout and looks up its consumer records, four recharge items and rule
 * text views, without attaching data or listeners to them.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.braravik.activity.ui.ItemView;
import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;

public class PrepaidCardActivity extends BaseActivity {
	private ItemView consumer_records;
	private ItemView recharge1;
	private ItemView recharge2;
	private ItemView recharge3;
	private ItemView recharge4;
	private TextView recharge_rule;

	@Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_prepaid_card);
	initView();
  }

	/**
	 * Each cast assumes the layout's view type; a view of a different type under one of these ids
	 * would throw ClassCastException here.
	 */
	private void initView() {
		consumer_records = (ItemView) findViewById(R.id.id_prepaid_card_consumer_records);
		recharge1 = (ItemView) findViewById(R.id.id_prepaid_card_recharge1);
		recharge2 = (ItemView) findViewById(R.id.id_prepaid_card_recharge2);
		recharge3 = (ItemView) findViewById(R.id.id_prepaid_card_recharge3);
		recharge4 = (ItemView) findViewById(R.id.id_prepaid_card_recharge4);
		recharge_rule = (TextView) findViewById(R.id.id_prepaid_card_recharge_rule);
	}
}
