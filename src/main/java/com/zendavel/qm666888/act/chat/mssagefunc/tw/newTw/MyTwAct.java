/*
 * Shows the signed-in user's published content as a server page in a WebView. onCreate builds the
 * page address from the service base URL plus the stored access token, and initView then sets up
 * the WebView and a local broadcast receiver. MyWebViewClient keeps http(s) navigation inside the
 * WebView and hands other schemes to the system. It also shows a progress dialog while each page
 * loads. Back walks the WebView history before closing, the add tile opens NewCreateTwAct, and an
 * "ACTION_D_RELOAD_MYTW" local broadcast reloads the page after 80 ms until onDestroy unregisters
 * the receiver.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.tw.newTw;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.utils.DialogUtils;

//我发布的tw
public class MyTwAct extends BaseAct implements OnClickListener{ 
	/**
	 * View fields filled by ButterKnife.bind in onCreate; they are null before that call, so
	 * nothing may touch them earlier.
	 */
	@BindView(R.id.tv_title)TextView tv_title;
	@BindView(R.id.iv_left)ImageView iv_left;
	@BindView(R.id.iv_right)ImageView iv_right;
	@BindView(R.id.tv_right)TextView tv_right;
	@BindView(R.id.wv)WebView wv;
	@BindView(R.id.ll_add)LinearLayout ll_add;
	/**
	 * Full page address with the token in its query string, built once in onCreate and loaded only
	 * by setWebView.
	 */
	private String url;
	/**
	 * Kept as a field so onDestroy unregisters the very instance that initView registered.
	 */
	private MyReceive myReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_tw);
		// Binding has to come before initView, which reads tv_title, iv_left, ll_add and wv.
		ButterKnife.bind(this,this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED); 
		
		// For base B and token T the result is B/god/suggest/toUserMsg?access_token=T; it must be
		// set before initView because setWebView loads it.
		url=getString(R.string.http_service_url)+"/god/suggest/toUserMsg?access_token="+LoginDao.getToken(ViewHolderUtils.getDb());
		
		initView();
	}
	
	private void initView(){
		// Passes the title text, title and left views and this listener to BaseAct's setup.
		super.initView("我发布的内容", tv_title, iv_left, null, this, null);
		// Both clicks land in onClick, which tells them apart by view id.
		iv_left.setOnClickListener(this);
		ll_add.setOnClickListener(this);
		setWebView();
		
		//注册广播，重新加载wv页面
		myReceiver=new MyReceive();
		IntentFilter filter = new IntentFilter();
		// This string must match the check in MyReceive.onReceive and the action used by senders,
		// or reloads never happen.
		filter.addAction("ACTION_D_RELOAD_MYTW");
		filter.setPriority(Integer.MAX_VALUE);//注册广播
		// Registered through LocalBroadcastManager, so only broadcasts sent inside this process
		// reach it.
		LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filter);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView(){
		
		WebSettings setting = wv.getSettings(); 
	    // js 交互
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		wv.setWebViewClient(new MyWebViewClient());
        setting.setBuiltInZoomControls(false);
        setting.setSupportZoom(false);
        setting.setDisplayZoomControls(false);
        setting.setSupportMultipleWindows(false);
        // 将图片调整到适合webView的大小
        setting.setUseWideViewPort(true);
        
        // No cache means every load and reload fetches from the network, so a reload shows the
        // server's current list.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setAllowFileAccess(false);
        setting.setAllowFileAccessFromFileURLs(false);
        
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        setting.setLightTouchEnabled(true);
        
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images start blocked so the page text loads first; onProgressChanged lifts the
        // block once progress passes 80.
        setting.setBlockNetworkImage(true);
        setting.setAllowUniversalAccessFromFileURLs(false);
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setting.setLoadWithOverviewMode(true);
        setting.setPluginState(PluginState.ON);
        wv.getSettings().setUseWideViewPort(true);
        wv.setWebChromeClient(new WebChromeClient() {  
            @Override    
            public void onProgressChanged(WebView view, int newProgress) {    
                // Scales WebView progress 0–100 to the window progress range 0–10000, e.g. 45
                // becomes 4500.
                MyTwAct.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress*100);    
                // Strictly greater than 80, so at 80 images stay blocked; later calls just set
                // false again.
                if(newProgress>80){
                	view.getSettings().setBlockNetworkImage(false);
                }
                
            }		   });
		
		// Loaded last so both clients and all settings are in place before the first request.
		wv.loadUrl(url);
	}
	
	/**
	 * Routes navigation and drives the progress dialog from page start, finish and error events.
	 */
	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// "https" also starts with "http", so both web schemes stay in the WebView; e.g. a
			// "tel:" link goes to the system as an ACTION_VIEW intent.
			if(!url.startsWith("http")){
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// If no app handles the scheme, startActivity throws; the catch prints the
					// trace and the page stays where it was.
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				wv.loadUrl(url);
			}
			// True in both branches, so the WebView never navigates on its own; the else branch
			// loads the URL explicitly.
			return true;
		}
		
		 @Override
		  public void onPageStarted(WebView view, String url, Bitmap favicon) {
		  super.onPageStarted(view, url, favicon);
		  // Runs on every page start, including redirects and reloads; onPageFinished or
		  // onReceivedError dismisses it.
		  DialogUtils.showSecProgressWithContent("",mContext,"",true);
		  }
		
		 @Override
		 public void onReceivedError(WebView view, int errorCode,
		  String description, String failingUrl) {
		  super.onReceivedError(view, errorCode, description, failingUrl);
		  // Skips dismissing while the activity is finishing.
		  if(!MyTwAct.this.isFinishing()){
			  DialogUtils.disProgress();
		  }
		  }
		  @Override
		  public void onPageFinished(WebView view, String url) {
		 
		  super.onPageFinished(view, url);
		  if(!MyTwAct.this.isFinishing()){
			  DialogUtils.disProgress();
		  }
		  }
		  
		 /**
		  * Only delegates to the base class.
		  */
		 @Override
		 public void onScaleChanged(WebView view, float oldScale,
		   float newScale) {
		  super.onScaleChanged(view, oldScale, newScale);
		 }
		  @Override
		  public WebResourceResponse shouldInterceptRequest(WebView view,
		  String url) {
		  // 日志中不带查询参数，避免泄露 access_token
		  String logUrl = url;
		  if(url != null && url.indexOf('?') >= 0){
			  logUrl = url.substring(0, url.indexOf('?'));
		  }
		  Log.i("WEB", "shouldInterceptRequest="+logUrl);
		  // Logs, then returns the default result, so no request is changed.
		  return super.shouldInterceptRequest(view, url);
		  }
		 
	}

	/**
	 * iv_left goes back one WebView page if history allows, otherwise closes the activity; ll_add
	 * opens NewCreateTwAct.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			if(wv.canGoBack()){
				wv.goBack();
				}else{finish();}
			break;
		case R.id.ll_add:
			Intent menu=new Intent(mContext,NewCreateTwAct.class);
			// Extra "formTw" = "Y" goes to NewCreateTwAct; its meaning is decided there.
			menu.putExtra("formTw", "Y");
			mContext.startActivity(menu);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null if the activity is destroyed before initView ran, in which case nothing was
		// registered.
		if(myReceiver!=null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
		}
	}
	//重新加载wv页面
	protected class MyReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores any other action reaching this receiver.
			if("ACTION_D_RELOAD_MYTW".equals(intent.getAction())){
				//延迟80ms
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Reloads whatever page is current, which after navigation may differ from
						// the original url.
						wv.reload();
					}
				}, 80);
			}				
		}
	}
}
