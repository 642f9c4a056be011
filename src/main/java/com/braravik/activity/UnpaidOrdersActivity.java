/*
 * Lists the user's unpaid orders in a pull-to-refresh list that supports pull-down refresh and
 * pull-up paging. The first load and both gestures all go through loadDatas, which requests a page
 * of orders with status 0 from getMyOrders. Parsed OrderInfoBean rows are appended to the objects
 * list that backs the adapter. page holds the last page that returned rows, and the callback
 * advances it only after rows arrive.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braravik.adapter.CompleteOrderListAdapter;
import com.braravik.base.BaseActivity;
import com.braravik.bean.OrderInfoBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.view.DDTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待付款
 */
public class UnpaidOrdersActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private ListView listView;
    private PullToRefreshListView pullToRefreshListView;
    private CompleteOrderListAdapter adapter;
    /**
     * This list backs the adapter, and the callbacks add to it, so each change is followed by
     * notifyDataSetChanged; initView replaces this initial instance before the adapter is built.
     */
    private ArrayList<Object> objects = new ArrayList<Object>();
    private int page = 1;
    private DDTextView order_tip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unpaid_orders);
        initView();
        initData();

    }

    private void initData() {
        loadDatas(true, true);

    }


    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        order_tip = (DDTextView) findViewById(R.id.order_tip);
        // BOTH turns on both pull directions, which call onPullDownToRefresh and
        // onPullUpToRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        objects = new ArrayList<Object>();
        adapter = new CompleteOrderListAdapter(this, objects);
        listView.setAdapter(adapter);


    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The indicator stays shown until the callback calls onRefreshComplete.
        pullToRefreshListView.setRefreshing();
        loadDatas(true, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pullToRefreshListView.setRefreshing();
        loadDatas(false, false);
    }


    /**
     * isRefresh resets paging to 1, otherwise the next page is requested. For example, two
     * pull-ups that bring rows move page from 1 to 2 to 3, and a pull-down returns it to 1; a page
     * that brings none is asked for again on the next pull-up. The full-screen loader
     * appears only for the first load; pull gestures rely on the list's own indicator.
     */
    private void loadDatas(final boolean isRefresh, boolean isShowLoading) {
        if (isRefresh) {
            page = 1;
            if (isShowLoading) {
                showLoading();
            }
        }
        // requested is fixed when the call is made; e.g. with page 2, a pull-up asks for 3, and
        // page becomes 3 only if that reply has rows.
        final int requested = isRefresh ? 1 : page + 1;
        final APIClient apiClient = new APIClient(this, new CallbackForRequest() {
            @Override
            public void requestSuccess(JSONObject jsonObject) throws JSONException {
                super.requestSuccess(jsonObject);
                // Both callbacks stop the pull indicator and dismiss the loader on every outcome,
                // even when no loader was shown, so neither stays on screen.
                pullToRefreshListView.onRefreshComplete();
                dismissLoading();
                if ("1".equals(jsonObject.getString("state"))) {
                    //请求成功
                    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String list = data.getString("list");
                        List<OrderInfoBean> orders = JSON.parseArray(list, OrderInfoBean.class);
                        // parseArray can yield null or an empty list, and both count as a page
                        // with no rows.
                        if (orders != null && orders.size() > 0) {
                            // The old rows are cleared only once a refresh brings new ones, so a
                            // refresh with no results keeps the current list on screen.
                            if (isRefresh) {
                                objects.clear();
                            }
                            page = requested;
                            objects.addAll(orders);
                            adapter.notifyDataSetChanged();
                            order_tip.setVisibility(View.GONE);
                        } else {
                            // An empty page shows the tip while no order is listed, and the server
                            // message, falling back to a default text when the message is blank.
                            order_tip.setVisibility(objects.isEmpty() ? View.VISIBLE : View.GONE);
                            String message = jsonObject.getString("message");
                            if (TextUtils.isEmpty(message)) {
                                message = "加载失败";
                            }
                            showToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        String message = "加载失败";
                        showToast(message);
                    }

                } else {
                    //请求失败
                    String message = jsonObject.getString("message");
                    if (TextUtils.isEmpty(message)) {
                        message = "加载失败";
                    }
                    showToast(message);

                }
            }

            @Override
            public void requestFailure(int errorcode, JSONObject jsonObject) {
                super.requestFailure(errorcode, jsonObject);
                pullToRefreshListView.onRefreshComplete();
                dismissLoading();
                String message = "加载失败";
                showToast(message);
            }
        });
        apiClient.getMyOrders(requested, 0);//0 代表未付款

    }


}
