/*
 * Shows the user's interaction messages in a RecyclerView in one of two modes, chosen by the
 * "frommy" extra. Without it, getMsgReplyCount downloads the whole reply list once, and
 * GetMsgReplyCount caches it in TScommentDao and shows it 20 rows at a time, read back from that
 * cache as the list is scrolled to its end. With it, getInterestData asks the server for one batch
 * at a time, passing the lts cursor from the previous reply, and GetInterestData appends each
 * batch until an empty one arrives. Nothing is requested without a login token, and the local
 * "ACTION_RECOMMENT_NOTI" broadcast refetches the reply list in the first mode.
 */
package com.zendavel.qm666888.act.rec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.rec.dao.TScommentDao;
import com.zendavel.qm666888.act.rec.view.TsCommentAdapter;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.TsComment.TsComment;
import com.zendavel.qm666888.model.TsComment.TsCommentRes;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class TsCommentAct extends BaseAct {
    public static final String TAG = "TsCommentAct";
    private Context mContext = this;
    private LinearLayout ll_bg;
    private TextView tv_title, tv_right;
    private ImageView iv_left, iv_right;
    private RecyclerView rc_list;
    private LinearLayoutManager mLayoutManager;
    private TsCommentAdapter adapter;
    private List<TsComment> msgs;
    /**
     * Cursor returned by the server as nextLts and sent back as lts; it is null until the first
     * successful reply, so the first request carries no cursor.
     */
    private String lts;
    /**
     * loadingData blocks a second getInterestData call while one is in flight, and loadAllData
     * stops requests once an empty batch arrives; only frommy mode uses them.
     */
    private boolean loadingData,loadAllData;
    private MyReceive myReceiver;
    /**
     * Current 1-based page of the cached reply list and the page count from the last download;
     * allPage stays 0 until a download succeeds, so scrolling loads nothing before then.
     */
    private int page=1;
    private int allPage=0;
    private static final int pageCount=20;
    private int visibleFirstIndex;
    private int visibleLastIndex;
    private String frommy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fmt_tripshare_comment);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        frommy = getIntent().getStringExtra("frommy");
        init();
        // Without a token the list stays empty. The fetch is posted 100 ms later, and the progress
        // dialog it opens is closed by the handler that gets the reply or by the offline branch.
        if (LoginDao.getToken(mApp.db) != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showProgress(TAG, mContext, "", false);
                    if (frommy != null)
                        getInterestData();
                    else
                        getMsgReplyCount();
                }
            }, 100);
        }
        // Registered through LocalBroadcastManager, so only broadcasts sent through the same
        // manager inside the app reach it; onDestroy unregisters it.
        myReceiver = new MyReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_RECOMMENT_NOTI");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, filter);
    }

    void init() {
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        if (frommy != null)
            super.initView(getString(R.string.lb_mine_msg), tv_title, iv_left, null, this, ll_bg);
        else
            super.initView(getString(R.string.lb_ts_cmt_title), tv_title, iv_left, null, this, ll_bg);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                setResult(RESULT_OK, it);
                finish();
            }
        });
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.INVISIBLE);
        tv_right.getPaint().setFakeBoldText(true);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right text button is set INVISIBLE above; its click opens WebAct on the
                // share base URL plus a fixed path, with the stored openId as a query parameter.
                Intent it = new Intent(mContext, WebAct.class);
                it.putExtra("url", getString(R.string.http_share_url) + "/god/groupMsgLive/537320?openId="
                       + LoginDao.getOpenId(mApp.db));
                startActivity(it);
            }

        });
        rc_list = (RecyclerView) findViewById(R.id.rc_list);
        rc_list.setVisibility(View.VISIBLE);
        mLayoutManager = new LinearLayoutManager(mContext);
        rc_list.setLayoutManager(mLayoutManager);
        msgs = new ArrayList<>();
        adapter = new TsCommentAdapter(mApp, this, this, msgs);
        rc_list.setAdapter(adapter);
        rc_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Despite its name, visibleFirstIndex gets the last visible position, and
                // visibleLastIndex adds two to it. With 20 rows, showing row 18 gives 20, which
                // reaches msgs.size(), so the next idle state counts as the end of the list.
                visibleFirstIndex = mLayoutManager.findLastVisibleItemPosition();
                visibleLastIndex = visibleFirstIndex + 2;
                Log.i(TAG, "visibleFirstIndex111====" + visibleFirstIndex);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // More rows load only when scrolling stops near the end. In frommy mode the flags
                // allow one server request at a time; otherwise the next 20 cached rows come from
                // TScommentDao.
                super.onScrollStateChanged(recyclerView, newState);
                //上滑，是加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && visibleLastIndex >= msgs.size()) {
                    if (frommy != null) {
                        if (!loadingData && !loadAllData) {
                            loadingData = true;
                            getInterestData();
                        }
                    } else {
                        // page advances before the check: with allPage 3, the first two idle
                        // events at the end load pages 2 and 3, and after that the check fails and
                        // no rows are added.
                        page += 1;
                        if (allPage>=page) {
                            List<TsComment> tsComments = TScommentDao.getNextTScomment(page);
                            msgs.addAll(tsComments);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取互动消息记录
     */
    public void getMsgReplyCount() {
        // The reply goes to getMsgReplyCountHandler. Offline, the progress dialog opened in
        // onCreate is closed and the network error message is shown.
        if (mApp.isNetworkConnected()) {
            RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/groupMsg/533572");
            HttpUtil.getInstance().HttpPost(params, getMsgReplyCountHandler, null);
        } else {
            DialogUtils.disProgress(TAG);
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
        }
    }

    GetMsgReplyCount getMsgReplyCountHandler = new GetMsgReplyCount(this);

    /**
     * Static handler that reaches the activity through a WeakReference, so a pending HTTP reply
     * does not keep a finished activity in memory; if the activity is gone the reply is dropped. A
     * reply counts as received only when what is 0 and obj is set.
     */
    private static class GetMsgReplyCount extends Handler {
        WeakReference<TsCommentAct> mFmtReference;

        GetMsgReplyCount(TsCommentAct fmt) {
            mFmtReference = new WeakReference<TsCommentAct>(fmt);
        }

        @Override
        public void handleMessage(Message msg) {
            TsCommentAct fmt = mFmtReference.get();
            if (fmt != null) {
                if (msg.obj != null && msg.what == 0) {
                    TsCommentRes res = TsCommentRes.fromJson(msg.obj.toString());
                    // The cache is emptied before the error code is checked, so a received reply
                    // that fails to parse, reports an error or has no data still clears the stored
                    // rows, while msgs on screen stays as it was.
                    TScommentDao.delAllTScomment();
                    if (res != null && "0".equals(res.getError())) {
                        if (res.getDatas() != null && res.getDatas().size() > 0) {
                            //数据排序序列
                            for (int i = 0; i < res.getDatas().size(); i++) {
                                TsComment comment = res.getDatas().get(i);
                                comment.setIid(i+1);
                                //缓存数据存数据库
                                TScommentDao.saveTScomment(comment);
                            }
                            // Each download restarts paging at 1, and the first page,
                            // getTScomment(1 * 20), replaces msgs entirely.
                            fmt.page=1;
                            //计算总共的页数
                            int allsize=res.getDatas().size();
                            // Ceiling division by pageCount (20). 45 rows
                            // gives 2 + 1 = 3 pages, and 40 rows gives exactly 2.
                            if (allsize%pageCount==0)
                                fmt.allPage=allsize/pageCount;
                            else
                                fmt.allPage=allsize/pageCount+1;
                            //查询数据库展示第一页数据
                            List<TsComment> tsComments = TScommentDao.getTScomment(fmt.page*pageCount);
                            fmt.msgs.clear();;
                            fmt.msgs.addAll(tsComments);
                            fmt.adapter.notifyDataSetChanged();
                        }
                    }
                    // The dialog is closed on every outcome while the activity exists; a failed
                    // reply also shows the network error message.
                    DialogUtils.disProgress(TAG);
                } else {
                    DialogUtils.disProgress(TAG);
                    DialogUtils.showMessage(fmt, fmt.getString(R.string.msg_err_600));
                }
            }
        }
    }

    /**
     * 兴趣爱好评论回复消息
     */
    public void getInterestData() {
        // Offline, loadingData is cleared so that a later scroll to the end can try again.
        if (mApp.isNetworkConnected()) {
            RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/groupMsgLive/getMyLogs");
            if (null != lts)
                params.addBodyParameter("lts", lts);
            HttpUtil.getInstance().HttpPost(params, getInterestData, null);
        } else {
            DialogUtils.disProgress(TAG);
            loadingData = false;
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
        }
    }

    GetInterestData getInterestData = new GetInterestData(this);

    private static class GetInterestData extends Handler {
        WeakReference<TsCommentAct> mFmtReference;

        GetInterestData(TsCommentAct fmt) {
            mFmtReference = new WeakReference<TsCommentAct>(fmt);
        }

        @Override
        public void handleMessage(Message msg) {
            TsCommentAct fmt = mFmtReference.get();
            if (fmt != null) {
                if (msg.obj != null && msg.what == 0) {
                    TsCommentRes res = TsCommentRes.fromJson(msg.obj.toString());
                    if (res != null && "0".equals(res.getError())) {
                        // The cursor is stored only on a successful reply; after an error lts is
                        // unchanged, so the next scroll repeats the same request.
                        fmt.lts = res.getNextLts();
                        if (res.getDatas() != null && res.getDatas().size() > 0) {
                            //重构数组将数据进行排序
                            List<TsComment> interests = new ArrayList<>();
                            for (int i = 0; i < res.getDatas().size(); i++) {
                                TsComment interestItem = res.getDatas().get(i);
                                // iid restarts at 1 for each batch, so it numbers rows within one
                                // batch, not across the whole list.
                                interestItem.setIid((i+1));
                                interests.add(interestItem);
                            }
                            fmt.msgs.addAll(interests);
                            fmt.adapter.notifyDataSetChanged();
                        } else {
                            // An empty or missing batch marks the end, and the scroll listener
                            // then stops calling getInterestData.
                            fmt.loadAllData = true;
                        }
                    }
                } else {
                    DialogUtils.showMessage(fmt, fmt.getString(R.string.msg_err_600));
                }
            }
            // Runs on every outcome, closing the dialog and releasing loadingData so the next
            // scroll to the end can request again.
            DialogUtils.disProgress(TAG);
            if (fmt != null)
                fmt.loadingData = false;
        }
    }

    /**
     * 获取互动消息记录
     */
    public void getNotiMsgReplyCount() {
        // Sends the same request to the same getMsgReplyCountHandler as getMsgReplyCount, so a
        // notification rebuilds the cache and resets the list to page 1; offline it only shows the
        // error message.
        if (mApp.isNetworkConnected()) {
            RequestParams params = new RequestParams(getString(R.string.http_service_url) + "/god/groupMsg/533572");
            HttpUtil.getInstance().HttpPost(params, getMsgReplyCountHandler, null);
        } else {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
        }
    }

    getNotiMsgReplyCount getNotiMsgReplyCountHandler = new getNotiMsgReplyCount(this);

    /**
     * Walks the data from last to first and inserts each row at index 0, so the batch ends up on
     * top in server order: [A, B] inserts B, then A, and gives A, B ahead of the old rows.
     */
    private static class getNotiMsgReplyCount extends Handler {
        WeakReference<TsCommentAct> mFmtReference;

        getNotiMsgReplyCount(TsCommentAct fmt) {
            mFmtReference = new WeakReference<TsCommentAct>(fmt);
        }

        @Override
        public void handleMessage(Message msg) {
            TsCommentAct fmt = mFmtReference.get();
            if (fmt != null) {
                if (msg.obj != null && msg.what == 0) {
                    TsCommentRes res = TsCommentRes.fromJson(msg.obj.toString());
                    if (res != null && "0".equals(res.getError())) {
                        if (res.getDatas() != null && res.getDatas().size() > 0) {
                            for (int i = res.getDatas().size() - 1; i >= 0; i--) {
                                TsComment msgs = res.getDatas().get(i);
                                fmt.rc_list.scrollToPosition(0);
                                fmt.msgs.add(0, msgs);
                                //更新UI
                                fmt.adapter.notifyItemRangeInserted(0, 1);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled, not auto-repeats, and the activity finishes
        // with RESULT_OK just like the left icon; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(RESULT_OK, new Intent());
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //有新的消息
    protected class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String uiType = intent.getAction();
            // Only the reply-list mode reacts; in frommy mode the broadcast is ignored.
            if ("ACTION_RECOMMENT_NOTI".equals(uiType) && frommy == null) {
                getNotiMsgReplyCount();
            }
        }
    }
}
