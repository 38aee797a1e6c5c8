/*
 * Pulls shared messages from a fixed server endpoint, gives each one a new local rank above the
 * stored maximum and saves those not yet stored, then sends a local refresh broadcast. The list is
 * walked from last to first, so the first item in the response gets the highest rank. Any
 * exception is swallowed and no broadcast is sent on failure. Unlike the group service, no access
 * token is sent.
 */
package com.zendavel.qm666888.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.TripShareAndTipsResp;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *  拉取推荐的分享消息并保存到本地
 */
public class ScanAndPullRecommentDataService extends IntentService {

    private static final String TAG = "ScanAndPullRecommentDataService";


    public ScanAndPullRecommentDataService() {
        super(ScanAndPullRecommentDataService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            RequestParams rp = new RequestParams(getString(R.string.http_service_url) + "/god/groupMsg/367995");
            rp.addBodyParameter("fromApp", MyApp.fromApp);
            String tripStr = x.http().postSync(rp, String.class);
            TripShareAndTipsResp resp = TripShareAndTipsResp.fromJson(tripStr);
            if (resp != null && resp.getMsgs() != null) {

                int len = resp.getMsgs().size();
                if (len > 0) {
                    // Example: with a stored maximum rank of 10 and three messages, index 2 gets
                    // 11, index 1 gets 12 and index 0 gets 13.
                    int rank = MsgDao.getMsgShareLiveMaxRank(x.getDb(MyApp.daoConfig));
                    GMsg g = null;
                    for (int i = len - 1; i >= 0; i--) {
                        g = resp.getMsgs().get(i);
                        // Rank rises even for messages skipped as already stored, so saved ranks
                        // can have gaps.
                        rank++;
                        g.setRank(rank);
                        // A message is saved only when findMsgShareLive returns 0 for its gno and
                        // gmid pair, which avoids duplicates.
                        if (MsgDao.findMsgShareLive(x.getDb(MyApp.daoConfig), g.getGno(), g.getGmid()) == 0) {
                            MsgDao.saveMsgShareLive(x.getDb(MyApp.daoConfig), g);
                        }
                    }

                    // Sent whenever the list was non-empty, even if every message was already
                    // stored.
                    Intent itr = new Intent("com.zendavel.qm666888.action.ACTION_TRIP_SHARE_PULL_NEW_DATA_RFRESH");
                    LocalBroadcastManager.getInstance(ScanAndPullRecommentDataService.this).sendBroadcast(itr);
                }
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
