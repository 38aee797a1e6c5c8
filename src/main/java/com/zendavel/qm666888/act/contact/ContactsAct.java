/*
 * Shows the signed-in user's contacts as a paged, letter-indexed ListView read from local database
 * tables. onCreate starts the friend-invite service, reads the new-invite count and token type,
 * and asks for phone-state permission. It then calls initView, which builds the header rows
 * through reloadMenu, loads the first page through showData and registers a local broadcast
 * receiver. showList and letterList are shared by the scroll listener, the side bar, the receiver
 * and the footer code, and showList begins with synthetic header rows whose first row carries the
 * new-friend badge. The paging fields pages, pageNo and isLoadAll decide when another page is read
 * and when the total-count footer appears.
 */
package com.zendavel.qm666888.act.contact;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.contact.addfriend.AddFriendsAct;
import com.zendavel.qm666888.act.contact.searchcontact.SearchContactAct;
import com.zendavel.qm666888.constant.PushType;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.NewInviteDAO;
import com.zendavel.qm666888.db.SyConfigDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.service.FriendsReceiveService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.SideBar;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsAct extends BaseAct {
    public static final String TAG = "ContactsAct";
    private TextView tv_title;
    private ImageView iv_right, iv_left;
    private LinearLayout ll_bg;

    private LocalReceiver localReceiver;
    private ListView srcListView;
    List<String> letterList;

    private boolean isFirst = false;
    /**
     * Total number of 50-contact pages; 0 means not yet computed, so showData counts the contacts
     * again on its next call.
     */
    private int pages = 0;
    /**
     * 1-based number of the last page appended to showList.
     */
    private int pageNo = 1;
    /**
     * Index of the last visible row, written by onScroll and read when the scroll state changes to
     * decide whether to load the next page.
     */
    private int visibleLastIndex = 0;
    private int nCount = 0;
    private SideBar sidebar;

    private List<Contact> showList;
    private TextView tv_count;
    private ProgressBar progressBar;
    View footView;
    private View view_d;
    /**
     * Set once the last page is loaded; addFootView adds the count footer only while this is true.
     */
    private boolean isLoadAll;
    private TextView tv_dialog;
    private ContactAdapter adapter;

    /**
     * Double-tap guard for the add-friend and search buttons; cancelClick clears it one second
     * after a tap.
     */
    public boolean isClicking;
    private String token_type = null;
    public static final String TAG_NEW_FRIEND_CNT = "TAG_NEW_FRIEND_CNT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fmt_main_contacts);

        Intent intentF1 = new Intent(this, FriendsReceiveService.class);
        intentF1.putExtra("action", PushType.FRIEND_INVITE);
        startService(intentF1);

        // The count is written into the first header row only when the list already holds rows;
        // otherwise showData later sets the badge itself.
        nCount = (int) NewInviteDAO.getNewInviteCount(mApp.db);
        if (showList != null && showList.size() > 0) {
            showList.get(0).setnCnt(nCount);
            adapter.notifyDataSetChanged();
        }

        if (letterList == null) {
            letterList = new ArrayList<>();
        }

        pages = 0;
        pageNo = 1;
        visibleLastIndex = 0;

        LoginResponse userInforBean = LoginDao.getLoginInfo(mApp.db);
        if (userInforBean != null && userInforBean.getToken_type() != null) {
            token_type = userInforBean.getToken_type();
        }

        // Runtime permission requests exist only from API 23, so older devices get a dialog
        // pointing to the settings instead; request code 6 identifies this request.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 6);
            } else {
                toPermissionSettingDialog(mContext, "请允许读取你的设备");
            }
        }
        initView();
    }

    private void initView() {
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        super.initView(getResources().getString(R.string.lb_my_contact), tv_title, iv_left, null, this, ll_bg);
        iv_right.setImageResource(R.drawable.ic_nav_add_friend);
        iv_left.setImageResource(R.drawable.title_bar_return_selector);

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that arrives while the flag is set is dropped, so a quick second tap
                // cannot open the screen twice.
                if (isClicking) {
                    return;
                }

                isClicking = true;
                cancelClick();

                Intent intent = new Intent(mContext, AddFriendsAct.class);
                startActivity(intent);
            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        srcListView = (ListView) findViewById(R.id.prlv_contacts);

        showList = new ArrayList<>();

        // Header rows must be added before any contacts so they stay at the top of the shared
        // list.
        reloadMenu();

        // The adapter is given the same showList instance, so later additions and removals show up
        // after notifyDataSetChanged.
        adapter = new ContactAdapter(mApp, this, showList, LoginDao.getOpenId(mApp.db));
        srcListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        srcListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        ImageLoader.getInstance().resume();
                        break;
                    case SCROLL_STATE_FLING:
                        ImageLoader.getInstance().resume();
                        break;
                }

                // The next page loads once the last visible row is within two rows of the list end
                // and pages remain. Example: 3 header rows plus 50 contacts give size 53;
                // visibleLastIndex 51 is at least 51 and pageNo 1 is below pages 3, so page 2 is
                // appended.
                if (visibleLastIndex >= showList.size() - 2 && pageNo < pages) {
                    pageNo++;
                    showData();
                    isLoadAll = false;
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the last row on screen, e.g. first visible 10 with 8 rows visible gives
                // 17.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        tv_dialog = (TextView) findViewById(R.id.tv_dialog);
        sidebar = (SideBar) findViewById(R.id.sidebar);
        sidebar.setTextView(tv_dialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (StringUtils.isEmpty(s)) {
                    return;
                }
                // The adapter maps the touched letter's first character to its section start; -1
                // means no row has that letter, and the list does not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    srcListView.setSelection(position);
                }
            }
        });

        //搜索联系人
        findViewById(R.id.iv_search_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isClicking) {
                    return;
                }

                isClicking = true;
                cancelClick();

                Intent intent = new Intent(mContext, SearchContactAct.class);
                startActivity(intent);
            }
        });
        // The first page is loaded only after the adapter exists, because showData calls
        // notifyDataSetChanged.
        showData();
        localReceiver = new LocalReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_EDIT_HEADIMG");
        intentFilter.addAction("ACTION_DELETE_FRIEND");
        intentFilter.addAction("ACTION_ADD_FRIEND");
        intentFilter.addAction("ACTION_UPDATE_INVITE");
        intentFilter.addAction("ACTION_CONTACTS_RELOAD");
        intentFilter.addAction("ACTION_REMARK_NOTE");
        intentFilter.setPriority(Integer.MAX_VALUE);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(localReceiver, intentFilter);
        if (letterList == null) {
            letterList = new ArrayList<>();
        }
    }

    public void cancelClick() {
        // The Handler posts to the looper of the calling thread, here the UI thread, so taps
        // within 1000 ms of the last accepted one are ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }


    private void showData() {

        // Refreshes the badge on header row 0 from the invite table; when there are no invites but
        // a RECOMMEND_FRIENDS config value exists, the badge is forced to 1.
        if (showList != null && showList.size() > 0) {
            Log.i(TAG, "rest");
            Contact contactTip = showList.get(0);
            contactTip.setnCnt((int) NewInviteDAO.getNewInviteCount(mApp.db));
            if (contactTip.getnCnt() == 0 && !StringUtils.isEmpty(SyConfigDao.getData(mApp.db, "RECOMMEND_FRIENDS"))) {
                contactTip.setnCnt(1);
            }
            contactTip.setTip1(mApp.getCacheString("CONTACT_TIP1"));
            contactTip.setIcon(mApp.getCacheString("CONTACT_ICON"));
            adapter.notifyDataSetChanged();
        }

        // Page count is the ceiling of contacts divided by 50. Example: 120 contacts give 2 plus a
        // remainder of 20, so 3 pages. With no contacts pages stays 0.
        if (pages == 0) {
            long totalCount = ContactDao.getAllContactsCount(mApp.db);
            if (totalCount > 0) {
                pages = (int) (totalCount / 50);
                if (totalCount % 50 > 0) {
                    pages++;
                }
            }
        }
        // Reads page pageNo from the database and appends it below the rows already shown.
        if (pages > 0 && pageNo <= pages) {
            List<Contact> contactList = ContactDao.getPageContacts(mApp.db, pageNo);
            if (contactList != null && contactList.size() > 0) {
                showList.addAll(contactList);
                for (Contact contact : contactList) {
                    // letterList keeps each distinct sort letter once, for the index order.
                    if (!letterList.contains(contact.getSortLetters())) {
                        letterList.add(contact.getSortLetters());
                    }
                }
                LoginUser loginUser = UserProfileDao.getLoginUserInfo(mApp.db);
                // The signed-in user's own contact may already be pinned by reloadMenu, so its
                // copy is searched for from index 3 onward and only the first match is removed.
                if (showList != null && showList.size() > 3 && loginUser != null && !StringUtils.isEmpty(loginUser.getUoid())) {
                    for (int i = 3; i < showList.size(); i++) {
                        if (loginUser.getUoid().equals(showList.get(i).getOid())) {
                            showList.remove(i);
                            break;
                        }
                    }

                }
                // Letters containing "#" sort after all others and the rest sort naturally.
                // Example: B, #, A becomes A, B, #.
                Collections.sort(letterList, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        if (lhs.contains("#")) {
                            return 1;
                        }
                        if (rhs.contains("#")) {
                            return -1;
                        }
                        return lhs.compareTo(rhs);
                    }
                });
                adapter.notifyDataSetChanged();
            }
        }

        // Also true when there are no contacts: pages 0 and pageNo 1 still add the footer, which
        // then shows a count of 0.
        if (pageNo >= pages) {
            isLoadAll = true;
            addFootView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog shown under this screen's tag.
        DialogUtils.disProgress(TAG);
        // Unregistering stops broadcasts from reaching a receiver whose list and adapter belong to
        // a destroyed screen.
        if (localReceiver != null)
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localReceiver);
    }


    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Removes the first row whose oid matches the deleted friend.
            if ("ACTION_DELETE_FRIEND".equals(intent.getAction())) {
                String oid = intent.getStringExtra("oid");
                if (!StringUtils.isEmpty(oid) && showList != null && showList.size() > 0) {
                    for (int i = 0; i < showList.size(); i++) {
                        if (oid.equals(showList.get(i).getOid())) {
                            showList.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } else if ("ACTION_ADD_FRIEND".equals(intent.getAction())) { // 重新添加了好友
                String uoid = intent.getStringExtra("oid");
                if (StringUtils.isEmpty(uoid)) {
                    return;
                }
                // The added contact is read back from the database; one without a sort letter is
                // ignored, so it can never land among the header rows, whose sort letter is empty.
                Contact contact = ContactDao.getContactByOid(mApp.db, uoid);
                if (contact != null && !StringUtils.isEmpty(contact.getSortLetters())) {
                    boolean isAdd = false;

                    if (showList != null && showList.size() > 0) {
                        for (int i = 0; i < showList.size(); i++) {

                            // The contact is already listed, so only the views are refreshed.
                            if (uoid.equals(showList.get(i).getOid())) {
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }

                        // Inserting before the first row with the same sort letter keeps the
                        // contact inside its letter group.
                        for (int j = 0; j < showList.size(); j++) {
                            if (contact.getSortLetters().equals(showList.get(j).getSortLetters())) {
                                showList.add(j, contact);
                                adapter.notifyDataSetChanged();
                                isAdd = true;
                                break;
                            }
                        }
                    }
                    // With no matching letter group, the contact is appended at the end only when
                    // every page is loaded; while pages remain it is not added here.
                    if (!isAdd && pageNo >= pages) { //添加时 不需要进行强制刷新
                        showList.add(contact);
                        adapter.notifyDataSetChanged();
                    }
                    if (!letterList.contains(contact.getSortLetters())) {
                        letterList.add(contact.getSortLetters());
                    }
                    // Same ordering as in showData, keeping "#" groups last.
                    Collections.sort(letterList, new Comparator<String>() {
                        @Override
                        public int compare(String lhs, String rhs) {
                            if (lhs.contains("#")) {
                                return 1;
                            }
                            if (rhs.contains("#")) {
                                return -1;
                            }
                            return lhs.compareTo(rhs);
                        }
                    });
                }


            } else if ("ACTION_UPDATE_INVITE".equals(intent.getAction())) {
                // Applies the same badge rule as showData after an invite change.
                if (showList != null && showList.size() > 0) {
                    Contact contactTip = showList.get(0);
                    contactTip.setnCnt((int) NewInviteDAO.getNewInviteCount(mApp.db));
                    if (contactTip.getnCnt() == 0 && !StringUtils.isEmpty(SyConfigDao.getData(mApp.db, "RECOMMEND_FRIENDS"))) {
                        contactTip.setnCnt(1);
                    }

                    adapter.notifyDataSetChanged();
                }
            } else if ("ACTION_CONTACTS_RELOAD".equals(intent.getAction())) {
                // A reload empties both lists and resets all paging fields before rebuilding. The
                // order matters: reloadMenu pins the user's own row only when pageNo is 1, and
                // showData recomputes pages only when pages is 0.
                DialogUtils.disProgress(TAG);
                showList.clear();
                letterList.clear();
                pages = 0;
                pageNo = 1;
                visibleLastIndex = 0;
                isLoadAll = false;
                reloadMenu();
                showData();
            } else if ("ACTION_REMARK_NOTE".equals(intent.getAction())) {
                String oid = intent.getStringExtra("oid");
                String note = intent.getStringExtra("name");

                // Saves the new note through the DAO on the stored contact, then copies it into
                // the matching on-screen row.
                for (int i = 0; i < showList.size(); i++) {
                    if (oid.equals(showList.get(i).getOid())) {
                        Contact contact = ContactDao.getContactByOid(mApp.db, oid);
                        contact.setNote(note);
                        ContactDao.saveContactFriendNote(mApp.db, contact);
                        showList.get(i).setNote(contact.getNote());
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds the header rows: new friends (dType 1, with cached tip and icon), group chat (dType
     * 2) and, on page 1 when the user's own contact is found, that contact pinned as dType 3. All
     * of them get an empty sort letter.
     */
    private void reloadMenu() {
        Contact friendsContactTip = new Contact();
        friendsContactTip.setdType(1);
        friendsContactTip.setNm(getString(R.string.lb_new_friend));
        friendsContactTip.setSortLetters("");
        friendsContactTip.setTip1(mApp.getCacheString("CONTACT_TIP1"));
        friendsContactTip.setIcon(mApp.getCacheString("CONTACT_ICON"));

        showList.add(friendsContactTip);

        Contact friendsContact = new Contact();
        friendsContact.setdType(2);
        friendsContact.setNm(getString(R.string.lb_group_chat));
        friendsContact.setSortLetters("");

        showList.add(friendsContact);

        LoginUser loginUser = UserProfileDao.getLoginUserInfo(mApp.db);
        if (1 == pageNo && loginUser != null) { //把自己置顶
            Contact loginContact = ContactDao.getContactByOid(mApp.db, loginUser.getUoid());
            if (loginContact != null) {
                loginContact.setSortLetters("");
                loginContact.setdType(3);
                loginContact.setSortLetters("");

                showList.add(loginContact);
            }
        }
    }

    public void addFootView() {
        if (showList != null && isLoadAll) {
            srcListView.removeFooterView(footView);//删除后再添加，如果不删除可能会出现重复添加的现象
            footView = LayoutInflater.from(mContext).inflate(R.layout.pull_to_refresh_foot_contact_total_count, srcListView, false);
            AbsListView.LayoutParams footParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            tv_count = (TextView) footView.findViewById(R.id.pull_to_refresh_text);
            view_d = footView.findViewById(R.id.view_d);
            view_d.setVisibility(View.VISIBLE);
            progressBar = (ProgressBar) footView.findViewById(R.id.pull_to_refresh_progress);
            progressBar.setVisibility(View.INVISIBLE);

            // The footer shows the total contact count followed by the unit string, e.g. 120
            // contacts show 120 and then the unit text.
            Long count = ContactDao.getAllContactsCount(mApp.db);
            tv_count.setText(count + getString(R.string.lb_unit_contact));

            footView.setLayoutParams(footParams);
            srcListView.addFooterView(footView);
        }
    }
}
