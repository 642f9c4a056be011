/*
 * Collects the details for a service booking and hands them on as a SubmitOrderInfoBean. The
 * details are name, sex, phone, a two-level area with an address detail, and a date and time whose
 * rows are shown only when the is_time extra is "2". onCreate binds the views, then initData reads
 * the intent extras, prefills from the stored user info and starts three requests: one with the
 * services extra, the area and date/time lists, and the first saved address. The list request
 * fills areaBeans, secondlevel, riqilist and timelist, which feed drop-down PopupWindows built by
 * showPopup and showDateOrtimePopup through the inner adapters. Choices live in the current*
 * fields until onConfirm checks them and starts OrderPaymentActivity or AppointDoctorActivity2.
 */
package com.braravik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.braravik.bean.AddressInfoBean;
import com.braravik.bean.AreaBean;
import com.braravik.bean.SubmitOrderInfoBean;
import com.braravik.bean.UserInfoBean;
import com.braravik.bean.ValueBean;
import com.braravik.bean.ZhengZhuangBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.utils.AppSetting;
import com.braravik.view.DDEditText;
import com.braravik.view.DDRadioButton;
import com.braravik.view.DDTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写预约信息
 */
public class BookingInformationActivity extends BaseAutoFinishActivity implements View.OnClickListener {


    /**
     * menuid, services, servicenames, price and type are read from intent extras in initData and
     * copied unchanged into the order bean; menuid also decides which screen onConfirm opens.
     */
    private String menuid;
    private String services;
    private String servicenames;
    /**
     * Holds the is_time extra; getStringExtra replaces the "" default, so it can become null when
     * the extra is absent.
     */
    private String type="";

    private String price;//价格


    /**
     * 性别
     * 1男,2女
     */
    private int sex=1;
    /**
     * The fields from name to nan are bound once in initView; initData and the request callbacks
     * write into them, so they must be bound before those run.
     */
    private DDEditText name;
    private RadioGroup group;
    private DDTextView zhengzhuang;
    private DDEditText areadetail;//地址详情
    private DDTextView area1;//第一级地址
    private DDTextView area2;//第二级地址
    private DDTextView date;
    private DDTextView time;
    private DDEditText phone;
    private DDRadioButton nv;
    private DDRadioButton nan;

    /**
     * First-level areas from the list request; showSelectAddress matches an address's area_id
     * against their ids.
     */
    private List<AreaBean> areaBeans=new ArrayList<AreaBean>();
    /**
     * Every second-level area of every first-level one, linked to its parent through getParendid;
     * initArea filters it into childAreaBeans.
     */
    private List<AreaBean> secondlevel=new ArrayList<AreaBean>();
    /**
     * Rebuilt in place by initArea, so the MyAdapter built on it in showChildAreas reads the
     * current contents.
     */
    private List<AreaBean> childAreaBeans=new ArrayList<AreaBean>();//第二级城市


    /**
     * Shared by showPopup and showPopupZhengzhuang; each call replaces it, so the item listeners
     * dismiss whichever popup was shown last.
     */
    private PopupWindow popupWindow;
    /**
     * Separate window for the date and time pickers, replaced on each showDateOrtimePopup call.
     */
    private PopupWindow dateOrtimePopupWindow;

    /**
     * onConfirm refuses to go on unless both currentArea and currentChildArea are set.
     */
    private AreaBean currentArea=null;//当前城市
    private AreaBean currentChildArea=null;//当前第二级城市
    private AddressInfoBean currentAddress;//默认或选中的地址

    /**
     * Options for the date and time popups; the first of each list is preselected when the list
     * response arrives.
     */
    private List<ValueBean> riqilist=new ArrayList<ValueBean>();
    private List<ValueBean> timelist=new ArrayList<ValueBean>();

    private DDEditText remark;

    /**
     * Stay null until the list response brings non-empty riqi and time arrays. onConfirm requires
     * both of them even when the date and time rows are hidden.
     */
    private ValueBean currentDate;
    private ValueBean currentTime;

    private ImageButton confirm;
    private LinearLayout linriqi;
    private LinearLayout lindata;
    private View view1;
    private View view2;

    /**
     * initView must run before initData, because initData writes the prefilled values into the
     * views it binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_information);
        initView();
        initData();
    }

    /**
     * Binds every view, keeps sex in step with the radio group and routes the pickers and the
     * confirm button to onClick.
     */
    private void initView(){
        linriqi= (LinearLayout) findViewById(R.id.linriqi);
        lindata= (LinearLayout) findViewById(R.id.lindata);
        view1= findViewById(R.id.view1);
        view2= findViewById(R.id.view2);
        confirm= (ImageButton) findViewById(R.id.confirm);
        remark= (DDEditText) findViewById(R.id.remark);
        time= (DDTextView) findViewById(R.id.time);
        date= (DDTextView) findViewById(R.id.date);
        phone= (DDEditText) findViewById(R.id.phone);
        areadetail= (DDEditText) findViewById(R.id.area_detail);
        area2= (DDTextView) findViewById(R.id.area2);
        area1= (DDTextView) findViewById(R.id.area1);
        zhengzhuang= (DDTextView) findViewById(R.id.zhengzhuang);
        nv= (DDRadioButton) findViewById(R.id.nv);
        nan= (DDRadioButton) findViewById(R.id.nan);
        group= (RadioGroup) findViewById(R.id.group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the nan button's sets sex to 2.
                if (checkedId==R.id.nan){
                    sex=1;
                }else {
                    sex=2;
                }
            }
        });
        name= (DDEditText) findViewById(R.id.name);

        // onClick tells these senders apart by view id.
        area1.setOnClickListener(this);
        area2.setOnClickListener(this);
        date.setOnClickListener(this);
        time.setOnClickListener(this);
        zhengzhuang.setOnClickListener(this);
        confirm.setOnClickListener(this);
        findViewById(R.id.select_other).setOnClickListener(this);

    }


    private void initData(){

        // Each extra may be null when the caller did not put it.
        menuid=getIntent().getStringExtra("menuid");
        services=getIntent().getStringExtra("services");
        servicenames=getIntent().getStringExtra("servicenames");
        price=getIntent().getStringExtra("price");
        type=getIntent().getStringExtra("is_time");
        // Sends the services extra with reqZhengzhuang; the response is only acted on in that
        // callback's requestFailure.
        initZhengzhuang();
        // When there is no stored user, or the gender is neither 1 nor 2, sex keeps its default of
        // 1 and the radio buttons stay as inflated.
        UserInfoBean infoBean= AppSetting.getInstance().getUserInfo();
        if (infoBean!=null){
            name.setText(infoBean.getName());
            if (1==infoBean.getGender()){
                sex=1;
                nan.setChecked(true);
                nv.setChecked(false);
            }else if(2==infoBean.getGender()){
                sex=2;
                nan.setChecked(false);
                nv.setChecked(true);

            }
            phone.setText(infoBean.getPhone());
        }

        // Writing "2".equals(type) lets a null type count as "not 2", which hides both rows and
        // their dividers.
        if ("2".equals(type)){
            linriqi.setVisibility(View.VISIBLE);
            lindata.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);

        }else {
            linriqi.setVisibility(View.GONE);
            lindata.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);

        }
        // Both requests run asynchronously. showSelectAddress can only resolve ids that are
        // already in areaBeans and secondlevel, so an address shown before the area list arrives
        // is shown again once it has.
        loadAreas();
        loadDefault();

    }

    /**
     * 加载默认地址
     */
    private void loadDefault() {
        // Requests the user's first saved address. On success with state "1" and a non-empty list,
        // entry 0 is applied through showSelectAddress. A failure only runs the base callback.
        APIClient client=new APIClient(this, new CallbackForRequest(){

            @Override
            public void requestSuccess(JSONObject resp) throws JSONException {
                super.requestSuccess(resp);
                dismissLoading();
                // Any state other than "1" is ignored without a message.
                if ("1".equals(resp.getString("state"))) {//获取成功
                    try {
                        JSONObject json = resp.getJSONObject("data");
                        String data = json.getString("list");
                        // fastjson parseArray turns the "list" string into AddressInfoBean
                        // objects.
                        List<AddressInfoBean> list = JSON.parseArray(data, AddressInfoBean.class);
                        if (list!=null&&list.size()>0){
                            AddressInfoBean addressInfoBean=list.get(0);
                            showSelectAddress(addressInfoBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailure(int errorCode, JSONObject resp) {// 获取失败
                super.requestFailure(errorCode, resp);
            }

        });
        client.getMyaddressfirst();

    }

    private void loadAreas() {
        // Parses up to four arrays from data ("area", "secondlevel", "riqi", "time"). Each key is
        // optional, so a missing key leaves its list empty and its selection unset.
        APIClient client=new APIClient(this, new CallbackForRequest(){

            @Override
            public void requestSuccess(JSONObject resp) throws JSONException {
                super.requestSuccess(resp);
                dismissLoading();
                try {
                    if ("1".equals(resp.getString("state"))) {//获取成功
                        JSONObject json = resp.getJSONObject("data");
                        if (json.has("area")){
                            String areaStr = json.getString("area");
                            List<AreaBean> list = JSON.parseArray(areaStr, AreaBean.class);
                            if (list != null&&list.size()>0) {
                                // The first area becomes the default currentArea, which initArea
                                // then uses to pick the second level.
                                currentArea=list.get(0);
                            }
                            areaBeans.addAll(list);
                        }
                        if (json.has("secondlevel")){
                            String areaStr2 = json.getString("secondlevel");
                            List<AreaBean> list2 = JSON.parseArray(areaStr2, AreaBean.class);
                            if (list2 != null) {
                                secondlevel.addAll(list2);
                            }
                        }

                        if (json.has("riqi")){
                            String riqi = json.getString("riqi");
                            List<ValueBean> listriqi = JSON.parseArray(riqi, ValueBean.class);
                            // Preselects the first date and shows its value, so a user who never
                            // opens the picker still passes onConfirm's date check.
                            if (listriqi != null&&listriqi.size()>0) {
                                riqilist.addAll(listriqi);
                                currentDate =riqilist.get(0);
                                date.setText(currentDate.getValue());
                            }
                        }
                        if(json.has("time")){
                            String timeStr = json.getString("time");
                            List<ValueBean> listtime = JSON.parseArray(timeStr, ValueBean.class);
                            if (listtime != null&&listtime.size()>0) {
                                currentTime =listtime.get(0);
                                time.setText(currentTime.getValue());
                                timelist.addAll(listtime);
                            }
                        }


                        // initArea applies the default area. showSelectAddress then re-applies a
                        // default address that arrived before these lists, now that its ids can be
                        // resolved. If currentAddress is still null, the call does nothing.
                        initArea();
                        showSelectAddress(currentAddress);

                        }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(int errorCode, JSONObject resp) {// 获取失败
                super.requestFailure(errorCode, resp);
                // A failed list request shows a toast. The area and date lists stay empty, and the
                // pickers open with nothing to choose.
                showToast("加载失败");

            }

        });
        client.getAreas();

    }

    /**
     * Rebuilds childAreaBeans from secondlevel, keeping entries whose parent id equals
     * currentArea's id. It then preselects the first of them, or none when there are none. The
     * same list object is reused, so an adapter built on it sees the refilled contents.
     */
    private void initArea(){
        // Does nothing while currentArea is null, so area1 and area2 keep their current text.
        if (currentArea!=null){
            area1.setText(currentArea.getAreaname());
            // Clearing the list and the selection first keeps a child of the previously chosen
            // area from staying selected, and leaves area2 blank when the new area has no
            // children.
            childAreaBeans.clear();
            currentChildArea=null;
            area2.setText("");
            for (int i = 0; i < secondlevel.size(); i++) {

                AreaBean bean= secondlevel.get(i);
                // Example: currentArea id "5" and secondlevel parents "5", "7", "5" give two
                // children; the first of them is preselected and shown in area2.
                if (bean.getParendid().equals(currentArea.getAreaid())){
                    childAreaBeans.add(bean);
                }
            }
            if (childAreaBeans.size()>0) {
                currentChildArea = childAreaBeans.get(0);
                area2.setText(currentChildArea.getAreaname());
            }
        }
    }


    /**
     * Sends the services extra to reqZhengzhuang. A failure shows the response message, or a
     * default text when that message is empty. Success only runs the base callback.
     */
    private void initZhengzhuang(){
        APIClient apiClient=new APIClient(this,new CallbackForRequest(){
            @Override
            public void requestFailure(int errorCode, JSONObject resp) {
                super.requestFailure(errorCode, resp);
                dismissLoading();
                try {
                    String msg = resp.getString("message");
                    msg = TextUtils.isEmpty(msg) ? "获取信息失败" : msg;
                    // With state 1 the response is logged, and a toast is shown only when it has
                    // no data key; any other state shows the toast.
                    if(resp.getInt("state")==1){
                        Log.e("info",resp.toString());
                        if (!resp.has("data")){
                            showToast(msg);
                        }
                    }else{
                        showToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestSuccess(JSONObject resp) throws JSONException {
                super.requestSuccess(resp);
            }
        });
        apiClient.reqZhengzhuang(services);
    }



    @Override
    public void onClick(View v) {
        // Routes each registered view to its action; clicks from other ids are ignored.
        switch (v.getId()){
            case R.id.confirm:
                onConfirm();
                break;

            case R.id.area1:
                showAreas();
                break;

            case R.id.area2:
                showChildAreas();
                break;
            case R.id.select_other:
                selectOther();
                break;
            case R.id.date:
                showDate();
                break;
            case R.id.time:
                showTime();
                break;

        }
    }

    /**
     * Opens AddressMangerActivity in selection mode with request code 101, which onActivityResult
     * matches on the way back.
     */
    private void selectOther() {
        Intent intent=new Intent(this,AddressMangerActivity.class);
        intent.putExtra("is_select",true);
        intent.putExtra("id","");
        startActivityForResult(intent,101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK for request 101 with non-null data. The chosen address arrives as
        // the serializable AddressInfoBean extra.
        if (resultCode==RESULT_OK){
            if (requestCode==101){
                if (data!=null){
                    AddressInfoBean info= (AddressInfoBean) data.getSerializableExtra("AddressInfoBean");
                    showSelectAddress(info);
                }

            }
        }
    }

    /**
     * Applies an address to the form. It stores the bean as currentAddress, finds the matching
     * first-level area, and lets initArea rebuild the children and preselect the first. It then
     * overrides that pick with the entry whose id equals address_id, searched across all of
     * secondlevel. Example: area_id 5 and address_id 12 select area "5", then the second-level
     * area "12". When an id matches nothing, the area or child chosen so far stays.
     */
    private void showSelectAddress(AddressInfoBean bean){
        if (bean!=null){
            currentAddress=bean;
            for (int i = 0; i < areaBeans.size(); i++) {

                // The +"" turns the id into a String so it can be compared with getAreaid by
                // equals.
                if (areaBeans.get(i).getAreaid().equals(bean.getArea_id()+"")){
                    currentArea=areaBeans.get(i);
                    break;
                }
            }
            initArea();
            for (int i = 0; i < secondlevel.size(); i++) {
                if (secondlevel.get(i).getAreaid().equals(bean.getAddress_id()+"")){
                    currentChildArea=secondlevel.get(i);
                    break;
                }
            }
            // Rewrites the labels because initArea may have shown the first child instead of the
            // one matched by address_id.
            if (currentArea!=null){
                area1.setText(currentArea.getAreaname());
            }
            if (currentChildArea!=null){
                area2.setText(currentChildArea.getAreaname());
            }
            areadetail.setText(bean.getAddress_detail());
        }
    }

    /**
     * Drops a list of riqilist under the date view; picking an entry closes the popup, stores it
     * as currentDate and shows its value.
     */
    private void showDate(){
        showDateOrtimePopup(date,riqilist,new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dateOrtimePopupWindow.dismiss();
                currentDate=riqilist.get(position);
                date.setText(currentDate.getValue());
            }
        });
    }

    /**
     * Same as showDate, but for timelist, currentTime and the time view.
     */
    private void showTime(){
        showDateOrtimePopup(time,timelist,new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dateOrtimePopupWindow.dismiss();
                currentTime =timelist.get(position);
                time.setText(currentTime.getValue());
            }
        });
    }

    /**
     * Shows the first-level areas under area1 and, on a pick, resets the second level through
     * initArea, as showAreas does.
     */
    private void showZhengzhuang(){
        showPopup(area1,areaBeans,new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                currentArea=areaBeans.get(position);
                initArea();

            }
        });
    }

    /**
     * Builds a new ListView and PopupWindow on every call, as wide as the anchor view and as tall
     * as its content. The background drawable together with outside-touchable lets a touch outside
     * close the popup.
     */
    private void showDateOrtimePopup(View mView,List<ValueBean> datas, AdapterView.OnItemClickListener onItemClickListener) {
        ListView lv = new ListView(this);
        dateOrtimePopupWindow = new PopupWindow(lv, mView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        lv.setAdapter(new MyDateOrTimeAdapter(this, datas));
        lv.setBackgroundColor(Color.WHITE);
        lv.setOnItemClickListener(onItemClickListener);
        dateOrtimePopupWindow.setBackgroundDrawable(new ColorDrawable());
        dateOrtimePopupWindow.setOutsideTouchable(true);
        dateOrtimePopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        dateOrtimePopupWindow.update();
        dateOrtimePopupWindow.setTouchable(true);
        dateOrtimePopupWindow.setFocusable(true);
        dateOrtimePopupWindow.showAsDropDown(mView);

    }

    /**
     * Checks the fields in a fixed order (name, then area, child area and address detail, then
     * phone, then date and time) and stops at the first gap with a toast. Example: a filled name
     * with an empty address detail shows only the address toast, and the phone is not checked.
     */
    private void onConfirm(){
        SubmitOrderInfoBean submitOrderInfoBean=new SubmitOrderInfoBean();
        String nameStr=name.getText().toString().trim();
        if (TextUtils.isEmpty(nameStr)){
           showToast("请填写名字");
        }else {
            submitOrderInfoBean.setName(nameStr);
            submitOrderInfoBean.setGender(sex);
            String addressDetail=areadetail.getText().toString().trim();
            if (currentArea!=null&&currentChildArea!=null&&!TextUtils.isEmpty(addressDetail)){
                submitOrderInfoBean.setArea_id(currentArea.getAreaid());
                submitOrderInfoBean.setAreaStr(currentArea.getAreaname());
                submitOrderInfoBean.setAddress_id(currentChildArea.getAreaid());
                submitOrderInfoBean.setAddressStr(currentChildArea.getAreaname());
                submitOrderInfoBean.setAddress(addressDetail);
                String phoneStr=phone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneStr)){
                    showToast("请填写电话");
                }else {
                    submitOrderInfoBean.setOrder_tel(phoneStr);
                    if (currentDate !=null&& currentTime !=null){
                        submitOrderInfoBean.setSub_date(currentDate.getId());
                        submitOrderInfoBean.setSub_dateStr(currentDate.getValue());
                        submitOrderInfoBean.setSub_time(currentTime.getId());
                        submitOrderInfoBean.setSub_timeStr(currentTime.getValue());
                        submitOrderInfoBean.setRemark(remark.getText().toString().trim());
                        submitOrderInfoBean.setMenuid(menuid);
                        submitOrderInfoBean.setServices(services);
                        submitOrderInfoBean.setServicenames(servicenames);
                        submitOrderInfoBean.setPrice(price);
                        submitOrderInfoBean.setIs_time(type);
                        Bundle bundle=new Bundle();
                        // For menuid "23" the bean gets a fixed doctor id "0" and a fixed doctor
                        // name and goes straight to payment as an intent extra. Any other menuid
                        // sends it in a Bundle to AppointDoctorActivity2.
                        if (menuid.equals("23")){
                            submitOrderInfoBean.setDoctor_id("0");
                            submitOrderInfoBean.setDoctor_name("示例医馆");
                            Intent intent=new Intent(this,OrderPaymentActivity.class);
                            intent.putExtra("SubmitOrderInfoBean",submitOrderInfoBean);
                            startActivity(intent);

                        }else {
                            bundle.putSerializable("SubmitOrderInfoBean",submitOrderInfoBean);
                            startActivity(AppointDoctorActivity2.class,bundle);
                        }
                    }else {
                        showToast("请填写日期");
                    }
                }
            }else{
                showToast("请填写地址信息");
            }
        }

    }


    /**
     * Lets the user pick a first-level area; initArea then swaps area2 to the first child of the
     * new area.
     */
    private void showAreas(){
       showPopup(area1,areaBeans,new AdapterView.OnItemClickListener(){
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               popupWindow.dismiss();
               currentArea=areaBeans.get(position);
               initArea();

           }
       });
    }


    /**
     * Lists only the children of the current area; when there are none, the popup opens empty.
     */
    private void showChildAreas(){
        showPopup(area2,childAreaBeans,new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                currentChildArea=childAreaBeans.get(position);
                area2.setText(currentChildArea.getAreaname());
            }
        });
    }
    /**
     * Same construction as showDateOrtimePopup, but it fills the shared popupWindow with AreaBean
     * names through MyAdapter.
     */
    private void showPopup(View mBtn,List<AreaBean> datas, AdapterView.OnItemClickListener onItemClickListener) {
        ListView lv = new ListView(this);
        popupWindow = new PopupWindow(lv, mBtn.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        lv.setAdapter(new MyAdapter(this, datas));
        lv.setBackgroundColor(Color.WHITE);
        lv.setOnItemClickListener(onItemClickListener);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(mBtn);

    }

    /**
     * Same construction as showPopup, but for ZhengZhuangBean entries, shown by name through
     * MyZZAdapter.
     */
    private void showPopupZhengzhuang(View mBtn,List<ZhengZhuangBean> datas, AdapterView.OnItemClickListener onItemClickListener) {
        ListView lv = new ListView(this);
        popupWindow = new PopupWindow(lv, mBtn.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        lv.setAdapter(new MyZZAdapter(this, datas));
        lv.setBackgroundColor(Color.WHITE);
        lv.setOnItemClickListener(onItemClickListener);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(mBtn);

    }

    /**
     * 城市列表adater
     */
    private class MyAdapter extends BaseAdapter {

        private Context context;
        private List<AreaBean> objects;

        /**
         * Keeps the caller's list by reference, so getCount reflects later changes such as
         * initArea refilling childAreaBeans.
         */
        public MyAdapter(Context context, List<AreaBean> objects) {
            this.context = context;
            this.objects = objects;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        /**
         * getItem and getItemId carry no data; the click listeners read the activity's lists by
         * position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates item_area only when no recycled view is offered and caches its TextView in
            // the tag, so reused rows skip findViewById.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_area, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(objects.get(position).getAreaname());
            return convertView;
        }

    }

    /**
     * Same row handling as MyAdapter, showing each ZhengZhuangBean's getName in the item_area
     * layout.
     */
    private class MyZZAdapter extends BaseAdapter {

        private Context context;
        private List<ZhengZhuangBean> objects;

        public MyZZAdapter(Context context, List<ZhengZhuangBean> objects) {
            this.context = context;
            this.objects = objects;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_area, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(objects.get(position).getName());
            return convertView;
        }

    }


    /**
     * Same row handling as MyAdapter, showing each ValueBean's getValue; used for both the date
     * and the time lists.
     */
    private class MyDateOrTimeAdapter extends BaseAdapter {

        private Context context;
        private List<ValueBean> objects;

        public MyDateOrTimeAdapter(Context context, List<ValueBean> objects) {
            this.context = context;
            this.objects = objects;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_area, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(objects.get(position).getValue());
            return convertView;
        }

    }
    /**
     * Shared by all three adapters. Being static, it holds no reference to the activity.
     */
    private static class ViewHolder {
        TextView tv;
    }
}
