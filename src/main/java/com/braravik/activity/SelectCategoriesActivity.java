/*
 * Offers three fixed treatment categories, each behind one image, and opens ProjectMenuActivity
 * with the tapped category's title and otype. The category beans are built locally in initDatas
 * before the views are bound. Their order in mBeans matches the views type1, type2 and type3, so
 * onClick picks a bean by position.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.braravik.adapter.DoctorCategoryAdapter;
import com.braravik.base.BaseActivity;
import com.braravik.bean.DoctorCategoryBean;
import com.braravik.kzhongyiclient.R;

import java.util.ArrayList;

public class SelectCategoriesActivity extends BaseActivity implements View.OnClickListener {

	private ImageView type1, type2, type3;
	private DoctorCategoryAdapter adapter;
	/**
	 * Index 0, 1 and 2 correspond to type1, type2 and type3; reordering the adds in initDatas
	 * changes which category each image opens.
	 */
	private ArrayList<Object> mBeans = new ArrayList<Object>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_categories);
		initDatas();
		initView();
	}

	private void initDatas(){
		DoctorCategoryBean doctorCategoryBean = new DoctorCategoryBean();
		doctorCategoryBean.setName("個人診療");
		// ProjectMenuActivity passes this otype to the server when it requests the project menu;
		// here the three categories use "0", "1" and "5".
		doctorCategoryBean.setOtype("0");
		doctorCategoryBean.setLocalImg(R.mipmap.jichu);
		doctorCategoryBean.setImg("http://media.example/skin_v2/images/jichu.png");
		mBeans.add(doctorCategoryBean);

		doctorCategoryBean = new DoctorCategoryBean();
		doctorCategoryBean.setName("團隊診療");
		doctorCategoryBean.setOtype("1");
		doctorCategoryBean.setLocalImg(R.mipmap.tuandui);
		doctorCategoryBean.setImg("http://media.example/skin_v2/images/tuandui.png");
		mBeans.add(doctorCategoryBean);

		doctorCategoryBean = new DoctorCategoryBean();
		doctorCategoryBean.setName("定制療程");
		doctorCategoryBean.setOtype("5");
		doctorCategoryBean.setLocalImg(R.mipmap.dingzhi);
		doctorCategoryBean.setImg("http://media.example/skin_v2/images/dingzhi.png");
		mBeans.add(doctorCategoryBean);
	}

	private void initView() {
		type1 = (ImageView) findViewById(R.id.type1);
		type2 = (ImageView) findViewById(R.id.type2);
		type3 = (ImageView) findViewById(R.id.type3);
		type1.setOnClickListener(this);
		type2.setOnClickListener(this);
		type3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Each case builds the same bundle from a different index; for example, a tap on type3
		// reads mBeans.get(2) and sends otype "5" with the title 定制療程.
		switch (v.getId()) {
			case R.id.type1:
				DoctorCategoryBean bean = (DoctorCategoryBean) mBeans.get(0);
				Bundle bundle = new Bundle();
				bundle.putString("title", bean.getName());
				bundle.putString("otype", bean.getOtype());
				startActivity(ProjectMenuActivity.class, bundle);
				break;
			case R.id.type2:
				bean = (DoctorCategoryBean) mBeans.get(1);
				bundle = new Bundle();
				bundle.putString("title", bean.getName());
				bundle.putString("otype", bean.getOtype());
				startActivity(ProjectMenuActivity.class, bundle);
				break;
			case R.id.type3:
				bean = (DoctorCategoryBean) mBeans.get(2);
				bundle = new Bundle();
				bundle.putString("title", bean.getName());
				bundle.putString("otype", bean.getOtype());
				startActivity(ProjectMenuActivity.class, bundle);
				break;
			default:

				break;
		}
	}
}
