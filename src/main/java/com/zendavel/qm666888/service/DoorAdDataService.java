/*
 * Fetches the current door ad list for the logged-in user, replaces the locally stored ads with
 * it, and starts a background video download for each ad that names a preload video. The work runs
 * on the IntentService worker thread, so the synchronous HTTP post blocks only that thread. Any
 * throwable is swallowed, which leaves whatever the database held at that moment.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.DoorAdDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.DoorAdModel;
import com.zendavel.qm666888.model.DoorAdResp;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class DoorAdDataService extends IntentService {
	private Context mContext=this;
	private MyApp mApp;
	public DoorAdDataService() {
		super(DoorAdDataService.class.getName());
	}
	protected void onHandleIntent(Intent intent) {
		mApp=(MyApp)getApplication();
		loadData();
	}
	private void loadData(){
		String url_y=this.getString(R.string.http_service_url)+"/god/intercom/doorsAdGetQm";
		RequestParams params=new RequestParams(url_y);
		params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		params.setCacheMaxAge(30000L);
		params.setConnectTimeout(1000*60);
		params.addBodyParameter("fromApp",MyApp.fromApp);
		String token=LoginDao.getToken(x.getDb(MyApp.daoConfig));
		// Without a stored token no request is sent and the local ads stay untouched.
		if(StringUtils.isEmpty(token)){
			return;
		}
		params.addBodyParameter("access_token",token);
		try{
			String message = x.http().postSync(params, String.class);
			DoorAdResp doorAdResp=DoorAdResp.fromJson(message);
			// Only an error field of "0" counts as success. The stored ads are cleared before the
			// list is checked, so a missing or empty list leaves no ads stored.
			if(doorAdResp!=null && "0".equals(doorAdResp.getError())){
				DoorAdDao.delDoorAll(mApp.db);
				if(doorAdResp.getGroupAds()!=null && doorAdResp.getGroupAds().size()>0){
					for(DoorAdModel doorAdModel:doorAdResp.getGroupAds()){
						DoorAdDao.saveDoor(mApp.db, doorAdModel);
						if(doorAdModel.getPreloadVideo()!= null) {
							// Each download is a separate AsyncTask started from this worker
							// thread, and it skips a video whose file already exists.
							new DownloadVideoService(mContext, doorAdModel.getPreloadVideo()).execute();
						}
					}
				}
			}
		}
		catch(Throwable ex){
			
		}
	}

}
