/*
 * Wraps the app's contact and group HTTP calls. Each public static method builds xUtils
 * RequestParams against a server base URL, shows a progress dialog and posts through the shared
 * HttpUtil instance; all but the payment order method first check connectivity. Replies come back
 * to an anonymous Handler whose Message carries a status in what and the JSON body in obj. The
 * handler parses the body into a model, treats an error field of "0" as success, reports to the
 * ActionCallbackListener and dismisses the dialog keyed by the empty string. Each Handler is
 * created with the no-argument constructor, so the calling thread must have a Looper, normally the
 * main thread.
 */
package com.zendavel.qm666888.act.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.mssagefunc.LoadFuncUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.PhoneContactsDAO;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.contacts.MyFriend;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.setting.GpInfo;
import com.zendavel.qm666888.model.mems.GpMember;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;

/**
 * Stateless holder of static request helpers; no fields are kept between calls.
 */
public class LoadContactUtils {



	/**
	 * Sends a single lookup key, chosen in priority order oid, then tel, then no: the first
	 * non-empty one is sent and the rest are ignored, and if all three are empty the request goes
	 * out with no key. Only a what==0 reply whose parsed error is "0" reaches listener.onSuccess;
	 * "-1" or an unparseable body only shows a toast, and onFailure is never called.
	 */
	public static void loadFriendInfoData(final Context con, String oid,String tel,String no, final ActionCallbackListener<MyFriend> listener){
		if(NetUtils.isNetworkConnected(con)){
			// The base URL comes from a string resource here, while the other methods use
			// LoadChatDataUtils.getSSL.
			RequestParams params =new RequestParams(con.getString(R.string.http_service_url) +"/god/friend/806971");
			if (!StringUtils.isEmpty(oid)){
				params.addBodyParameter("oid",oid);
			}else if (!StringUtils.isEmpty(tel)){
				params.addBodyParameter("tel",tel);
			}else if (!StringUtils.isEmpty(no)){
				params.addBodyParameter("no",no);
			}
			DialogUtils.showProgressWithContent("",con,con.getResources().getString(R.string.lb_loading),false);
			HttpUtil.getInstance().HttpPost(params, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.obj!=null && msg.what==0){
						MyFriend result = MyFriend.fromJson(msg.obj.toString());
						if(result==null){
							ToastUtil.show(con,con.getString(R.string.msg_err_server));
						}else{
							if("0".equals(result.getError())){
								listener.onSuccess(result);
							}else if("-1".equals(result.getError())){
								ToastUtil.show(con,con.getString(R.string.msg_err_server));
							}
						}
					}
					// Runs for every reply whatever its status, so the dialog shown before the
					// post is dismissed once the response arrives.
					DialogUtils.disProgress("");
				}
			}, null, null);
		}else{
			DialogUtils.disProgress("");
			ToastUtil.show(con,con.getString(R.string.msg_err_server));
		}
	}


	/**
	 * 删除群成员接口
	 * @param con
	 * @param mems 删除成员oid
	 * @param groupInfo 群
	 * @param listener
	 */
	public static void delGpListMem(final Context con, final String mems, final SyLR groupInfo, final ActionCallbackListener<String> listener){
		// After this check every path ends in one listener call, either onSuccess with the same
		// mems string passed in or onFailure(null, null), except a reply with null obj, which
		// calls neither.
		if(NetUtils.isNetworkConnected(con)){
			RequestParams params =new RequestParams(LoadChatDataUtils.getSSL(con)+"/god/group/956987");
			// When groupInfo is null or its gno is empty, gno is omitted and the request is still
			// sent with only oids.
			if(groupInfo!=null&&!StringUtils.isEmpty(groupInfo.getGno())){
				params.addBodyParameter("gno", groupInfo.getGno());
			}
			params.addBodyParameter("oids",mems);
			DialogUtils.showProgressWithContent("",con,con.getResources().getString(R.string.lb_loading),false);
			HttpUtil.getInstance().HttpPost(params, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.obj!=null){
						switch (msg.what) {
							case 0:
								// The reply is parsed only to read its error field; the listener
								// receives the original mems rather than the parsed GpInfo.
								GpInfo gpInfo = GpInfo.fromJson(msg.obj.toString());
								if(gpInfo!=null){
									if("0".equals(gpInfo.getError())){
										listener.onSuccess(mems);
									}else {
										listener.onFailure(null, null);
										ToastUtil.show(con,con.getString(R.string.msg_err_server));
									}
								}else{
									listener.onFailure(null, null);
									ToastUtil.show(con,con.getString(R.string.msg_err_server));
								}
								break;
							case 1:
								listener.onFailure(null, null);
								ToastUtil.show(con, con.getString(R.string.msg_err_server));
								break;

							default:
								listener.onFailure(null, null);
								break;
						}
					}
					DialogUtils.disProgress("");
				}
			}, null, null);
		}else{
			listener.onFailure(null, null);
			ToastUtil.show(con, con.getString(R.string.msg_err_1000));
		}
	}

	//获取所有的群成员
	public static void getGroupAllMem(final Context con,final SyLR mDef,int pn,final ActionCallbackListener<GpMember> listener){
		// pn is the page number, sent as a string; the dialog appears only for pn == 1, so later
		// pages load without it, yet disProgress still runs after every page.
		if(NetUtils.isNetworkConnected(con)){
			// A null SyLR or an empty gno fails at once with a toast and no request is made.
			if(mDef!=null&&!StringUtils.isEmpty(mDef.getGno())){
				RequestParams params =new RequestParams(LoadChatDataUtils.getSSL(con)+"/god/group/325168");
				params.addBodyParameter("gno", mDef.getGno());
				params.addBodyParameter("pn", String.valueOf(pn));
				if(pn==1){
					DialogUtils.showProgressWithContent("",con,con.getResources().getString(R.string.lb_loading),false);
				}
				HttpUtil.getInstance().HttpPost(params, new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// A non-zero what, a null obj or an empty body goes to onFailure without a
						// toast, while a parsed reply that is null or has an error other than "0"
						// fails with a toast.
						if(msg.what==0 && msg.obj!=null && !StringUtils.isEmpty(msg.obj.toString())){
							if(msg.what==0){
								GpMember result = GpMember.fromJson(msg.obj.toString());
								if(result!=null&&"0".equals(result.getError())){
									listener.onSuccess(result);
								}else {
									listener.onFailure(null, null);
									ToastUtil.show(con,con.getString(R.string.msg_err_server));
								}
							}else{
								listener.onFailure(null, null);
								ToastUtil.show(con,con.getString(R.string.msg_err_server));
							}
						}else{
							listener.onFailure(null, null);
						}
						DialogUtils.disProgress("");
					}
				}, null, null);
			}else{
				listener.onFailure(null, null);
				ToastUtil.show(con,con.getString(R.string.msg_err_server));
			}
		}else{
			listener.onFailure(null, null);
			ToastUtil.show(con,con.getString(R.string.msg_err_1000));
		}
	}

	//忽略
	public static void didReject(final Context context, String reqid, final ActionCallbackListener<EntityData> listener){
		// Sends only the request id. The listener is called only when the reply parses with error
		// "0", so any other outcome yields no callback, just the dismissed dialog or, offline, a
		// toast.
		if(NetUtils.isNetworkConnected(context)){
			RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) +"/god/friend/732339");
			params.addBodyParameter("reqid", reqid);
			DialogUtils.showProgressWithContent("",context,context.getResources().getString(R.string.lb_loading),false);
			HttpUtil.getInstance().HttpPost(params, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what==0 && msg.obj!=null && !StringUtils.isEmpty(msg.obj.toString())){
						EntityData data =  EntityData.fromJson(msg.obj.toString());
						if(data!=null&&"0".equals(data.getError())){
							listener.onSuccess(data);
						}
					}
					DialogUtils.disProgress("");
				}
			}, null, null);
		}else{
			ToastUtil.show(context, context.getString(R.string.msg_err_1000));
		}
	}

	//同意好友请求
	public static void didAccept(final Context context, String reqid, final ActionCallbackListener<EntityData> listener){
		// Same flow as didReject against a different endpoint: only reqid is sent and only an
		// error of "0" reaches onSuccess.
		if(NetUtils.isNetworkConnected(context)){
			RequestParams params =new RequestParams(LoadChatDataUtils.getSSL(context) +"/god/friend/967258");
			params.addBodyParameter("reqid", reqid);
			DialogUtils.showProgressWithContent("",context,context.getResources().getString(R.string.lb_loading),false);
			HttpUtil.getInstance().HttpPost(params, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what==0 && msg.obj!=null && !StringUtils.isEmpty(msg.obj.toString())){
						EntityData data =  EntityData.fromJson(msg.obj.toString());
						if(data!=null&&"0".equals(data.getError())){
							listener.onSuccess(data);
						}
					}
					DialogUtils.disProgress("");
				}
			}, null, null);
		}else{
			ToastUtil.show(context, context.getString(R.string.msg_err_1000));
		}
	}

	//删除好友
	public static void doDelFriend(final Context con, final String oid, final ActionCallbackListener<EntityData> listener){
		if(NetUtils.isNetworkConnected(con)){
			RequestParams params =new RequestParams(LoadChatDataUtils.getSSL(con)+"/god/friend/652266");
			params.addBodyParameter("oid", oid);
			DialogUtils.showProgressWithContent("",con,con.getResources().getString(R.string.lb_loading),false);
			HttpUtil.getInstance().HttpPost(params,new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// The dialog is dismissed before any local cleanup, so the database work below
					// runs with no progress shown.
					DialogUtils.disProgress("");
					if(msg.what==0 && msg.obj!=null && !StringUtils.isEmpty(msg.obj.toString())){
						EntityData result = EntityData.fromJson(msg.obj.toString());
						// Local cleanup runs only when the server reports "0"; other replies skip
						// straight to the listener.
						if(result!=null&&"0".equals(result.getError())){
							// The contact and its one-to-one group are looked up before
							// delFriendInfo runs, so their gno values are read first.
							Contact contact = ContactDao.getContactByOid(ViewHolderUtils.getDb(),oid);
							SyLR g = GpDao.getGpByTargetOid(ViewHolderUtils.getDb(),oid);
							if(g!=null){
								// Removes the stored messages of the group whose target is this
								// oid.
								MsgDao.delAllMsgByGno(ViewHolderUtils.getDb(),g.getGno());
							}
							PhoneContactsDAO.delFriendInfo(ViewHolderUtils.getDb(), oid);

							if(contact!=null&&contact.getGno()!=null){
								//删除本地关联的群聊记录
								MsgDao.delAllMsgByGno(ViewHolderUtils.getDb(), contact.getGno() );
							}
							// LocalBroadcastManager delivers this only to receivers in the same
							// process that registered for "ACTION_DELETE_FRIEND"; they get the
							// removed oid as the "oid" extra.
							Intent action = new Intent("ACTION_DELETE_FRIEND");
							action.putExtra("oid",oid);
							LocalBroadcastManager.getInstance(con).sendBroadcast(action);
							// When the contact has a gno, that group is marked inactive locally
							// and "ACTION_GP_DELETE" is broadcast with the gno as its extra.
							if(contact!=null&&!StringUtils.isEmpty(contact.getGno())){
								GpDao.updateGroupInactiveSt(ViewHolderUtils.getDb(),contact.getGno());
								Intent gpAction = new Intent("ACTION_GP_DELETE");
								gpAction.putExtra("gno", contact.getGno());
								LocalBroadcastManager.getInstance(con).sendBroadcast(gpAction);
							}
						}

						// onSuccess is reached for any what==0 reply with a non-empty body,
						// including when result is null or its error is not "0", so listeners must
						// inspect the result themselves.
						listener.onSuccess(result);
					}else{
						listener.onFailure(null, null);
					}
				}
			}, null, null);
		}else{
			ToastUtil.show(con, con.getString(R.string.msg_err_1000));
		}
	}

	/**
	 * 添加我的点客好友付款接口
	 * @param con
	 * @param addOpenId 需要添加的好友oid
	 * @param listener
	 */
	public static void saveAddDKFriendOrder(final Context con, final String addOpenId, final ActionCallbackListener<Payment> listener){
		// Creates a payment order for adding the friend addOpenId; this method makes no
		// connectivity check and posts straight away.
		RequestParams params =new RequestParams(LoadChatDataUtils.getSSL(con)+"/god/order/v2/saveAddDKFriendOrder");
		params.addBodyParameter("addOpenId", addOpenId);
		DialogUtils.showProgress("",con,"",false);
		HttpUtil.getInstance().HttpPost(params, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Dismissed before any branching, so the dialog closes even when obj is null and
				// nothing else happens.
				DialogUtils.disProgress("");
				if(msg.obj!=null){
					switch (msg.what) {
						case 0:
							Payment bean = Payment.fromJson(msg.obj.toString());
							if(bean!=null){
								if("0".equals(bean.getError())){
									listener.onSuccess(bean);
								}else{
									// A non-empty error_description from the server is shown in a
									// confirm dialog; otherwise a generic server-error toast is
									// shown, and the listener is not called in either case.
									if(bean.getError_description()!=null&&bean.getError_description().length()>0){
										DialogUtils.showConfirmDialog(con, bean.getError_description());
									}else{
										ToastUtil.show(con, con.getString(R.string.msg_err_server));
									}
								}
							}else{
								// An unparseable body only shows the network tip, with no listener
								// call.
								LoadFuncUtils.showNetTip(con, null);
							}
							break;

						// Only this what==1 path calls onFailure; it also passes the message to
						// LoadChatDataUtils.handleSyMessage before showing the network tip.
						case 1:
							listener.onFailure(null, null);
							LoadChatDataUtils.handleSyMessage(msg, con);
							LoadFuncUtils.showNetTip(con, null);
							break;
						default:
							LoadFuncUtils.showNetTip(con, null);
							break;
					}
				}
			}
		}, null, null);
	}
}
