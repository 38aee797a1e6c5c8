/*
 * Bottom sheet for forwarding a message into a friend chat. It receives a GMsg as "msg" and an id
 * as "code". Tapping the friend row saves the message through MsgDao, opens MyChatListAct with the
 * message and the id as "tid", and finishes. Tapping the background, cancel or the back key slides
 * the sheet down before finishing.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.vote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.share.MyChatListAct;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.msg.GMsg;

public class TransmitToFriendAct extends BaseAct {
	private LinearLayout ll_pull;

	private TextView tv_cancel;
	private RelativeLayout rl_friend_text;
	private Animation bHiddenAction;
	private Animation bShowAction;
	private View view_bg;
	private int aminDuration = 300;
	private String bctType;
	private String tid;
	private GMsg msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_send_to_friend);
		// The "code" extra is kept as tid and passed on to MyChatListAct unchanged.
		tid = getIntent().getStringExtra("code");
		msg= (GMsg) getIntent().getSerializableExtra("msg");
		initView();
		ll_pull.setAnimation(bShowAction);
		ll_pull.setVisibility(View.VISIBLE);
	}

	public void initView() {
		view_bg = findViewById(R.id.view_bg);
		ll_pull = (LinearLayout) findViewById(R.id.ll_pull);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		rl_friend_text= (RelativeLayout) findViewById(R.id.rl_friend_text);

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
			}
		});
		rl_friend_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The message is stored in the local database before the chat list opens.
				MsgDao.saveGmsg(mApp.db,msg);
				Intent intent=new Intent(mContext,MyChatListAct.class);
				intent.putExtra("msg",msg);
				intent.putExtra("tid",tid);
				mContext.startActivity(intent);
				finish();
			}
		});
	}
	/**
	 * The finish is delayed by the animation duration, so the slide-down is seen before the screen
	 * closes.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so that it animates instead of closing at once; other keys keep
		// their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hidBtnAndFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
