/*
 * Binds one voice message into a recycled chat list row, choosing the right-hand or left-hand
 * bubble, the time header, the bubble width, the play state and the unplayed badge. fillData
 * decides whether the date header shows, then always hands off to showMsg, which does the per-side
 * work. showMsg relies on ViewHolderUtils for side choice, playback, database access and the
 * long-press menu. Rows with a tmpid are treated as still sending or failed and get a status icon
 * and a retry tap instead of playback. Rows are reused, so each bind clears listeners, animations
 * and visibility before setting them again.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.db.DoneAudioDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.fragment.BaseFmt;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.AudioMsg;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.service.GroupMsgSendAudioService;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

public class AudioMessageView extends RecyclerView.ViewHolder implements CommonViewFill {

    /**
     * Time header above the bubble; fillData sets its visibility and stores the bound message in
     * its tag.
     */
    TextView tv_date;

    LinearLayout ll_left_msg;

    LinearLayout ll_right_msg;

    TextView tv_name_left;

    TextView tv_name_right;

    /**
     * Play/stop icon inside the left bubble; its drawable depends on who sent the message and on
     * its play state.
     */
    ImageView ll_left_audio_play;

    public RoundAngleFImageView iv_head_left_f;

    public RoundAngleFImageView iv_head_right_f;

    ImageView ll_right_audio_play;

    public ImageView iv_lt_admin_right;

    FrameLayout ll_left_audio_id;

    ImageView iv_left_audio_speeker_id;

    ImageView iv_left_audio_new;

    TextView tv_left_time_id;

    FrameLayout ll_right_audio_id;

    ImageView iv_right_audio_speeker_id;

    ImageView iv_right_audio_new;

    TextView tv_right_time_id;

    /**
     * Send-state icon on the right bubble: a spinning icon while the message is committing, an
     * error icon with a retry tap when it has failed, and invisible for delivered rows.
     */
    ImageView iv_right_audio_status_id;

    TextView tv_d_iden_left;

    TextView tv_d_iden_right;

    int position;

    /**
     * Looks up every child view once here, so each bind only updates views; the two head views
     * come from the iv_head_*_offical ids.
     */
    public AudioMessageView(View itemView) {
        super(itemView);

        tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        ll_left_msg = (LinearLayout) itemView.findViewById(R.id.ll_left_msg);
        ll_right_msg = (LinearLayout) itemView.findViewById(R.id.ll_right_msg);
        tv_name_left = (TextView) itemView.findViewById(R.id.tv_name_left);
        tv_name_right = (TextView) itemView.findViewById(R.id.tv_name_right);
        ll_left_audio_play = (ImageView) itemView.findViewById(R.id.ll_left_audio_play);
        iv_head_left_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_left_offical);
        iv_head_right_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_right_offical);

        ll_right_audio_play = (ImageView) itemView.findViewById(R.id.ll_right_audio_play);

        ll_left_audio_id = (FrameLayout) itemView.findViewById(R.id.ll_left_audio_id);
        iv_left_audio_speeker_id = (ImageView) itemView.findViewById(R.id.iv_left_audio_speeker_id);
        iv_left_audio_new = (ImageView) itemView.findViewById(R.id.iv_left_audio_new);
        tv_left_time_id = (TextView) itemView.findViewById(R.id.tv_left_time_id);

        ll_right_audio_id = (FrameLayout) itemView.findViewById(R.id.ll_right_audio_id);
        iv_right_audio_speeker_id = (ImageView) itemView.findViewById(R.id.iv_right_audio_speeker_id);
        iv_right_audio_new = (ImageView) itemView.findViewById(R.id.iv_right_audio_new);
        tv_right_time_id = (TextView) itemView.findViewById(R.id.tv_right_time_id);
        iv_right_audio_status_id = (ImageView) itemView.findViewById(R.id.iv_right_audio_status_id);

        tv_d_iden_left = (TextView) itemView.findViewById(R.id.tv_d_iden_left);
        tv_d_iden_right = (TextView) itemView.findViewById(R.id.tv_d_iden_right);
    }

    /**
     * Divides by the screen density and adds 0.5 before truncating, which rounds half up; with
     * density 2.0, 91 gives 45.5 + 0.5 = 46.
     */
    public static int px2dp(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue / scale + 0.5f);
    }

    /**
     * Handles only the date header, then always calls showMsg with the same arguments except
     * lastGlts, which only the header needs.
     */
    @Override
    public void fillData(Context context, final String userId, ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, final LoginUser user, long lastGlts, final SyLR groupInfo, final List<String> admins, final String token_type, final GroupForbidden muteObj, Integer position) {


        boolean showTime = LoginUtils.showMessageTime(context, groupInfo, user);
        if (showTime) {
            tv_date.setTag(msg);
            if (msg.getLts() > 0) {
                // The header shows when the previous row's group value differs from this
                // message's, or when no previous value exists (-1). A message whose lts is 0 or
                // negative never gets a header.
                if (lastGlts != msg.getGlts() || lastGlts == -1) {
                    tv_date.setVisibility(View.VISIBLE);
                    // Messages from today show only hour and minute; older ones show a full date
                    // pattern.
                    if (DateUtil.isToday(msg.getLts())) {
                        tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                    } else {
                        tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                    }
                } else {
                    tv_date.setVisibility(View.GONE);
                }
            } else {
                tv_date.setVisibility(View.GONE);
            }
        } else {
            tv_date.setVisibility(View.GONE);
        }

        showMsg(context, userId, imageLoader, options, msg, user,  groupInfo, admins, token_type, muteObj, position);
    }

    /**
     * Builds the bubble for one message. The code reads the AudioMsg once and uses it for the tap
     * handler, the duration label and the width. The same width and play-state steps repeat for
     * delivered right rows, pending right rows and left rows.
     */
    @Override
    public void showMsg(final Context context, final String userId, ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, final LoginUser user, final SyLR groupInfo, final List<String> admins, final String token_type, final GroupForbidden muteObj, final Integer position) {


        //手机屏宽
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The raw screen width in pixels is the base for every bubble width below.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        final int screenWidth_px = dm.widthPixels;
        // am can be null; every audio-specific step below is guarded by am != null. The side, the
        // avatar and the status icon are still set without it.
        final AudioMsg am = AudioMsg.fromJson(msg.getMsg());

        // msgIsRight decides the side from the group info, the admins and the mute data, not only
        // from the sender. Both bubble containers are toggled so a reused row never shows both.
        if (ViewHolderUtils.msgIsRight(groupInfo, admins, msg, userId, muteObj)) {
            //主人：右边
            ChatFHeadUtil.setUserAvatar(context, user, groupInfo, msg, muteObj, admins, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, token_type);
            ll_right_msg.setVisibility(View.VISIBLE);
            ll_left_msg.setVisibility(View.GONE);

            // Within the right side, the user's own messages (oid equal to userId) get the _me
            // background and play icon; other messages placed on the right get the plain ones.
            if (msg != null && msg.getOid() != null && msg.getOid().equals(userId)) {
                ll_right_audio_id.setBackgroundResource(R.drawable.img_chat_msgs_bg_me);
                ll_right_audio_play.setImageResource(R.drawable.icon_chat_voice_play);
            } else {
                ll_right_audio_id.setBackgroundResource(R.drawable.img_chat_msgs_bg);
                ll_right_audio_play.setImageResource(R.drawable.icon_chat_a_p);
            }
            // Clears status state left over from a reused row. Without this, a delivered message
            // could show a previous row's spinner.
            iv_right_audio_status_id.setVisibility(View.INVISIBLE);
            iv_right_audio_status_id.setAnimation(null);

            // An empty tmpid marks a confirmed message, which gets playback and the long-press
            // menu below.
            if (StringUtils.isEmpty(msg.getTmpid())) { //存在tmpid属于发送中的或者发送失败的
                // Listeners are cleared first, so a row whose audio can't be parsed keeps no
                // handler bound to an earlier message.
                ll_right_audio_id.setOnClickListener(null);
                ll_right_audio_id.setOnLongClickListener(null);

                if (am != null) {


                    ll_right_audio_id.setTag(am.getAudio());
                    ll_right_audio_id.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Records the message as played. Later binds then find getRecorder > 0
                            // and keep the new badge hidden.
                            DoneAudioDao.saveRecorder(ViewHolderUtils.getDb(), msg.getGmid());
                            iv_right_audio_new.setVisibility(View.INVISIBLE);

                            // Resets the hosting activity's stopPlayVoice flag before playback
                            // starts, for either of the two chat screens.
                            if (context instanceof GroupChatAct) {
                                ((GroupChatAct) context).stopPlayVoice = false;//不停止播放
                            }

                            if (context instanceof ChatAct) {
                                ((ChatAct) context).stopPlayVoice = false;//不停止播放
                            }

                            // Playback receives the audio link kept in am and the message itself.
                            // The message's isPlay flag decides which icons the next bind shows.
                            ViewHolderUtils.playAudio(context, am.getAudio().toString(), msg);

                        }
                    });


                    // Duration label in seconds with a double-quote mark, for example 7''.
                    tv_right_time_id.setText(am.getSec() + "''");
                    ViewGroup.LayoutParams lp = ll_right_audio_id.getLayoutParams();
                    // Width grows with duration above 10 s: w/3 + (w/2.5)·(sec/60). With w = 1080
                    // and sec = 30, the width is 360 + 432·0.5 = 576 px.
                    if (am.getSec() > 10) {
                        float sec = Float.valueOf("" + am.getSec());
                        float length = (float) ((screenWidth_px / 3.0) + (screenWidth_px / 2.5 * (sec / 60.0)));
                        // Above 90% of the width, the bubble is capped at w − w/8. With w = 1080,
                        // the length passes 972 once sec > 85. For example, sec = 120 gives 1224,
                        // which is capped to 945.
                        if (length > screenWidth_px - (screenWidth_px / 10)) {
                            lp.width = screenWidth_px - (screenWidth_px / 8);
                            ll_right_audio_id.setLayoutParams(lp);
                        } else {
                            lp.width = ((int) length);
                            ll_right_audio_id.setLayoutParams(lp);
                        }
                    } else {
                        // Clips of 10 s or less all get a fixed third of the screen, for example
                        // 360 px at a width of 1080.
                        lp.width = screenWidth_px / 3;
                        ll_right_audio_id.setLayoutParams(lp);
                    }

                    // isPlay == 1 marks the message that is currently playing. It gets a stop or
                    // pause icon and an animated speaker; any other value gets the idle icons.
                    if (msg.getIsPlay() == 1) {
                        if (msg != null && msg.getOid() != null && msg.getOid().equals(userId)) {
                            ll_right_audio_play.setImageResource(R.drawable.icon_chat_audio_stop);
                        } else {
                            ll_right_audio_play.setImageResource(R.drawable.icon_chat_audio_pause);
                        }
                        iv_right_audio_speeker_id.setImageResource(R.drawable.anim_audio_share_speeker);
                        // The cast requires anim_audio_share_speeker to be an AnimationDrawable;
                        // start() is needed because setting the drawable does not run it.
                        AnimationDrawable animationDrawableSpeeker = (AnimationDrawable) iv_right_audio_speeker_id.getDrawable();
                        animationDrawableSpeeker.start();
                    } else {
                        if (msg != null && msg.getOid() != null && msg.getOid().equals(userId)) {
                            ll_right_audio_play.setImageResource(R.drawable.icon_chat_voice_play);
                        } else {
                            ll_right_audio_play.setImageResource(R.drawable.icon_chat_a_p);
                        }
                        iv_right_audio_speeker_id.setImageResource(R.drawable.icon_voice_110);
                    }


                    // The badge starts invisible and only the unplayed, newer-than-login case
                    // below turns it on.
                    iv_right_audio_new.setVisibility(View.INVISIBLE);

                    if (DoneAudioDao.getRecorder(ViewHolderUtils.getDb(), msg.getGmid()) > 0) {
                        iv_right_audio_new.setVisibility(View.INVISIBLE);
                    } else {//未读过

                        // An unplayed message counts as new only if a login timestamp exists (> 0)
                        // and the message lts is later than it. Older history never shows the
                        // badge.
                        long loginTime = LoginDao.getLoginInfo(ViewHolderUtils.getDb()).getLoginTimeStamp();
                        if (loginTime > 0 && msg.getLts() > loginTime) {
                            if (userId != null) {
                                if (!userId.equals(msg.getOid())) {//不是自己发的才显示new
                                    iv_right_audio_new.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    }

                    //长按所有的文件消息都弹出，删除和转发
                    ll_right_audio_id.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // An "anony" token_type sends the user to the login screen instead of
                            // the menu. Any other value, including null, opens the more dialog for
                            // this message and position.
                            if (token_type != null && "anony".equals(token_type)) {
                                //游客模式列长按
                                context.startActivity(new Intent(context, LoginAct.class));
                            } else {
                                ViewHolderUtils.showMoreDialog(context, msg, user,  groupInfo, muteObj, position, admins, null, token_type);
                            }
                            // Returning true consumes the long press, so no click follows when
                            // the finger lifts.
                            return true;
                        }
                    });
                }

            } else {//表示自己发送的消息，且是发送中或者发送失败的消息
                // Pending or failed messages get no play or long-press handler and no new badge.
                // Only their size, duration and status icon are set.
                ll_right_audio_id.setOnClickListener(null);
                ll_right_audio_id.setOnLongClickListener(null);
                iv_right_audio_new.setVisibility(View.INVISIBLE);

                // Same sizing and play-state logic as the delivered branch, so a message keeps its
                // width once it is confirmed.
                if (am != null) {
                    tv_right_time_id.setText(am.getSec() + "''");
                    tv_right_time_id.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams lp = ll_right_audio_id.getLayoutParams();
                    if (am.getSec() > 10) {
                        float sec = Float.valueOf("" + am.getSec());
                        float length = (float) ((screenWidth_px / 3.0) + (screenWidth_px / 2.5 * (sec / 60.0)));
                        if (length > screenWidth_px - (screenWidth_px / 10)) {
                            lp.width = screenWidth_px - (screenWidth_px / 8);
                            ll_right_audio_id.setLayoutParams(lp);
                        } else {
                            lp.width = ((int) length);
                            ll_right_audio_id.setLayoutParams(lp);
                        }
                    } else {
                        lp.width = screenWidth_px / 3;
                        ll_right_audio_id.setLayoutParams(lp);
                    }

                    if (msg.getIsPlay() == 1) {
                        if (msg != null && msg.getOid() != null && msg.getOid().equals(userId)) {
                            ll_right_audio_play.setImageResource(R.drawable.icon_chat_audio_stop);
                        } else {
                            ll_right_audio_play.setImageResource(R.drawable.icon_chat_audio_pause);
                        }
                        iv_right_audio_speeker_id.setImageResource(R.drawable.anim_audio_share_speeker);
                        AnimationDrawable animationDrawableSpeeker = (AnimationDrawable) iv_right_audio_speeker_id.getDrawable();
                        animationDrawableSpeeker.start();
                    } else {
                        if (msg != null && msg.getOid() != null && msg.getOid().equals(userId)) {
                            ll_right_audio_play.setImageResource(R.drawable.icon_chat_voice_play);
                        } else {
                            ll_right_audio_play.setImageResource(R.drawable.icon_chat_a_p);
                        }
                        iv_right_audio_speeker_id.setImageResource(R.drawable.icon_voice_110);
                    }
                }

                iv_right_audio_status_id.setVisibility(View.VISIBLE);//发送中或者发送失败的消息，出现状态图标
                iv_right_audio_status_id.setOnClickListener(null);
                // "Y" means the send is still in progress, so the status icon spins and has no tap
                // action.
                if (msg.getIsCommitting() != null && "Y".equals(msg.getIsCommitting())) { //Y-表示此条记录正在处理中

                    // The linear interpolator keeps the tip animation turning at a constant speed
                    // instead of easing in and out.
                    Animation tipAnimation = AnimationUtils.loadAnimation(context, R.anim.tip);
                    LinearInterpolator lirp = new LinearInterpolator();

                    tipAnimation.setInterpolator(lirp);

                    iv_right_audio_status_id.setImageResource(R.drawable.sy_minus);
                    iv_right_audio_status_id.setAnimation(tipAnimation);
                } else if (msg.getIsCommitting() != null && "N".equals(msg.getIsCommitting())) {


                    // "N" means the send failed: the icon switches to the error image and becomes
                    // a retry button.
                    iv_right_audio_new.setVisibility(View.GONE);
                    // The gno stored in the tag is what the retry tap later passes to the send
                    // service.
                    iv_right_audio_status_id.setTag(msg.getGno());
                    iv_right_audio_status_id.setAnimation(null);
                    iv_right_audio_status_id.setImageResource(R.drawable.sy_exception);
                    iv_right_audio_status_id.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Retry works only if the recorded file, named by am's audio value,
                            // still exists in the temp directory.
                            String audioPath = FileUitl.getTempFilePath();
                            File audioFile = new File(audioPath);
                            String audioName = am.getAudio();
                            if (new File(audioFile, audioName).exists()) {
                                Animation tipAnimation = AnimationUtils.loadAnimation(context, R.anim.tip);
                                LinearInterpolator lirp = new LinearInterpolator();

                                tipAnimation.setInterpolator(lirp);
                                iv_right_audio_status_id.setImageResource(R.drawable.sy_minus);
                                iv_right_audio_status_id.setAnimation(tipAnimation);

                                // Shows the spinner at once and starts the audio send service for
                                // this gno; the next bind reflects whatever committing state that
                                // leaves.
                                Intent msgSendServiceIt = new Intent(context, GroupMsgSendAudioService.class);
                                msgSendServiceIt.putExtra("gno", v.getTag().toString());
                                context.startService(msgSendServiceIt);
                            } else {

                                // With the file gone, the user is told it is broken. The temp
                                // message is deleted by tmpid, and a local broadcast is sent so a
                                // listening screen can reload its list.
                                DialogUtils.showMessage(context, context.getString(R.string.lb_file_broke));//文件损坏
                                MsgDao.delTempMsg(BaseFmt.mApp.db, msg.getTmpid());
                                Intent msgListByLocalIt = new Intent("ACTION_MSG_AUDIO_FILE_BROKEN");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(msgListByLocalIt);
                            }

                        }

                    });
                }
            }
        } else {
            // Left side: the avatar is set, and the right container is hidden so a reused row
            // shows one bubble.
            ChatFHeadUtil.setUserAvatar(context, user, groupInfo, msg, muteObj, admins, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, token_type);
            ll_left_msg.setVisibility(View.VISIBLE);
            ll_right_msg.setVisibility(View.GONE);
            // The badge and the duration are reset to hidden. The duration only reappears once the
            // audio is parsed.
            iv_left_audio_new.setVisibility(View.INVISIBLE);
            tv_left_time_id.setVisibility(View.INVISIBLE);

            if (msg != null && msg.getOid() != null && msg.getOid().equals(userId)) {
                ll_left_audio_id.setBackgroundResource(R.drawable.img_chat_msgs_bg_me);
                ll_left_audio_play.setImageResource(R.drawable.icon_chat_voice_play);
            } else {
                ll_left_audio_id.setBackgroundResource(R.drawable.img_chat_msgs_bg);
                ll_left_audio_play.setImageResource(R.drawable.icon_chat_a_p);
            }

            // Same played/new rule as the right side but without the sender check. Any unplayed
            // left message newer than the login time shows the badge.
            if (DoneAudioDao.getRecorder(ViewHolderUtils.getDb(), msg.getGmid()) > 0) {
                iv_left_audio_new.setVisibility(View.INVISIBLE);
            } else {//未读过
                long loginTime = LoginDao.getLoginInfo(ViewHolderUtils.getDb()).getLoginTimeStamp();
                if (loginTime > 0 && msg.getLts() > loginTime) {
                    iv_left_audio_new.setVisibility(View.VISIBLE);
                }

            }

            // Cleared before rebinding, so an unparseable audio leaves the bubble with no tap or
            // long-press handler.
            ll_left_audio_id.setOnClickListener(null);
            ll_left_audio_id.setOnLongClickListener(null);
            if (am != null) {

                ll_left_audio_id.setTag(am.getAudio());//将音频链接保存在tag中
                ll_left_audio_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same tap sequence as the right bubble: mark played, hide the badge,
                        // clear the activity's stop flag, then play.
                        DoneAudioDao.saveRecorder(ViewHolderUtils.getDb(), msg.getGmid());
                        iv_left_audio_new.setVisibility(View.INVISIBLE);
                        if (context instanceof GroupChatAct) {
                            ((GroupChatAct) context).stopPlayVoice = false;//不停止播放
                        }

                        if (context instanceof ChatAct) {
                            ((ChatAct) context).stopPlayVoice = false;//不停止播放
                        }
                        ViewHolderUtils.playAudio(context, am.getAudio().toString(), msg);

                    }
                });


                tv_left_time_id.setVisibility(View.VISIBLE);
                tv_left_time_id.setText(am.getSec() + "''");


                ViewGroup.LayoutParams lp = ll_left_audio_id.getLayoutParams();
                // Same duration-to-width rule as the right bubble: a third of the screen up to 10
                // s, growing with length and capped near full width.
                if (am.getSec() > 10) {
                    float sec = Float.valueOf("" + am.getSec());
                    float length = (float) ((screenWidth_px / 3.0) + (screenWidth_px / 2.5 * (sec / 60.0)));
                    if (length > screenWidth_px - (screenWidth_px / 10)) {

                        lp.width = screenWidth_px - (screenWidth_px / 8);
                        ll_left_audio_id.setLayoutParams(lp);

                    } else {
                        lp.width = ((int) length);
                        ll_left_audio_id.setLayoutParams(lp);
                    }
                } else {
                    lp.width = screenWidth_px / 3;
                    ll_left_audio_id.setLayoutParams(lp);
                }

                // The playing message gets a stop or pause icon depending on the sender, plus the
                // animated speaker; otherwise the idle icon and the static speaker image.
                if (msg.getIsPlay() == 1) {
                    if (msg != null && msg.getOid() != null && msg.getOid().equals(userId)) {
                        ll_left_audio_play.setImageResource(R.drawable.icon_chat_audio_stop);
                    } else {
                        ll_left_audio_play.setImageResource(R.drawable.icon_chat_audio_pause);
                    }
                    iv_left_audio_speeker_id.setImageResource(R.drawable.anim_audio_share_speeker);
                    AnimationDrawable animationDrawableSpeeker = (AnimationDrawable) iv_left_audio_speeker_id.getDrawable();
                    animationDrawableSpeeker.start();
                } else {
                    if (msg != null && msg.getOid() != null && msg.getOid().equals(userId)) {
                        ll_left_audio_play.setImageResource(R.drawable.icon_chat_voice_play);
                    } else {
                        ll_left_audio_play.setImageResource(R.drawable.icon_chat_a_p);
                    }

                    iv_left_audio_speeker_id.setImageResource(R.drawable.icon_voice_110);
                }
                //长按所有的文件消息都弹出，删除和转发

                ll_left_audio_id.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Guest tokens are sent to login on long press. In both cases the press is
                        // consumed by returning true.
                        if (token_type != null && "anony".equals(token_type)) {
                            //游客模式列长按
                            context.startActivity(new Intent(context, LoginAct.class));
                        } else {
                            ViewHolderUtils.showMoreDialog(context, msg, user, groupInfo, muteObj, position, admins, null, token_type);
                        }
                        return true;
                    }
                });

            }
        }
    }

}
