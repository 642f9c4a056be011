/*
 * Shows the thank-you page: onCreate inflates its layout, and initView binds ten labels and a
 * button to fields without setting anything on them, so they show the layout's own content.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;

/**
 * 感谢页面
 */
public class ThankYouActivity extends BaseActivity{
	private TextView tag1,tag2,tag3,tag4,tag5,tag6,tag7;
	private TextView tag8,tag9,tag10;
	private ImageButton button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thank_you);
		this.initView();
	}
	
	/**
	 * Runs after setContentView, which the lookups need in order to find the views.
	 */
	private void initView(){
		tag1=(TextView)findViewById(R.id.id_thank_you_tag1);
		tag2=(TextView)findViewById(R.id.id_thank_you_tag2);
		tag3=(TextView)findViewById(R.id.id_thank_you_tag3);
		tag4=(TextView)findViewById(R.id.id_thank_you_tag4);
		tag5=(TextView)findViewById(R.id.id_thank_you_tag5);
		tag6=(TextView)findViewById(R.id.id_thank_you_tag6);
		tag7=(TextView)findViewById(R.id.id_thank_you_tag7);
		tag8=(TextView)findViewById(R.id.id_thank_you_tag8);
		tag9=(TextView)findViewById(R.id.id_thank_you_tag9);
		tag10=(TextView)findViewById(R.id.id_thank_you_tag10);
		button=(ImageButton)findViewById(R.id.id_thank_you_button);
	}
}
