/*
 * Shows the function-settings screen and, only when the user is logged in, makes the logout button
 * visible and active. Logout clears the private "config" preferences, broadcasts
 * "ACTION_LOGOUT_SUCCESS" so registered receivers can react, hides the button and shows a toast.
 */
package com.braravik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braravik.activity.ui.ItemView;
import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;
import com.braravik.utils.AppSetting;
import com.braravik.utils.ToastUtil;

public class FunctionSettingActivity extends BaseActivity {


    private TextView audio_tag;
    private TextView message_tag;
    private ItemView praise;


    private ItemView bind_account;
    private ItemView feedback;
    private ItemView law;
    private View logoutBtn;     //注销按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_setting);
        initView();

    }

    private void initView() {
        audio_tag = (TextView) findViewById(R.id.id_function_setting_audio_tag);
        message_tag = (TextView) findViewById(R.id.id_function_setting_message_tag);
        praise = (ItemView) findViewById(R.id.id_function_setting_praise);
        bind_account = (ItemView) findViewById(R.id.id_function_setting_bind_account);
        feedback = (ItemView) findViewById(R.id.id_function_setting_feedback);
        law = (ItemView) findViewById(R.id.id_function_setting_law);
        logoutBtn = findViewById(R.id.logout_btn);
        // When not logged in, the button keeps the visibility set in the layout and gets no click
        // listener.
        if (AppSetting.getInstance().isLogin()){
            logoutBtn.setVisibility(View.VISIBLE);
            logoutBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sp = getSharedPreferences("config",MODE_PRIVATE);
                    // clear() removes every key in the "config" file, not only login data, and
                    // commit() writes the change before the broadcast goes out.
                    sp.edit().clear().commit();
                    sendBroadcast(new Intent("ACTION_LOGOUT_SUCCESS"));
                    // Hiding the button stops a second logout from this screen, since login state
                    // is checked only once in initView.
                    logoutBtn.setVisibility(View.GONE);
                    ToastUtil.showShortToast("退出成功");
                }
            });
        }
    }

}
