/*
 * Shows the team booking form and binds its labels, input fields and submit button. Only the
 * button gets a listener: pressing it opens OrderPaymentActivity through the base class helper
 * without reading or checking any field.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;

/**
 * 预约信息填写页面
 */
public class TeamBookInfoActivity extends BaseActivity implements View.OnClickListener {
	private TextView name_tag,sex_tag,address_tag,detail_address_tag,other_address,phone_tag;
	private TextView time_tag,time_tag2,remark_tag;
	private EditText name,sex,detail_address,phone,remark;
	private ImageButton button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_book_info);
		this.initView();
	}
	
	/**
	 * Must run after setContentView, since every lookup searches the inflated layout.
	 */
	private void initView(){
		name_tag=(TextView)findViewById(R.id.id_team_book_info_name_tag);
		sex_tag=(TextView)findViewById(R.id.id_team_book_info_sex_tag);
		address_tag=(TextView)findViewById(R.id.id_team_book_info_address_tag);
		detail_address_tag=(TextView)findViewById(R.id.id_team_book_info_detail_address_tag);
		other_address=(TextView)findViewById(R.id.id_team_book_info_other_address);
		phone_tag=(TextView)findViewById(R.id.id_team_book_info_phone_tag);
		time_tag=(TextView)findViewById(R.id.id_team_book_info_time_tag);
		time_tag2=(TextView)findViewById(R.id.id_team_book_info_time_tag2);
		remark_tag=(TextView)findViewById(R.id.id_team_book_info_remark_tag);
		name=(EditText)findViewById(R.id.id_team_book_info_name);
		sex=(EditText)findViewById(R.id.id_team_book_info_sex);
		detail_address=(EditText)findViewById(R.id.id_team_book_info_detail_address);
		phone=(EditText)findViewById(R.id.id_team_book_info_phone);
		remark=(EditText)findViewById(R.id.id_team_book_info_remark);
		button=(ImageButton)findViewById(R.id.id_team_book_info_button);
		
		button.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_team_book_info_button:
			// No extras are attached, so the payment screen receives nothing typed into this form.
			startActivity(OrderPaymentActivity.class);
			break;
		default:
			break;
		}
	}
	
}
