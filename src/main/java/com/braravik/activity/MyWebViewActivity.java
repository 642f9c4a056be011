/*
 * Opens a URL from the intent extras in a WebView and shows a retry panel when loading fails or
 * takes too long. Each page start restarts a Timer that ticks once a second; each tick is moved to
 * the UI thread by sendTask, which counts ticks in recLen and, after timeout ticks, stops the load
 * and swaps the WebView for the refresh panel. cleanTimer cancels the timer and resets the count;
 * it runs when a page finishes, on a load error, before each restart and in onDestroy. Clicked
 * links load in the same WebView, and downloads go to another app through an ACTION_VIEW intent.
 */
package com.braravik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravik.activity.ui.BaseTitle;
import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;
import com.braravik.utils.JpushUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MyWebViewActivity extends BaseActivity{
	private TextView title;
	private BaseTitle id_my_call_title;
	private WebView webView;
	private RelativeLayout refresh;
	/**
	 * Number of one-second ticks before a load is abandoned.
	 */
	private long timeout=60l;
	private Timer timer;
    private TimerTask task;
    /**
     * Ticks since the timer last started; it is changed only on the UI thread, through sendTask
     * and cleanTimer.
     */
    private int recLen=0;
    
	public void sendTask(){
        runOnUiThread(new Runnable() {  
            @Override  
            public void run() {  
                // UI thread  
            	recLen++;
                // With the first tick after one second and one per second after that, the 60th
                // tick arrives about 60 seconds after the timer started.
                if(recLen==timeout){
                	recLen=0;
                	cleanTimer();
                	webView.stopLoading();
                	webView.setVisibility(View.GONE);
                	dismissLoading();
        			refresh.setVisibility(View.VISIBLE);
        			t("网络不可连,请稍后重试");
                }
            }  
        });  
    }
	
	/**
	 * The extras keys title and linkItem are the ones onCreate reads back.
	 */
	public static void startWebView(Context context, String title, String url) {
		Intent intent = new Intent(context, MyWebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("linkItem", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_web_view);
		id_my_call_title=(BaseTitle) findViewById(R.id.id_my_call_title);
		webView = (WebView) this.findViewById(R.id.myWebView);
		refresh = (RelativeLayout) this.findViewById(R.id.refresh);
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		// 启用支持javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        
		title = (TextView) findViewById(R.id.title);
		String linkItem = getIntent().getStringExtra("linkItem");
		// This local title shadows the TextView field; it is the text given to the title bar.
		String title = getIntent().getStringExtra("title");
		id_my_call_title.setTitleStr(title);
		webView.loadUrl(linkItem);
		
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a connection no reload is tried and the panel stays up with the same
				// message as a timeout.
				if(JpushUtils.isConnected(MyWebViewActivity.this)){
					webView.reload();
					showLoading();
					refresh.setVisibility(View.GONE);
					cleanTimer();
					// Starts a fresh timeout count for the reload.
					timer=new Timer();  
			        task = new TimerTask() {  
			            public void run() {  
			            	sendTask();
			            }  
			        };  
			        timer.schedule(task, 1000, 1000);//等待时间一秒，停顿时间一秒   
				}else{
					webView.setVisibility(View.GONE);
					dismissLoading();
					refresh.setVisibility(View.VISIBLE);
					t("网络不可连,请稍后重试");
				}
			}
		});
		
		webView.setWebViewClient(new WebViewClient() {
			// 点击网页中的链接进入此函数，可知该函数会反复被调用
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every clicked link is loaded in this WebView, and a loading dialog shows until
				// onPageFinished or onReceivedError hides it.
				webView.loadUrl(url);
				showLoading();
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				cleanTimer();
				webView.setVisibility(View.GONE);
				dismissLoading();
				refresh.setVisibility(View.VISIBLE);
				t("网络不可连,请稍后重试");
			}
			
			//重写WebViewClient中onPageFinished方法，这样可以实现在网页加载完成后就取消加载的对话框
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Making the WebView visible here undoes the hiding done by the error or timeout
				// path once a retry succeeds.
				webView.setVisibility(View.VISIBLE);
				dismissLoading();
				cleanTimer();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The old timer is cleared first so only one timer runs when pages start one after
				// another.
				cleanTimer();
				timer=new Timer();  
		        task = new TimerTask() {  
		            public void run() {  
		            	sendTask();
		            }  
		        };  
		        timer.schedule(task, 1000, 1000);//等待时间一秒，停顿时间一秒   
			}
		});

		webView.setWebChromeClient(new WebChromeClient());
	}

	// 设置回退
	// 覆写返回事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history while there is any, and only reaches the default
		// handling on the first page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer so no further tick reaches a destroyed activity.
		cleanTimer();
		super.onDestroy();
	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// The download URL is handed to whichever app handles ACTION_VIEW for it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
	
	/**
	 * Can be called when no timer exists; each null check skips what is already cleared.
	 */
	public void cleanTimer(){
		recLen=0;
		if(task!=null){
			task.cancel();
			task=null;
		}
		if(timer!=null){
			timer.cancel();
	        timer.purge();
	        timer=null;
		}
	}
}
