/*
 * Runs a phone-number login screen in two steps: the user asks for an SMS code, then confirms with
 * that code. Tapping the code button sends the request and starts a countdown on the button,
 * driven by a Handler that re-posts one message each second. Confirm checks the inputs and the
 * agreement checkbox before calling login. On success it stores the returned values in the
 * "config" preferences, broadcasts ACTION_LOGIN_SUCCESS and closes. The TIME counter is shared
 * between onClick and the handler, and checkIsChecked is shared between the checkbox listener and
 * getLogin.
 */
package com.braravik.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.utils.JpushUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private EditText phoneEdit; // 手机号输入框
	private EditText yanzhengEdit; // 验证码输入框

	private Button getyanzhengButton; // 获取验证码按钮

	private ImageButton confirmButton; // 确定按钮

	private CheckBox check; // 是否同意check

	/**
	 * Kept in step with the checkbox by onCheckedChanged; getLogin refuses to send the login
	 * request while it is false.
	 */
	private boolean checkIsChecked; // 同意check是否选中

	/**
	 * Seconds left in the resend countdown; the handler lowers it once per message and puts it
	 * back to 60 on reaching zero.
	 */
	private int TIME = 60;

	private final int GET_YANZHENGMA = 1;

	/**
	 * Created once in onCreate, so onCreate must run before the login callback writes through it.
	 */
	private SharedPreferences.Editor editor; // 存入共享参数的editor

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		editor = sp.edit();
		initView();
	}

	private void initView() {
		phoneEdit = (EditText) findViewById(R.id.id_activity_login_phonenumber);
		yanzhengEdit = (EditText) findViewById(R.id.id_activity_login_yanzhengma);

		getyanzhengButton = (Button) findViewById(R.id.id_activity_login_getyanzheng);
		getyanzhengButton.setOnClickListener(this);

		confirmButton = (ImageButton) findViewById(R.id.id_activity_login_confirm);
		confirmButton.setOnClickListener(this);

		check = (CheckBox) findViewById(R.id.id_activity_login_check);
		check.setOnCheckedChangeListener(this);
		// The listener is registered first, but setChecked only fires it when the state actually
		// changes, so the next line sets the flag directly as well.
		check.setChecked(true);
		checkIsChecked = true;

		findViewById(R.id.user_doc).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyWebViewActivity.startWebView(LoginActivity.this, "中医服务协议", "http://admin.clinic.example");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_activity_login_getyanzheng: // 获取验证码
			// The countdown starts only when a request was issued; disabling the button stops a
			// second tap from starting a second self-reposting message chain, which would make the
			// counter drop twice per second.
			if (getYanzhengma()) {
				handler.sendEmptyMessage(GET_YANZHENGMA);
				getyanzhengButton.setClickable(false);
				getyanzhengButton.setEnabled(false);
			}
			break;

		case R.id.id_activity_login_confirm: // 登陆
			getLogin();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		checkIsChecked = isChecked;
	}

	/**
	 * 获取验证码
	 */
	private boolean getYanzhengma() {
		boolean sent = false;

		String phoneNum = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNum)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else {
			APIClient apiClient = new APIClient(this, new CallbackForRequest() {
				@Override
				public void requestSuccess(JSONObject jsonData)
						throws JSONException {
					super.requestSuccess(jsonData);
					Toast.makeText(LoginActivity.this, "验证码已发送",
							Toast.LENGTH_SHORT).show();
				}
			});
			apiClient.getRegistSmsCode(phoneNum);
			sent = true;
		}
		return sent;
	}

	/**
	 * 登陆请求
	 */
	private void getLogin() {
		String phoneNum = phoneEdit.getText().toString().trim();
		String verify_code = yanzhengEdit.getText().toString().trim();
		// Checks run in this order: code, phone, phone format, agreement; the first one that fails
		// shows its toast and nothing is sent.
		if (TextUtils.isEmpty(verify_code)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(phoneNum)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (!JpushUtils.isMobile(phoneNum)) {
			Toast.makeText(this, "请检查输入的手机号", Toast.LENGTH_SHORT).show();
		} else if (!checkIsChecked) {
			Toast.makeText(this, "请先阅读服务协议", Toast.LENGTH_SHORT).show();
		} else {
			APIClient apiClient = new APIClient(this, new CallbackForRequest() {
				@Override
				public void requestSuccess(JSONObject jsonData)
						throws JSONException {
					super.requestSuccess(jsonData);
					// Only a "state" of "1" counts as success; any other state shows the server's
					// message and stays on this screen.
					if ("1".equals(jsonData.getString("state"))) {
						LoginActivity.this.t("登录成功");
						JSONObject jd = jsonData.getJSONObject("data");
						String userToken = jd.getString("usertoken");
						String usermobile = jd.getString("usermobile");
						String userId = jd.getString("userid");

						editor.putString("token", userToken);
						editor.putString("mobile", usermobile);
						editor.putString("userid", userId);
						editor.putBoolean("flag", true);
						// commit writes synchronously, so the stored values are in place before
						// the broadcast goes out and the activity finishes.
						editor.commit();
						LoginActivity.this.sendBroadcast(new Intent("ACTION_LOGIN_SUCCESS"));
						LoginActivity.this.finish();
					} else {
						LoginActivity.this.t(jsonData.getString("message"));
					}
				}

				@Override
				public void requestFailure(int errorcode, JSONObject jsonData) {
					super.requestFailure(errorcode, jsonData);
					LoginActivity.this.t("网络异常");
				}
			});
			apiClient.login(phoneNum, verify_code);
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_YANZHENGMA:

				// Trace: the first message, sent at once, drops 60 to 59 and shows "59", then
				// re-posts after 1000 ms; the message that takes 1 to 0 re-enables the button and
				// resets to 60, about 59 seconds after the tap.
				if (TIME > 0) {
					TIME--;
				}
				if (TIME <= 0) {
					getyanzhengButton.setEnabled(true);
					getyanzhengButton.setClickable(true);
					TIME = 60;
					getyanzhengButton.setText("获取验证码");
				} else {
					getyanzhengButton.setText("" + TIME);
					handler.sendEmptyMessageDelayed(GET_YANZHENGMA, 1000);
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		// Drops any pending countdown message so the handler no longer touches the button after
		// the activity is destroyed.
		handler.removeMessages(GET_YANZHENGMA);
		super.onDestroy();
	}
}
