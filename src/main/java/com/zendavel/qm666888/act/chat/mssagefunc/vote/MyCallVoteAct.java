package com.zendavel.qm666888.act.chat.mssagefunc.vote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.vote.VoteMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发起的投票: the vote messages (tp 180, and 550 of the web votes) that the user sent in the "gp" group, as stored
 * locally. With "bcType" ACTION_SEND_MSG_VOTE_TO_PERSON_OR_GROPU a running vote can be sent to
 * the group again.
 */
public class MyCallVoteAct extends BaseAct {

    private SyLR gp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_call_vote);
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        initView(getString(R.string.lb_my_call_vote), tv_title, iv_left, null, this, ll_bg);
        ListView lv_vote = (ListView) findViewById(R.id.lv_vote);
        lv_vote.setAdapter(new MyCallVoteAdapter(mApp, this, loadVotes()));
    }

    private List<VoteMsg> loadVotes() {
        List<VoteMsg> votes = new ArrayList<>();
        if (gp == null) {
            return votes;
        }
        String myOid = LoginDao.getOpenId(ViewHolderUtils.getDb());
        List<GMsg> msgs = MsgDao.getAllMsg(ViewHolderUtils.getDb(), gp.getGno());
        if (msgs != null) {
            for (GMsg msg : msgs) {
                if ((MsgType.MSG_TYPE_TP_VOTE.equals(msg.getTp()) || MsgType.MSG_TYPE_NEW_VOTE.equals(msg.getTp())) && myOid != null && myOid.equals(msg.getOid())) {
                    votes.add(VoteMsg.fromJson(GMsg.toJson(msg)));
                }
            }
        }
        return votes;
    }

    public void sendVoteToGroup(String mid) {
        if (gp == null) {
            return;
        }
        LoadChatDataUtils.shareMsgToGp(mContext, gp.getGno(), mid, new ActionCallbackListener<GMsg>() {
            @Override
            public void onSuccess(GMsg data) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_CHAT_GET_NEW_MSG"));
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }
}
