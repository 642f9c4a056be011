/*
 * Collects a contact name, date, time, phone and doctor for a new treatment entry and sends them
 * to the server. initView routes taps on the date and time fields to pickers and taps on ok to
 * onOkey. onOkey checks each field in turn and starts the request only when all five are filled.
 * The screen closes only when the reply has state 1 and append true.
 */
package com.braravik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.utils.DateTimePickUtil;
import com.braravik.view.DDEditText;
import com.braravik.view.DDImageButton;
import com.braravik.view.DDTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疗程管理 添加疗程信息
 */
public class TreateMangerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These two are filled by DateTimePickUtil pickers, not typed, and onOkey reads their text
     * back as the date and time values.
     */
    private DDTextView date, time;
    private DDEditText name, doctor, phone;
    private DDImageButton ok;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treate_manger);
        initView();
    }


    /**
     * The lookups must run after setContentView in onCreate, because before that findViewById
     * finds no views.
     */
    private void initView() {
        ok = (DDImageButton) findViewById(R.id.ok);
        doctor = (DDEditText) findViewById(R.id.doctor);
        phone = (DDEditText) findViewById(R.id.phone);
        time = (DDTextView) findViewById(R.id.time);
        date = (DDTextView) findViewById(R.id.date);
        name = (DDEditText) findViewById(R.id.name);

        time.setOnClickListener(this);
        date.setOnClickListener(this);
        ok.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                onOkey();
                break;
            case R.id.time:
                // The keyboard left open by an edit field is closed first so that it does not stay
                // over the picker dialog.
                hideInput(this);
                DateTimePickUtil.pickTime(this, time);
                break;
            case R.id.date:
                hideInput(this);
                DateTimePickUtil.pickDate(this, date);
                break;

        }
    }


    /**
     * An exception, such as no view holding focus (getCurrentFocus returns null) or a context that
     * is not an Activity, is swallowed, so the call then does nothing.
     */
    public void hideInput(Context context) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }


    private void onOkey() {

        String name_s = name.getText().toString().trim();
        String date_s = date.getText().toString().trim();
        String time_s = time.getText().toString().trim();
        String phone_s = phone.getText().toString().trim();
        String doctor_s = doctor.getText().toString().trim();

        // The checks run in field order and stop at the first empty value, so one toast appears at
        // most; e.g. with the name filled but date and phone empty, only the date message shows.
        if (TextUtils.isEmpty(name_s)) {
            showToast("请填写联系人");
        } else if (TextUtils.isEmpty(date_s)) {
            showToast("请填写日期");
        } else if (TextUtils.isEmpty(time_s)) {
            showToast("请填写时间");
        } else if (TextUtils.isEmpty(phone_s)) {
            showToast("请填写电话");
        } else if (TextUtils.isEmpty(doctor_s)) {
            showToast("请填写医生");
        } else {
            showLoading();
            // The loader shown above is dismissed in both callbacks, so it never outlives the
            // request.
            APIClient apiClient = new APIClient(this, new CallbackForRequest() {
                @Override
                public void requestSuccess(JSONObject jsonObject) throws JSONException {
                    super.requestSuccess(jsonObject);
                    dismissLoading();
                    // A reply without a "state" or "append" key throws here and is only printed,
                    // so no toast appears and the screen stays open.
                    try {
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            boolean append = jsonObject.getBoolean("append");
                            // The entry counts as saved only when state is 1 and append is true;
                            // finish() then closes the screen.
                            if (append) {
                                showToast("提交成功");
                                finish();
                            } else {
                                showToast("提交失败");
                            }
                        } else {
                            showToast("提交失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure(int errorcode, JSONObject jsonObject) {
                    super.requestFailure(errorcode, jsonObject);
                    dismissLoading();
                    showToast("提交失败");
                }
            });
            // The values are sent trimmed, in the order name, date, time, phone, doctor.
            apiClient.getAddtreatment(name_s, date_s, time_s, phone_s, doctor_s);

        }
    }





}
