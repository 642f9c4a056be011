/*
 * Shows the first order returned by a single orders request. onCreate finds the views, then
 * initData shows a loading dialog and calls getMyOrders. On success the first entry of data.list
 * is kept in orderInfoBean and showData reveals the content layout with the doctor name and the
 * appointment date and time. A counter of zero, an empty list or an error state only produces a
 * toast.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.braravik.base.BaseActivity;
import com.braravik.bean.OrderInfoBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCallActivity extends BaseActivity {

	private RelativeLayout mContentLayout;
	private TextView mDocTv;
	private TextView mTimeTv;

	private OrderInfoBean orderInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_call);

		initView();

		initData();
	}

	private void initView() {
		mContentLayout = (RelativeLayout) findViewById(R.id.content_layoyut);
		mDocTv = (TextView) findViewById(R.id.id_my_call_tag2);
		mTimeTv = (TextView) findViewById(R.id.id_my_call_tag3);

		findViewById(R.id.id_my_call_button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void initData() {
		showLoading();

		APIClient client = new APIClient(this, new CallbackForRequest() {
			@Override
			public void requestSuccess(JSONObject json) throws JSONException {
				super.requestSuccess(json);
				MyCallActivity.this.dismissLoading();
				if ("1".equals(json.getString("state"))) {
					// 获取成功
					try {
						// Any exception while reading data, counter or list, including a parse
						// failure, is caught and reported as a load failure.
						JSONObject jsonObject = json.getJSONObject("data");
						int total = jsonObject.getInt("counter");
						// A counter of 0 ends the handler with a toast before the list is read, so
						// the content layout is never made visible.
						if (total == 0) {
							showToast("暂无进行中订单");
							return;
						} else {
							String listStr = jsonObject.getString("list");
							List<OrderInfoBean> orderInfoBeanList = JSON.parseArray(listStr, OrderInfoBean.class);
							if (orderInfoBeanList != null && orderInfoBeanList.size() > 0) {
								// Only the first order is shown; any further entries are ignored.
								orderInfoBean = orderInfoBeanList.get(0);
								showData();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("加载失败");
					}

				} else {
					// 获取失败
					String msg = json.getString("message");
					if (TextUtils.isEmpty(msg)) {
						msg = "加载失败";
					}
					showToast(msg);
				}
			}

			@Override
			public void requestFailure(int errorcode, JSONObject json) {
				super.requestFailure(errorcode, json);
				MyCallActivity.this.dismissLoading();
				showToast("加载失败");
			}
		});
		client.getMyOrders(1, 2);
	}

	private void showData() {
		if (orderInfoBean == null) {
			showToast("暂无进行中订单");
		} else {
			mContentLayout.setVisibility(View.VISIBLE);
			// The my_call_tag2 string is used as a format pattern with the doctor name as its
			// argument.
			mDocTv.setText(String.format(getString(R.string.my_call_tag2), orderInfoBean.getDoctor_name()));
			// Date and time are joined with a single space.
			mTimeTv.setText(orderInfoBean.getSub_date() + " " + orderInfoBean.getSub_time());
		}
	}
}
