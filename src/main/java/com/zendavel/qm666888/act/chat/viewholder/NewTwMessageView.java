/*
 * A RecyclerView row holder that shows a chat message whose JSON body holds pictures or a video,
 * on either the left or the right side of the list. fillData decides whether the timestamp shows
 * and computes the layout width once, then showMsg parses the body into a PicModel.
 * ViewHolderUtils.msgIsRight picks the side, and that side's method fills the avatar, the media
 * block (uiGridPic or uiVideo), and the share, like, more and template controls. act must be set
 * by fillData before any click handler runs, because every launch and service start goes through
 * it. The holder shares pics, picIdexMap and the isClicking tap lock across binds.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.rec.Utils.RcmUtils;
import com.zendavel.qm666888.act.chat.mssagefunc.video.PlayVideoSurfaceAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.chat.utils.IntentUtils;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.publicfunc.adapter.NewTwImageGridAdapter;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallAct;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallUtils;
import com.zendavel.qm666888.act.share.ShareAct;
import com.zendavel.qm666888.act.view.MyGridView;
import com.zendavel.qm666888.act.view.RectImageView;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.constant.Const;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.model.picwall.PicWallResp;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.LogShareService;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.TextUrlUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewTwMessageView extends RecyclerView.ViewHolder implements CommonViewFill {

    /**
     * Context from the latest fillData call. Click handlers, dp conversions and resource lookups
     * all use it, so a handler fired before the first fillData would have no context to start
     * activities with.
     */
    public Context act;
    /**
     * Usable row width in pixels: the display width minus 77dp. fillData computes it on the first
     * bind only (while it is still 0) and keeps it for the holder's lifetime. The grid,
     * single-picture and button-bar sizes are all derived from it.
     */
    private int bWidth;

    /**
     * Each left/right pair holds the two copies of a view. The show methods make one side's
     * container visible, hide the other, and fill only the visible side's views.
     */
    LinearLayout ll_msg_left, ll_msg_right;

    RoundAngleFImageView iv_head_left_f, iv_head_right_f;
    TextView tv_name_left, tv_name_right, tv_date;
    TextView tv_d_iden_left, tv_d_iden_right;


    RectImageView iv_left_video_pic, iv_right_video_pic;
    ImageView iv_left_play, iv_right_play;

    FrameLayout rl_left_video, rl_right_video;
    ImageView iv_more_left, iv_more_right;

    RectImageView iv_left_single_pic, iv_right_single_pic;

    MyGridView gv_photo_left, gv_photo_right;
    TextView tv_fv_cnt_left, tv_fv_cnt_right;
    ImageView iv_fv_left, iv_fv_right;

    LinearLayout ll_fv_left, ll_fv_right;
    LinearLayout ll_share_left, ll_share_right;
    LinearLayout ll_btm_btn_left, ll_btm_btn_right;

    // 拆红包

    LinearLayout ll_left_template, ll_right_template;
    /**
     * The template markers: the noti icon shows for message ids containing "_wk" and the red icon
     * for ids containing "_rp", as set by uiNotiRedp.
     */
    ImageView iv_left_t_noti, iv_left_t_red;
    ImageView iv_right_t_noti, iv_right_t_red;

    /**
     * Tap lock for opening a picture or video. It is set when one opens and cleared by cancelClick
     * one second later, and any tap while it is true is ignored.
     */
    public boolean isClicking;
    /**
     * The picture-wall list and its index map. uiGridPic rebuilds them for multi-image messages
     * and clickSinglePic rebuilds them on tap. The red-marker click in uiNotiRedp passes whatever
     * the most recent rebuild left here.
     */
    public List<PicWall> pics;
    public Map<String, Integer> picIdexMap;
    LinearLayout ll_cmt_left;
    LinearLayout ll_cmt_right;


    /**
     * Binds this holder's view fields to the inflated item view through ButterKnife, so the fields
     * are ready before the first fillData.
     */
    public NewTwMessageView(View paramView) {
        super(paramView);
        ButterKnife.bind(this, paramView);
    }

    @Override
    public void fillData(Context context, String selUid, ImageLoader imageLoader,
                         DisplayImageOptions options, GMsg gMsg, LoginUser loginUser,
                         long lastGmltp, SyLR gp, List<String> adminUids, String gotp, GroupForbidden groupForbidden, Integer position) {
        // Stored first, because every listener created below reads act when it later fires.
        this.act = context;
        // 群聊和单聊都用 这个 条件判断 是否显示时间
        if (LoginUtils.showMessageTime(context, gp, loginUser)) {
            tv_date.setTag(gMsg);
            // The date shows only for a positive lts and when glts differs from the previous
            // message's value, or when lastGmltp is the -1 "no previous" value. Example: lastGmltp
            // 5000 and glts 5000 hide it; lastGmltp -1 shows it. The comparison uses glts, but the
            // text is formatted from lts.
            if (gMsg.getLts() > 0 && (lastGmltp != gMsg.getGlts() || lastGmltp == -1)) {
                tv_date.setVisibility(View.VISIBLE);

                // Messages from today get the short time-only pattern. Older ones get the full
                // date pattern via FormatUitl.
                if (DateUtil.isToday(gMsg.getLts())) {
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(gMsg.getLts())));
                } else {
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(gMsg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            } else {
                tv_date.setVisibility(View.GONE);
            }
        } else {
            tv_date.setVisibility(View.GONE);
        }
        // Computed once per holder. Example: on a 1080-pixel-wide display where dp2px(77) returns
        // 231, bWidth becomes 849 and stays so for this holder.
        if (bWidth == 0) {
            bWidth = RcmUtils.getWindowManager(context).getDefaultDisplay().getWidth() * 1 - StringUtils.dp2px(context, 77);
        }
        showMsg(context, selUid, imageLoader, options, gMsg, loginUser, gp, adminUids, gotp, groupForbidden, position);
    }

    @Override
    public void showMsg(Context context, String selUid, ImageLoader imageLoader,
                        DisplayImageOptions options, GMsg gMsg, LoginUser loginUser,
                        SyLR gp, List<String> adminUids, String gotp, GroupForbidden groupForbidden, Integer position) {

        // With an empty body both sides are hidden.
        if (!StringUtils.isEmpty(gMsg.getMsg())) {
            PicModel model = PicModel.fromJson(gMsg.getMsg());

            // The side is chosen by ViewHolderUtils.msgIsRight from the group, admin list,
            // message, selected uid and forbidden state. Each side method parses the body again
            // for itself.
            if (ViewHolderUtils.msgIsRight(gp, adminUids, gMsg, selUid, groupForbidden)) {
                showRightMsg(context, selUid, imageLoader, options, gMsg, loginUser, gp, adminUids, gotp, groupForbidden, position);
            } else {
                showLeftMsg(context, selUid, imageLoader, options, gMsg, loginUser, gp, adminUids, gotp, groupForbidden, position);
            }
        } else {
            ll_msg_left.setVisibility(View.GONE);
            ll_msg_right.setVisibility(View.GONE);
        }
    }

    private void showLeftMsg(final Context context, String groupSelf, final ImageLoader mImageLoader,
                             final DisplayImageOptions options, final GMsg gMsg, final LoginUser loginUser,
                             final SyLR gp, final List<String> adminUids, final String gotp, final GroupForbidden groupForbidden, final Integer position) {
        // Guards direct calls: without a body there is nothing to parse into a PicModel.
        if (StringUtils.isEmpty(gMsg.getMsg())) {
            return;
        }
        final PicModel model = PicModel.fromJson(gMsg.getMsg());
        // Both visibilities are set on every bind, because a recycled holder may last have shown
        // the right side.
        ll_msg_left.setVisibility(View.VISIBLE);
        ll_msg_right.setVisibility(View.GONE);

        // The shared avatar helper fills the head image, identity badge and name for the "left"
        // slot from the user, group and admin data.
        ChatFHeadUtil.setUserAvatar(context, loginUser, gp, gMsg, groupForbidden, adminUids, "left",
                iv_head_left_f, tv_d_iden_left, tv_name_left, gotp);

        // No video means a picture message: uiGridPic decides between the single picture and the
        // grid, and the video frame is hidden.
        if (StringUtils.isEmpty(model.getVideo())) {
            uiGridPic(gMsg, groupForbidden, model, mImageLoader, gv_photo_left, iv_left_single_pic, ll_btm_btn_left);
            rl_left_video.setVisibility(View.GONE);
            // Returning true consumes the long press, so Android delivers no normal click to the
            // same view when the finger lifts.
            iv_left_single_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(context, gMsg, loginUser, gp, groupForbidden, position, adminUids, null, gotp);
                    return true;
                }

            });
        } else {
            // Video message. The picture views are hidden so a recycled holder's earlier images do
            // not remain under the video cover.
            uiVideo(gMsg, gp, model, model.getImgs(), mImageLoader, rl_left_video, iv_left_video_pic, iv_left_play, ll_btm_btn_left);
            iv_left_single_pic.setVisibility(View.GONE);
            gv_photo_left.setVisibility(View.GONE);
            rl_left_video.setVisibility(View.VISIBLE);
            // Both the cover and the play button open the more dialog on long press. Each returns
            // true, so the play button's click listener is not fired after the press.
            iv_left_video_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(context, gMsg, loginUser, gp, groupForbidden, position, adminUids, null, gotp);
                    return true;
                }

            });
            iv_left_play.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(context, gMsg, loginUser, gp, groupForbidden, position, adminUids, null, gotp);
                    return true;
                }

            });
        }

        // The tag carries the message, and the click reads it back from the view. Sharing only
        // starts when the message has a non-empty mid.
        ll_share_left.setTag(gMsg);
        ll_share_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GMsg gMsg = (GMsg) v.getTag();
                if (!StringUtils.isEmpty(gMsg.getMid())) {
                    clickShare(gMsg, groupForbidden, gp);
                }
            }
        });

        // An id containing "_rp" hides the share button with INVISIBLE, not GONE, so the row
        // layout keeps its space. Example: "12_rp" is hidden; "12" or a null mid is shown.
        if (gMsg.getMid() != null && gMsg.getMid().indexOf("_rp") > -1) {
            ll_share_left.setVisibility(View.INVISIBLE);
        } else {
            ll_share_left.setVisibility(View.VISIBLE);
        }

        // Fills the like count and icon. The click below sends a like only when bf is not "Y", so
        // an already liked message ignores taps.
        uiFv(gMsg, tv_fv_cnt_left, iv_fv_left);
        ll_fv_left.setTag(gMsg);
        ll_fv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GMsg gMsg = (GMsg) v.getTag();
                String bf = gMsg.getBf();
                if (!"Y".equals(bf)) {
                    ViewHolderUtils.clickFv(context, gp, gMsg, adminUids, position);
                }
            }
        });

        iv_more_left.setTag(gMsg);
        iv_more_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For an anonymous viewer (gotp "anony") the more button opens the login screen
                // instead of the message menu.
                if (gotp != null && "anony".equals(gotp)) {
                    Intent intent = new Intent(context, LoginAct.class);
                    context.startActivity(intent);
                } else {
                    GMsg gMsg = (GMsg) v.getTag();
                    ViewHolderUtils.showMoreDialog(context, gMsg, loginUser, gp, groupForbidden, position, adminUids, null, gotp);
                }
            }
        });
        // Runs after uiGridPic or uiVideo, so its visibility decision for the bottom bar overrides
        // the GONE those methods set.
        showLeftBtnView(context, model, gMsg, gp);

        // Shows or hides the template markers from the message id. Its red-icon click reads the
        // pics fields rebuilt above.
        uiNotiRedp(gMsg, groupForbidden, model, gp, iv_left_t_red, iv_left_t_noti, ll_left_template);
    }

    /**
     * Unlike the left side, this method shows the right container and avatar before checking the
     * body. An empty body therefore leaves the avatar shown and returns before any media or button
     * is touched.
     */
    private void showRightMsg(final Context context, String groupSelf, final ImageLoader mImageLoader,
                              final DisplayImageOptions options, final GMsg gMsg, final LoginUser loginUser,
                              final SyLR gp, final List<String> adminUids, final String gotp, final GroupForbidden groupForbidden, final Integer position) {
        ll_msg_left.setVisibility(View.GONE);
        ll_msg_right.setVisibility(View.VISIBLE);
        ChatFHeadUtil.setUserAvatar(context, loginUser, gp, gMsg, groupForbidden, adminUids, "right",
                iv_head_right_f, tv_d_iden_right, tv_name_right, gotp);

        if (StringUtils.isEmpty(gMsg.getMsg())) {
            return;
        }
        final PicModel model = PicModel.fromJson(gMsg.getMsg());

        ArrayList<String> uis = new ArrayList<String>();
        if (model.getImgs() != null && model.getImgs().size() > 0) {
            uis.addAll(model.getImgs());
        } else if (model.getPaths() != null && model.getPaths().size() > 0) {
            uis.addAll(model.getPaths());
        }

        // Same media choice as the left side. No video means pictures via uiGridPic; otherwise
        // uiVideo shows the cover and play button, and the picture views are hidden.
        if (StringUtils.isEmpty(model.getVideo())) {
            uiGridPic(gMsg, groupForbidden, model, mImageLoader, gv_photo_right, iv_right_single_pic, ll_btm_btn_right);
            rl_right_video.setVisibility(View.GONE);
            iv_right_single_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(context, gMsg, loginUser, gp, groupForbidden, position, adminUids, null, gotp);
                    return true;
                }

            });
        } else {
            uiVideo(gMsg, gp, model, model.getImgs(), mImageLoader, rl_right_video, iv_right_video_pic, iv_right_play, ll_btm_btn_right);
            iv_right_single_pic.setVisibility(View.GONE);
            gv_photo_right.setVisibility(View.GONE);
            rl_right_video.setVisibility(View.VISIBLE);
            iv_right_video_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(context, gMsg, loginUser, gp, groupForbidden, position, adminUids, null, gotp);
                    return true;
                }

            });
            iv_right_play.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(context, gMsg, loginUser, gp, groupForbidden, position, adminUids, null, gotp);
                    return true;
                }

            });
        }

        // Share click reads the message from the tag. As on the left, it only acts when mid is
        // non-empty.
        ll_share_right.setTag(gMsg);
        ll_share_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GMsg gMsg = (GMsg) v.getTag();
                if (!StringUtils.isEmpty(gMsg.getMid())) {
                    clickShare(gMsg, groupForbidden, gp);
                }
            }
        });

        // "_rp" ids keep the share button's space but hide it.
        if (gMsg.getMid() != null && gMsg.getMid().indexOf("_rp") > -1) {
            ll_share_right.setVisibility(View.INVISIBLE);
        } else {
            ll_share_right.setVisibility(View.VISIBLE);
        }

        // Like count and icon. The click is ignored when bf is "Y".
        uiFv(gMsg, tv_fv_cnt_right, iv_fv_right);
        ll_fv_right.setTag(gMsg);
        ll_fv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GMsg gMsg = (GMsg) v.getTag();
                String bf = gMsg.getBf();
                if (!"Y".equals(bf)) {
                    ViewHolderUtils.clickFv(context, gp, gMsg, adminUids, position);
                }
            }
        });
        showRightBtnView(context, model, gMsg, gp);
        iv_more_right.setTag(gMsg);
        iv_more_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anonymous viewers are sent to login instead of the more menu.
                if (gotp != null && "anony".equals(gotp)) {
                    Intent intent = new Intent(context, LoginAct.class);
                    context.startActivity(intent);
                } else {
                    GMsg gMsg = (GMsg) v.getTag();
                    ViewHolderUtils.showMoreDialog(context, gMsg, loginUser, gp, groupForbidden, position, adminUids, null, gotp);
                }
            }
        });
        uiNotiRedp(gMsg, groupForbidden, model, gp, iv_right_t_red, iv_right_t_noti, ll_right_template);
    }

    // 显示右下按钮
    private void showRightBtnView(Context context, PicModel model, GMsg gMsg, SyLR gp) {
        // gp is dereferenced without a null check, so callers must pass a group. The bar hides for
        // otp "BS" or exactly one image, and shows otherwise. Example: a video with one cover
        // image hides it; a video with null imgs shows it; three images show it.
        if (gp.getOtp() != null && "BS".equals(gp.getOtp())) {
            ll_btm_btn_right.setVisibility(View.GONE);
        } else {
            if (model.getImgs() != null && model.getImgs().size() == 1) {
                ll_btm_btn_right.setVisibility(View.GONE);
            } else {
                ll_btm_btn_right.setVisibility(View.VISIBLE);
            }
        }
    }

    // 显示左下按钮
    private void showLeftBtnView(Context context, PicModel model, GMsg gMsg, SyLR gp) {
        // Mirror of the right-side rule. The bar is GONE for otp "BS" or a single image, and
        // VISIBLE in every other case, including null imgs.
        if (gp.getOtp() != null && "BS".equals(gp.getOtp())) {
            ll_btm_btn_left.setVisibility(View.GONE);
        } else {
            if (model.getImgs() != null && model.getImgs().size() == 1) {
                ll_btm_btn_left.setVisibility(View.GONE);
            } else {
                ll_btm_btn_left.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts LogShareService with the message id and action type. tid is added only when non-null,
     * and nothing is sent for an empty mid.
     */
    private void logShareAction(Context context, String mid, String tp, String tid) {
        if (StringUtils.isEmpty(mid)) {
            return;
        }
        Intent intent = new Intent(context, LogShareService.class);
        intent.putExtra("mid", mid);
        intent.putExtra("tp", tp);
        if (tid != null) {
            intent.putExtra("tid", tid);
        }
        context.startService(intent);
    }

    private void clickTextLink(String str, GMsg gMsg) {
        // The clicked span string carries a marker substring that picks the action, and the marker
        // is stripped to get the payload. Both link markers open WebAct with sharing hidden. Both
        // phone markers open the dialer with a "tel:" URI, so nothing is called without the user.
        if (str.contains("subject111")) {
            String enterSubjectId = str.replace("subject111", "");

        } else if (str.contains("link111")) {
            String linkUrl = str.replace("link111", "");
            Intent intent = new Intent(act, WebAct.class);
            intent.putExtra("url", linkUrl);
            intent.putExtra("hideShare", "Y");
            act.startActivity(intent);
        } else if (str.contains("link112")) {
            String linkUrl = str.replace("link112", "");
            Intent intent = new Intent(act, WebAct.class);
            intent.putExtra("url", linkUrl);
            intent.putExtra("hideShare", "Y");
            act.startActivity(intent);
        } else if (str.contains("fixphone111")) {
            String url = str.replace("fixphone111", "");
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + url);
            intent.setData(data);
            act.startActivity(intent);
        } else if (str.contains("fixphone112")) {
            String url = str.replace("fixphone112", "");
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + url);
            intent.setData(data);
            act.startActivity(intent);
        }

        // Runs after any branch, even when no marker matched. Every click on a message with a gmid
        // is traced as MSG_IN.
        if (gMsg.getGmid() != null) {
            Intent intent = new Intent(act, ClickActionTraceService.class);
            intent.putExtra("act", "MSG_IN");
            intent.putExtra("ext", gMsg.getGmid());
            act.startService(intent);
        }
    }

    private void clickText(String con, GMsg gMsg) {
        // Opens the full-text screen with the given text, only when it is non-empty. The MSG_IN
        // trace below is sent either way.
        if (!StringUtils.isEmpty(con)) {
            Intent intent = new Intent(act, MsgConViewAct.class);
            intent.putExtra("txt", con);
            act.startActivity(intent);
        }

        if (gMsg.getGmid() != null) {
            Intent intent = new Intent(act, ClickActionTraceService.class);
            intent.putExtra("act", "MSG_IN");
            intent.putExtra("ext", gMsg.getGmid());
            act.startService(intent);
        }
    }

    /**
     * Description：打开列表中的一张图片
     */
    private void clickSinglePic(GMsg gMsg, GroupForbidden groupForbidden) {
        // Debounce: a second tap within a second of the first returns here without opening another
        // picture wall.
        if (isClicking) {
            return;
        }
        isClicking = true;
        // Schedules the unlock right away, so the lock lasts one second from the tap regardless of
        // how long the launch takes.
        cancelClick();
        // Fresh lists are built from this message on every tap, so the wall opens with this
        // message's pictures even if the fields were filled by another bind.
        pics = new ArrayList<>();
        picIdexMap = new HashMap<>();
        PicWallUtils.setPicWallFromMsgTripShare(gMsg, pics, picIdexMap);
        PicWallResp picWallResp = new PicWallResp();
        picWallResp.setPics(pics);
        Intent allPicIntent = new Intent(act, PicWallAct.class);
        allPicIntent.putExtra("pics", picWallResp);
        allPicIntent.putExtra("msg", gMsg);
        // Falls back to "N" when there is no forbidden state or its flag is null.
        String isValid = groupForbidden != null && groupForbidden.getIsValid() != null ? groupForbidden.getIsValid() : "N";
        allPicIntent.putExtra("isValid", isValid);
        if (gMsg != null) {
            allPicIntent.putExtra("fromGno", gMsg.getGno());
        }

        // Unless the id contains "_rp", the wall is asked not to open full screen; a null mid adds
        // no flag. The local broadcast goes out before the launch, and both chat hosts have
        // stopPlayVoice set to false.
        Intent stopPlayIntent = new Intent("ACTION_MSG_SINGLE_PIC");
        if (gMsg.getMid() != null && gMsg.getMid().indexOf("_rp") <= -1) {
            allPicIntent.putExtra("noFullScreen", "Y");
        }
        LocalBroadcastManager.getInstance(act).sendBroadcast(stopPlayIntent);
        if (act instanceof GroupChatAct) {
            ((GroupChatAct) act).stopPlayVoice = false;
        }
        if (act instanceof ChatAct) {
            ((ChatAct) act).stopPlayVoice = false;
        }
        act.startActivity(allPicIntent);
        // The open_img share log is skipped for messages marked isBs "Y" and for messages without
        // a mid.
        if (gMsg != null && gMsg.getMid() != null) {
            if (!"Y".equals(gMsg.getIsBs())) {
                logShareAction(act, gMsg.getMid(), "open_img", gMsg.getOid());
            }
        }


        // 上传数据  点击行为
        if (gMsg.getGmid() != null) {
            Intent intent = new Intent(act, ClickActionTraceService.class);
            intent.putExtra("act", "MSG_IN");
            intent.putExtra("ext", gMsg.getGmid());
            act.startService(intent);
        }

        // Umeng analytics event counting picture opens.
        MobclickAgent.onEvent(act, "event_tw_open");
    }


    private void clickVideo(GMsg gMsg, SyLR gp, PicModel picModel, String video) {
        // Shares the tap lock with clickSinglePic, so a picture and a video cannot both open
        // within the same second.
        if (isClicking) {
            return;
        }
        isClicking = true;
        cancelClick();
        // 停止播放当前页面正播放的语音
        Intent stopAudioIntent = new Intent("ACTION_GP_AUDIO_PAUSE");
        LocalBroadcastManager.getInstance(act).sendBroadcast(stopAudioIntent);
        // The playable name comes from the model, not from the video argument. The argument is
        // only forwarded as the local player's url.
        String videoName = picModel.getVideo();
        File file;
        // A name starting with "http" plays in IjkplayerAct with the group, message and group
        // number attached.
        if (videoName.startsWith("http")) { // 播放网络视频
            Intent intent = new Intent(act, IjkplayerAct.class);
            if (gp != null) {
                intent.putExtra("gp", gp);
            }
            intent.putExtra("url", videoName);
            intent.putExtra("twId", gMsg.getMid());
            intent.putExtra("msg", gMsg);
            if (gMsg != null) {
                intent.putExtra("fromGno", gMsg.getGno());
            }
            act.startActivity(intent);
        } else if (videoName.lastIndexOf("/") < 0) {
            if (StringUtils.isEmpty(videoName)) {
                DialogUtils.showMessage(act, act.getString(R.string.lb_file_broke));
                return;
            }
            file = new File(FileUitl.getTempFilePath(), videoName);
            String filePath = file.getAbsolutePath();
            Intent intent = new Intent(act, PlayVideoSurfaceAct.class);
            if (video != null) {
                intent.putExtra("url", video);
            }
            intent.putExtra("type", "TYPE_SHARE_VIDEO");
            intent.putExtra("msg", gMsg);
            act.startActivity(intent);
        }
        // The open_video log is skipped for isBs "Y" messages. The trace and Umeng event follow
        // for any name that reached this point.
        if (gMsg != null && gMsg.getMid() != null) {
            if (!"Y".equals(gMsg.getIsBs())) {
                logShareAction(act, gMsg.getMid(), "open_video", gMsg.getOid());
            }
        }

        // 上传数据  点击行为
        if (gMsg.getGmid() != null) {
            Intent intent = new Intent(act, ClickActionTraceService.class);
            intent.putExtra("act", "MSG_IN");
            intent.putExtra("ext", gMsg.getGmid());
            act.startService(intent);
        }
        MobclickAgent.onEvent(act, "event_video_open");
    }

    /**
     * Description：分享
     */
    private void clickShare(GMsg gMsg, GroupForbidden groupForbidden, SyLR gp) {
        // Opens the share screen for the message. Messages of type "sq" add the fromSq flag and
        // the group.
        Intent intent = new Intent(act, ShareAct.class);
        intent.putExtra("msg", gMsg);
        intent.putExtra("type", "SHARE_TYPE_MSG");
        if ("sq".equals(gMsg.getMsgType())) {
            intent.putExtra("fromSq", "Y");
            intent.putExtra("gp", gp);
        }
        // The default share image is passed only when the forbidden state's isValid is exactly
        // "N". isValid itself falls back to "N" when missing.
        if (groupForbidden != null && "N".equals(groupForbidden.getIsValid()) && groupForbidden.getDefaultShareImg() != null) {
            intent.putExtra("defaultShareImg", groupForbidden.getDefaultShareImg());
        }
        if (groupForbidden != null && groupForbidden.getIsValid() != null) {
            intent.putExtra("isValid", groupForbidden.getIsValid());
        } else {
            intent.putExtra("isValid", "N");
        }
        act.startActivity(intent);
    }

    private void uiFv(GMsg gMsg, TextView tvFvRedp, ImageView ivFvRedp) {
        // Counts above 999 go through StringUtils.getCntStr. Smaller ones print as plain digits,
        // e.g. 42 becomes "42".
        if (gMsg.getFvr() > 999) {
            tvFvRedp.setText(StringUtils.getCntStr((int) gMsg.getFvr()));
        } else {
            tvFvRedp.setText(String.valueOf(gMsg.getFvr()));
        }

        String bf = gMsg.getBf();
        // bf "Y" means liked and picks the active icon. Both branches set the same text color, so
        // only the icon differs.
        if ("Y".equals(bf)) {
            ivFvRedp.setImageResource(R.drawable.icon_d_r_like_a);
            tvFvRedp.setTextColor(act.getResources().getColor(R.color.color_ffffff));
        } else {
            ivFvRedp.setImageResource(R.drawable.icon_d_r_like);
            tvFvRedp.setTextColor(act.getResources().getColor(R.color.color_ffffff));
        }
    }

    private void uiNotiRedp(final GMsg gMsg, final GroupForbidden groupForbidden,
                            final PicModel model, final SyLR gp, ImageView iv_t_red,
                            ImageView iv_t_noti, LinearLayout ll_template) {

        // 拆红包
        if (gMsg.getMid() != null && (gMsg.getMid().indexOf("_wk") > -1 || gMsg.getMid().indexOf("_rp") > -1)) {
            ll_template.setVisibility(View.VISIBLE);
            // 红点
            if (gMsg.getMid() != null && gMsg.getMid().indexOf("_rp") > -1) {
                iv_t_red.setVisibility(View.VISIBLE);
                iv_t_red.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Red-icon click: a picture message opens the wall with the shared pics
                        // fields, and a video message goes through clickVideo with a null video.
                        // The player then gets no url extra.
                        if (StringUtils.isEmpty(model.getVideo())) {
                            IntentUtils.enterPicWall(act, pics, "TYPE_SHARE", gMsg, groupForbidden, null, picIdexMap);
                        } else {
                            clickVideo(gMsg, gp, model, null);
                        }
                    }
                });
            } else {
                iv_t_red.setVisibility(View.GONE);
            }

            if (gMsg.getMid().indexOf("_wk") > -1) {
                iv_t_noti.setVisibility(View.VISIBLE);
            } else {
                iv_t_noti.setVisibility(View.GONE);
            }
        } else {
            ll_template.setVisibility(View.GONE);
        }
    }

    private void uiDesc(final GMsg gMsg, PicModel model, final TextView tvDesc, final TextView tvAll) {
        // Link spans in the content are colored, and their clicks go to clickTextLink. A plain tap
        // on the text opens the full text through clickText.
        final SpannableString ss = new SpannableString(model.getCon());
        TextUrlUtil.dealContent(ss, tvDesc, R.color.color_3f7ecc, null, new TextUrlUtil.OnClickString() {
            @Override
            public void OnClick(String str) {
                clickTextLink(str, gMsg);
            }
        });
        tvDesc.setVisibility(View.VISIBLE);

        // 单击正文查看全文
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String con = ((TextView) v).getText().toString();
                clickText(con, gMsg);
            }
        });

        // State 0 means the message has never been measured. The pre-draw listener reads the
        // laid-out line count, clamps to six lines with the "全文" button when longer, and stores
        // the result in the message, so later binds take the switch branch without measuring.
        if (gMsg != null && gMsg.getShowAllState() == 0) {
            //先结束绘制
            tvDesc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    //移除绘制监听
                    tvDesc.getViewTreeObserver().removeOnPreDrawListener(this);
                    //判断行数是否大于6
                    if (tvDesc.getLineCount() > 6) {
                        tvDesc.setMaxLines(6);
                        tvAll.setVisibility(View.VISIBLE);
                        tvAll.setText("全文");
                        gMsg.setShowAllState(Const.TS_TEXT_SHOWALL);
                    } else {
                        tvAll.setVisibility(View.GONE);
                        gMsg.setShowAllState(Const.TS_TEXT_NO_SHOWALL);
                    }
                    return true;
                }
            });
        } else {
            // Reuses the decision stored in the message. Cases 1 and 2 are literals compared with
            // a state written from Const values, so any other stored value falls to default and is
            // measured again.
            switch (gMsg.getShowAllState()) {
                case 1:  // 6行 带全文按钮
                    tvDesc.setMaxLines(6);
                    tvAll.setVisibility(View.VISIBLE);
                    tvAll.setText("全文");
                    break;
                case 2:
                    tvAll.setVisibility(View.GONE);
                    break;
                default:
                    //先结束绘制
                    tvDesc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            //移除绘制监听
                            tvDesc.getViewTreeObserver().removeOnPreDrawListener(this);
                            //判断行数是否大于6
                            if (tvDesc.getLineCount() > 6) {
                                tvDesc.setMaxLines(6);
                                tvAll.setVisibility(View.VISIBLE);
                                tvAll.setText("全文");
                                gMsg.setShowAllState(Const.TS_TEXT_SHOWALL);
                            } else {
                                tvAll.setVisibility(View.GONE);
                                gMsg.setShowAllState(Const.TS_TEXT_NO_SHOWALL);
                            }
                            return true;
                        }
                    });
                    break;
            }

        }

        // 单击全文（显示全文）
        tvAll.setTag(model.getCon());
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String con = v.getTag().toString();
                clickText(con, gMsg);
            }
        });
    }

    /**
     * Callers must pass a non-empty list, since the first entry is read unconditionally. uiGridPic
     * calls this only when exactly one image exists.
     */
    private void uiSinglePic(final GMsg gMsg, final GroupForbidden groupForbidden, List<String> uis, ImageLoader mImageLoader, final ImageView iv_left_single_pic, LinearLayout ll_btn_view) {
        iv_left_single_pic.setVisibility(View.VISIBLE);
        String uiStr = uis.get(0);
        // Only http URLs are loaded; any other entry shows the empty placeholder.
        if (StringUtils.isHttp(uiStr)) {
            String smallPic = StringUtils.getThumbBmpUrl(uiStr);
            ImageLoader.getInstance().displayImage(uiStr, iv_left_single_pic, ImageUtil.getHighImageOptionsInstance(), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    iv_left_single_pic.setImageBitmap(loadedImage);
                    double width = 0, height = 0;
                    // The view is resized to fixed pixel sizes once the bitmap arrives. Landscape
                    // gets 550x385. Portrait gets width 400 and a proportional height; e.g. a
                    // 600x900 bitmap gives 400*900/600 = 600.
                    if (loadedImage.getWidth() > loadedImage.getHeight()) {
                        width = 550;
                        height = 385;
                    } else {
                        width = 400;
                        height = width * loadedImage.getHeight() / loadedImage.getWidth();
                    }
                    Log.d("===video==", width + "==w");
                    Log.d("===video==", height + "==h");
                    FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams((int) width, (int) height);
                    iv_left_single_pic.setLayoutParams(btnParams);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            iv_left_single_pic.setImageResource(R.drawable.icon_empty);
        }


        iv_left_single_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSinglePic(gMsg, groupForbidden);
            }
        });

        // Places the bottom button bar relative to a 2/3-width cell with aspect 0.47. Example with
        // bWidth 849: width_v 566, height_v about 1204.3, bar width 283, top margin 602 minus
        // 40dp. The bar then starts hidden, and showLeftBtnView or showRightBtnView decides its
        // final visibility.
        double width = bWidth;
        double width_v = width * 2 / 3;
        double height_v = width_v / 0.47;

        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams((int) (width_v * 0.5), StringUtils.dp2px(act, 40));
        btnParams.setMargins(0, (int) (height_v * 0.5) - StringUtils.dp2px(act, 40), 0, 0);
        ll_btn_view.setLayoutParams(btnParams);
        ll_btn_view.setVisibility(View.GONE);
    }

    private void uiGridPic(final GMsg gMsg, final GroupForbidden groupForbidden, final PicModel model, ImageLoader mImageLoader, MyGridView gv_photo, final ImageView iv_single_pic, LinearLayout ll_btn_view) {

        // One image uses the single view. More than one fills the grid. None hides both.
        if (model.getImgs() != null && model.getImgs().size() > 0) {
            if (model.getImgs().size() == 1) {
                gv_photo.setVisibility(View.GONE);
                iv_single_pic.setVisibility(View.VISIBLE);
                uiSinglePic(gMsg, groupForbidden, model.getImgs(), mImageLoader, iv_single_pic, ll_btn_view);
            } else {
                // Rebuilt from the whole message, so the adapter's tap can open the wall at the
                // right index even though only three images are shown.
                pics = new ArrayList<>();
                picIdexMap = new HashMap<>();
                PicWallUtils.setPicWallFromMsgTripShare(gMsg, pics, picIdexMap);
                List<String> uis = model.getImgs();
                // Copied before subList, so the trimmed list is a view of the copy and the model's
                // own list is never wrapped or altered.
                List<String> img = new ArrayList<String>(uis);
                if (img.size() > 3) {
                    img = img.subList(0, 3);
                }
                int width = bWidth;
                // Two images use two columns over 2/3 of the width; three or more use three
                // columns over the full width. Example bWidth 849: two images give a 566-pixel
                // grid, three give 849.
                if (img.size() == 2) {
                    width = width * 2 / 3;
                    gv_photo.setNumColumns(2);
                } else {
                    gv_photo.setNumColumns(3);
                }
                // Height is computed with integer division first, then the double division.
                // Example: 849/3 = 283, and 283/0.47 is about 602.1, truncated to 602. The button
                // bar shares the grid width and sits with its 40dp height flush against the grid's
                // bottom edge.
                FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(width, (int) (bWidth / 3 / 0.47));
                gridParams.setMargins(0, 0, 0, 0);
                gv_photo.setLayoutParams(gridParams);

                FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(width, StringUtils.dp2px(act, 40));
                btnParams.setMargins(0, (int) (bWidth / 3 / 0.47) - StringUtils.dp2px(act, 40), 0, 0);
                ll_btn_view.setLayoutParams(btnParams);

                gv_photo.setAdapter(new NewTwImageGridAdapter(act, gMsg, img, ImageUtil.getDiscoverImageOptionsInstance(), pics, picIdexMap, "TYPE_SHARE", groupForbidden, bWidth));
                gv_photo.setVisibility(View.VISIBLE);
                iv_single_pic.setVisibility(View.GONE);
            }
        } else {
            gv_photo.setVisibility(View.GONE);
            iv_single_pic.setVisibility(View.GONE);
        }

    }

    private void uiVideo(final GMsg gMsg, final SyLR gp, final PicModel model, List<String> imgs, ImageLoader mImageLoader, FrameLayout rl_video, final ImageView iv_pic_video, ImageView iv_play, LinearLayout ll_btn_view) {
        if (imgs != null && imgs.size() > 0) {
            String uiStr = imgs.get(0);
            if (StringUtils.isHttp(uiStr)) {
                String smallPic = StringUtils.getThumbBmpUrl(uiStr);
                ImageLoader.getInstance().displayImage(uiStr, iv_pic_video, ImageUtil.getHighImageOptionsInstance(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        iv_pic_video.setImageBitmap(loadedImage);
                        double width = 0, height = 0;
                        if (loadedImage.getWidth() > loadedImage.getHeight()) {
                            width = 550;
                            height = 385;
                        } else {
                            width = 400;
                            height = width * loadedImage.getHeight() / loadedImage.getWidth();
                        }
                        Log.d("===video==", width + "==w");
                        Log.d("===video==", height + "==h");
                        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams((int) width, (int) height);
                        iv_pic_video.setLayoutParams(btnParams);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                File file = new File(uiStr);
                if (file.exists()) {
                    uiStr = "file://" + uiStr;
                    mImageLoader.displayImage(uiStr, iv_pic_video, ImageUtil.getHighImageOptionsInstance());
                } else {
                    iv_pic_video.setImageResource(R.drawable.icon_empty);
                }
            }
        } else {
            iv_pic_video.setImageResource(R.drawable.icon_empty);
        }

        // The play button's tag holds the video path. Its click turns the tag into a string and
        // hands it to clickVideo as the local player url. Callers reach this only with a non-empty
        // video, so the tag is set.
        iv_play.setTag(model.getVideo());
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = v.getTag().toString();
                clickVideo(gMsg, gp, model, path);
            }
        });
        rl_video.setVisibility(View.VISIBLE);
        iv_play.setImageResource(R.drawable.icon_video_v_play);

        // Same bar geometry as uiSinglePic: half of a 2/3-width cell wide, with its top at half
        // the cell height minus 40dp. It starts hidden until the side's button method runs.
        double width = bWidth;
        double width_v = width * 2 / 3;
        double height_v = width_v / 0.47;

        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams((int) (width_v * 0.5), StringUtils.dp2px(act, 40));
        btnParams.setMargins(0, (int) (height_v * 0.5) - StringUtils.dp2px(act, 40), 0, 0);
        ll_btn_view.setLayoutParams(btnParams);
        ll_btn_view.setVisibility(View.GONE);
    }

    /**
     * new Handler() binds to the calling thread's Looper. Called from click handlers, that is the
     * main thread, so the flag is reset there 1000 ms after the tap that set it.
     */
    public void cancelClick() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }

}
