/*
 * Builds a booking form in which the user picks an address from another screen, a date and time
 * slot from a pop-up grid dialog, and any number of tags from a list laid out three per row, then
 * submits. initData starts two requests that fill the shared lists: loadAreas fills the date and
 * time slot lists and preselects the first of each, and lodaZhengzhuang fills the tag list.
 * Selection lives in fields that the adapters read on every redraw, so each change is followed by
 * notifyDataSetChanged. onConfirm checks the address, name, phone and slot in that order, then
 * packs everything into a SubmitOrderInfoBean and opens either the payment screen or the doctor
 * screen.
 */
package com.braravik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.braravik.bean.AddressInfoBean;
import com.braravik.bean.ServiceBean;
import com.braravik.bean.SubmitOrderInfoBean;
import com.braravik.bean.ValueBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.utils.AppSetting;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so a single onClick routes the header rows, the submit text
 * and every tag cell, which the list adapter registers with this activity.
 */
public class NewSub_Message_Activity extends BaseAutoFinishActivity implements View.OnClickListener {
    private LinearLayout bottomll;
    private TextView servicedoctor;
    private TextView serviceprice;
    private TextView servicename;
    private TextView title_tv;
    private TextView sub_tv;
    private ListView listview;
    private View title_ll;
    private View time_ll;

    /**
     * Every tag loaded from the server, in response order; the list adapter shows index i in row i
     * / 3 and column i % 3.
     */
    private List<ServiceBean> sbList = new ArrayList<>();
    /**
     * Tags the user has toggled on, in the order they were tapped; that order becomes the order of
     * the remark string in onConfirm.
     */
    private List<ServiceBean> sbListSelected = new ArrayList<>();

    private String services;
    private String servicenames;
    private String price;
    private String menuid;
    private String type;
    /**
     * The address returned from AddressMangerActivity; it stays null until one is picked, and
     * onConfirm refuses to continue while it is null.
     */
    AddressInfoBean bean;

    /**
     * Date and time slots from loadAreas; dateSelect and timeSelect always point at elements of
     * these lists, because the adapters highlight by reference identity.
     */
    private List<ValueBean> riqilist = new ArrayList<>();
    private List<ValueBean> timelist = new ArrayList<>();
    private TextView time_tv2;
    private ValueBean dateSelect;
    private ValueBean timeSelect;
    /**
     * Created on the first tap of the time row and reused afterwards, so its grids and listeners
     * are set up only once.
     */
    private Dialog dialog;
    private GridView dateGv;
    private GridView timeGv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_sub_message_new);
        bottomll = (LinearLayout) findViewById(R.id.bottom_ll);
        servicedoctor = (TextView) findViewById(R.id.service_doctor);
        servicedoctor.setOnClickListener(this);
        serviceprice = (TextView) findViewById(R.id.service_price);
        servicename = (TextView) findViewById(R.id.service_name);
        listview = (ListView) findViewById(R.id.listview);
        View headView = View.inflate(this, R.layout.head_news_sub_message_new, null);
        title_tv = (TextView) headView.findViewById(R.id.title_tv);
        sub_tv = (TextView) headView.findViewById(R.id.sub_tv);
        time_tv2 = (TextView) headView.findViewById(R.id.time_tv2);
        title_ll = headView.findViewById(R.id.title_ll);
        time_ll = headView.findViewById(R.id.time_ll);
        title_ll.setOnClickListener(this);
        time_ll.setOnClickListener(this);

        // The header holds the address and time rows and scrolls with the tag rows. It is added
        // before setAdapter, which older Android versions require for header views.
        listview.addHeaderView(headView);
        listview.setAdapter(adapter);
        initData();
    }

    private void initData() {
        // All five extras come from the launching screen; menuid is also sent as the tag request
        // parameter and decides the next screen in onConfirm.
        menuid = getIntent().getStringExtra("menuid");
        services = getIntent().getStringExtra("services");
        servicenames = getIntent().getStringExtra("servicenames");
        price = getIntent().getStringExtra("price");
        type = getIntent().getStringExtra("is_time");
        servicename.setText(servicenames);
        AppSetting.getInstance().getUserInfo();
        serviceprice.setText(price + "元");

        // Only is_time "2" shows the time row. With it hidden, nothing can open the dialog, and
        // the slot preselected by loadAreas is what onConfirm submits.
        if (type.equals("2")) {
            time_ll.setVisibility(View.VISIBLE);
        } else {
            time_ll.setVisibility(View.GONE);
        }
        loadAreas();
        lodaZhengzhuang();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 110 must match the check in onActivityResult, otherwise the chosen
            // address is ignored.
            case R.id.title_ll:
                Intent intent = new Intent(this, AddressMangerActivity.class);
                intent.putExtra("is_select", true);
                startActivityForResult(intent, 110);
                break;

            case R.id.service_doctor:
                onConfirm();
                break;
            case R.id.time_ll:
                onDateSelected();
                break;
            // The three cells of a tag row share these ids; onSelected finds which tag was tapped
            // from the index the adapter stored in the view's tag.
            case R.id.tv1:
            case R.id.tv2:
            case R.id.tv3:
                onSelected(v);
                break;
        }
    }

    private void loadAreas() {
        // Handles only state "1". Any other state or a failure leaves both slot lists empty and
        // both selections null, so onConfirm will stop at the date prompt.
        APIClient client = new APIClient(this, new CallbackForRequest() {
            @Override
            public void requestSuccess(JSONObject json) throws JSONException {
                super.requestSuccess(json);
                try {
                    if ("1".equals(json.getString("state"))) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        if (jsonObject.has("riqi")) {
                            List<ValueBean> riqi = JSON.parseArray(jsonObject.getString("riqi"), ValueBean.class);
                            if (riqi != null && riqi.size() > 0) {
                                // The first entry is preselected, and the same instance is added
                                // to riqilist, so the identity check in dateAdapter highlights it.
                                dateSelect = riqi.get(0);
                                riqilist.addAll(riqi);
                                // The dialog and its grid may not exist yet; the adapter is
                                // created with the activity, so this call is harmless, and the
                                // grid reads the filled list once it is attached.
                                dateAdapter.notifyDataSetChanged();
                            }
                        }

                        if (jsonObject.has("time")) {
                            List<ValueBean> timeTemp = JSON.parseArray(jsonObject.getString("time"), ValueBean.class);
                            if (timeTemp != null && timeTemp.size() > 0) {
                                timeSelect = timeTemp.get(0);
                                timelist.addAll(timeTemp);
                                timeAdapter.notifyDataSetChanged();
                            }
                        }

                        // The summary is "date time". With a date but no time slot, it keeps a
                        // trailing space.
                        StringBuilder sb = new StringBuilder();
                        if (dateSelect != null) {
                            sb.append(dateSelect.getValue() + " ");
                        }
                        if (timeSelect != null) {
                            sb.append(timeSelect.getValue());
                        }
                        time_tv2.setText(sb.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(int errorcode, JSONObject json) {
                super.requestFailure(errorcode, json);
            }
        });
        client.getAreas();
    }


    private void onDateSelected() {
        // Selection takes effect as soon as a cell is tapped. The cancel views only hide the
        // dialog, and the choice made so far is kept.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.Transparent);
            // MATCH_PARENT both ways, so the transparent dialog window fills the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(R.layout.dialog_date_selected);
            dialog.findViewById(R.id.cancel_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringBuilder sb = new StringBuilder();
                    if (dateSelect != null) {
                        sb.append(dateSelect.getValue() + " ");
                    }
                    if (timeSelect != null) {
                        sb.append(timeSelect.getValue());
                    }
                    time_tv2.setText(sb.toString());
                    dialog.dismiss();
                }
            });

            dateGv = (GridView) dialog.findViewById(R.id.date_gv);

            dateGv.setAdapter(dateAdapter);
            dateGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reference comparison: tapping the cell that is already selected skips the
                    // redraw.
                    if (dateSelect != riqilist.get(position)) {
                        dateSelect = riqilist.get(position);
                        dateAdapter.notifyDataSetChanged();

                        StringBuilder sb = new StringBuilder();
                        if (dateSelect != null) {
                            sb.append(dateSelect.getValue() + " ");
                        }
                        if (timeSelect != null) {
                            sb.append(timeSelect.getValue());
                        }
                        time_tv2.setText(sb.toString());
                    }
                }
            });

            timeGv = (GridView) dialog.findViewById(R.id.time_gv);

            timeGv.setAdapter(timeAdapter);
            timeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (timeSelect != timelist.get(position)) {
                        timeSelect = timelist.get(position);
                        timeAdapter.notifyDataSetChanged();

                        StringBuilder sb = new StringBuilder();
                        if (dateSelect != null) {
                            sb.append(dateSelect.getValue() + " ");
                        }
                        if (timeSelect != null) {
                            sb.append(timeSelect.getValue());
                        }
                        time_tv2.setText(sb.toString());
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Shows the tags three per row. getCount rounds up, so 7 tags make (7 + 2) / 3 = 3 rows. Row 2
     * then covers indexes 6, 7 and 8: tv1 shows tag 6, and tv2 and tv3 are hidden.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Because of rounding up, each row has at least one tag, which is why tv1 is filled
            // without a bounds check.
            return (sbList.size() + 2) / 3;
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
            ViewHolder2 holder;
            if (convertView == null) {
                convertView = View.inflate(NewSub_Message_Activity.this, R.layout.item_bingzheng, null);
                holder = new ViewHolder2();
                holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
                holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
                holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            int index1 = position * 3;
            ServiceBean sb1 = sbList.get(index1);
            holder.tv1.setText(sb1.getName());
            // Whether a cell is selected depends on membership in sbListSelected through contains,
            // which uses ServiceBean.equals.
            holder.tv1.setSelected(sbListSelected.contains(sb1));
            // The absolute index stored here is what onSelected reads back, so recycled cells must
            // have it rewritten on every bind.
            holder.tv1.setTag(index1);
            holder.tv1.setOnClickListener(NewSub_Message_Activity.this);

            int index2 = position * 3 + 1;
            if (index2 < sbList.size()) {
                ServiceBean sb2 = sbList.get(index2);
                holder.tv2.setVisibility(View.VISIBLE);
                holder.tv2.setTag(index2);
                holder.tv2.setOnClickListener(NewSub_Message_Activity.this);
                holder.tv2.setText(sb2.getName());
                holder.tv2.setSelected(sbListSelected.contains(sb2));
            } else {
                // INVISIBLE rather than GONE keeps the remaining cells in their column positions
                // on a short last row.
                holder.tv2.setVisibility(View.INVISIBLE);
            }
            int index3 = position * 3 + 2;
            if (index3 < sbList.size()) {
                ServiceBean sb3 = sbList.get(index3);
                holder.tv3.setVisibility(View.VISIBLE);
                holder.tv3.setText(sb3.getName());
                holder.tv3.setTag(index3);
                holder.tv3.setOnClickListener(NewSub_Message_Activity.this);
                holder.tv3.setSelected(sbListSelected.contains(sb3));
            } else {
                holder.tv3.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    };

    /**
     * Each cell shows the raw date string and a label below it: today, tomorrow or a weekday name
     * from getWeek.
     */
    private BaseAdapter dateAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return riqilist.size();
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
            DateViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(NewSub_Message_Activity.this, R.layout.item_date_select, null);
                holder = new DateViewHolder();
                holder.date1 = (TextView) convertView.findViewById(R.id.date1);
                holder.date2 = (TextView) convertView.findViewById(R.id.date2);
                convertView.setTag(holder);
            } else {
                holder = (DateViewHolder) convertView.getTag();
            }
            ValueBean vb = riqilist.get(position);
            // Identity check; the cell is highlighted only when dateSelect is this exact list
            // element.
            holder.date1.setSelected(dateSelect == vb);
            holder.date2.setSelected(dateSelect == vb);
            holder.date1.setText(vb.getValue());

            try {
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH counts from 0, hence the month + 1 below when comparing with the
                // month parsed from the string.
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DATE);

                // Expects a "yyyy-MM-dd" value, so part 1 is the month and part 2 the day. A
                // non-numeric part is caught, and the label is left as set in the recycled view.
                String[] strs = vb.getValue().split("-");
                int m = Integer.valueOf(strs[1]);
                int d = Integer.valueOf(strs[2]);

                // Only month and day are compared. A date in another month, including the first
                // day of next month, takes the weekday branch.
                if (month + 1 == m) {
                    if (day == d) {
                        holder.date2.setText("今天");
                    } else if (day + 1 == d) {
                        holder.date2.setText("明天");
                    } else {
                        calendar.set(Calendar.MONTH, m - 1);
                        calendar.set(Calendar.DATE, d);
                        holder.date2.setText(getWeek(vb.getValue()));
                    }
                } else {
                    calendar.set(Calendar.MONTH, m - 1);
                    calendar.set(Calendar.DATE, d);
                    holder.date2.setText(getWeek(vb.getValue()));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    };

    /**
     * Single-column cells for time slots, highlighted when the element is the same instance as
     * timeSelect.
     */
    private BaseAdapter timeAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return timelist.size();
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
            TimeViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(NewSub_Message_Activity.this, R.layout.item_time_select, null);
                holder = new TimeViewHolder();
                holder.time = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (TimeViewHolder) convertView.getTag();
            }
            ValueBean vb = timelist.get(position);
            holder.time.setSelected(vb == timeSelect);
            holder.time.setText(vb.getValue());
            return convertView;
        }
    };

    static class DateViewHolder {
        TextView date1;
        TextView date2;
    }

    static class TimeViewHolder {
        TextView time;
    }

    static class ViewHolder2 {
        TextView tv1;
        TextView tv2;
        TextView tv3;
    }

    /**
     * Parses a "yyyy-MM-dd" string and maps Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to
     * 7 for Saturday, to the array by subtracting 1. A Monday gives 2 - 1 = 1, so "星期一". If
     * parsing fails, date keeps the current time, and today's weekday is returned.
     */
    private String getWeek(String dateStr) {
        String[] dayNames = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        try {
            date = sdfInput.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        return dayNames[dayOfWeek];
    }

    private void onSelected(View v) {
        // The tag holds the absolute index set in the list adapter's getView, not the row
        // position.
        int index = (int) v.getTag();
        ServiceBean sb = sbList.get(index);
        // Toggles the tag: a second tap removes it. The whole list is then redrawn so the cell's
        // selected state follows.
        if (sbListSelected.contains(sb)) {
            sbListSelected.remove(sb);
        } else {
            sbListSelected.add(sb);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * On state "1", reads data.detail as an array of objects with id and keyword and appends one
     * ServiceBean each, with the keyword used as the tag name.
     */
    private void lodaZhengzhuang() {
        APIClient client = new APIClient(this, new CallbackForRequest() {
            @Override
            public void requestFailure(int errorcode, JSONObject json) {
                super.requestFailure(errorcode, json);
            }

            @Override
            public void requestSuccess(JSONObject json) throws JSONException {
                super.requestSuccess(json);
                if (json.getString("state").equals("1")) {
                    JSONArray jsonArray = json.getJSONObject("data").getJSONArray("detail");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jb = jsonArray.getJSONObject(i);
                        ServiceBean serviceBean = new ServiceBean();
                        serviceBean.setId(jb.getString("id"));
                        serviceBean.setName(jb.getString("keyword"));
                        sbList.add(serviceBean);
                    }
                    // With no tags, the list keeps showing only its header.
                    if (sbList.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        client.reqZhengzhuang(menuid);
    }

    private void onConfirm() {

        // Validation stops at the first problem with a toast, in this order: address, name, phone,
        // date and time slot.
        SubmitOrderInfoBean submitOrderInfoBean = new SubmitOrderInfoBean();
        if (bean == null) {
            showToast("请选择地址信息");
            return;
        }

        String nameStr = bean.getName();
        if (TextUtils.isEmpty(nameStr)) {
            showToast("请填写名字");
            return;
        }
        submitOrderInfoBean.setName(nameStr);

        // Falls back to 1 when the stored gender is not a number; onActivityResult uses the same
        // default when building the header text.
        int gender = 1;
        try {
            gender = Integer.valueOf(bean.getGender());
        } catch (NumberFormatException e) {
        }
        submitOrderInfoBean.setGender(gender);

        String addressDetail = bean.getAddress_detail();
        submitOrderInfoBean.setAddress(addressDetail);

        String phoneStr = bean.getPhone();
        if (TextUtils.isEmpty(phoneStr)) {
            showToast("请填写电话");
            return;
        }
        submitOrderInfoBean.setOrder_tel(phoneStr);
        // Both slots must be chosen and carry values; the ids go into the order, and the values
        // are kept for display.
        if (dateSelect == null || timeSelect == null
                || dateSelect.getValue() == null || timeSelect.getValue() == null) {
            showToast("请填写日期");
            return;
        }
        submitOrderInfoBean.setArea_id(bean.getArea_id() + "");
        submitOrderInfoBean.setAreaStr(bean.getArea_name());
        submitOrderInfoBean.setSub_date(dateSelect.getId());
        submitOrderInfoBean.setSub_dateStr(dateSelect.getValue());
        submitOrderInfoBean.setSub_time(timeSelect.getId());
        submitOrderInfoBean.setSub_timeStr(timeSelect.getValue());

        //remark拼接
        StringBuilder sb = new StringBuilder();
        // Joins the selected tag names with commas in tap order: tags A then B give "A,B", and
        // none gives an empty remark.
        for (int i = 0; i < sbListSelected.size(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(sbListSelected.get(i).getName());
        }
        submitOrderInfoBean.setRemark(sb.toString());
        submitOrderInfoBean.setMenuid(menuid);
        submitOrderInfoBean.setServices(services);
        submitOrderInfoBean.setServicenames(servicenames);
        submitOrderInfoBean.setPrice(price);
        submitOrderInfoBean.setIs_time(type);
        Bundle bundle = new Bundle();
        // menuid "23" skips doctor selection: a fixed doctor id "0" and name are set, and the
        // order goes straight to OrderPaymentActivity. Other menus pass the same two objects on to
        // AppointDoctorActivity2 in a bundle.
        if (menuid.equals("23")) {
            submitOrderInfoBean.setDoctor_id("0");
            submitOrderInfoBean.setDoctor_name("示例医馆");
            Intent intent = new Intent(this, OrderPaymentActivity.class);
            intent.putExtra("AddressInfoBean", bean);
            intent.putExtra("SubmitOrderInfoBean", submitOrderInfoBean);
            startActivity(intent);
        } else {
            bundle.putSerializable("AddressInfoBean", bean);
            bundle.putSerializable("SubmitOrderInfoBean", submitOrderInfoBean);
            startActivity(AppointDoctorActivity2.class, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the address picker started with request code 110. A cancel leaves the
        // previous address in place.
        if (resultCode == RESULT_OK && requestCode == 110) {
            bean = (AddressInfoBean) data.getSerializableExtra("AddressInfoBean");
            if (bean != null) {
                StringBuilder sb = new StringBuilder();
                // Each non-empty part is followed by spaces as separators, and empty parts are
                // dropped, so a bean without a phone still shows the name and title.
                sb.append(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName() + "   ");
                int gender = 1;
                try {
                    gender = Integer.valueOf(bean.getGender());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Gender 1, or an unparsable value, shows "先生"; any other number shows "女士".
                sb.append(gender == 1 ? "先生  " : "女士  ");
                sb.append(TextUtils.isEmpty(bean.getPhone()) ? "" : bean.getPhone() + "  ");
                title_tv.setText(sb.toString());

                StringBuilder sbb = new StringBuilder();
                // The second header line is area, address name and detail, in that order, with
                // empty parts dropped.
                sbb.append(TextUtils.isEmpty(bean.getArea_name()) ? "" : bean.getArea_name() + "  ");
                sbb.append(TextUtils.isEmpty(bean.getAddress_name()) ? "" : bean.getAddress_name() + "  ");
                sbb.append(TextUtils.isEmpty(bean.getAddress_detail()) ? "" : bean.getAddress_detail() + "  ");
                sub_tv.setText(sbb.toString());
            }
        }
    }
}
