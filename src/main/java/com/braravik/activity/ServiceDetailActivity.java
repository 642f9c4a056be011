/*
 * Shows the options of one service, identified by the "service_id" extra, and starts booking once
 * the user picks an option. getDatas first sets header images from the parallel Constant tables
 * and then requests the service details. On success, showServiceInfo stores the result in
 * serviceDetailBean, fills the title, description and image, and builds a fresh adapter. Item taps
 * toggle the chosen DetailEntity inside that adapter. onOkey later reads the adapter and
 * serviceDetailBean to pass the choice to NewSub_Message_Activity, so it does nothing until a
 * successful response has arrived.
 */
package com.braravik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.braravik.view.DDImageView;
import com.braravik.view.DDTextView;
import com.braravik.view.NoScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务详情
 */
public class ServiceDetailActivity extends BaseAutoFinishActivity implements View.OnClickListener {

    private BaseTitle baseTitle;
    private String service_id;
    private ImageButton ok;
    private DDTextView servicedesc;//服务描述
    private DDTextView serviceremark;//服务备注
    private NoScrollListView listview;
    private ServiceDetailAdapter adapter;
    /**
     * Null until a successful response; afterwards the item click handler and onOkey read it.
     */
    private ServiceDetailBean serviceDetailBean;

    private DDImageView servicenameimg;
    private DDImageView serviceimg;
    private DDImageView img_des;

    /**
     * Starts this screen for the given service; a null or empty service_id makes it finish
     * straight away in getDatas.
     */
    public static void startServiceDetailActivity(Context context, String service_id) {
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        intent.putExtra("service_id", service_id);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        // initView has to run before getDatas, because getDatas sets images on views that initView
        // looks up.
        initView();
        getDatas();
    }

    private void getDatas() {
        service_id = getIntent().getStringExtra("service_id");
        if (!TextUtils.isEmpty(service_id)) {
            showLoading();

            // Scans Constant.ids for the first entry equal to service_id and uses the same index
            // in imgs and name_imgs; those two arrays must therefore be at least as long as ids.
            // If no id matches, both images stay as the layout defines them.
            for (int i = 0; i < Constant.ids.length; i++) {
                if (service_id.equals(Constant.ids[i])) {
                    serviceimg.setImageResource(Constant.imgs[i]);
                    servicenameimg.setImageResource(Constant.name_imgs[i]);
                    break;
                }
            }

            APIClient client = new APIClient(this, new CallbackForRequest() {

                @Override
                public void requestSuccess(JSONObject jsonObject) throws JSONException {
                    super.requestSuccess(jsonObject);
                    dismissLoading();

                    try {
                        // The message is read before the state, so a response without "message"
                        // throws here; the catch only logs it, and the loading indicator is
                        // already gone.
                        String msg = jsonObject.getString("message");
                        if (TextUtils.isEmpty(msg)) {
                            msg = "获取信息失败";
                        }

                        // A state of 1 without a "data" key still counts as failure and shows the
                        // message.
                        if (jsonObject.getInt("state") == 1) {
                            if (!jsonObject.has("data")) {

                                showToast(msg);
                            } else {
                                // The parsed bean goes to showServiceInfo, which stores it in the
                                // field for later clicks.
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
                        // This path needs a JSON body with "message"; if the key is missing, the
                        // catch only logs and no toast appears.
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

        } else {
            finish();
        }

    }

    private void showServiceInfo(ServiceDetailBean bean) {
        serviceDetailBean = bean;

        if (serviceDetailBean != null) {
            baseTitle.setTitleStr(serviceDetailBean.getName());
            // The description is rendered as HTML, so tags in the server text become formatting.
            servicedesc.setText(Html.fromHtml(serviceDetailBean.getDesc()));
            // The options are copied into an Object list for the adapter; a null or empty detail
            // list leaves the list empty.
            ArrayList<Object> objects = new ArrayList<>();
            List<ServiceDetailBean.DetailEntity> list = serviceDetailBean.getDetail();
            if (list != null && list.size() > 0) {
                objects.addAll(list);
            }
            // Universal Image Loader fetches the image from the bean's img URL into img_des.
            ImageLoader.getInstance().displayImage(bean.getImg(), img_des);
            // A new adapter is built on each call, so any previous selection is discarded.
            adapter = new ServiceDetailAdapter(this, objects);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The position indexes getDetail directly, in the same order the rows were
                    // added to objects.
                    ServiceDetailBean.DetailEntity entity = serviceDetailBean.getDetail().get(position);
                    // When nothing is selected, equals receives null and returns false, so the
                    // first tap selects. Tapping the selected option again clears it.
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
        ok = (ImageButton) findViewById(R.id.ok);
        ok.setOnClickListener(this);
        listview = (NoScrollListView) findViewById(R.id.listview);
        servicedesc = (DDTextView) findViewById(R.id.service_desc);

        servicenameimg = (DDImageView) findViewById(R.id.service_name_img);
        serviceimg = (DDImageView) findViewById(R.id.service_img);
        img_des = (DDImageView) findViewById(R.id.img_des);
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
        // adapter stays null until data loads, so taps on ok before that are ignored.
        if (adapter != null) {
            ServiceDetailBean.DetailEntity detailEntity = adapter.getDetailEntity();
            if (detailEntity == null) {
                showToast("请选择");
            } else {
                if (!AppSetting.getInstance().isLogin()) {
                    // The selection stays in the adapter, so after logging in the user can tap ok
                    // again without choosing again.
                    startActivity(LoginActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("menuid", service_id);
                    bundle.putString("services", detailEntity.getId());
                    // The name and option are combined, e.g. name "A" with detail_name "B" gives
                    // "A(B)".
                    bundle.putString("servicenames", serviceDetailBean.getName() + "(" + detailEntity.getDetail_name() + ")");
                    // The price is trimmed of surrounding whitespace before it is passed on.
                    bundle.putString("price", detailEntity.getPrice().trim());
                    bundle.putString("is_time", detailEntity.getIs_time());
                    startActivity(NewSub_Message_Activity.class, bundle);
                }
            }
        }
    }
}
