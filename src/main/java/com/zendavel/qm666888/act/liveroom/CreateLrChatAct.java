/*
 * Screen for picking contacts and creating a group chat. Contacts come from the local database;
 * only when none are stored does it request the friend list, store the reply with a sort letter
 * per contact, and reread it for display. Selections live in imgMap, which maps each chosen oid to
 * an avatar view in the header strip; ContactAdapter reads it to draw checkboxes and calls
 * changeFriend to toggle it. Saving posts the selected oids to the group endpoint, then the reply
 * is stored and announced by local broadcast, the new room is opened and the screen closes.
 * isLoading allows one request at a time and is cleared by the handlers or by onFail.
 */
package com.zendavel.qm666888.act.liveroom;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.db.AppDao;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.TimeStamp;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.contacts.ContactResp;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.CharacterParser;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.PinyinComparator;
import com.zendavel.qm666888.utils.SideBar;
import com.zendavel.qm666888.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.Cancelable;
import org.xutils.http.RequestParams;

public class CreateLrChatAct extends BaseAct implements HttpUtil.HttpCallBack {
    public static final String TAG = "CreateLrChatAct";
    /**
     * Last-sync timestamp stored for the friend-list path; it is sent as lts when present.
     */
    private String lts;
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_title;
    private TextView tv_right;
    private LoginUser user;


    private ListView lv;
    private TextView tv_dialog;
    private SideBar sidebar;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private List<Contact> showList;

    private DisplayImageOptions head_options;

    private LinearLayout ll_bg;
    private LinearLayout ll_head;
    private LayoutInflater inflater;

    /**
     * Selected contacts keyed by oid, each mapped to its avatar view in ll_head. It is public
     * because ContactAdapter reads it to draw checkboxes.
     */
    public Map<String, View> imgMap;

    private String http_url;
    private RequestParams params;
    private MyProgressDialog progressDialog;
    /**
     * Set when a request starts and cleared by the handlers, onFail or the dismiss listener; while
     * it is set, a new request shows a busy message instead.
     */
    private boolean isLoading = false;
    /**
     * Handle for the running request, delivered through getHttp.
     */
    private Cancelable canceable;

    private ContactAdapter adapter;
    private ImageLoader mLoader;

    /**
     * Two separate handlers send the friend-list reply and the group-creation reply to their own
     * parsing.
     */
    LoadHandler getFriendHandler = new LoadHandler(this);
    CreatGroupHandler creatGroupHandler = new CreatGroupHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_group_chat);
        http_url = getString(R.string.http_service_url);
        // These helpers must exist before initView, which loads contacts and may draw rows and
        // avatars straight away.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mLoader = ImageLoader.getInstance();
        head_options = ImageUtil.getHeadFOptionsInstance();
        inflater = LayoutInflater.from(mContext);
        initView();

    }

    void initView() {
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);

        super.initView(getString(R.string.lb_create_group_chat), tv_title, iv_left, null, this, ll_bg);


        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.lb_save));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroupChat();
            }
        });

        lv = (ListView) findViewById(R.id.lv);

        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        tv_dialog = (TextView) findViewById(R.id.tv_dialog);
        sidebar = (SideBar) findViewById(R.id.sidebar);
        sidebar.setTextView(tv_dialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if ("↑".equals(s)) {
                    lv.setSelection(0);
                    return;
                }
                // The adapter stays null until contacts are shown, so letters touched before then
                // do nothing.
                if (StringUtils.isEmpty(s) || adapter == null) {
                    return;
                }
                // Passes the letter's char code, which matches what getSectionForPosition reports.
                // A result of -1 means no contact has that letter, so the list does not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv.setSelection(position);
                }
            }
        });
        // Created before loading, because setting the adapter can start drawing rows and getView
        // reads this map.
        imgMap = new HashMap<>();

        loadData();
        showData();

        // The logged-in user is preselected through changeFriend, so their oid is sent with the
        // group members and their avatar is the first one in the header strip. The stub Contact
        // carries only an oid and an image.
        user = UserProfileDao.getLoginUserInfo(mApp.db);
        if (user != null) {
            Contact ct = new Contact();
            if (!StringUtils.isEmpty(user.getImg())) {
                ct.setImg(user.getImg());
            }
            ct.setOid(user.getUoid());
            changeFriend(ct);
        }

    }


    /**
     * 加载联系人
     */
    private void loadData() {
        // Local contacts win; the network is used only when the database has none.
        showList = ContactDao.getAllContacts(mApp.db);
        lts = AppDao.getTimeStamp(mApp.db, "/god/friend/075572");
        if (showList != null && showList.size() != 0) {
            showData();
        } else {
            if (mApp.isNetworkConnected()) {
                if (!isLoading) {
                    isLoading = true;
                    // The reply goes to getFriendHandler, with this activity as the HttpUtil
                    // callback.
                    params = new RequestParams(http_url + "/god/friend/075572");
                    if (!StringUtils.isEmpty(lts)) {
                        params.addBodyParameter("lts", lts);
                    }
                    DialogUtils.showProgress(TAG, mContext, "", false);
                    HttpUtil.getInstance().HttpPost(params, getFriendHandler, null, this);
                } else {
                    DialogUtils.showMessage(mContext, this.getString(R.string.msg_err_600));
                }
            } else {
                DialogUtils.showMessage(mContext, this.getString(R.string.msg_err_1000));
            }
        }
    }

    /**
     * 进度条取消监听
     */
    private void setProgressDialogDismissListen() {
        // Dismissing the dialog cancels the request stored by getHttp and allows a new one.
        if (progressDialog != null) {
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (canceable != null) {
                        canceable.cancel();
                        canceable = null;
                    }
                    isLoading = false;
                }
            });
        }
    }

    /**
     * 保持联系人数据
     */
    private void saveData(ContactResp resp) {
        // A new timestamp replaces the stored one for this path only when the reply carries one.
        showList = resp.getFds();
        if (!StringUtils.isEmpty(resp.getLts())) {
            TimeStamp ts = new TimeStamp();
            ts.seturl("/god/friend/075572");
            ts.setLts(resp.getLts());
            AppDao.saveTimeStamp(mApp.db, ts);
        }
        // Sort letters are computed before saving so the stored rows carry them; showData rereads
        // them from the database afterwards.
        if (showList != null && showList.size() > 0) {
            setSortLetter();
            ContactDao.saveContacts(mApp.db, showList, false);
        }
    }

    /**
     * 加载联系人列表
     */
    void showData() {
        // Always rereads the database instead of using the list in hand, then sorts it and builds
        // a fresh adapter. With no contacts, the previous adapter, if any, stays in place.
        showList = ContactDao.getAllContacts(mApp.db);

        if (showList != null && showList.size() > 0) {
            // 根据a-z进行排序源数据
            Collections.sort(showList, pinyinComparator);
            adapter = new ContactAdapter(mApp, this, showList);
            lv.setAdapter(adapter);

        }
    }

    /**
     * 设置排序字母*
     */
    private void setSortLetter() {
        // Each named contact gets its pinyin spelling and a one-letter sort key. A spelling that
        // starts with "zhang" gives "Z"; a spelling that starts with a digit or another non-letter
        // gives "#", and so does an empty name.
        for (Contact ct : showList) {
            if (!StringUtils.isEmpty(ct.getNm())) {
                //汉字转换成拼音
                String selling = characterParser.getSelling(ct.getNm());
                //取首字符
                String sortString = selling.substring(0, 1).toUpperCase();
                if (!StringUtils.isEmpty(selling)) {
                    ct.setSpelling(selling);
                } else {
                    ct.setSpelling("");
                }

                // 正则表达式，判断首字母是否是英文字母
                if (!StringUtils.isEmpty(sortString) && sortString.matches("[A-Z]")) {
                    ct.setSortLetters(sortString.toUpperCase());
                } else {
                    ct.setSortLetters("#");
                }
            } else {
                ct.setSortLetters("#");
            }
        }
    }

    /**
     * Toggles one contact. A selected oid loses its avatar view and its map entry; an unselected
     * one gets a new avatar, using its image or the default head, added to ll_head. The adapter is
     * then redrawn so the row checkbox follows the map.
     */
    public void changeFriend(Contact contact) {
        final String oid = contact.getOid();
        if (imgMap.containsKey(oid)) {
            View v = imgMap.get(oid);
            if (v != null) {
                ll_head.removeView(v);
            }
            imgMap.remove(oid);
        } else {
            View v = inflater.inflate(R.layout.item_circleimage, null);
            ImageView iv_pic = (ImageView) v.findViewById(R.id.iv_head);
            if (!StringUtils.isEmpty(contact.getImg())) {
                mLoader.displayImage(contact.getImg(), iv_pic, head_options);
            } else {
                iv_pic.setImageResource(R.drawable.head_no);
            }
            imgMap.put(oid, v);
            ll_head.addView(v);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    private String getOids() {
        // Each oid gets a "##" prefix, so oids a and b give "##a##b", in HashMap iteration order;
        // an empty selection gives "".
        StringBuffer sb = new StringBuffer();
        if (imgMap.size() > 0) {
            for (String oid : imgMap.keySet()) {
                sb.append("##");
                sb.append(oid);
            }
        }
        return sb.toString();

    }

    private void createGroupChat() {
        if (mApp.isNetworkConnected()) {
            if (!isLoading) {
                isLoading = true;
                // Posts the joined oids, and the reply goes to creatGroupHandler.
                params = new RequestParams(http_url + "/god/group/193327");
                params.addBodyParameter("oids", getOids());
                DialogUtils.showProgress(TAG, mContext, "", false);
                HttpUtil.getInstance().HttpPost(params, creatGroupHandler, null, this);
            } else {
                DialogUtils.showMessage(mContext, this.getString(R.string.msg_err_600));
            }
        } else {
            DialogUtils.showMessage(mContext, this.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 保存群组信息
     */
    private void saveData(SyLR lr) {
        // Runs only after a successful group reply. It stores the group, then sends two local
        // broadcasts: one with the group number of the changed group, and one telling group-chat
        // screens to close. It opens the new room by that number, clears the loading state and
        // dialog, and finishes this screen.
        GpDao.saveSyGp(mApp.db, lr);

        Intent intent = new Intent("ACTION_GP_UPDATE");
        intent.putExtra("gno", lr.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_FINSH_GROUPCHAT"));

        LoadChatDataUtils.enterRoom(mContext, lr.getGno(), null);

        isLoading = false;
        DialogUtils.disProgress(TAG);
        this.finish();
    }


    @Override
    public void onFail(RequestParams params, Handler handler, RespData respData) {
        // Both requests end up here on failure; clearing the flag and dialog lets the user try
        // again.
        isLoading = false;
        DialogUtils.disProgress(TAG);
        DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
    }

    @Override
    public void onSuccess(RequestParams params, Handler handler, RespData respData) {
        // Matches the reply to its request by the path in the URI and posts the same params again
        // with the same handler; replies with other URIs are ignored.
        if (params != null && !StringUtils.isEmpty(params.getUri()) && params.getUri().indexOf("/god/friend/075572") > -1) {
            HttpUtil.getInstance().HttpPost(params, handler, null, this);
        } else if (params != null && !StringUtils.isEmpty(params.getUri()) && params.getUri().indexOf("/god/group/193327") > -1) {
            HttpUtil.getInstance().HttpPost(params, handler, null, this);
        }
    }

    @Override
    public void getHttp(Cancelable cb) {
        // Kept so the dismiss listener can cancel the request.
        canceable = cb;
    }


    /**
     * 获取联系人
     */
    private static class LoadHandler extends Handler {

        /**
         * A weak reference, so a pending message does not keep the activity alive; messages that
         * arrive after it is collected are dropped.
         */
        WeakReference<CreateLrChatAct> mActReference;

        LoadHandler(CreateLrChatAct act) {
            mActReference = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            CreateLrChatAct act = mActReference.get();
            if (act != null) {
                // Only a message with what 0 and a body is parsed. Error "0" means success; any
                // other code, or JSON that cannot be parsed, shows the server error.
                if (msg.obj != null && msg.what == 0) {
                    ContactResp resp = ContactResp.fromJson(msg.obj.toString());
                    if (resp != null) {
                        if ("0".equals(resp.getError())) {
                            if (resp != null) {
                                act.saveData(resp);
                                act.showData();
                            }
                        } else if ("-1".equals(resp.getError())) {
                            DialogUtils.showMessage(act, act.getString(R.string.msg_err_server));
                        } else {
                            DialogUtils.showMessage(act, act.getString(R.string.msg_err_server));
                        }
                    } else {
                        DialogUtils.showMessage(act, act.getString(R.string.msg_err_server));
                    }
                }
                // Reached for every message while the activity exists, failures included, so the
                // loading state and dialog are cleared each time.
                act.isLoading = false;
                DialogUtils.disProgress(TAG);
            }
        }
    }

    /**
     * 创建群聊
     */
    private static class CreatGroupHandler extends Handler {

        WeakReference<CreateLrChatAct> mActReference;

        CreatGroupHandler(CreateLrChatAct act) {
            mActReference = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            CreateLrChatAct act = mActReference.get();
            if (act != null) {
                if (msg.obj != null && msg.what == 0) {
                    SyLR gp = SyLR.fromJson(msg.obj.toString());
                    if (gp != null) {
                        if ("0".equals(gp.getError())) {
                            // A reply without an oid gets the stored login open id before the
                            // group is saved.
                            if (gp.getOid() == null) {
                                String oid = LoginDao.getOpenId(BaseAct.mApp.db);
                                if (oid != null) {
                                    gp.setOid(oid);
                                }
                            }
                            act.saveData(gp);
                        } else if ("-1".equals(gp.getError())) {
                            DialogUtils.showMessage(act, act.getString(R.string.msg_err_server));
                        } else {
                            DialogUtils.showMessage(act, act.getString(R.string.msg_err_server));
                        }
                    } else {
                        DialogUtils.showMessage(act, act.getString(R.string.msg_err_server));
                    }
                }
                act.isLoading = false;
                DialogUtils.disProgress(TAG);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (creatGroupHandler != null) {
            // Drops queued group replies, so saveData and its finish cannot run after destruction.
            creatGroupHandler.removeCallbacksAndMessages(null);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        DialogUtils.disProgress(TAG);
    }

}
