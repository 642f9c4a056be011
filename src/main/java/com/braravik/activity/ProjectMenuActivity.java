/*
 * Loads a category's treatment projects into a pull-to-refresh list, lets the user select at most
 * one, and passes that choice to BookingInformationActivity. onCreate builds the views and adapter
 * before initDatas reads the title and otype extras and starts the first load. loadDatas serves
 * both the first load and pull-down refresh. mBeans is the list the adapter displays, and the
 * adapter also holds the selection list that the item click listener and the confirm button read.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braravik.activity.ui.BaseTitle;
import com.braravik.adapter.ProjectAdapter;
import com.braravik.base.BaseActivity;
import com.braravik.bean.ProjectBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectMenuActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private BaseTitle baseTitle;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private  ProjectAdapter adapter;
	private ImageButton confirm;
    /**
     * This list is passed to ProjectAdapter and changed in place, so every change must be followed
     * by notifyDataSetChanged.
     */
    private ArrayList<Object> mBeans = new ArrayList<Object>();
	private String otype;
	private TextView descTv, tipsTv;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_project_menu);
    initView();
    initDatas();
  }

    private void initDatas(){
		String title = getIntent().getStringExtra("title");
		// The intent's title is shown at once and may be replaced later by the server's titleinfo.
		baseTitle.setTitleStr(title);
      	otype = getIntent().getStringExtra("otype");

		// Shows the list's refresh header while the first load runs, as a pull would.
		pullToRefreshListView.setRefreshing();
		loadDatas(true);
    }

    private void loadDatas(final boolean isRefresh){
	    // The full-screen loading dialog appears only when a refresh starts with an empty list;
	    // later pulls rely on the list header alone.
	    if(isRefresh && mBeans.size() == 0){
            showLoading();
        }

	    APIClient apiClient = new APIClient(this, new CallbackForRequest(){

		    @Override
		    public void requestSuccess(JSONObject jsonObject) throws JSONException {
			    super.requestSuccess(jsonObject);
                // Both callbacks end the refresh and dismiss the dialog, even when it was never
                // shown.
                pullToRefreshListView.onRefreshComplete();
                dismissLoading();
			    if("1".equals(jsonObject.getString("state"))) {
				    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if(data.has("titleinfo")) {
                            String title = data.getString("titleinfo");
                            baseTitle.setTitleStr(title);
                        }
                        if(data.has("titledesc")) {
                            String desc = data.getString("titledesc");
                            descTv.setText(desc);
                        }
					    // A response with no "list" field throws JSONException here, which is
					    // caught below and shown as a failure.
					    String ss = data.getString("list");
                        List<ProjectBean> beans = JSON.parseArray(ss,ProjectBean.class);
					    // Old items are cleared only when new ones arrived, so an empty refresh
					    // keeps the current list and shows a message instead.
					    if(beans != null && beans.size() > 0){
                            if(isRefresh){
                                mBeans.clear();
                            }
                            mBeans.addAll(beans);
                            adapter.notifyDataSetChanged();
					    }else{
						    String message = jsonObject.getString("message");
						    if(TextUtils.isEmpty(message)){
							    message = "加载失败";
						    }
						    showToast(message);
					    }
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
                pullToRefreshListView.onRefreshComplete();
                dismissLoading();
			    showToast("加载失败");
		    }
	    });
	    apiClient.getProjectMenu(otype);
    }


    private void initView() {
		confirm = (ImageButton) findViewById(R.id.id_special_combination_confirm);
		confirm.setOnClickListener(this);

        baseTitle = (BaseTitle) findViewById(R.id.title_ll);
	    descTv = (TextView) findViewById(R.id.desc);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new ProjectAdapter(this, mBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh list puts a header row before the items
                ProjectBean bean = (ProjectBean) mBeans.get(position-1);
				// Tapping the selected item deselects it; tapping another item replaces the
				// selection, so the selection always holds zero or one bean.
				if(adapter.getSelectBeans().contains(bean)){
					adapter.getSelectBeans().remove(bean);
				}else{
					adapter.getSelectBeans().clear();
					adapter.getSelectBeans().add(bean);
				}
                adapter.notifyDataSetChanged();
            }
        });
    }

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// A pull-down refresh reloads the whole list, replacing the items when the response is not
		// empty.
		pullToRefreshListView.setRefreshing();
	    loadDatas(true);
	}

	/**
	 * The mode is PULL_FROM_START only, so a pull-up does not trigger a load.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
			case R.id.id_special_combination_confirm:
				// With no selection, a toast is shown and nothing is started.
				if(adapter.getSelectBeans().size() == 0){
					showToast("请选择诊疗");
					break;
				}
				// Booking data comes from the single selected bean: menuid carries the category
				// otype, and is_time is always "2".
				Bundle bundle = new Bundle();
				bundle.putString("menuid", otype);
				bundle.putString("services", adapter.getSelectBeans().get(0).getId());
                bundle.putString("servicenames", adapter.getSelectBeans().get(0).getName());
                bundle.putString("price", adapter.getSelectBeans().get(0).getPrice());
                bundle.putString("is_time", "2");
				startActivity(BookingInformationActivity.class,bundle);
				break;
		}
	}
}
