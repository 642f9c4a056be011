/*
 * Shows one tab of a paged, pull-to-refresh list of doctors. Rows are fetched through APIClient,
 * parsed with fastjson into DoctorBean objects and kept in mBeans, which the adapter draws. The
 * mode depends on whether a SubmitOrderInfoBean came in the arguments. With one, the host is
 * AppointDoctorActivity2 and a tap toggles that activity's current doctor. Without one, the host
 * is AppointDoctorActivity and a tap opens the doctor's page in a web view. createFragment fills
 * the arguments that initData reads, and initData relies on listView being set by initView.
 */
package com.braravik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braravik.activity.AppointDoctorActivity;
import com.braravik.activity.AppointDoctorActivity2;
import com.braravik.activity.MyWebViewActivity;
import com.braravik.adapter.AppointDoctorAdapter;
import com.braravik.base.BaseFragment;
import com.braravik.bean.DoctorBean;
import com.braravik.bean.SubmitOrderInfoBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointDoctorFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
	/**
	 * Argument key for the tab index; the value read into tab is sent with every doctor-list
	 * request.
	 */
	public static final String TAB = "TAB";
	public int tab = 0;

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private AppointDoctorAdapter adapter;
	/**
	 * Last page whose rows are in mBeans: starts at 1, is reset to 1 on refresh, and moves forward
	 * only when a later page returns rows.
	 */
	private int page = 1;
	/**
	 * Handed to the adapter when it is built; rows are added or cleared here, and
	 * notifyDataSetChanged is called afterwards.
	 */
	private ArrayList<Object> mBeans = new ArrayList<Object>();
	
	/**
	 * Non-null means selection mode, and the same object is sent with each request.
	 */
	private SubmitOrderInfoBean submitOrderInfoBean;
	@Override
	protected void initView() {
		mView = View.inflate(mContext, R.layout.doctor_list, null);
		pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.id_doctor_list);
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(this);
		// BOTH lets a pull-down trigger onPullDownToRefresh (reload) and a pull-up trigger
		// onPullUpToRefresh (next page).
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void initData() {
		// Expects arguments as set by createFragment.
		tab = getArguments().getInt(TAB, 0);
		submitOrderInfoBean = (SubmitOrderInfoBean) getArguments().getSerializable("SubmitOrderInfoBean");
		// The cast must match the mode: a host activity of the other type fails here with
		// ClassCastException.
		if (submitOrderInfoBean != null) {
			AppointDoctorActivity2 activity = (AppointDoctorActivity2) getActivity();
			adapter = new AppointDoctorAdapter(activity, mBeans, true);
		} else {
			AppointDoctorActivity activity = (AppointDoctorActivity) getActivity();
			adapter = new AppointDoctorAdapter(activity, mBeans, false);
		}

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the pull-to-refresh header occupies position 0
				DoctorBean doctorBean = (DoctorBean) mBeans.get(position - 1);
				if (submitOrderInfoBean != null) {
					AppointDoctorActivity2 activity = (AppointDoctorActivity2) getActivity();
					if (activity != null) {
						DoctorBean currentDoctor = activity.getCurrentDoctor();
						// Tapping the doctor who is already selected (same docid) clears the
						// selection; tapping any other doctor selects that one.
						if (currentDoctor != null && currentDoctor.getDocid().equals(doctorBean.getDocid())) {
							activity.setCurrentDoctor(null);
						}else {
							activity.setCurrentDoctor(doctorBean);
						}
						// Redraws the rows after the selection changes.
						adapter.notifyDataSetChanged();
					}
				} else {
					// In detail mode the doctor's docurl is opened in MyWebViewActivity under a
					// fixed title.
					Intent intent = new Intent(getActivity(), MyWebViewActivity.class);
					intent.putExtra("linkItem", doctorBean.getDocurl());
					intent.putExtra("title", "医生详情");
					startActivity(intent);
				}
			}
		});
		// The first load is a refresh that also shows the loading dialog.
		loadDatas(true, true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Keeps the list's indicator visible until onRefreshComplete runs in a callback.
		pullToRefreshListView.setRefreshing();
		loadDatas(true, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		pullToRefreshListView.setRefreshing();
		loadDatas(false, false);

	}

	/**
	 * A refresh resets to page 1 and, on success, replaces the rows. Otherwise the next page is
	 * requested and its rows are appended; page moves on to it only then. Only the first load
	 * shows the loading dialog; pull gestures use the list's own indicator.
	 */
	private void loadDatas(final boolean isRefresh, boolean isShowLoading) {
		if (isRefresh) {
			page = 1;
			if (isShowLoading ) {
				showLoading();
			}
		}
		// Example: with page 3, a pull-up requests page 4, while page stays 3 until rows arrive,
		// so a failed or empty reply means the next pull-up asks for 4 again.
		final int requested = isRefresh ? 1 : page + 1;
		APIClient apiClient = new APIClient(mContext, new CallbackForRequest() {
			@Override
			public void requestSuccess(JSONObject data) throws JSONException {
				super.requestSuccess(data);
				// Both callbacks end the pull indicator and dismiss the dialog first, so neither
				// stays on screen whatever the outcome.
				pullToRefreshListView.onRefreshComplete();
				dismissLoading();
				// Only state "1" counts as success; any other state shows the server message, or
				// the fixed fallback text when that message is empty.
				if ("1".equals(data.getString("state"))) {
					try {
						String jsonList = data.getJSONObject("data").getString("list");
						List<DoctorBean> lists = JSON.parseArray(jsonList, DoctorBean.class);
						// For an empty or null list nothing is cleared and page is not changed, so
						// after a refresh with no rows the old rows stay.
						if (lists != null && lists.size() > 0) {
							if (isRefresh) {
								mBeans.clear();
							}
							page = requested;
							mBeans.addAll(lists);
							adapter.notifyDataSetChanged();
						}else {
							String message = data.getString("message");
							if (TextUtils.isEmpty(message)) {
								message = "加载失败";
							}
							showToast(message);
						}
					} catch (JSONException e) {
						// A missing data or list field lands here and shows the fallback text.
						e.printStackTrace();
						showToast("加载失败");
					}
				} else {
					// org.json getString throws JSONException when message is absent, and that
					// exception leaves requestSuccess.
					String message = data.getString("message");
					if (TextUtils.isEmpty(message)) {
						message = "加载失败";
					}
					showToast(message);
				}
			}

			@Override
			public void requestFailure(int errorCode, JSONObject data) {
				super.requestFailure(errorCode, data);
				pullToRefreshListView.onRefreshComplete();
				dismissLoading();
				showToast("加载失败");
			}
		});
		
		if (submitOrderInfoBean != null) {
			apiClient.getDoctorAllList(requested, tab, submitOrderInfoBean);
		}else {
			apiClient.getDoctorAllList(requested,tab);
		}
	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * position becomes the tab index; a null submitOrderInfoBean puts the fragment in detail mode.
	 */
	public static AppointDoctorFragment createFragment(int position,SubmitOrderInfoBean submitOrderInfoBean) {
		AppointDoctorFragment fragment = new AppointDoctorFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TAB, position);
		bundle.putSerializable("SubmitOrderInfoBean", submitOrderInfoBean);
		fragment.setArguments(bundle);
		return fragment;
	}
}
