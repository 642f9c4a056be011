/*
 * Lists the user's orders in a pull-to-refresh list that can be pulled from both ends: pulling
 * down reloads page 1 and pulling up asks for the next page. loadDatas is the only loader; its
 * callback appends or replaces rows in objects, which the adapter reads, and moves page forward
 * only after a non-empty reply. Taps on a row or on the row buttons recover the OrderInfoBean and
 * open the details, medical record or review page.
 */
package com.braravik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.braravik.adapter.OrderListAdapter;
import com.braravik.base.BaseActivity;
import com.braravik.bean.OrderInfoBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单: 全部订单, 下拉刷新, 上拉加载下一页
 */
public class OrderMangerActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    /** getMyOrders 的 status: 全部 */
    private static final int STATUS_ALL = -1;

    private PullToRefreshListView pullToRefreshListView;
    private OrderListAdapter adapter;
    /**
     * Shared with OrderListAdapter: the adapter reads this list, so it is changed only here and
     * followed by notifyDataSetChanged.
     */
    private ArrayList<Object> objects = new ArrayList<>();
    /**
     * The last page that actually returned orders; the next pull-up asks for page + 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manger);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.id_order_manger_list);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);
        ListView listView = pullToRefreshListView.getRefreshableView();
        adapter = new OrderListAdapter(this, objects, this);
        listView.setAdapter(adapter);
        // Positions are shifted by one against objects because of the header row.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // row 0 is the pull-to-refresh header
                openDetails((OrderInfoBean) objects.get(position - 1));
            }
        });
        // The first load is a refresh that also shows the loading dialog; later pulls use the
        // list's own indicator instead.
        loadDatas(true, true);
    }

    private void openDetails(OrderInfoBean bean) {
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("OrderInfoBean", bean);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each row button is expected to carry its OrderInfoBean as its tag; the cast fails on any
        // other tag.
        OrderInfoBean bean = (OrderInfoBean) v.getTag();
        switch (v.getId()) {
            case R.id.more_btn:
                openDetails(bean);
                break;
            case R.id.bingli_btn:
                Intent intent = new Intent(this, MedicalDetailsActivity.class);
                intent.putExtra("oid", bean.getOrder_id());
                startActivity(intent);
                break;
            case R.id.comment_btn:
                CallTheEndActivity.startCallTheEndActivity(this, bean);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadDatas(true, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadDatas(false, false);
    }

    /**
     * isRefresh picks page 1 over the next page; isShowLoading only matters on a refresh, since a
     * load-more never shows the dialog.
     */
    private void loadDatas(final boolean isRefresh, boolean isShowLoading) {
        if (isRefresh) {
            page = 1;
            if (isShowLoading)
                showLoading();
        }
        // Example: with page at 2, a pull-up requests 3; if page 3 comes back empty or with an
        // error, page stays 2 and the next pull-up asks for 3 again.
        final int requested = isRefresh ? 1 : page + 1;
        APIClient client = new APIClient(this, new CallbackForRequest() {
            @Override
            public void requestSuccess(JSONObject json) throws JSONException {
                super.requestSuccess(json);
                pullToRefreshListView.onRefreshComplete();
                dismissLoading();
                List<OrderInfoBean> beans = null;
                // state is compared as the text "1"; a missing state key makes getString throw
                // JSONException.
                if ("1".equals(json.getString("state"))) {
                    beans = JSON.parseArray(json.getJSONObject("data").getString("list"), OrderInfoBean.class);
                }
                if (beans != null && beans.size() > 0) {
                    // The old rows are cleared only once fresh rows have arrived, so an empty
                    // refresh keeps the current list visible.
                    if (isRefresh)
                        objects.clear();
                    page = requested;
                    objects.addAll(beans);
                    adapter.notifyDataSetChanged();
                } else {
                    // Reached both when state is not "1" and when the list is empty; the server
                    // message wins, otherwise a "no more orders" text is shown.
                    String message = json.optString("message");
                    showToast(TextUtils.isEmpty(message) ? "没有更多订单了" : message);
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
        // The request carries the page being requested, not the stored page, so page changes only
        // inside the callback.
        client.getMyOrders(requested, STATUS_ALL);
    }
}
