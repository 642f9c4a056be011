/*
 * Acts as the personal center: it shows the account balance, opens the sub-screens and handles
 * logout. The logout button is shown according to AppSetting.isLogin when the view is built, shown
 * again when an ACTION_LOGIN_SUCCESS broadcast arrives, and hidden on logout. The balance is
 * requested once in onCreate through reqCenterFirstCellDes. The login receiver is registered in
 * onCreate and unregistered in onDestroy, so it lives only as long as the activity.
 */
package com.braravik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravik.activity.ui.ItemView;
import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.utils.AppSetting;
import com.braravik.utils.ToastUtil;
import com.braravik.view.DDTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the balance text with 元 appended; its text is also passed on to the balance screen.
     */
    private DDTextView moneyNum;
    private TextView moneyDes;
    private View logoutBtn;
    /**
     * The receiver only shows the logout button; it is kept in a field so that the same instance
     * can be unregistered later.
     */
    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logoutBtn.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);

        initView();
        // Registration comes after initView so that logoutBtn is assigned before any broadcast can
        // reach the receiver.
        registerBroadcastReceiver();

        loadData();
    }

    private void initView() {
        RelativeLayout mineMineyItem = (RelativeLayout) findViewById(R.id.id_user_center_mine_money);
        mineMineyItem.setOnClickListener(this);
        moneyNum = (DDTextView) findViewById(R.id.id_user_money_num);
        moneyDes = (TextView) findViewById(R.id.id_user_money_des);

        ItemView customerItem = (ItemView) findViewById(R.id.id_user_center_customer);
        customerItem.setOnClickListener(this);
        ItemView basic_information = (ItemView) findViewById(R.id.id_user_center_basic_information);
        basic_information.setOnClickListener(this);
        ItemView address_manger = (ItemView) findViewById(R.id.id_user_center_address_manger);
        address_manger.setOnClickListener(this);
        ItemView coupons = (ItemView) findViewById(R.id.id_user_center_coupons);
        coupons.setOnClickListener(this);
        ItemView order = (ItemView) findViewById(R.id.id_user_center_order);
        order.setOnClickListener(this);
        ItemView liaocheng = (ItemView) findViewById(R.id.id_user_center_liaocheng);
        liaocheng.setOnClickListener(this);
        ItemView bingli = (ItemView) findViewById(R.id.id_user_center_bingli);
        bingli.setOnClickListener(this);
        ItemView function_setting = (ItemView) findViewById(R.id.id_user_center_function_setting);
        function_setting.setOnClickListener(this);
        ItemView contact = (ItemView) findViewById(R.id.id_user_center_contact);
        contact.setOnClickListener(this);
        ItemView about = (ItemView) findViewById(R.id.id_user_center_about_us);
        about.setOnClickListener(this);

        logoutBtn = findViewById(R.id.logout_btn);
        logoutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every entry in the private config preferences is removed with a synchronous
                // commit, and ACTION_LOGOUT_SUCCESS is then broadcast so that other receivers can
                // react.
                sp = getSharedPreferences("config", MODE_PRIVATE);
                sp.edit().clear().commit();
                sendBroadcast(new Intent("ACTION_LOGOUT_SUCCESS"));
                logoutBtn.setVisibility(View.GONE);
                ToastUtil.showShortToast("退出登录成功");
            }
        });
        // The starting visibility follows the stored login state; after that, the login broadcast
        // and the logout click change it.
        if (AppSetting.getInstance().isLogin()) logoutBtn.setVisibility(View.VISIBLE);
        else logoutBtn.setVisibility(View.GONE);
    }

    private void loadData() {
        APIClient apiClient = new APIClient(UserCenterActivity.this, new CallbackForRequest() {
            @Override
            public void requestSuccess(JSONObject jsonObject) throws JSONException {
                super.requestSuccess(jsonObject);
                // The balance is shown only for state 1, with 元 added to the data value; e.g. data
                // "12.5" shows "12.5元". Any other reply leaves the text from the layout.
                if (1 == jsonObject.getInt("state")) {
                    moneyNum.setText(jsonObject.getString("data") + "元");
                }
            }

            // A failed balance request adds nothing beyond the superclass handling, so the text
            // stays as it was.
            @Override
            public void requestFailure(int errorcode, JSONObject jsonObject) {
                super.requestFailure(errorcode, jsonObject);
            }
        });
        apiClient.reqCenterFirstCellDes();
    }

    private void registerBroadcastReceiver() {
        registerReceiver(mLoginReceiver, new IntentFilter("ACTION_LOGIN_SUCCESS"));
    }

    /**
     * onDestroy calls this to pair with the registration made in onCreate.
     */
    private void ungisterBroadcastReceiver() {
        if (mLoginReceiver != null) unregisterReceiver(mLoginReceiver);
    }

    @Override
    public void onClick(View v) {
        // Eight items open their screens only when logged in and open LoginActivity otherwise;
        // function settings, contact and about always open.
        switch (v.getId()) {
            case R.id.id_user_center_mine_money:
                if (AppSetting.getInstance().isLogin()) {
                    Intent i = new Intent(this, CenterMineBalance.class);
                    // The displayed text is passed as "yue" with its 元 suffix, e.g. "12.5元", or
                    // the layout text if the balance has not loaded yet.
                    i.putExtra("yue", moneyNum.getText().toString());
                    startActivity(i);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.id_user_center_customer:
                if (AppSetting.getInstance().isLogin()) {
                    startActivity(ConsumerRecardActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.id_user_center_order:
                if (AppSetting.getInstance().isLogin()) {
                    startActivity(OrderMangerActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.id_user_center_liaocheng:
                if (AppSetting.getInstance().isLogin()) {
                    startActivity(TreateMangerActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.id_user_center_bingli:
                if (AppSetting.getInstance().isLogin()) {
                    startActivity(MyRecordsActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.id_user_center_basic_information:
                if (AppSetting.getInstance().isLogin()) {
                    startActivity(UserInfoActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.id_user_center_address_manger:
                if (AppSetting.getInstance().isLogin()) {
                    startActivity(AddressMangerActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.id_user_center_coupons:
                if (AppSetting.getInstance().isLogin()) {
                    startActivity(CouponsListActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.id_user_center_function_setting:
                startActivity(FunctionSettingActivity.class);
                break;
            case R.id.id_user_center_contact:
                startActivity(ContactCustomerActivity.class);
                break;
            case R.id.id_user_center_about_us:
                startActivity(AboutUsActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ungisterBroadcastReceiver();
    }


}
