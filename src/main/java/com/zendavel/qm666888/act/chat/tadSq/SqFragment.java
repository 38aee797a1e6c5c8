/*
 * Shows one group's "sq" chat messages in a RecyclerView, reading pages from the local MsgDao
 * store and asking LoadChatDataUtils for newer or older pages from the network. The msgs list is
 * shared with GpChatAdapter; every change to it is followed by a notify call, and minLts, the lts
 * of the bottom row, is the paging cursor that every page load reads. Scrolling to the bottom
 * triggers the next page, guarded by the loadingMoreData flag. Two receivers keep rows in step
 * with send progress, audio playback and refresh broadcasts, and insert one random product or
 * live-room message at the top. createView must run before any data or broadcast handling, because
 * those paths use the adapter and layout manager it creates.
 */
package com.zendavel.qm666888.act.chat.tadSq;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GpChatAdapter;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.AppDao;
import com.zendavel.qm666888.db.DoneAudioDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.goods.SyGoods;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.liveroom.LRoom;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.AudioMsg;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xutils.x;

public class SqFragment extends Fragment {
    /**
     * Used as the tag for the progress dialog dismissed in onDestroy and for the log line in
     * MyReceive.
     */
    public static String TAG = "ProdFragment";
    public static final String MERCHANT_DETAILS_PAGE = "MERCHANT_DETAILS_PAGE";
    private Context mContext;
    private GpChatAdapter adapter;
    /**
     * The same list instance is handed to the adapter in createView, so code here only clears it
     * or adds to it and never replaces it afterwards.
     */
    private List<GMsg> msgs = new ArrayList<>();
    /**
     * Filled by ButterKnife.bind in onCreateView; it is null until then.
     */
    @BindView(R.id.rv)
    RecyclerView listView;
    /**
     * Static, so it is shared by every instance; it is set only once, from the first activity that
     * creates a view.
     */
    public static MyApp mApp;
    private String token_type = null;
    private LinearLayoutManager mLayoutManager;
    private SyLR gp;
    private View rootView;
    private List<String> adminIds;
    private LoginUser user;
    private GroupForbidden forbidden;
    private MyReceive myReceive;
    private AdReceive adReceive;
    /**
     * Set by the customer-service and video-sent broadcasts; the next live-room service broadcast
     * then skips one virtual live-room message and clears the flag.
     */
    private boolean sentMsg;

    /**
     * Row limit for each getPageData query.
     */
    public static final int PAGE_ITEM_CNT = 20;

    /**
     * Stores the page index and the serializable gp in the arguments Bundle so that onCreate can
     * read them back, including when the fragment is recreated by the system.
     */
    public static SqFragment newInstance(int page, SyLR gp) {
        Bundle args = new Bundle();
        args.putInt(MERCHANT_DETAILS_PAGE, page);
        args.putSerializable("gp", gp);
        SqFragment fragment = new SqFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int mPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mPage = getArguments().getInt(MERCHANT_DETAILS_PAGE);
        this.gp = (SyLR) getArguments().getSerializable("gp");
    }

    /**
     * Null arguments leave the current values in place; any non-null value is stored and also
     * pushed to the adapter, and the adapter is redrawn in full.
     */
    public void bindData(List<String> adminIds, GroupForbidden forbidden) {
        if (forbidden != null) {
            this.forbidden = forbidden;
            adapter.setForbidden(forbidden);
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
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.framgment_sq, container, false);
            ButterKnife.bind(this, rootView);

            if (mApp == null)
                mApp = (MyApp) getActivity().getApplication();
            LoginResponse lr = LoginDao.getLoginInfo(mApp.db);
            if (lr != null && lr.getToken_type() != null)
                token_type = lr.getToken_type();

            user = UserProfileDao.getLoginUserInfo(mApp.db);
            msgs = new ArrayList<GMsg>();
            createView();
        }
        // The cached view may still be attached to the container it was given before; Android
        // throws if a view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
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

        DialogUtils.disProgress(TAG);
        if (adReceive != null)
            mContext.unregisterReceiver(adReceive);
        if (myReceive != null)
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceive);
    }

    /**
     * The adapter is created and attached before showData, because removeRepeateData calls
     * adapter.notifyDataSetChanged. Receivers are registered last, so the first broadcasts find a
     * list that is already filled.
     */
    private void createView() {

        this.mLayoutManager = new LinearLayoutManager(getActivity());
        // With stack-from-end off, index 0 is drawn at the top; new and virtual messages are put
        // at index 0 and the view scrolls to position 0 to show them.
        this.mLayoutManager.setStackFromEnd(false);
        listView.setLayoutManager(mLayoutManager);

        this.adapter = new GpChatAdapter(mApp, getContext(), msgs, gp, adminIds, user, token_type, forbidden);
        listView.setAdapter(adapter);

        MyOnScrollListener listener = new MyOnScrollListener();
        listView.addOnScrollListener(listener);

        showData();

        myReceive = new MyReceive();
        IntentFilter it = new IntentFilter();
        // These actions are shared by all groups, so MyReceive checks the group of each message it
        // receives itself.
        for (String action : new String[]{"ACTION_GP_MSG_SENT_FAIL", "ACTION_GP_MSG_SENT_VIDEO_PROGRESS", "ACTION_GP_MSG_SENT_VIDEO",
                "ACTION_GP_AUDIO_UI_START", "ACTION_S_AUDIO_UI_START", "ACTION_GP_AUDIO_UI_FINISH", "ACTION_S_AUDIO_UI_FINISH", "ACTION_CHAT_CREATE_JL"})
            it.addAction(action);
        // These actions carry the group number as a suffix, so only broadcasts for this gp are
        // delivered; without gp they are not registered at all.
        if (gp != null)
            for (String action : new String[]{"ACTION_JPUSH_REFRSH_NEW_DATA_LTS", "ACTION_GP_UPDATE_CHAT_MSG", "ACTION_GP_REMOVE_CHAT_MSG",
                    "ACTION_GP_TO_KF_ACT", "ACTION_CHAT_SENT_TW_VIDEO", "ACTION_GET_CHAT_NEW", "ACTION_PUSH_NEW_DATA"})
                it.addAction(action + gp.getGno());
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myReceive, it);

        adReceive = new AdReceive();
        IntentFilter it2 = new IntentFilter();
        it2.addAction("ACTION_LR_ANCHOR_SERVICE");
        it2.addAction("ACTION_LR_LR_SERVICE");
        // This receiver goes through the Context, not LocalBroadcastManager, so it receives
        // broadcasts sent system-wide by the services.
        mContext.registerReceiver(adReceive, it2);
    }

    /**
     * With local rows, it shows them, asks the network for newer ones, and may also ask for older
     * ones. With no local rows, it shows a progress dialog and fetches from the network with an
     * empty timestamp.
     */
    private void showData() {
        if (gp == null)
            return;
        msgs.clear();
        List<GMsg> data = getPageData();

        if (data.size() > 0) {
            msgs.addAll(data);
            removeRepeateData();
            // Delayed by 300 ms, so the scroll runs on a later main-loop pass after
            // notifyDataSetChanged; a failure there is ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mLayoutManager.scrollToPositionWithOffset(0, 0);
                    } catch (Exception e) {

                    }
                }
            }, 300);
            // The bottom row's lts becomes the cursor for the next getPageData call, for example
            // when the user scrolls to the end.
            minLts = msgs.get(msgs.size() - 1).getLts();
            getNewDataFromNet();
            // Fewer than 10 local rows: after 1 s, older rows are requested from before the newest
            // stored "sq" message; with none stored, Long.MAX_VALUE is sent as the timestamp.
            if (data.size() < 10) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GMsg lastGMsg = MsgDao.getLastestMsgByType(mApp.db, gp.getGno(), "sq");
                        long latestLts = lastGMsg != null ? lastGMsg.getLts() : Long.MAX_VALUE;
                        getOldDataFromNet(latestLts);
                    }
                }, 1000);
            }
            // After 2 s, any stored message still marked as committing whose lts is more than 100
            // 000 ms old is treated as failed. For example, one sent 150 s ago is set to "N",
            // saved, the group's last message is refreshed, and ACTION_GP_MSG_SENT_FAIL is
            // broadcast. MyReceive then marks the matching row.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<GMsg> uncommitMsgs = MsgDao.getUnCommitMsgs(x.getDb(MyApp.daoConfig), gp.getGno());
                    if (uncommitMsgs != null) {
                        for (int i = 0; i < uncommitMsgs.size(); i++) {
                            GMsg one = uncommitMsgs.get(i);
                            if ((System.currentTimeMillis() - one.getLts()) > 100 * 1000) {

                                one.setIsCommitting("N");
                                MsgDao.saveTempGmsg(x.getDb(MyApp.daoConfig), one);
                                FollowUtils.updateGpLastMsg(mContext, one.getGno());
                                Intent it = new Intent("ACTION_GP_MSG_SENT_FAIL");
                                it.putExtra("msg", one);
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                            }
                        }
                    }
                }
            }, 2000);

        } else {
            DialogUtils.showProgress("", mContext, "", false);
            getOldDataFromNet(0);
        }
    }

    /**
     * Same as getNewDataFromNet but shows no progress dialog and scrolls at once; the CREATE_JL
     * and GET_CHAT_NEW broadcasts use it.
     */
    private void getNewDataFromNetNotProgress() {
        // The last refresh timestamp is kept under a per-group key; when none is stored, an empty
        // string is sent. "N" is the flag this and getNewDataFromNet pass, while getOldDataFromNet
        // passes "O".
        String lts = AppDao.getTimeStamp(mApp.db, "ACTION_SQ_REFRSH_NEW_DATA_LTS" + gp.getGno());
        if (StringUtils.isEmpty(lts))
            lts = "";
        LoadChatDataUtils.loadSqData(mContext, lts, "N", gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
            @Override
            public void onSuccess(List<GMsg> data) {
                if (data != null) {
                    if (data.size() > 0) {
                        // Any non-empty response rebuilds the list from the database; minLts is
                        // set to the current time first, so the first page is read from that
                        // point.
                        msgs.clear();
                        minLts = System.currentTimeMillis();

                        List<GMsg> d = getPageData();
                        msgs.addAll(d);

                        removeRepeateData();
                        if (msgs.size() > 0)
                            minLts = msgs.get(msgs.size() - 1).getLts();
                        try {
                            mLayoutManager.scrollToPosition(0);
                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * The progress dialog is dismissed on success, on an empty or null response and on failure, so
     * it cannot stay on screen after a response.
     */
    private void getNewDataFromNet() {
        DialogUtils.showProgress("", mContext, "", false);
        String lts = AppDao.getTimeStamp(mApp.db, "ACTION_SQ_REFRSH_NEW_DATA_LTS" + gp.getGno());
        if (StringUtils.isEmpty(lts))
            lts = "";
        LoadChatDataUtils.loadSqData(mContext, lts, "N", gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
            @Override
            public void onSuccess(List<GMsg> data) {
                if (data != null) {
                    if (data.size() > 0) {
                        msgs.clear();
                        minLts = System.currentTimeMillis();

                        List<GMsg> d = getPageData();
                        msgs.addAll(d);

                        removeRepeateData();
                        if (msgs.size() > 0)
                            minLts = msgs.get(msgs.size() - 1).getLts();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mLayoutManager.scrollToPositionWithOffset(0, 0);
                                } catch (Exception e) {
                                }
                            }
                        }, 300);
                    }
                }
                DialogUtils.disProgress("");
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                DialogUtils.disProgress("");
            }
        });
    }

    /**
     * Set before a bottom-of-list load starts and cleared when the load finishes; while it is
     * true, further scroll-end events start no new load.
     */
    private boolean loadingMoreData;

    /**
     * Local pages come first: when the database has more rows after minLts, they are appended and
     * the flag is cleared at once. Otherwise the network is asked for older data, and its
     * callbacks clear the flag.
     */
    private void getNetPageData() {
        List<GMsg> d = getPageData();
        if (d.size() > 0) {
            msgs.addAll(d);
            removeRepeateData();
            loadingMoreData = false;
            if (msgs.size() > 0)
                minLts = msgs.get(msgs.size() - 1).getLts();
        } else {
            // minLts is moved to the newest stored "sq" message before the network call, so the
            // request starts from what is stored and not from the list.
            GMsg lastGMsg = MsgDao.getLastestMsgByType(mApp.db, gp.getGno(), "sq");
            if (lastGMsg != null)
                minLts = lastGMsg.getLts();
            getOldDataFromNet(minLts);
        }
    }

    /**
     * A timestamp of 0 is sent as an empty string; any other value, including Long.MAX_VALUE, is
     * sent as its decimal text.
     */
    private void getOldDataFromNet(long lts) {
        String latestLts = lts + "";
        if (lts == 0) {
            latestLts = "";
        }
        LoadChatDataUtils.loadSqData(mContext, latestLts, "O", gp.getGno(), new ActionCallbackListener<List<GMsg>>() {
            @Override
            public void onSuccess(List<GMsg> data) {
                if (data != null) {
                    if (data.size() > 0) {
                        // The response is not appended directly; the next page is read again from
                        // the database at minLts, so only rows that have been stored appear.
                        List<GMsg> d = getPageData();
                        if (d.size() > 0) {
                            msgs.addAll(d);
                            //去除重复数据
                            removeRepeateData();
                            if (msgs.size() > 0)
                                minLts = msgs.get(msgs.size() - 1).getLts();
                        }
                    }
                }

                DialogUtils.disProgress("");
                loadingMoreData = false;
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // On failure the dialog is closed only when the list is still empty, which is the
                // case where showData opened it.
                if (msgs.size() == 0)
                    DialogUtils.disProgress("");
                loadingMoreData = false;
            }
        });
    }

    /**
     * When gp has isHideNotShow "Y", a different query is used that filters which rows are shown;
     * both read up to PAGE_ITEM_CNT rows at minLts and give back an empty list instead of null.
     */
    private List<GMsg> getPageData() {
        if ("Y".equals(gp.getIsHideNotShow())) {
            List<GMsg> d = MsgDao.getShowGMsgByMsgTypeAndPage(mApp.db, gp.getGno(), "sq", "Y", minLts, 0,
                    PAGE_ITEM_CNT, true);
            if (d == null)
                d = new ArrayList<GMsg>();
            return d;
        } else {
            List<GMsg> d = MsgDao.getGMsgByMsgTypeAndPage(mApp.db, gp.getGno(), "sq", "Y", minLts, 0,
                    PAGE_ITEM_CNT, true);
            if (d == null)
                d = new ArrayList<GMsg>();
            return d;
        }
    }

    /**
     * With rows present, it counts the stored messages beyond the top row's lts and loads exactly
     * that many. With an empty list, it falls back to a normal page at the current minLts.
     */
    private List<GMsg> getJPushNewData() {
        if (msgs.size() > 0) {
            long mixLts = msgs.get(0).getLts();
            if ("Y".equals(gp.getIsHideNotShow())) {
                int count = MsgDao.getShowGMsgCntThanBig(mApp.db, gp.getGno(), "sq", "Y",
                        mixLts, true);
                List<GMsg> d = MsgDao.getNewShowGMsgByMsgTypeAndPage(mApp.db, gp.getGno(), "sq", "Y", mixLts, 0,
                        count, true);
                if (d == null)
                    d = new ArrayList<GMsg>();
                return d;
            } else {
                int count = MsgDao.getGMsgCntThanBig(mApp.db, gp.getGno(), "sq", "Y",
                        mixLts, true);
                List<GMsg> d = MsgDao.getNewGMsgByMsgTypeAndPage(mApp.db, gp.getGno(), "sq", "Y", mixLts, 0,
                        count, true);
                if (d == null)
                    d = new ArrayList<GMsg>();
                return d;
            }
        } else {
            if (msgs.size() > 0)
                minLts = msgs.get(msgs.size() - 1).getLts();
            return getPageData();
        }
    }

    /**
     * Keeps the first occurrence of each gmid. j runs downward so a removal does not shift rows
     * not yet compared. Example: gmids a,b,a,c,b become a,b,c. A null gmid at index i throws; the
     * exception stops the pass, but the adapter is still notified.
     */
    private void removeRepeateData() {

        try {
            /** 去除重复数据 */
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
     * Long.MAX_VALUE means no page has been read yet, so the first getPageData call starts at the
     * top.
     */
    private long minLts = Long.MAX_VALUE;

    /**
     * Tracks the last visible row as the user scrolls, and on reaching the end asks for the next
     * page.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private View fistView;
        private int _firstItemPosition = -1;
        private View lastView;
        private int _lastItemPosition;
        private View currentView;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only acts once scrolling has stopped, so a fling past the end starts one load and
            // not one for each frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                if (msgs.size() > 0) {
                    // lastVisibleItem starts at PAGE_ITEM_CNT - 1 = 19, so if scrolling stops
                    // before any onScrolled call with exactly 20 rows shown, a load still starts.
                    if (lastVisibleItem == msgs.size() - 1 && !loadingMoreData) {
                        loadingMoreData = true;
                        getNetPageData();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        }

        /**
         * Stops auto-cycling of the SliderLayout in the given row; it looks for R.id.slider first
         * and only tries R.id.slider_left when that is absent.
         */
        public void GCView(View oldView) {
            if (oldView != null && oldView.findViewById(R.id.slider) != null) {
                SliderLayout sliderLayout = (SliderLayout) oldView.findViewById(R.id.slider);
                if (sliderLayout != null) {
                    sliderLayout.stopAutoCycle();
                }
            } else if (oldView != null && oldView.findViewById(R.id.slider_left) != null) {
                SliderLayout sliderLayout = (SliderLayout) oldView.findViewById(R.id.slider_left);
                if (sliderLayout != null) {
                    sliderLayout.stopAutoCycle();
                }
            }
        }


        /**
         * Counterpart of GCView: restarts auto-cycling with the same lookup order.
         */
        public void StartGCView(View oldView) {
            if (oldView != null && oldView.findViewById(R.id.slider) != null) {
                SliderLayout sliderLayout = (SliderLayout) oldView.findViewById(R.id.slider);
                if (sliderLayout != null) {
                    sliderLayout.startAutoCycle();
                }
            } else if (oldView != null && oldView.findViewById(R.id.slider_left) != null) {
                SliderLayout sliderLayout = (SliderLayout) oldView.findViewById(R.id.slider_left);
                if (sliderLayout != null) {
                    sliderLayout.startAutoCycle();
                }
            }
        }
    }

    /**
     * Each branch matches one action. Shared actions are checked against gp.getGno(); rows are
     * found by tmpid for messages being sent and by gmid for stored ones, and only the matching
     * row is redrawn.
     */
    protected class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (gp == null)
                return;
            if (("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno()).equals(intent.getAction()) || ("ACTION_PUSH_NEW_DATA" + gp.getGno()).equals(intent.getAction())) {
                // A push refresh starts again from the top: the cursor is reset, the list is
                // cleared, and the first page is read again and scrolled into view.
                minLts = Long.MAX_VALUE;
                msgs.clear();
                List<GMsg> d = getPageData();
                msgs.addAll(d);

                removeRepeateData();
                if (msgs.size() > 0)
                    minLts = msgs.get(msgs.size() - 1).getLts();
                try {
                    mLayoutManager.scrollToPosition(0);
                } catch (Exception e) {
                }
            } else if ("ACTION_GP_MSG_SENT_FAIL".equals(intent.getAction())) {
                GMsg m = (GMsg) intent.getSerializableExtra("msg");
                if (m == null)
                    return;
                if (m.getGno() == null || !m.getGno().equals(gp.getGno())) {
                    return;
                }
                for (int j = 0; j < msgs.size(); j++) {
                    GMsg em = msgs.get(j);
                    try {
                        // Rows are matched on the temporary id given when sending, because a
                        // message not yet committed may have no gmid.
                        if (m.getTmpid() != null && em.getTmpid() != null && m.getTmpid().equals(em.getTmpid())) {
                            em.setIsCommitting("N");
                            adapter.notifyItemChanged(j);
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
            } else if ("ACTION_GP_MSG_SENT_VIDEO_PROGRESS".equals(intent.getAction())) {
                GMsg m = (GMsg) intent.getSerializableExtra("msg");
                if (m == null)
                    return;
                if (m.getGno() == null || !m.getGno().equals(gp.getGno())) {
                    return;
                }
                for (int j = 0; j < msgs.size(); j++) {
                    GMsg em = msgs.get(j);
                    try {
                        if (m.getTmpid() != null && em.getTmpid() != null && m.getTmpid().equals(em.getTmpid())) {
                            // The progress value travels in the message's rank field and is copied
                            // onto the row.
                            em.setRank(m.getRank());
                            adapter.notifyItemChanged(j);
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
            } else if ("ACTION_GP_MSG_SENT_VIDEO".equals(intent.getAction())) {
                Log.i(TAG, "视频发送完成");
                GMsg m = (GMsg) intent.getSerializableExtra("msg");
                if (m != null && m.getGno() != null && m.getGno().equals(gp.getGno())) {
                    for (int j = 0; j < msgs.size(); j++) {
                        GMsg em = msgs.get(j);
                        try {
                            if (m.getTmpid() != null && em.getTmpid() != null && m.getTmpid().equals(em.getTmpid())) {
                                // Once the video is sent, clearing isCommitting and tmpid makes
                                // the row a normal message, and later progress or failure
                                // broadcasts no longer match it.
                                em.setIsCommitting(null);
                                em.setTmpid(null);
                                adapter.notifyItemChanged(j);
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                // The group's maximum message time is updated for any message received here, even
                // one from another group.
                if (m != null)
                    LoadChatDataUtils.updateGpMsgMaxTime(m.getLts(), m.getGno(), m.getMsgType());
            } else if (("ACTION_GP_UPDATE_CHAT_MSG" + gp.getGno()).equals(intent.getAction())) {
                String gmid = intent.getStringExtra("gmid");
                if (gmid == null)
                    return;
                for (int j = 0; j < msgs.size(); j++) {
                    GMsg om = msgs.get(j);
                    try {
                        if (gmid.equals(om.getGmid())) {
                            adapter.notifyItemChanged(j);
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
            } else if (("ACTION_GP_REMOVE_CHAT_MSG" + gp.getGno()).equals(intent.getAction())) {
                // Only the first row with this gmid is removed, and the removal is notified at
                // that index.
                String gmid = intent.getStringExtra("gmid");
                if (gmid == null)
                    return;
                for (int j = 0; j < msgs.size(); j++) {
                    GMsg om = msgs.get(j);
                    try {
                        if (gmid.equals(om.getGmid())) {
                            msgs.remove(j);
                            adapter.notifyItemRemoved(j);
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
            } else if ("ACTION_GP_AUDIO_UI_START".equals(intent.getAction()) || "ACTION_S_AUDIO_UI_START".equals(intent.getAction())) {
                // The screen is kept on while audio plays; the FINISH branch clears the flag.
                if (getActivity() != null && getActivity().getWindow() != null) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                String gmid = intent.getStringExtra("gmid");
                if (gmid == null)
                    return;
                if (msgs == null || msgs.size() == 0)
                    return;
                for (int j = 0; j < msgs.size(); j++) {
                    GMsg om = msgs.get(j);
                    if (gmid.equals(om.getGmid())) {
                        om.setIsPlay(1);
                        adapter.notifyItemChanged(j);
                        break;
                    }
                }

            } else if ("ACTION_GP_AUDIO_UI_FINISH".equals(intent.getAction()) || "ACTION_S_AUDIO_UI_FINISH".equals(intent.getAction())) {
                if (getActivity() != null && getActivity().getWindow() != null) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                String gmid = intent.getStringExtra("gmid");
                // The message is read from the database to check its type; messages that are not
                // "sq" end handling here, so another chat's playback does not chain into this
                // list.
                GMsg _currectMsg = MsgDao.getMsgGmid(ViewHolderUtils.getDb(), gmid);
                if (gmid == null)
                    return;
                if (msgs == null || msgs.size() == 0)
                    return;
                if (_currectMsg == null || !"sq".equals(_currectMsg.getMsgType())) {
                    return;
                }
                // When the finished gmid is not found in the list, currentIndex stays at
                // msgs.size() and the search for the next clip is skipped.
                int currentIndex = msgs.size();
                for (int j = 0; j < msgs.size(); j++) {
                    GMsg om = msgs.get(j);
                    if (gmid.equals(om.getGmid())) {
                        currentIndex = j;
                        DoneAudioDao.saveRecorder(mApp.db, om.getGmid());
                        om.setIsPlay(0);
                        adapter.notifyItemChanged(j);
                        break;
                    }
                }
                // Looks at the rows after the finished one for the first audio message that
                // arrived after login, has not been played, and parses as an AudioMsg. It is
                // recorded as played before ACTION_GP_AUDIO_PLAY is broadcast, so the same clip is
                // not picked again when it finishes.
                if ((currentIndex + 1) < msgs.size()) {
                    for (int j = (currentIndex + 1); j < msgs.size(); j++) {
                        GMsg oneMsg = msgs.get(j);
                        if (oneMsg != null && MsgType.MSG_TYPE_AUDIO.equals(oneMsg.getTp())) {
                            if (oneMsg.getMsg() != null) {
                                AudioMsg audioMsg = AudioMsg.fromJson(oneMsg.getMsg());
                                long haveRecorder = DoneAudioDao.getRecorder(ViewHolderUtils.getDb(), oneMsg.getGmid());
                                //判断是否播放过
                                LoginResponse tl = LoginDao.getLoginInfo(ViewHolderUtils.getDb());
                                long tm = tl.getLoginTimeStamp();
                                if (tm > 0 && oneMsg.getLts() > tm && audioMsg != null && haveRecorder == 0 && DateUtil.getSysTimeSecond() > tm) {
                                    DoneAudioDao.saveRecorder(mApp.db, oneMsg.getGmid());
                                    Intent it2 = new Intent("ACTION_GP_AUDIO_PLAY");
                                    it2.putExtra("amrUri", audioMsg.getAudio());
                                    it2.putExtra("gmid", oneMsg.getGmid());
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(it2);
                                    return;
                                }
                            }
                        }
                    }
                }

            } else if ("ACTION_CHAT_CREATE_JL".equals(intent.getAction())) {
                // Refreshes after 500 ms without a progress dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNewDataFromNetNotProgress();
                    }
                }, 500);
            } else if (("ACTION_GP_TO_KF_ACT" + gp.getGno()).equals(intent.getAction())) {
                sentMsg = true;
            } else if (("ACTION_CHAT_SENT_TW_VIDEO" + gp.getGno()).equals(intent.getAction())) {
                sentMsg = true;
            } else if (("ACTION_GET_CHAT_NEW" + gp.getGno()).equals(intent.getAction())) {
                getNewDataFromNetNotProgress();
            }
        }
    }

    /**
     * Receives system-wide service broadcasts. Each one replaces the stored virtual message of its
     * kind for this group before a new one is shown.
     */
    protected class AdReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (gp == null)
                return;
            if ("ACTION_LR_ANCHOR_SERVICE".equals(intent.getAction())) {
                MsgDao.delNewsMsg(mApp.db, "virtual_id", gp.getGno());
                if (forbidden != null && forbidden.getProds() != null && forbidden.getProds().size() > 0) {
                    showProVirtualMsg(forbidden.getProds());
                }
            } else if ("ACTION_LR_LR_SERVICE".equals(intent.getAction())) {
                MsgDao.delNewsMsg(mApp.db, "virtual_lr_id", gp.getGno());
                // A pending sentMsg suppresses one live-room message; the flag is cleared whether
                // or not a message was shown.
                if (!sentMsg && forbidden != null && forbidden.getGpbs() != null && forbidden.getGpbs().size() > 0) {
                    showLrVirtualMsg(forbidden.getGpbs());
                }
                sentMsg = false;
            }
        }
    }

    /**
     * Products whose open status is "N" are left out; a null status counts as open. One of the
     * rest is picked at random.
     */
    public void showProVirtualMsg(List<SyGoods> prodList) {
        if (prodList == null)
            return;
        if (prodList.size() > 0) {
            List<SyGoods> openList = new ArrayList<>();
            for (SyGoods p : prodList) {
                if (!"N".equals(p.getOpenStatus())) {
                    openList.add(p);
                }
            }
            if (openList.size() > 0) {
                Random s = new Random();
                int ci = s.nextInt(openList.size());
                if (ci >= openList.size())
                    ci = 0;

                SyGoods zb = openList.get(ci);

                GMsg msg = new GMsg();
                msg.setMsg(SyGoods.toJson(zb));
                msg.setNm(zb.getNm());
                msg.setOid(zb.getOid());
                msg.setImg(zb.getImg());
                msg.setLts(System.currentTimeMillis());
                // The fixed gmid "virtual_id" means this group has at most one such message in the
                // list; an earlier one is removed before the new one goes in at index 0.
                msg.setGmid("virtual_id");
                msg.setGno(gp.getGno());
                msg.setMsgType("sq");
                msg.setIsShow("Y");
                // The message is saved even when the list is empty; in that case it is only stored
                // and the list is not changed.
                MsgDao.saveGmsg(mApp.db, msg);

                if (msgs != null && msgs.size() > 0) {
                    for (int i = 0; i < msgs.size(); i++) {
                        GMsg one = msgs.get(i);
                        if (one != null && one.getGmid() != null && one.getGmid().equals("virtual_id")) {
                            msgs.remove(i);
                            adapter.notifyItemRemoved(i);
                            break;
                        }
                    }
                    msgs.add(0, msg);
                    // When some row is fully visible, an animated insert and scroll to the top are
                    // used; otherwise, for example before the list is laid out, the whole adapter
                    // is refreshed.
                    int firstCVPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstCVPosition >= 0) {
                        adapter.notifyItemInserted(0);
                        mLayoutManager.scrollToPositionWithOffset(0, 0);

                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Same flow as showProVirtualMsg, but every room is eligible, the fixed gmid is
     * "virtual_lr_id", and the type is MSG_TYPE_TRAVEL_LIVE.
     */
    public void showLrVirtualMsg(List<LRoom> liveRoomList) {
        if (liveRoomList == null)
            return;
        if (liveRoomList.size() > 0) {
            Random s = new Random();
            // nextInt(n) returns a value from 0 to n - 1; for three rooms, r is 0, 1 or 2.
            int r = s.nextInt(liveRoomList.size());
            if (r >= liveRoomList.size())
                r = 0;
            LRoom lr = liveRoomList.get(r);
            GMsg msg = new GMsg();
            msg.setMsg(LRoom.toJson(lr));
            msg.setNm(lr.getNm());
            msg.setOid(lr.getOid());
            msg.setImg(lr.getImg());
            msg.setLts(System.currentTimeMillis());
            msg.setTp(MsgType.MSG_TYPE_TRAVEL_LIVE);
            msg.setGmid("virtual_lr_id");
            msg.setGno(gp.getGno());
            msg.setMsgType("sq");
            msg.setIsShow("Y");
            MsgDao.saveGmsg(mApp.db, msg);

            if (msgs != null && msgs.size() > 0) {
                for (int i = 0; i < msgs.size(); i++) {
                    GMsg one = msgs.get(i);
                    if (one != null && one.getGmid() != null && one.getGmid().equals("virtual_lr_id")) {
                        msgs.remove(i);
                        adapter.notifyItemRemoved(i);
                        break;
                    }
                }
                msgs.add(0, msg);
                int firstCVPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstCVPosition >= 0) {
                    adapter.notifyItemInserted(0);
                    mLayoutManager.scrollToPositionWithOffset(0, 0);

                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Updated by the scroll listener on each scroll; it is compared with msgs.size() - 1 to detect
     * the end of the list.
     */
    private int lastVisibleItem = PAGE_ITEM_CNT - 1;
}
