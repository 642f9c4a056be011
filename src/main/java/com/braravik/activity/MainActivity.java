/*
 * Home screen. On creation it binds the views, registers three broadcast receivers and loads the
 * user profile if logged in. It then requests the carousel images and update info, fills the
 * service grid from constant arrays, tags this device for push, and opens whatever a push extra
 * asks for. Login, logout and physical-test broadcasts re-run the profile load or push tagging,
 * and the receivers are unregistered in onDestroy. Most buttons go to LoginActivity when
 * AppSetting reports no login, and the back key needs two presses within 2000 ms to finish.
 */
package com.braravik.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.braravik.activity.paifang.PaiFangActivity;
import com.braravik.activity.ui.BaseTitle;
import com.braravik.activity.ui.SlideShowView;
import com.braravik.adapter.HomeAdapter;
import com.braravik.base.BaseActivity;
import com.braravik.bean.HomeBean;
import com.braravik.bean.LunboBean;
import com.braravik.bean.UpdateInfoBean;
import com.braravik.bean.UserInfoBean;
import com.braravik.dialog.UpdateDialog;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.utils.AppSetting;
import com.braravik.utils.Constant;
import com.braravik.view.DDTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private SlideShowView slideShowView;
    private TextView user_name;
    private TextView user_sex;
    private TextView bottom1,bottom2,bottom3;
    private DDTextView id_main_bottom4;
    private TextView zhishu_tv, zhishu_tv1, zhishu_tv2;
    private ImageView zhishu_xinhao_iv;
    private GridView mGridView;

    /**
     * Held as Object, so the grid click handler casts each entry back to HomeBean; only
     * getHomeBeans fills it.
     */
    private ArrayList<Object> homeBeans = new ArrayList<>();
    private HomeAdapter homeAdapter;
    // 更新弹层
    private UpdateDialog mUpdateDialog;

    private RelativeLayout main_user_info_layout;

    /**
     * Base of the consultation web page; onClick appends the logged-in user id to it.
     */
    public static final String YAO_PU_URL = "https://admin.clinic.example/index.php?r=consultApp/view&uid=";

    private ImageButton wenzhen, zhuayao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run first: getHomeBeans sets the adapter on mGridView, and the receivers and
        // network callbacks write to views bound here.
        initView();
        registerBroadcastReceiver();
        // When not logged in, nothing fills the profile views until the login receiver calls
        // getUserInfo.
        if(AppSetting.getInstance().isLogin()) {
            getUserInfo();
        }
        getLunbo();
        getUpdateInfo();
        getHomeBeans();
        // setPushTag checks the login state itself, so a logged-out start sends no tags.
        setPushTag();
        // Routes a push payload that launched the activity; onNewIntent does the same when the
        // activity is reached again with a new intent.
        dealPushExtra(getIntent().getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's extras are read directly; getIntent() is not updated here, so it still
        // returns the launch intent.
        dealPushExtra(intent.getExtras());
    }

    /**
     * Builds one HomeBean per entry of Constant.names, taking the id and image from Constant.ids
     * and Constant.imgs at the same index. Those arrays must be at least as long as names, or the
     * loop throws ArrayIndexOutOfBoundsException.
     */
    private void getHomeBeans(){
        for (int i = 0; i < Constant.names.length; i++) {
            HomeBean homeBean = new HomeBean();
            homeBean.setId(Constant.ids[i]);
            homeBean.setName(Constant.names[i]);
            homeBean.setImg(Constant.imgs[i]);
            homeBeans.add(homeBean);
        }
        homeAdapter = new HomeAdapter(this, homeBeans);
        mGridView.setAdapter(homeAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeBean homeBean = (HomeBean) homeBeans.get(position);

                // Id "23" opens ServiceFamousDetailActivity; every other id opens
                // ServiceDetailActivity, and both receive the id as service_id.
                if (homeBean.getId().equals("23")) {
                    String service_id = homeBean.getId();
                    ServiceFamousDetailActivity.startServiceFamousDetailActivity(MainActivity.this, service_id);
                } else {

                    String service_id = homeBean.getId();
                    ServiceDetailActivity.startServiceDetailActivity(MainActivity.this, service_id);
                }
            }
        });
    }

    private void initView(){

        BaseTitle baseTitle = (BaseTitle) findViewById(R.id.id_main_title);
        // Right title button: message list when logged in, login screen otherwise.
        baseTitle.setRightOnClickLinstner(new BaseTitle.RightOnClick(){

            @Override
            public void click() {
                if(AppSetting.getInstance().isLogin()) {
                    startActivity(MessageActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });


        slideShowView = (SlideShowView) findViewById(R.id.id_main_img_scollview);

        user_name = (TextView) findViewById(R.id.id_main_name);

        zhishu_tv = (TextView) findViewById(R.id.zhishu_tv);

        zhishu_tv1 = (TextView) findViewById(R.id.zhishu_tv1);

        zhishu_tv2 = (TextView) findViewById(R.id.zhishu_tv2);

        user_sex = (TextView) findViewById(R.id.id_main_user_sex);

        zhishu_xinhao_iv = (ImageView) findViewById(R.id.zhishu_xinhao_iv);

        bottom1 = (TextView) findViewById(R.id.id_main_bottom1);
        bottom1.setOnClickListener(this);

        bottom2 = (TextView) findViewById(R.id.id_main_bottom2);
        bottom2.setOnClickListener(this);

        bottom3 = (TextView) findViewById(R.id.id_main_bottom3);
        bottom3.setOnClickListener(this);

        id_main_bottom4 = (DDTextView) findViewById(R.id.id_main_bottom4);
        id_main_bottom4.setOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.id_main_gridview);

        main_user_info_layout = (RelativeLayout) findViewById(R.id.id_main_user_info);
        wenzhen = (ImageButton) findViewById(R.id.wenzhen);
        // The layout id is zhuyao while the field is zhuayao; onClick switches on the id, not the
        // field.
        zhuayao = (ImageButton) findViewById(R.id.zhuyao);
        wenzhen.setOnClickListener(this);
        zhuayao.setOnClickListener(this);
    }



    /**
     * Counts push-tag attempts. setPushTag increments it before checking, so calls see 1 through
     * 4, and a fifth call does nothing until the login receiver resets it to 0.
     */
    private int mRetryTime;
    private void setPushTag() {
        if(AppSetting.getInstance().isLogin()) {
            mRetryTime++;
            if(mRetryTime <= 4) {
                Set<String> tagSet = new LinkedHashSet<String>();
                String phoneNum = AppSetting.getInstance().getMobile();
                // The tag set holds only the mobile number, and the alias argument is null.
                tagSet.add(phoneNum);
                //调用JPush API设置Tag
                JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet, new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String alias, Set<String> tags) {
                        switch (code) {
                            case 0:
                                Log.d("PUSH", "Set tag and alias success");
                                break;
                            // On timeout (6002) this calls setPushTag again, which mRetryTime caps
                            // at four attempts in total; other failures are only logged.
                            case 6002:
                                Log.d("PUSH", "Failed to set alias and tags due to timeout");
                                setPushTag();
                                break;
                            default:
                                Log.d("PUSH", "Failed with errorCode =" + code);
                        }
                    }
                });
            }
        }
    }

    /**
     * Called on logout. It passes an empty tag set and a null alias to the same JPush call; a
     * timeout is only logged and not retried.
     */
    public void deletePushTag() {
        Set<String> tagSet = new LinkedHashSet<String>();
        //调用JPush API设置Tag
        JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet, new TagAliasCallback() {

            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                switch (code) {
                    case 0:
                        Log.d("PUSH", "del tag and alias success");
                        break;
                    case 6002:
                        Log.d("PUSH", "Failed to del alias and tags due to timeout");
                        break;
                    default:
                        Log.d("PUSH", "Failed with errorCode =" + code);
                }
            }

        });
    }

    /**
     * Parses the JPush extra string as JSON. Type 1 opens the system message detail with its
     * content; any other type is routed by action. Action 1 opens href in the web view with an
     * empty title, 2 opens coupons, 3, 4 and 6 open the call list, 5 opens the medical detail for
     * contentid, and 7 opens unpaid orders; other action values open nothing.
     */
    private void dealPushExtra(Bundle bundle) {
        if(bundle != null) {
            String pushExtraStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Without the extra key there is nothing to route.
            if(pushExtraStr == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(pushExtraStr);
                if(jsonObject.getInt("type") == 1) { // 系统消息
                    String content = jsonObject.getString("content");
                    Intent intent  = new Intent(this, SystemMessageDetailActivity.class);
                    intent.putExtra("content", content);
                    startActivity(intent);
                }
                else {
                    int action = jsonObject.getInt("action");
                    switch (action) {
                        case 1: {
                            String href = jsonObject.getString("href");
                            MyWebViewActivity.startWebView(this, "", href);
                            break;
                        }
                        case 2: {
                            Intent intent = new Intent(this, CouponsListActivity.class);
                            startActivity(intent);
                            break;
                        }
                        case 3:
                        case 4:
                        case 6:
                            startActivity(MyCallActivity.class);
                            break;
                        case 5: {
                            String contentid = jsonObject.getString("contentid");
                            Intent intent = new Intent(this, MedicalDetailsActivity.class);
                            // Only nid is passed, so MedicalDetailsActivity receives a null oid on
                            // this path.
                            intent.putExtra("nid", contentid);
                            startActivity(intent);
                            break;
                        }
                        case 7:
                            startActivity(UnpaidOrdersActivity.class);
                            break;
                    }
                }
            } catch (JSONException e) {
                // A missing or non-numeric type or action, or a missing content, href or
                // contentid, ends here with nothing opened.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Physical test, records, the consultation page and PaiFangActivity require login and go
        // to LoginActivity otherwise; the bottom4 web page and the user center open without a
        // check.
        switch (v.getId()) {
            case R.id.id_main_bottom1:
                if(AppSetting.getInstance().isLogin()) {
                    startActivity(PhysicalTestActivity.class);
                }else{
                    startActivity(LoginActivity.class);
                }
                break;

            case R.id.id_main_bottom2:
                if(AppSetting.getInstance().isLogin()) {
                    startActivity(MyRecordsActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.id_main_bottom4:
                MyWebViewActivity.startWebView(this,"工坊","https://wap.koudaitong.com/v2/showcase/feature?alias=92k1aaih");
                break;

            case R.id.id_main_bottom3:
                startActivity(UserCenterActivity.class);
                break;
            case R.id.wenzhen:
                if (AppSetting.getInstance().isLogin()){
                    // The current user id fills the uid query value at the end of YAO_PU_URL.
                    MyWebViewActivity.startWebView(this,"问诊",YAO_PU_URL+ AppSetting.getInstance().getUserId());
                } else{
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.zhuyao:
                if(AppSetting.getInstance().isLogin()) {
                    startActivity(PaiFangActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;

        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideInput(Context context)
    {
        // Any exception, including one from a null current focus, is swallowed and the keyboard is
        // left as it is; context must be an Activity for the cast to succeed.
        try{
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean activate = imm.isActive();
            if(activate)
                imm.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }catch(Exception e){
        }
    }


    /**
     * 得到用户信息
     */
    private void getUserInfo(){
        // The loading indicator is dismissed on both callback paths. A state of 1 with no data key
        // shows nothing and no toast; any other state shows the failure toast.
        showLoading();
        APIClient client = new APIClient(this, new CallbackForRequest(){

            @Override
            public void requestSuccess(JSONObject json) throws JSONException {
                super.requestSuccess(json);
                dismissLoading();
                if(json.getInt("state") == 1){
                    if(json.has("data")){
                        // fastjson maps the data object's fields onto UserInfoBean.
                        UserInfoBean userInfoBean = JSON.parseObject(json.getString("data"),UserInfoBean.class);
                        showUserInfo(userInfoBean);
                    }
                }else{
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



    /**
     * 展示用户数据
     */
    private void showUserInfo(UserInfoBean userInfoBean){
        if(userInfoBean != null){
            main_user_info_layout.setVisibility(View.VISIBLE);
            // Stores the profile in the AppSetting singleton as well as showing it.
            AppSetting.getInstance().setUserInfo(userInfoBean);
            user_name.setText(userInfoBean.getName());
            ImageLoader.getInstance().displayImage(userInfoBean.getHealimg(),zhishu_xinhao_iv);
            // The font is loaded from assets on every call and applied only to the points figure.
            Typeface facesa = Typeface.createFromAsset(getAssets(), "ttf/DISPLAY FREE TFB.ttf");
            // Appending "" makes a String, so setText shows the value as text rather than treating
            // an int as a resource id.
            zhishu_tv.setText(userInfoBean.getPoints() + "");
            zhishu_tv.setTypeface(facesa);
            zhishu_tv2.setText(userInfoBean.getHealthdes());

            String sex;
            // 1 maps to 先生, 2 to 女士, and any other value, such as 0, to the combined 先生/女士.
            if(1 == userInfoBean.getGender()){
                sex = "先生";
            }else if(2 == userInfoBean.getGender()){
                sex = "女士";
            }else{
                sex = "先生/女士";
            }
            user_sex.setText(sex);
        }
    }

    /**
     * 获得轮播图信息
     */
    private void getLunbo(){
        // The data field is itself parsed as a JSON object whose list array becomes LunboBean
        // items. Only a non-empty list is handed to the slideshow; a failed request or empty list
        // leaves it untouched.
        APIClient client = new APIClient(this, new CallbackForRequest(){

            @Override
            public void requestSuccess(JSONObject json) throws JSONException {
                super.requestSuccess(json);
                if(json.getInt("state") == 1){
                    if(json.has("data")){
                        try{
                            String data = json.getString("data");

                            List<LunboBean> lunboBeanList = JSON.parseArray(JSON.parseObject(data).getJSONArray("list").toString(),LunboBean.class);
                            if(lunboBeanList != null && lunboBeanList.size() > 0){
                                slideShowView.initImageViewPage(lunboBeanList);
                            }

                        }catch (Exception ex){
                            // Any exception while parsing is only logged, and the slideshow keeps
                            // its current content.
                            ex.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void requestFailure(int errorcode, JSONObject json) {
                super.requestFailure(errorcode, json);
            }
        });

        client.getLunbo();
    }

    /**
     * 获取版本更新信息
     */
    private void getUpdateInfo(){
        // Sends the installed versionName to the upgrade endpoint. Any data that parses to a
        // non-null UpdateInfoBean opens the dialog, because no version comparison happens on the
        // client.
        APIClient client = new APIClient(this, new CallbackForRequest(){

            @Override
            public void requestSuccess(JSONObject json) throws JSONException {
                super.requestSuccess(json);
                if(json.getInt("state") == 1){
                    if(json.has("data")){
                        try{
                            String data = json.getString("data");
                            Log.i("info",json.toString());
                            UpdateInfoBean infoBean = JSON.parseObject(data,UpdateInfoBean.class);
                            if(infoBean != null){
                                showUpdateDialog(infoBean);
                            }

                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void requestFailure(int errorcode, JSONObject json) {
                super.requestFailure(errorcode, json);
            }
        });

        client.getUpgrade(getVersion(this));
    }

    /**
     * The dialog and its listener are created once and reused. The listener is attached only at
     * that first creation, so its right-button handler keeps reading the url of the first call's
     * infoBean, while setInfo refreshes what the dialog displays.
     */
    private void showUpdateDialog(final UpdateInfoBean infoBean) {
        if(null != infoBean) {
            if(null == mUpdateDialog) {
                mUpdateDialog = new UpdateDialog(this);
                mUpdateDialog.setClickListener(new UpdateDialog.IClickListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        try {
                            //通过Uri解析一个地址
                            String url = infoBean.getUrl();
                            // A null or empty url shows a toast instead of launching anything.
                            if (TextUtils.isEmpty(url)){
                                showToast("url 为 空");
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));

                            startActivity(intent);
                        }catch (Exception e){
                            // startActivity throws ActivityNotFoundException when no app handles
                            // the view intent, and that case lands here and shows the browser
                            // toast.
                            e.printStackTrace();
                            showToast("请安装浏览器");
                        }
                    }
                });
            }

            mUpdateDialog.setInfo(infoBean);

            //强制升级
            if("1".equals(infoBean.getForce_update())) {
                // Only a force_update of "1" makes the dialog non-cancelable; nothing here makes
                // it cancelable again on a later call.
                mUpdateDialog.setCancel(false);
            }

            mUpdateDialog.show();
        }

    }


    /**
     * 获得当前版本号
     */
    public static String getVersion(Context context)  {
        // Returns the app's versionName, or null if the package lookup throws.
        String version = null;
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            version = packInfo.versionName;
        }catch (Exception e){
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so a first press is
     * far outside the window.
     */
    private long mExitBackTime = 0;
    /**
     * Window in milliseconds within which a second back press finishes the activity.
     */
    private long mBetweenTime = 2000;



    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        long betweenTime = currentTime - mExitBackTime;

        // Example: a press at 10000 ms after one at 8500 ms gives 1500 < 2000 and finishes. A
        // press at 11000 ms after one at 8500 ms gives 2500, so it only records the time and shows
        // the toast again.
        if (betweenTime < mBetweenTime) {
            this.finish();

        } else {
            mExitBackTime = currentTime;

            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reloads the profile when the physical-test update action is broadcast.
     */
    private BroadcastReceiver mUpdateUserPhysicalTestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getUserInfo();
        }
    };
    /**
     * After login it reloads the profile and resets the counter, so setPushTag gets four fresh
     * attempts.
     */
    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getUserInfo();
            mRetryTime = 0;
            setPushTag();
        }
    };

    /**
     * After logout it hides the profile block and clears the push tags; the profile stored in
     * AppSetting is not touched here.
     */
    private BroadcastReceiver mLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            main_user_info_layout.setVisibility(View.GONE);
            deletePushTag();
        }
    };



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcastReceiver in onCreate. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so each must be registered exactly once.
        ungisterBroadcastReceiver();
    }

    private void registerBroadcastReceiver() {
        // The action strings must match exactly what the sending code broadcasts.
        registerReceiver(mUpdateUserPhysicalTestReceiver, new IntentFilter("ACTION_UPDATE_USER_PHY_TEST"));
        registerReceiver(mLoginReceiver, new IntentFilter("ACTION_LOGIN_SUCCESS"));
        registerReceiver(mLogoutReceiver, new IntentFilter("ACTION_LOGOUT_SUCCESS"));
    }

    private void ungisterBroadcastReceiver() {
        if (null != mUpdateUserPhysicalTestReceiver) {
            unregisterReceiver(mUpdateUserPhysicalTestReceiver);
        }
        if (null != mLoginReceiver) {
            unregisterReceiver(mLoginReceiver);
        }
        if (null != mLogoutReceiver) {
            unregisterReceiver(mLogoutReceiver);
        }
    }


}
