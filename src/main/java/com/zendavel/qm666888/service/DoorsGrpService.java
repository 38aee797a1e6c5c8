/*
 * Downloads the user's door groups, merges them with the local door-group list, replaces that
 * list, and then broadcasts "ACTION_D_UPDATE_DOORS_GP_LIST". Once a token is found, the broadcast
 * goes out on every path: success, a missing group list, an error reply and an exception. Only an
 * empty token ends without it. For each server group the local unread count is kept, and the last
 * message and its timestamp are refreshed before saving.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.SyLrResp;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DoorsGrpService extends IntentService {
	private Context mContext=this;
	private static final String TAG = "DoorsGrpService";
	private MyApp mApp;
	public DoorsGrpService() {
		super(DoorsGrpService.class.getName());
	}
	protected void onHandleIntent(Intent intent) {
		mApp=(MyApp)getApplication();
		loadGroup();
	}
	private void loadGroup() {
		String url_y=mContext.getString(R.string.http_service_url)+"/god/intercom/doorsGrpGet";
		RequestParams params=new RequestParams(url_y);
		params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		params.setCacheMaxAge(30000L);
		params.setConnectTimeout(1000*60);
		params.addBodyParameter("fromApp",MyApp.fromApp);
		String token=LoginDao.getToken(x.getDb(MyApp.daoConfig));
		if(StringUtils.isEmpty(token)){
			return;
		}
		params.addBodyParameter("access_token",token);
		try{
			String message = x.http().postSync(params, String.class);
			if(message!=null)
				Log.i(TAG,"message 1="+message);
			SyLrResp syLrResp=SyLrResp.fromJson(message);
			if(syLrResp!=null && "0".equals(syLrResp.getError())){
				if(syLrResp.getGroups()!=null){
					List<SyLR> groups=syLrResp.getGroups();
					// Local groups are read before the delete below because the unread counts come
					// from them. Matching is by gno, and the first match wins. Example: a local
					// group "A" with 3 unread makes the server's "A" saved with 3 unread, while a
					// group new to the device keeps its parsed count.
					List<SyLR> localGps= GpDao.findGpList(mApp.db, GpType.GP_TYPE_DOOR);				
					for(SyLR item:groups){
						item.setGpTp(GpType.GP_TYPE_DOOR);
						if(localGps!=null){
							for(SyLR local:localGps){
								if(local.getGno().equals(item.getGno())){
									item.setUnRead(local.getUnRead());
									break;									
								}
							}
						}
						// lt is copied from the group's last message only after
						// FollowUtils.updateLastMsgWithNewGp has run. With no last message, lt
						// stays as parsed.
						FollowUtils.updateLastMsgWithNewGp(mContext,item);
						if(item.getLastMsg()!=null)
							item.setLt(item.getLastMsg().getLts());						
					}
					// All door-type groups are cleared, so a group missing from the reply
					// disappears locally. The delete uses mApp.db, while the saves use
					// x.getDb(MyApp.daoConfig).
					GpDao.delAllDGp(mApp.db, GpType.GP_TYPE_DOOR);
					for(SyLR item:groups){
						GpDao.saveSyGp(x.getDb(MyApp.daoConfig), item);
					}
					Intent intent = new Intent("ACTION_D_UPDATE_DOORS_GP_LIST");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				}
				else{
					Intent intent = new Intent("ACTION_D_UPDATE_DOORS_GP_LIST");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				}
			}
			else{
				Intent intent = new Intent("ACTION_D_UPDATE_DOORS_GP_LIST");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		}
		catch(Throwable ex){
			Intent intent = new Intent("ACTION_D_UPDATE_DOORS_GP_LIST");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			try{
				// Only an HttpException yields a status code for handleThrowable. Other throwables
				// fail the cast and are ignored.
				String statuCode=((HttpException)ex).getErrorCode();
				LoadChatDataUtils.handleThrowable(mContext,statuCode);
			}
			catch(Exception xe){
			}
			
		}
	}	
	
}
