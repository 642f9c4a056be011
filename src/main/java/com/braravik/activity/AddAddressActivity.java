/*
 * Collects a new address (name, a place picked on a map screen, door number, mobile number and
 * gender) and posts it to the server. On creation it fetches the area list into areaBeans. When
 * the location screen returns, its district name is matched against those areas to set areaId.
 * Saving checks the fields in a fixed order and stops at the first bad one with a prompt. When the
 * server accepts the address, the screen broadcasts "add_address_success", which
 * AddressMangerActivity listens for to reload its list, and then closes.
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

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.search.core.PoiInfo;
import com.braravik.activity.ui.BaseTitle;
import com.braravik.base.BaseActivity;
import com.braravik.bean.AreaBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.view.DDEditText;
import com.braravik.view.DDTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加地址
 */
public class AddAddressActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout contentll;
	private DDEditText phoneet;
	private DDTextView phonetv;
	private TextView timetvline5;
	private DDEditText menpaiet;
	private DDTextView menpaitv;
	private LinearLayout address_ll;
	private TextView address;
	private RadioGroup sexrg;
	private RadioButton womanrb;
	private RadioButton manrb;
	private TextView timetvline2;
	private DDEditText nameet;
	private DDTextView nametv;
	private DDTextView idaddaddresssave;
	private BaseTitle top;
	private View saveButton;
	/**
	 * The radio group listener keeps this value up to date, and onSave sends it as it stands.
	 */
	private int gender = 1;// 1是男；2是女；（默认先男）
	private String area;
	private String areaId;
	private List<AreaBean> areaBeans = new ArrayList<AreaBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		initView();
		initDatas();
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

	private void initDatas() {
		sexrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the woman button maps to 1, so gender is already set
				// when save is pressed.
				if (checkedId == R.id.woman_rb) {
					gender = 2;
				} else {
					gender = 1;
				}
			}
		});
		loadAreas();
	}

	/**
	 * Fills areaBeans only when state is "1" and data has an "area" key; otherwise the list stays
	 * empty. If the list is not filled yet when a location comes back, dealAreaId matches nothing
	 * and areaId keeps its old value.
	 */
	private void loadAreas() {
		APIClient client = new APIClient(this, new CallbackForRequest() {
			@Override
			public void requestSuccess(JSONObject json) throws JSONException {
				super.requestSuccess(json);
				try {
					if ("1".equals(json.getString("state"))) {
						JSONObject jsonObject = json.getJSONObject("data");
						if (jsonObject.has("area")) {
							String data = jsonObject.getString("area");
							List<AreaBean> areas = JSON.parseArray(data,
									AreaBean.class);
							areaBeans.addAll(areas);
						}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_add_address_save:
			onSave();
			break;
		case R.id.address_ll:
			onLocation();
			break;
		default:
			break;
		}
	}

	private void onLocation() {
		Intent intent = new Intent(this, KLocationActivity.class);
		// The request code 1001 is what onActivityResult checks before reading the returned
		// extras.
		startActivityForResult(intent, 1001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick or any other request code changes nothing, so the previously chosen
		// area and address text remain.
		if (resultCode == RESULT_OK && requestCode == 1001) {
			// The area field is overwritten even when empty. In that case the lookup is skipped
			// and areaId keeps whatever it held before.
			area = data.getStringExtra("district");

			if (!TextUtils.isEmpty(area)) {
				dealAreaId(area);
			}

			PoiInfo poi = (PoiInfo) data.getParcelableExtra("poi");
			if (poi != null) {
				// The POI's name becomes the visible address text, which onSave later reads back
				// as the address field.
				address.setText(poi.name);
			}
		}
	}

	/**
	 * Takes the first area whose name contains the district, or is contained in it. For example, a
	 * district "Haidian District" matches an area named "Haidian". List order decides between
	 * several matches. An entry whose check throws is passed over. When no entry matches, areaId
	 * is left unchanged.
	 */
	private void dealAreaId(String area) {
		for (int i = 0; i < areaBeans.size(); i++) {
			AreaBean areaBean = areaBeans.get(i);
			try {
				if (area.contains(areaBean.getAreaname())
						|| areaBean.getAreaname().contains(area)) {
					areaId = areaBean.getAreaid();
					return;
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Checks run in order (name, address, door number, phone), and only the first failing check
	 * shows its prompt. The request is sent only when all four pass.
	 */
	private void onSave() {
		String name = nameet.getText().toString().trim();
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
									public void requestSuccess(JSONObject json)
											throws JSONException {
										super.requestSuccess(json);
										dismissLoading();
										try {
											if ("1".equals(json.getString("state"))) {
												showToast("保存成功");
												// AddressMangerActivity registers for this action
												// and reloads its whole list when it arrives.
												Intent intent = new Intent(
														"add_address_success");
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
									public void requestFailure(int errorcode,
											JSONObject json) {
										super.requestFailure(errorcode, json);
										showToast("保存失败");
									}
								});
						// area and areaId go out as they stand, so they are null if no location
						// was ever picked or no area matched.
						client.addNewAreas(name, add, menpai,
								phone, gender, area, areaId);
					}
				}
			}
		}
	}

	/**
	 * matches() must cover the whole string: 11 digits, the first a 1 and the second a 3, 5 or 8.
	 * "13900000000" passes; "17900000000" fails on the second digit, and "1390000000" fails at ten
	 * digits. Null or empty input returns false.
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][358]\\d{9}";

		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
}
