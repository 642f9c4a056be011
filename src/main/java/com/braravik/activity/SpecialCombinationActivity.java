/*
 * Shows a fixed layout whose confirm button opens BookingInformationActivity without passing any
 * data. The only click handled is on that button.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;

public class SpecialCombinationActivity extends BaseActivity implements View.OnClickListener{

	private TextView tag1;
	private ImageButton confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_combination);
		initView();
	}
	
	private void initView() {
		tag1 = (TextView) findViewById(R.id.id_special_combination_tag1);
		confirm = (ImageButton) findViewById(R.id.id_special_combination_confirm);
		confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button's id is matched; clicks from any other view fall to the default
		// branch and do nothing.
		switch (v.getId()) {
		case R.id.id_special_combination_confirm:
			startActivity(BookingInformationActivity.class);
			break;

		default:
			break;
		}
	}

}
