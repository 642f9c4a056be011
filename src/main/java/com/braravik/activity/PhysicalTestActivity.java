/*
 * Runs the constitution questionnaire. Questions are loaded from the server into a list whose rows
 * have yes and no buttons; each button is tagged with its PhysicalTestBean and routed to this
 * activity's onClick. Answering stores a flag on the bean and advances the highlighted row,
 * scrolling when needed. Saving joins all flags with "_", submits them, and on success opens
 * PhysicalReportActivity with the results and closes this screen.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.braravik.adapter.PhysicalTestListAdapter;
import com.braravik.base.BaseActivity;
import com.braravik.bean.PhysicalTestBean;
import com.braravik.bean.PhysicalTestResultBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体质检测测试页面
 */
public class PhysicalTestActivity extends BaseActivity implements View.OnClickListener {
	
	private ListView listView;
	private PhysicalTestListAdapter adapter;
	/**
	 * Holds PhysicalTestBean objects only. formatChoose casts each element back.
	 */
	private ArrayList<Object> mBeans = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_physical_test);

		initView();
		initDatas();
	}

	private void initDatas() {
		showLoading();
		APIClient api = new APIClient(this, new CallbackForRequest() {

			@Override
			public void requestSuccess(JSONObject content) throws JSONException {
				super.requestSuccess(content);
				dismissLoading();
				if("1".equals(content.getString("state"))){
					try {
						// The questions are read from data.list. An empty or unparseable list is
						// reported as a load failure.
						String data = content.getJSONObject("data").getString("list");
						List<PhysicalTestBean> beans = JSON.parseArray(data, PhysicalTestBean.class);
						if(beans != null && beans.size()>0){
							mBeans.addAll(beans);
							adapter.notifyDataSetChanged();
						}else{
							showToast("加载失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("加载失败");
					}
				}else{
					String message = content.getString("message");
					if(TextUtils.isEmpty(message)){
						message = "加载失败";
					}
					showToast(message);
				}
			}

			@Override
			public void requestFailure(int errorcode,
					JSONObject content) {
				super.requestFailure(errorcode, content);
				dismissLoading();
				showToast("加载失败");
			}
		});
		
		api.getPhysiclTests();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.id_physical_test_list);
		// Passing this activity as the listener routes the rows' yes and no buttons into onClick,
		// which expects each button's tag to be its PhysicalTestBean.
		adapter = new PhysicalTestListAdapter(this,mBeans,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the already highlighted row is ignored. Otherwise the highlight moves
				// and the list may scroll.
				if(position != adapter.getPosition()){
					adapter.setPosition(position);
					adapter.notifyDataSetChanged();
					
					//选中
					scrollListView(position);
				}
			}
		});
		ImageButton save = (ImageButton) findViewById(R.id.id_physical_test_save);
		save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.id_physical_test_list_item_yes:
			onYesOrNo(true,(PhysicalTestBean)v.getTag());
			break;
		case R.id.id_physical_test_list_item_no:
			onYesOrNo(false,(PhysicalTestBean)v.getTag());
			break;
		case R.id.id_physical_test_save:
			onSave();
			break;
		}
	}

	private void onSave() {
		if(mBeans==null || mBeans.size()==0){
			showToast("数据加载失败，请重新加载");
			return;
		}
		String choose = formatChoose();
		// Saving proceeds only if the joined flags contain at least one "1" or "0" character.
		int yes = choose.indexOf("1");
		int no = choose.indexOf("0");
		if(yes ==-1 && no == -1){
			showToast("请回答至少一个问题");
			return;
		}
		
		showLoading("正在保存...");
		APIClient api = new APIClient(this, new CallbackForRequest() {
			@Override
			public void requestSuccess(JSONObject content) throws JSONException {
				super.requestSuccess(content);
				dismissLoading();
				if("1".equals(content.getString("state"))){
					try {
						String data = content.getJSONObject("data").getString("list");
						List<PhysicalTestResultBean> beans = JSON.parseArray(data, PhysicalTestResultBean.class);
						if(beans != null && beans.size()>0){
							startResult(beans);
						}else{
							showToast("保存失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("保存失败");
					}
				}else{
					String message = content.getString("message");
					if(TextUtils.isEmpty(message)){
						message = "保存失败";
					}
					showToast(message);
				}
			}

			@Override
			public void requestFailure(int errorcode,
					JSONObject content) {
				super.requestFailure(errorcode, content);
				dismissLoading();
				showToast("保存失败");
			}
		});
		
		api.getSubmitPhysiclTests(choose);
	}

	private void startResult(List<PhysicalTestResultBean> beans) {
		Bundle b = new Bundle();
		// The list is passed as a Serializable under "result", the key PhysicalReportActivity
		// reads.
		b.putSerializable("result", (Serializable)beans);
		startActivity(PhysicalReportActivity.class, b);
		// The questionnaire closes after the report opens, so going back skips it.
		finish();
	}

	/**
	 * Flags in list order are joined by underscores. For example, flags 1, 0 and 1 give "1_0_1".
	 */
	private String formatChoose() {
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<mBeans.size();i++){
			if(i>0){
				sb.append("_");
			}
			PhysicalTestBean bean = (PhysicalTestBean) mBeans.get(i);
			sb.append(bean.getFlag());
		}
		return sb.toString();
	}

	private void onYesOrNo(boolean isYes, PhysicalTestBean bean) {
		if(isYes){
			// Repeating the answer a question already has returns early, leaving the highlight
			// where it is.
			if(bean.getFlag()==1){
				return;
			}
			bean.setFlag(1);
		}else{
			if(bean.getFlag()==0){
				return;
			}
			bean.setFlag(0);
		}
		
		// The highlight moves to the row after the answered one. For example, answering row 2
		// highlights row 3.
		int position = mBeans.indexOf(bean);
		position++;
		if(position<=mBeans.size()){
			adapter.setPosition(position);
			adapter.notifyDataSetChanged();
			scrollListView(position);
		}
	}

	/**
	 * Scrolls only when the target row exists and is at or below the last visible row. The list
	 * then moves down by one row.
	 */
	private void scrollListView(int position) {
		if(position >= mBeans.size()){
			return;
		}
		int last = listView.getLastVisiblePosition();
		if(position<last){
			return;
		}
		int first = listView.getFirstVisiblePosition();
		if(first+1<mBeans.size()){
			listView.setSelection(first+1);
		}
	}
	
}
