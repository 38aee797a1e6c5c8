/*
 * Refreshes all locally cached data for one building group, keyed by the "gno" extra: doors,
 * contacts, admins, "bp", "def" and "msa" ads, the show-after-open flag and the generated-password
 * setting. Each category is deleted for that gno and then rewritten from the server reply, so the
 * reply replaces the local copy. A local "ACTION_D_UPDATE_CHAT_CONTACT" broadcast goes out after
 * the ads are saved, and also when any throwable ends the refresh. An HTTP error code is passed on
 * to LoadChatDataUtils.handleThrowable. Being offline, having no token, or receiving an error
 * reply returns without any broadcast.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.dopen.db.LockShowVideoDao;
import com.zendavel.qm666888.act.follow.dopen.model.LockShowVideoModel;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.DoorBpAdDao;
import com.zendavel.qm666888.db.DoorDao;
import com.zendavel.qm666888.db.GenPwdDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.DoorBpAdModel;
import com.zendavel.qm666888.model.GenPwdModel;
import com.zendavel.qm666888.model.dopen.DContactModel;
import com.zendavel.qm666888.model.dopen.DoorModel;
import com.zendavel.qm666888.model.dopen.DoorsModel;
import com.zendavel.qm666888.model.dopen.GpAdminsModel;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DoorContactService extends IntentService {
	private Context mContext=this;
	private MyApp mApp;
	public DoorContactService() {
		super(DoorContactService.class.getName());
	}
	protected void onHandleIntent(Intent intent) {
		mApp=(MyApp)getApplication();
		// The group number keys every delete and save below.
		String gno=intent.getStringExtra("gno");
		loadData(gno);
	}
	private void loadData(String gno) {
		if(!NetUtils.isNetworkConnected(this.mContext)){		
			return;
		}
		String url_y=this.getString(R.string.http_service_url)+"/god/intercom/getBuildingInfoQm";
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
		params.addBodyParameter("gno",gno);
		try{
			String doors = x.http().postSync(params, String.class);
			if(!StringUtils.isEmpty(doors)){
				Log.d("=====", doors);
			}
			DoorsModel doorModels=DoorsModel.fromJson(doors);
			// An unparsable body or an error other than "0" returns before any local data is
			// deleted.
			if(doorModels==null || !"0".equals(doorModels.getError())){
				return;
			}
			
			// The old door rows are read before the delete so their lts values can be carried over
			// to new rows with the same lId. Reversing these two lines would lose every lts.
			// Example: a stored door with lId "7" and lts 1200 gives 1200 to the new door with lId
			// "7". A new door with a null lId, or one whose lId matches nothing, keeps its parsed
			// lts.
			List<DoorModel> doorList= DoorDao.findDoorListWithGno(x.getDb(MyApp.daoConfig),gno);
			DoorDao.delDoorWithGno(mApp.db,gno);
			List<DoorModel> keys=doorModels.getKeys();
			List<DContactModel> contacts=doorModels.getContact();
			List<GpAdminsModel> admins=doorModels.getAdmins();
			if(keys!=null && keys.size()>0){
				for(DoorModel doorModel:keys){
					if(doorList!=null && doorList.size()>0){
						for(DoorModel item:doorList){
							if(doorModel.getlId()!=null && doorModel.getlId().equals(item.getlId())){
								doorModel.setLts(item.getLts());
							}
						}
					}					
					doorModel.setGno(gno);
					DoorDao.saveDoor(mApp.db, doorModel);
				}
			}
			// Contacts and admins follow the same pattern: delete by gno, then save each item from
			// the reply tagged with the gno. An empty list therefore leaves none stored.
			DoorDao.delDoorContactWithGno(mApp.db,gno);
			if(contacts!=null && contacts.size()>0){
				for(DContactModel aModel:contacts){
					aModel.setGno(gno);
					DoorDao.saveDoorContact(mApp.db, aModel);
				}
			}
			DoorDao.delDoorMgWithGno(mApp.db,gno);
			if(admins!=null && admins.size()>0){
				for(GpAdminsModel aModel:admins){
					aModel.setGno(gno);
					DoorDao.saveDoorMg(mApp.db, aModel);
				}
			}
			// This delete by gno runs before any of the three ad kinds is saved. All three go
			// through DoorBpAdDao and differ only by tp. Only "bp" items also get maxRandomRange,
			// copied from the bp block.
			DoorBpAdDao.delAdWithGno(ViewHolderUtils.getDb(), gno);
			if(doorModels.getBp()!=null && doorModels.getBp().getDatas()!=null && doorModels.getBp().getDatas().size()>0){
				for(DoorBpAdModel item:doorModels.getBp().getDatas()){
					item.setGno(gno);
					item.setMaxRandomRange(doorModels.getBp().getMaxRandomRange());
					item.setTp("bp");
					DoorBpAdDao.saveAd(ViewHolderUtils.getDb(), item);
				}
			}
			if(doorModels.getDefMsgs()!=null && doorModels.getDefMsgs().size()>0){
				for(DoorBpAdModel item:doorModels.getDefMsgs()){
					item.setGno(gno);
					item.setTp("def");
					DoorBpAdDao.saveAd(ViewHolderUtils.getDb(), item);
				}
			}
			// The after-open flag is saved on every successful refresh, whatever value the reply
			// carries.
			LockShowVideoModel videosModel = new LockShowVideoModel();
			videosModel.setGno(gno);
			videosModel.setIsShowAfterOpen(doorModels.getIsShowAfterOpen());
			LockShowVideoDao.saveItem(ViewHolderUtils.getDb(), videosModel);
			if(doorModels.getMsgsAfterOpen()!=null && doorModels.getMsgsAfterOpen().size()>0){
				for(DoorBpAdModel item:doorModels.getMsgsAfterOpen()){
					item.setGno(gno);
					item.setTp("msa");
					DoorBpAdDao.saveAd(ViewHolderUtils.getDb(), item);
				}
			}
			
			// Listeners are notified after doors, contacts, admins and ads are stored. The
			// password setting below is rewritten after this notice.
			Intent intent = new Intent("ACTION_D_UPDATE_CHAT_CONTACT");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			
			// The setting is deleted unconditionally, so an empty showGenPwd in the reply removes
			// any stored one.
			GenPwdDao.deleteWithGno(ViewHolderUtils.getDb(), gno);
			if(!StringUtils.isEmpty(doorModels.getShowGenPwd())){
				GenPwdModel genPwdModel = new GenPwdModel();
				genPwdModel.setGno(gno);
				genPwdModel.setShowGenPwd(doorModels.getShowGenPwd());
				GenPwdDao.save(ViewHolderUtils.getDb(), genPwdModel);
			}
			
		}
		catch(Throwable ex){
			// The notice also goes out on failure, even if part of the local data was already
			// deleted by then. The cast succeeds only for an HttpException, and any other
			// throwable is dropped by the inner catch.
			Intent intent = new Intent("ACTION_D_UPDATE_CHAT_CONTACT");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			try{
				String statuCode=((HttpException)ex).getErrorCode();
				LoadChatDataUtils.handleThrowable(mContext,statuCode);
			}
			catch(Exception xe){				
			}
		}
	}
}
