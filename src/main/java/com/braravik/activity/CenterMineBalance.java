/*
 * Shows a balance passed in by the caller and lists balance records fetched from the server.
 * onCreate sets the balance label from the "yue" extra, then initView wires the record button and
 * starts the request. The record button opens ConsumerRecardActivity with mineBalance set to true.
 * A response with state 1 replaces dataList with the parsed items and attaches a new
 * BalanceAdapter; any other state shows a toast.
 */
package com.braravik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braravik.adapter.BalanceAdapter;
import com.braravik.base.BaseActivity;
import com.braravik.bean.BanlanceItem;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.utils.GsonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterMineBalance extends BaseActivity {
	private Context mContext;
	private ListView dataListView;
	private ArrayList<Object> dataList;
	private TextView balanceRecordBt;
	private BalanceAdapter mAdapter;
	private TextView yue;

	/**
	 * This two-argument onCreate only delegates to the superclass, so all setup lives in the
	 * one-argument onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState,
			PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_balance_view);
		yue = (TextView) findViewById(R.id.yue);
		// The balance text comes from the caller's extra, not from the request made below.
		yue.setText("余额:" + getIntent().getStringExtra("yue"));
		initView();
	}

	private void initView() {
		mContext = this;
		dataListView = (ListView) findViewById(R.id.id_balance_record_lv);
		balanceRecordBt = (TextView) findViewById(R.id.id_blance_record_bt);
		balanceRecordBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CenterMineBalance.this,
						ConsumerRecardActivity.class);
				intent.putExtra("mineBalance", true);
				startActivity(intent);
			}
		});
		initListViewData();
	}

	private void initListViewData() {
		showLoading();

		// The callback clears the list before adding, so it holds only the items of the latest
		// response.
		dataList = new ArrayList<Object>();
		APIClient client = new APIClient(this, new CallbackForRequest() {
			@Override
			public void requestSuccess(JSONObject json) throws JSONException {
				super.requestSuccess(json);
				BanlanceItem banlanceItem = GsonUtils.json2Bean(json.toString(),
						BanlanceItem.class);
				// Only state 1 fills the list; any other state leaves the list view without an
				// adapter.
				if (banlanceItem.state == 1) {
					dataList.clear();
					dataList.addAll(banlanceItem.data);
					mAdapter = new BalanceAdapter(mContext, dataList);
					dataListView.setAdapter(mAdapter);
				} else {
					showToast("加载失败");
				}
				// The spinner is dismissed after both branches. The failure callback also
				// dismisses it, but shows no toast.
				dismissLoading();
			}

			@Override
			public void requestFailure(int errorcode, JSONObject json) {
				super.requestFailure(errorcode, json);
				dismissLoading();
			}
		});
		client.balanceReq();

	}
}
