/*
 * Receives callbacks from the WeChat SDK: onCreate passes its intent to the application's api
 * handler, which calls onReq or onResp, and both end by finishing the activity. A successful login
 * response broadcasts its code inside this package. Any other successful response logs a share
 * through LogShareService, using the share fields stored on the application.
 */
package com.zendavel.qm666888.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.service.LogShareService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


	/**
	 * Static, and set only when null, so the first application instance is reused by later
	 * activity instances.
	 */
	protected static MyApp mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mApplication == null){
			mApplication = (MyApp)getApplication();
		}
		mApplication.api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp != null) {
			switch (resp.errCode) {
				// Denial and cancel show a toast; other error codes send no message and the
				// activity just finishes.
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					Toast.makeText(getApplicationContext(), getString(R.string.msg_wx_refuse), Toast.LENGTH_SHORT).show();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					Toast.makeText(getApplicationContext(), getString(R.string.msg_wx_cancel), Toast.LENGTH_SHORT).show();
					break;
				case BaseResp.ErrCode.ERR_OK:
					// The exact class comparison means only SendAuth.Resp counts as a login; any
					// other successful response is handled as a share.
					if (resp.getClass().equals(SendAuth.Resp.class)) {
						final String code = ((SendAuth.Resp) resp).code;
						Intent intent = new Intent("ACTION_WX_LOGIN");
						// setPackage limits delivery of the broadcast to receivers in this app.
						intent.setPackage(getPackageName());
						intent.putExtra("code", code);
						sendBroadcast(intent);
					} else {
						//微信分享成功回调
						logShareAction(mApplication.getShareMid(), mApplication.getShareTp(), mApplication.getTid());
					}
					break;
			}
		}
		finish();
	}

	private void logShareAction(String mid, String tp, String tid) {
		// No service starts when mid is empty; the tid extra is added only when tid is not null.
		if(StringUtils.isEmpty(mid)){
			return;
		}
		Intent shareService = new Intent(this, LogShareService.class);
		shareService.putExtra("mid", mid);
		shareService.putExtra("tp", tp);
		if (tid != null) {
			shareService.putExtra("tid", tid);
		}
		startService(shareService);
	}
}
