/*
 * Loads a single list of records with the type argument "2" and shows it without pulling or
 * paging. GsonUtils turns the whole reply into a ConsumerBean. When its state is 1, the records
 * are added to dataLists and a new ConsumerAllAdapter is set on the list view. Both callbacks
 * close the loading dialog opened before the request.
 */
package com.braravik.fragment;

import android.util.Log;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braravik.adapter.ConsumerAllAdapter;
import com.braravik.base.BaseFragment;
import com.braravik.bean.ConsumerBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.utils.GsonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2{

	private PullToRefreshListView pullToRefreshListView;
	private ArrayList<Object> dataLists;
	private ConsumerAllAdapter allAdapter;

	@Override
	protected void initView() {
		 mView = View.inflate(mContext, R.layout.consumer_recard_all, null);
		 pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.id_consumer_recard_all_refresh);
	     // Pulling is disabled and no refresh listener is set, so the refresh callbacks stay
	     // empty.
	     pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		 
	}

	@Override
	protected void initData() {
		// Each initData starts an empty list that successful replies add to.
		dataLists=new ArrayList<Object>();
		loadData();
	}
	
	private void loadData(){
		showLoading();
		APIClient apiClient = new APIClient(mContext, new CallbackForRequest(){
			@Override
			public void requestSuccess(JSONObject data) throws JSONException {
				super.requestSuccess(data);
				Log.i("tag", "recharge------"+data.toString());
				ConsumerBean cb = GsonUtils.json2Bean(data.toString(), ConsumerBean.class);
				// Only state 1 fills the list and attaches a new adapter; any other state shows a
				// generic toast.
				if(1==cb.state){
					dataLists.addAll(cb.getData());
					allAdapter=new ConsumerAllAdapter(mContext, dataLists);
					pullToRefreshListView.getRefreshableView().setAdapter(allAdapter);
				}else{
					showToast("请求失败");
				}
				
				dismissLoading();
			}
			@Override
			public void requestFailure(int errorcode, JSONObject data) {
				super.requestFailure(errorcode, data);
				showToast("请求数据出错了");
				// Closes the dialog after the failure toast.
				dismissLoading();
			}
		});
		// "2" is the type value sent to reqConsumerAll; the sibling fragments send "0" and "1".
		apiClient.reqConsumerAll("2");
	}

	@Override
	public void onClick(View v) {
	
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
	}

}
