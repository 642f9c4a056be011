/*
 * Shows the prescription data passed from PaiFangActivity and sends it to the server as an order.
 * onCreate copies the note, count and form code from the intent into a PaiFang, shows the stored
 * user's name and phone, draws one thumbnail per local picture path and asks the server for the
 * user's addresses. The first address returned becomes the delivery address in paifang; the submit
 * button then posts paifang together with the comma-joined image URLs.
 */
package com.braravik.activity.paifang;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.braravik.activity.ui.BaseTitle;
import com.braravik.base.BaseActivity;
import com.braravik.bean.AddressInfoBean;
import com.braravik.bean.PaiFang;
import com.braravik.bean.UserInfoBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.utils.AppSetting;
import com.braravik.view.DDTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitPaiFangActivity extends BaseActivity implements
		View.OnClickListener {
	private BaseTitle id_main_title;
	private Button button;
	private PaiFang paifang;
	private LinearLayout linearLayout;
	private ArrayList<String> picList;
	/**
	 * Comma-separated server URLs of the uploaded pictures, already stripped of the trailing
	 * comma.
	 */
	private String urls;
	private DDTextView address;
	private DDTextView name;
	private DDTextView phone;
	private DDTextView text;
	private DDTextView yaonum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_pai_fang);
		UserInfoBean infoBean=AppSetting.getInstance().getUserInfo();
		id_main_title = (BaseTitle) findViewById(R.id.id_main_title);
		id_main_title.setTitleStr("提交信息");
		paifang = new PaiFang();
		linearLayout = (LinearLayout) findViewById(R.id.id_main_gridview);
		picList = getIntent().getStringArrayListExtra("list");
		paifang.setYaotext(getIntent().getStringExtra("beizhu"));
		paifang.setYaonum(getIntent().getStringExtra("num"));
		// The form code travels as an int and is stored as a string, with 1 used when the extra is
		// missing.
		paifang.setYaozhuang(getIntent().getIntExtra("zhuangtai", 1) + "");
		urls = getIntent().getStringExtra("sb");
		button = (Button) findViewById(R.id.submit);
		address = (DDTextView) findViewById(R.id.address);
		name = (DDTextView) findViewById(R.id.name);
		name.setText(infoBean.getName());
		phone = (DDTextView) findViewById(R.id.phone);
		phone.setText(infoBean.getPhone());
		text = (DDTextView) findViewById(R.id.text);
		text.setText(paifang.getYaotext());
		yaonum = (DDTextView) findViewById(R.id.num);
		yaonum.setText(paifang.getYaonum());

		button.setOnClickListener(this);
		// The address request runs asynchronously, so paifang gets its address only once the reply
		// arrives.
		loadDatas();
		for (int i = 0; i < picList.size(); i++) {
			ImageView imageView = new ImageView(this);
			// Fixed 170 by 170 pixel tiles with 8 pixels of padding, cropped to fill so images of
			// any shape line up in the row.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(170, 170));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(8, 8, 8, 8);
			imageView.setImageBitmap(resultBitmap(picList.get(i)));
			linearLayout.addView(imageView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			APIClient client = new APIClient(this, new CallbackForRequest() {
				@Override
				public void requestSuccess(JSONObject json) throws JSONException {
					super.requestSuccess(json);
					dismissLoading();
					// The submit reply is checked as an integer "state", unlike the string
					// comparison used for the address reply; only 1 closes the screen.
					if (json.getInt("state") == 1) {
						showToast("提交成功");
						finish();
					} else {
						showToast("提交失败");
					}
				}

				@Override
				public void requestFailure(int errorcode, JSONObject json) {
					super.requestFailure(errorcode, json);
					dismissLoading();
					showToast("提交失败");
				}

			});
			client.submitPaiFang(paifang, urls);
			break;
		default:
			break;

		}

	}

	private void loadDatas() {
		APIClient client = new APIClient(this, new CallbackForRequest() {

			@Override
			public void requestSuccess(JSONObject json) throws JSONException {
				super.requestSuccess(json);
				dismissLoading();
				String message = null;
				// A "state" of "1" with an empty address list still shows the server message, or
				// "加载失败" when that message is empty.
				if ("1".equals(json.getString("state"))) {
					try {
						JSONObject data = json.getJSONObject("data");
						String items = data.getString("list");
						List<AddressInfoBean> addressInfoBeans = JSON
								.parseArray(items, AddressInfoBean.class);
						if (addressInfoBeans != null
								&& addressInfoBeans.size() > 0) {
							AddressInfoBean bean = addressInfoBeans.get(0);
							// Concatenates the three address parts with no separator, and paifang
							// takes that same displayed text.
							address.setText(bean.getAddress_name()
									+ bean.getArea_name()
									+ bean.getAddress_detail()
									);
							paifang.setAddress(address.getText().toString());
						} else {
							message = json.getString("message");
							message = TextUtils.isEmpty(message) ? "加载失败"
									: message;
							showToast(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						message = "加载失败";
						showToast(message);
					}
				} else {
					message = json.getString("message");
					message = TextUtils.isEmpty(message) ? "加载失败" : message;
					showToast(message);
				}

			}

			@Override
			public void requestFailure(int errorcode, JSONObject json) {
				super.requestFailure(errorcode, json);
				dismissLoading();
				showToast("加载失败");
			}

		});
		client.getMyaddress();

	}
	public Bitmap resultBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap=BitmapFactory.decodeFile(path, options);
		if (options.outWidth>640) {
			int w=options.outWidth;
			int h=options.outHeight;
			System.out.println("原图大小w"+w+"h"+h);
			// Same scaling as in PaiFangActivity: widths up to 640 decode at full size, and larger
			// ones are subsampled by width / 640, e.g. 1920 gives 3.
			int n=w/640;
			options.inJustDecodeBounds = false;
			options.inSampleSize=n;
			bitmap=BitmapFactory.decodeFile(path, options);
		} else {
			bitmap=BitmapFactory.decodeFile(path);
		}
		return bitmap;
	}

}
