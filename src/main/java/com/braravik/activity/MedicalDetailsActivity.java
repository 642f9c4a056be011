/*
 * Shows one medical record. It reads nid and oid from the launching intent, requests the record,
 * and on success fills the service result, diagnosis and suggestion fields. If the request fails
 * or no record is parsed, it shows a toast and closes itself, because showData finishes whenever
 * bean is still null.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.braravik.base.BaseActivity;
import com.braravik.bean.NoteInfoDetailBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicalDetailsActivity extends BaseActivity {

    private TextView tag1, tag2, tag3, tag4, tag5;
    private TextView content1, content2, content3, content4, content5;

    private String nid;
    private String oid;
    private NoteInfoDetailBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_details);
        initView();
        loadDatas();
    }

    private void loadDatas() {
        // oid can be null, as when MainActivity opens this screen from a push with only nid.
        nid = getIntent().getStringExtra("nid");
        oid = getIntent().getStringExtra("oid");
        showLoading();
        APIClient apiClient = new APIClient(this, new CallbackForRequest() {
            @Override
            public void requestSuccess(JSONObject json) throws JSONException {
                super.requestSuccess(json);
                dismissLoading();
                // state is read with getString and compared to "1", so a numeric 1 in the response
                // also matches, because org.json converts it to text.
                if ("1".equals(json.getString("state"))) {
                    try {
                        String data = json.getString("data");
                        bean = JSON.parseObject(data, NoteInfoDetailBean.class);
                    } catch (JSONException e) {
                        // Covers a missing data key; bean then stays null and the screen closes.
                        e.printStackTrace();
                        showToast("加载失败");
                    }
                } else {
                    // The server's message is preferred; an empty one falls back to the generic
                    // failure text.
                    String message = json.getString("message");
                    if (TextUtils.isEmpty(message)) {
                        message = "加载失败";
                    }
                    showToast(message);
                }
                // Called on every path, so a null bean always closes the screen.
                showData();
            }

            @Override
            public void requestFailure(int errorcode, JSONObject json) {
                super.requestFailure(errorcode, json);
                dismissLoading();
                showToast("加载失败");
                showData();
            }
        });
        apiClient.getNoteDetail(nid, oid);
    }

    private void showData() {
        if (bean == null) {
            finish();
        } else {
            content1.setText(bean.getService_result());
            content4.setText(bean.getDiagnosis());
            content5.setText(bean.getSuggest());
        }
    }

    private void initView() {
        tag1 = (TextView) findViewById(R.id.id_medical_details_tag1);
        tag2 = (TextView) findViewById(R.id.id_medical_details_tag2);
        tag3 = (TextView) findViewById(R.id.id_medical_details_tag3);
        tag4 = (TextView) findViewById(R.id.id_medical_details_tag4);
        tag5 = (TextView) findViewById(R.id.id_medical_details_tag5);
        content1 = (TextView) findViewById(R.id.id_medical_details_content1);
        content2 = (TextView) findViewById(R.id.id_medical_details_content2);
        content3 = (TextView) findViewById(R.id.id_medical_details_content3);
        content4 = (TextView) findViewById(R.id.id_medical_details_content4);
        content5 = (TextView) findViewById(R.id.id_medical_details_content5);
    }
}
