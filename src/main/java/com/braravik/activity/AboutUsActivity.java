/*
 * Shows the about screen: it sets a version label to "v" followed by the value from
 * JpushUtils.GetVersion, and opens the disclaimer page in MyWebViewActivity when the disclaimer
 * text is tapped.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;
import com.braravik.utils.JpushUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	private TextView disclaimer;
	private TextView join_us;
	private TextView vsersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initView();
	}

	private void initView() {
		disclaimer = (TextView) findViewById(R.id.id_about_us_disclaimer);
		join_us = (TextView) findViewById(R.id.id_about_us_join_us);

		vsersion = (TextView) findViewById(R.id.vsersion);
		// The label reads the version at creation time, so a version of 2.1 shows as "v2.1".
		vsersion.setText("v" + JpushUtils.GetVersion(this));

		disclaimer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Hands the web view screen its title and the page address.
				MyWebViewActivity
						.startWebView(
								AboutUsActivity.this,
								"免责声明",
								"http://admin.app.example/index.php?r=index/agreement");
			}
		});
	}
}
