/*
 * Binds one vote message in a chat list to a recycled row that holds a left and a right layout,
 * showing exactly one of them. fillData decides whether a timestamp header is shown and then calls
 * showMsg. showMsg parses the message body as a VoteRes, picks the side through
 * ViewHolderUtils.msgIsRight, and fills that side's title, image, first two options, avatar and
 * name. It then wires the click handlers for the more menu, sharing and the vote result page. Most
 * views get the current GMsg as their tag, so the share and result handlers read whichever message
 * the row shows when the click happens.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.mssagefunc.vote.ResultForVoteAct;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.share.ShareAct;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.act.view.SquareImageView;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.OrgTagModel;
import com.zendavel.qm666888.model.vote.VoteRes;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Row holder for vote messages; the field names pair each view with a left and a right twin, and
 * only the pair for the side chosen in showMsg is filled on each bind.
 */
@SuppressWarnings("deprecation")
public class VoteMessageView extends RecyclerView.ViewHolder implements CommonViewFill{

	public static final String TYPE_TRIP_VOTE = "TYPE_TRIP_VOTE";
	private ImageView iv_vote_transmit_left;
	public ImageView iv_head_left;
	public ImageView  iv_head_right;
	public TextView tv_date;
	public TextView tv_name_left;
	public TextView tv_name_right;
	
	/**
	 * Outer containers for the two sides; showMsg makes one VISIBLE and the other GONE on every
	 * bind with a non-empty body.
	 */
	public LinearLayout ll_msg_left;
	public LinearLayout ll_msg_right;
	
	/**
	 * Tappable areas that open ResultForVoteAct with the vote URL built in the click handler.
	 */
	public LinearLayout ll_nc_left;
	public LinearLayout ll_nc_right;
	
	 /**
	  * Vote card content for each side: image, title and a second text line.
	  */
	 private  SquareImageView iv_image_vote_right;
	 private  SquareImageView iv_image_vote_left;
	 private  TextView       tv_group_vote_title_left;
	 private  TextView       tv_group_vote_title_right;
	 private  TextView       tv_group_vote_left;
	 private  TextView       tv_group_vote_right;
	 
	 /**
	  * Option rows for each side; showMsg sets text only on options 1 and 2.
	  */
	 private  TextView tv_vote_option1_left;
	 private  TextView tv_vote_option2_left;
	 private  TextView tv_vote_option3_left;
	 private  TextView tv_vote_option4_left;
	 private  TextView tv_vote_option5_left;
	 private  RelativeLayout  rl_vote_option3_left;
	 private  RelativeLayout  rl_vote_option4_left;
	 private  RelativeLayout  rl_vote_option5_left;	 
	 public  LinearLayout  ll_share_left;
	 public  LinearLayout  ll_more_left;	 
	 private  TextView tv_vote_option1_right;
	 private  TextView tv_vote_option2_right;
	 private  TextView tv_vote_option3_right;
	 private  TextView tv_vote_option4_right;
	 private  TextView tv_vote_option5_right;
	 private  RelativeLayout  rl_vote_option3_right;
	 private  RelativeLayout  rl_vote_option4_right;
	 private  RelativeLayout  rl_vote_option5_right;	 
	 public  LinearLayout  ll_share_right;
	 public  LinearLayout  ll_more_right;
	 private LinearLayout ll_tags;

	/**
	 * Framed avatar views that ChatFHeadUtil.setUserAvatar fills for the left or right side.
	 */
	public RoundAngleFImageView iv_head_left_f;
	public RoundAngleFImageView iv_head_right_f;


	/**
	 * Resolves every child view once per inflated row, so later binds only set data and listeners
	 * on the same objects.
	 */
	public VoteMessageView(View itemView) {
		super(itemView);
		iv_head_left = 	(ImageView) itemView.findViewById(R.id.iv_head_left);
		iv_head_right =	(ImageView) itemView.findViewById(R.id.iv_head_right);
		tv_date = (TextView) itemView.findViewById(R.id.tv_date);
		tv_name_left = (TextView) itemView.findViewById(R.id.tv_name_left);
		tv_name_right= (TextView) itemView.findViewById(R.id.tv_name_right);
		ll_msg_left = (LinearLayout) itemView.findViewById(R.id.ll_msg_left);
		ll_msg_right = (LinearLayout) itemView.findViewById(R.id.ll_msg_right);
		ll_nc_left = (LinearLayout) itemView.findViewById(R.id.ll_nc_left);
		ll_nc_right = (LinearLayout) itemView.findViewById(R.id.ll_nc_right);
		 tv_name_right= (TextView) itemView.findViewById(R.id.tv_name_right);
		 iv_image_vote_right  = (SquareImageView) itemView.findViewById(R.id.iv_image_vote_right);
		 iv_image_vote_left   = (SquareImageView) itemView.findViewById(R.id.iv_image_vote_left);
		 tv_group_vote_title_left =   (TextView)    itemView.findViewById(R.id.tv_group_vote_title_left);
		 tv_group_vote_title_right =   (TextView)    itemView.findViewById(R.id.tv_group_vote_title_right);
		 tv_group_vote_left     =   (TextView)    itemView.findViewById(R.id.tv_group_vote_left);
		 tv_group_vote_right  =   (TextView)    itemView.findViewById(R.id.tv_group_vote_right);
		 tv_vote_option1_left=  (TextView) itemView.findViewById(R.id.tv_vote_option1_left);
		 tv_vote_option2_left  = (TextView)  itemView.findViewById(R.id.tv_vote_option2_left);
		 tv_vote_option3_left  = (TextView)  itemView.findViewById(R.id.tv_vote_option3_left);
		 tv_vote_option4_left  = (TextView)  itemView.findViewById(R.id.tv_vote_option4_left);
		 tv_vote_option5_left  = (TextView)  itemView.findViewById(R.id.tv_vote_option5_left);
		 rl_vote_option3_left  =  (RelativeLayout)  itemView.findViewById(R.id.rl_vote_option5_left);
		 rl_vote_option4_left  = (RelativeLayout)  itemView.findViewById(R.id.rl_vote_option5_left);
		 rl_vote_option5_left  = (RelativeLayout)  itemView.findViewById(R.id.rl_vote_option5_left);
		 ll_share_left    = (LinearLayout) itemView.findViewById(R.id.ll_share_left);
		 ll_more_left  = (LinearLayout) itemView.findViewById(R.id.ll_more_left);
		 tv_vote_option1_right=  (TextView) itemView.findViewById(R.id.tv_vote_option1_right);
		 tv_vote_option2_right  = (TextView)  itemView.findViewById(R.id.tv_vote_option2_right);
		 tv_vote_option3_right  = (TextView)  itemView.findViewById(R.id.tv_vote_option3_right);
		 tv_vote_option4_right  = (TextView)  itemView.findViewById(R.id.tv_vote_option4_right);
		 tv_vote_option5_right  = (TextView)  itemView.findViewById(R.id.tv_vote_option5_right);
		 rl_vote_option3_right  =  (RelativeLayout)  itemView.findViewById(R.id.rl_vote_option5_right);
		 rl_vote_option4_right  = (RelativeLayout)  itemView.findViewById(R.id.rl_vote_option5_right);
		 rl_vote_option5_right  = (RelativeLayout)  itemView.findViewById(R.id.rl_vote_option5_right);
		 ll_share_right = (LinearLayout) itemView.findViewById(R.id.ll_share_right);
		 ll_more_right = (LinearLayout) itemView.findViewById(R.id.ll_more_right);
	     ll_tags = (LinearLayout) itemView.findViewById(R.id.ll_tags);
		 iv_head_left_f = (RoundAngleFImageView)itemView.findViewById(R.id.iv_head_left_offical);
		 iv_head_right_f = (RoundAngleFImageView)itemView.findViewById(R.id.iv_head_right_offical);

	}
	
	/**
	 * 填充数据
	 */
	@Override
	public void fillData(Context context, final String type,ImageLoader imageLoader, DisplayImageOptions options,
					GMsg msg, LoginUser user,long lastTime,SyLR groupInfo,List<String> adminList, String openkName, GroupForbidden forbidden, Integer position) { 
		//显示时间
		if(LoginUtils.showMessageTime(context, groupInfo, user)){
			// The timestamp shows only when the message time lts is positive and either lastTime
			// is -1 or differs from the message's glts; lts 0 or a matching glts hides it.
			tv_date.setTag(msg);
			// 时间判断
			if (msg.getLts() > 0
					&& (lastTime != msg.getGlts() || lastTime == -1)) {
				tv_date.setVisibility(View.VISIBLE);
				// Today's messages show the hour and minute only; older ones use the full
				// date-and-time format.
				if(DateUtil.isToday(msg.getLts())){
					tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg
							.getLts())));
				}else{
					String showTimeStr = FormatUitl.getTimeToS_DateByLong(msg
						.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS);
					tv_date.setText(showTimeStr);
				}
			} else {
				tv_date.setVisibility(View.GONE);
			}			
		}else{
			// Hidden whenever LoginUtils.showMessageTime rejects this group and user, whatever the
			// message times are.
			tv_date.setVisibility(View.GONE);
		}
		// The timestamp is handled first; all message content and listeners are set in showMsg.
		showMsg(context, type, imageLoader, options, msg, user, groupInfo, adminList, openkName, forbidden, position);
	}
	/*
	 * 消息显示
	 */
	@Override
	public void showMsg(final Context act, String openkName,
				ImageLoader imageLoader, DisplayImageOptions options,
				GMsg msg, LoginUser user,final  SyLR groupInfo,List<String> adminList, String token_type, GroupForbidden forbidden, Integer position) {	    
		// With an empty body nothing below runs, so every content view keeps whatever the previous
		// bind left in it.
		if(!StringUtils.isEmpty(msg.getMsg())){
			// The whole vote card (title, image, options, result URL) comes from the JSON held in
			// the message body.
			final VoteRes res  =  VoteRes.fromJson(msg.getMsg());
			if(ViewHolderUtils.msgIsRight(groupInfo, adminList, msg,openkName,forbidden)){//消息填充到右侧
				//更新消息填充布局状态
				ll_msg_left.setVisibility(View.GONE);
				ll_msg_right.setVisibility(View.VISIBLE);
				//-----------为消息发送者头像添加点击事件----------
				ChatFHeadUtil.setUserAvatar(act, user, groupInfo, msg, forbidden, adminList, "right", iv_head_right_f, null, null, token_type);
				// The right side never shows a sender name; the text is cleared as well as hidden.
				tv_name_right.setText("");
				tv_name_right.setVisibility(View.GONE);				
				//群投票标题
				tv_group_vote_title_right.setTag(msg);
				// An empty title sets "" so a recycled row never keeps the previous vote's title.
				if (!StringUtils.isEmpty(res.getTitle())) 
					tv_group_vote_title_right.setText(res.getTitle());
				else
					tv_group_vote_title_right.setText("");
				//投票图片				
				iv_image_vote_right.setTag(msg);
				// With no image URL the pending load for this view is cancelled before the
				// drawable is cleared, so an earlier load cannot finish later and put an old
				// picture back.
				if (!StringUtils.isEmpty(res.getImg())) 
					imageLoader.displayImage(res.getImg(), iv_image_vote_right, ImageUtil.getImageOptionsInstance());	
				else {
					imageLoader.cancelDisplayTask(iv_image_vote_right);
					iv_image_vote_right.setImageDrawable(null);
				}
				
				//投票选项			
				tv_vote_option1_right.setTag(msg);			
				tv_vote_option2_right.setTag(msg);			
				tv_vote_option3_right.setTag(msg);				
				tv_vote_option4_right.setTag(msg);			
				tv_vote_option5_right.setTag(msg);
	           // Option 2 gets "" when there is a single option; with zero options neither text is
	           // touched.
	           if (res.getOps().size() > 0) {
	        	   tv_vote_option1_right.setText(res.getOps().get(0).toString());	
	        	   tv_vote_option2_right.setText(res.getOps().size() > 1 ? res.getOps().get(1).toString() : "");
			   }
	          
				ll_more_right.setTag(msg);
				// The more dialog gets the msg captured when this bind ran, not the view's tag
				// read at click time.
				ll_more_right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GMsg mMsg = (GMsg) v.getTag();
						ViewHolderUtils.showMoreDialog(act, msg, user, groupInfo, forbidden, position, adminList, null, token_type);
					}
				});	
				
				ll_share_right.setTag(msg);
				// Opens ShareAct with the tagged message; for msgType "sq" it also adds a fromSq
				// flag and the group info.
				ll_share_right.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						GMsg mMsg = (GMsg) v.getTag();
						Intent intent = new Intent(act, ShareAct.class);
						intent.putExtra("msg", mMsg);
						intent.putExtra("type","SHARE_TYPE_MSG");
						if ("sq".equals(mMsg.getMsgType())) {
							intent.putExtra("fromSq", "Y");
							intent.putExtra("gp", groupInfo);
						}
						act.startActivity(intent);
					}
				});					
				ll_nc_right.setTag(msg);
				// The vote URL is captured now, while the message id and open id are read when the
				// click happens.
				final String  urld=res.getUrl();
				ll_nc_right.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						GMsg mMsg = (GMsg) v.getTag();
						String openId=LoginDao.getOpenId(ViewHolderUtils.getDb());
						// The open id and app markers are appended with "&", so the vote URL must
						// already carry a query string; e.g. a URL ending "?v=7" with open id
						// "abc" becomes "?v=7&oid=abc&isapp=Y&fromApp=" plus the from_app string
						// resource.
						String url =urld+"&oid=" + openId +"&isapp=Y&fromApp="+ act.getString(R.string.from_app);
						Intent intent=new Intent(act,ResultForVoteAct.class);
						intent.putExtra("url",url);
						intent.putExtra("msg", mMsg);
						act.startActivity(intent);
						//日志跟踪message点击统计
						if (mMsg.getGmid() != null) {
							// A click on the result page is reported to ClickActionTraceService as
							// "MSG_IN" with the message gmid, and only when that gmid is non-null.
							Intent i=new Intent(act,ClickActionTraceService.class);
							i.putExtra("act", "MSG_IN");
							i.putExtra("ext", mMsg.getGmid());
							act.startService(i);
						}
					}
				});						
	         }else {//消息填充到左侧		
						//更新消息填充布局状态
						ll_msg_left.setVisibility(View.VISIBLE);
						ll_msg_right.setVisibility(View.GONE);	
						ChatFHeadUtil.setUserAvatar(act, user, groupInfo, msg, forbidden, adminList, "left", iv_head_left_f,
								null, null, token_type);
						// Avatar tags are rebuilt only for left-side messages.
						addTag(act, msg);
						// A name from ChatFHeadUtil for this oid wins over the server nickname
						// getNm; with neither the text is cleared but its visibility is left as
						// the last bind set it.
						String nickName = ChatFHeadUtil.getUserNickName(msg.getOid());
						if (!StringUtils.isEmpty(nickName)) {
							tv_name_left.setText(nickName);
							tv_name_left.setVisibility(View.VISIBLE);
						}else if (!StringUtils.isEmpty(msg.getNm())){
							//填充服务器用户昵称
							tv_name_left.setText(msg.getNm());
							tv_name_left.setVisibility(View.VISIBLE);
						}else{
							tv_name_left.setText("");
						}
						// For group type "10" the name is hidden even when one was found above.
						if(groupInfo.getTp().equals("10")){
							tv_name_left.setVisibility(View.GONE);
						}

					//群投票标题
					    tv_group_vote_title_left.setTag(msg);
					    if (!StringUtils.isEmpty(res.getTitle())) 
					         tv_group_vote_title_left.setText(res.getTitle());					
					    else
					         tv_group_vote_title_left.setText("");
					    //投票图片				
					    iv_image_vote_left.setTag(msg);
					     // Same image handling as the right side: load the URL, or cancel and
					     // clear so nothing stale remains.
					     if (!StringUtils.isEmpty(res.getImg())) 
					    	 imageLoader.displayImage(res.getImg(), iv_image_vote_left, ImageUtil.getImageOptionsInstance());	
					     else {
					    	 imageLoader.cancelDisplayTask(iv_image_vote_left);
					    	 iv_image_vote_left.setImageDrawable(null);
					     }
						
					     //投票选项			
					     tv_vote_option1_left.setTag(msg);			
					     tv_vote_option2_left.setTag(msg);			
					     tv_vote_option3_left.setTag(msg);				
					     tv_vote_option4_left.setTag(msg);			
					     tv_vote_option5_left.setTag(msg);
					     // As on the right, only options 1 and 2 get text, and only when at least
					     // one option exists.
					     if (res.getOps().size() > 0) {
					    	 tv_vote_option1_left.setText(res.getOps().get(0).toString());	
				        	   tv_vote_option2_left.setText(res.getOps().size() > 1 ? res.getOps().get(1).toString() : "");
					     }

					     ll_more_left.setTag(msg);
					     // As on the right, the dialog receives the captured msg and this bind's
					     // position.
					     ll_more_left.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									GMsg mMsg = (GMsg) v.getTag();				
									ViewHolderUtils.showMoreDialog(act, msg, user, groupInfo, forbidden, position, adminList, null, token_type);
								}
							});	
							
					     ll_share_left.setTag(msg);
							// Same share intent as the right side, including the extra group info
							// for "sq" messages.
							ll_share_left.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									GMsg mMsg = (GMsg) v.getTag();
									Intent intent = new Intent(act, ShareAct.class);
									intent.putExtra("msg", mMsg);
									intent.putExtra("type","SHARE_TYPE_MSG");
									if ("sq".equals(mMsg.getMsgType())) {
										intent.putExtra("fromSq", "Y");
										intent.putExtra("gp", groupInfo);
									}
									act.startActivity(intent);
								}
							});					
							ll_nc_left.setTag(msg);
							final String  urld=res.getUrl();
							// Same result-page flow as the right side, using the left side's
							// captured URL.
							ll_nc_left.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									GMsg mMsg = (GMsg) v.getTag();
									String openId=LoginDao.getOpenId(ViewHolderUtils.getDb());
									String url =urld+"&oid=" + openId +"&isapp=Y&fromApp="+ act.getString(R.string.from_app);
									Intent intent=new Intent(act,ResultForVoteAct.class);
									intent.putExtra("url",url);
									intent.putExtra("msg", mMsg);
									act.startActivity(intent);
									//日志跟踪message点击统计
									if (mMsg.getGmid() != null) {
										Intent i=new Intent(act,ClickActionTraceService.class);
										i.putExtra("act", "MSG_IN");
										i.putExtra("ext", mMsg.getGmid());
										act.startService(i);
									}
								}
							});		
			}
		 
		}
	}
	
	
	/**
	 * 头像添加标签
	 * @param context
	 * @param msg
	 */
	private void addTag(final Context context, GMsg msg){
		// Defaults to an empty list so a message without tags only clears the old badges.
		ArrayList<OrgTagModel> list   =  new ArrayList<OrgTagModel>();
		Type type = new TypeToken<ArrayList<OrgTagModel>>() {}.getType();
		if (!StringUtils.isEmpty(msg.getTags())) {
			// Gson parses the tags string into a list of OrgTagModel; the null check below covers
			// a null result, e.g. a JSON body of "null".
			list = DataGson.getInstance().fromJson(msg.getTags(), type);
		}
		// Old badges are removed first; without this a recycled row would add new badges to the
		// ones from its previous message.
		ll_tags.removeAllViews();
		if (list != null && list.size() > 0) {
			// At most three badges are shown: five tags give three views, two tags give two.
			int len = list.size() < 3 ? list.size() : 3;
			for (int i = 0; i < len; i++) {
				final OrgTagModel model = list.get(i);
				View view = LayoutInflater.from(context).inflate(R.layout.item_tags_msg_avatar, ll_tags, false);
				ImageView iv_head_tag = (ImageView) view.findViewById(R.id.iv_head_offical);
				// A null model or one with no image gets the default head_no_f drawable.
				if(model != null && !StringUtils.isEmpty(model.getImg())){
					ImageLoader.getInstance().displayImage(model.getImg(), iv_head_tag,ImageUtil.getHeadFOptionsInstance());
				} else {
					iv_head_tag.setImageResource(R.drawable.head_no_f);
				}
				// A badge without a URL is disabled; one with a URL is enabled and tagged with its
				// model.
				if (model == null || StringUtils.isEmpty(model.getUrl())) {
					iv_head_tag.setEnabled(false);
				} else {
					iv_head_tag.setTag(model);
					iv_head_tag.setEnabled(true);
					iv_head_tag.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
				// Each inflated badge is added in list order, so the first three tags decide what
				// appears.
				ll_tags.addView(view);
			}
		}
	}
}
