/*
 * Lists the user's completed orders, with pull-to-refresh at both ends. onCreate builds the list
 * and loads page 1 with a spinner. Pulling down reloads page 1, and pulling up requests the page
 * after the last one loaded. Rows that arrive are appended, and the old rows are replaced only on
 * a refresh. The adapter shares the objects list, so notifyDataSetChanged shows them. Tapping a
 * row opens CompletedOrderDetailsActivity with that row's OrderInfoBean.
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
import com.braravik.adapter.CompleteOrderListAdapter;
import com.braravik.base.BaseActivity;
import com.braravik.bean.OrderInfoBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedOrderActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private CompleteOrderListAdapter adapter;
    /**
     * initView replaces this list before it builds the adapter. The adapter, the click handler and
     * the callbacks must all use that same list object, so it must not be reassigned afterward.
     */
    private ArrayList<Object> objects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_order);
        initView();
        loadDatas(true, true);
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.id_complete_order_list);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();

        objects = new ArrayList<>();
        adapter = new CompleteOrderListAdapter(this, objects);
        listView.setAdapter(adapter);

        //item点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CompletedOrderActivity.this, CompletedOrderDetailsActivity.class);
                // Positions are shifted down by one to allow for the refresh header the list
                // holds, so tapped position 1 maps to objects[0].
                intent.putExtra("OrderInfoBean", (OrderInfoBean) objects.get(position - 1));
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

    /**
     * The last page whose rows actually arrived; it starts at 1.
     */
    private int page = 1;

    /**
     * isRefresh resets to page 1 and clears the old rows once new rows arrive. Otherwise the next
     * page is requested, and page moves on to it once its rows arrive. isShowLoading is only
     * honoured on refresh.
     */
    private void loadDatas(final boolean isRefresh, boolean isShowLoading) {
        if (isRefresh) {
            page = 1;
            if (isShowLoading)
                showLoading();
        }
        // For example, if page 2 is loaded, a pull up requests 3. page only becomes 3 if rows
        // arrive, so an empty or failed load keeps it at 2 and the next pull asks for 3 again.
        final int requested = isRefresh ? 1 : page + 1;
        APIClient client = new APIClient(this, new CallbackForRequest() {
            @Override
            public void requestSuccess(JSONObject json) throws JSONException {
                super.requestSuccess(json);
                // The refresh indicator and the spinner are cleared before any branch, so neither
                // can stay visible whatever the response is.
                pullToRefreshListView.onRefreshComplete();
                dismissLoading();
                if ("1".equals(json.getString("state"))) {
                    try {
                        String list = json.getJSONObject("data").getString("list");
                        List<OrderInfoBean> beans = JSON.parseArray(list, OrderInfoBean.class);
                        // An empty page, for example past the last one, shows a toast and changes
                        // nothing, so even on a refresh the old rows remain.
                        if (beans != null && beans.size() > 0) {
                            if (isRefresh)
                                objects.clear();
                            page = requested;
                            objects.addAll(beans);
                            adapter.notifyDataSetChanged();
                        } else {
                            String message = json.getString("message");
                            if (TextUtils.isEmpty(message))
                                message = "加载失败";
                            showToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("加载失败");
                    }
                } else {
                    String message = json.getString("message");
                    if (TextUtils.isEmpty(message))
                        message = "加载失败";
                    showToast(message);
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
        // The second argument is fixed at 3 for every request from this screen.
        client.getMyOrders(requested, 3);
    }
}
