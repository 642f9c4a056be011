/*
 * Shows a balance top-up option passed in the intent and, on tap, asks the server to create an
 * order for it. The returned prepay fields are then handed to the WeChat SDK for payment. initView
 * reads the option's id into kid, which wxPay sends through apiClient.recharge. The loading dialog
 * shown on tap is closed on a refused order, on a failed request, or after the pay request is
 * sent.
 */
package com.braravik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.braravik.base.BaseActivity;
import com.braravik.bean.BanlanceItem;
import com.braravik.bean.WxBalanceOrderBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.utils.GsonUtils;
import com.braravik.view.DDButton;
import com.braravik.view.DDTextView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {
	private DDTextView moneyTV,desTv;
    private DDButton payBt;
    private String kid;
    /**
     * Created in initView with the app id; used only to send the payment request.
     */
    private IWXAPI weiApi;
    private final String url ="http://wxpay.weixin.qq.com/pub_v2/app/app_pay.php?plat=android";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_recharge_view);
        initView();
    }
    private  void initView(){
        weiApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        payBt = (DDButton) findViewById(R.id.id_pay_button);
        moneyTV = (DDTextView) findViewById(R.id.id_blance_recharge_money);
        desTv = (DDTextView) findViewById(R.id.id_balance_recharge_des);
        payBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("正在充值,请稍等");
                wxPay();
            }
        });
        Intent intent = getIntent();
        if(intent != null){
            // The option arrives as a Serializable "item" extra; its id is kept for the order
            // request, and its desc may contain HTML markup that fromHtml renders.
            BanlanceItem.BanlanceItemChild bbItem = (BanlanceItem.BanlanceItemChild) intent.getSerializableExtra("item");
            kid = bbItem.id;
            moneyTV.setText(bbItem.money+"");
            desTv.setText(Html.fromHtml(bbItem.desc));
        }
    }
    private  void wxPay(){
        APIClient apiClient = new APIClient(this, new CallbackForRequest(){
            @Override
            public void requestSuccess(JSONObject jsonObject) throws JSONException {
                super.requestSuccess(jsonObject);
                if (!"1".equals(jsonObject.getString("state"))) {
                    // a refused order carries no data: the server's message says why
                    dismissLoading();
                    showToast(jsonObject.getString("message"));
                    return;
                }
                // The data object is turned back into a string so GsonUtils can map it onto
                // WxBalanceOrderBean.
                JSONObject data = jsonObject.getJSONObject("data");
                String bb = data.toString();
                if(bb != null){
                    WxBalanceOrderBean wxBalanceOrderBean = GsonUtils.json2Bean(bb, WxBalanceOrderBean.class);
                    // The prepay id, nonce, timestamp and signature come from the server's order,
                    // and packageValue is the fixed "Sign=WXPay" that WeChat app payment expects.
                    PayReq req = new PayReq();
                    req.appId = "YOUR_WECHAT_APP_ID";
                    req.partnerId = "YOUR_WECHAT_PARTNER_ID";
                    req.prepayId = wxBalanceOrderBean.getPrepayid();
                    req.nonceStr = wxBalanceOrderBean.getNoncestr();
                    req.timeStamp = wxBalanceOrderBean.getTimestamp();
                    req.packageValue = "Sign=WXPay";
                    req.sign = wxBalanceOrderBean.getSign();
                    // sendReq hands the request to WeChat; this method does not wait for the
                    // payment outcome before closing the dialog.
                    weiApi.sendReq(req);
                    dismissLoading();
                }
            }

            @Override
            public void requestFailure(int errorcode, JSONObject jsonObject) {
                super.requestFailure(errorcode, jsonObject);
                dismissLoading();
            }
        });
        apiClient.recharge(kid);
    }
}
