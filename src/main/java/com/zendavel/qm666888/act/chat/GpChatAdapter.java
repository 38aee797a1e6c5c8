/*
 * Feeds a RecyclerView with group chat messages. Each GMsg in the shared list is first mapped to a
 * numeric view type. A holder and layout for that type is then inflated, and on bind the holder is
 * filled with the message plus the chat's shared state. getItemViewType, onCreateViewHolder and
 * onBindViewHolder each carry their own copy of the type-to-holder mapping, so they must stay in
 * step or the holder cast in binding fails. Hidden messages (isShow "N") and share messages whose
 * mid contains "_rp" are remapped to derived view types. The group, admin list, ban state, current
 * user and login open id are handed to every holder on each bind.
 */
package com.zendavel.qm666888.act.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.viewholder.ActivityMessageView;
import com.zendavel.qm666888.act.chat.viewholder.AudioMessageView;
import com.zendavel.qm666888.act.chat.viewholder.BillMessageView;
import com.zendavel.qm666888.act.chat.viewholder.FileMessageView;
import com.zendavel.qm666888.act.chat.viewholder.JlMessageView;
import com.zendavel.qm666888.act.chat.viewholder.LRMessageView;
import com.zendavel.qm666888.act.chat.viewholder.LocationMessageView;
import com.zendavel.qm666888.act.chat.viewholder.LockMessageView;
import com.zendavel.qm666888.act.chat.viewholder.NewTwMessageView;
import com.zendavel.qm666888.act.chat.viewholder.NewVoteMessageView;
import com.zendavel.qm666888.act.chat.viewholder.NewsMessageView;
import com.zendavel.qm666888.act.chat.viewholder.NotFriTipMessageView;
import com.zendavel.qm666888.act.chat.viewholder.PersonCardMessageView;
import com.zendavel.qm666888.act.chat.viewholder.PictureMessageView;
import com.zendavel.qm666888.act.chat.viewholder.ProdMessageView;
import com.zendavel.qm666888.act.chat.viewholder.RedpMessageView;
import com.zendavel.qm666888.act.chat.viewholder.RewardMessageView;
import com.zendavel.qm666888.act.chat.viewholder.SysTipItemView;
import com.zendavel.qm666888.act.chat.viewholder.SystemMsgView;
import com.zendavel.qm666888.act.chat.viewholder.TextMessageView;
import com.zendavel.qm666888.act.chat.viewholder.TwRedpView;
import com.zendavel.qm666888.act.chat.viewholder.UnKonwMsgTypeView;
import com.zendavel.qm666888.act.chat.viewholder.UsrActionMessageView;
import com.zendavel.qm666888.act.chat.viewholder.VideoMessageView;
import com.zendavel.qm666888.act.chat.viewholder.VoteMessageView;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.utils.ImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message Adapter
 */
public class GpChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	/**
	 * Backing list held by reference, not copied; getItemCount and every bind read it live, so a
	 * caller that changes it must notify the adapter before the RecyclerView lays out again.
	 */
	private List<GMsg> msgs;
	private Context context;
	private DisplayImageOptions options;
	private DisplayImageOptions head_options;
	private DisplayImageOptions dis_options;
	private ImageLoader mLoader;
	/**
	 * Open id of the logged-in account, read once at construction and passed to every holder; this
	 * adapter instance does not pick up a later change.
	 */
	private String uoid;
	private MyApp mApp;
	private Map<String, View> viewMap;

	/**
	 * Group the chat belongs to, passed unchanged to every fillData call.
	 */
	private SyLR gp;

	private LoginUser user;

	/**
	 * Public and also replaceable through setAdminIds; each bind passes whatever list is current
	 * at that moment.
	 */
	public List<String> adminIds;
	private String token_type;
	/**
	 * Public and also replaceable through setForbidden; like adminIds, it is read at bind time,
	 * not copied per row.
	 */
	public GroupForbidden forbidden;

	/**
	 * mApp.db is read here to look up the open id, so it must be usable when the adapter is built;
	 * the image loader is the ImageLoader singleton and the option sets come from ImageUtil.
	 */
	public GpChatAdapter(MyApp mApp, Context context, List<GMsg> msgs, SyLR gp, List<String> adminIds, LoginUser user,
			String token_type, GroupForbidden forbidden) {
		this.msgs = msgs;
		this.context = context;
		this.gp = gp;
		this.mLoader = ImageLoader.getInstance();
		// head_options is the option set forwarded to every holder in onBindViewHolder.
		this.head_options = ImageUtil.getHeadFOptionsInstance();
		this.options = ImageUtil.getImageOptionsInstance();
		this.dis_options = ImageUtil.getDiscoverImageOptionsInstance();
		this.uoid = LoginDao.getOpenId(mApp.db);
		viewMap = new HashMap<>();
		this.user = user;
		this.adminIds = adminIds;
		this.token_type = token_type;
		this.forbidden = forbidden;
		this.mApp = mApp;
	}

	@Override
	public int getItemCount() {
		// One row per message with no header or footer, so adapter positions equal list indices.
		return msgs.size();
	}

	/**
	 * Maps a message to the view type that onCreateViewHolder inflates for. tp must be a numeric
	 * string, or Integer.parseInt throws NumberFormatException. Example: a TP_SHARE message with
	 * mid "x_rp" and twShowTp "V" yields MSG_TYPE_TW_108; with any other twShowTp it yields
	 * MSG_TYPE_TW_RED; without "_rp" it stays MSG_TYPE_TP_SHARE.
	 */
	@Override
	public int getItemViewType(int position){
		// Returns 0 for an empty list; RecyclerView only asks about positions below getItemCount,
		// so the guard matters only for direct calls.
		if(msgs.size() > 0){
			GMsg en = msgs.get(position);
			int tyep0 = Integer.parseInt(en.getTp());
			// Hidden messages keep their own type only when they are system notices; every other
			// hidden message collapses into the single not-friend tip type, so all of them share
			// one layout.
			if("N".equals(en.getIsShow())){
				//未加好友tip
				if(Integer.parseInt(MsgType.MSG_TYPE_SYS_NOTICE) == tyep0){
					return Integer.parseInt(en.getTp());
				}else{
					return Integer.parseInt(MsgType.MSG_TYPE_NOT_FRI);
				}
			}else{



				// Share messages split three ways. The "_rp" test on mid has to run before the
				// plain share return, and a null mid falls through to the plain share type.
				if(Integer.parseInt(MsgType.MSG_TYPE_TP_SHARE) == tyep0){
					//判断是不是推文
					if(en.getMid() != null && en.getMid().indexOf("_rp") > -1){
						//推文红包
						if("V".equals(en.getTwShowTp())){
							// "V" picks the video-style share; onCreateViewHolder builds a
							// VideoMessageView for TW_108.
							return Integer.parseInt(MsgType.MSG_TYPE_TW_108);
						}else{
							// Any other twShowTp, including null, gives TW_RED, which
							// onCreateViewHolder turns into a TwRedpView.
							return Integer.parseInt(MsgType.MSG_TYPE_TW_RED);
						}
					}else{
						return Integer.parseInt(MsgType.MSG_TYPE_TP_SHARE);
					}
				}else{
					// Other types pass through unchanged, so an unrecognised numeric tp reaches
					// onCreateViewHolder and ends in its unknown-type fallback.
					return Integer.parseInt(en.getTp());
				}
			}
		}else{
			return 0;
		}
	}
	/**
	 * Picks the fill path from the raw tp, not from the holder's view type, and repeats the
	 * remapping rules of getItemViewType. Each branch casts holder to the class onCreateViewHolder
	 * built for the same message, so any drift between the three methods shows up as a
	 * ClassCastException here. Within the share branches the most specific test ("_rp" plus "V")
	 * comes first, then "_rp" alone, then plain share.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

       GMsg en = msgs.get(position);
		// -1 marks the first row, which has no predecessor; holders receive it as prevTime.
		long prevTime = -1;
		if(position>=1){
			GMsg prev_en = msgs.get(position - 1);
			// Uses the previous message's glts when it is positive, otherwise its lts divided by
			// 300000 (5 * 60 * 1000). For example, lts 900000 gives 3, so any lts values within
			// the same 300000 window give the same number.
			prevTime = prev_en.getGlts() > 0 ? prev_en.getGlts() : prev_en.getLts() / (5 * 60 * 1000);
		}
		// Parsed again rather than read from the holder, because the holder's view type may be a
		// remapped value while the branches below test the original tp.
		int type = Integer.parseInt(en.getTp());
		// Mirrors the hidden-message rule of getItemViewType: a hidden system notice binds as
		// SystemMsgView and every other hidden message as NotFriTipMessageView.
		if("N".equals(en.getIsShow())){
			//未加好友tip
			if(Integer.parseInt(MsgType.MSG_TYPE_SYS_NOTICE) == type){
				((SystemMsgView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
			}else{
				((NotFriTipMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
			}
		}else{

						//红包
			        	if(Integer.parseInt(MsgType.MSG_TYPE_RED_P) == type){
			        		((RedpMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
			        	} else
				        	if(Integer.parseInt(MsgType.MSG_TYPE_TP_SHARE) == type && en.getMid() != null && en.getMid().indexOf("_rp") > -1 && "V".equals(en.getTwShowTp())){
									//判断是不是推文
									//推文红包
										((VideoMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
				        	}else
				        			if(Integer.parseInt(MsgType.MSG_TYPE_TP_SHARE) == type && en.getMid() != null && en.getMid().indexOf("_rp")>-1){
												((TwRedpView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
				        			}else
				        			if(Integer.parseInt(MsgType.MSG_TYPE_TP_SHARE) == type ){
										((NewTwMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
						        	}else
						        		if(Integer.parseInt(MsgType.MSG_TYPE_TP_PDU) == type){
											// type 50 is left unbound
						        		}else
											if(Integer.parseInt(MsgType.MSG_TYPE_GP_CARD) == type){
												((PersonCardMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
											}else
												if(Integer.parseInt(MsgType.MSG_TYPE_NAME_CARD) == type){
													((PersonCardMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
												}else
													if(Integer.parseInt(MsgType.MSG_TYPE_LOCATION) == type){
														((LocationMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
													}else
														if(Integer.parseInt(MsgType.MSG_TYPE_PIC) == type){
															((PictureMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
														}else
															if(Integer.parseInt(MsgType.MSG_TYPE_PIC_1) == type){
																((PictureMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
															}else
																if(Integer.parseInt(MsgType.MSG_TYPE_TEXT) == type){
																	((TextMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
																}else
																	if(Integer.parseInt(MsgType.MSG_TYPE_SYS_NOTICE) == type){
																		((SystemMsgView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
																	}else
																		if(Integer.parseInt(MsgType.MSG_TYPE_SEND_REWARD) == type){
																			((RewardMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
																		}else if(Integer.parseInt(MsgType.MSG_TYPE_AUDIO) == type){
																			((AudioMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
																		}else if(Integer.parseInt(MsgType.MSG_TYPE_NEWS) == type){
																			((NewsMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
																		}else if(Integer.parseInt(MsgType.MSG_TYPE_TP_VOTE) == type){
																			((VoteMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
																	  }else if(Integer.parseInt(MsgType.MSG_TYPE_SMART_VIDEO) == type){
																			((VideoMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
																	  }else if(Integer.parseInt(MsgType.MSG_TYPE_TW_108) == type){
																			((VideoMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
																		}else if(Integer.parseInt(MsgType.MSG_TYPE_TRAVEL_LIVE) == type){
																			((LRMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
																		}else if(Integer.parseInt(MsgType.MSG_TYPE_FILE) == type){
																			((FileMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
																	  }else if(Integer.parseInt(MsgType.MSG_TYPE_JL) == type){
																			((JlMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
																		}else if(Integer.parseInt(MsgType.MSG_TYPE_ACTIVITY) == type){
																			((ActivityMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
																		}else if(Integer.parseInt(MsgType.TYPE_MSG_SY_TIP) == type){
																			((SysTipItemView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
																		}else if(Integer.parseInt(MsgType.MSG_TYPE_BILL) == type){
																			((BillMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
																	 	}else if(Integer.parseInt(MsgType.MSG_TYPE_USR_ACTION) == type){
																			((UsrActionMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
																	  }else if(Integer.parseInt(MsgType.MSG_TYPE_NEW_VOTE) == type){
																			((NewVoteMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
																	  }else if(Integer.parseInt(MsgType.MSG_TYPE_PROD) == type){
																			((ProdMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
											  }else if(Integer.parseInt(MsgType.MSG_TYPE_LOCK) == type){
																			((LockMessageView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
											  }else{
																			((UnKonwMsgTypeView)holder).fillData(context,uoid,mLoader,head_options,en,user,prevTime,gp,adminIds,token_type,forbidden,position);
																		}
    	}

	}
	/**
	 * Inflates the layout for view type i and wraps it in the matching holder, with attachToRoot
	 * false as RecyclerView requires. Some types share a layout and holder: GP_CARD and NAME_CARD
	 * use the name-card layout, PIC and PIC_1 the single-picture layout, and SMART_VIDEO and
	 * TW_108 the video layout. Any type without its own branch gets UnKonwMsgTypeView.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		RecyclerView.ViewHolder recycleHolder;
		// LOCK is tested before every other type, so its layout wins even for the hidden and share
		// remappings handled below.
		if(Integer.parseInt(MsgType.MSG_TYPE_LOCK) == i){
			View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_lock,
					parent, false);

			recycleHolder = new LockMessageView(view0);
			return recycleHolder;

		}else{

			// getItemViewType produces NOT_FRI only for hidden non-notice messages, which get the
			// not-friend tip layout; a hidden system notice keeps the SYS_NOTICE type and is built
			// by that type's branch further down.
			if(Integer.parseInt(MsgType.MSG_TYPE_NOT_FRI) == i){


				if(Integer.parseInt(MsgType.MSG_TYPE_SYS_NOTICE) == i){
					View view = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_sys,
							parent, false);

					recycleHolder = new SystemMsgView(view);
					return recycleHolder;

				}else{
					View view = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_not_fri,
							parent, false);

					recycleHolder = new NotFriTipMessageView(view);
					return recycleHolder;
				}

			}else{

						//红包
			        	if(Integer.parseInt(MsgType.MSG_TYPE_RED_P) == i){
			        		// Red packet rows; onBindViewHolder fills them as RedpMessageView.
			        		View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_red_p,
			        				parent, false);

			        		recycleHolder = new RedpMessageView(view0);
							return recycleHolder;
			        	}else

			        		if(Integer.parseInt(MsgType.MSG_TYPE_TP_SHARE) == i){
								// Reached only by plain share items; shares whose mid carries
								// "_rp" arrive as TW_RED or TW_108, because getItemViewType has
								// already remapped them.
								View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_tw,
				        				parent, false);

								recycleHolder = new NewTwMessageView(view0);
				        		return recycleHolder;
			        		}else
			        			if(Integer.parseInt(MsgType.MSG_TYPE_TW_RED) == i){
									// Share-with-"_rp" rows whose twShowTp is not "V";
									// onBindViewHolder fills them as TwRedpView.
									View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_tw_red,
				        				parent, false);

									recycleHolder = new TwRedpView(view0);
				        			return recycleHolder;
			        			}else
								if(Integer.parseInt(MsgType.MSG_TYPE_GP_CARD) == i){
									// Group cards and name cards use the same layout and holder;
									// binding fills both through PersonCardMessageView.
									View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_name_card,
											parent, false);

									recycleHolder = new PersonCardMessageView(view0);
									return recycleHolder;
								}else
									if(Integer.parseInt(MsgType.MSG_TYPE_NAME_CARD) == i){
										View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_name_card,
												parent, false);

										recycleHolder = new PersonCardMessageView(view0);
										return recycleHolder;
									} else
										if(Integer.parseInt(MsgType.MSG_TYPE_LOCATION) == i){
												View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_location,
														parent, false);

												recycleHolder = new LocationMessageView(view0);
												return recycleHolder;
										}else
											if(Integer.parseInt(MsgType.MSG_TYPE_PIC) == i){
												// PIC and PIC_1 both inflate the single-picture
												// layout and are filled as PictureMessageView.
												View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_single_pic,
														parent, false);

												recycleHolder = new PictureMessageView(view0);
												return recycleHolder;
											}else
												if(Integer.parseInt(MsgType.MSG_TYPE_PIC_1) == i){
													View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_single_pic,
															parent, false);

													recycleHolder = new PictureMessageView(view0);
													return recycleHolder;
												}else
													if(Integer.parseInt(MsgType.MSG_TYPE_TEXT) == i){
														View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_text,
																parent, false);

														recycleHolder = new TextMessageView(view0);
														return recycleHolder;
													}else
														if(Integer.parseInt(MsgType.MSG_TYPE_SYS_NOTICE) == i){
															View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_sys,
																	parent, false);

															recycleHolder = new SystemMsgView(view0);
															return recycleHolder;
														}else
															if(Integer.parseInt(MsgType.MSG_TYPE_SEND_REWARD) == i){
																View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_send_reward,
																		parent, false);

																recycleHolder = new RewardMessageView(view0);
																return recycleHolder;
															}else
																if(Integer.parseInt(MsgType.MSG_TYPE_AUDIO) == i){
																	View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_audio,
																			parent, false);

																	recycleHolder = new AudioMessageView(view0);
																	return recycleHolder;
																}else
																	if(Integer.parseInt(MsgType.MSG_TYPE_NEWS) == i){
																		View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_news,
																				parent, false);

																		recycleHolder = new NewsMessageView(view0);
																		return recycleHolder;
																	}else
																		if(Integer.parseInt(MsgType.MSG_TYPE_TP_VOTE) == i){
																			View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_send_vote,
																					parent, false);

																			recycleHolder = new VoteMessageView(view0);
																			return recycleHolder;
																		}else
																			if(Integer.parseInt(MsgType.MSG_TYPE_SMART_VIDEO) == i){
																				View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_video,
																						parent, false);

																				recycleHolder = new VideoMessageView(view0);
																				return recycleHolder;
																			}else
																				if(Integer.parseInt(MsgType.MSG_TYPE_TW_108) == i){
																					// TW_108 reuses the smart-video layout so that
																					// onBindViewHolder can fill a "V" share with "_rp"
																					// as a VideoMessageView.
																					View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_video,
																							parent, false);

																					recycleHolder = new VideoMessageView(view0);
																					return recycleHolder;
																				}else
																					if(Integer.parseInt(MsgType.MSG_TYPE_TRAVEL_LIVE) == i){
																						View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_live_room,
																								parent, false);

																						recycleHolder = new LRMessageView(view0);
																						return recycleHolder;
																					}else
																						if(Integer.parseInt(MsgType.MSG_TYPE_FILE) == i){
																							View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_file,
																									parent, false);

																							recycleHolder = new FileMessageView(view0);
																							return recycleHolder;
																						}else
																							if(Integer.parseInt(MsgType.MSG_TYPE_JL) == i){
																								View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_jl,
																										parent, false);

																								recycleHolder = new JlMessageView(view0);
																								return recycleHolder;
																							}else
																								if(Integer.parseInt(MsgType.MSG_TYPE_ACTIVITY) == i){
																									View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_activity,
																											parent, false);

																									recycleHolder = new ActivityMessageView(view0);
																									return recycleHolder;
																								}else
																									if(Integer.parseInt(MsgType.TYPE_MSG_SY_TIP) == i){
																										View view0 = LayoutInflater.from(context).inflate(R.layout.item_msg_sy_tip,
																												parent, false);

																										recycleHolder = new SysTipItemView(view0);
																										return recycleHolder;
																									}else
																										if(Integer.parseInt(MsgType.MSG_TYPE_BILL) == i){
																											View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_bill,
																													parent, false);

																											recycleHolder = new BillMessageView(view0);
																											return recycleHolder;
																										}else
																											if(Integer.parseInt(MsgType.MSG_TYPE_USR_ACTION) == i){
																												View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_usr_action,
																														parent, false);

																												recycleHolder = new UsrActionMessageView(view0);
																												return recycleHolder;
																											}else
																												if(Integer.parseInt(MsgType.MSG_TYPE_NEW_VOTE) == i){
																													View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_vote, parent, false);

																													recycleHolder = new NewVoteMessageView(view0);
																													return recycleHolder;
																												}else
																													if(Integer.parseInt(MsgType.MSG_TYPE_PROD) == i){
																														View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_prod, parent, false);

																														recycleHolder = new ProdMessageView(view0);
																														return recycleHolder;
																													}else{
																														// Fallback for every type not matched above;
																														// onBindViewHolder's final else fills these through
																														// UnKonwMsgTypeView.
																														View view0 = LayoutInflater.from(context).inflate(R.layout.item_chat_msg_unknow,
																																parent, false);

																														recycleHolder = new UnKonwMsgTypeView(view0);
																														return recycleHolder;
																													}





			}
		}
	}

	/**
	 * Uses the position as the id, so inserting or removing a message changes the ids of all later
	 * rows; ids are not tied to the message itself.
	 */
	@Override
	public long getItemId(int position){
		return position;
	}

	/**
	 * Replaces the admin list used by later binds. No notify call is made, so rows already on
	 * screen keep the old list until they are rebound.
	 */
	public void setAdminIds(List<String> adminIds){
		this.adminIds = adminIds;
	}

	/**
	 * Replaces the ban state used by later binds. As with setAdminIds, visible rows only see the
	 * change once they are bound again.
	 */
	public void setForbidden(GroupForbidden forbidden) {
		this.forbidden = forbidden;
	}



}
