/*
 * Lists the coupons that apply to the services passed in the "services" intent extra, lets the
 * user pick at most one, and hands the pick back to the calling screen. onCreate reads the extra,
 * initView builds the list and its adapter over mBeans, and initDatas fetches the coupons once and
 * appends them to mBeans. A row tap toggles the selection, which is stored in the adapter and
 * mirrored in the tips text. The ok button returns the selected CouponBean under the "CouponBean"
 * key with RESULT_OK, or just closes if nothing is selected.
 */
package com.braravik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braravik.activity.ui.BaseTitle;
import com.braravik.adapter.MyCouponAdapter;
import com.braravik.base.BaseActivity;
import com.braravik.bean.CouponBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.view.DDButton;
import com.braravik.view.DDTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可选的优惠券
 */
public class SelectCouponsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private BaseTitle titlell;
    private String services = "";
    private MyCouponAdapter adapter;
    /**
     * Holds the rows MyCouponAdapter displays; the success callback appends to it and then calls
     * notifyDataSetChanged on the adapter built over it.
     */
    private ArrayList<Object> mBeans = new ArrayList<>();
    private LinearLayout bottom;
    private DDButton ok;
    private DDTextView tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupons);
        // getStringExtra gives null when the caller sets no "services" extra, and that value is
        // passed to getMyCoupon unchanged.
        services = getIntent().getStringExtra("services");

        // initView must run first, because the request callback in initDatas uses the adapter that
        // initView creates.
        initView();
        initDatas();
    }


    private void initView() {
        bottom = (LinearLayout) findViewById(R.id.bottom);
        ok = (DDButton) findViewById(R.id.ok);
        ok.setOnClickListener(this);
        tips = (DDTextView) findViewById(R.id.tips);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        titlell = (BaseTitle) findViewById(R.id.title_ll);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(this);

        listView = pullToRefreshListView.getRefreshableView();
        adapter = new MyCouponAdapter(this, mBeans);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position is shifted by one because the code counts one header row above the
                // first coupon, so position 1 maps to mBeans index 0.
                CouponBean bean = (CouponBean) mBeans.get(position - 1);
                CouponBean couponBean = adapter.getCouponBean();
                // Coupons are matched by coupon_id rather than by object identity. Tapping the
                // coupon that is already selected clears it, and tapping any other coupon replaces
                // the selection.
                if (couponBean != null && couponBean.getCoupon_id().equals(bean.getCoupon_id())) {
                    //相同item
                    tips.setText("");
                    adapter.setCouponBean(null);
                } else {
                    // The tip shows the amount, e.g. money "10" gives "您选择了一张券10元".
                    tips.setText("您选择了一张券" + bean.getMoney() + "元");
                    adapter.setCouponBean(bean);
                }
                // Redraws the rows so the adapter can mark the new selection.
                adapter.notifyDataSetChanged();
            }

        });

    }

    @Override
    public void onClick(View v) {//选择优惠券
        CouponBean cb = adapter.getCouponBean();
        // With no coupon selected, finish runs without setResult, so the caller receives the
        // default RESULT_CANCELED and no data.
        if (cb != null) {
            //有优惠券
            Intent intent = new Intent();
            // putExtra only accepts a CouponBean here because it is Serializable or Parcelable;
            // the caller reads it back under the same "CouponBean" key.
            intent.putExtra("CouponBean", cb);
            setResult(RESULT_OK, intent);
        }

        finish();
    }


    private void initDatas() {
        // Both callbacks dismiss this loading indicator before they do anything else.
        showLoading();
        APIClient client = new APIClient(this, new CallbackForRequest() {

            @Override
            public void requestSuccess(JSONObject jsonObject) throws JSONException {
                super.requestSuccess(jsonObject);
                dismissLoading();

                try {
                    // Only a "state" equal to "1" is treated as success; any other value shows the
                    // server's message.
                    if ("1".equals(jsonObject.getString("state"))) {

                        // The coupons are read from data.list with fastjson. A null or empty list
                        // adds no rows and shows no message.
                        List<CouponBean> list = JSON.parseArray(jsonObject.getJSONObject("data").getString("list"), CouponBean.class);
                        if (list != null && list.size() > 0) {
                            // Rows are appended rather than replaced, so each successful call adds
                            // to whatever mBeans already holds.
                            mBeans.addAll(list);
                            adapter.notifyDataSetChanged();
                        }

                    } else {//提示错误信息
                        String message = jsonObject.getString("message");
                        if (TextUtils.isEmpty(message)) {
                            message = "加载失败";
                        }
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("加载失败");
                }

            }

            @Override
            public void requestFailure(int errorcode, JSONObject jsonObject) {
                super.requestFailure(errorcode, jsonObject);
                dismissLoading();
                // The server's error body is ignored on this path; the user always sees the
                // generic failure text.
                showToast("加载失败");
            }
        });

        client.getMyCoupon(services);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }
}
