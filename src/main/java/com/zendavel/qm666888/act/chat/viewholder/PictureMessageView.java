/*
 * Renders one chat picture message in a RecyclerView row, on the right or the left side. fillData
 * decides whether the timestamp header shows and then always calls showMsg. showMsg parses the
 * message body with SinglePic.fromJson, picks a side with ViewHolderUtils.msgIsRight and sets the
 * avatar through ChatFHeadUtil. It then loads the image through Universal Image Loader, resizes
 * the view once the bitmap arrives, and wires a tap that opens PicWallAct and a long-press that
 * opens LoginAct or a more-options dialog. The isClicking flag is shared by both sides' tap
 * handlers and cleared by cancelClick, so it blocks repeat taps for one second.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallAct;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallUtils;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.SinglePic;
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.model.picwall.PicWallResp;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DisplayUtil;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * View holder for a picture message. It keeps one left layout and one right layout, and every bind
 * shows exactly one of them.
 */
public class PictureMessageView extends RecyclerView.ViewHolder implements CommonViewFill {

    public ImageView iv_head_left, iv_head_right;
    public TextView tv_date;
    public LinearLayout ll_left_msg, ll_right_msg;
    public ImageView iv_left_pic, iv_right_pic;
    /**
     * These rounded views, not iv_head_left or iv_head_right, are the ones showMsg passes to
     * ChatFHeadUtil.setUserAvatar as the avatar target for each side.
     */
    public RoundAngleFImageView iv_head_left_f, iv_head_right_f;
    /**
     * Passed to setUserAvatar together with the avatar and name views of the same side. The field
     * is package-private, unlike its neighbours.
     */
    TextView tv_d_iden_left, tv_d_iden_right;
    public TextView tv_name_left, tv_name_right;
    private LinearLayout ll_tags;
    /**
     * Tap debounce shared by the left and right picture listeners. A tap sets it to true, and the
     * delayed runnable in cancelClick sets it back to false.
     */
    public boolean isClicking;


    /**
     * Binds each child view once so that later binds do not repeat findViewById. If the layout
     * lacks one of these ids, the field stays null and the first use of it in showMsg throws
     * NullPointerException.
     */
    public PictureMessageView(View itemView) {
        super(itemView);
        iv_head_left = (ImageView) itemView.findViewById(R.id.iv_head_left);
        iv_head_right = (ImageView) itemView.findViewById(R.id.iv_head_right);
        tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        ll_left_msg = (LinearLayout) itemView.findViewById(R.id.ll_left_msg);
        ll_right_msg = (LinearLayout) itemView.findViewById(R.id.ll_right_msg);
        iv_left_pic = (ImageView) itemView.findViewById(R.id.iv_left_pic);
        iv_right_pic = (ImageView) itemView.findViewById(R.id.iv_right_pic);
        tv_name_left = (TextView) itemView.findViewById(R.id.tv_name_left);
        tv_name_right = (TextView) itemView.findViewById(R.id.tv_name_right);
        ll_tags = (LinearLayout) itemView.findViewById(R.id.ll_tags);

        // These ids end in _offical in the layout but are stored in the F-suffixed fields.
        iv_head_left_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_left_offical);
        iv_head_right_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_right_offical);
        tv_d_iden_left = (TextView) itemView.findViewById(R.id.tv_d_iden_left);
        tv_d_iden_right = (TextView) itemView.findViewById(R.id.tv_d_iden_right);
    }

    /**
     * Sets the timestamp header above the row, then always hands off to showMsg. It returns no
     * value and only sets view state.
     */
    @Override
    public void fillData(final Context context, final String userAccount, final ImageLoader imageLoader, DisplayImageOptions imageOptions, GMsg msg, final LoginUser user, long glts, final SyLR lr, List<String> groupAdminList, final String token_type, GroupForbidden forbidden, Integer position) {
        // LoginUtils.showMessageTime gates the header as a whole. When it returns false the header
        // hides, whatever the message times are.
        if (LoginUtils.showMessageTime(context, lr, user)) {
            // The message is attached to the date view as its tag, even when the header ends up
            // hidden.
            tv_date.setTag(msg);
            // The header shows only if lts is positive and the caller's glts differs from the
            // message's glts or equals -1. For example, glts -1 with lts 5000 shows it, while
            // equal glts values hide it.
            if (msg.getLts() > 0 && (glts != msg.getGlts() || glts == -1)) {
                tv_date.setVisibility(View.VISIBLE);
                // Today's messages show only the hour and minute through sdf_HHMM. Older ones use
                // getTimeToS_DateByLong with the sdf_YYYYMMDD_HHSS pattern.
                if (DateUtil.isToday(msg.getLts())) {
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                } else {
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }

            } else {
                // GONE rather than INVISIBLE, so a reused row collapses the header space left over
                // from an earlier bind.
                tv_date.setVisibility(View.GONE);
            }
        } else {
            tv_date.setVisibility(View.GONE);
        }
        showMsg(context, userAccount, imageLoader, imageOptions, msg, user, lr, groupAdminList, token_type, forbidden, position);
    }

    /**
     * Fills the picture row for msg. Each parameter the anonymous listeners use is final, because
     * those callbacks run after this method has returned.
     */
    @Override
    public void showMsg(final Context act, String userAccount, final ImageLoader imageLoader, final DisplayImageOptions imageOptions, final GMsg msg, final LoginUser user, final SyLR gp, final List<String> groupAdminList, final String token_type, final GroupForbidden forbidden, final Integer position) {
        // If parsing yields null or empty fields, img and isEmoji stay null. A null img leads to
        // the icon_empty placeholder further down.
        SinglePic singlePic = SinglePic.fromJson(msg.getMsg());
        String img = null;
        String isEmoji = null;
        if (singlePic != null) {
            if (!StringUtils.isEmpty(singlePic.getImg())) {
                img = singlePic.getImg();
            }
            if (!StringUtils.isEmpty(singlePic.getIsEmoji())) {
                isEmoji = singlePic.getIsEmoji();
            }
        }
        // Only the exact string "Y" counts as an emoji picture, and a null isEmoji gives false.
        // The value is captured in a final local so the load callbacks can read it.
        final boolean emojiPic = "Y".equals(isEmoji);
        // msgIsRight alone decides the side. The right branch and the left branch each set the
        // avatar, the image, the listeners and the visibility of both layouts.
        if (ViewHolderUtils.msgIsRight(gp, groupAdminList, msg, userAccount, forbidden)) {
            //右
            ChatFHeadUtil.setUserAvatar(act, user, gp, msg, forbidden, groupAdminList, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, token_type);
            // The image path becomes the view's tag before loading starts. The tap handlers read
            // the tag only to test it for null.
            iv_right_pic.setTag(img);
            if (!StringUtils.isEmpty(img)) {
                if (StringUtils.isHttp(img)) {
                    imageLoader.displayImage(StringUtils.getThumbBmpUrl(img), iv_right_pic,
                            ImageUtil.getImageOptionsInstance(), new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View imageView, Bitmap bitmap) {
                                    // Resizing needs a WindowManager, which is taken only from a
                                    // GroupChatAct or ChatAct context. With any other context, the
                                    // view keeps whatever layout size it already has.
                                    DisplayMetrics dm = new DisplayMetrics();
                                    WindowManager wm = null;
                                    if (act instanceof GroupChatAct) {
                                        wm = ((GroupChatAct) act).getWindowManager();
                                    } else if (act instanceof ChatAct) {
                                        wm = ((ChatAct) act).getWindowManager();
                                    }
                                    // Emoji pictures are skipped because their fixed size is set
                                    // right after displayImage returns. This callback can fire
                                    // later and would otherwise overwrite that size.
                                    if (wm != null && !emojiPic) {
                                        wm.getDefaultDisplay().getMetrics(dm);
                                        // Wide image: width is half the screen and height keeps
                                        // the aspect ratio. On a 1080-pixel screen, a 400x200
                                        // bitmap gives w 540, c 1.35 and height 270.
                                        if (bitmap.getWidth() > bitmap.getHeight()) {//宽图
                                            int w = dm.widthPixels / 2;
                                            float c = ((float) w / (float) bitmap.getWidth());
                                            float h = c * bitmap.getHeight();
                                            ViewGroup.LayoutParams layoutParams = iv_right_pic.getLayoutParams();
                                            layoutParams.width = w;
                                            layoutParams.height = (int) h;
                                            iv_right_pic.setLayoutParams(layoutParams);
                                        } else {//长图
                                            int w = dm.widthPixels;
                                            int w1 = w / 2;
                                            float c = ((float) w1 / (float) bitmap.getHeight());
                                            float sw = c * bitmap.getWidth();
                                            ViewGroup.LayoutParams layoutParams = iv_right_pic.getLayoutParams();
                                            if (sw < w / 3) {
                                                layoutParams.width = w / 3;
                                            } else {
                                                layoutParams.width = (int) sw;
                                            }
                                            layoutParams.height = w1;
                                            iv_right_pic.setLayoutParams(layoutParams);
                                        }
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                } else {
                    // Local-file path for the right side. Its completion callback applies the same
                    // emoji check and sizing rules as the http callback above.
                    imageLoader.displayImage("file://" + img, iv_right_pic, ImageUtil.getImageOptionsInstance(), new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            DisplayMetrics dm = new DisplayMetrics();
                            WindowManager wm = null;
                            if (act instanceof GroupChatAct) {
                                wm = ((GroupChatAct) act).getWindowManager();
                            } else if (act instanceof ChatAct) {
                                wm = ((ChatAct) act).getWindowManager();
                            }
                            if (wm != null && !emojiPic) {
                                wm.getDefaultDisplay().getMetrics(dm);
                                // Same wide-image rule as the http case: half the screen width,
                                // with height scaled to the bitmap's aspect ratio.
                                if (bitmap.getWidth() > bitmap.getHeight()) {//宽图
                                    int w = dm.widthPixels / 2;
                                    float c = ((float) w / (float) bitmap.getWidth());
                                    float h = c * bitmap.getHeight();
                                    ViewGroup.LayoutParams layoutParams = iv_right_pic.getLayoutParams();
                                    layoutParams.width = w;
                                    layoutParams.height = (int) h;
                                    iv_right_pic.setLayoutParams(layoutParams);
                                } else {//长图
                                    int w = dm.widthPixels;
                                    int w1 = w / 2;
                                    float c = ((float) w1 / (float) bitmap.getHeight());
                                    float sw = c * bitmap.getWidth();
                                    ViewGroup.LayoutParams layoutParams = iv_right_pic.getLayoutParams();
                                    if (sw < w / 3) {
                                        layoutParams.width = w / 3;
                                    } else {
                                        layoutParams.width = (int) sw;
                                    }
                                    layoutParams.height = w1;
                                    iv_right_pic.setLayoutParams(layoutParams);
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }

            } else {
                // Shown when no image path was parsed. No load runs, so no callback resizes the
                // view, and it keeps the layout size it had before.
                iv_right_pic.setImageResource(R.drawable.icon_empty);
            }
            // Emoji pictures get a fixed 182x91 dp box, converted to pixels with dip2px. Their tap
            // listener is cleared so a reused holder does not keep the handler of an earlier
            // non-emoji message.
            if ("Y".equals(isEmoji)) {
                ViewGroup.LayoutParams layoutParams = iv_right_pic.getLayoutParams();
                layoutParams.width = DisplayUtil.dip2px(act, 182);
                layoutParams.height = DisplayUtil.dip2px(act, 91);
                iv_right_pic.setLayoutParams(layoutParams);
                iv_right_pic.setOnClickListener(null);
            } else {
                // Tap handler for non-emoji pictures on the right. It builds a one-picture wall
                // from this message and opens it.
                iv_right_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The first tap sets the flag and cancelClick schedules its reset, so any
                        // further tap within 1000 ms on either side returns at once.
                        if (isClicking)
                            return;
                        else
                            isClicking = true;
                        cancelClick();
                        // The body is parsed again at tap time, and an emoji result ends the tap
                        // after the debounce has already been armed.
                        final SinglePic singlePic = SinglePic.fromJson(msg.getMsg());
                        if (singlePic != null && singlePic.getIsEmoji() != null && "Y".equals(singlePic.getIsEmoji())) {
                            return;
                        }

                        if (view.getTag() != null) {
                            view.getTag().toString();
                        }


                        // The pics list and index map are filled by PicWallUtils from a list that
                        // holds only this message, so the wall shows only pictures taken from msg.
                        PicWallResp picWallResp = new PicWallResp();
                        ArrayList<PicWall> pics = new ArrayList<>();
                        HashMap<String, Integer> index = new HashMap<>();
                        List<GMsg> gMsgs = new ArrayList<>();
                        gMsgs.add(msg);
                        PicWallUtils.setPicWallFromMsgSinglePic(gMsgs, pics, index);
                        picWallResp.setPics(pics);
                        // A local broadcast with action ACTION_MSG_SINGLE_PIC and no extras goes
                        // out before PicWallAct starts. Only receivers registered with
                        // LocalBroadcastManager in this process get it.
                        Intent sendIntent = new Intent("ACTION_MSG_SINGLE_PIC");
                        LocalBroadcastManager.getInstance(act).sendBroadcast(sendIntent);

                        // PicWallAct receives the picture list under "pics" and, when msg is
                        // present, its gno under "fromGno".
                        Intent intent = new Intent(act, PicWallAct.class);
                        intent.putExtra("pics", picWallResp);
                        if (msg != null) {
                            intent.putExtra("fromGno", msg.getGno());
                        }
                        act.startActivity(intent);

                        // ClickActionTraceService is started only when the message has a gmid. It
                        // is sent the action "MSG_IN" and the gmid as "ext".
                        if (msg.getGmid() != null) {
                            Intent intent1 = new Intent(act, ClickActionTraceService.class);
                            intent1.putExtra("act", "MSG_IN");
                            intent1.putExtra("ext", msg.getGmid());
                            act.startService(intent1);
                        }
                    }
                });
            }

            // Long-press applies whether or not the picture is an emoji. Token type "anony" sends
            // the user to LoginAct, and any other value, null included, opens
            // ViewHolderUtils.showMoreDialog for this message and position.
            iv_right_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (token_type != null && "anony".equals(token_type)) {
                        Intent intent = new Intent(act, LoginAct.class);
                        act.startActivity(intent);
                    } else {
                        ViewHolderUtils.showMoreDialog(act, msg, user, gp, forbidden, position, groupAdminList, null, token_type);
                    }
                    // Returning true consumes the long press, so releasing it does not also
                    // fire the click listener.
                    return true;
                }
            });

            // Both layouts are set on every bind, because a recycled holder may still show the
            // side it had for an earlier message.
            ll_right_msg.setVisibility(View.VISIBLE);
            ll_left_msg.setVisibility(View.GONE);
        } else {
            //左
            ChatFHeadUtil.setUserAvatar(act, user, gp, msg, forbidden, groupAdminList, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, token_type);
            // As on the right, the path is stored as the tag before loading. An empty path falls
            // through to the placeholder.
            iv_left_pic.setTag(img);
            if (!StringUtils.isEmpty(img)) {
                if (StringUtils.isHttp(img)) {
                    // Remote pictures load their thumbnail URL, and the completion callback sizes
                    // the left picture view.
                    imageLoader.displayImage(StringUtils.getThumbBmpUrl(img), iv_left_pic,
                            ImageUtil.getImageOptionsInstance(), new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View imageView, Bitmap bitmap) {
                                    DisplayMetrics dm = new DisplayMetrics();
                                    WindowManager wm = null;
                                    if (act instanceof GroupChatAct) {
                                        wm = ((GroupChatAct) act).getWindowManager();
                                    } else if (act instanceof ChatAct) {
                                        wm = ((ChatAct) act).getWindowManager();
                                    }
                                    // Any bitmap is resized once a WindowManager is found, with
                                    // the same half-screen and one-third-minimum rules as the
                                    // right side.
                                    if (wm != null) {
                                        wm.getDefaultDisplay().getMetrics(dm);
                                        if (bitmap.getWidth() > bitmap.getHeight()) {//宽图
                                            int w = dm.widthPixels / 2;
                                            float c = ((float) w / (float) bitmap.getWidth());
                                            float h = c * bitmap.getHeight();
                                            ViewGroup.LayoutParams layoutParams = iv_left_pic.getLayoutParams();
                                            layoutParams.width = w;
                                            layoutParams.height = (int) h;
                                            iv_left_pic.setLayoutParams(layoutParams);
                                        } else {//长图
                                            int w = dm.widthPixels;
                                            int w1 = w / 2;
                                            float c = ((float) w1 / (float) bitmap.getHeight());
                                            float sw = c * bitmap.getWidth();
                                            ViewGroup.LayoutParams layoutParams = iv_left_pic.getLayoutParams();
                                            if (sw < w / 3) {
                                                layoutParams.width = w / 3;
                                            } else {
                                                layoutParams.width = (int) sw;
                                            }
                                            layoutParams.height = w1;
                                            iv_left_pic.setLayoutParams(layoutParams);
                                        }
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                } else {
                    // Local-file load for the left side, with the same sizing callback as the http
                    // branch just above.
                    imageLoader.displayImage("file://" + img, iv_left_pic, ImageUtil.getImageOptionsInstance(), new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            DisplayMetrics dm = new DisplayMetrics();
                            WindowManager wm = null;
                            if (act instanceof GroupChatAct) {
                                wm = ((GroupChatAct) act).getWindowManager();
                            } else if (act instanceof ChatAct) {
                                wm = ((ChatAct) act).getWindowManager();
                            }
                            if (wm != null) {
                                wm.getDefaultDisplay().getMetrics(dm);
                                if (bitmap.getWidth() > bitmap.getHeight()) {//宽图
                                    int w = dm.widthPixels / 2;
                                    float c = ((float) w / (float) bitmap.getWidth());
                                    float h = c * bitmap.getHeight();
                                    ViewGroup.LayoutParams layoutParams = iv_left_pic.getLayoutParams();
                                    layoutParams.width = w;
                                    layoutParams.height = (int) h;
                                    iv_left_pic.setLayoutParams(layoutParams);
                                } else {//长图
                                    int w = dm.widthPixels;
                                    int w1 = w / 2;
                                    float c = ((float) w1 / (float) bitmap.getHeight());
                                    float sw = c * bitmap.getWidth();
                                    ViewGroup.LayoutParams layoutParams = iv_left_pic.getLayoutParams();
                                    if (sw < w / 3) {
                                        layoutParams.width = w / 3;
                                    } else {
                                        layoutParams.width = (int) sw;
                                    }
                                    layoutParams.height = w1;
                                    iv_left_pic.setLayoutParams(layoutParams);
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            } else {
                // No image path, so the placeholder shows and the view keeps its last layout size.
                iv_left_pic.setImageResource(R.drawable.icon_empty);
            }
            // The tap handler is set on every bind. The emoji check inside it is the only thing
            // that stops an emoji picture from opening the picture wall.
            iv_left_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Shares isClicking with the right-side handler, so taps on either side within
                    // the one-second window are dropped.
                    if (isClicking)
                        return;
                    else
                        isClicking = true;
                    cancelClick();
                    final SinglePic singlePic = SinglePic.fromJson(msg.getMsg());
                    if (singlePic != null && singlePic.getIsEmoji() != null && "Y".equals(singlePic.getIsEmoji())) {
                        return;
                    }
                    if (view.getTag() != null) {
                        view.getTag().toString();
                    }
                    // Builds the same one-message picture wall as the right side, creating
                    // PicWallResp after the lists are filled rather than before.
                    ArrayList<PicWall> pics = new ArrayList<>();
                    HashMap<String, Integer> index = new HashMap<>();
                    List<GMsg> gMsgs = new ArrayList<>();
                    gMsgs.add(msg);
                    PicWallUtils.setPicWallFromMsgSinglePic(gMsgs, pics, index);
                    PicWallResp picWallResp = new PicWallResp();
                    picWallResp.setPics(pics);
                    // The broadcast, the PicWallAct launch and the conditional trace service start
                    // follow the same order as in the right-side handler.
                    Intent sendIntent = new Intent("ACTION_MSG_SINGLE_PIC");
                    LocalBroadcastManager.getInstance(act).sendBroadcast(sendIntent);
                    Intent intent = new Intent(act, PicWallAct.class);
                    intent.putExtra("pics", picWallResp);
                    if (msg != null) {
                        intent.putExtra("fromGno", msg.getGno());
                    }
                    act.startActivity(intent);
                    if (msg.getGmid() != null) {
                        Intent intent1 = new Intent(act, ClickActionTraceService.class);
                        intent1.putExtra("act", "MSG_IN");
                        intent1.putExtra("ext", msg.getGmid());
                        act.startService(intent1);
                    }

                }
            });
            // Long-press behaves as on the right: "anony" opens LoginAct, and anything else opens
            // the more-options dialog.
            iv_left_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (token_type != null && "anony".equals(token_type)) {
                        Intent intent = new Intent(act, LoginAct.class);
                        act.startActivity(intent);
                    } else {
                        ViewHolderUtils.showMoreDialog(act, msg, user, gp, forbidden, position, groupAdminList, null, token_type);
                    }
                    // Returning true consumes the long press, so the click listener does not
                    // fire as well.
                    return true;
                }
            });
            // Shows the left layout and hides the right, undoing whatever state a recycled holder
            // was left in.
            ll_left_msg.setVisibility(View.VISIBLE);
            ll_right_msg.setVisibility(View.GONE);
        }
    }

    /**
     * Clears isClicking after 1000 ms. new Handler() binds to the calling thread's Looper, so this
     * must be called on a thread that has one, such as the main thread in the tap handlers.
     * Because taps inside the window return before they get here, at most one reset is pending
     * from each accepted tap.
     */
    public void cancelClick() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }
}
