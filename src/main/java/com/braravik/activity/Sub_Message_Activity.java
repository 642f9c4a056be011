/*
 * Collects a booking for a chosen service (name, gender, phone, address, date, time slot and
 * symptom) and hands it on as a SubmitOrderInfoBean. onCreate binds the views, then initData fills
 * the form from intent extras and the stored user profile and starts two asynchronous requests.
 * loadAreas fills the date and time lists and preselects their first entries, while
 * lodaZhengzhuang fills the symptom list and shows its first name. Clicks open dropdown popups
 * over those lists, or the address screen, whose reply lands in onActivityResult. onConfirm
 * validates the fields in order and routes the bean to payment or to doctor choice depending on
 * menuid.
 */
package com.braravik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.braravik.bean.AreaBean;
import com.braravik.bean.ServiceBean;
import com.braravik.bean.SubmitOrderInfoBean;
import com.braravik.bean.UserInfoBean;
import com.braravik.bean.ValueBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.utils.AppSetting;
import com.braravik.view.DDCheckBox;
import com.braravik.view.DDEditText;
import com.braravik.view.DDRadioButton;
import com.braravik.view.DDTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick dispatches the confirm button and the three picker rows by view id; choices made in
 * popups or on the address screen are kept in fields until onConfirm reads them.
 */
public class Sub_Message_Activity extends BaseAutoFinishActivity implements
		View.OnClickListener {

	private ImageButton btn_yuyue;
	private DDEditText edtName, edtbeizhu, edtPhone;
	private DDTextView tvServiceName;
	private DDTextView tvaddress;
	private LinearLayout linaddress, linriqi, lindata, linbingzhuang;
	private DDTextView edtbingzheng;
	private DDRadioButton nan, nv;
	private CheckBox ck;
	/**
	 * menuid comes from the intent; it keys the symptom request and, when it equals "23", sends
	 * onConfirm straight to payment.
	 */
	private String menuid, serviceId;
	private List<AreaBean> areaBeans = new ArrayList<AreaBean>();
	/**
	 * Receives the parsed "secondlevel" entries of the area response; entries are appended and
	 * never cleared.
	 */
	private List<AreaBean> secondlevel = new ArrayList<AreaBean>();
	private List<AreaBean> childAreaBeans = new ArrayList<AreaBean>();
	private DDTextView tvRiqi;
	private DDTextView tvtime;
	/**
	 * Both stay null until the area response preselects a first entry or the user picks one;
	 * onConfirm refuses to submit while either is null.
	 */
	private ValueBean currentDate;
	private ValueBean currentTime;
	private PopupWindow dateOrtimePopupWindow;
	private PopupWindow popupWindow;
	/**
	 * Set only when the user picks from the symptom popup; the first symptom name shown after
	 * loading does not set it, so an untouched picker leaves the remark without a symptom.
	 */
	private ServiceBean sbean;
	/**
	 * Both stay null until the address screen returns; onActivityResult creates them together.
	 */
	private AreaBean currentArea = null;
	private AreaBean currentChildArea = null;
	private List<ServiceBean> sbList = new ArrayList<ServiceBean>();
	/**
	 * Intent extras copied into the order unchanged; type holds "is_time", and "2" shows the date
	 * and time rows.
	 */
	private String services;
	private String servicenames, price, type;
	/**
	 * 1 or 2, with 2 meaning the nv button; onConfirm recomputes it from the radio state, so the
	 * value set in initData only decides the initial check.
	 */
	private int sex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_sub_message);
		btn_yuyue = (ImageButton) findViewById(R.id.confirm);
		linaddress = (LinearLayout) findViewById(R.id.linaddress);
		lindata = (LinearLayout) findViewById(R.id.lindata);
		linriqi = (LinearLayout) findViewById(R.id.linriqi);
		tvRiqi = (DDTextView) findViewById(R.id.tvRiqi);
		tvtime = (DDTextView) findViewById(R.id.tvtime);
		edtName = (DDEditText) findViewById(R.id.edtName);
		edtPhone = (DDEditText) findViewById(R.id.edtPhone);
		edtbeizhu = (DDEditText) findViewById(R.id.edtbeizhu);
		edtbingzheng = (DDTextView) findViewById(R.id.edtbingzheng);
		tvServiceName = (DDTextView) findViewById(R.id.tvServiceName);
		tvprice = (DDTextView) findViewById(R.id.price);
		linaddress.setOnClickListener(this);
		tvaddress = (DDTextView) findViewById(R.id.tvaddress);
		linriqi.setOnClickListener(this);
		lindata.setOnClickListener(this);
		serviceId = getIntent().getStringExtra("serviceid");
		linbingzhuang = (LinearLayout) findViewById(R.id.linbingzhuang);
		linbingzhuang.setOnClickListener(this);
		nan = (DDRadioButton) findViewById(R.id.nan);
		nv = (DDRadioButton) findViewById(R.id.nv);
		ck = (DDCheckBox) findViewById(R.id.ck);
		btn_yuyue.setOnClickListener(this);
		// initData writes into the views, so it must run after every findViewById above.
		initData();
	}

	private void initData() {
		menuid = getIntent().getStringExtra("menuid");
		services = getIntent().getStringExtra("services");
		servicenames = getIntent().getStringExtra("servicenames");
		price = getIntent().getStringExtra("price");
		type = getIntent().getStringExtra("is_time");
		tvServiceName.setText(servicenames);
		UserInfoBean infoBean=AppSetting.getInstance().getUserInfo();
		tvprice.setText(price + "元");
		// Without a stored user, name and phone stay empty and the radio buttons keep their layout
		// state.
		if(infoBean!=null){
			edtName.setText(infoBean.getName());
			// Gender 2 checks nv; 1 and any other value check nan, e.g. a profile gender of 0 is
			// shown and sent as 1.
			if (1==infoBean.getGender()) {
				sex = 1;
				nan.setChecked(true);
				nv.setChecked(false);
			} else if(2==infoBean.getGender()) {
				sex = 2;
				nan.setChecked(false);
				nv.setChecked(true);
			} else {
				sex = 1;
				nan.setChecked(true);
				nv.setChecked(false);
			}
			edtPhone.setText(infoBean.getPhone());
		}
		// The rows are only hidden for other types; onConfirm still needs currentDate and
		// currentTime, which the area response preselects.
		if (type.equals("2")) {
			linriqi.setVisibility(View.VISIBLE);
			lindata.setVisibility(View.VISIBLE);
		} else {
			linriqi.setVisibility(View.GONE);
			lindata.setVisibility(View.GONE);
		}
		// Both requests are asynchronous, so a popup opened before its response arrives lists
		// nothing.
		loadAreas();
		lodaZhengzhuang();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			onConfirm();
			break;
		case R.id.linriqi:
			showDate();
			break;
		case R.id.lindata:
			showTime();
			break;
		case R.id.linaddress:
			Intent intent = new Intent(this, Choice_Address_Activity.class);
			// The address screen's reply, carrying the text and both area ids and names, is
			// handled in onActivityResult.
			startActivityForResult(intent, 110);
			break;
		case R.id.linbingzhuang:
			// The popup is anchored under the symptom row; a tap stores the chosen bean, shows its
			// name and closes the window.
			showPopup(linbingzhuang, sbList, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					sbean = sbList.get(position);
					edtbingzheng.setText(sbean.getName());
					popupWindow.dismiss();
				}
			});
			break;

		default:
			break;
		}
	}

	/**
	 * A new window is built on each call and stored in dateOrtimePopupWindow, so the item
	 * listeners always dismiss the latest one; its width matches the anchor row.
	 */
	private void showDateOrtimePopup(View view, List<ValueBean> datas,
			AdapterView.OnItemClickListener listener) {
		ListView listView = new ListView(this);
		dateOrtimePopupWindow = new PopupWindow(listView, view.getWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT, true);

		listView.setAdapter(new MyDateOrTimeAdapter(this, datas));
		listView.setBackgroundColor(Color.WHITE);
		listView.setOnItemClickListener(listener);
		// A background drawable, even a blank one, is what lets outside touches dismiss the window
		// on older platform versions.
		dateOrtimePopupWindow.setBackgroundDrawable(new ColorDrawable());
		dateOrtimePopupWindow.setOutsideTouchable(true);
		dateOrtimePopupWindow
				.setAnimationStyle(android.R.style.Animation_Dialog);
		dateOrtimePopupWindow.update();
		dateOrtimePopupWindow.setTouchable(true);
		dateOrtimePopupWindow.setFocusable(true);
		dateOrtimePopupWindow.showAsDropDown(view);
	}

	private void showDate() {
		// Dismisses first, then stores the tapped ValueBean so onConfirm sends its id and its
		// display value.
		showDateOrtimePopup(linriqi, riqilist, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dateOrtimePopupWindow.dismiss();
				currentDate = riqilist.get(position);
				tvRiqi.setText(currentDate.getValue());
			}
		});
	}

	/**
	 * Filled by loadAreas and read by showDate and showTime each time a popup opens.
	 */
	private List<ValueBean> riqilist = new ArrayList<ValueBean>();
	private List<ValueBean> timelist = new ArrayList<ValueBean>();

	private void loadAreas() {
		APIClient client = new APIClient(this, new CallbackForRequest() {
			@Override
			public void requestSuccess(JSONObject json) throws JSONException {
				super.requestSuccess(json);
				try {
					// Only state "1" is processed; any other state leaves every list empty without
					// a message.
					if ("1".equals(json.getString("state"))) {
						JSONObject jsonObject = json.getJSONObject("data");
						List<AreaBean> secondlevels;
						// Each section is optional: a missing key leaves its list untouched.
						if (jsonObject.has("secondlevel")) {
							secondlevels = JSON
									.parseArray(jsonObject
											.getString("secondlevel"),
											AreaBean.class);
							if (secondlevels != null) {
								secondlevel.addAll(secondlevels);
							}
						}
						List<ValueBean> riqi;
						if (jsonObject.has("riqi")) {
							
							riqi = JSON.parseArray(jsonObject.getString("riqi"), ValueBean.class);
							// The first date is preselected, so the form can be submitted without
							// opening the date picker.
							if (riqi != null && riqi.size() > 0) {
								riqilist.addAll(riqi);
								currentDate = riqilist.get(0);
								tvRiqi.setText(currentDate.getValue());
							}
						}
						List<ValueBean> timeTemp;
						if (jsonObject.has("time")) {
							timeTemp = JSON.parseArray(
									jsonObject.getString("time"),
									ValueBean.class);
							if (timeTemp != null && timeTemp.size() > 0) {
								// As with dates, the first slot is preselected and shown before
								// the list is stored.
								currentTime = timeTemp.get(0);
								tvtime.setText(currentTime.getValue());
								timelist.addAll(timeTemp);
							}
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure(int errorcode, JSONObject json) {
				super.requestFailure(errorcode, json);
				// After a failure the date and time stay null, so onConfirm stops at its date
				// check.
				showToast("加载失败");
			}
		});
		client.getAreas();
	}

	private void showTime() {
		showDateOrtimePopup(lindata, timelist, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dateOrtimePopupWindow.dismiss();
				currentTime = timelist.get(position);
				tvtime.setText(currentTime.getValue());
			}
		});
	}

	/**
	 * Same construction as showDateOrtimePopup but over ServiceBean names, stored in popupWindow
	 * for the symptom listener to dismiss.
	 */
	private void showPopup(View view, List<ServiceBean> datas,
			AdapterView.OnItemClickListener listener) {
		ListView listView = new ListView(this);
		popupWindow = new PopupWindow(listView, view.getWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT, true);

		listView.setAdapter(new MyAdapter(this, datas));
		listView.setBackgroundColor(Color.WHITE);
		listView.setOnItemClickListener(listener);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(view);
	}

	private DDTextView tvprice;

	// 获取症状
	private void lodaZhengzhuang() {
		APIClient client = new APIClient(this, new CallbackForRequest() {
			@Override
			public void requestFailure(int errorcode, JSONObject json) {
				// Nothing beyond the base handling: the symptom list stays empty and the popup
				// opens with no rows.
				super.requestFailure(errorcode, json);
			}

			@Override
			public void requestSuccess(JSONObject json) throws JSONException {
				super.requestSuccess(json);
				// Each "detail" entry's "id" and "keyword" become one ServiceBean, appended in
				// response order.
				if (json.getString("state").equals("1")) {
					JSONArray jsonArray = json.getJSONObject("data")
							.getJSONArray("detail");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jb = jsonArray.getJSONObject(i);
						ServiceBean serviceBean = new ServiceBean();
						serviceBean.setId(jb.getString("id"));
						serviceBean.setName(jb.getString("keyword"));
						sbList.add(serviceBean);
					}
					if (sbList.size() > 0)
						edtbingzheng.setText(sbList.get(0).getName());
				}
			}
		});
		client.reqZhengzhuang(menuid);
	}

	/**
	 * Checks run in order (name, address, phone, date and time); the first failure shows its toast
	 * and stops, so only one message appears per tap.
	 */
	private void onConfirm() {
		SubmitOrderInfoBean bean = new SubmitOrderInfoBean();
		String nameStr = edtName.getText().toString().trim();
		if (TextUtils.isEmpty(nameStr)) {
			showToast("请填写名字");
		} else {
			bean.setName(nameStr);
			// Read from the radio state at submit time, so changes after initData are kept.
			sex = nv.isChecked() ? 2 : 1;
			bean.setGender(sex);
			String addressDetail = tvaddress.getText().toString().trim();
			if (currentArea == null || currentArea == null
					|| TextUtils.isEmpty(addressDetail)) {
				showToast("请填写地址信息");
			} else {
				bean.setArea_id(currentArea.getAreaid());
				bean.setAreaStr(currentArea.getAreaname());
				bean.setAddress_id(currentChildArea.getAreaid());
				bean.setAddressStr(currentChildArea.getAreaname());
				bean.setAddress(addressDetail);
				String phoneStr = edtPhone.getText().toString().trim();
				if (TextUtils.isEmpty(phoneStr)) {
					showToast("请填写电话");
				} else {
					bean.setOrder_tel(phoneStr);
					if (currentDate == null || currentTime == null) {
						showToast("请填写日期");
					} else {
						bean.setSub_date(currentDate.getId());

						bean.setSub_dateStr(currentDate.getValue());
						bean.setSub_time(currentTime.getId());
						bean.setSub_timeStr(currentTime.getValue());
						// A picked symptom leads the remark, joined with "," as NewSub_Message_Activity
						// joins its symptoms.
						String remark = edtbeizhu.getText().toString().trim();
						// For example, symptom "fever" with remark "night" gives "fever,night"; an
						// empty remark gives "fever"; no picked symptom gives the remark alone.
						bean.setRemark(sbean == null ? remark : TextUtils.isEmpty(remark)
								? sbean.getName() : sbean.getName() + "," + remark);

						bean.setMenuid(menuid);
						bean.setServices(services);
						bean.setServicenames(servicenames);
						bean.setPrice(price);
						bean.setIs_time(type);

						Bundle bundle = new Bundle();
						// Menu "23" fills in a fixed doctor id "0" and name and goes straight to
						// payment with the bean as an intent extra; other menus pass the bean in a
						// bundle to doctor selection through the base class helper.
						if (menuid.equals("23")) {
							bean.setDoctor_id("0");
							bean.setDoctor_name("示例医馆");
							Intent intent = new Intent(this,
									OrderPaymentActivity.class);
							intent.putExtra("SubmitOrderInfoBean", bean);
							this.startActivity(intent);
						} else {
							bundle.putSerializable("SubmitOrderInfoBean", bean);
							this.startActivity(AppointDoctorActivity2.class,
									bundle);
						}
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 110 is handled; both area beans are created together on the first reply
		// and later replies overwrite their fields.
		if (resultCode == 110) {
			tvaddress.setText(data.getStringExtra("str_address"));
			if (currentArea == null || currentChildArea == null) {
				currentArea = new AreaBean();
				currentChildArea = new AreaBean();
			}
			currentArea.setAreaid(data.getStringExtra("area1"));
			currentArea.setAreaname(data.getStringExtra("area1name"));
			currentChildArea.setAreaid(data.getStringExtra("area2"));
			currentChildArea.setAreaname(data.getStringExtra("area2name"));
		}

	}

	/**
	 * Lists symptom names in item_area rows; getView reuses a recycled row through the ViewHolder
	 * stored in its tag.
	 */
	private class MyAdapter extends BaseAdapter {

		private Context context;
		private List<ServiceBean> objects;

		public MyAdapter(Context context, List<ServiceBean> objects) {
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
	 * Shared by both adapters, since both inflate item_area with a single TextView.
	 */
	private static class ViewHolder {
		TextView tv;
	}

	/**
	 * Same row reuse as MyAdapter, but shows each ValueBean's display value for the date and time
	 * popups.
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
}
