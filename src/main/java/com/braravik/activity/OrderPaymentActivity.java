/*
 * Shows an order that is about to be placed, lets the user pick a coupon and then submits it and
 * hands the returned prepay data to WeChat Pay. The order comes in the "SubmitOrderInfoBean"
 * extra; the chosen coupon comes back through onActivityResult and showAmount recomputes the total
 * after each change. A successful submit broadcasts "Action.Order.Success", which closes any open
 * BaseAutoFinishActivity pages, and then this page also finishes.
 */
package com.braravik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braravik.base.BaseActivity;
import com.braravik.bean.CouponBean;
import com.braravik.bean.SubmitOrderInfoBean;
import com.braravik.bean.WxBalanceOrderBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.utils.GsonUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付: 显示订单, 选优惠券, 下单后交给微信支付
 */
public class OrderPaymentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for SelectCouponsActivity, checked in onActivityResult.
     */
    private static final int REQUEST_COUPON = 1;

    private SubmitOrderInfoBean submitOrderInfoBean;
    /**
     * null means no coupon: the label shows the prompt and an empty coupon id is submitted.
     */
    private CouponBean couponBean;
    private TextView coupon, amount;
    private IWXAPI weiApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_payment);
        submitOrderInfoBean = (SubmitOrderInfoBean) getIntent().getSerializableExtra("SubmitOrderInfoBean");
        // Without an order there is nothing to show, so the page closes before any view is looked
        // up.
        if (submitOrderInfoBean == null) {
            showToast("没有要支付的订单");
            finish();
            return;
        }
        // The app id here must match the one put into PayReq.appId in pay.
        weiApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        SubmitOrderInfoBean bean = submitOrderInfoBean;
        ((TextView) findViewById(R.id.id_order_payment_services)).setText(bean.getServicenames());
        ((TextView) findViewById(R.id.id_order_payment_doctor)).setText(bean.getDoctor_name());
        ((TextView) findViewById(R.id.id_order_payment_time)).setText(bean.getSub_dateStr() + " " + bean.getSub_timeStr());
        ((TextView) findViewById(R.id.id_order_payment_address)).setText(join(bean.getAreaStr(), bean.getAddressStr(), bean.getAddress()));
        ((TextView) findViewById(R.id.id_order_payment_contact)).setText(join(bean.getName(), " ", bean.getOrder_tel()));
        ((TextView) findViewById(R.id.id_order_payment_price)).setText("￥" + bean.getPrice());
        coupon = (TextView) findViewById(R.id.id_order_payment_coupon);
        amount = (TextView) findViewById(R.id.id_order_payment_amount);
        coupon.setOnClickListener(this);
        findViewById(R.id.id_order_payment_pay).setOnClickListener(this);
        showAmount();
    }

    /**
     * Concatenates the parts with no separator and skips null ones, so a missing address part
     * leaves no "null" text.
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null)
                sb.append(part);
        }
        return sb.toString();
    }

    /** 实付 = 价格 - 优惠券, 不低于 0 */
    private void showAmount() {
        // Prices are text and parsed here; text that is not a number throws NumberFormatException.
        // Example: price "100" with coupon "30" shows ￥70.00, and a coupon of "120" shows ￥0.00
        // because of the Math.max floor.
        double pay = Double.parseDouble(submitOrderInfoBean.getPrice());
        if (couponBean == null) {
            coupon.setText("选择优惠券");
        } else {
            coupon.setText("优惠券 -￥" + couponBean.getMoney());
            pay = Math.max(0, pay - Double.parseDouble(couponBean.getMoney()));
        }
        amount.setText(String.format(Locale.CHINA, "￥%.2f", pay));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUPON) {
            // SelectCouponsActivity returns no coupon when the chosen one was tapped again
            couponBean = resultCode == RESULT_OK ? (CouponBean) data.getSerializableExtra("CouponBean") : null;
            showAmount();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_order_payment_coupon:
                Intent intent = new Intent(this, SelectCouponsActivity.class);
                // The order's services go to the coupon page with the request.
                intent.putExtra("services", submitOrderInfoBean.getServices());
                startActivityForResult(intent, REQUEST_COUPON);
                break;
            case R.id.id_order_payment_pay:
                pay();
                break;
        }
    }

    private void pay() {
        // The loading dialog is closed in both callbacks, so it stays up until the submit request
        // answers.
        showLoading("正在下单...");
        APIClient client = new APIClient(this, new CallbackForRequest() {
            @Override
            public void requestSuccess(JSONObject json) throws JSONException {
                super.requestSuccess(json);
                dismissLoading();
                if (json.getInt("state") == 1) {
                    // Sent as soon as the order is accepted, before WeChat reports any payment
                    // result, so waiting pages close at this point.
                    sendBroadcast(new Intent("Action.Order.Success"));
                    // The fields of data give the prepay id, nonce, timestamp and signature used
                    // to build the WeChat PayReq.
                    WxBalanceOrderBean order = GsonUtils.json2Bean(json.getJSONObject("data").toString(), WxBalanceOrderBean.class);
                    PayReq req = new PayReq();
                    req.appId = "YOUR_WECHAT_APP_ID";
                    req.partnerId = "YOUR_WECHAT_PARTNER_ID";
                    req.prepayId = order.getPrepayid();
                    req.nonceStr = order.getNoncestr();
                    req.timeStamp = order.getTimestamp();
                    // WeChat Pay expects this fixed package value for app payments.
                    req.packageValue = "Sign=WXPay";
                    req.sign = order.getSign();
                    weiApi.sendReq(req);
                    showToast("下单成功");
                    // The page finishes right after handing off to WeChat; the payment result is
                    // not handled here.
                    finish();
                } else {
                    showToast(json.getString("message"));
                }
            }

            @Override
            public void requestFailure(int errorcode, JSONObject json) {
                super.requestFailure(errorcode, json);
                dismissLoading();
                // Falls back to the generic "order failed" text when the reply has no message.
                showToast(json.optString("message", "下单失败"));
            }
        });
        // The coupon id is sent as an empty string when no coupon was picked.
        client.submitOrder(submitOrderInfoBean, couponBean == null ? "" : couponBean.getCoupon_id());
    }
}
