/*
 * Lists the user's records in a pull-to-refresh list that supports both refreshing from the top
 * and loading more from the bottom. loadDatas decides which page to request: a refresh asks for
 * page 1 and replaces the rows, loading more asks for page + 1 and appends. The page field is
 * advanced only when a request returns rows, so a failed or empty load leaves it unchanged and the
 * next pull retries the same page. Tapping a row opens MyWebViewActivity on a detail URL built
 * from that record's id and the current user id.
 */
package com.braravik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braravik.adapter.MyRecordListAdapter;
import com.braravik.base.BaseActivity;
import com.braravik.base.MyApplication;
import com.braravik.bean.NoteInfoBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的病历
 */
public class MyRecordsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private MyRecordListAdapter adapter;
	/**
	 * Rows shown by the adapter; the adapter is built over this list, so every change must be
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<Object> objects;
	/**
	 * Last page whose rows were loaded; starts at 1.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_records);
		initView();
		loadDatas(true, true);
	}

	private void initView() {
		pullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.id_my_record_list);
		listView = pullToRefreshListView.getRefreshableView();
		objects = new ArrayList<Object>();

		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(this);
		listView = pullToRefreshListView.getRefreshableView();
		// This second list replaces the one created above and is the one handed to the adapter, so
		// objects and the adapter share it from here on.
		objects = new ArrayList<Object>();
		adapter = new MyRecordListAdapter(this, objects);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The record is read at position - 1, so the first entry of objects belongs to
				// list position 1.
				String linkItem = "https://admin.records.example/index.php?r=appmyinfo/caseDetail&id="
						+ ((NoteInfoBean) objects.get(position - 1)).getId()
						+ "&uid="
						+ MyApplication.USER_ID;
				Intent intent = new Intent(MyRecordsActivity.this,
						MyWebViewActivity.class);
				intent.putExtra("title", "病例详情");
				intent.putExtra("linkItem", linkItem);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pullToRefreshListView.setRefreshing();
		loadDatas(true, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		pullToRefreshListView.setRefreshing();
		loadDatas(false, false);
	}

	/** 加载数据 */
	private void loadDatas(final boolean isRefresh, boolean isLoading) {
		// A refresh resets page to 1 at once; isLoading only adds the loading dialog, which the
		// first load from onCreate uses and pulls do not.
		if (isRefresh) {
			page = 1;
			if (isLoading) {
				showLoading();
			}
		}
		// page moves on to the next page once its rows arrive
		final int requested = isRefresh ? 1 : page + 1;

		// For example, with page at 3 a load-more requests 4 and a refresh requests 1; page takes
		// that value only in the success branch below.
		APIClient apiClient = new APIClient(this, new CallbackForRequest() {

			@Override
			public void requestSuccess(JSONObject json) throws JSONException {
				super.requestSuccess(json);
				pullToRefreshListView.onRefreshComplete();
				dismissLoading();
				if ("1".equals(json.getString("state"))) {
					try {
						JSONObject data = json.getJSONObject("data");
						String listStr = data.getString("list");
						List<NoteInfoBean> list = JSON.parseArray(listStr,
								NoteInfoBean.class);
						// An empty list is reported with the server's message or a default text
						// and leaves objects and page untouched, so a refresh that returns nothing
						// keeps the old rows.
						if (null != list && list.size() > 0) {
							if (isRefresh) {
								objects.clear();
							}
							page = requested;
							objects.addAll(list);
							adapter.notifyDataSetChanged();
						} else {
							String msg = json.getString("message");
							if (TextUtils.isEmpty(msg)) {
								msg = "加载失败";
							}
							showToast(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("加载失败");
					}
				} else {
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
				pullToRefreshListView.onRefreshComplete();
				dismissLoading();
				showToast("加载失败");
			}
		});
		// Only the page number is sent.
		apiClient.getNotelist(requested);
	}
}
