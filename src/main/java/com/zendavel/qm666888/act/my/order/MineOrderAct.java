/*
 * Shows an order page in a `WebView` and switches the native header buttons according to the page
 * being loaded. `onCreate` appends a `fromApp` parameter to the incoming url, and `initView` binds
 * the views and loads the login profile before `setWebView` configures the WebView. `onStart` then
 * loads the url each time the activity becomes visible. `MyWebViewClient` reads a `targetOid`
 * parameter from every page that starts, which decides whether the contact button or the
 * address/help buttons appear; the contact button opens either a locally stored chat group for
 * that contact or the contact's profile. The progress dialog keyed by `TAG` is shown on page start
 * and dismissed on finish, error or destroy.
 */
package com.zendavel.qm666888.act.my.order;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.goods.addr.AddressAct;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.act.web.MyWebAct;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;

/**
 * 我的订单
 *
 */
public class MineOrderAct extends BaseAct implements HttpUtil.HttpCallBack{
	/**
	 * Compared with the "orderType" extra: buyer orders get the address button instead of the help
	 * button.
	 */
	public static String ORDERTYPE_BUYER="ORDERTYPE_BUYER";
	private WebView web;
	MyProgressDialog progressDialog;
	private String  url;
	private String  title;
	private TextView tv_title;private ImageView iv_left;private ImageView iv_right;private LinearLayout ll_bg;
	/**
	 * Used as the key for every `DialogUtils` progress show and dismiss call in this class, so
	 * each dismiss closes the dialog that was shown under the same key.
	 */
	private static final String TAG="com.zendavel.qm666888.act.mine.MyWebAct";
	org.xutils.common.Callback.Cancelable canceable;
	/**
	 * Set by `onPageStarted` from the page URL and null until such a page loads; the contact
	 * button does nothing while it is null.
	 */
	private String targetOid=null;
	private LinearLayout ll_contact;
	private LinearLayout ll_address;
	private TextView tv_right;
	LoginUser login=null;
	private String orderType=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//开启硬件加速
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.act_mine_order);
		url=getIntent().getStringExtra("url");
		// The "url" extra must be present, because `contains` is called on it. Given `fromApp`
		// value X, "h/o?a=1" becomes "h/o?a=1&fromApp=X", "h/o?a=1&" becomes "h/o?a=1&fromApp=X",
		// and "h/o" becomes "h/o?fromApp=X".
		if(url.contains("?")) {
			if (url.lastIndexOf("&") == url.length() - 1)
				url+="fromApp="+mContext.getString(R.string.from_app);
			else url+="&fromApp="+mContext.getString(R.string.from_app);

		}else
			url+="?fromApp="+mContext.getString(R.string.from_app);
		title=getIntent().getStringExtra("title");
		orderType=getIntent().getStringExtra("orderType");
		initView();
	}
	public void initView(){
		ll_bg=(LinearLayout)findViewById(R.id.ll_bg);		tv_title=(TextView)findViewById(R.id.tv_title);		iv_left=(ImageView)findViewById(R.id.iv_left);
		tv_right=(TextView)findViewById(R.id.tv_right);		iv_right=(ImageView)findViewById(R.id.iv_right);
		ll_contact=(LinearLayout)findViewById(R.id.ll_contact);
		ll_address=(LinearLayout)findViewById(R.id.ll_address);
		super.initView(title, tv_title, iv_left, iv_right, this, ll_bg);
		// Loaded before `bindRightAction` and the help click handler, because both read
		// `getBsHelpUrl`.
		login=UserProfileDao.getLoginUserInfo(mApp.db);
		web = (WebView)findViewById(R.id.web_help);
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();
			}
		});
		ll_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(targetOid!=null){
					contactPeo();
				}
			}
		});
		ll_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MineOrderAct.this, AddressAct.class);
				intent.putExtra("type","mine");
				startActivity(intent);
			}
		});
		iv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyWebAct.class);
				// `bindRightAction` only shows this button when `login` and its help URL are
				// non-null, so `login` is set whenever this runs.
				intent.putExtra("url",login.getBsHelpUrl()+"?access_token="+ LoginDao.getToken(mApp.db));
				startActivity(intent);
			}
		});
		//初始化右边bt
		bindRightAction();
		setWebView();
	}
	/**
	 * Three cases. With no login or no help URL, help is hidden and the address button keeps its
	 * current visibility. Buyer orders hide help and show address. All others show help and hide
	 * address.
	 */
	void bindRightAction(){
		if(login==null||login.getBsHelpUrl()==null)
			iv_right.setVisibility(View.GONE);
		else if(orderType!=null&&orderType.equals(ORDERTYPE_BUYER))
		{
			iv_right.setVisibility(View.GONE);
			ll_address.setVisibility(View.VISIBLE);
		}
		else {
			iv_right.setVisibility(View.VISIBLE);
			ll_address.setVisibility(View.GONE);
		}
	}
	/**
	 * Chat is entered only when the contact exists, has a group number, and that group is stored
	 * locally; every other case opens the friend profile.
	 */
	void  contactPeo(){
		Contact c=ContactDao.getContactByOid(mApp.db,targetOid);
		if(c!=null) {
			if (GpDao.getSyGp(mApp.db, c.getGno()) == null||c==null||StringUtils.isEmpty(c.getGno()))
				enterFriendInfo();
			else
				enterChat(c.getGno());
		}else {
			enterFriendInfo();
		}
	}
	void enterFriendInfo(){
		Intent intent = new Intent(mContext, FriendInfoAct.class);
		intent.putExtra("oid",targetOid);
		startActivity(intent);
	}
	/**
	 * Broadcasts a group update carrying `gno`, dismisses the progress dialog and broadcasts a
	 * finish request for an open group chat. The room is then opened 50 ms later, after both
	 * broadcasts have been sent.
	 */
	void enterChat(final String gno){
		Intent intent = new Intent("ACTION_GP_UPDATE");
		intent.putExtra("gno",gno);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		DialogUtils.disProgress(TAG);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_FINSH_GROUPCHAT"));
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				LoadChatDataUtils.enterRoom(mContext,gno, null);
			}
		},50);
	}
	/**
	 * Posts the user's own open id and `targetOid` joined by "##" (for example "A##B");
	 * `creatGroupHandler` receives the result.
	 */
	public void enterRoom(String gno){
		if (!mApp.isNetworkConnected()){
			DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
			return;
		}
		RequestParams params = new RequestParams(getString(R.string.http_service_url)+"/god/group/136329");
		final String oids=LoginDao.getOpenId(mApp.db)+ "##"+targetOid;
		params.addBodyParameter("oids",oids);
		DialogUtils.showProgress(TAG, mContext, "", false);
		HttpUtil.getInstance().HttpPost(params, creatGroupHandler, null,MineOrderAct.this);
	}
	/**
	 * For `what` 0 the body is parsed as `SyLR`. Only error "0" saves the group and enters chat;
	 * any other error, a missing group number and `what` 1 all show the server error. The progress
	 * dialog is dismissed in every case, even for an empty message.
	 */
	private Handler creatGroupHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg!=null&&msg.obj!=null) {
				switch (msg.what) {
					case 0:
						SyLR g = SyLR.fromJson(msg.obj.toString());
						if(g==null||g.getGno()==null)
							DialogUtils.showMessage(mContext,getString(R.string.msg_err_server));
						else {
							if("0".equals(g.getError())){
								// Push status is marked "Y" before `saveData` stores the group.
								g.setPushSt("Y");
								saveData(g);
							}else if ("-1".equals(g.getError())) {
								DialogUtils.showMessage(mContext,getString(R.string.msg_err_server));
							} else {
								DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
							}
						}
						break;
					case 1:
						DialogUtils.showMessage(mContext,getString(R.string.msg_err_server));
				}
			}
			DialogUtils.disProgress(TAG);
		}
	};

	@Override
	public void getHttp(org.xutils.common.Callback.Cancelable canceable) {

	}

	@Override
	public void onSuccess(RequestParams params, Handler h, RespData res) {

	}

	@Override
	public void onFail(RequestParams params, Handler h, RespData res) {

	}
	/**
	 * The group is saved, with `ep` set to "Y", only when it is not already stored. Chat is
	 * entered in either case.
	 */
	private void saveData(SyLR movieGroup) {
		if(GpDao.getSyGp(mApp.db,movieGroup.getGno())==null) {
			movieGroup.setEp("Y");
			GpDao.saveSyGp(mApp.db, movieGroup);
		}
		enterChat(movieGroup.getGno());
	}
	/**
	 * Cancels the pending request when the dialog is dismissed and nulls the handle, so `cancel`
	 * runs at most once per request.
	 */
	private void setProgressDialogDismissListen(){
		if(progressDialog!=null)
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(canceable!=null) {
						canceable.cancel();
						canceable=null;
					}
				}
			});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading in `onStart` reloads the page each time the activity returns to the foreground;
		// `web` is already bound by `initView` from `onCreate`.
		web.loadUrl(url);
	}
	private void setWebView(){
		WebSettings websettings = web.getSettings();
		//允许使用js
		websettings.setJavaScriptEnabled(true);
		//允许js自动打开窗口
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);

		web.setWebViewClient(new MyWebViewClient());
		//如果 web.setBuiltInZoomControls设置为true，zoomcontrol=true就会显示控制条
		websettings.setBuiltInZoomControls(false);
		//不支持缩放
		websettings.setSupportZoom(false);
		//设置不显示缩放按钮
		websettings.setDisplayZoomControls(false);
		//不支持多窗口
		websettings.setSupportMultipleWindows(false);

		//设置webview是否使用viewpoint 标签 ,映射到关联的html meta
		websettings.setUseWideViewPort(true);

		//不使用缓存
		websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//禁止访问文件数据
		web.getSettings().setAllowFileAccess(false);
		// File URLs may not read other files or other origins, in addition to file access being
		// disabled on the line above.
		websettings.setAllowFileAccessFromFileURLs(false);
		websettings.setAllowUniversalAccessFromFileURLs(false);
		//布局算法设置为 NORMAL
		websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		websettings.setLightTouchEnabled(true);
		//设置编码格式
		websettings.setDefaultTextEncodingName("UTF-8");
		//渲染优先级设为高
		websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		//先不加载网络图片，进度超过80后再加载
		websettings.setBlockNetworkImage(true);

		Log.i("DATA","setWebView( help )");
		web.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// WebView progress is 0–100 while the window progress scale is 0–10000, so 50
				// becomes 5000.
				getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
						newProgress * 100);
				// Network images, blocked in `setWebView`, are unblocked once loading passes 80.
				if (newProgress > 80){
					view.getSettings().setBlockNetworkImage(false);
				}
			}
		});
	}
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			super.shouldOverrideUrlLoading(webView, url);
			// A link such as "tel:123" is passed to another app with `ACTION_VIEW`. If no app can
			// open it, the exception is swallowed. Returning true stops the WebView from loading
			// it, while http and https links return false and load in place.
			if (!url.startsWith("http:") && !url.startsWith("https:")) {
				try{
					Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}catch (Exception e){}
				return true;
            }
            return false;
		}

		/**
		 * Used on Android N and later in place of the string overload above, with the same scheme
		 * rule applied to the request URL.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			String url = request.getUrl().toString();
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
				}catch (Exception e){}
                return true;
            }
            return false;
		}

		@Override
		public void onPageStarted(WebView webView, String str, Bitmap paramBitmap) {
			DialogUtils.showProgress(TAG, mContext, "", false);
			// `indexOf` matches "targetOid" anywhere in the URL, not only as a parameter name.
			if(str!=null&&str.indexOf("targetOid")>-1) {
				int sIndex = str.indexOf("targetOid");
				// "targetOid=" is 10 characters, so everything after the '=' up to the next '&' or
				// the end of the URL is taken. "…?targetOid=12345678" gives "12345678", and any later
				// parameters are left out.
				targetOid = str.substring((sIndex + 10));//targetOid=12345678
				// Cuts the value at the next parameter, so "targetOid=12&x=1" leaves "12".
				if (targetOid.indexOf('&') > -1)
					targetOid = targetOid.substring(0, targetOid.indexOf('&'));
				if (targetOid != null) {
					ll_contact.setVisibility(View.VISIBLE);
					ll_address.setVisibility(View.GONE);
					iv_right.setVisibility(View.GONE);
				} else{
					ll_address.setVisibility(View.VISIBLE);
					ll_contact.setVisibility(View.GONE);
					bindRightAction();
				}
			}else{
				// A page without `targetOid` keeps the previous `targetOid`, but hides the contact
				// button. `bindRightAction` then runs and can hide the address button again for
				// non-buyer orders.
				ll_contact.setVisibility(View.GONE);
				ll_address.setVisibility(View.VISIBLE);
				bindRightAction();
			}
			super.onPageStarted(webView, str, paramBitmap);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Dismisses the progress dialog on a load error, because `onPageFinished` is not the
			// only path that closes it.
			DialogUtils.disProgress(TAG);
		}
		@Override
		public void onPageFinished(WebView paramWebView, String str) {
			super.onPageFinished(paramWebView, str);
			// The page's own title is used only when no "title" extra was given.
			if(StringUtils.isEmpty(title))
				tv_title.setText(paramWebView.getTitle());
			DialogUtils.disProgress(TAG);
		}
		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			super.onScaleChanged(view, oldScale, newScale);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a progress dialog that may still be open if the activity is destroyed mid-load.
		DialogUtils.disProgress(TAG);
	}
}
