/*
 * Displays the full text of a system message, taken from the "content" extra of the starting
 * intent and set into the layout's content view once on creation.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;

/**
 * 系统消息详细页面
 */
public class SystemMessageDetailActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message_detail);
		TextView contentView=(TextView)findViewById(R.id.content);
		String content=getIntent().getStringExtra("content");
		contentView.setText(content);
	}
}
