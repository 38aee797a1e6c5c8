package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.GMsgResp;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * onHandleIntent runs on the IntentService worker thread, one intent at a time, so the blocking
 * postSync does not run on the main thread.
 */
public class GroupLastMsgService extends IntentService {
	private static final String TAG = "GroupLastMsgService";
	private Context  mContext;
    protected static MyApp mApp;
	
	public GroupLastMsgService(){
		// This name is used only for the worker thread.
		super(GroupMsgReceiveService.class.getName());
		mContext = this;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if(mApp == null) {
			mApp = (MyApp) getApplication();
		}
		
		getGpLastMsgData();
	}
	
	private void getGpLastMsgData() {
		String url = getString(R.string.http_service_url)+"/god/groupMsg/gNmsg";
        RequestParams params = new RequestParams(url);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // Responses may be served from cache for 30 s (1000 * 30 ms).
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(60000);
        
        params.addBodyParameter("fromApp", MyApp.fromApp);
        
        String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
        // Without a login token no request is made and no finish broadcast is sent.
        if (StringUtils.isEmpty(token)) {
        	return;
        }
       
        params.addBodyParameter("access_token", token);
        
        try {
			String msgStr = x.http().postSync(params, String.class);

			if (msgStr != null) {
				Log.i("MESSAGE DATA", "message 3=" + msgStr);
			}

			GMsgResp gMsgResp = GMsgResp.fromJson(msgStr);
			if ("0".equals(gMsgResp.getError()) && gMsgResp.getMsgs() != null && gMsgResp.getMsgs().size() > 0) {
				for (GMsg msg : gMsgResp.getMsgs()) {
	    			// Each message has its own try, so a failure skips only that message.
	    			try {
	    				Intent broadRead = new Intent("ACTION_GP_HIDE_UPDATE");
						broadRead.putExtra("gno", msg.getGno());
						LocalBroadcastManager.getInstance(this).sendBroadcast(broadRead);
					
						SyLR syGp = GpDao.getSyGp(ViewHolderUtils.getDb(), msg.getGno());
						String openId = LoginDao.getOpenId(ViewHolderUtils.getDb());
							
						if(msg != null){
							// A group is marked unread only for a message newer than its stored
							// time that was not sent by the current user.
							if(msg.getLts() > syGp.getLt() && openId != null && !openId.equals(msg.getOid())){
								syGp.setUnRead(1);
								syGp.setLt(msg.getLts());
								Log.i(TAG, "group last msg === ");
							} 
								
							FollowUtils.gLastMsgStrWithMsg(mContext, msg, syGp);
								
							GpDao.saveSyGp(x.getDb(MyApp.daoConfig), syGp);
						}
	    			} catch (Exception e) {
	    				
	    			}
				}
				
				// Sent only when the reply has error "0" and at least one message.
				Intent broadRead = new Intent("ACTION_GP_UPDATE_LAST_MSG_FINISH");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadRead);
				
			}
        } catch (Throwable e) {
			Log.i(TAG, "GroupMsgReceiveService#postSync@Throwable", e);
		} 
	}
	
	
    /**
     * Returns 1 when the message is newer than the latest stored one for its group, when none is
     * stored, or when the group already has unread messages. Otherwise it returns 0.
     */
    private int hasUnReadMsg(GMsg msg){
		if(msg == null){
			return 0;
		}
		
		GMsg lastMsg = MsgDao.getLastestMsg(ViewHolderUtils.getDb(), msg.getGno());
		
		if(lastMsg == null){
			return 1;
		}
		
		if(msg.getLts() > lastMsg.getLts()){
			return 1;
		}
		
		SyLR syGp = GpDao.getSyGp(ViewHolderUtils.getDb(), msg.getGno());
		
		if(syGp != null && syGp.getUnRead() > 0){
			return 1;
		}
		
		return 0;
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "GroupMsgReceiveService#onDestroy");
		super.onDestroy();
	}
}
