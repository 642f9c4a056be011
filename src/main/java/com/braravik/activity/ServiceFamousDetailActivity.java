/*
 * Shows the options of one service from the "service_id" extra under the fixed title "名医堂", then
 * passes the chosen option to NewSub_Message_Activity. getDatas requests the service, and on
 * success showServiceInfo stores the response in serviceDetailBean, retitles the screen with the
 * service name and builds a fresh ServiceDetailAdapter. Row taps toggle the selected DetailEntity
 * held by the adapter. onOkey depends on both the adapter and serviceDetailBean, so ok does
 * nothing before a successful load.
 */
package com.braravik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.braravik.activity.ui.BaseTitle;
import com.braravik.adapter.ServiceDetailAdapter;
import com.braravik.bean.ServiceDetailBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.utils.AppSetting;
import com.braravik.utils.Constant;
import com.braravik.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务详情
 */
public class ServiceFamousDetailActivity extends BaseAutoFinishActivity implements View.OnClickListener {

    private BaseTitle baseTitle;
    private String service_id;
    private ImageButton ok;
    private NoScrollListView listview;
    private ServiceDetailAdapter adapter;
    /**
     * Null until a successful response; showServiceInfo sets it, and both the item clicks and
     * onOkey read it.
     */
    private ServiceDetailBean serviceDetailBean;


    /**
     * Launches this screen with service_id.
     */
    public static void startServiceFamousDetailActivity(Context context, String service_id) {
        Intent intent = new Intent(context, ServiceFamousDetailActivity.class);
        intent.putExtra("service_id", service_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_famous_detail);
        initView();
        getDatas();
    }

    private void getDatas() {
        service_id = getIntent().getStringExtra("service_id");
        // Without a service id there is nothing to request, so the screen closes at once.
        if (TextUtils.isEmpty(service_id)) {
            finish();
        } else {
            // Each callback dismisses this loading indicator first.
            showLoading();

            for (int i = 0; i < Constant.ids.length; i++) {
                if (service_id.equals(Constant.ids[i])) {
                    break;
                }
            }

            APIClient client = new APIClient(this, new CallbackForRequest() {

                @Override
                public void requestSuccess(JSONObject jsonObject) throws JSONException {
                    super.requestSuccess(jsonObject);
                    dismissLoading();

                    try {
                        // The message is read before the state, so a response lacking "message"
                        // falls to the catch, which only logs it.
                        String msg = jsonObject.getString("message");
                        if (TextUtils.isEmpty(msg)) {
                            msg = "获取信息失败";
                        }

                        // Success needs both state 1 and a "data" key; otherwise the message or
                        // the fallback text is shown.
                        if (jsonObject.getInt("state") == 1) {
                            if (!jsonObject.has("data")) {

                                showToast(msg);
                            } else {
                                // The parsed bean is passed to showServiceInfo, which keeps it in
                                // the field for later clicks.
                                ServiceDetailBean serviceDetailBean = JSON.parseObject(jsonObject.getString("data"), ServiceDetailBean.class);
                                showServiceInfo(serviceDetailBean);
                            }
                        } else {
                            showToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void requestFailure(int errorcode, JSONObject jsonObject) {
                    super.requestFailure(errorcode, jsonObject);
                    dismissLoading();
                    try {
                        // The error body must contain "message"; if it is missing, the catch only
                        // logs and no toast appears.
                        String msg = jsonObject.getString("message");
                        if (TextUtils.isEmpty(msg)) {
                            msg = "没有相关服务";
                        }
                        showToast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            client.getServiceItem(service_id);

        }

    }

    private void showServiceInfo(ServiceDetailBean bean) {
        serviceDetailBean = bean;

        if (serviceDetailBean != null) {
            // Replaces the fixed "名医堂" title set in initView with the service name from the
            // response.
            baseTitle.setTitleStr(serviceDetailBean.getName());
            // The options are copied into an Object list for the adapter; a null or empty detail
            // list yields no rows.
            ArrayList<Object> objects = new ArrayList<>();
            List<ServiceDetailBean.DetailEntity> list = serviceDetailBean.getDetail();
            if (list != null && list.size() > 0) {
                objects.addAll(list);
            }
            // A fresh adapter on each load discards any earlier selection.
            adapter = new ServiceDetailAdapter(this, objects);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The row position indexes getDetail directly, matching the order in which
                    // rows were added.
                    ServiceDetailBean.DetailEntity entity = serviceDetailBean.getDetail().get(position);
                    // With no selection, equals receives null and returns false, so the first tap
                    // selects. Tapping the same entity again clears it.
                    if (entity.equals(adapter.getDetailEntity())) {
                        //同一个item
                        adapter.setDetailEntity(null);
                    } else {
                        //不同
                        adapter.setDetailEntity(entity);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void initView() {
        baseTitle = (BaseTitle) findViewById(R.id.title_ll);
        // The fixed title shows until a response supplies the service name.
        baseTitle.setTitleStr("名医堂");
        ok = (ImageButton) findViewById(R.id.ok);
        ok.setOnClickListener(this);
        listview = (NoScrollListView) findViewById(R.id.listview);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                onOkey();
                break;

            default:
                break;
        }
    }

    private void onOkey() {
        // adapter is created only after a successful load, so earlier taps on ok do nothing.
        if (adapter != null) {
            ServiceDetailBean.DetailEntity detailEntity = adapter.getDetailEntity();
            if (detailEntity == null) {
                showToast("请选择");
            } else {
                if (!AppSetting.getInstance().isLogin()) {
                    // The selection stays in the adapter, so the user can tap ok again after
                    // logging in.
                    startActivity(LoginActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("menuid", service_id);
                    bundle.putString("services", detailEntity.getId());
                    // Builds "name(option)", e.g. name "A" and detail_name "B" give "A(B)".
                    bundle.putString("servicenames", serviceDetailBean.getName() + "(" + detailEntity.getDetail_name() + ")");
                    // The price is passed as received, without trimming.
                    bundle.putString("price", detailEntity.getPrice());
                    bundle.putString("is_time", detailEntity.getIs_time());
                    startActivity(NewSub_Message_Activity.class, bundle);
                }
            }
        }
    }
}
