/*
 * Displays constitution test results passed in the "result" extra. Each result's image becomes a
 * page of a ViewPager, and all result names are joined into one line. initView must run before
 * initDatas because it creates the adapter that initDatas notifies. The continue button broadcasts
 * an update action and closes the screen.
 */
package com.braravik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravik.base.BaseActivity;
import com.braravik.bean.PhysicalTestResultBean;
import com.braravik.kzhongyiclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 体质报告
 */
public class PhysicalReportActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * One ImageView per result, in result order. It is shared by initDatas, which fills it, and
	 * the pager adapter, which pages through it.
	 */
	private List<ImageView> imageViewsList = new ArrayList<ImageView>();
	
	private MyPagerAdapter myPagerAdapter;
	private TextView nameTv;
	private List<PhysicalTestResultBean> beans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_physical_report);
		
		initView();
		initDatas();
	}

	private void initDatas() {
		beans = (List<PhysicalTestResultBean>) getIntent().getSerializableExtra("result");
		// With a missing or empty result list the screen closes at once, so later code can assume
		// at least one bean.
		if(beans == null || beans.size() ==0){
			finish();
			return;
		}
		
		nameTv.setText(formatName());
		for(int i=0;i<beans.size();i++){
			ImageView img = new ImageView(this);
			// The image URL is held in the tag and only loaded when the page is instantiated.
			img.setTag(beans.get(i).getImg());
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViewsList.add(img);
		}
		myPagerAdapter.notifyDataSetChanged();
	}

	private void initView() {
		
		ImageButton submit = (ImageButton) findViewById(R.id.id_physical_report_continue);
		nameTv = (TextView) findViewById(R.id.name);
		submit.setOnClickListener(this);
		
		ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
		myPagerAdapter = new MyPagerAdapter();
		viewpager.setAdapter(myPagerAdapter);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_physical_report_continue:
			// Listeners registered for ACTION_UPDATE_USER_PHY_TEST are told the user's test result
			// changed before this screen closes.
			Intent intent = new Intent("ACTION_UPDATE_USER_PHY_TEST");
			sendBroadcast(intent);
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Names are separated by single spaces with none at the end. For example, results "A" and "B"
	 * give "A B".
	 */
	private String formatName(){
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<beans.size();i++){
			PhysicalTestResultBean bean = beans.get(i);
			sb.append(bean.getName());
			if(i != beans.size() -1){
				sb.append(" ");
			}
		}
		return sb.toString();
	}

	private class MyPagerAdapter extends PagerAdapter {
		public void destroyItem(ViewGroup container, int position, Object object ) {
			// Only detaches the view. The ImageView stays in the list and is reattached if the
			// page comes back.
			container.removeView(imageViewsList.get(position));
		}

		public Object instantiateItem(ViewGroup container, int position){
			ImageView img = imageViewsList.get(position);
			// The tag is concatenated into a string, so a null URL becomes the text "null".
			ImageLoader.getInstance().displayImage(""+img.getTag(), img);
			container.addView(imageViewsList.get(position));
			return imageViewsList.get(position);
		}

		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
