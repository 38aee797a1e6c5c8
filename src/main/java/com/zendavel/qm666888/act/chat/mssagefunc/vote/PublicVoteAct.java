/*
 * Bottom sheet that lets the user pick one of two publish options and reports the pick to other
 * screens by local broadcast. Tapping a list item stores its 1-based position as a string.
 * Confirming sends "ACTION_VOTE_PUBLIDH_TO" with that value and finishes, or just finishes if
 * nothing was picked. Tapping the background slides the sheet down before finishing.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.vote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.utils.StringUtils;

public class PublicVoteAct extends BaseAct {
    private LinearLayout ll_pull;

    private TextView tv_cancel;
    private TextView tv_sure;
    private Animation bHiddenAction;
    private Animation bShowAction;
    private View view_bg;
    /**
     * Duration in milliseconds for both slide animations, and also the delay before the delayed
     * finish.
     */
    private int aminDuration = 300;
    /**
     * Null until an item is tapped; afterwards it holds "1" or "2".
     */
    private String publish;
    private ListView dlv;
    private String[] func;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vote_public);
        initView();
        // bShowAction is created inside initView, so initView has to run before this line.
        ll_pull.setAnimation(bShowAction);
        ll_pull.setVisibility(View.VISIBLE);
    }

    public void initView() {
        view_bg = findViewById(R.id.view_bg);
        ll_pull = (LinearLayout) findViewById(R.id.ll_pull);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sure= (TextView) findViewById(R.id.tv_sure);
        dlv= (ListView) findViewById(R.id.dlv);
        func = new String[]{getString(R.string.app_name),getString(R.string.lb_web_fee)};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.list_item_tv, func);
        dlv.setAdapter(adapter);
        dlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Position 0 becomes "1" and position 1 becomes "2"; a later tap overwrites an
               // earlier one.
               int toPublic =position+1;
                String s = String.valueOf(toPublic);
                publish =  String.valueOf(toPublic).toString();
            }
        });
        // Show slides the sheet from one own-height below up to its place; hide moves it back down
        // by the same distance.
        bShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        bHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        bShowAction.setDuration(aminDuration);
        bHiddenAction.setDuration(aminDuration);
        view_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hidBtnAndFinish();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hidBtnAndFinish();
                // This call closes the activity at once, without waiting for the slide-down; the
                // posted runnable still fires after aminDuration.
                finish();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty when no item was tapped, in which case nothing is broadcast.
                if(!StringUtils.isEmpty(publish)) {
                    Intent intent = new Intent("ACTION_VOTE_PUBLIDH_TO");
                    intent.putExtra("publish", publish);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    finish();
                }else{
                    finish();
                }
            }
        });
    }
    /**
     * Starts the slide-down, then hides the sheet and finishes after aminDuration, so the
     * animation can play to its end.
     */
    private void hidBtnAndFinish() {
        ll_pull.startAnimation(bHiddenAction);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_pull.setVisibility(View.GONE);
                finish();
            }
        }, aminDuration);
    }
}
