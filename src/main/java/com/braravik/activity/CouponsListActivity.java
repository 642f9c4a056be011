/*
 * Lists the user's coupons and lets them redeem a coupon code. onCreate binds the views and reads
 * the "services" extra. initView then attaches the pull-to-refresh list to an adapter backed by
 * mBeans, before initDatas requests the coupons, so the adapter exists when the response arrives.
 * Both requests show a loading indicator and treat a "state" of "1" as success. They fall back to
 * a fixed failure toast when the server message is empty or the JSON cannot be read.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braravik.activity.ui.BaseTitle;
import com.braravik.adapter.MyAllCouponAdapter;
import com.braravik.base.BaseActivity;
import com.braravik.bean.CouponBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.view.DDButton;
import com.braravik.view.DDEditText;
import com.braravik.view.DDImageView;
import com.braravik.view.DDTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponsListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    private LinearLayout bottom;
    private DDButton ok;
    private DDTextView tips;
    private PullToRefreshListView pullToRefreshListView;
    private BaseTitle titlell;
    private PullToRefreshListView listview;
    private DDEditText couponscodeet;
    private LinearLayout newcouponsll;
    private DDImageView idcouponsruleiv;
    private DDTextView idcouponsbutton;
    /**
     * Read from the launching intent under "services" and sent unchanged to getMyCoupon; it is
     * null when the extra is absent.
     */
    private String services = "";
    private MyAllCouponAdapter adapter;
    /**
     * Shared with MyAllCouponAdapter: items are appended here, then the adapter is told to redraw.
     */
    private ArrayList<Object> mBeans = new ArrayList<Object>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupons);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        ok = (DDButton) findViewById(R.id.ok);
        tips = (DDTextView) findViewById(R.id.tips);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        newcouponsll = (LinearLayout) findViewById(R.id.new_coupons_ll);
        idcouponsruleiv = (DDImageView) findViewById(R.id.id_coupons_rule_iv);
        idcouponsbutton = (DDTextView) findViewById(R.id.id_coupons_button);
        idcouponsruleiv.setOnClickListener(this);
        idcouponsbutton.setOnClickListener(this);

        couponscodeet = (DDEditText) findViewById(R.id.coupons_code_et);
        titlell = (BaseTitle) findViewById(R.id.title_ll);
        services = getIntent().getStringExtra("services");
        initView();
        initDatas();
    }

    private void initView() {
        // Shows the code-entry area and hides the bottom bar that holds the ok button.
        findViewById(R.id.new_coupons_ll).setVisibility(View.VISIBLE);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        ok = (DDButton) findViewById(R.id.ok);
        ok.setOnClickListener(this);

        bottom.setVisibility(View.GONE);
        tips = (DDTextView) findViewById(R.id.tips);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        titlell = (BaseTitle) findViewById(R.id.title_ll);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        // Only a pull down from the top of the list starts a refresh; a pull up at the end does
        // not.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new MyAllCouponAdapter(this, mBeans);
        listView.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_coupons_button:
                onNewCoupon();
                break;
            case R.id.id_coupons_rule_iv:
                onRules();
                break;
        }
    }

    private void onRules() {
    }

    private void onNewCoupon() {
        // The code is trimmed, so input made only of spaces counts as empty. It then shows the
        // "please enter a coupon code" toast without sending a request.
        String code = this.couponscodeet.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请您输入优惠代码");
        } else {
            showLoading();
            APIClient client = new APIClient(this, new CallbackForRequest() {
                @Override
                public void requestSuccess(JSONObject json) throws JSONException {
                    super.requestSuccess(json);
                    dismissLoading();
                    try {
                        // A "state" of "1" means the exchange went through; the input is then
                        // cleared for the next code.
                        if ("1".equals(json.getString("state"))) {
                            showToast("兑换成功");
                            couponscodeet.setText("");
                        } else {
                            // getString throws JSONException when "message" is missing, which
                            // lands in the catch below and shows the generic "exchange failed"
                            // toast.
                            String message = json.getString("message");
                            if (TextUtils.isEmpty(message)) {
                                message = "兑换失败";
                            }
                            showToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("兑换失败");
                    }
                }

                @Override
                public void requestFailure(int errorcode, JSONObject json) {
                    super.requestFailure(errorcode, json);
                    // The loading indicator is dismissed on the failure path too, so it is closed
                    // after either callback.
                    dismissLoading();
                    showToast("兑换失败");
                }
            });
            client.getCouponExchange(code);
        }
    }

    private void initDatas() {
        showLoading();
        APIClient client = new APIClient(this, new CallbackForRequest() {
            @Override
            public void requestSuccess(JSONObject json) throws JSONException {
                super.requestSuccess(json);
                dismissLoading();
                try {
                    if ("1".equals(json.getString("state"))) {
                        // The coupons sit in data.list as a JSON array, which fastjson parses into
                        // CouponBean objects. A missing "data" or "list" throws JSONException and
                        // ends in the "load failed" toast.
                        List<CouponBean> list = JSON.parseArray(json.getJSONObject("data").getString("list"), CouponBean.class);
                        // A null or empty list leaves the current items untouched. Otherwise the
                        // coupons are appended rather than swapped in, so running this request
                        // twice would list each coupon twice.
                        if (list != null && list.size() > 0) {
                            mBeans.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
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
            }

            @Override
            public void requestFailure(int errorcode, JSONObject json) {
                super.requestFailure(errorcode, json);
                dismissLoading();
                showToast("加载失败");
            }
        });
        client.getMyCoupon(services);
    }
}
