/*
 * Fetches the user's past physical test results and shows each result's image as one page of a
 * ViewPager, with all result names joined in a text view above it. onCreate wires the pager and an
 * empty adapter first, then starts the request. A successful response is parsed into beans, and
 * showDatas turns each bean into an ImageView that holds its image URL and then refreshes the
 * adapter. If the server returns no results, the screen closes instead.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.braravik.base.BaseActivity;
import com.braravik.bean.PhysicalTestResultBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhysicalTestHistoryActivity extends BaseActivity implements View.OnClickListener{
	private TextView nameTv;
	/**
	 * One page per bean, in bean order; only the image URL is stored here (as the view tag), and
	 * the picture is loaded when the pager instantiates the page.
	 */
	private List<ImageView> imageViewsList = new ArrayList<ImageView>();
	private MyPagerAdapter myPagerAdapter;
	private List<PhysicalTestResultBean> beans;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_physical_test_history);
	  initView();
	  initDatas();
  }

	private void initDatas(){
		// The loading dialog is dismissed in both callbacks, so each path through the request
		// closes it.
		showLoading();
		APIClient apiClient = new APIClient(this, new CallbackForRequest(){

			@Override
			public void requestSuccess(JSONObject jsonObject) throws JSONException {
				super.requestSuccess(jsonObject);
				dismissLoading();
				// A state of "1" marks success; any other state shows the server's message, or a
				// generic failure text when the message is empty.
				if("1".equals(jsonObject.getString("state"))) {
					try {
						JSONObject data = jsonObject.getJSONObject("data");
						String ss = data.getString("list");
						beans = JSON.parseArray(ss,PhysicalTestResultBean.class);
						showDatas();
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("加载失败");
					}
				}else{
					String message = jsonObject.getString("message");
					if(TextUtils.isEmpty(message)){
						message = "加载失败";
					}
					showToast(message);
				}
			}

			@Override
			public void requestFailure(int errorcode, JSONObject jsonObject) {
				super.requestFailure(errorcode, jsonObject);
				dismissLoading();
				showToast("加载失败");
			}
		});
		apiClient.getMyTestHostory();
	}

	private void showDatas(){
		// With nothing to show, the activity finishes rather than leaving an empty pager and blank
		// name.
		if(beans == null || beans.size() == 0){
			this.finish();
			return;
		}
		nameTv.setText(formatName());
		for(int i=0;i<beans.size();i++){
			ImageView imageView = new ImageView(this);
			imageView.setTag(beans.get(i).getImg());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViewsList.add(imageView);
		}
		// Without this notify, getCount would still report the old size of 0 and no pages would
		// appear.
		myPagerAdapter.notifyDataSetChanged();
	}

	private void initView(){
		nameTv = (TextView) findViewById(R.id.name);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		myPagerAdapter = new MyPagerAdapter();
		// The adapter is set before any data exists, so the pager shows zero pages until showDatas
		// fills imageViewsList.
		viewPager.setAdapter(myPagerAdapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens the category chooser and finishes this screen, so Back from there does not
			// return here.
			case R.id.id_physical_report_continue:
				startActivity(SelectCategoriesActivity.class);
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Joins names with single spaces; for names "A", "B", "C" the separator is skipped after index
	 * 2, giving "A B C" with no trailing space.
	 */
	private String formatName(){
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<beans.size();i++){
			PhysicalTestResultBean bean = beans.get(i);
			sb.append(bean.getName());
			if(i != beans.size()-1){
				sb.append(" ");
			}
		}
		return sb.toString();
	}

	private class MyPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The same view instances are kept in imageViewsList, so removing one here lets it be
			// added again later.
			container.removeView(imageViewsList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = imageViewsList.get(position);
			// The image is requested again each time a page is re-instantiated after being
			// destroyed.
			ImageLoader.getInstance().displayImage(imageView.getTag()+"", imageView);
			container.addView(imageViewsList.get(position));
			return imageViewsList.get(position);
		}
	}
}
