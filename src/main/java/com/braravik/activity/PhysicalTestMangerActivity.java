/*
 * A menu screen for physical tests that sends taps on its start button to PhysicalTestActivity and
 * taps on its history button to PhysicalTestHistoryActivity.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;

public class PhysicalTestMangerActivity extends BaseActivity implements View.OnClickListener {
	private TextView myTest;
	private TextView tag1;
	private EditText name;
	private ImageButton startTest;
	private ImageButton historyTest;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_physical_test_manger);
	  initView();
  }

	private void initView(){
		myTest = (TextView) findViewById(R.id.id_physical_test_manger_mytest);
		tag1 = (TextView) findViewById(R.id.id_physical_test_manger_tag1);
		name = (EditText) findViewById(R.id.id_physical_test_manger_name);
		startTest = (ImageButton) findViewById(R.id.id_physical_test_manger_start_test);
		// Only these two buttons get this activity as their click listener, so onClick only needs
		// to handle their ids.
		startTest.setOnClickListener(this);
		historyTest = (ImageButton) findViewById(R.id.id_physical_test_manger_history_test);
		historyTest.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other id falls through the switch with no action, and this screen stays open after
		// either navigation.
		switch (v.getId()){
			case R.id.id_physical_test_manger_start_test:
				startActivity(PhysicalTestActivity.class);
				break;
			case R.id.id_physical_test_manger_history_test:
				startActivity(PhysicalTestHistoryActivity.class);
				break;
		}
	}
}
