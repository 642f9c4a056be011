/*
 * Lets the user pick an area, a district within it, and a typed detail address, then returns them
 * to the caller. loadAreas fetches every area and every second-level entry in one request, keeps
 * them in areaBeans and secondlevel, and selects the first area. initArea filters secondlevel by
 * parent id into childAreaBeans and selects the first match. The two rows open dropdown popups
 * over these lists. Confirming checks for a district and detail text, then returns result code 110
 * with the joined address and both ids and names.
 */
package com.braravik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.braravik.base.BaseActivity;
import com.braravik.bean.AreaBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.view.DDButton;
import com.braravik.view.DDEditText;
import com.braravik.view.DDTextView;
import com.braravik.view.SoftKeyBoardListenerLinearLayout;
import com.braravik.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Choice_Address_Activity extends BaseActivity implements View.OnClickListener {
    private LinearLayout linearLayout1, linearLayout2;
    private SoftKeyBoardListenerLinearLayout softKeyBoardListenerLinearLayout;
    private DDTextView area1;
    private DDTextView area2;
    private DDEditText edt_detils;
    private DDButton btn_confirm;
    private Button mBtnConfirm;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private WheelView mViewProvince;

    /**
     * secondlevel holds every district from the server, unfiltered. childAreaBeans holds only the
     * districts whose parent id equals the current area's id, and initArea rebuilds it. areaBeans
     * keeps areas in server order, and popup positions index straight into these lists.
     */
    private List<AreaBean> secondlevel = new ArrayList<>();
    private List<AreaBean> childAreaBeans = new ArrayList<>();
    private List<AreaBean> areaBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice__address_);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        softKeyBoardListenerLinearLayout = (SoftKeyBoardListenerLinearLayout) findViewById(R.id.softKeyBoardListenerLinearLayout);
        area2 = (DDTextView) findViewById(R.id.area2);
        area1 = (DDTextView) findViewById(R.id.area1);
        linearLayout1.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);
        edt_detils = (DDEditText) findViewById(R.id.edt_detils);
        btn_confirm = (DDButton) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        loadAreas();
    }

    /**
     * Holds the most recently shown popup, because the item listeners dismiss through this field
     * rather than through a local reference.
     */
    private PopupWindow popupWindow;
    /**
     * Set to the first area when loading, then replaced by popup picks. Confirming needs a
     * district, and a district is only set together with its area.
     */
    private AreaBean currentArea = null;
    /**
     * initArea clears this before it refilters, so a district never survives a change of area.
     */
    private AreaBean currentChildArea = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout1:
                showAreas();
                break;
            case R.id.linearLayout2://district
                showChildAreas();
                break;
            case R.id.btn_confirm:
                if (currentChildArea == null) {
                    showToast("请选择街道");
                } else if (edt_detils.getText().toString().equals("")) {
                    showToast("请填写详细地址");
                } else {
                    Intent i = new Intent();
                    // The labels and the detail text are joined with no separator; area "A",
                    // district "B" and detail "C" give "ABC".
                    i.putExtra("str_address", area1.getText().toString() +
                            area2.getText().toString() +
                            edt_detils.getText().toString());
                    i.putExtra("area1", currentArea.getAreaid());
                    i.putExtra("area1name", currentArea.getAreaname());
                    i.putExtra("area2", currentChildArea.getAreaid());
                    i.putExtra("area2name", currentChildArea.getAreaname());
                    // The caller has to check for result code 110; leaving by back returns no
                    // intent.
                    setResult(110, i);
                    finish();
                }
                break;
        }
    }

    private void loadAreas() {
        APIClient client = new APIClient(this, new CallbackForRequest() {
            @Override
            public void requestSuccess(JSONObject json) throws JSONException {
                super.requestSuccess(json);
                try {
                    // Only state "1" is handled, and the data object's "area" and "secondlevel"
                    // keys are each optional.
                    if ("1".equals(json.getString("state"))) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        //加载地区
                        if (jsonObject.has("area")) {
                            List<AreaBean> areas = JSON.parseArray(jsonObject.getString("area"), AreaBean.class);
                            if (areas != null && areas.size() > 0)
                                currentArea = areas.get(0);
                            if (areas != null)
                                areaBeans.addAll(areas);
                        }
                        //加载区域
                        if (jsonObject.has("secondlevel")) {
                            List<AreaBean> secondlevels = JSON.parseArray(jsonObject.getString("secondlevel"), AreaBean.class);
                            if (secondlevels != null)
                                secondlevel.addAll(secondlevels);
                        }
                        // This runs even when no area arrived; currentArea then stays null,
                        // initArea does nothing, and both labels stay empty.
                        initArea();
                    } else {
                        showToast(json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(int errorcode, JSONObject json) {
                super.requestFailure(errorcode, json);
                showToast("加载失败");
            }
        });
        client.getAreas();
    }

    //获取父级地区的子地区
    private void initArea() {
        // Rebuilds the district list for currentArea and selects its first district. If the area
        // has no districts, none is selected.
        if (currentArea != null) {
            area1.setText(currentArea.getAreaname());
            childAreaBeans.clear();
            currentChildArea = null;
            area2.setText("");
            for (int i = 0; i < secondlevel.size(); i++) {
                AreaBean bean = secondlevel.get(i);
                // A district joins the list when its parent id equals the area id by equals(), and
                // it keeps its order from secondlevel.
                if (bean.getParendid().equals(currentArea.getAreaid())) {
                    childAreaBeans.add(bean);
                }
            }
            if (childAreaBeans.size() > 0) {
                currentChildArea = childAreaBeans.get(0);
                area2.setText(currentChildArea.getAreaname());
            }
        }
    }

    private void showAreas() {
        showPopup(linearLayout1, areaBeans, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Picking any area, even the one already chosen, makes initArea reset the district
                // to that area's first entry.
                popupWindow.dismiss();

                currentArea = areaBeans.get(position);
                initArea();
            }
        });
    }

    private PopupWindow mPopupArea;

    /**
     * The popup matches the anchor row's width and wraps the list's height. The true flag makes it
     * focusable, so an outside tap or back closes it.
     */
    private void showPopup(View view, List<AreaBean> datas, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(this);
        popupWindow = new PopupWindow(listView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView.setAdapter(new MyAdapter(this, datas));
        listView.setBackgroundColor(Color.WHITE);
        listView
                .setOnItemClickListener(listener);
        // sets a transparent Background, so that you can close on clicking out side
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        // animation for opening and dismissing the popup
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(view);
    }

    private void showChildAreas() {
        showPopup(linearLayout2, childAreaBeans, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                popupWindow.dismiss();
                // The position indexes childAreaBeans directly, because the popup's adapter was
                // built on that same list object.
                currentChildArea = childAreaBeans.get(position);
                area2.setText(currentChildArea.getAreaname());
            }
        });
    }

    private static class ViewHolder {
        TextView tv;
    }

    private class MyAdapter extends BaseAdapter {
        private Context context;
        private List<AreaBean> objects;

        public MyAdapter(Context context, List<AreaBean> objects) {
            this.context = context;
            this.objects = objects;

        }

        @Override
        public int getCount() {
            // getItem returns null and getItemId returns 0, so the selection handlers index the
            // backing list by position instead.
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
            // Recycled rows keep their ViewHolder in the tag, so findViewById runs only once for
            // each inflated row.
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
}
