/*
 * Binds one chat row holding a video message, filling either the right-hand or the left-hand
 * layout (the side chosen by ViewHolderUtils.msgIsRight) and hiding the other. fillData decides
 * whether the timestamp header shows, then always hands off to showMsg, which parses the message
 * JSON into a VideoMsg and wires the thumbnail, tap-to-play, long-press menu and avatar. A tap
 * routes http videos to a streaming player and bare file names to a local surface player, then
 * reports the open through two started services. On the right side only, a non-empty temp id puts
 * the row into upload tracking, showing a spinner with percent or a retry control driven by the
 * message's isCommitting flag and rank.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.mssagefunc.video.PlayVideoSurfaceAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.SyConfigDao;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.VideoMsg;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.LogShareService;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Holder for one video row; every view it touches is looked up once in the constructor and
 * re-bound on each fillData, because RecyclerView reuses holders across different messages.
 */
public class VideoMessageView extends RecyclerView.ViewHolder implements CommonViewFill{
	
	/**
	 * Timestamp header above the bubble; its tag is set to the bound message on each bind when
	 * message times are enabled.
	 */
	public TextView tv_date;
	
	public LinearLayout ll_left_msg;
	public ImageView iv_left_pic;
	public TextView tv_name_left;
	public ImageView iv_left_play;
	
	public LinearLayout ll_right_msg;
	public ImageView iv_right_pic;
	public TextView tv_name_right;
	public ImageView iv_right_play;
	
	private LinearLayout ll_tags;
	//头像和认证
	public RoundAngleFImageView iv_head_left_f;
	public RoundAngleFImageView iv_head_right_f;
	//重发
	public ImageView iv_right_video_status_id;
	/**
	 * Container for the upload status icon and the sending or retry text; it is used only for
	 * right-side rows.
	 */
	public RelativeLayout rl_right_video_status_id;
	public TextView tv_send_percent;
	public TextView tv_d_iden_left;
	public TextView tv_d_iden_right;
	public FrameLayout rl_right_play;
	
	/**
	 * Badge frames shown only when the message's twShowTp is exactly "V", and hidden otherwise, so
	 * a recycled row never keeps a stale badge.
	 */
	public FrameLayout fl_left_rp;
	public FrameLayout fl_right_rp;
	
	/**
	 * findViewById returns null for an id missing from the inflated layout, and showMsg would then
	 * fail on first use of that field, so the row layout must carry every id used here.
	 */
	public VideoMessageView(View itemView) {
		super(itemView);
		
		tv_date = (TextView) itemView.findViewById(R.id.tv_date);
		
		ll_left_msg = (LinearLayout) itemView.findViewById(R.id.ll_left_msg);
		iv_left_pic = (ImageView) itemView.findViewById(R.id.iv_left_pic);
		tv_name_left = (TextView) itemView.findViewById(R.id.tv_name_left);
		iv_left_play = (ImageView) itemView.findViewById(R.id.iv_left_play);
		
		ll_right_msg = (LinearLayout) itemView.findViewById(R.id.ll_right_msg);
		iv_right_pic = (ImageView) itemView.findViewById(R.id.iv_right_pic);
		tv_name_right = (TextView) itemView.findViewById(R.id.tv_name_right);
		iv_right_play = (ImageView) itemView.findViewById(R.id.iv_right_play);
		ll_tags = (LinearLayout) itemView.findViewById(R.id.ll_tags);
		iv_head_left_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_left_offical);
		iv_head_right_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_right_offical);
		iv_right_video_status_id = (ImageView) itemView.findViewById(R.id.iv_right_video_status_id);
		rl_right_video_status_id = (RelativeLayout) itemView.findViewById(R.id.rl_right_video_status_id);
		tv_send_percent = (TextView) itemView.findViewById(R.id.tv_send);
		tv_d_iden_left = (TextView) itemView.findViewById(R.id.tv_d_iden_left);
		tv_d_iden_right = (TextView) itemView.findViewById(R.id.tv_d_iden_right);
		rl_right_play = (FrameLayout) itemView.findViewById(R.id.rl_right_play);
		fl_left_rp = (FrameLayout) itemView.findViewById(R.id.fl_left_rp);
		fl_right_rp = (FrameLayout) itemView.findViewById(R.id.fl_right_rp);
	}
	
	@Override
	public void fillData(final Context activity, String selfId, ImageLoader imageLoader, DisplayImageOptions displayOptions,final GMsg msg,
			LoginUser user, long lastGlts, final SyLR group, List<String> adminIds,String tokenType, GroupForbidden forbidden, Integer position) {
		//时间显示
		if(LoginUtils.showMessageTime(activity, group, user)){
			tv_date.setTag(msg);
			// Time shows only for a positive lts and when this message's glts differs from the
			// previous one or there is no previous (-1); e.g. lastGlts 5 and glts 5 hides it,
			// lastGlts -1 shows it.
			if(msg.getLts() >0 && (lastGlts != msg.getGlts() || lastGlts == -1)){//第一条消息也要展示时间
				tv_date.setVisibility(View.VISIBLE);
				// Messages from today show only hour and minute; older ones use the longer date
				// pattern so the day is visible.
				if(DateUtil.isToday(msg.getLts())){
					tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
				}else{
					tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
				}
				
			}else
				tv_date.setVisibility(View.GONE);
		}else
			tv_date.setVisibility(View.GONE);
		//消息主体显示
		showMsg(activity, selfId, imageLoader, displayOptions, msg, user, group, adminIds,tokenType, forbidden, position);
	}

	/**
	 * Fills exactly one side and hides the other. Both sides set their own listeners, images and
	 * badge state on every call so nothing leaks from the row's previous message.
	 */
	@Override
	public void showMsg(final Context activity, String selfId, ImageLoader imageLoader, DisplayImageOptions displayOptions,final GMsg msg,
			final LoginUser user, final SyLR group, final List<String> adminIds,final String tokenType, final GroupForbidden forbidden, final Integer position) {
		// An empty payload returns before any view is touched, and fromJson is never called.
		if(StringUtils.isEmpty(msg.getMsg()))return;
		final VideoMsg vm = VideoMsg.fromJson(msg.getMsg());
		if(ViewHolderUtils.msgIsRight(group, adminIds, msg, selfId, forbidden)){
			//头像现在
			ChatFHeadUtil.setUserAvatar(activity, user, group, msg, forbidden, adminIds, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, tokenType);
			// The thumbnail falls back to the first imgs entry only when pic is null; an
			// empty-string pic does not fall back and ends up showing the empty icon.
			String imgPath = vm.getPic();
			if(imgPath == null && vm.getImgs()!= null && vm.getImgs().size() > 0){
				imgPath = vm.getImgs().get(0);
			}
			if(!StringUtils.isEmpty(imgPath)){
				if(StringUtils.isHttp(imgPath)){
					// Remote thumbnails get a listener so the view can be resized to the real
					// bitmap once loading completes; local ones keep their layout size.
					ImageLoader.getInstance().displayImage(imgPath, iv_right_pic, ImageUtil.getHighImageOptionsInstance(), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {
						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
							iv_right_pic.setImageBitmap(bitmap);
							// Landscape bitmaps get a fixed 550 x 385 box; portrait or square ones
							// keep width 400 and scale height, e.g. 300x600 gives 400 x 800 and
							// 500x500 gives 400 x 400. Values are pixels.
							double w = 400;
							double h = 400;
							if(bitmap.getWidth()>bitmap.getHeight()){
								h = (0.7) * 550;
								w = 550;
							}else {
								h = ((double)bitmap.getHeight() * 400 / (double) bitmap.getWidth());
							}
							Log.d("===video==",w + "==w");
							Log.d("===video==",h + "==h");
							// New FrameLayout params carry no margins or gravity, so any set in
							// XML on this view are replaced.
							FrameLayout.LayoutParams params =new FrameLayout.LayoutParams((int) w,(int) h);
							iv_right_pic.setLayoutParams(params);
						}

						@Override
						public void onLoadingCancelled(String s, View view) {
						}
					});
				}else {
				// Right-side local thumbnails are resolved inside FileUitl.getTempFilePath(),
				// while the left side uses the stored path as given.
				ImageLoader.getInstance().displayImage("file://" + FileUitl.getTempFilePath() + imgPath, iv_right_pic, ImageUtil.getHighImageOptionsInstance());
				}
			}else{
				iv_right_pic.setImageResource(R.drawable.icon_empty);
			}
			iv_right_pic.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View arg0) {
					// Anonymous sessions are sent to login instead of the message menu. Returning
					// true consumes the long press, so no click is delivered on release.
					if(tokenType!=null&&"anony".equals(tokenType)){
						activity.startActivity(new Intent(activity, LoginAct.class));
					}else{
						ViewHolderUtils.showMoreDialog(activity, msg, user, group, forbidden, position, adminIds, null, tokenType);
					}
					return true;
				}
			});
			// Only the right bubble stays visible for this binding.
			ll_right_msg.setVisibility(View.VISIBLE);
			ll_left_msg.setVisibility(View.GONE);
			//是否认证彩色V标
			if("V".equals(msg.getTwShowTp()))
				fl_right_rp.setVisibility(View.VISIBLE);
			else
				fl_right_rp.setVisibility(View.GONE);
			
			// The tag holds the raw video string; the local-play branch reads it back from the
			// clicked view as the player's url extra.
			iv_right_pic.setTag(vm.getVideo());
			iv_right_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Right-side taps check connectivity first and show the network error instead
					// of opening any player.
					if(!MyApp.getInstance().isNetworkConnected()){
						DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_1000));
					}else{
						String video = vm.getVideo();
						// Routing by string shape: a value starting with "http" streams in
						// IjkplayerAct; one with no slash, such as "clip.mp4", plays locally;
						// anything else with a slash opens nothing but is still logged below.
						if(video.startsWith("http")){
							Intent intent = new Intent(activity, IjkplayerAct.class);
							if(group!=null){
								intent.putExtra("gp",group);
							}
							intent.putExtra("url", video);
							intent.putExtra("twId", msg.getMid());
							if(msg!=null){
								intent.putExtra("fromGno",msg.getGno());
							}
							activity.startActivity(intent);
						}else if(video.lastIndexOf("/") < 0){
							// An empty string has no slash, so it lands here and shows the
							// broken-file message; the early return also skips the logging below.
							if(StringUtils.isEmpty(video)){
								DialogUtils.showMessage(activity,activity.getString(R.string.lb_file_broke));
								return;
							}
							String fromPath = FileUitl.getTempFilePath();
							String filePath = new File(fromPath , video).getAbsolutePath();
										
							Intent intent = new Intent(activity, PlayVideoSurfaceAct.class);
							// The url extra is the bare name taken from the view tag, sent
							// together with the whole message and the SMALL_VIDEO type.
							intent.putExtra("url", v.getTag().toString());
							intent.putExtra("type", "SMALL_VIDEO");
							intent.putExtra("msg", msg);
							activity.startActivity(intent);
						}
					}
					//统计分享的点击数
					logShareAction(activity, msg.getMid(), "open_video", msg.getOid());
					//私信统计服务，点击动作
					if(msg.getGmid() != null)
					{
		    		    // The logging sits outside the network check, so it runs even after the
		    		    // offline dialog; the trace service with act MSG_IN starts only for
		    		    // messages that have a gmid.
		    		    Intent in = new Intent(activity,ClickActionTraceService.class);
		    		    in.putExtra("act", "MSG_IN");
		    		    in.putExtra("ext", msg.getGmid());
		    		    activity.startService(in);
					}
				}
			});
			// Rank 100 or 0 resets the play icon, and rank 0 also forces it visible; a rank from 1
			// to 99 leaves the icon as the previous binding left it.
			if(msg.getRank() == 100){
				iv_right_play.setAnimation(null);
				iv_right_play.setImageResource(R.drawable.icon_video_v_play);
			}
			if(msg.getRank() == 0){
				iv_right_play.setAnimation(null);
				iv_right_play.setVisibility(View.VISIBLE);
				iv_right_play.setImageResource(R.drawable.icon_video_v_play);
			}
			// The status overlay is reset first so a recycled row never shows an old spinner or
			// retry state before the checks below decide.
			rl_right_video_status_id.setVisibility(View.INVISIBLE);
			iv_right_video_status_id.setAnimation(null);
			// A non-empty temp id marks a message whose upload this row tracks.
			if(!StringUtils.isEmpty(msg.getTmpid())){
				rl_right_video_status_id.setVisibility(View.VISIBLE);
				// While committing is "Y" the icon spins and the text shows the rank as a percent,
				// e.g. rank 42 gives the sending label followed by "(42%)...", and the click is
				// removed so no retry can start mid-upload.
				if(msg.getIsCommitting()!=null && "Y".equals(msg.getIsCommitting())){
					Animation animation = AnimationUtils.loadAnimation(activity, R.anim.tip);//设置一个动画
					LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
					animation.setInterpolator(lin);
					iv_right_video_status_id.setImageResource(R.drawable.sy_minus);
					iv_right_video_status_id.setAnimation(animation);
					tv_send_percent.setText(activity.getString(R.string.lb_sending)+"("+msg.getRank()+"%)...");
					rl_right_video_status_id.setOnClickListener(null);
				}else if(msg.getIsCommitting()!=null && "N".equals(msg.getIsCommitting())){
					rl_right_video_status_id.setTag(msg.getGno());
					iv_right_video_status_id.setAnimation(null);
					iv_right_video_status_id.setImageResource(R.drawable.sy_exception);
					tv_send_percent.setText(activity.getString(R.string.lb_retry));
					rl_right_video_status_id.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The spinner appears at once on tap; it is reverted to the retry look
							// when there is no network.
							Animation animation = AnimationUtils.loadAnimation(activity, R.anim.tip);//设置一个动画
							LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
							animation.setInterpolator(lin);
							iv_right_video_status_id.setImageResource(R.drawable.sy_minus);
							iv_right_video_status_id.setAnimation(animation);
							tv_send_percent.setText(activity.getString(R.string.lb_sending)+"("+msg.getRank()+"%)...");
							//开启上传
							
							if(MyApp.getInstance().isNetworkConnected()){
								// The message is flagged "Y" and this listener removed before the
								// upload starts, so a second tap cannot launch a duplicate;
								// startUpload gets the gno as text, the temp id, 0 and the group.
								msg.setIsCommitting("Y");
								v.setOnClickListener(null);
								LoadChatDataUtils.startUpload(activity, msg.getGno().toString(), msg.getTmpid(), 0, group);
							}else{
								// Offline, the listener is kept so the user can tap retry again
								// once connected.
								iv_right_video_status_id.setAnimation(null);
								iv_right_video_status_id.setImageResource(R.drawable.sy_exception);
								tv_send_percent.setText(activity.getString(R.string.lb_retry));
								DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_1000));
							}
						}
					});
				}
				// Runs after the committing checks, so a finished rank of 100 overrides a sending
				// or retry display: the stored upload progress entry is deleted and the overlay
				// hidden.
				if(msg.getRank() == 100){
					//完成就清除数据
					SyConfigDao.delete(ViewHolderUtils.getDb(), "UPLOAD_VIDEO_PROGRESS");
					rl_right_video_status_id.setVisibility(View.GONE);
				}
			}else 
			{
				// Without a temp id no upload is tracked and the overlay is removed from layout.
				rl_right_video_status_id.setVisibility(View.GONE);
			}
		}else{
			// Left-side mirror of the branch above. It has no upload overlay and no network check
			// before playing.
			ChatFHeadUtil.setUserAvatar(activity, user, group, msg, forbidden, adminIds, "right", iv_head_left_f, tv_d_iden_left, tv_name_left, tokenType);
			String imgPath = vm.getPic();
			if(imgPath==null && vm.getImgs()!=null && vm.getImgs().size()>0){
				imgPath = vm.getImgs().get(0);
			}
			if(!StringUtils.isEmpty(imgPath)){
				iv_left_pic.setTag(imgPath);
				if(StringUtils.isHttp(imgPath)){
					// Same resize rule as the right side: landscape 550 x 385, otherwise width 400
					// with proportional height.
					ImageLoader.getInstance().displayImage(imgPath, iv_left_pic, ImageUtil.getHighImageOptionsInstance(), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {
						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
							iv_left_pic.setImageBitmap(bitmap);
							double w = 400;
							double h = 400;
							if(bitmap.getWidth()>bitmap.getHeight()){
								h = ((0.7) * 550);
								w = 550;
							}else {
								h = ((double)bitmap.getHeight() * 400 / (double) bitmap.getWidth());
							}
							FrameLayout.LayoutParams params =new FrameLayout.LayoutParams((int) w,(int) h);
							iv_left_pic.setLayoutParams(params);
						}

						@Override
						public void onLoadingCancelled(String s, View view) {
						}
					});
				}else {
				ImageLoader.getInstance().displayImage("file://" + imgPath, iv_left_pic, ImageUtil.getHighImageOptionsInstance());
				}
			}else{
				iv_left_pic.setImageResource(R.drawable.icon_empty);
			}
			// As on the right, anonymous sessions go to login and other sessions open the message
			// menu; returning true consumes the press.
			iv_left_pic.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View arg0) {
					if(tokenType!=null&&"anony".equals(tokenType)){
						activity.startActivity(new Intent(activity, LoginAct.class));
					}else{
						ViewHolderUtils.showMoreDialog(activity, msg, user, group, forbidden, position, adminIds, null, tokenType);
					}
					return true;
				}
			});
			ll_left_msg.setVisibility(View.VISIBLE);
			ll_right_msg.setVisibility(View.GONE);
			//是否认证彩色V标
			if("V".equals(msg.getTwShowTp()))
				fl_left_rp.setVisibility(View.VISIBLE);
			else
				fl_left_rp.setVisibility(View.GONE);
			
			iv_left_pic.setTag(vm.getVideo());
			// Unlike the right side, this opens a player without checking connectivity first;
			// routing, the empty-name message and logging follow the same rules.
			iv_left_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String video = vm.getVideo();
					if(video.startsWith("http")){
						Intent intent = new Intent(activity, IjkplayerAct.class);
						if(group!=null){
							intent.putExtra("gp",group);
						}
						intent.putExtra("url", video);
						intent.putExtra("twId", msg.getMid());
						if(msg!=null){
							intent.putExtra("fromGno",msg.getGno());
						}
						activity.startActivity(intent);
					}else if(video.lastIndexOf("/") < 0){
						if(StringUtils.isEmpty(video)){
							DialogUtils.showMessage(activity,activity.getString(R.string.lb_file_broke));
							return;
						}
						String fromPath = FileUitl.getTempFilePath();
						String filePath = new File(fromPath , video).getAbsolutePath();
						
						Intent intent = new Intent(activity, PlayVideoSurfaceAct.class);
						intent.putExtra("url", v.getTag().toString());
						intent.putExtra("type", "SMALL_VIDEO");
						intent.putExtra("msg", msg);
						activity.startActivity(intent);
					}
					//统计分享的点击数
					logShareAction(activity, msg.getMid(), "open_video", msg.getOid());
					//私信统计服务，点击动作
					if(msg.getGmid() != null)
					{
		    		    Intent in = new Intent(activity,ClickActionTraceService.class);
		    		    in.putExtra("act", "MSG_IN");
		    		    in.putExtra("ext", msg.getGmid());
		    		    activity.startService(in);
					}
				}
			});
			// Same icon reset rule as the right side: ranks 100 and 0 reset the icon, and only 0
			// forces it visible.
			if(msg.getRank() == 100){
				iv_left_play.setAnimation(null);
				iv_left_play.setImageResource(R.drawable.icon_video_v_play);
			}
			if(msg.getRank() == 0){
				iv_left_play.setAnimation(null);
				iv_left_play.setVisibility(View.VISIBLE);
				iv_left_play.setImageResource(R.drawable.icon_video_v_play);
			}
		}
		
	}
	/**
	 * Reports an open of the given type to LogShareService. It sends nothing when mid is empty,
	 * and it adds the tid extra only when tid is non-null.
	 */
	private void logShareAction(Context context, String mid, String type, String tid)
	{
		if(StringUtils.isEmpty(mid))
			return;
		Intent in = new Intent(context,LogShareService.class);
		in.putExtra("mid", mid);
		in.putExtra("tp", type);
		if(tid != null)
			in.putExtra("tid", tid);
		context.startService(in);
	}

}
