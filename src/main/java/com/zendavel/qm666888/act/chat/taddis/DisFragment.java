/*
 * Shows one group's chat messages of type "di" in a RecyclerView. Messages are paged from the
 * local database and newer or older ones are requested from the network. The list `msgs` is the
 * same instance the GpChatAdapter renders, and `minLts` bounds each local page read so successive
 * reads walk backwards in time. onCreateView builds the view once, and createView then wires the
 * adapter, listeners and a local broadcast receiver before showData loads the first page. After
 * that, scrolling to the top pulls older pages, and broadcasts rebuild the list or patch single
 * rows for refreshes, recordings, removals, audio playback and send failures.
 */
package com.zendavel.qm666888.act.chat.taddis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GpChatAdapter;
import com.zendavel.qm666888.act.chat.utils.GetMsgUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.AppDao;
import com.zendavel.qm666888.db.DoneAudioDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.AudioMsg;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.service.AudioMsgRecorderService;
import com.zendavel.qm666888.service.GroupMsgSendAudioService;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.x;

public class DisFragment extends Fragment {

    private static final String TAG = "ProdFragment";

    /**
     * Upper bound on rows read per local page in getPageData.
     */
    public static final int PAGE_ITEM_CNT = 20;
    /**
     * Key under which newInstance stores its int argument; the shown code never reads it back.
     */
    public static final String MERCHANT_DETAILS_PAGE = "MERCHANT_DETAILS_PAGE";

    /**
     * Application instance shared by every instance of this fragment, set on the first
     * onCreateView; its db handle backs most DAO calls here.
     */
    private static MyApp mApp;
    @BindView(R.id.list_view)
    RecyclerView listView;

    private LinearLayoutManager mLayoutManager;

    private Context mContext;
    private SyLR gp;

    /**
     * Ordered oldest first: index 0 supplies minLts and the last index is treated as the newest
     * row. After createView it must only be changed in place (clear, addAll, remove), because the
     * adapter holds this same list.
     */
    private List<GMsg> msgs = new ArrayList<>();
    /**
     * Lts of the oldest loaded row, passed as the bound to the local page queries; it is reset to
     * Long.MAX_VALUE before every full reload so the newest page is read.
     */
    private long minLts = Long.MAX_VALUE;

    private GpChatAdapter adapter;
    /**
     * Updated on every scroll; 0 means the top row is visible, which is one condition for loading
     * an older page.
     */
    private int firstVisibleItem = 0;
    private MyReceive myReceive;
    /**
     * Guard against stacking top-of-list loads: set by the scroll listener, and cleared by
     * getNetPageData when it finds local rows, or by either getOldDataFromNet callback.
     */
    private boolean loadingMoreData;
    private GroupForbidden forbidden;
    private List<String> adminIds;
    private LoginUser user;
    /**
     * Token type from the stored login info, left null when none is stored; it is only passed on
     * to the adapter.
     */
    private String token_type = null;
    /**
     * Cached so the inflated view, the adapter and the receiver are created once per fragment
     * instance, even if onCreateView runs again.
     */
    private View rootView;

    /**
     * The SyLR goes into the arguments as a Serializable, and onCreate reads it back under "gp",
     * so the fragment must be created here or getArguments() would be null in onCreate.
     */
    public static DisFragment newInstance(int content, SyLR gp) {
        Bundle args = new Bundle();
        args.putInt(MERCHANT_DETAILS_PAGE, content);
        args.putSerializable("gp", gp);
        DisFragment fragment = new DisFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity, used later as the context for broadcasts, services and dialogs.
        mContext = getActivity();
        gp = (SyLR) getArguments().getSerializable("gp");
    }

    /**
     * Stores admin ids and the forbidden state and pushes them to the adapter, with a null
     * argument keeping the previous value. Non-null arguments reach adapter without a null check,
     * so this must run after createView.
     */
    public void bindData(List<String> adminIds, GroupForbidden forbid) {
        if (forbid != null) {
            this.forbidden = forbid;
            adapter.setForbidden(forbid);
        }
        if (adminIds != null) {
            this.adminIds = adminIds;
            adapter.setAdminIds(adminIds);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding and list setup run only the first time; later calls return the cached
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.framgment_dis, container, false);
            ButterKnife.bind(this, rootView);
            if (mApp == null) {
                mApp = (MyApp) getActivity().getApplication();
            }
            // The token type and user are read before createView because the adapter constructor
            // takes them.
            LoginResponse loginResponse = LoginDao.getLoginInfo(mApp.db);
            if (loginResponse != null && loginResponse.getToken_type() != null)
                token_type = loginResponse.getToken_type();

            user = UserProfileDao.getLoginUserInfo(mApp.db);
            // A fresh list is created here, before the adapter exists, so the adapter built in
            // createView shares this instance.
            msgs = new ArrayList<>();
            createView();
        }
        // A view can have only one parent, so the cached root is detached from the old container
        // before the framework attaches it to the new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Starts the recorder service on every resume; for an already running service this only
        // delivers another start command.
        Intent audioService = new Intent(mContext, AudioMsgRecorderService.class);
        mContext.startService(audioService);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver registered in createView is removed only here, so it stays registered
        // between onDestroyView and onDestroy.
        if (myReceive != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myReceive);
        }
    }

    /**
     * Order matters: the layout manager and adapter must exist before showData, because showData
     * notifies the adapter and scrolls the layout manager.
     */
    private void createView() {

        mLayoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);
        // adminIds and forbidden carry whatever bindData stored before this point; later values
        // reach the adapter through bindData.
        adapter = new GpChatAdapter(mApp, getContext(), msgs, gp, adminIds, user, token_type, forbidden);
        listView.setAdapter(adapter);

        listView.addOnScrollListener(new MyOnScrollListener());
        listView.setOnTouchListener(new ListViewOnTouchListener());
        listView.addOnLayoutChangeListener(new MyLayoutChangeListener());

        showData();

        myReceive = new MyReceive();
        IntentFilter actionFilter = new IntentFilter();


        // Group-specific actions append the group number so each fragment only hears its own
        // group; they are added only when gp is present.
        if (gp != null) {
            actionFilter.addAction("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
        }
        if (gp != null) {
            actionFilter.addAction("ACTION_SEND_MSG_SINGLE_TEXT_" + gp.getGno());
        }
        if (gp != null) {
            actionFilter.addAction("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
        }
        actionFilter.addAction("ACTION_GP_AUDIO_R_UI_FINISH");
        if (gp != null) {
            actionFilter.addAction("ACTION_GP_REMOVE_CHAT_MSG" + gp.getGno());
        }
        actionFilter.addAction("ACTION_GP_MSG_SENT_FAIL");
        actionFilter.addAction("ACTION_GP_AUDIO_UI_START");
        actionFilter.addAction("ACTION_S_AUDIO_UI_START");
        actionFilter.addAction("ACTION_GP_AUDIO_UI_FINISH");
        actionFilter.addAction("ACTION_S_AUDIO_UI_FINISH");
        actionFilter.addAction("ACTION_DI_SELECT_TO_BOTTOM");

        // Local broadcasts stay inside this process; the receiver matches incoming actions against
        // the same strings built here.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myReceive, actionFilter);
    }

    /**
     * First load. Example: 5 local rows are shown and scrolled to the last one, newer rows are
     * requested, and since 5 < 10 older rows are requested one second later. With no local rows,
     * older rows are requested at once with an empty timestamp.
     */
    private void showData() {
        msgs.clear();
        List<GMsg> list = getPageData();
        if (list.size() > 0) {
            msgs.addAll(list);
            removeRepeateData();
            if (msgs.size() > 0) {
                // From here on, getPageData reads rows older than the oldest one shown.
                minLts = msgs.get(0).getLts();
                try {
                    mLayoutManager.scrollToPositionWithOffset(msgs.size() - 1, 0);
                } catch (Exception e) {
                }
            }
            getNewDataFromNet();
            // Few local rows: the delayed request passes Long.MAX_VALUE, which getOldDataFromNet
            // sends as its decimal string rather than as an empty one.
            if (list.size() < 10) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOldDataFromNet(Long.MAX_VALUE);
                    }
                }, 1000);
            }

        } else {
            getOldDataFromNet(0);
        }


        // Two seconds later, messages still marked as committing for this group are checked for a
        // stale send.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gp == null)
                    return;

                List<GMsg> unCommitmsgs = MsgDao.getUnCommitMsgs(x.getDb(MyApp.daoConfig), gp.getGno());
                if (unCommitmsgs != null)
                    for (int i = 0; i < unCommitmsgs.size(); i++) {
                        GMsg _gMsg = unCommitmsgs.get(i);
                        long current = System.currentTimeMillis();
                        // Lts is compared with currentTimeMillis, so anything more than 100000 ms
                        // old counts as failed. Example: lts 1000000 and now 1150000 give 150000,
                        // so it is saved with "N" and the failure broadcast reaches this
                        // fragment's own receiver, which flags the row by tmpid.
                        if (current - _gMsg.getLts() > 100000) {
                            _gMsg.setIsCommitting("N");
                            MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), _gMsg);
                            Intent commitFailIntent = new Intent("ACTION_GP_MSG_SENT_FAIL");
                            commitFailIntent.putExtra("msg", _gMsg);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(commitFailIntent);
                        }
                    }
            }
        }, 2000);
    }

    /**
     * Requests rows newer than the timestamp stored under a group-specific key, using an empty
     * string when none is stored. gp is read without a check; showData only calls this after
     * getPageData returned rows, which requires gp.
     */
    private void getNewDataFromNet() {
        String ltsTimeStamp = AppDao.getTimeStamp(mApp.db, "ACTION_DI_REFRSH_NEW_DATA_LTS" + gp.getGno());
        if (StringUtils.isEmpty(ltsTimeStamp)) {
            ltsTimeStamp = "";
        }
        LoadChatDataUtils.loadDiData(mContext, ltsTimeStamp, "N", gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
            @Override
            public void onSuccess(List<GMsg> list) {
                if (list != null && list.size() > 0) {
                    // If the last row of the network list has a later lts than the newest row
                    // shown, other screens are told through ACTION_CHAT_DI_HAS_NEW_MSG.
                    if (msgs.size() > 0) {
                        long lts1 = msgs.get(msgs.size() - 1).getLts();
                        long lts2 = list.get(list.size() - 1).getLts();
                        if (lts1 < lts2) {
                            Intent intent = new Intent("ACTION_CHAT_DI_HAS_NEW_MSG");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }
                    }
                    // The network list is not added directly; the view is rebuilt from the newest
                    // local page, and minLts is then moved to its oldest row.
                    msgs.clear();
                    minLts = Long.MAX_VALUE;
                    List<GMsg> lm = getPageData();

                    msgs.addAll(lm);
                    removeRepeateData();
                    if (msgs.size() > 0) {
                        minLts = msgs.get(0).getLts();
                        try {
                            mLayoutManager.scrollToPosition(msgs.size() - 1);
                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String msg) {

            }
        });
    }

    /**
     * Runs after the user scrolls to the top. It reads the next older local page below minLts,
     * drops rows whose gmid is already shown (a nested scan of both lists), and prepends the rest.
     * When the local page is empty, it asks the network instead.
     */
    private void getNetPageData() {
        List<GMsg> pdmsgs = getPageData();
        if (pdmsgs.size() > 0) {
            List<GMsg> tempdmsgs = new ArrayList<>();
            try {
                for (int k = 0; k < pdmsgs.size(); k++) {
                    boolean b = false;
                    for (int i = 0; i < msgs.size(); i++) {
                        GMsg gMsg2 = msgs.get(i);
                        if (gMsg2.getGmid().equals(pdmsgs.get(k).getGmid())) {
                            b = true;
                            break;
                        }
                    }
                    if (!b) {
                        tempdmsgs.add(pdmsgs.get(k));
                    }
                }
            } catch (Exception e) {
            }
            if (tempdmsgs.size() > 0) {
                msgs.addAll(0, tempdmsgs);
                // A range insert rather than a full refresh lets the RecyclerView keep the
                // existing rows' views.
                adapter.notifyItemRangeInserted(0, tempdmsgs.size());
                if (msgs.size() > 0) {
                    minLts = msgs.get(0).getLts();
                    try {
                        // Scrolling to the count of inserted rows keeps the previous top row at
                        // the top. Example: 20 rows prepended move the old first row to index 20.
                        mLayoutManager.scrollToPositionWithOffset(tempdmsgs.size(), 0);
                    } catch (IndexOutOfBoundsException e) {

                    }
                }
            }
            loadingMoreData = false;
        } else if (msgs.size() > 0) {
            getOldDataFromNet(msgs.get(0).getLts());
        }
    }

    /**
     * Requests rows older than lts in mode "O", where 0 is sent as an empty string. On success it
     * rereads the local page below minLts rather than using the returned list. If rows are shown,
     * only unseen gmids are prepended; otherwise the page fills the list.
     */
    private void getOldDataFromNet(long lts) {
        String ltsTimeStamp = "" + lts;
        if (lts == 0) {
            ltsTimeStamp = "";
        }
        if (gp == null)
            return;
        LoadChatDataUtils.loadDiData(mContext, ltsTimeStamp, "O", gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
            @Override
            public void onSuccess(List<GMsg> list) {
                if (list != null && list.size() > 0) {
                    List<GMsg> pdmsgs = getPageData();
                    if (pdmsgs.size() > 0) {
                        if (msgs.size() > 0) {
                            List<GMsg> tempdmsgs = new ArrayList<>();
                            try {
                                for (int k = 0; k < pdmsgs.size(); k++) {
                                    boolean b = false;
                                    for (int i = 0; i < msgs.size(); i++) {
                                        GMsg gMsg2 = msgs.get(i);
                                        if (gMsg2.getGmid().equals(pdmsgs.get(k).getGmid())) {
                                            b = true;
                                            break;
                                        }
                                    }
                                    if (!b) {
                                        tempdmsgs.add(pdmsgs.get(k));
                                    }
                                }
                            } catch (Exception e) {
                            }
                            if (tempdmsgs.size() > 0) {
                                msgs.addAll(0, tempdmsgs);
                                adapter.notifyItemRangeInserted(0, tempdmsgs.size());
                                if (msgs.size() > 0) {
                                    minLts = msgs.get(0).getLts();
                                    try {
                                        mLayoutManager.scrollToPositionWithOffset(tempdmsgs.size(), 0);
                                    } catch (IndexOutOfBoundsException e) {

                                    }
                                }
                            }
                        } else {
                            // Nothing was shown yet, so the page becomes the whole list and the
                            // view jumps to its last row.
                            msgs.addAll(pdmsgs);
                            removeRepeateData();
                            try {
                                // In this branch minLts comes from the first element of msgs,
                                // not from the network list.
                                minLts = msgs.get(0).getLts();
                                mLayoutManager.scrollToPositionWithOffset(pdmsgs.size() - 1, 0);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                // Cleared after every success, even when the response or the reread page is empty.
                loadingMoreData = false;
            }

            @Override
            public void onFailure(String errorEvent, String msg) {
                // The progress dialog is dismissed only when nothing is shown yet.
                if (msgs.size() == 0)
                    DialogUtils.disProgress("");
                loadingMoreData = false;
            }
        });
    }

    /**
     * Chooses the visible-only queries when gp's isHideNotShow is "Y", and otherwise the plain
     * ones; both count the qualifying rows below minLts first. Example: 45 rows give count 20 and
     * page 25, while 12 rows give count 12 and page 0.
     */
    private List<GMsg> getPageData() {
        if (gp == null) {
            // An empty list instead of null lets every caller check size() directly.
            return new ArrayList<GMsg>();
        }
        if ("Y".equals(gp.getIsHideNotShow())) {
            int msgCnt = MsgDao.getShowGMsgCntThanSmall(mApp.db, gp.getGno(), "di", "Y",
                    minLts, false);
            int page = 0;
            int count;
            if (msgCnt > PAGE_ITEM_CNT) {
                count = PAGE_ITEM_CNT;
            } else {
                count = msgCnt;
            }
            if (msgCnt > count) {
                page = msgCnt - count;
            }
            List<GMsg> list = MsgDao.getShowGMsgByMsgTypeAndPage(mApp.db, gp.getGno(), "di", "Y",
                    minLts, page, count, false);
            if (list == null)
                return new ArrayList<GMsg>();
            return list;
        } else {
            int msgCnt = MsgDao.getGMsgCntThanSmall(mApp.db, gp.getGno(), "di", "Y",
                    minLts, false);
            int page = 0;
            int count;
            if (msgCnt > PAGE_ITEM_CNT) {
                count = PAGE_ITEM_CNT;
            } else {
                count = msgCnt;
            }
            if (msgCnt > count) {
                page = msgCnt - count;
            }
            List<GMsg> list = MsgDao.getGMsgByMsgTypeAndPage(mApp.db, gp.getGno(), "di", "Y",
                    minLts, page, count, false);
            if (list == null)
                return new ArrayList<GMsg>();
            return list;
        }
    }

    /**
     * Same duplicate removal as removeRepeateData but without notifying the adapter, so a caller
     * must refresh the view itself.
     */
    private void removeRepeateDataAndNoReload() {
        try {
            for (int i = 0; i < msgs.size() - 1; i++) {
                for (int j = msgs.size() - 1; j > i; j--) {
                    if (msgs.get(j).getGmid().equals(msgs.get(i).getGmid())) {
                        msgs.remove(j);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Keeps the first occurrence of each gmid. The inner loop walks from the end so removals don't
     * shift unvisited indices. Example: [a,b,a,c,b] becomes [a,b,c,b] at i=0 and [a,b,c] at i=1. A
     * full refresh follows because any positions may have changed.
     */
    private void removeRepeateData() {
        try {
            for (int i = 0; i < msgs.size() - 1; i++) {
                for (int j = msgs.size() - 1; j > i; j--) {
                    if (msgs.get(j).getGmid().equals(msgs.get(i).getGmid())) {
                        msgs.remove(j);
                    }
                }
            }
        } catch (Exception e) {
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads every row newer than the newest shown lts: it counts them, fetches that many from
     * offset 0 and reverses the result. With nothing shown, it resets minLts and returns the
     * newest page instead; gp is read without a check on the first path.
     */
    private List<GMsg> getJPushNewData() {

        if (msgs.size() > 0) {
            long lts = msgs.get(msgs.size() - 1).getLts();
            if ("Y".equals(gp.getIsHideNotShow())) {
                int msgCnt = MsgDao.getShowGMsgCntThanBig(mApp.db, gp.getGno(), "di", "Y",
                        lts, true);
                List<GMsg> list = MsgDao.getNewShowGMsgByMsgTypeAndPage(mApp.db, gp.getGno(), "di", "Y",
                        lts, 0, msgCnt, true);
                if (list != null && list.size() > 0) {
                    Collections.reverse(list);
                }
                if (list == null)
                    return new ArrayList<GMsg>();
                return list;
            } else {
                int msgCnt = MsgDao.getGMsgCntThanBig(mApp.db, gp.getGno(), "di", "Y",
                        lts, true);
                List<GMsg> list = MsgDao.getNewGMsgByMsgTypeAndPage(mApp.db, gp.getGno(), "di", "Y",
                        lts, 0, msgCnt, true);
                if (list != null && list.size() > 0) {
                    Collections.reverse(list);
                }
                if (list == null)
                    return new ArrayList<GMsg>();
                return list;
            }
        } else {
            minLts = Long.MAX_VALUE;
            return getPageData();
        }
    }

    /**
     * Dispatches on the action string. The first comparison reads gp.getGno() for every broadcast,
     * so gp must be set whenever this receiver is registered.
     */
    protected class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno()).equals(intent.getAction())) {
                // Refresh: the list is rebuilt from the newest local page, and minLts is then
                // moved to its oldest row.
                minLts = Long.MAX_VALUE;
                List<GMsg> mdmsgs = getPageData();

                msgs.clear();
                msgs.addAll(mdmsgs);
                removeRepeateData();
                try {
                    if (msgs.size() > 0) {
                        minLts = msgs.get(0).getLts();
                        mLayoutManager.scrollToPositionWithOffset(msgs.size() - 1, 0);
                    }
                } catch (Exception e) {
                }
            } else if (("ACTION_SEND_MSG_SINGLE_TEXT_" + gp.getGno()).equals(intent.getAction())) {
                String jsonStr = intent.getStringExtra("text");
            } else if ("ACTION_GP_AUDIO_R_UI_FINISH".equals(intent.getAction())) {
                // Recording ended, so the keep-screen-on flag set when audio started is dropped.
                if (getActivity() != null && getActivity().getWindow() != null)
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                String r_amrUri = intent.getStringExtra("amrUri");
                int r_amrTime = intent.getIntExtra("amrTime", 0);
                String cancel = intent.getStringExtra("cancel");
                String gno2 = intent.getStringExtra("gno");//该录音是属于哪个群
                if (gno2 != null && !gno2.equals(gp.getGno()))//不是本群的录音，不处理
                    return;

                // A duration of 1 or less is not sent; the message shown depends on whether cancel
                // is "Y".
                if (r_amrTime <= 1) {
                    if ("Y".equals(cancel))
                        DialogUtils.showMessage(mContext, getString(R.string.lb_audio_cancel));
                    else
                        DialogUtils.showMessage(mContext, getString(R.string.lb_short_time));
                } else {
                    //生成一条录音信息
                    GMsg gMsg = GetMsgUtils.createAudioMsg(r_amrUri, r_amrTime, gp);
                    // The type "di" is what getPageData filters on, so the saved draft appears in
                    // this list after the refresh below.
                    gMsg.setMsgType("di");
                    //保存到数据库
                    MsgDao.saveTempGmsg(mApp.db, gMsg);
                    //显示录音消息到列表中
                    Intent g_audio_notice_intent = new Intent("ACTION_GP_MSG_SENDING_AUDIO");
                    g_audio_notice_intent.putExtra("msg", gMsg);
                    // This goes through the context rather than LocalBroadcastManager, so only
                    // receivers registered on the context see it, not this fragment's local
                    // receiver.
                    mContext.sendBroadcast(g_audio_notice_intent);
                    //刷新一下，取出未提交的消息
                    Intent refrshIntent = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(refrshIntent);
                    //提交录音
                    Intent sendAudioServiceIntent = new Intent(mContext, GroupMsgSendAudioService.class);
                    sendAudioServiceIntent.putExtra("gno", gMsg.getGno());
                    // The service is given only the group number.
                    mContext.startService(sendAudioServiceIntent);
                }
            } else if (("ACTION_GP_REMOVE_CHAT_MSG" + gp.getGno()).equals(intent.getAction())) {
                // Removes the first row with the matching gmid and notifies just that position.
                String gmid = intent.getStringExtra("gmid");
                if (gmid == null)
                    return;
                for (int i = 0; i < msgs.size(); i++) {
                    GMsg m = msgs.get(i);
                    try {
                        if (gmid.equals(m.getGmid())) {
                            msgs.remove(i);
                            adapter.notifyItemRemoved(i);
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
            } else if ("ACTION_GP_AUDIO_UI_START".equals(intent.getAction()) ||
                    "ACTION_S_AUDIO_UI_START".equals(intent.getAction())) {
                // Playback started: the screen is kept on and the matching row is marked as
                // playing with isPlay 1.
                if (getActivity() != null && getActivity().getWindow() != null)
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                String audioGmid = intent.getStringExtra("gmid");
                if (audioGmid == null || msgs == null || msgs.size() <= 0) {
                    return;
                }
                //更新音频播放状态
                for (int i = 0; i < msgs.size(); i++) {
                    GMsg gMsg = msgs.get(i);
                    if (audioGmid.equals(gMsg.getGmid())) {
                        gMsg.setIsPlay(1);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else if ("ACTION_GP_AUDIO_UI_FINISH".equals(intent.getAction()) ||
                    "ACTION_S_AUDIO_UI_FINISH".equals(intent.getAction())) {
                if (getActivity() != null && getActivity().getWindow() != null)
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // The finished message is looked up in the database, and only "di" messages are
                // handled here.
                String audioGmid = intent.getStringExtra("gmid");
                GMsg audioGMsg = MsgDao.getMsgGmid(ViewHolderUtils.getDb(), audioGmid);
                if (audioGmid == null || msgs == null || msgs.size() <= 0 || audioGMsg == null || !"di".equals(audioGMsg.getMsgType())) {
                    return;
                }
                //更新音频播放状态
                int sign = msgs.size();
                for (int i = 0; i < msgs.size(); i++) {
                    GMsg gMsg = msgs.get(i);
                    if (audioGmid.equals(gMsg.getGmid())) {
                        sign = i;
                        //更新为已听
                        DoneAudioDao.saveRecorder(mApp.db, gMsg.getGmid());
                        gMsg.setIsPlay(0);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
                //说明没到最后一条，需要往下继续遍历处理连播语音
                if ((sign + 1) < msgs.size()) {
                    for (int i = (sign + 1); i < msgs.size(); i++) {
                        GMsg gMsg = msgs.get(i);
                        // Only audio rows with a message body can be played next.
                        if (gMsg == null || !MsgType.MSG_TYPE_AUDIO.equals(gMsg.getTp()) || gMsg.getMsg() == null) {
                            continue;
                        }
                        AudioMsg audioMsg = AudioMsg.fromJson(gMsg.getMsg());
                        long recorder = DoneAudioDao.getRecorder(ViewHolderUtils.getDb(), gMsg.getGmid());
                        // The stored login info is read without a null check, so it must exist
                        // whenever a later audio row is reached.
                        long loginTimeStamp = LoginDao.getLoginInfo(ViewHolderUtils.getDb()).getLoginTimeStamp();
                        // Plays at most one later unheard audio received after login. Recording it
                        // as heard before broadcasting the play stops a later finish event from
                        // selecting it again, and break keeps it to one.
                        if (loginTimeStamp > 0
                                && gMsg.getLts() > loginTimeStamp
                                && audioMsg != null
                                && recorder == 0//还没听过
                                && DateUtil.getSysTimeSecond() > loginTimeStamp) {
                            //更新为已听
                            DoneAudioDao.saveRecorder(mApp.db, gMsg.getGmid());
                            Intent play = new Intent("ACTION_GP_AUDIO_PLAY");
                            play.putExtra("amrUri", audioMsg.getAudio());
                            play.putExtra("gmid", gMsg.getGmid());
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(play);
                            break;
                        }
                    }
                }
            } else if ("ACTION_DI_SELECT_TO_BOTTOM".equals(intent.getAction())) {
                // The scroll to the last row is posted 200 ms later on the current thread's
                // looper.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (msgs != null && msgs.size() > 0) {
                            mLayoutManager.scrollToPositionWithOffset(msgs.size() - 1, 0);
                        }
                    }
                }, 200);
            } else if ("ACTION_GP_MSG_SENT_FAIL".equals(intent.getAction())) {
                // Ignores failures for other groups, then matches the shown row by tmpid, marks it
                // "N" and redraws only that row.
                GMsg gMsg = (GMsg) intent.getSerializableExtra("msg");
                if (gMsg == null || gMsg.getGno() == null || !gMsg.getGno().equals(gp.getGno()))
                    return;
                for (int i = 0; i < msgs.size(); i++) {
                    GMsg m = msgs.get(i);
                    try {
                        if (gMsg.getTmpid() != null && m.getTmpid() != null && gMsg.getTmpid().equals(m.getTmpid())) {
                            m.setIsCommitting("N");
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }


    /**
     * When scrolling stops with the top row visible, more than 3 rows loaded and no load pending,
     * it sets the guard and calls getNetPageData 500 ms later.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (msgs.size() > 3 && firstVisibleItem == 0 && loadingMoreData == false) {
                    loadingMoreData = true;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getNetPageData();
                        }
                    }, 500);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // findFirstVisibleItemPosition returns -1 when no item is shown, which never matches
            // the 0 test.
            firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        }
    }

    /**
     * Broadcasts ACTION_GP_DIS_TOUCH_RESYCLEVIEW on every touch event; returning false leaves the
     * touch for the RecyclerView to handle as usual.
     */
    private class ListViewOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Intent intent = new Intent("ACTION_GP_DIS_TOUCH_RESYCLEVIEW");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            return false;
        }
    }


    private class MyLayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int contentHeight = listView.computeVerticalScrollRange();
            int listHeight = listView.getHeight();
        }
    }

}
