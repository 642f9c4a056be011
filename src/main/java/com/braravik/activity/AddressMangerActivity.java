/*
 * Lists the user's saved addresses in a pull-to-refresh list, loading them on creation and on
 * pull-down. When started with "is_select" true, tapping a row returns that AddressInfoBean as the
 * result and closes the screen; otherwise taps on rows do nothing. The add button opens
 * AddAddressActivity, and each row's edit button opens EditAddressActivity with that row's bean. A
 * receiver registered in onCreate and removed in onDestroy keeps the list current: an added
 * address reloads everything, and an edited one is patched into the matching row in place. objects
 * is the adapter's own list, so changes to it are pushed with notifyDataSetChanged.
 */
package com.braravik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braravik.adapter.AddressMangerAdapter;
import com.braravik.base.BaseActivity;
import com.braravik.bean.AddressInfoBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址管理
 */
public class AddressMangerActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    /**
     * Entries are typed as Object, but every read casts them to AddressInfoBean.
     */
    private ArrayList<Object> objects = new ArrayList<>();
    private AddressMangerAdapter adapter;
    private View addButton;

    /**
     * Set from the starting intent's "is_select" extra; it decides whether a row tap returns a
     * result.
     */
    private boolean isSelect;

    /**
     * Reset to 1 on a refresh and increased by one on a pull-up load.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manger);
        initView();
        // A refresh that also shows the loading dialog, since the list starts empty.
        loadDatas(true, true);
        // Registered after the first load starts; onDestroy unregisters it.
        registReceiver();
    }

    private void registReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("add_address_success");
        intentFilter.addAction("edit_address_success");
        registerReceiver(mReceiver, intentFilter);
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.id_address_manger_list);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 只支持刷新
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        // The activity is also passed as the click listener, so row edit buttons reach onClick's
        // address_edit case.
        adapter = new AddressMangerAdapter(this, objects, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions count the list's header row, so position 1 maps to objects[0].
                AddressInfoBean bean = (AddressInfoBean) objects.get(position - 1);
                if (isSelect) {
                    Intent intent = new Intent();
                    intent.putExtra("AddressInfoBean", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        addButton = findViewById(R.id.id_address_manger_add_address);
        addButton.setOnClickListener(this);

        isSelect = getIntent().getBooleanExtra("is_select", false);

        // isSelect is read after the adapter exists, so it is pushed into the adapter here.
        adapter.setIsSelect(isSelect);
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase refreshView) {
        // Keeps the refresh indicator showing until the callback calls onRefreshComplete.
        pullToRefreshListView.setRefreshing();
        loadDatas(true, false);
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase refreshView) {
        pullToRefreshListView.setRefreshing();
        loadDatas(false, false);
    }

    /**
     * With isRefresh, page returns to 1 and, if asked, the dialog shows; without it, page
     * advances. Old rows are cleared only when the response carries at least one bean. So a
     * refresh returning 3 beans replaces the list with those 3, while an empty result keeps the
     * old rows and shows a message. A pull-up appends its beans to the end.
     */
    private void loadDatas(final boolean isRefresh, boolean isShowLoading) {
        if (isRefresh) {
            page = 1;
            if (isShowLoading) {
                showLoading();
            }
        } else {
            page++;
        }

        APIClient client = new APIClient(this, new CallbackForRequest() {
            @Override
            public void requestSuccess(JSONObject json) throws JSONException {
                super.requestSuccess(json);
                // Both the indicator and the dialog are closed before parsing, so every branch
                // below leaves them closed.
                pullToRefreshListView.onRefreshComplete();
                dismissLoading();

                if ("1".equals(json.getString("state"))) {
                    try {
                        String list = json.getString("data");
                        List<AddressInfoBean> beans = JSON.parseArray(list, AddressInfoBean.class);
                        if (beans != null && beans.size() > 0) {
                            if (isRefresh) {
                                objects.clear();
                            }
                            objects.addAll(beans);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A success state with no rows still shows the server's message,
                            // falling back to the default text when it is empty.
                            String message = json.getString("message");
                            if (TextUtils.isEmpty(message)) {
                                message = "加载失败";
                            }
                            showToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("加载失败");
                    }
                } else {
                    String message = json.getString("message");
                    if (TextUtils.isEmpty(message)) {
                        message = "加载失败";
                    }
                    showToast(message);
                }
            }

			@Override
			public void requestFailure(int errorcode, JSONObject json) {
				super.requestFailure(errorcode, json);
				// Network or server errors end the indicator and dialog the same way as a
				// successful reply.
				pullToRefreshListView.onRefreshComplete();
				dismissLoading();
                showToast("加载失败");
			}
		});
		// The request is sent here; every UI update happens in the callback above.
		client.getMyaddressNew();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.id_address_manger_add_address:
                // No result is awaited; the new address arrives through the "add_address_success"
                // broadcast.
                startActivity(AddAddressActivity.class);
                break;
            case R.id.address_edit:
                // The edit view carries its row's bean as its tag, and that bean is passed on to
                // the edit screen.
                AddressInfoBean bean  = (AddressInfoBean) v.getTag();
                Intent intent = new Intent(this, EditAddressActivity.class);
                intent.putExtra("AddressInfoBean",bean);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * A null bean is ignored. On success the bean is removed from objects and the list redrawn; on
     * failure the list is left as it was.
     */
    private void onDelete(final AddressInfoBean bean) {
        if (bean != null) {
            showLoading();
            APIClient client = new APIClient(this, new CallbackForRequest() {
                @Override
                public void requestSuccess(JSONObject json) throws JSONException {
                    super.requestSuccess(json);
                    pullToRefreshListView.onRefreshComplete();
                    dismissLoading();
                    try {
                        if ("1".equals(json.getString("state"))) {
                            showToast("删除成功");
                            objects.remove(bean);
                            adapter.notifyDataSetChanged();
                        } else {
                            String message = json.getString("message");
                            if (TextUtils.isEmpty(message)) {
                                message = "删除失败";
                            }
                            showToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("删除失败");
                    }

                }

                @Override
                public void requestFailure(int errorcode, JSONObject json) {
                    super.requestFailure(errorcode, json);
                    dismissLoading();
                    showToast("删除失败");
                }
            });
            client.deleteAddress(bean.getId());
        }
    }

    /**
     * Add events reload from page 1 with the dialog. Edit events patch rows in place instead of
     * fetching again.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("add_address_success".equals(intent.getAction())) {
                loadDatas(true, true);
            } else if ("edit_address_success".equals(intent.getAction())){
                AddressInfoBean bean = (AddressInfoBean) intent.getSerializableExtra("AddressInfoBean");
                if (bean != null) {
                    // Rows are matched by getId, and the loop keeps going past the match so the
                    // default flag can be cleared on every row.
                    for (int i = 0; i < objects.size(); i++) {
                        AddressInfoBean old = (AddressInfoBean) objects.get(i);
                        // Only one address may be the default. When the edited one is default,
                        // every row has its flag cleared, and the match then takes the new value.
                        if ("1".equals(bean.getIs_default())) {
                            old.setIs_default("0");
                        }
                        if (old.getId().equals(bean.getId())) {
                            old.setArea_name(bean.getArea_name());
                            old.setArea_id(bean.getArea_id());
                            old.setAddress_name(bean.getAddress_name());
                            old.setAddress_id(bean.getAddress_id());
                            old.setAddress_detail(bean.getAddress_detail());
                            old.setIs_default(bean.getIs_default());
                            // Only a matching row triggers a redraw.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null afterwards stops a second onDestroy from unregistering twice.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
