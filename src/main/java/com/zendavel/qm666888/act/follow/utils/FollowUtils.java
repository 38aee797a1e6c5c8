/*
 * Static helpers that post form requests to paths under the http_service_url string resource
 * through HttpUtil, then deliver parsed replies to an ActionCallbackListener from a Handler's
 * handleMessage. They also keep local state in the app database, reached through
 * ViewHolderUtils.getDb() or x.getDb(MyApp.daoConfig). In each callback, a what of 0 with a body
 * in obj is the case parsed as a reply, and many other outcomes are passed to
 * LoadChatDataUtils.handleSyMessage. Requests that carry a token read it from LoginDao, and
 * getLoginToken is the method here that saves login info there. The group helpers turn a GMsg into
 * preview text with didConvertTip and write it into the stored SyLR row.
 */
package com.zendavel.qm666888.act.follow.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.CataDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.SyConfigDao;
import com.zendavel.qm666888.model.AppConfig;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.GroupHideResp;
import com.zendavel.qm666888.model.PushContent;
import com.zendavel.qm666888.model.group.CataModel;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.SyLrResp;
import com.zendavel.qm666888.model.group.video.CataModelResp;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.mine.UnHdlerOrderNum;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.SinglePic;
import com.zendavel.qm666888.model.msg.SysMsg;
import com.zendavel.qm666888.model.redpaper.RedpaperCoin;
import com.zendavel.qm666888.model.reward.SendReward;
import com.zendavel.qm666888.model.update.UpdateVersion;
import com.zendavel.qm666888.utils.AppInfoUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.SharedPreferencesHelper;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every method is static, so callers never need an instance; the one instance field is not used by
 * any of them.
 */
public class FollowUtils {

	private ProgressDialog pd;
	
	
	// 获取登录的token
	public static void getLoginToken(final Context context,
			final ActionCallbackListener<LoginResponse> listener) {

		// The network check comes first. When offline, the else branch shows msg_err_1000 and
		// calls onFailure(null, null) without posting anything.
		if (NetUtils.isNetworkConnected(context)) {

			RequestParams params = new RequestParams(
					context.getString(R.string.http_service_url)
							+ "/passport/anony/token");

			// The client credentials and the content type all go into the form body as body
			// parameters, not as request headers.
			params.addBodyParameter("client_id", "YOUR_CLIENT_ID");
			params.addBodyParameter("client_secret", "YOUR_CLIENT_SECRET");
			params.addBodyParameter("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");

			HttpUtil.getInstance().HttpPost(params, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					// Three failure shapes end the same way: a what other than 0 or a null obj, a
					// body that doesn't parse, and an error code other than "0". Each one shows
					// msg_err_server and calls onFailure(null, null). Only the first one also
					// hands msg to handleSyMessage.
					if (msg.what == 0 && msg.obj != null) {

						LoginResponse resp = LoginResponse.toObject(msg.obj
								.toString());

						if (resp != null) {

							if ("0".equals(resp.getError())) {

								// 保存授权信息
								LoginDao.saveLoginInfo(ViewHolderUtils.getDb(),
										resp);
								// The response is saved through LoginDao before onSuccess runs, so
								// the stored record already exists when the listener gets control.
								listener.onSuccess(resp);

							} else {
								DialogUtils.showMessage(context, context
										.getString(R.string.msg_err_server));
								listener.onFailure(null, null);
							}

						} else {
							DialogUtils.showMessage(context, context
									.getString(R.string.msg_err_server));
							listener.onFailure(null, null);
						}

					} else {
						DialogUtils.showMessage(context, context
								.getString(R.string.msg_err_server));
						listener.onFailure(null, null);
						LoadChatDataUtils.handleSyMessage(msg, context);
					}
				}
			}, null, null);

		} else {
			DialogUtils.showMessage(
					context,
					context.getString(R.string.msg_err_1000));
			listener.onFailure(null, null);
		}
	}
	

	// 关注的代码
	public static void loadTouristFollowListData(final Context context,
			final ActionCallbackListener<SyLrResp> listener) {

		// No network or token check comes before this request. Whatever LoginDao.getToken returns
		// is sent as access_token, along with ver from AppInfoUtil.getMechineInfo and ip from
		// NetUtils.getPhoneIp.
		RequestParams params = new RequestParams(
				context.getString(R.string.http_service_url)
						+ "/god/friend/769175");
		params.addBodyParameter("ver",
				AppInfoUtil.getMechineInfo(context));
		params.addBodyParameter("ip", NetUtils.getPhoneIp());

		params.addBodyParameter("access_token",
				LoginDao.getToken(ViewHolderUtils.getDb()));

		HttpUtil.getInstance().HttpPost(params, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// A null obj ends the callback with no listener call, and any what other than 0 or
				// 1 is ignored as well. A what of 1 shows msg_err_server, calls onFailure, then
				// passes msg to handleSyMessage.
				if (msg.obj != null) {
					switch (msg.what) {
					case 0:
						// The result of fromJson goes to onSuccess with no null check and no
						// error-code check, so the listener gets the reply exactly as parsed.
						SyLrResp resp = com.zendavel.qm666888.model.group.SyLrResp.fromJson(msg.obj
								.toString());
						listener.onSuccess(resp);

						break;
					case 1:
						DialogUtils.showMessage(context,context
								.getString(R.string.msg_err_server));
						listener.onFailure(null, null);
						LoadChatDataUtils.handleSyMessage(msg, context);
						break;
					default:
						break;
					}
				}
			}
		}, null, null);
		
	}

	
	// 用户关注的列表,返回的结果一样，只是关注的数据不一样
	public static void addKefuAction(final Context context,
			final ActionCallbackListener<SyLrResp> listener) {
		
		// This uses the same endpoint and the same three parameters as loadTouristFollowListData.
		// Only the reply handling differs: it stores two flags and then reports success with a
		// null payload.
		RequestParams params = new RequestParams(
				context.getString(R.string.http_service_url)
						+ "/god/friend/769175");

		params.addBodyParameter("ver",
				AppInfoUtil.getMechineInfo(context));

		params.addBodyParameter("ip", NetUtils.getPhoneIp());

		params.addBodyParameter("access_token",
				LoginDao.getToken(ViewHolderUtils.getDb()));

		HttpUtil.getInstance().HttpPost(params, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.obj != null) {

					switch (msg.what) {
					case 0:
						SyLrResp resp = com.zendavel.qm666888.model.group.SyLrResp.fromJson(msg.obj
								.toString());

						// NoDelGnos is written only when the reply has a non-empty value. An
						// absent or empty value leaves that preference untouched. Each flag lives
						// in a preference file named the same as its key, so readers must use that
						// same file-and-key pair.
						if (resp != null && resp.getNoDelGnos() != null
								&& resp.getNoDelGnos().length() > 0) {
							SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(
									context, "NoDelGnos");
							sharedPreferencesHelper.put("NoDelGnos",
									resp.getNoDelGnos());
						}

						// ISREC is written whenever getIsRec is non-null, including an empty
						// value, unlike NoDelGnos above.
						if (resp != null && resp.getIsRec() != null) {
							SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(
									context, "ISREC");
							sharedPreferencesHelper.put("ISREC",
									resp.getIsRec());
						}

						// onSuccess receives null rather than resp, so callers learn only that the
						// call finished. They read the flags back from the NoDelGnos and ISREC
						// preference files.
						listener.onSuccess(null);
						break;
					// Unlike loadTouristFollowListData, a null obj and every non-zero what all end
					// in onFailure(null, null), with no dialog and no handleSyMessage.
					case 1:
						listener.onFailure(null, null);
						break;
					default:
						listener.onFailure(null, null);
						break;
					}

				} else {
					listener.onFailure(null, null);

				}
			}
		}, null, null);

	}

	
	// 存储是否阅读了“发现”标记
	public static void saveDiUnRead() {

		// Any existing DIS_UNREAD row is deleted first, then a fresh AppConfig with key DIS_UNREAD
		// and value Y is saved.
		if (SyConfigDao.getData(ViewHolderUtils.getDb(), "DIS_UNREAD") != null) {
			SyConfigDao.delete(ViewHolderUtils.getDb(), "DIS_UNREAD");
		}

		AppConfig ac = new AppConfig();
		ac.setConfKey("DIS_UNREAD");
		ac.setConfVal("Y");
		SyConfigDao.save(ViewHolderUtils.getDb(), ac);
	}

	// 获取是否阅读了”发现“标记
	public static boolean getDiUnRead() {
		// The value is read into v before the row is deleted, so each call removes the flag it
		// reports. The first call after saveDiUnRead returns true, and later calls find no row and
		// return false until saveDiUnRead runs again.
		String v = SyConfigDao.getData(ViewHolderUtils.getDb(), "DIS_UNREAD");

		if (SyConfigDao.getData(ViewHolderUtils.getDb(), "DIS_UNREAD") != null) {
			SyConfigDao.delete(ViewHolderUtils.getDb(), "DIS_UNREAD");
		}

		if (v != null && v.equals("Y")) {
			return true;
		} else {

			return false;
		}
	}
	
	// 返回用户名
	public static String getMsgUrsNm(GMsg msg) {
		// A null name becomes the empty string, so the sender-name argument that didConvertTip
		// passes to getString is never null.
		if (msg.getNm() != null) {
			return msg.getNm();
		}
		return "";
	}

	// 将消息转换为提示文字
	public static String didConvertTip(final Context context, GMsg msg) {
		// A null message, or one without tp, yields null, and callers here skip a null tip. After
		// that, a non-null subTitle takes priority over every type-specific text below.
		if (msg == null || (msg != null && msg.getTp() == null)) {
			return null;
		}

		
		if (msg != null && msg.getSubTitle() != null) {
			return msg.getSubTitle();
		}
		
		// Each branch checks tp with equals called on the MsgType constant. Most of them format a
		// string resource with the sender name from getMsgUrsNm as the first argument.
		if (MsgType.MSG_TYPE_TP_SHARE.equals(msg.getTp())) { // 关注此群
			return context.getString(R.string.lb_msg_type_rectip_10,
					FollowUtils.getMsgUrsNm(msg));

		} else if (MsgType.MSG_TYPE_LOCATION.equals(msg.getTp())) { // 在群里面大喊
			return context.getString(R.string.lb_msg_type_rectip_30,
					FollowUtils.getMsgUrsNm(msg));
		} else if (MsgType.MSG_TYPE_NAME_CARD.equals(msg.getTp())) {
			// 分享群
			return context.getString(R.string.lb_msg_type_rectip_40,
					FollowUtils.getMsgUrsNm(msg));

		} else if (MsgType.MSG_TYPE_TP_PDU.equals(msg.getTp())) { // 已取消对群的关注
			// 显示取消用户对当前群的关注
			return context.getString(R.string.lb_msg_type_rectip_50,
					FollowUtils.getMsgUrsNm(msg));

		} else if (MsgType.MSG_TYPE_TEXT.equals(msg.getTp())) {

			// For a text message, the body in getMsg is parsed as PushContent, and its text fills
			// the second placeholder after the sender name.
			PushContent pushContent = PushContent.fromJson(msg.getMsg());
			return context.getString(R.string.lb_msg_type_rectip_80,
					FollowUtils.getMsgUrsNm(msg), pushContent.getText());

		} else if (MsgType.MSG_TYPE_NEWS.equals(msg.getTp())) {
			return context.getString(R.string.lb_msg_type_rectip_90,
					FollowUtils.getMsgUrsNm(msg));

		} else if (MsgType.MSG_TYPE_AD.equals(msg.getTp())) {

			return context.getString(R.string.lb_msg_type_rectip_100,
					FollowUtils.getMsgUrsNm(msg));

		} else if (MsgType.MSG_TYPE_PIC.equals(msg.getTp())) {

			// Both picture types parse the body as SinglePic. An isEmoji of "Y" picks the _e
			// resource. A body that doesn't parse, or any other isEmoji value, falls back to the
			// plain picture text.
			SinglePic singlePic = SinglePic.fromJson(msg.getMsg());
			if (singlePic != null && "Y".equals(singlePic.getIsEmoji())) {
				return context.getString(
						R.string.lb_msg_type_rectip_110_e,
						FollowUtils.getMsgUrsNm(msg));

			}
			return context.getString(R.string.lb_msg_type_rectip_110,
					FollowUtils.getMsgUrsNm(msg));
		} else if (MsgType.MSG_TYPE_PIC_1.equals(msg.getTp())) {

			SinglePic singlePic = SinglePic.fromJson(msg.getMsg());
			if (singlePic != null && "Y".equals(singlePic.getIsEmoji())) {
				return context.getString(
						R.string.lb_msg_type_rectip_110_e,
						FollowUtils.getMsgUrsNm(msg));

			}
			return context.getString(R.string.lb_msg_type_rectip_110,
					FollowUtils.getMsgUrsNm(msg));
		} else if (MsgType.MSG_TYPE_RED_PAPER.equals(msg.getTp())) {

			return context.getString(R.string.lb_msg_type_rectip_120,
					FollowUtils.getMsgUrsNm(msg));

		} else if (MsgType.MSG_TYPE_RED_PAPER_RECVICE.equals(msg.getTp())) {

			return context.getString(R.string.lb_msg_type_rectip_121,
					FollowUtils.getMsgUrsNm(msg));
		} else if (MsgType.MSG_TYPE_RED_P.equals(msg.getTp())) {

			return context.getString(R.string.lb_msg_type_rectip_125,
					FollowUtils.getMsgUrsNm(msg));
		}

		else if (MsgType.MSG_TYPE_SEND_REWARD.equals(msg.getTp())) {

			// The recipient name stays the empty string when the body doesn't parse or toNm is
			// empty, so lb_msg_type_rectip_160 always gets two arguments.
			SendReward sendReward = SendReward.fromJson(msg.getMsg());
			String to = "";
			if (sendReward != null
					&& !StringUtils.isEmpty(sendReward.getToNm())) {
				to = sendReward.getToNm();
			}
			return context.getString(R.string.lb_msg_type_rectip_160,
					FollowUtils.getMsgUrsNm(msg), to);

		}

		else if (MsgType.MSG_TYPE_SYS_NOTICE.equals(msg.getTp())) {

			// System notices use this fixed literal by default. The parsed SysMsg notify text
			// replaces it only when that text contains 撤回. A notify without that word, or a body
			// that doesn't parse, keeps the default.
			String notify = "收到一条系统通知";

			if (msg != null && msg.getMsg() != null) {

				SysMsg sysMsg = SysMsg.fromJson(msg.getMsg());

				if (sysMsg != null && sysMsg.getNotify() != null
						&& sysMsg.getNotify().contains("撤回")) {

					notify = sysMsg.getNotify();
				}
			}

			return notify;

		} else if (MsgType.MSG_TYPE_AUDIO.equals(msg.getTp())) {

			return context.getString(R.string.lb_msg_type_rectip_190,
					FollowUtils.getMsgUrsNm(msg));
		}

		else if (MsgType.MSG_TYPE_TP_VOTE.equals(msg.getTp())) { // 分享的代码

			return context.getString(R.string.lb_msg_type_rectip_180,
					FollowUtils.getMsgUrsNm(msg));

		} else if (MsgType.MSG_TYPE_SMART_VIDEO.equals(msg.getTp())) {

			return context.getString(R.string.lb_msg_type_rectip_230,
					FollowUtils.getMsgUrsNm(msg));
		} else if (MsgType.MSG_TYPE_GP_CARD.equals(msg.getTp())) {

			return context.getString(R.string.lb_msg_type_rectip_70,
					FollowUtils.getMsgUrsNm(msg));
		} else if (MsgType.MSG_TYPE_FILE.equals(msg.getTp())) {

			// File messages omit the sender name, so this resource is formatted with no arguments.
			return context.getString(R.string.lb_msg_type_rectip_300);

		} else if (MsgType.MSG_TYPE_GOODS_OFF.equals(msg.getTp())) {

			return context.getString(R.string.lb_msg_type_rectip_55,
					FollowUtils.getMsgUrsNm(msg));
		}

		else if (MsgType.MSG_TYPE_JL.equals(msg.getTp())) {

			return context.getString(R.string.lb_msg_type_rectip_500,
					FollowUtils.getMsgUrsNm(msg));
		}

		 else if (MsgType.MSG_TYPE_USR_ACTION.equals(msg.getTp())) {
			 
			 // User-action and bill messages return fixed literals rather than string resources,
			 // and neither includes the sender name.
			 return "收到一条新消息";
		 }
		 
		else if (MsgType.MSG_TYPE_NEW_VOTE.equals(msg.getTp())) {

			return context.getString(R.string.lb_msg_type_550,
					FollowUtils.getMsgUrsNm(msg));
		}

		else if (MsgType.MSG_TYPE_PROD.equals(msg.getTp())) {

			return context.getString(R.string.lb_msg_type_750,
					FollowUtils.getMsgUrsNm(msg));

		} else if (MsgType.MSG_TYPE_BILL.equals(msg.getTp())) {
			return "收到一条付款单";
		}

		else {

			// Any tp not matched above falls through to lb_msg_type_unknow, so a non-null tp
			// always yields a non-null tip.
			return context.getString(R.string.lb_msg_type_unknow);
		}
	}

	
	// 获取消息事件的回复
	public static void getMsgReplyCount(final Context context,
			final ActionCallbackListener<JSONObject> listener) {
		
		// When offline, the method returns without calling the listener. A reply that isn't valid
		// JSON is swallowed by the empty catch, so onSuccess fires only for a body that parses as
		// a JSONObject. No path calls onFailure.
		if (MyApp.getInstance().isNetworkConnected()) {

			RequestParams params = new RequestParams(
					context.getString(R.string.http_service_url)
							+ "/god/groupMsg/092631");

			HttpUtil.getInstance().HttpPost(params, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.obj != null && msg.what == 0) {

						JSONObject jsonReport = null;
						try {
							jsonReport = new JSONObject(msg.obj.toString());

							listener.onSuccess(jsonReport);
						} catch (Exception e) {
						}

					}
				}
			}, null, null);
		}
	}
	
	// 检查更新
	public static void didCheckUpdate(final Context context,final ActionCallbackListener<UpdateVersion> listener) {
		
		// No network check is made here, and a what other than 0 or a null obj ends the callback
		// without any listener call.
		RequestParams params = new RequestParams(context.getResources().getString(R.string.http_service_url)
				+ "/base/profile/v2/gVer");
		HttpUtil.getInstance().HttpPost(params, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0 && msg.obj != null) {

					UpdateVersion uv = UpdateVersion.fromJson(msg.obj
							.toString());

					// Success needs a positive server code that is higher than the installed
					// version code. For example, installed 12 against server 13 saves the reply
					// and calls onSuccess, while 12 against 12, or a code of 0, calls onFailure.
					if (uv != null && uv.getCode() > 0) {

						if (AppInfoUtil.getVersionCode(context) < uv
								.getCode()) {

							// The whole response text is stored under UPD_VER, not just the code.
							// Unlike saveDiUnRead, no earlier row is deleted before the save.
							AppConfig acConfig = new AppConfig();
							acConfig.setConfKey("UPD_VER");
							acConfig.setConfVal(msg.obj.toString());

							SyConfigDao.save(
									ViewHolderUtils.getDb(), acConfig);

							listener.onSuccess(uv);

						} else {
							listener.onFailure(null,null);
						}

					} else {
						listener.onFailure(null,null);
					}
				}
			}
		}, null,null);
	}
	
	// 获取群隐藏数据
	public static void getGroupHideData(final Context context,
			final ActionCallbackListener<GroupHideResp> listener) {
		
		// When offline, nothing is sent and the listener is never told. After a reply, onSuccess
		// fires only for error "0", and any other error code produces no callback.
		if (MyApp.getInstance().isNetworkConnected()) { // 有网络的请求

			RequestParams params = new RequestParams(
					context.getString(R.string.http_service_url)
							+ "/god/group/ghgnos");

			HttpUtil.getInstance().HttpPost(params, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					if (msg.obj != null) {

						switch (msg.what) {
						case 0:

							GroupHideResp ghFollowResp = GroupHideResp
									.fromJson(msg.obj.toString());

							if ("0".equals(ghFollowResp.getError())) {
								listener.onSuccess(ghFollowResp);
							}

							break;
						case 1:
							// A what of 1 goes to handleSyMessage without notifying the listener,
							// and a null obj skips the switch entirely.
							LoadChatDataUtils.handleSyMessage(msg, context);
							break;
						default:
							break;
						}

					}
				}
			}, null, null);
		}
	}
	
	// 保存或更新群排序数据
	public static void saveGroupHideData(final Context context,String gnos, final ActionCallbackListener<GroupHideResp> listener) {
		
		if (MyApp.getInstance().isNetworkConnected()) { // 有网络的请求

			// The gnos string is posted exactly as given to the shgnos path. The reply is handled
			// the same way as in getGroupHideData: only error "0" reaches the listener.
			RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/group/shgnos");
			params.addBodyParameter("gnos", gnos);

			HttpUtil.getInstance().HttpPost(params, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					if (msg.obj != null) {

						switch (msg.what) {
						case 0:

							GroupHideResp ghFollowResp = GroupHideResp.fromJson(msg.obj.toString());

							if ("0".equals(ghFollowResp.getError())) {
								listener.onSuccess(ghFollowResp);
							}

							break;
						case 1:
							LoadChatDataUtils.handleSyMessage(msg, context);
							break;
						default:
							break;
						}

					}
				}
			}, null, null);
		}
	}

	
	// 删除群排序并保留新的群排序
	public static void deleteAndSaveGroupHideData(final Context context,
			String gnos, final ActionCallbackListener<GroupHideResp> listener) {
		
		if (MyApp.getInstance().isNetworkConnected()) { // 有网络的请求

			// The request and its handling match saveGroupHideData: same shgnos path, same gnos
			// body parameter, same callback rules.
			RequestParams params = new RequestParams(
					context.getString(R.string.http_service_url)
							+ "/god/group/shgnos");

			params.addBodyParameter("gnos", gnos);

			HttpUtil.getInstance().HttpPost(params, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					if (msg.obj != null) {

						switch (msg.what) {
						case 0:

							GroupHideResp ghFollowResp = GroupHideResp
									.fromJson(msg.obj.toString());

							if ("0".equals(ghFollowResp.getError())) {
								listener.onSuccess(ghFollowResp);
							}

							break;
						case 1:
							LoadChatDataUtils.handleSyMessage(msg, context);
							break;
						default:
							break;
						}

					}
				}
			}, null, null);
		}
	}
	
	// 获取钱包余额
	public static void getWelletLeft(final Context context,
			final ActionCallbackListener<RedpaperCoin> listener) {
		// No network or token check is made here. Unlike the other requests, obj is cast to String
		// rather than converted with toString, so the reply must arrive as a String.
		RequestParams params = new RequestParams(context.getResources().getString(R.string.http_service_url)
				+ "/god/order/v2/gcf");
		HttpUtil.getInstance().HttpPost(params, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Any result other than what 0 with a body goes to handleSyMessage. A parsed reply
				// whose error isn't "0" is dropped without any callback.
				if (msg.what == 0 && msg.obj != null) {

					RedpaperCoin redpaperCoinResp = RedpaperCoin
							.fromJson((String) msg.obj);

					if (redpaperCoinResp != null && "0".equals(redpaperCoinResp.getError())) {

						listener.onSuccess(redpaperCoinResp);

					}

				} else {
					LoadChatDataUtils.handleSyMessage(msg, context);
				}
			}
		}, null, null);
	}
	
	// 保存群到本地: keeps the stored unread count (one more with addUnRead), fills the last
	// message and its time, then saves the group.
	public static void updateLocalGp(Context context, SyLR gp, boolean addUnRead) {
		SyLR local = GpDao.getSyGp(ViewHolderUtils.getDb(), gp.getGno(), gp.getGpTp());
		// When no row exists for this gno and gpTp, gp keeps the unRead it came with and addUnRead
		// has no effect. For example, a stored 4 with addUnRead true gives 5.
		if (local != null)
			gp.setUnRead(local.getUnRead() + (addUnRead ? 1 : 0));
		updateLastMsgWithNewGp(context, gp);
		// lt is copied from the last message's lts only when a last message exists; otherwise gp
		// is saved with the lt it arrived with.
		if (gp.getLastMsg() != null)
			gp.setLt(gp.getLastMsg().getLts());
		GpDao.saveSyGp(ViewHolderUtils.getDb(), gp);
	}

	// 最新消息
	public static void updateLastMsgWithNewGp(Context context,
			SyLR groupInfo) {
		if (groupInfo.getLastMsg() != null) {

			// An st of "N" replaces the preview with a fixed recall text and skips
			// gLastMsgStrWithMsg. With no last message, the group is not changed at all.
			if ("N".equals(groupInfo.getLastMsg().getSt())) {
				groupInfo.setLtMsg("撤回了一条消息");
			} else {
				gLastMsgStrWithMsg(context,
						groupInfo.getLastMsg(), groupInfo);
			}
		}
	}
	
	// 根据消息内容设置最后一条消息的提示文字
	public static void gLastMsgStrWithMsg(Context context, GMsg gMsg,
			SyLR groupInfo) {

		// An isShow of "N" takes priority over the message type: the preview becomes a fixed text
		// and lt is set from the message. The other branches only set the preview text and leave
		// lt alone.
		if ("N".equals(gMsg.getIsShow()) ) {

			groupInfo.setLtMsg("不是好友不能看此内容");
			groupInfo.setLt(gMsg.getLts());

		} else {

			// Callers must pass a message with a non-null tp, because equals is called on it here,
			// before didConvertTip's own null check.
			if (gMsg.getTp().equals(MsgType.MSG_TYPE_TEXT)) {

				// A text message flagged by getTextMsgAtSomebody gets a fixed new-message text
				// instead of its content. In every branch, a null or empty tip leaves the previous
				// preview text in place.
				if (!LoadChatDataUtils.getTextMsgAtSomebody(gMsg)) { // 判断是否有@符号存在
					String didConvertTip = FollowUtils.didConvertTip(
							context, gMsg);
					if (didConvertTip != null && didConvertTip.length() > 0) {

						groupInfo.setLtMsg(didConvertTip);

					}
				} else {

					groupInfo.setLtMsg("收到一条新消息");

				}

			} else {

				String didConvertTip = FollowUtils.didConvertTip(
						context, gMsg);
				if (didConvertTip != null && didConvertTip.length() > 0) {

					groupInfo.setLtMsg(didConvertTip);

				}
			}
		}

	}
	
	public static void updateGpLastMsg(Context context,String gNo) {

		// The group and its latest message are read through x.getDb(MyApp.daoConfig), and the row
		// is written back with updateActiveGroup instead of saveSyGp. Nothing is written when
		// either lookup returns null.
		SyLR groupInfo = GpDao.getSyGp(x.getDb(MyApp.daoConfig),
				gNo);
		GMsg gMsg = MsgDao.getLastestMsg(
				x.getDb(MyApp.daoConfig), gNo);

		if (groupInfo != null && gMsg != null) {

			// The tip is built before the isShow check. A hidden message gets the fixed text, and
			// the group row is written back in that branch.
			String lastMsg = FollowUtils.didConvertTip(context, gMsg);

			if ("N".equals(gMsg.getIsShow())) {

				groupInfo.setLtMsg("不是好友不能看此内容");

				GpDao.updateActiveGroup(
						x.getDb(MyApp.daoConfig),
						groupInfo);

			} else {

				// A null or empty tip writes nothing. A text message flagged by
				// getTextMsgAtSomebody also writes nothing, so the stored preview stays as it was,
				// whereas gLastMsgStrWithMsg shows a fixed text in that case.
				if (lastMsg != null && lastMsg.length() > 0) {

					if (gMsg.getTp().equals(MsgType.MSG_TYPE_TEXT)) {

						if (!LoadChatDataUtils
								.getTextMsgAtSomebody(gMsg)) { // 判断是否有@符号存在
							groupInfo.setLtMsg(lastMsg);

							groupInfo.setLt(gMsg.getLts());

							GpDao.updateActiveGroup(
									x.getDb(MyApp.daoConfig),
									groupInfo);
						}

					} else {
						groupInfo.setLtMsg(lastMsg);

						groupInfo.setLt(gMsg.getLts());

						GpDao.updateActiveGroup(
								x.getDb(MyApp.daoConfig),
								groupInfo);

					}

				}

			}

		}

	}
	
	
	// 获取未处理订单数量
	public static void loadOrderData(final Context context,
			final ActionCallbackListener<UnHdlerOrderNum> listener) {
		String token = LoginDao.getToken(ViewHolderUtils.getDb());

		// An empty token or no network returns without any listener call, so callers get no signal
		// in those cases.
		if (!StringUtils.isEmpty(token)) {
			if (MyApp.getInstance().isNetworkConnected()) { // 有网络的请求
				RequestParams params = new RequestParams(
						context.getString(R.string.http_service_url)
								+ "/god/prod/520678");

				// This is the only request in these helpers that sets a cache max age (30000) and
				// a connect timeout (60000) on its RequestParams.
				params.setCacheMaxAge(30000);
				params.setConnectTimeout(60000);
				params.addBodyParameter("access_token", token);

				HttpUtil.getInstance().HttpPost(params, new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg != null && msg.obj.toString() != null
								&& msg.what == 0) {

							UnHdlerOrderNum userOrder = UnHdlerOrderNum
									.fromJson(msg.obj.toString());

							// The parsed UnHdlerOrderNum goes to onSuccess without an error-code
							// check. Any what other than 0 goes to handleSyMessage, and the
							// listener is not called.
							listener.onSuccess(userOrder);

						} else {
							LoadChatDataUtils.handleSyMessage(msg, context);
						}
					}

				}, null, null);
			}

		}

	}

	
	// 获取举报的弹窗信息
	public static void getReportData(final Context context,
			final ActionCallbackListener<JSONObject> listener) {
		
		// Handling mirrors getMsgReplyCount: only a reply that parses as a JSONObject reaches
		// onSuccess, and nothing calls onFailure, including when offline.
		if (MyApp.getInstance().isNetworkConnected()) {

			RequestParams params = new RequestParams(
					context.getString(R.string.http_service_url)
							+ "/god/group/getPopupUrl");

			HttpUtil.getInstance().HttpPost(params, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.obj != null && msg.what == 0) {

						JSONObject jsonReport = null;
						try {
							jsonReport = new JSONObject(msg.obj.toString());

							listener.onSuccess(jsonReport);

						} catch (Exception e) {
						}

					}
				}
			}, null, null);
		}

	}
	
	
	public static void getFollowCata(final Context context,
			final ActionCallbackListener<CataModelResp> listener) {

		String token = LoginDao.getToken(ViewHolderUtils.getDb());

		// Every exit other than success calls onFailure(null, null): an empty token, no network, a
		// what other than 0, or an error other than "0".
		if (!StringUtils.isEmpty(token)) {
			if (MyApp.getInstance().isNetworkConnected()) { // 有网络的请求
				RequestParams params = new RequestParams(
						context.getString(R.string.http_service_url)
								+ "/god/group/cata");

				params.addBodyParameter("access_token", token);

				HttpUtil.getInstance().HttpPost(params, new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						if (msg != null && msg.obj.toString() != null
								&& msg.what == 0) {

							CataModelResp cataModelResp = CataModelResp
									.fromJson(msg.obj.toString());

							if ("0".equals(cataModelResp.getError())) {

								// The category table is cleared before the new list is saved, so
								// the local categories end up as exactly the reply's getCatagory
								// entries, and any absent from the reply are gone.
								CataDao.deleteAll(ViewHolderUtils.getDb()); // 删除群类别

								for (CataModel cataModel : cataModelResp
										.getCatagory()) {
									CataDao.save(ViewHolderUtils.getDb(),
											cataModel);
								}

								listener.onSuccess(cataModelResp);
							} else {
								listener.onFailure(null, null);
							}

						} else {
							listener.onFailure(null, null);
							LoadChatDataUtils.handleSyMessage(msg, context);

						}
					}
				}, null, null);
			} else {
				listener.onFailure(null, null);
			}
		} else {
			listener.onFailure(null, null);
		}
	}

	// 退出群，请求的代码
	public static void exitGp(final Context mContext,final SyLR groupInfo,
			final ActionCallbackListener<EntityData> listener) {

		// The listener only ever receives onSuccess; every failure, including being offline,
		// surfaces as a dialog instead.
		if (MyApp.getInstance().isNetworkConnected()) {

			RequestParams params = new RequestParams(
					mContext.getString(R.string.http_service_url)
							+ "/god/group/331521");

			// Without a non-empty gno the request is still sent, just without the gno parameter.
			if (groupInfo != null && !StringUtils.isEmpty(groupInfo.getGno())) {
				params.addBodyParameter("gno", groupInfo.getGno());
			}
			DialogUtils.showProgress("", mContext, "", false);

			HttpUtil.getInstance().HttpPost(params, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 0:

						EntityData entityData = EntityData.fromJson(msg.obj
								.toString());

						if (entityData != null) {
							// Error "-2" shows the server's error_description when it is present.
							// Any other error, a body that doesn't parse, or a what of 1 shows
							// msg_err_server.
							if ("0".equals(entityData.getError())) {
								listener.onSuccess(entityData);
							} else if ("-2".equals(entityData.getError())) {
								if (entityData.getError_description() != null) {
									DialogUtils.showMessage(mContext,
											entityData
													.getError_description());
						
								} else {
									DialogUtils.showMessage(mContext, mContext
											.getString(R.string.msg_err_server));
								}
							} else {
								DialogUtils.showMessage(mContext, mContext
										.getString(R.string.msg_err_server));
							}

						} else {
							DialogUtils.showMessage(mContext, mContext
									.getString(R.string.msg_err_server));
						}

						break;
					case 1:
						DialogUtils.showMessage(mContext, 
								mContext.getString(R.string.msg_err_server));

						break;
					default:
						break;
					}
					// The progress dialog opened before posting is closed after every what value,
					// including values the switch ignores.
					DialogUtils.disProgress("");
				}
			}, null, null);

		} else {
			DialogUtils.showMessage(mContext, 
					mContext.getString(R.string.msg_err_1000));
		}

	}

	// 根据gno进行置顶操作
	public static void addTopGrpWithGno(final Context context, final String gno,
			final ActionCallbackListener<SyLrResp> listener) {

		String token = LoginDao.getToken(ViewHolderUtils.getDb());

		// An empty token or no network calls onFailure(null, null) at once, before any progress
		// dialog is shown.
		if (!StringUtils.isEmpty(token)) {
			if (MyApp.getInstance().isNetworkConnected()) { // 有网络的请求
				RequestParams params = new RequestParams(
						context.getString(R.string.http_service_url)
								+ "/god/intercom/addTopGrp");
				params.addBodyParameter("access_token", token);
				params.addBodyParameter("gno", gno);

				DialogUtils.showProgress("", context, "", false);

				HttpUtil.getInstance().HttpPost(params, new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// The dialog is closed before any handling, so it is dismissed for every
						// reply, including failures.
						DialogUtils.disProgress("");
						if (msg != null && msg.obj.toString() != null
								&& msg.what == 0) {
							SyLrResp entityData = SyLrResp.fromJson(msg.obj
									.toString());

							if ("0".equals(entityData.getError())) {

								// Every gno listed in topGrps is marked Y, and then the requested
								// gno is marked Y too, so it ends pinned locally even if the reply
								// list omits it.
								if (entityData.getTopGrps() != null
										&& entityData.getTopGrps().size() > 0) {
									for (int i = 0; i < entityData.getTopGrps()
											.size(); i++) {

										String topGno = entityData.getTopGrps()
												.get(i);

										GpDao.updateTopGrp(
												ViewHolderUtils.getDb(), topGno,
												"Y");

									}
								}

								GpDao.updateTopGrp(ViewHolderUtils.getDb(),
										gno, "Y");
								listener.onSuccess(entityData);
							} else {
								listener.onFailure(null, null);
							}

						} else {
							listener.onFailure(null, null);
							LoadChatDataUtils.handleSyMessage(msg, context);
						}
					}

				}, null, null);
			} else {
				listener.onFailure(null, null);
			}
		} else {
			listener.onFailure(null, null);
		}
	}
	
	// 根据gno进行取消置顶操作
	public static void delTopGrpWithGno(final Context context, final String gno,
			final ActionCallbackListener<SyLrResp> listener) {
		// This mirrors addTopGrpWithGno against removeTopGrp: the same token, network, dialog and
		// reply checks, and the same listener calls.
		String token = LoginDao.getToken(ViewHolderUtils.getDb());

		if (!StringUtils.isEmpty(token)) {
			if (MyApp.getInstance().isNetworkConnected()) { // 有网络的请求
				RequestParams params = new RequestParams(
						context.getString(R.string.http_service_url)
								+ "/god/intercom/removeTopGrp");
				params.addBodyParameter("access_token", token);
				params.addBodyParameter("gno", gno);
				DialogUtils.showProgress("", context, "", false);

				HttpUtil.getInstance().HttpPost(params, new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						DialogUtils.disProgress("");
						if (msg != null && msg.obj.toString() != null
								&& msg.what == 0) {
							SyLrResp entityData = SyLrResp.fromJson(msg.obj
									.toString());

							if ("0".equals(entityData.getError())) {

								if (entityData.getTopGrps() != null
										&& entityData.getTopGrps().size() > 0) {
									for (int i = 0; i < entityData.getTopGrps()
											.size(); i++) {

										String topGno = entityData.getTopGrps()
												.get(i);

										GpDao.updateTopGrp(
												ViewHolderUtils.getDb(), topGno,
												"Y");

									}
								}

								// The requested gno is set to N after the loop, so it ends
								// unpinned even when topGrps still lists it. For example, topGrps
								// [a, b] with gno b leaves a as Y and b as N.
								GpDao.updateTopGrp(ViewHolderUtils.getDb(),
										gno, "N");
								listener.onSuccess(entityData);
							} else {
								listener.onFailure(null, null);
							}

						} else {
							listener.onFailure(null, null);
							LoadChatDataUtils.handleSyMessage(msg, context);
						}
					}

				}, null, null);
			} else {
				listener.onFailure(null, null);
			}
		} else {
			listener.onFailure(null, null);
		}
	}

	/**
	 * Returns true when any stored GP_TYPE_DOOR group has an oid equal to the logged-in openId, or
	 * has isAdmin "Y". The loop stops at the first match, and a null or empty list gives false.
	 */
	public static boolean isAreaHolder(){
		boolean isAreaHolder=false;
		
		List<SyLR> groupList=GpDao.findGpList(ViewHolderUtils.getDb(), GpType.GP_TYPE_DOOR);
		String openId=LoginDao.getOpenId(ViewHolderUtils.getDb());
		
		if (groupList!=null&&groupList.size()>0) {
			
			Iterator<SyLR> iterator = groupList.iterator();
			while (iterator.hasNext()) {
				SyLR lr = iterator.next();
				
				// A group with a null oid can still match through its isAdmin flag in the next
				// branch.
				if (lr.getOid()!=null&&lr.getOid().equals(openId)) {
					isAreaHolder=true;
					break;
					
				}else if ("Y".equals(lr.getIsAdmin())) {
					
					isAreaHolder=true;
					break;
				}
				
			}
			
		}
		
		return isAreaHolder;
		
	}
	
}
