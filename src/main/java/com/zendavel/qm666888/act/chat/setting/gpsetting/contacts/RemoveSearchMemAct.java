/*
 * Searches a group's members on the server and allows one to be removed from the results. The
 * keyboard search action with at least two characters calls searchMember. Its reply reaches
 * searchHandler, which refills showList, the list that RemoveSearchMemAdapter displays. A removal
 * goes through showDelMemDialog, then delMem, and DelMemHandler hands a successful reply to
 * delMemSuccess, which drops the member locally and broadcasts its oid. isLoading allows one
 * removal request at a time, and the progress dialog keyed by TAG is dismissed by the handlers,
 * onFail or onDestroy.
 */
package com.zendavel.qm666888.act.chat.setting.gpsetting.contacts;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.setting.GpInfo;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.mems.GpMember;
import com.zendavel.qm666888.utils.CharacterParser;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class RemoveSearchMemAct extends BaseAct implements HttpUtil.HttpCallBack {
	private static final String TAG = "RemoveSearchMemAct";
	
	/**
	 * Read from the "gf" extra; deletion parses its own GpInfo from each reply instead.
	 */
	public GpInfo gpInfo;
	SyLR gp;
	LoginUser user;
	MyProgressDialog progressDialog;
	
	org.xutils.common.Callback.Cancelable canceable;
	
	private ImageView iv_del;
	private EditText et_search;
	private TextView tv_cancel;
	private ListView lv_contacts;
	private TextView tv_cancle;
	private TextView tv_content_1;
	private TextView tv_sure;
	private AlertDialog myDialog;
	RequestParams params;
	RespData respData;
	private String http_url;
	
	private boolean isMaster = false;  //是否是群主
	public boolean isAntorOrAdmin = false;   //是否是管理员
	/**
	 * True from the moment delMem sends a request until DelMemHandler or onFail clears it.
	 */
	private boolean isLoading = false;
	
	List<Contact> srcList;
	List<Contact> showList;
	RemoveSearchMemAdapter adapter;
	private CharacterParser characterParser;
	
	
	/**
	 * what 0 carries JSON that GpMember parses. A non-empty member list replaces showList; an
	 * empty one shows a notice and leaves the list as the search action cleared it. Every path
	 * ends by dismissing the progress dialog.
	 */
	Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if (msg != null && msg.obj != null && !StringUtils.isEmpty(msg.obj.toString())) {
                if (msg.what == 0) {
                	GpMember gpMember = GpMember.fromJson(msg.obj.toString());
                	if (gpMember == null) {
						DialogUtils.disProgress(TAG);
						return;
					}
                	List<Contact> list = gpMember.getMem();
                	if (list != null && list.size() > 0) {
                		showList.clear();
						showList.addAll(list);
						adapter.notifyDataSetChanged();
					}else {
                        DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_search_result_isempty));
                    }
                }
            }
			DialogUtils.disProgress(TAG);
        }
    };
	
	/**
	 * Holds the activity through a weak reference, so a pending delete reply doesn't keep a
	 * finished screen alive.
	 */
	DelMemHandler delMemHandler = new DelMemHandler(this);

	/**
	 * Notifies the adapter on the main thread when a message arrives.
	 */
	Handler refreshHandler = new Handler() {
		// Runnables given to post run directly and skip handleMessage, so the runnable in
		// delMemSuccess calls notify itself.
		@Override
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_contact_search);
		gpInfo=(GpInfo) getIntent().getSerializableExtra("gf");
		gp = (SyLR) getIntent().getSerializableExtra("gp");
		http_url = getString(R.string.http_service_url);
		
		characterParser = CharacterParser.getInstance();
		
		user = UserProfileDao.getLoginUserInfo(mApp.db);
		
		// Defaults to false when the extra is absent.
		isAntorOrAdmin = getIntent().getBooleanExtra("isAntorOrAdmin", false);
		
		initView();
	}

	void initView(){
		et_search = (EditText) findViewById(R.id.et_search);
		iv_del = (ImageView) findViewById(R.id.iv_del);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		
		lv_contacts = (ListView) findViewById(R.id.lv_contacts);
		 
		srcList = new ArrayList<Contact>();
		showList = new ArrayList<Contact>();
		
		// Master only when both ids are non-empty and the logged-in uoid equals the group's oid.
		if (user != null && !StringUtils.isEmpty(user.getUoid()) && gp != null && !StringUtils.isEmpty(gp.getOid()) && user.getUoid().equals(gp.getOid())) {
			isMaster = true;
		}

        adapter=new RemoveSearchMemAdapter(mApp,this,showList,isMaster,user);
        lv_contacts.setAdapter(adapter);
		
		et_search.setFocusableInTouchMode(true);
		et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			String etSearchContent;
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A hardware Enter key sends both ACTION_DOWN and ACTION_UP; only the down event
				// gets through, so one press searches once. Soft-keyboard actions arrive with a
				// null event and always proceed.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				// Results are cleared and any progress dialog dismissed before the length check,
				// so a keyword that is too short also empties the list.
				showList.clear();
				adapter.notifyDataSetChanged();
				DialogUtils.disProgress(TAG);
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_search.getWindowToken(),0);
				etSearchContent = et_search.getText().toString().trim();
				if (null != etSearchContent) {
					// After trimming, "  a " has length 1 and only shows the notice, while "ab"
					// goes to searchMember.
					if (etSearchContent.length() >= 2) {
						searchMember(etSearchContent);
						if (etSearchContent.length() == 0) {
							iv_del.setVisibility(View.INVISIBLE);
						}
						else {
							iv_del.setVisibility(View.VISIBLE);
						}
					}
					else {
						DialogUtils.showMessage(mContext, "搜索关键字不能少于2个字");
					}
				}
				return true;
			}
		});
		
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		iv_del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text leaves the results in place; they change only on the next
				// search action.
				et_search.setText("");
			}
		});
		
		
		
	}
	
	private void searchMember(String searchContent) {
		// With no network, no group or no group number, the search stops with msg_err_600 before
		// any progress dialog appears.
		if (!mApp.isNetworkConnected() || gp== null || gp.getGno() == null) {
			DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
			return;
		}
		RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/group/325168");
		params.addBodyParameter("gno", gp.getGno());
		// Only page "1" is requested, with the keyword sent as nm.
		params.addBodyParameter("pn", "1");
		params.addBodyParameter("nm", searchContent);
		DialogUtils.showProgress(TAG, mContext, "", false);
		// No RespData is passed; searchHandler dismisses the progress dialog shown above.
		HttpUtil.getInstance().HttpPost(params, searchHandler, null, this);
	}
	
	/**
	 * Local filter over srcList that matches by substring in the name or the spelling. The match
	 * is case-sensitive, so "ly" matches "Lily" but "LI" does not. It returns at once when the
	 * filter is empty or srcList has no entries.
	 */
	public void filterData(final String filterStr) {
		showList.clear();
		adapter.notifyDataSetChanged();
		if (StringUtils.isEmpty(filterStr)) {
			return;
		}
		if (srcList == null || srcList.size() <= 0) {
			return;
		}
		
		DialogUtils.showProgress(TAG, mContext, "", false);
		// Matching runs on HttpUtil's executor. Matches go to searchHandler as what 0; when
		// nothing matches, what 1 with no object is sent, and that only dismisses the progress
		// dialog.
		HttpUtil.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				List<Contact> fList = new ArrayList<Contact>();
				for (Contact f : srcList) {
					if ((!StringUtils.isEmpty(f.getNm()) && f.getNm().indexOf(filterStr) > -1) || (!StringUtils.isEmpty(f.getSpelling()) && f.getSpelling().indexOf(filterStr) > -1)) {
						fList.add(f);
					}
				}
				if (fList.size() > 0) {
					searchHandler.obtainMessage(0, fList).sendToTarget();
				}else {
					searchHandler.obtainMessage(1, null).sendToTarget();
				}
			}
		});
	}
	
	//删除一个成员
	public void showDelMemDialog(final Contact mem) {
		// The custom layout is set after show(), because AlertDialog installs its own content when
		// it is first shown. The transparent background lets the layout's own shape show through.
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.dialog_del_mem);
		myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		tv_cancle = (TextView) myDialog.getWindow().findViewById(R.id.tv_cancel);
		tv_sure = (TextView) myDialog.getWindow().findViewById(R.id.tv_sure);
		tv_content_1 = (TextView) myDialog.getWindow().findViewById(R.id.tv_content_1);
		tv_sure.setText(getString(R.string.lb_sure));
		tv_content_1.setText(mem.getNm());
		
		tv_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				
			}
		});
		
		tv_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes right away; the result arrives later through DelMemHandler.
				delMem(mem.getOid());
				myDialog.dismiss();
				
			}
		});
	}
	
	//删除请求
	public void delMem(String oid) {
		if (mApp.isNetworkConnected()) {
			// A second delete while one is pending shows msg_err_600 and sends nothing.
			if (isLoading == false) {
				isLoading = true;
			}else {
				DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
				return;
			}
			params = new RequestParams(http_url+"/god/group/956987");
			if (gp != null && !StringUtils.isEmpty(gp.getGno())) {
				params.addBodyParameter("gno",gp.getGno());
			}
			
			params.addBodyParameter("oids", oid);
			respData = new RespData();
			// The oid is stored as the request id so DelMemHandler can tell delMemSuccess which
			// member to drop.
			respData.setReqId(oid);
			
			DialogUtils.showProgress(TAG, mContext, "", false);
			HttpUtil.getInstance().HttpPost(params, delMemHandler, respData, this);
		}else {
			// When offline, nothing is sent and isLoading stays as it was.
			DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
		}
	}
	
	// 删除成员成功  刷新成员列表
	private void delMemSuccess(final String oid) {
		// Removes only the first match by oid from each list, on the main thread. The broadcast is
		// sent at once, before the lists have changed.
		if (!StringUtils.isEmpty(oid)) {
			// iterator.remove deletes during the loop without a ConcurrentModificationException.
			refreshHandler.post(new Runnable() {
				@Override
				public void run() {
					Iterator<Contact> iterator = srcList.iterator();
                    while (iterator.hasNext()) {
                    	Contact contact = iterator.next();
                        if (oid.equals(contact.getOid())) {
                            iterator.remove();
                            break;
                        }
                    }
                    Iterator<Contact> iterator1 = showList.iterator();
                    while (iterator1.hasNext()) {
                    	Contact contact = iterator1.next();
                        if (oid.equals(contact.getOid())) {
                            iterator1.remove();
                            break;
                        }
                    }
					
					adapter.notifyDataSetChanged();
				}
			});
			
			// Sent with Context.sendBroadcast, so receivers must register on a Context, not with
			// LocalBroadcastManager.
			Intent intent = new Intent("ACTION_GP_SEARCH_DEL_MEM");
			intent.putExtra("oid", oid);
			sendBroadcast(intent);
		}
	}
	
	private static class DelMemHandler extends Handler {
		WeakReference<RemoveSearchMemAct> mFmtReference;

		DelMemHandler(RemoveSearchMemAct act) {
			mFmtReference = new WeakReference<RemoveSearchMemAct>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has been collected, the reply is dropped entirely.
			RemoveSearchMemAct act = mFmtReference.get();
			if (act != null) {
				if (msg.obj != null) {
					act.respData = (RespData) msg.obj;
					// For what 0, the deletion succeeds only when the parsed GpInfo reports error
					// "0"; anything else shows a server error. what 1 is also shown as a server
					// error.
					switch (msg.what) {
					case 0:
						GpInfo gpInfo = null;
						if (act.respData != null) {
							gpInfo = GpInfo.fromJson(act.respData.getResultJson());
						}
						if (gpInfo != null) {
							if ("0".equals(gpInfo.getError())) {
								act.delMemSuccess(act.respData.getReqId());
							}else {
								DialogUtils.showMessage(act, act.getString(R.string.msg_err_server));
							}
						}else {
							DialogUtils.showMessage(act, act.getString(R.string.msg_err_server));
						}
						break;
					case 1:
						DialogUtils.showMessage(act, act.getString(R.string.msg_err_server));
						break;
					}
				}
				// Runs for every reply, even one without obj, so the next delete can start.
				act.isLoading = false;
				DialogUtils.disProgress(TAG);
			}
		}
	}
	

	@Override
	public void onFail(RequestParams params, Handler handler, RespData respData) {
		// A failed request also clears the loading flag, so it doesn't block later deletes.
		isLoading = false;
		DialogUtils.disProgress(TAG);
		DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
	}

	@Override
	public void onSuccess(RequestParams params, Handler handler, RespData respData) {
		// Passes the same params, handler and respData back to HttpUtil.HttpPost.
		HttpUtil.getInstance().HttpPost(params, handler, respData, this);
	}

	@Override
	public void getHttp(Callback.Cancelable cancelable) {
		// Only the latest handle is kept, so onDestroy can cancel only the most recent request.
		this.canceable = cancelable;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		DialogUtils.disProgress(TAG);
		// Cancels the last pending request and drops the handle.
		if (this.canceable != null) {
			this.canceable.cancel();
			this.canceable = null;
		}
	}
	
}
