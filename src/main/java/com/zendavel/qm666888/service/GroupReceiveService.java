package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.constant.PushType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.PushContent;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.SyLrResp;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.Collections;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class GroupReceiveService extends IntentService {

	private static final String TAG = "DATA";
	
	/**
	 * Highest group lt seen so far; it is sent as the lts marker on the next list pull. It starts
	 * at 0, which asks for the full list.
	 */
	private long lts = 0l;
	
	private String myOpenId;
	
	public GroupReceiveService() {
		super(GroupReceiveService.class.getName());
	}

	private Context mContext = this;

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(TAG, "GroupReceiveService#onHandleIntent");
		myOpenId = LoginDao.getOpenId(x.getDb(MyApp.daoConfig));
		String msgJson = intent.getStringExtra("msg");
		String action  = intent.getStringExtra("action");
		String top     = intent.getStringExtra("load");
		String gno     = intent.getStringExtra("gno");
		String read     = intent.getStringExtra("read");
		intent.getStringExtra("fromPush");
		// A gno extra takes priority; msg and action are ignored when it is present.
		if(!StringUtils.isEmpty(gno)){
			SyLR g = GpDao.getSyGp(x.getDb(MyApp.daoConfig), gno);
			if(g!=null){
				//查询此本地群组最后一条消息是什么，
				GMsg gm = null;
				// Type "25" groups preview only the latest shown message.
				if("25".equals(g.getTp())){
					gm = MsgDao.getLastGMsgWithShow(x.getDb(MyApp.daoConfig), g.getGno());
				}else{
					gm = MsgDao.getLastestMsg(x.getDb(MyApp.daoConfig), g.getGno());
				}
				if(gm!=null){
						// A type "80" message that is an @-mention leaves lt and the preview text
						// unchanged.
						if(gm.getTp().equals(MsgType.MSG_TYPE_TEXT)){
							if(!LoadChatDataUtils.getTextMsgAtSomebody(gm)){
								// A message lts of 0 keeps the group's existing lt.
								g.setLt(gm.getLts()==0l?g.getLt():gm.getLts());
							    String ltMsg = FollowUtils.didConvertTip(this, gm);
								if(ltMsg!=null && ltMsg.length() >0){
									g.setLtMsg(ltMsg);
								}
							}
						}else{
							g.setLt(gm.getLts()==0l?g.getLt():gm.getLts());
							String ltMsg = FollowUtils.didConvertTip(this, gm);
							if(ltMsg!=null && ltMsg.length() >0){
								g.setLtMsg(ltMsg);
							}
						}
						// Unread only rises from 0 to 1, and only for a message newer than lt sent
						// by someone else. A null own open id keeps it at 0.
						if(g.getUnRead()==0){
							g.setUnRead(g.getLt()<gm.getLts() && myOpenId!=null && !StringUtils.isEmpty(gm.getOid()) && !myOpenId.equals(gm.getOid())?1:0);
						}
					// Any read extra, even an empty one, clears unread after the step above.
					if(read!=null){
						g.setUnRead(0);
					}
					g.setMsgOpenId(gm.getOid());
					GpDao.updateActiveGroup(x.getDb(MyApp.daoConfig), g);
					// Both broadcasts go out only when unread remains above 0 after the update is
					// saved.
					if(g.getUnRead()>0) {
						Intent _intent = new Intent("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE");
						_intent.putExtra("gno", g.getGno());
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(_intent);

						Intent itr = new Intent("com.zendavel.qm666888.action.ACTION_MAIN_GP_NEW_MSG_RP_ADD");
						itr.putExtra("gno", g.getGno());
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(itr);
					}
					if (read!=null){
						Intent _itr = new Intent("com.zendavel.qm666888.action.ACTION_MAIN_GP_NEW_MSG_RP_ADD");
						_itr.putExtra("gno", g.getGno());
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(_itr);

						Intent _intent = new Intent("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE");
						_intent.putExtra("gno", g.getGno());
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(_intent);
					}
				}
			}else{
				// A gno that is not stored locally falls back to pulling the full list.
				loadGroup(top);
			}
		}else if(StringUtils.isEmpty(msgJson) || StringUtils.isEmpty(action)){
			//并非由推送方式进入
			loadGroup(top);
		}else if(msgJson!=null && action!=null){
			PushContent c = PushContent.fromJson(msgJson);
			if(c!=null && !StringUtils.isEmpty(c.getContent())){
				SyLR lr = SyLR.fromJson(c.getContent());
				// G1 adds the group. Any other action deletes the group locally, and G2 also sends
				// the dismiss broadcast.
				if(PushType.GROUP_NEW.equals(action)){
					//新增
					lr.setSt("Y");
					loadGroupWithGno(lr.getGno());
				}else{
					GpDao.deleteGroup(x.getDb(MyApp.daoConfig), lr.getGno());
					Intent _intent = new Intent("com.zendavel.qm666888.action.ACTION_GROUP_DELETE");
					_intent.putExtra("gno", lr.getGno());
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(_intent);
					// Unlike the local delete broadcast, this is a global broadcast, and its
					// action name ends with the gno.
					if(PushType.GROUP_DISMISS.equals(action)){
						//解散群组
						sendBroadcast(new Intent("com.zendavel.qm666888.action.ACTION_GROUP_DISMISS"+lr.getGno()));
					}
				}
			}
		}
	}

	private void loadGroup(String top) {
		RequestParams p = new RequestParams(getString(R.string.http_service_url)+"/god/group/552995");
		p.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		p.setCacheMaxAge(1000 * 30);
		p.setConnectTimeout(60 * 1000);
		p.addBodyParameter("fromApp", MyApp.fromApp);
		String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
		// Returning before the try means no FINISH broadcast is sent when there is no token.
		if(StringUtils.isEmpty(token)){
			//没有请求token
			return;
		}
		p.addBodyParameter("access_token", token);
		p.addBodyParameter("lts", String.valueOf(lts));
		try {
			String jsonStr = x.http().postSync(p, String.class);
			SyLrResp resp = SyLrResp.fromJson(jsonStr);
			// An error value of "0" means success; an empty group list changes nothing.
			if(resp!=null && "0".equals(resp.getError()) && resp.getGroups()!=null && resp.getGroups().size()>0){
				if(resp.getGroups().size()>2)
					Collections.sort(resp.getGroups());

				for(SyLR lr : resp.getGroups()){
					// Type "99" groups are neither stored nor counted toward lts.
					if("99".equals(lr.getTp()))
						continue;

					FollowUtils.updateLocalGp(mContext, lr,false);
					// Keeps the maximum; for example, lts 100 and lt 250 give 250.
					lts = lts>lr.getLt()?lts:lr.getLt();
				}
			}
		} catch (Throwable e) {
			Log.i(TAG, "GroupReceiveService#postSync@Throwable", e);
		}finally{
			// Sent in finally, so listeners get it on success, on an empty response and on any
			// Throwable.
			Intent _intent = new Intent("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE_FINISH");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(_intent);

			// The extra TOP signal is sent only when the load extra is exactly "Y".
			if(top!=null && top.equals("Y")){
				Intent _intent_top = new Intent("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE_FINISH_TOP");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(_intent_top);
			}
		;}
	}

	/**
	 * 只拉取一个群组
	 * @param gno
	 */
	private void loadGroupWithGno(String gno) {
		RequestParams p = new RequestParams(getString(R.string.http_service_url)+"/god/group/gGpb");
		p.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		p.setCacheMaxAge(1000 * 30);
		p.setConnectTimeout(60 * 1000);
		p.addBodyParameter("fromApp", MyApp.fromApp);
		String token = LoginDao.getToken(x.getDb(MyApp.daoConfig));
		if(StringUtils.isEmpty(token)){
			//没有请求token
			return;
		}
		p.addBodyParameter("access_token", token);
		p.addBodyParameter("gno", gno);
		try {
			String jsonStr = x.http().postSync(p, String.class);
			SyLR lr = SyLR.fromJson(jsonStr);
			if (lr != null) {
				GMsg gm = MsgDao.getLastestMsg(x.getDb(MyApp.daoConfig), lr.getGno());
				if (gm != null) {
					// 处理没关注显示内容
					if("N".equals(gm.getIsShow())){
						lr.setLtMsg("不是好友不能看此内容");
						lr.setLt(new Date().getTime());
					} else if (gm.getTp().equals(MsgType.MSG_TYPE_TEXT)){
						if (!LoadChatDataUtils.getTextMsgAtSomebody(gm)) {
							String ltMsg = FollowUtils.didConvertTip(mContext, gm);
							if (ltMsg != null && ltMsg.length() > 0) {
								lr.setLtMsg(ltMsg);
							}
							lr.setLt(gm.getLts());
						}
					} else {
						String ltMsg = FollowUtils.didConvertTip(mContext, gm);
						if (ltMsg != null && ltMsg.length() > 0) {
							lr.setLtMsg(ltMsg);
						}
						lr.setLt(gm.getLts());
					}
				} else {
					lr.setLtMsg("不是好友不能看此内容");
					lr.setLt(new Date().getTime());
				}
				// The stored unread count is read before the delete, so it survives the replace.
				SyLR lg = GpDao.getSyGp(ViewHolderUtils.getDb(),lr.getGno());
				if (lg != null) {
					lr.setUnRead(lg.getUnRead());
				}
				// The row is deleted and then saved; this order replaces the stored group.
				GpDao.deleteGroup(ViewHolderUtils.getDb(), lr.getGno());
				GpDao.saveSyGp(x.getDb(MyApp.daoConfig), lr);

			}
		} catch (Throwable e) {
			Log.i(TAG, "GroupReceiveService#postSync@Throwable", e);
		}finally{
			Intent _intent_two = new Intent("com.zendavel.qm666888.action.ACTION_GROUP_UPDATE_FINISH");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(_intent_two);
		}
	}
}
