/*
 * Shows a four-page pager of doctor lists for booking an appointment, with a row of four tabs kept
 * in step with the pager, and passes the chosen doctor on to the payment screen. onCreate reads
 * the order bean from the launching intent, then builds the views, then the fragments, then
 * selects tab 0. That order matters because initFragment needs the pager and changetTab needs the
 * tab views. Tab clicks and swipes both end in changetTab. The chosen doctor is held in
 * currentDoctor, which is set through setCurrentDoctor and read by onConfirm, and an order-success
 * broadcast closes the screen.
 */
package com.braravik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravik.activity.ui.BaseTitle;
import com.braravik.base.BaseFragmentActivity;
import com.braravik.bean.DoctorBean;
import com.braravik.bean.SubmitOrderInfoBean;
import com.braravik.fragment.AppointDoctorFragment;
import com.braravik.kzhongyiclient.R;

import java.util.ArrayList;
import java.util.List;

public class AppointDoctorActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	
	private LayoutInflater mInflater;
	private TextView tab1,tab2,tab3,tab4;
	private View line1,line2,line3,line4;
	private RelativeLayout tabll1,tabll2,tabll3,tabll4;
	private LinearLayout tabll;
	private BaseTitle titlell;
	private ImageButton confirm;
	private ArrayList<Fragment> views;
	private ViewPager viewpager;
	
	private SubmitOrderInfoBean submitOrderInfoBean;
	/**
	 * Null until setCurrentDoctor is called, since nothing in this class assigns it otherwise, so
	 * onConfirm treats null as no doctor picked yet.
	 */
	private DoctorBean currentDoctor;
	
	private HomeFragmentAdapter homeFragmentAdapter;
	
	
	/**
	 * Finishes this activity when the order-success action is broadcast, so it leaves the back
	 * stack once an order goes through.
	 */
	private BroadcastReceiver mReceiver=new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_doctor);
		// May be null when the launcher passed no order; initView then hides the confirm button
		// and every fragment is created with null.
		submitOrderInfoBean=(SubmitOrderInfoBean)getIntent().getSerializableExtra("SubmitOrderInfoBean");
		initView();
		initFragment();
		// Runs after initView so the tab views exist, and highlights the first tab to match the
		// pager's starting page 0.
		changetTab(0);
		
		
		try {
			// 注册广播
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("Action.Order.Success");
			registerReceiver(mReceiver, mFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Wrapped because unregisterReceiver throws IllegalArgumentException for a receiver
			// that is not registered, which is the case if registration in onCreate failed.
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initView(){
		viewpager=(ViewPager)findViewById(R.id.viewpager);
		tabll=(LinearLayout)findViewById(R.id.tab_ll);
		tabll4=(RelativeLayout)findViewById(R.id.tab_ll4);
		line4=(View)findViewById(R.id.line4);
		tab4=(TextView)findViewById(R.id.tab_4);
		tabll3=(RelativeLayout)findViewById(R.id.tab_ll3);
		line3=(View)findViewById(R.id.line3);
		tab3=(TextView)findViewById(R.id.tab_3);
		tabll2=(RelativeLayout)findViewById(R.id.tab_ll2);
		line2=(View)findViewById(R.id.line2);
		tab2=(TextView)findViewById(R.id.tab_2);
		tabll1=(RelativeLayout)findViewById(R.id.tab_ll1);
		line1=(View)findViewById(R.id.line1);
		tab1=(TextView)findViewById(R.id.tab_1);
		titlell=(BaseTitle)findViewById(R.id.title_ll);
		confirm=(ImageButton)findViewById(R.id.confirm);
		// The confirm button is the only route into onConfirm, so hiding it without an order bean
		// means onConfirm always has a bean to fill.
		if(submitOrderInfoBean==null){
			confirm.setVisibility(View.GONE);
		}else{
			confirm.setVisibility(View.VISIBLE);
		}
		
		tabll1.setOnClickListener(this);
		tabll2.setOnClickListener(this);
		tabll3.setOnClickListener(this);
		tabll4.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tab_ll1:
			// Passing false jumps to the page without animation; changetTab runs here and again
			// from onPageSelected, which is harmless because it resets every tab first.
			viewpager.setCurrentItem(0, false);
			changetTab(0);
			break;
		case R.id.tab_ll2:
			viewpager.setCurrentItem(1, false);
			changetTab(1);
			break;
		case R.id.tab_ll3:
			viewpager.setCurrentItem(2, false);
			changetTab(2);
			break;
		case R.id.tab_ll4:
			viewpager.setCurrentItem(3, false);
			changetTab(3);
			break;
		case R.id.confirm:
			onConfirm();
			break;
		}
		
	}
	
	private void onConfirm(){
		// Shows a toast asking for a doctor and stays on this screen.
		if(currentDoctor==null){
			showToast("请选择一个医生");
		}else{
			// Writes the doctor's id and name into the order bean itself, and that same bean is
			// then sent to the payment screen.
			submitOrderInfoBean.setDoctor_id(currentDoctor.getDocid());
			submitOrderInfoBean.setDoctor_name(currentDoctor.getName());
			Intent intent=new Intent(this,OrderPaymentActivity.class);
			intent.putExtra("SubmitOrderInfoBean", submitOrderInfoBean);
			startActivity(intent);
		}
	}
	
	public DoctorBean getCurrentDoctor() {
		return currentDoctor;
	}


	public void setCurrentDoctor(DoctorBean currentDoctor) {
		this.currentDoctor = currentDoctor;
	}


	private void initFragment(){
		List<Fragment> fragments=new ArrayList<>();
		// Each page gets its index, 0 to 3, and the same order bean, and these indexes match the
		// tab positions used by changetTab.
		fragments.add(AppointDoctorFragment.createFragment(0, submitOrderInfoBean));
		fragments.add(AppointDoctorFragment.createFragment(1, submitOrderInfoBean));
		fragments.add(AppointDoctorFragment.createFragment(2, submitOrderInfoBean));
		fragments.add(AppointDoctorFragment.createFragment(3, submitOrderInfoBean));
		
		homeFragmentAdapter=new HomeFragmentAdapter(getSupportFragmentManager(), fragments);
		viewpager.setAdapter(homeFragmentAdapter);
		// Swipes reach changetTab through this listener, keeping the tab highlight in step with
		// the page.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				changetTab(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * getItem returns the fragments built in initFragment by position instead of creating new
	 * ones, and the list size fixes the page count.
	 */
	public class HomeFragmentAdapter extends FragmentPagerAdapter {

		private List<Fragment> mFragments;

		public HomeFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			mFragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
	}
	
	/**
	 * Clears all four tabs and then highlights one, so the result depends only on index; for index
	 * 2, tab3 is selected and line3 hidden while the other lines show. Any index outside 0 to 3
	 * leaves every tab unselected and every line visible.
	 */
	private void changetTab(int index){
		tab1.setSelected(false);
		tab2.setSelected(false);
		tab3.setSelected(false);
		tab4.setSelected(false);
		
		line1.setVisibility(View.VISIBLE);
		line2.setVisibility(View.VISIBLE);
		line3.setVisibility(View.VISIBLE);
		line4.setVisibility(View.VISIBLE);
		
		switch(index){
		case 0:
			tab1.setSelected(true);
			line1.setVisibility(View.GONE);
			break;
		case 1:
			tab2.setSelected(true);
			line2.setVisibility(View.GONE);
			break;
		case 2:
			tab3.setSelected(true);
			line3.setVisibility(View.GONE);
			break;
		case 3:
			tab4.setSelected(true);
			line4.setVisibility(View.GONE);
			break;
		}
		
	}
}
