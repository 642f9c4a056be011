/*
 * Shows the details of one order. The order comes from the "OrderInfoBean" intent extra, and the
 * full details are fetched from the server by its order id. showData then fills the views and
 * picks the panel and bottom-button actions from the status. Statuses "2" and "3" show the "end"
 * panel with two action buttons. Any other status shows the "doing" panel with a payment
 * countdown. onClick relies on orderDetailBean, which is set only after a successful load, and
 * onDestroy stops the countdown.
 */
package com.braravik.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.braravik.activity.ui.BaseTitle;
import com.braravik.activity.ui.CircleImageView;
import com.braravik.base.BaseActivity;
import com.braravik.bean.OrderDetailBean;
import com.braravik.bean.OrderInfoBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.view.DDImageView;
import com.braravik.view.DDTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener{

	//支付剩余时间倒计时
	private DDTextView time;
	private LinearLayout doing,end;
	private BaseTitle top;
	/**
	 * Only the minutes and seconds of the remaining time are formatted, so 125000 ms shows as
	 * "02:05".
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("mm:ss");
	/**
	 * Created only for statuses other than "2" and "3". It is kept in a field so onDestroy can
	 * cancel it.
	 */
	private CountDownTimer payTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_order_details);

			// initView must run first, because the request callback in initData writes into the
			// views bound there.
			initView();
			initData();
		}

		private CircleImageView head;
		private DDTextView idcompleteorderdetailsaddress,idcompleteorderdetailstime,bingzhengtv2,idcompleteorderdetailsdoctor,titletv,bottom1,bottom2;
		private DDTextView shenfen,zili,jigou,servicetype,idcompleteorderdetailsproject,idcompleteorderdetailshavepay;
		private DDTextView bingzhengtv,bingzhengtvline,timetv,timetvline,kefu;
		private DDImageView iconbottom1,iconbottom2;
		private RelativeLayout titlell;
		private LinearLayout bottomll1,bottomll2,bingzhengll,timell,bottom;
		private LinearLayout tipsll;
		private OrderInfoBean orderInfoBean;
		private OrderDetailBean orderDetailBean;
		
		private void initData(){
			// The order id of this extra keys the detail request below, so callers must supply it.
			// onClick also reuses it for follow-up screens.
			orderInfoBean=(OrderInfoBean) getIntent().getSerializableExtra("OrderInfoBean");
			Log.d("YHY",JSON.toJSONString(orderInfoBean));
			
			// The loading indicator shown here is dismissed in both the success and the failure
			// callback.
			this.showLoading();
			APIClient api = new APIClient(this, new CallbackForRequest() {

				@Override
				public void requestSuccess(JSONObject content) throws JSONException {
					super.requestSuccess(content);
					dismissLoading();
					// A state of "1" means success. The "data" string is parsed and kept in
					// orderDetailBean, which enables the click handlers.
					if("1".equals(content.getString("state"))){
						try {
							String data = content.getString("data");
							orderDetailBean=JSON.parseObject(data, OrderDetailBean.class);
							showData(orderDetailBean);
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("加载失败");
						}
					}else{
						// On any other state the server's message is shown, falling back to the
						// default load-failure text when it is empty.
						String message = content.getString("message");
						if(TextUtils.isEmpty(message)){
							message = "加载失败";
						}
						showToast(message);
					}
				}

				@Override
				public void requestFailure(int errorcode,
						JSONObject content) {
					super.requestFailure(errorcode, content);
					dismissLoading();
					showToast("加载失败");
				}
			});
			
			api.getMyOrderDetails(orderInfoBean.getOrder_id());
		}

		private void showData(OrderDetailBean orderDetailBean) {
			StringBuilder sbtitle = new StringBuilder();
			// Each part is appended, followed by spaces, only when it is non-empty. For example,
			// an empty name, gender 2 and tel "123" give "女士  123  ".
			sbtitle.append(TextUtils.isEmpty(orderDetailBean.getName())?"":(orderDetailBean.getName()+"   "));
			// Defaults to 1, so a missing or non-numeric gender renders as "先生". Any parsed value
			// other than 1 renders as "女士".
			int sex =1;
			try {
				sex = Integer.valueOf(orderDetailBean.getGender());
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
			sbtitle.append(sex==1?"先生  ":"女士  ");
		
			sbtitle.append(TextUtils.isEmpty(orderDetailBean.getOrder_tel())?"":(orderDetailBean.getOrder_tel()+"  "));
			
			titletv.setText(sbtitle.toString());
			
			idcompleteorderdetailsaddress.setText("地址："+orderDetailBean.getAddress());
			
			idcompleteorderdetailstime.setText(orderDetailBean.getSub_date()+" "+orderDetailBean.getSub_time());
			
			bingzhengtv2.setText(orderDetailBean.getZheng());
			
			//温馨提示
			if(orderDetailBean.getTixing().size()>0){
				tipsll.setVisibility(View.VISIBLE);
				View v = View.inflate(this, R.layout.item_tips, null);
				TextView tipstitle = ((TextView)v.findViewById(R.id.tips_title));
					tipstitle.setText("诊疗提醒");
				tipsll.addView(v);
				for(int i=0;i<orderDetailBean.getTixing().size();i++){
					View v2 = View.inflate(this, R.layout.item_tips, null);
					TextView tips = ((TextView)v2.findViewById(R.id.tips_title));
							tips.setText(orderDetailBean.getTixing().get(i));
					tipsll.addView(v2);
				}
			}else{
				tipsll.setVisibility(View.GONE);
			}
			
			//医生
			ImageLoader.getInstance().displayImage(orderDetailBean.getDoctor_avatar(), head);
			StringBuilder sbdoctor = new StringBuilder();
			
			sbdoctor.append(TextUtils.isEmpty(orderDetailBean.getDoctor_tit())?"":(orderDetailBean.getDoctor_tit()+"  "));
			sbdoctor.append(TextUtils.isEmpty(orderDetailBean.getDoctor_name())?"":(orderDetailBean.getDoctor_name()+"  "));
			idcompleteorderdetailsdoctor.setText(sbdoctor.toString());
			
			if("1".equals(orderDetailBean.getIdentity_verify())){
				shenfen.setVisibility(View.VISIBLE);
			}else{
				shenfen.setVisibility(View.GONE);
			}
			
			if("1".equals(orderDetailBean.getExperience_verify())){
				zili.setVisibility(View.VISIBLE);
			}else{
				zili.setVisibility(View.GONE);
			}
			
			if("1".equals(orderDetailBean.getOrganization_verify())){
				jigou.setVisibility(View.VISIBLE);
			}else{
				jigou.setVisibility(View.GONE);
			}
			
			idcompleteorderdetailsproject.setText(orderDetailBean.getService());
			
			servicetype.setText(orderDetailBean.getDetail_name());
			
			idcompleteorderdetailshavepay.setText("已支付"+orderDetailBean.getPrice());
			
			// The end panel is the default here. Only the final else branch swaps it for the
			// countdown panel.
			end.setVisibility(View.VISIBLE);
			doing.setVisibility(View.GONE);
			
			// With status "2", onClick maps the left button to an SMS to the doctor and the right
			// one to a phone call.
			if("2".equals(orderDetailBean.getStatus())){
				//待完成
				iconbottom1.setImageResource(R.mipmap.icon_xinxi);
				bottom1.setText("联系医生");
				iconbottom2.setImageResource(R.mipmap.icon_dianhua);
				bottom2.setText("联系医生");
				
			}else if("3".equals(orderDetailBean.getStatus())){
				//已完成
				
				iconbottom1.setImageResource(R.mipmap.icon_chakanbingli);
				// With status "3", onClick opens the medical record from the left button and the
				// evaluation screen from the right.
				bottom1.setText("查看病例");
				iconbottom2.setImageResource(R.mipmap.icon_pingjia);
				bottom2.setText("评价");
				
			}else{
				//未完成，显示支付倒计时
				end.setVisibility(View.GONE);
				doing.setVisibility(View.VISIBLE);
				// Counts down getPay_end_times() milliseconds, ticking once a second. onFinish
				// clears the text rather than showing "00:00".
				payTimer = new CountDownTimer(orderDetailBean.getPay_end_times(),1000) {
					
					@Override
					public void onTick(long millisUntilFinished) {
						time.setText(sdf.format(new Date(millisUntilFinished)));
					}
					
					@Override
					public void onFinish() {
						time.setText("");
					}
				}.start();
			}
		}

		/**
		 * Binds every view and registers this activity as the click listener for kefu and the two
		 * bottom buttons.
		 */
		private void initView() {
			doing = (LinearLayout) findViewById(R.id.doing);
			end = (LinearLayout) findViewById(R.id.end);
			time = (DDTextView) findViewById(R.id.time);
			kefu = (DDTextView) findViewById(R.id.kefu);
			kefu.setOnClickListener(this);

			top = (BaseTitle) findViewById(R.id.top);
			bottom = (LinearLayout) findViewById(R.id.bottom);
			bottomll2 = (LinearLayout) findViewById(R.id.bottom_ll2);
			bottomll2.setOnClickListener(this);
			bottom2 = (DDTextView) findViewById(R.id.bottom2);
			iconbottom2 = (DDImageView) findViewById(R.id.icon_bottom2);
			bottomll1 = (LinearLayout) findViewById(R.id.bottom_ll1);
			bottomll1.setOnClickListener(this);
			bottom1 = (DDTextView) findViewById(R.id.bottom1);
			iconbottom1 = (DDImageView) findViewById(R.id.icon_bottom1);
			idcompleteorderdetailshavepay = (DDTextView) findViewById(R.id.id_complete_order_details_havepay);
			servicetype = (DDTextView) findViewById(R.id.service_type);
			idcompleteorderdetailsproject = (DDTextView) findViewById(R.id.id_complete_order_details_project);
			jigou = (DDTextView) findViewById(R.id.jigou);
			zili = (DDTextView) findViewById(R.id.zili);
			shenfen = (DDTextView) findViewById(R.id.shenfen);
			idcompleteorderdetailsdoctor = (DDTextView) findViewById(R.id.id_complete_order_details_doctor);
			head = (CircleImageView) findViewById(R.id.head);
			tipsll = (LinearLayout) findViewById(R.id.tips_ll);

			bingzhengll = (LinearLayout) findViewById(R.id.bingzheng_ll);
			bingzhengtv2 = (DDTextView) findViewById(R.id.bingzheng_tv2);
			bingzhengtvline = (DDTextView) findViewById(R.id.bingzheng_tv_line);
			bingzhengtv = (DDTextView) findViewById(R.id.bingzheng_tv);

			timell = (LinearLayout) findViewById(R.id.time_ll);
			idcompleteorderdetailstime = (DDTextView) findViewById(R.id.id_complete_order_details_time);
			timetvline = (DDTextView) findViewById(R.id.time_tv_line);
			timetv = (DDTextView) findViewById(R.id.time_tv);

			titlell = (RelativeLayout) findViewById(R.id.title_ll);
			idcompleteorderdetailsaddress = (DDTextView) findViewById(R.id.id_complete_order_details_address);
			titletv = (DDTextView) findViewById(R.id.title_tv);
		}

		@Override
		public void onClick(View v) {
			// Clicks are ignored until the detail request has succeeded and set orderDetailBean.
			if(orderDetailBean != null){
				String status = orderDetailBean.getStatus();
				switch (v.getId()) {
				case R.id.bottom_ll1:
					if("2".equals(status)){
						// The SMS screen opens only when the doctor's number passes
						// isGlobalPhoneNumber. Otherwise the click does nothing.
						if (PhoneNumberUtils.isGlobalPhoneNumber(orderDetailBean.getDoctor_phone())) {  
				            // SENDTO with an smsto: URI opens a messaging app with the recipient
				            // and an sms_body text filled in.
				            Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"  
				                    + orderDetailBean.getDoctor_phone()));  
				            intent.putExtra("sms_body", "看中医");
				            startActivity(intent);  
				        }
					}else{
						// For every status other than "2", the left button opens
						// MedicalDetailsActivity with the order id under "oid".
						Intent intent = new Intent(this,MedicalDetailsActivity.class);
						intent.putExtra("oid", orderInfoBean.getOrder_id());
						startActivity(intent);
					}
					break;
				case R.id.bottom_ll2:
					if("2".equals(status)){
						try {
							// ACTION_CALL dials immediately and needs the call permission. Any
							// exception, such as a SecurityException, is caught and only logged.
							Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+orderDetailBean.getDoctor_phone()));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						// For every status other than "2", the right button hands the list-level
						// order bean to CallTheEndActivity.
						CallTheEndActivity.startCallTheEndActivity(this, orderInfoBean);
					}
					break;
				case R.id.kefu:
					// The service-line button acts only while the order has status "2". In other
					// states it does nothing.
					if("2".equals(status)){
						try {
							Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
			}
		}

		@Override
		protected void onDestroy() {
			// Cancelling stops onTick from writing into the views of a destroyed activity.
			if (payTimer != null) {
				payTimer.cancel();
			}
			super.onDestroy();
		}
}
