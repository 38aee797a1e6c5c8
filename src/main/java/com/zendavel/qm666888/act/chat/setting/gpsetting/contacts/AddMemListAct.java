/*
 * Shows the user's locally stored contacts as a pinyin-sorted list, minus the group's current
 * members, so new members can be picked. Picked contacts are then either added to an existing
 * group or, when the opened conversation has type "10", made into a new group. The picks live in
 * imgMap, keyed by oid, whose avatar views sit in ll_head; changeFriend toggles an entry,
 * including when MyReceive gets a contact from a search broadcast. Requests go through HttpUtil,
 * and results return to three static Handlers that hold this screen by weak reference. isLoading
 * is set before each post and cleared by the matching handler or by onFail, so only one request
 * runs at a time.
 */
package com.zendavel.qm666888.act.chat.setting.gpsetting.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.AppDao;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.TimeStamp;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.contacts.ContactResp;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.setting.GpInfo;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.CharacterParser;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.PinyinComparator;
import com.zendavel.qm666888.utils.SideBar;
import com.zendavel.qm666888.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

//添加群成员  查看好友
public class AddMemListAct extends BaseAct implements HttpUtil.HttpCallBack {
    /**
     * Key passed to DialogUtils.showProgress and disProgress, so each handler closes the progress
     * dialog that this screen opened.
     */
    public static final String TAG = "AddMemListAct";

    private ListView lv;

    private ImageView iv_right, iv_left;
    private TextView tv_right;
    private LinearLayout ll_bg;
    private TextView tv_title;

    private TextView tv_dialog;
    private SideBar sidebar;

    /**
     * Selected contacts, keyed by oid, each mapped to the avatar view added to ll_head; its keys
     * feed getOids and the selectStr extra of goToSearch.
     */
    Map<String, View> imgMap;
    /**
     * Oids of the group's current members, stored as both key and value and used as a set:
     * showData hides these contacts, and goToSearch sends them as exStr.
     */
    private Map<String, String> existMem;

    private LinearLayout ll_search;
    private List<Contact> mems;

    AddMenAdapter adapter;
    DisplayImageOptions head_options;
    MyProgressDialog progressDialog;
    private ImageLoader mLoader;
    LayoutInflater inflater;
    private LinearLayout ll_head;
    private GpInfo gpInfo;
    SyLR gp;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    /**
     * 用于控制页面防重复点击
     */
    public boolean isClicking;
    /*
            获取本地联系人
             */
    List<Contact> showList;
    /**
     * 接口地址
     */
    private String http_url;

    /**
     * 防多次提交标志位
     */
    private boolean isLoading = false;

    /**
     * Handle to the latest request, stored when HttpUtil calls getHttp.
     */
    org.xutils.common.Callback.Cancelable canceable;

    /**
     * Last-sync timestamp stored for the friend-list URL; loadData sends it as "lts" only when it
     * is non-empty.
     */
    private String lts;

    /**
     * The latest request; loadData, addMem and createGroupChat each replace it.
     */
    RequestParams params;

    /**
     * Each handler keeps only a weak reference to this screen, so a late reply after the screen is
     * destroyed is dropped instead of touching dead views.
     */
    LoadHandler getFriendHandler = new LoadHandler(this);
    LoadGpInfoHandler getGpInfoHandler = new LoadGpInfoHandler(this);
    CreateGPHandler createGpInfoHandler = new CreateGPHandler(this);

    /**
     * True when gp has type "10"; the Add button then creates a group, and showData removes the
     * chat partner from the list.
     */
    private boolean isSingleChat = false;

    LoginUser user;
    MyReceive myReceiver;
    /**
     * Oid of the contact whose gno equals gp's gno, found in showData; in single-chat mode getOids
     * appends it together with the user's own open id.
     */
    private String singleOid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_mem_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        http_url = getString(R.string.http_service_url);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mLoader = ImageLoader.getInstance();
        head_options = ImageUtil.getHeadFOptionsInstance();
        // gpInfo supplies the current member list, while gp supplies the group number and type
        // used by addMem and showData.
        gpInfo = (GpInfo) getIntent().getSerializableExtra("gpInfo");
        gp = (SyLR)getIntent().getSerializableExtra("gp");
        if ( gp!= null && "10".equals(gp.getTp())) {
            isSingleChat = true;
        }
        inflater = LayoutInflater.from(mContext);
        initView();
    }

    void initView() {
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        super.initView(getString(R.string.lb_add_new_mem), tv_title, iv_left, null, this, ll_bg);
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.lb_add));
        // Which request the Add button sends depends only on isSingleChat, which is fixed in
        // onCreate; both paths build the member string with getOids.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleChat) {
                    createGroupChat(getOids());
                } else {
                    addMem(getOids());
                }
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
                // The arrow entry at the top of the sidebar jumps straight to the first row
                // instead of looking up a section.
                if("\u2191".equals(s)){
                    lv.setSelection(0);
                    return;
                }
                //该字母首次出现的位置
                if (StringUtils.isEmpty(s)) {
                    return;
                }
                if (adapter == null) {
                    return;
                }
                // The adapter maps the letter's first char to the first row in that section; -1
                // means no contact sorts under that letter, so the list is not moved.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv.setSelection(position);
                }
            }
        });
        imgMap = new HashMap<String, View>();
        existMem = new HashMap<String, String>();
        // existMem must be filled before loadData and showData run below, because showData filters
        // the list against it.
        if (gpInfo != null && gpInfo.getMem() != null) {
            mems = gpInfo.getMem();
            if (mems.size() > 0) {
                for (Contact c : mems) {
                    existMem.put(c.getOid(), c.getOid());
                }
            }
        }
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 防重复点击
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                goToSearch();
            }
        });

        // Registered on the context with the highest priority, not through LocalBroadcastManager;
        // onDestroy unregisters it.
        myReceiver = new MyReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GP_SEARCH_ADD_MEM");
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(myReceiver, filter);
        // With a non-empty cache, showData runs once inside loadData and again here. Otherwise
        // this call shows whatever the cache holds while the request is pending, and LoadHandler
        // calls showData again after saving.
        loadData();
        showData();
    }

    /**
     * Clears isClicking 1000 ms later through a Handler created on the calling thread, so taps on
     * the search bar within that second are ignored.
     */
    public void cancelClick() {
        // 防重复点击
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 点击一次后1秒后才能再次点击
                isClicking = false;
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Reaches the network only when the contact cache is null or empty; the reply goes to
     * getFriendHandler.
     */
    private void loadData() {
        showList = ContactDao.getAllContacts(mApp.db);
        String url = "/god/friend/075572";
        lts = AppDao.getTimeStamp(mApp.db, url);
        if (showList == null || showList.size() == 0) {
            if (mApp.isNetworkConnected()) {
                // A request already in flight shows msg_err_600 instead of starting a second one.
                if (!isLoading) {
                    isLoading = true;
                    url = http_url + url;
                    params = new RequestParams(url);
                    if (!StringUtils.isEmpty(lts)) {
                        params.addBodyParameter("lts", lts);
                    }
                    DialogUtils.showProgress(TAG, mContext, "", false);
                    HttpUtil.getInstance().HttpPost(params, getFriendHandler, null, this);
                } else {
                    DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
                }
            } else {
                DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
            }
        } else {
            showData();
        }
    }

    /*
    保存联系人
     */
    private void saveData(ContactResp rsp) {
        // Takes the friend list from the response. The timestamp is stored only when the response
        // carries one, so the next fetch can send it as "lts".
        showList = rsp.getFds();
        if (!StringUtils.isEmpty(rsp.getLts())) {
            // 保存时间戳
            TimeStamp ts = new TimeStamp();
            ts.seturl("/god/friend/075572");
            ts.setLts(rsp.getLts());

            AppDao.saveTimeStamp(mApp.db, ts);
        }
        if (showList != null && showList.size() > 0) {
            // Spelling and sort letter are set before saving, so the cached contacts already carry
            // the keys that PinyinComparator and the sidebar depend on.
            setSortLetter();
            ContactDao.saveContacts(mApp.db, showList, false);
        }
    }

    void showData() {
        // Reloads from the database rather than reusing the list from saveData, then drops current
        // members and, in single-chat mode, the chat partner. Iterator.remove is used so that
        // removing items during the loop does not throw ConcurrentModificationException.
        showList = ContactDao.getAllContactsNotPublic(mApp.db);
        if (showList != null && showList.size() > 0) {
            Iterator<Contact> iterator = showList.iterator();
            while (iterator.hasNext()) {
                Contact contact = iterator.next();
                if (contact != null && !StringUtils.isEmpty(contact.getOid())) {
                    if (existMem.containsKey(contact.getOid())) {
                        iterator.remove();
                    }
                }
                if (isSingleChat && contact != null && !StringUtils.isEmpty(contact.getGno())) {
                    if (contact.getGno().equals(gp.getGno())) {
                        iterator.remove();
                        // The partner's oid is remembered because getOids must still send it when
                        // creating the group, even though the partner is not listed.
                        singleOid = contact.getOid();
                    }
                }
            }
            // A new adapter is built on each call; if the filtered list is empty the ListView
            // keeps its previous adapter, or none.
            Collections.sort(showList,pinyinComparator);
            adapter = new AddMenAdapter(mApp, this, this.showList);
            lv.setAdapter(adapter);
        }
    }

    /**
     * 为联系人设置拼音和排序字母
     */
    private void setSortLetter() {
        // Example: a name whose pinyin is "zhang" gives sortString "Z", which matches [A-Z], so
        // the sort letter is "Z". A pinyin starting with a digit gives "#". A contact with an
        // empty name gets "#" and keeps its existing spelling.
        for (Contact contact : showList) {
            if (!StringUtils.isEmpty(contact.getNm())) {
                //汉字转换成拼音
                String pinyin = characterParser.getSelling(contact.getNm());
                String sortString = pinyin.substring(0, 1).toUpperCase();

                if (!StringUtils.isEmpty(pinyin)) {
                    contact.setSpelling(pinyin);
                } else {
                    contact.setSpelling("");
                }
                // 正则表达式，判断首字母是否是英文字母
                if (!StringUtils.isEmpty(sortString) && sortString.matches("[A-Z]")) {
                    contact.setSortLetters(sortString.toUpperCase());
                } else {
                    contact.setSortLetters("#");
                }
            } else {
                contact.setSortLetters("#");
            }
        }
    }

    /**
     * Works as a toggle. The first call for an oid inflates an avatar and records it; a second
     * call with the same oid removes the view and the entry, so selecting a contact twice leaves
     * it unselected.
     */
    public void changeFriend(Contact contact) {
        String oid = contact.getOid();
        View v = null;
        if (imgMap.containsKey(oid)) {
            v = imgMap.get(oid);
            if (v != null) {
                ll_head.removeView(v);
            }
            imgMap.remove(oid);
        } else {
            // The view is inflated with no parent because it is added to ll_head by hand below and
            // removed by hand on the next toggle.
            v = inflater.inflate(R.layout.item_circleimage, null);
            ImageView iv = (ImageView) v.findViewById(R.id.iv_head);
            if (!StringUtils.isEmpty(contact.getImg())) {
                mLoader.displayImage(contact.getImg(), iv, head_options);
            } else {
                iv.setImageResource(R.drawable.head_no);
            }
            imgMap.put(oid, v);
            ll_head.addView(v);
        }
        // Notifies the adapter so that rows can reflect the new selection state.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取oids
     */
    private String getOids() {
        // Prefixes every oid with "##" and then strips the first two characters. Example: keys
        // "a1" and "b2" become "##a1##b2", which is returned as "a1##b2". The order follows
        // HashMap iteration, not the order of selection. With no selection and no single-chat ids
        // the result is "", which addMem rejects.
        StringBuffer oids = new StringBuffer();
        if (imgMap.size() > 0) {
            Iterator<String> iterator = imgMap.keySet().iterator();
            while (iterator.hasNext()) {
                String s = iterator.next();
                oids.append("##").append(s);
            }
        }
        if (isSingleChat && !StringUtils.isEmpty(singleOid)) {
            oids.append("##").append(LoginDao.getOpenId(mApp.db));
            oids.append("##").append(singleOid);
        }
        if (oids.toString().length()>3) {
            return oids.toString().substring(2, oids.toString().length());
        } else {
            return oids.toString();
        }
    }

    /**
     * Sends current members as exStr and the current selection as selectStr to the search screen;
     * MyReceive handles the ACTION_GP_SEARCH_ADD_MEM broadcasts that carry a chosen contact.
     */
    private void goToSearch() {
        ArrayList<String> exStr = new ArrayList<String>(existMem.keySet());
        ArrayList<String> selectStr = new ArrayList<String>(imgMap.keySet());

        Intent intent = new Intent(mContext, AddSearchContactAct.class);
        intent.putStringArrayListExtra("exStr", exStr);
        intent.putStringArrayListExtra("selectStr", selectStr);
        startActivity(intent);
    }

    @Override
    public void onFail(RequestParams params, Handler handler, RespData rData) {
        isLoading = false;
        DialogUtils.disProgress(TAG);
        DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
    }

    @Override
    public void onSuccess(RequestParams params, Handler handler, RespData rData) {
        // For the friend-list, create-group and add-member URIs, the same params are posted again
        // to the handler passed in; any other URI is ignored.
        if (params != null && !StringUtils.isEmpty(params.getUri())
                && params.getUri().indexOf("/god/friend/075572") > -1) {
            HttpUtil.getInstance().HttpPost(params, handler, null, this);
        } else if (params != null && !StringUtils.isEmpty(params.getUri())
                && params.getUri().indexOf("/god/group/193327") > -1) {
            HttpUtil.getInstance().HttpPost(params, handler, null, this);
        } else if (params != null && !StringUtils.isEmpty(params.getUri())
                && params.getUri().indexOf("/god/group/973538") > -1) {
            HttpUtil.getInstance().HttpPost(params, handler, null, this);
        }
    }

    @Override
    public void getHttp(org.xutils.common.Callback.Cancelable canceable) {
        this.canceable = canceable;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        DialogUtils.disProgress(TAG);
    }

    /**
     * 添加成员
     */
    void addMem(String oids) {
        // Null or empty oids show the prompt to choose new members and send nothing.
        if (oids == null || (oids != null && oids.length() == 0)) {
            DialogUtils.showMessage(mContext, "请选择新成员");
            return;
        }
        if (mApp.isNetworkConnected()) {
            if (!isLoading) {
                isLoading = true;
                String url = http_url + "/god/group/973538";
                params = new RequestParams(url);
                // gno is sent only when gp has one. fav is "Y" for type "25" and "N" for any other
                // non-empty type, and it is left out when the type is empty.
                if (gp != null && !StringUtils.isEmpty(gp.getGno())) {
                    params.addBodyParameter("gno", gp.getGno());
                }
                if (gp!=null && !StringUtils.isEmpty(gp.getTp())) {
                    if ("25".equals(gp.getTp())) {
                        params.addBodyParameter("fav","Y");
                    } else {
                        params.addBodyParameter("fav","N");
                    }
                }
                params.addBodyParameter("oids", oids);
                DialogUtils.showProgress(TAG, mContext, "", false);
                // The reply goes to LoadGpInfoHandler, which clears isLoading and the dialog on
                // every path.
                HttpUtil.getInstance().HttpPost(params, getGpInfoHandler, null, this);
            } else {
                DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
            }
        } else {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
        }
    }

    /**
     * 创建群
     */
    private void createGroupChat(String oids) {
        // Unlike addMem there is no empty check here; in single-chat mode oids already holds the
        // user's own open id and the partner's oid when singleOid was found.
        if (mApp.isNetworkConnected()) {
            if (!isLoading) {
                isLoading = true;
                String url = http_url + "/god/group/193327";
                params = new RequestParams(url);
                params.addBodyParameter("oids", oids);
                DialogUtils.showProgress(TAG, mContext, "", false);
                HttpUtil.getInstance().HttpPost(params, createGpInfoHandler, null, this);
            } else {
                DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
            }
        } else {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
        }
    }

    /**
     * Saves the group, tells local listeners through ACTION_GP_UPDATE with its gno, and after 500
     * ms opens MainAct with CLEAR_TOP, enters the new room and finishes. isLoading stays true
     * until then, so another Add tap is refused.
     */
    private void saveGpData(final SyLR respGp) {
        GpDao.saveSyGp(mApp.db,respGp);
        Intent intent = new Intent("ACTION_GP_UPDATE");
        intent.putExtra("gno",respGp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApp.getInstance().intentToChat(mApp);
                Intent intent = new Intent(mContext, MainAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("islogin", "islogin");
                startActivity(intent);
                LoadChatDataUtils.enterRoom(mContext, respGp.getGno(), null);
                isLoading = false;
                DialogUtils.disProgress(TAG);
                finish();
            }
        }, 500);
    }

    /**
     * Ignores other actions and broadcasts without a "cnt" contact; a received contact is toggled
     * exactly like a tap in the list.
     */
    protected class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_GP_SEARCH_ADD_MEM".equals(intent.getAction())) {
                Contact contact = (Contact)intent.getSerializableExtra("cnt");
                if (contact != null) {
                    changeFriend(contact);
                }
            }
        }
    }

    /**
     * Handles the create-group reply: what 0 with error "0" hands the SyLR to saveGpData, which
     * clears isLoading and the dialog later. A parse failure, another error code, or what 1 clears
     * them at once and shows the server error.
     */
    private static class CreateGPHandler extends Handler {
        WeakReference<AddMemListAct> mFmtReference;

        CreateGPHandler(AddMemListAct fragment) {
            this.mFmtReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AddMemListAct fragment = mFmtReference.get();
            // With no response body this resets isLoading and closes the progress dialog.
            if (fragment == null) {
                return;
            }
            if (msg.obj == null) {
                fragment.isLoading = false;
                DialogUtils.disProgress(TAG);
                return;
            }
            switch (msg.what) {
                case 0:
                    SyLR gp = SyLR.fromJson(msg.obj.toString());
                    if (gp == null) {
                        DialogUtils.showMessage(fragment,fragment.getString(R.string.msg_err_server));
                        fragment.isLoading = false;
                        DialogUtils.disProgress(TAG);
                        return;
                    }
                    // On success the loading state is deliberately not cleared here, because
                    // saveGpData clears it after its delayed navigation.
                    if ("0".equals(gp.getError())) {
                        fragment.saveGpData(gp);
                    } else {
                        DialogUtils.showMessage(fragment,fragment.getString(R.string.msg_err_server));
                        fragment.isLoading = false;
                        DialogUtils.disProgress(TAG);
                    }
                    break;
                case 1:
                    fragment.isLoading = false;
                    DialogUtils.disProgress(TAG);
                    DialogUtils.showMessage(fragment, fragment.getString(R.string.msg_err_server));
                    break;
            }
        }
    }

    /**
     * Handles the add-member reply. On error "0" it sends a global ACTION_GP_ADD_MEM broadcast
     * with the raw JSON as "gpi", then finishes. isLoading and the dialog are cleared after the
     * switch on every path, including when msg.obj is null.
     */
    private static class LoadGpInfoHandler extends Handler {
        WeakReference<AddMemListAct> mFmtReference;

        LoadGpInfoHandler(AddMemListAct fragment) {
            this.mFmtReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AddMemListAct fragment = mFmtReference.get();
            if (fragment == null) {
                return;
            }
            if (msg.obj != null) {
                switch (msg.what) {
                    case 0:
                        GpInfo gpInfo = GpInfo.fromJson(msg.obj.toString());
                        if (gpInfo == null) {
                            DialogUtils.showMessage(fragment,
                                    fragment.getString(R.string.msg_err_server));
                        } else if ("0".equals(gpInfo.getError())) {
                            Intent intent = new Intent("ACTION_GP_ADD_MEM");
                            intent.putExtra("gpi", msg.obj.toString());
                            fragment.sendBroadcast(intent);
                            fragment.finish();
                        } else {
                            DialogUtils.showMessage(fragment,
                                    fragment.getString(R.string.msg_err_server));
                        }
                        break;
                    case 1:
                        DialogUtils.showMessage(fragment,
                                fragment.getString(R.string.msg_err_server));
                        break;
                }
            }
            fragment.isLoading = false;
            DialogUtils.disProgress(TAG);
        }

    }

    /**
     * Handles the friend-list reply; only what 0 is parsed. Error "0" saves the contacts and
     * rebuilds the list, and any other code shows the server error. Every path, including a null
     * msg.obj, clears isLoading and the dialog at the end.
     */
    private static class LoadHandler extends Handler {
        WeakReference<AddMemListAct> mActReference;

        LoadHandler(AddMemListAct act) {
            this.mActReference = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            AddMemListAct fragment = mActReference.get();
            if (fragment == null) {
                return;
            }
            if (msg.obj != null) {
                switch (msg.what) {
                    case 0:
                        ContactResp rsp = ContactResp.fromJson(msg.obj.toString());
                        if (rsp == null) {
                            DialogUtils.showMessage(fragment, fragment.getString(R.string.msg_err_server));
                        } else if ("0".equals(rsp.getError())) {
                            if (rsp != null) {
                                // saveData must run first, because showData reads from the
                                // database rather than from the response.
                                fragment.saveData(rsp);
                                fragment.showData();
                            }
                        } else if ("-1".equals(rsp.getError())) {
                            DialogUtils.showMessage(fragment, fragment.getString(R.string.msg_err_server));
                        } else {
                            DialogUtils.showMessage(fragment, fragment.getString(R.string.msg_err_server));
                        }
                        break;
                }
            }
            fragment.isLoading = false;
            DialogUtils.disProgress(fragment.TAG);
        }
    }
}
