/*
 * Builds the pop-up layers shown inside a chat room: a payment prompt for a paid group, a
 * live-room card, a game picker list, a red-packet dialog and a recording-cancelled popup. Each
 * dialog method shows a new AlertDialog, puts a custom layout into its window and fills it from
 * the passed models. The user's choice goes back through an ActionCallbackListener instead of a
 * return value. The payment dialog and the recording popup live in static fields, so one instance
 * of each is shared across calls; the other dialogs are local and closed by their own click
 * handlers.
 */
package com.zendavel.qm666888.act.chat.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.gamelist.GameAdapter;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.model.group.GroupPayment;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.liveroom.LRoom;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天室内部的弹层效果，录音，拆红包，付费群金额等
 *
 */
public class GpDialogUtils {
	
	/**
	 * Recording-cancelled popup, created on the first cancelRecorder call and reused by later
	 * calls; its view is inflated from the Context of that first call.
	 */
	public static PopupWindow pWin;
	private static View vPop;
	/**
	 * Payment dialog kept statically so that the next showFeeAlertDialog call can dismiss the
	 * previous one before building another.
	 */
	public static AlertDialog myDialog = null;
	
	/**
	 * Matched against the "func" entry of each game row in showGameDialog and passed back to the
	 * listener as the chosen type.
	 */
	public static String GMAE_TYPE_RP="red"; //红包
	public static String GMAE_TYPE_JL="jl";
	public static String GMAE_TYPE_FB="fb";
	
	/**
	 * 付款的对话框，按钮（去支付，返回或不想加入这个群）
	 */
	public static void showFeeAlertDialog(final Context ctx,SyLR gm,LoginUser loginUser,final ActionCallbackListener<GroupPayment> listener){
		// Closes any payment dialog left from an earlier call, so at most one is on screen.
		if (myDialog!=null) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			myDialog=null;
		}
		myDialog=new AlertDialog.Builder(ctx,R.style.activityDimDialog).create();
		// show() comes before the window is changed, so the dialog's own content setup on first
		// show does not replace the custom layout set below.
		myDialog.show();
	    WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
	    Display display = windowManager.getDefaultDisplay();
	    WindowManager.LayoutParams lp = myDialog.getWindow().getAttributes();
	    // Makes the dialog window as wide as the default display.
	    lp.width = display.getWidth() ;
		myDialog.getWindow().setAttributes(lp);
		myDialog.getWindow().setContentView(R.layout.act_group_chat_payment_dialog);
		TextView text = (TextView)myDialog.getWindow().findViewById(R.id.tv_payment_title);
		final TextView topay =(TextView)myDialog.getWindow().findViewById(R.id.tv_payment_action);
		TextView exit =(TextView)myDialog.getWindow().findViewById(R.id.tv_payment_exit);
		LinearLayout lay =(LinearLayout)myDialog.getWindow().findViewById(R.id.ll_payment_exit);
		// With no group or an empty tip, the title keeps the layout's own text.
		if(gm !=null &&!StringUtils.isEmpty(gm.geteTips())){
			text.setText(gm.geteTips());
		}
		// A null button label falls back to the localized pay string; an empty but non-null label
		// is used as it is.
		if(gm !=null && gm.geteBtn()!=null)
			topay.setText(gm.geteBtn());
		else{
			topay.setText(ctx.getString(R.string.lb_to_pay));
		}
		// When the user's uoid equals the group's oid, the exit text reads "返回" (back); otherwise
		// it reads "不想加入这个群" (don't want to join this group). The exit row is visible in both
		// cases.
		if(gm !=null && gm.getOid()!=null && loginUser != null && loginUser.getUoid() !=null && loginUser.getUoid().equals(gm.getOid())){
			lay.setVisibility(View.VISIBLE);
			exit.setText("返回");
		}else{
			lay.setVisibility(View.VISIBLE);
			exit.setText("不想加入这个群");
		}
		// The user can't dismiss the dialog with back or an outside tap. Neither button closes it,
		// so it stays open after a click unless the caller dismisses myDialog.
		myDialog.setCancelable(false);
		myDialog.setCanceledOnTouchOutside(false);
		topay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pay is reported as success with a null payload.
				listener.onSuccess(null);
			}
		});
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exit is reported as failure, with "didNotPay" as both code and message.
				listener.onFailure("didNotPay","didNotPay");
			}
		});
	}


	/**
	 * 直播消息
	 */
	public static void showLiveDialog(final Context context, final LRoom room){
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();

		alertDialog.getWindow().setContentView(R.layout.dialog_show_liveroom);
		// A transparent window background lets the layout's own shape show.
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ImageView ivCover = (ImageView) alertDialog.findViewById(R.id.iv_lr);
		TextView tvDesc = (TextView) alertDialog.findViewById(R.id.tv_desc);
		TextView tvGno = (TextView) alertDialog.findViewById(R.id.tv_bt_gno);
		RelativeLayout rlLiveBg = (RelativeLayout) alertDialog.findViewById(R.id.rl_live_bg);

		// Copies at most three image URLs, because the loop breaks after index 2. Five images give
		// three entries, and only the first is displayed.
		List<String> picList = new ArrayList<String>();
		if(room.getIgs() != null && room.getIgs().size()>0){
			for(int i=0; i<room.getIgs().size(); i++){
				picList.add(room.getIgs().get(i));
				if(i==2){
					break;
				}
			}
		}

		if(picList.size() > 0){
			ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(picList.get(0)), ivCover, ImageUtil.getImageOptionsInstance());
		}else{
			ivCover.setVisibility(View.INVISIBLE);
			ivCover.setVisibility(View.INVISIBLE);
		}
		if(!StringUtils.isEmpty(room.getNm())){
			tvDesc.setText(room.getNm());
			tvDesc.setVisibility(View.VISIBLE);
		}else {
			tvDesc.setVisibility(View.GONE);
		}

		// The group-number label is set only when gno is non-null.
		if(room.getGno() != null){
			tvGno.setText("社群号："+room.getGno());
		}


		rlLiveBg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap enters the room only when gno is non-empty; the dialog closes either way.
				if(!StringUtils.isEmpty(room.getGno())){
					LoadChatDataUtils.enterRoom(context,room.getGno(),null);
				}
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * 游戏消息
	 */
	public static void showGameDialog(final Context context, String txt, final SyLR groupInfo, final List<Map<String,String>> funcExt, boolean isOpen, final ActionCallbackListener<String> listener){
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();

		alertDialog.getWindow().setContentView(R.layout.dialog_show_game);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ImageView ivCancel = (ImageView) alertDialog.findViewById(R.id.iv_cancel);

		RecyclerView listView = (RecyclerView) alertDialog.findViewById(R.id.lv_list);
		listView.setLayoutManager(new LinearLayoutManager(context));
		// Each map in funcExt becomes one row, and its "func" value decides the reported result.
		GameAdapter mAdapter = new GameAdapter(context, funcExt);
		listView.setAdapter(mAdapter);

		mAdapter.setOnItemClickListener(new GameAdapter.OnItemOnClickListener() {
			@Override
			public void onItemOnClick(View view, int position) {
				if (funcExt.get(position).get("func").equals(GMAE_TYPE_FB)) {
						listener.onSuccess(GMAE_TYPE_FB);
						alertDialog.dismiss();
				} else if (funcExt.get(position).get("func").equals(GMAE_TYPE_RP)) {
					listener.onSuccess(GMAE_TYPE_RP);
					alertDialog.dismiss();
				} else if (funcExt.get(position).get("func").equals(GMAE_TYPE_JL)) {
					alertDialog.dismiss();
					listener.onSuccess(GMAE_TYPE_JL);
				} else {
					// An unrecognised type closes the dialog, reports null and asks the user to
					// update the app from the app market.
					alertDialog.dismiss();
					listener.onSuccess(null);
					DialogUtils.showMessage(context, "请到应用市场更新最新版本！");
				}
			}

			@Override
			public void onItemLongOnClick(View view, int position) {

			}
		});


		ivCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The close icon reports null, the same result as an unknown game type.
				listener.onSuccess(null);
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * 创建红包页面
	 */
	public static void createOpenRedpView(final Context ctx,final SyLR groupInfo,String lbDdetail,final ActionCallbackListener<String> listener) {


		final AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
		alertDialog.show();
		alertDialog.getWindow().setContentView(R.layout.dialog_show_redp);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView hint = (TextView)alertDialog.findViewById(R.id.tv_con);
		TextView detail = (TextView)alertDialog.findViewById(R.id.tv_detail);
		FrameLayout open = (FrameLayout)alertDialog.findViewById(R.id.ll_con);
		ImageView code = (ImageView)alertDialog.findViewById(R.id.iv_code);

		// Without a label, the detail link keeps the layout's text; with one, " >" is appended.
		if(lbDdetail != null){
			detail.setText(lbDdetail+" >");
		}

		hint.setText("点击“開”按钮，转发本红包给微信好友或微信群，才能参与抢红包，收到红包后会直接存入微信钱包！");
		// Results come back as single letters: "d" for the detail link and "s" for the open area,
		// both of which close the dialog.
		detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onSuccess("d");
				alertDialog.dismiss();
			}
		});
		open.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onSuccess("s");
				alertDialog.dismiss();
			}
		});
		code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// "c" for the code image leaves the dialog open, so it can be reported more than
				// once.
				listener.onSuccess("c");
			}
		});
	}


	/**
	 * 录音取消状态的弹层显示
	 */
	public static void cancelRecorder(Context context, FrameLayout mRecording) {
		if (null == pWin) {

			vPop = LayoutInflater.from(context).inflate(
					R.layout.pop_group_msg_recorder_cancel_status, null);
			// Created without focus (last argument false), sized to its content, and dismissable
			// by outside touches.
			pWin = new PopupWindow(vPop, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			pWin.setOutsideTouchable(true);
		}
		// A repeat call while the popup is visible does nothing, so it isn't shown twice.
		if(!pWin.isShowing())
		pWin.showAtLocation(mRecording, Gravity.CENTER, 0, 0);
	}

	/**
	 * 点击事件
	 */
	class AlertDialogOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				default:
					return;
			}
		}
	}
}
