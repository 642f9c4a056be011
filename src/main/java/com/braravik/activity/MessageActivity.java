/*
 * Shows a paged list of messages fetched from the server and opens a screen chosen by each tapped
 * message's type and action code. onCreate builds the list and requests page 1 with a loading
 * dialog. Pulling up from the end advances mPage and requests the next page, whose rows are
 * appended to mBeans, the list the adapter reads. A failed request rolls mPage back so the next
 * pull asks for the same page again.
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
import com.braravik.adapter.MessageAdapter;
import com.braravik.base.BaseActivity;
import com.braravik.bean.MessageBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
	/**
	 * Holds every message loaded so far, in page order; the adapter is built over this same list,
	 * so appending here and then calling notifyDataSetChanged is how new rows appear.
	 */
	private ArrayList<Object> mBeans = new ArrayList<Object>();
	private PullToRefreshListView pullToRefreshListView;
	private MessageAdapter mAdapter;
	/**
	 * One-based number of the last page requested; it is incremented before each load-more request
	 * and decremented when that request fails.
	 */
	private int mPage = 1;
	private static final int PAGE_SIZE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initView();
		getData(true);
	}

	private void initView() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_listview);

		ListView listView = pullToRefreshListView.getRefreshableView();

		pullToRefreshListView.setOnRefreshListener(this);
		// Only pull-from-end is enabled, so onPullDownToRefresh is not triggered by the list and
		// the messages are only extended, never reloaded.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		mAdapter = new MessageAdapter(this, mBeans);
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the number of loaded messages are ignored before the item
				// is cast to MessageBean.
				if (position < mBeans.size()) {
					MessageBean messageBean = (MessageBean) mBeans.get(position);
					// Type 1 messages lead nowhere; any other type is routed by its action code,
					// and codes not listed fall to default and do nothing.
					if (messageBean.getType() == 1) {
						// 系统消息，什么也不做

					} else {
						// 通知消息
						switch (messageBean.getAction()) {
						case 1: {
							// 打开网页
							String url = messageBean.getHref();
							MyWebViewActivity.startWebView(MessageActivity.this, "", url);
							break;
						}

						case 2: {
							// 个人中心-优惠券
							Intent intent = new Intent(MessageActivity.this, CouponsListActivity.class);
							startActivity(intent);
							break;
						}

						case 5: {
							// 打开健康档案
							Intent intent = new Intent(MessageActivity.this, MedicalDetailsActivity.class);
							intent.putExtra("nid", messageBean.getContentid());
							startActivity(intent);
							break;
						}

						// Codes 3, 4 and 6 all open the same call screen.
						case 3: // 进行中
						case 4: // 已结束
						case 6: // 订诊成功
						{
							// 我的通话
							MessageActivity.this.startActivity(MyCallActivity.class);
							break;
						}

						case 7: {
							// 打开未支付列表
							MessageActivity.this.startActivity(UnpaidOrdersActivity.class);
							break;
						}

						default:
							break;
						}
					}
				}
			}
		});
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		pullToRefreshListView.setRefreshing();
		// 获取更多
		mPage++;
		getData(false);
	}

	private void getData(boolean isShowLoading) {
		if (isShowLoading) {
			showLoading();
		}

		APIClient client = new APIClient(this, new CallbackForRequest() {

			@Override
			public void requestSuccess(JSONObject json) throws JSONException {
				super.requestSuccess(json);

				// 取消刷新动画
				MessageActivity.this.dismissLoading();
				pullToRefreshListView.onRefreshComplete();

				// An empty or missing data array is treated as the end of the list: nothing is
				// added and a toast says there is no more.
				try {
					if ("1".equals(json.getString("state"))) {
						// 成功
						List<MessageBean> list = JSON.parseArray(json.getString("data"), MessageBean.class);
						if (list != null && list.size() > 0) {
							mBeans.addAll(list);
							mAdapter.notifyDataSetChanged();
						} else {
							showToast("没有更多");
						}

					} else {
						// 失败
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
			}

			@Override
			public void requestFailure(int errorcode, JSONObject json) {
				super.requestFailure(errorcode, json);

				// 取消刷新动画
				MessageActivity.this.dismissLoading();
				// The refresh indicator is hidden first, then mPage is stepped back, so after a
				// failed request for page 3 the next pull-up asks for page 3 again.
				pullToRefreshListView.onRefreshComplete();
				// 下次上拉重新加载这一页
				mPage--;

				showToast("加载失败");
			}

		});
		// Sends the page number with the fixed PAGE_SIZE of 10; the callbacks above run when the
		// reply arrives.
		client.getMessageList(mPage, PAGE_SIZE);
	}
}
