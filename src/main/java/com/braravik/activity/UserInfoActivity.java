/*
 * Loads the user's profile, shows it in editable fields and saves the edits. getUserInfo runs when
 * the view is built, parses the reply into a UserInfoBean and hands it to showUserInfo.
 * showUserInfo fills the views and keeps that bean in a field. The radio listener and onSave both
 * change that one bean, and onSave then sends it with editUserInfo. On success the bean is stored
 * in AppSetting and the screen closes.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.braravik.base.BaseActivity;
import com.braravik.bean.UserInfoBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.utils.AppSetting;
import com.braravik.utils.DateTimePickUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView name_tag;
    private EditText name;
    private TextView sex_tag;
    private RadioGroup rg_ll;
    private RadioButton nan_rb;
    private RadioButton nv_rb;

    private TextView birth_tag;
    private TextView birth;

    private TextView phone_tag;
    private EditText phone;

    private EditText editText;
    private Button save;
    /**
     * This stays null until a load succeeds; while it is null the gender listener does nothing and
     * onSave refuses to save.
     */
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
    }

    private void initView() {
        name_tag = (TextView) findViewById(R.id.id_user_info_name_tag);
        name = (EditText) findViewById(R.id.id_user_info_name);
        sex_tag = (TextView) findViewById(R.id.id_user_info_sax_tag);
        rg_ll = (RadioGroup) findViewById(R.id.rg_ll);
        // The gender codes are 2 for nv_rb, 1 for nan_rb and 0 for any other id. The bean field is
        // set before showUserInfo checks a button, so those calls write the same code back; e.g.
        // gender 1 checks nan_rb and stores 1 again.
        rg_ll.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (userInfoBean != null) {
                    if (checkedId == R.id.nv_rb) {
                        userInfoBean.setGender(2);
                    } else if (checkedId == R.id.nan_rb) {
                        userInfoBean.setGender(1);
                    } else {
                        userInfoBean.setGender(0);
                    }
                }
            }
        });

        nan_rb = (RadioButton) findViewById(R.id.nan_rb);
        nv_rb = (RadioButton) findViewById(R.id.nv_rb);

        birth_tag = (TextView) findViewById(R.id.id_user_info_birth_tag);
        birth = (TextView) findViewById(R.id.id_user_info_birth);
        birth.setOnClickListener(this);

        phone_tag = (TextView) findViewById(R.id.id_user_info_phone_tag);
        phone = (EditText) findViewById(R.id.id_user_info_phone);

        editText = (EditText) findViewById(R.id.id_user_info_edit);

        save = (Button) findViewById(R.id.id_user_info_save);
        save.setOnClickListener(this);

        // The load starts only after every view is bound, because the callback writes into them.
        getUserInfo();
    }

    /**
     * A null bean, for example when parsing gives nothing, leaves both the views and the field
     * unchanged.
     */
    private void showUserInfo(UserInfoBean userInfoBean) {
        if (userInfoBean != null) {
            this.userInfoBean = userInfoBean;
            AppSetting.getInstance().setUserInfo(userInfoBean);
            name.setText(userInfoBean.getName());
            // Gender 1 checks nan_rb and gender 2 checks nv_rb; any other value leaves both
            // buttons unchecked.
            if (1 == userInfoBean.getGender()) {
                nan_rb.setChecked(true);
                nv_rb.setChecked(false);
            } else if (2 == userInfoBean.getGender()) {
                nan_rb.setChecked(false);
                nv_rb.setChecked(true);
            } else {
                nan_rb.setChecked(false);
                nv_rb.setChecked(false);
            }

            birth.setText(userInfoBean.getBirthday());
            phone.setText(userInfoBean.getPhone());
            editText.setText(userInfoBean.getCase_remark());

        }
    }

    private void getUserInfo() {
        showLoading();
        APIClient client = new APIClient(this, new CallbackForRequest() {
            @Override
            public void requestSuccess(JSONObject json) throws JSONException {
                super.requestSuccess(json);
                dismissLoading();
                if (json.getInt("state") == 1) {
                    // A successful reply without a "data" key shows nothing and no toast, so
                    // userInfoBean stays null and saving is refused.
                    if (json.has("data")) {
                        UserInfoBean userInfoBean = JSON.parseObject(json.getString("data"), UserInfoBean.class);
                        showUserInfo(userInfoBean);
                    }
                } else {
                    showToast("获取信息失败");
                }
            }

            @Override
            public void requestFailure(int errorcode, JSONObject json) {
                super.requestFailure(errorcode, json);
                dismissLoading();
                showToast("获取信息失败");
            }
        });
        client.getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_user_info_birth:
                // The picker writes the chosen date into birth, and onSave reads that text back as
                // the birthday.
                DateTimePickUtil.pickDate(this, birth);
                break;
            case R.id.id_user_info_save:
                onSave();
                break;
        }
    }

    private void onSave() {
        // nothing to save until the user info has been loaded
        if (userInfoBean == null) {
            showToast("修改信息失败");
            return;
        }
        showLoading();
        // Text is copied untrimmed. Gender is not copied here because the radio listener already
        // keeps it current in the bean.
        userInfoBean.setName(name.getText().toString());
        userInfoBean.setBirthday(birth.getText().toString());
        userInfoBean.setPhone(phone.getText().toString());
        userInfoBean.setCase_remark(editText.getText().toString());

        APIClient client = new APIClient(this, new CallbackForRequest() {
            @Override
            public void requestSuccess(JSONObject json) throws JSONException {
                super.requestSuccess(json);
                dismissLoading();
                if (json.getInt("state") == 1) {
                    // The bean is stored in AppSetting only when the save succeeds; on failure the
                    // screen stays open with the edits kept so the user can try again.
                    AppSetting.getInstance().setUserInfo(userInfoBean);
                    showToast("修改成功");
                    finish();
                } else {
                    showToast("修改信息失败");
                }
            }

            @Override
            public void requestFailure(int errorcode, JSONObject json) {
                super.requestFailure(errorcode, json);
                dismissLoading();
                showToast("修改信息失败");
            }
        });
        client.editUserInfo(userInfoBean);

    }
}
