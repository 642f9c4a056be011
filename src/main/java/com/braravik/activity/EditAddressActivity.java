/*
 * Edits a saved address that is passed in as an AddressInfoBean and sends the changes to the
 * server. onCreate runs initView before initDatas, because initDatas fills the bound fields from
 * the bean and closes the screen when no bean was passed. The gender radio group writes into the
 * gender field, and a location picker started for a result can replace the address text. onSave
 * checks each input in turn, then calls editAddress with the bean's id. A successful save sends an
 * "add_address_success" broadcast and closes the screen.
 */
package com.braravik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.braravik.activity.ui.BaseTitle;
import com.braravik.base.BaseActivity;
import com.braravik.bean.AddressInfoBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.view.DDEditText;
import com.braravik.view.DDTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener {
    private BaseTitle top;
    private LinearLayout contentll;
    private DDTextView nametv;
    private DDEditText nameet;
    private TextView timetvline2;
    private RadioButton womanrb;
    private RadioButton manrb;
    private RadioGroup sexrg;
    private LinearLayout address_ll;
    private TextView address;
    private TextView timetvline5;
    private DDTextView phonetv;
    private DDEditText phoneet;
    private DDTextView idaddaddresssave;
    private DDTextView menpaitv;
    private DDEditText menpaiet;
    private AddressInfoBean bean;
    /**
     * 1 stands for the man button and 2 for the woman button. The value is set from the bean, kept
     * in step by the radio group listener, and sent as text on save.
     */
    private int gender = 1;
    private View saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        initView();
        initDatas();
    }

    private void initDatas() {
        // onSave needs the bean's id, so without a bean the screen finishes right away.
        this.bean = (AddressInfoBean) getIntent().getSerializableExtra("AddressInfoBean");
        if (bean == null) {
            finish();
        } else {
            this.nameet.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
            StringBuilder sbb = new StringBuilder();
            // Each non-empty part is followed by three spaces. For area "A", address name "B" and
            // an empty detail, the text becomes "A   B   ", and trim drops the trailing spaces on
            // save.
            sbb.append(TextUtils.isEmpty(bean.getArea_name()) ? "" : bean.getArea_name() + "   ");
            sbb.append(TextUtils.isEmpty(bean.getAddress_name()) ? "" : bean.getAddress_name() + "   ");
            sbb.append(TextUtils.isEmpty(bean.getAddress_detail()) ? "" : bean.getAddress_detail() + "   ");
            this.address.setText(sbb.toString());

            this.menpaiet.setText(TextUtils.isEmpty(bean.getMenpai()) ? "" : bean.getMenpai());
            this.phoneet.setText(TextUtils.isEmpty(bean.getPhone()) ? "" : bean.getPhone());
            try {
                // Integer.valueOf throws NumberFormatException for null, empty or non-numeric
                // text, and the catch falls back to 1.
                this.gender = Integer.valueOf(bean.getGender());
            } catch (NumberFormatException e1) {
                this.gender = 1;
            }
            // Any value other than 1 or 2 leaves both buttons unchecked, and gender keeps that
            // value until the user picks one.
            manrb.setChecked(gender == 1);
            womanrb.setChecked(gender == 2);

            // The listener is attached after the buttons are set, so the initial setChecked calls
            // do not pass through it.
            sexrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Every checked id other than the woman button maps to 1.
                    if (checkedId == R.id.woman_rb) {
                        gender = 2;
                    } else {
                        gender = 1;
                    }
                }
            });
        }

    }

    private void initView() {
        contentll = (LinearLayout) findViewById(R.id.content_ll);
        phoneet = (DDEditText) findViewById(R.id.phone_et);
        phonetv = (DDTextView) findViewById(R.id.phone_tv);
        timetvline5 = (TextView) findViewById(R.id.time_tv_line5);
        menpaiet = (DDEditText) findViewById(R.id.menpai_et);
        menpaitv = (DDTextView) findViewById(R.id.menpai_tv);
        address_ll = (LinearLayout) findViewById(R.id.address_ll);
        address_ll.setOnClickListener(this);
        address = (TextView) findViewById(R.id.address);
        sexrg = (RadioGroup) findViewById(R.id.sex_rg);
        womanrb = (RadioButton) findViewById(R.id.woman_rb);
        manrb = (RadioButton) findViewById(R.id.man_rb);
        timetvline2 = (TextView) findViewById(R.id.time_tv_line2);
        nameet = (DDEditText) findViewById(R.id.name_et);
        nametv = (DDTextView) findViewById(R.id.name_tv);
        idaddaddresssave = (DDTextView) findViewById(R.id.id_add_address_save);
        top = (BaseTitle) findViewById(R.id.top);
        saveButton = findViewById(R.id.id_add_address_save);
        saveButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_add_address_save:
                onSave();
                break;
            case R.id.address_ll:
                onLocation();
                break;
        }
    }

    private void onLocation() {
        Intent intent = new Intent(this, KLocationActivity.class);
        // 1001 is the request code matched in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the address text
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    PoiInfo poi = data.getParcelableExtra("poi");
                    if (poi != null) {
                        // The picked place's name replaces the whole composed address line,
                        // including the area part.
                        address.setText(poi.name);
                    }
                    break;

            }

        }
    }

    private void onSave() {
        // Checks run in the order name, address, door number, phone. The first one that fails
        // shows its prompt, and nothing is sent.
        final String name = nameet.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            t("请输入姓名");
        } else {
            String add = address.getText().toString().trim();
            if (TextUtils.isEmpty(add)) {
                t("请输入地址");
            } else {
                String menpai = menpaiet.getText().toString().trim();
                if (TextUtils.isEmpty(menpai)) {
                    t("请输入门牌");
                } else {
                    String phone = phoneet.getText().toString().trim();
                    if (!isMobileNO(phone)) {
                        t("请输入正确手机号");
                    } else {
                        APIClient client = new APIClient(this, new CallbackForRequest() {
                            @Override
                            public void requestSuccess(JSONObject json) throws JSONException {
                                super.requestSuccess(json);
                                dismissLoading();
                                try {
                                    // Only a "state" of "1" counts as saved; screens listening for
                                    // "add_address_success" can react before this one closes.
                                    if ("1".equals(json.getString("state"))) {
                                        showToast("保存成功");
                                        Intent intent = new Intent("add_address_success");
                                        sendBroadcast(intent);
                                        finish();
                                    } else {
                                        showToast("保存失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showToast("保存失败");
                                }
                            }

                            @Override
                            public void requestFailure(int errorcode, JSONObject json) {
                                super.requestFailure(errorcode, json);
                                showToast("保存失败");
                            }
                        });
                        try {
                            // gender is sent as text, for example "2" for the woman button. Any
                            // exception thrown while starting the request is only printed, and no
                            // toast is shown.
                            client.editAddress(bean.getId(), name, add, menpai, phone, gender + "", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts exactly 11 digits: a 1, then 3, 5 or 8, then nine more digits, since String.matches
     * must match the whole string. "13812345678" passes, while "12812345678" and the 10-digit
     * "1381234567" fail. Null or empty input returns false before the regex runs.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][358]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }
}
