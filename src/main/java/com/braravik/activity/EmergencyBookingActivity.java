/*
 * Shows an emergency booking form made of label and input fields, with one button that opens the
 * order payment screen. initView binds each label and input and registers the activity as the
 * button's click listener.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;

public class EmergencyBookingActivity extends BaseActivity implements View.OnClickListener{

	private TextView name_tag;
	private TextView sex_tag;
	private TextView age_tag;
	private TextView address_tag;
	private TextView other_address_tag;
	private TextView detailed_address_tag;
	private TextView phone_tag;
	private TextView medical_history_tag;
	private TextView symptom_tag;
	private TextView time_tag;
	private TextView time_tag2;
	private TextView remark_tag;

	private EditText name;
	private EditText sex;
	private EditText age;
	private EditText detailed_address;
	private EditText phone;
	private EditText medical_history;
	private EditText remark;

	private ImageButton button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_emergency_booking);
		initView();
	}

	/**
	 * The labels and inputs are only looked up here; nothing else in the class reads any of them.
	 */
	private void initView() {
		this.name_tag = (TextView) findViewById(R.id.id_emergency_booking_name_tag);
		this.sex_tag = (TextView) findViewById(R.id.id_emergency_booking_sex_tag);
		this.age_tag = (TextView) findViewById(R.id.id_emergency_booking_age_tag);
		this.address_tag = (TextView) findViewById(R.id.id_emergency_booking_address_tag);
		this.detailed_address_tag = (TextView) findViewById(R.id.id_emergency_booking_detail_address_tag);
		this.other_address_tag = (TextView) findViewById(R.id.id_emergency_booking_other_address_tag);
		this.phone_tag = (TextView) findViewById(R.id.id_emergency_booking_phone_tag);
		this.medical_history_tag = (TextView) findViewById(R.id.id_emergency_booking_medical_history_tag);
		this.symptom_tag = (TextView) findViewById(R.id.id_emergency_booking_symptom_tag);
		this.time_tag = (TextView) findViewById(R.id.id_emergency_booking_time_tag);
		this.time_tag2 = (TextView) findViewById(R.id.id_emergency_booking_time);
		this.remark_tag = (TextView) findViewById(R.id.id_emergency_booking_remark_tag);

		this.name = (EditText) findViewById(R.id.id_emergency_booking_name);
		this.sex = (EditText) findViewById(R.id.id_emergency_booking_sex);
		this.age = (EditText) findViewById(R.id.id_emergency_booking_age);
		this.detailed_address = (EditText) findViewById(R.id.id_emergency_booking_detail_address);
		this.phone = (EditText) findViewById(R.id.id_emergency_booking_phone);
		this.medical_history = (EditText) findViewById(R.id.id_emergency_booking_medical_history);
		this.remark = (EditText) findViewById(R.id.id_emergency_booking_remark);
		this.button = (ImageButton) findViewById(R.id.id_emergency_booking_button);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// The click opens OrderPaymentActivity through the startActivity(Class) helper
			// inherited from BaseActivity. The typed values are neither checked nor passed along,
			// and this screen is not finished, so it stays beneath the payment screen.
			case R.id.id_emergency_booking_button:
				startActivity(OrderPaymentActivity.class);
				break;
		}
	}
}
