/*
 * Binds one chat row that shows a file message, either as the current user's bubble on the right
 * or as someone else's on the left. fillData first decides whether the date header is shown, then
 * hands off to showMsg. showMsg parses the message body into a MyFile, asks
 * ViewHolderUtils.msgIsRight which side to use, and fills that side's avatar, file name, size and
 * icon. It also wires three clicks: the bubble opens OpenFileAct, the share area opens ShareAct,
 * and the more icon opens either the login screen or the message menu. Every listener is set again
 * on each bind and captures that bind's message, so a recycled holder always acts on its current
 * row.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.mssagefunc.file.OpenFileAct;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.share.ShareAct;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.model.MyFile;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * Holder for one file-message row; both bubbles sit in the same layout, and each bind of a
 * parsable message makes exactly one of them visible.
 */
public class FileMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    public TextView tv_date;


    public ImageView iv_head_right;

    public TextView tv_name_left;

    public LinearLayout ll_msg_left;
    public LinearLayout ll_msg_right;
    public LinearLayout ll_right_item;
    public LinearLayout ll_left_item;

    public LinearLayout layout_tags_left;
    public LinearLayout ll_tags;

    /**
     * Avatar views bound from the iv_head_*_offical ids; showMsg passes the one for the chosen
     * side to ChatFHeadUtil.setUserAvatar, together with that side's tv_d_iden_* and tv_name_*
     * views.
     */
    public RoundAngleFImageView iv_head_left_f;

    public RoundAngleFImageView iv_head_right_f;
    public TextView tv_right_name;
    public TextView tv_right_size;
    /**
     * Shows the right-hand file icon loaded from MyFile.getIcon, and is emptied when the file has
     * no icon.
     */
    public ImageView tv_right_image;
    public TextView tv_left_name;
    public TextView tv_left_size;
    public ImageView tv_left_image;
    public TextView tv_d_iden_left;
    public TextView tv_d_iden_right;
    public TextView tv_name_right;
    public LinearLayout ll_share_left;
    public ImageView iv_more_left;
    public LinearLayout ll_share_right;
    public ImageView iv_more_right;

    /**
     * Each view is looked up once here so that later binds reuse it. findViewById returns null for
     * an id the layout lacks, so the row layout must contain every id that showMsg touches.
     */
    public FileMessageView(View view) {
        super(view);
        tv_date = view.findViewById(R.id.tv_date);
        iv_head_right = view.findViewById(R.id.iv_head_right);
        tv_name_left = view.findViewById(R.id.tv_name_left);
        ll_msg_left = view.findViewById(R.id.ll_msg_left);
        ll_msg_right = view.findViewById(R.id.ll_msg_right);
        ll_right_item = view.findViewById(R.id.ll_right_item);
        ll_left_item = view.findViewById(R.id.ll_left_item);
        layout_tags_left = view.findViewById(R.id.layout_tags_left);
        ll_tags = view.findViewById(R.id.ll_tags);

        iv_head_left_f = view.findViewById(R.id.iv_head_left_offical);
        iv_head_right_f = view.findViewById(R.id.iv_head_right_offical);
        tv_right_name = view.findViewById(R.id.tv_right_name);
        tv_right_size = view.findViewById(R.id.tv_right_size);
        tv_right_image = view.findViewById(R.id.tv_right_image);
        tv_left_name = view.findViewById(R.id.tv_left_name);
        tv_left_size = view.findViewById(R.id.tv_left_size);
        tv_left_image = view.findViewById(R.id.tv_left_image);
        tv_d_iden_left = view.findViewById(R.id.tv_d_iden_left);
        tv_d_iden_right = view.findViewById(R.id.tv_d_iden_right);
        tv_name_right = view.findViewById(R.id.tv_name_right);
        ll_share_left = view.findViewById(R.id.ll_share_left);
        iv_more_left = view.findViewById(R.id.iv_more_left);
        ll_share_right = view.findViewById(R.id.ll_share_right);
        iv_more_right = view.findViewById(R.id.iv_more_right);
    }

    @Override
    public void fillData(Context context, String mId, ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, final LoginUser user, long lts, SyLR gp, List<String> adminIds, String token, GroupForbidden groupForbidden, final Integer position) {
        if (LoginUtils.showMessageTime(context, gp, user)) {
            tv_date.setTag(msg);
            //空信息和 异常信息
            if (msg.getLts() > 0 && (lts != msg.getGlts() || lts == -1)) {
                tv_date.setVisibility(View.VISIBLE);
                // Timestamps from today show only the time through sdf_HHMM; older ones go through
                // getTimeToS_DateByLong with sdf_YYYYMMDD_HHSS.
                if (DateUtil.isToday(msg.getLts())) {
                    //今日
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                } else {
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            } else {
                tv_date.setVisibility(View.GONE);
            }
        } else {
            // Both else branches hide the header, so a recycled holder never keeps an earlier
            // row's time.
            tv_date.setVisibility(View.GONE);
        }
        // The message content is bound whether or not the header is shown.
        showMsg(context, mId, imageLoader, options, msg, user, gp, adminIds, token, groupForbidden, position);
    }

    @Override
    public void showMsg(final Context context, String mId, final ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, final LoginUser user, final SyLR gp, final List<String> adminIds, String token, final GroupForbidden groupForbidden, final Integer position) {
        MyFile file = null;
        // Parsing is skipped for a body that StringUtils.isEmpty rejects, which leaves file null
        // for the check below.
        if (!StringUtils.isEmpty(msg.getMsg())) {
            file = MyFile.fromJson(msg.getMsg());
        }
        // An empty or unparsable body hides both sides and returns, so nothing from the previous
        // bind of this holder stays visible or clickable.
        if (file == null) {
            ll_msg_left.setVisibility(View.GONE);
            ll_msg_right.setVisibility(View.GONE);
            return;
        }
        // msgIsRight chooses the side from the group, the admin list, the message, mId and the
        // group settings. The two branches bind the same data into mirrored views.
        if (ViewHolderUtils.msgIsRight(gp, adminIds, msg, mId, groupForbidden)) {
            //自己信息
            ll_msg_left.setVisibility(View.GONE);
            ll_msg_right.setVisibility(View.VISIBLE);

            //信息头像
            ChatFHeadUtil.setUserAvatar(context, user, gp, msg, groupForbidden, adminIds, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, token);


            // A null field clears its view, so a reused holder shows nothing of its earlier file.
            if (file.getNm() != null) {
                tv_right_name.setText(file.getNm());
            } else {
                tv_right_name.setText("");
            }
            if (file.getSize() != null) {
                tv_right_size.setText(file.getSize());
            } else {
                tv_right_size.setText("");
            }
            // With an icon, the loader fetches it into the view. Without one, the pending load is
            // cancelled before the view is cleared, so a slow load from an earlier bind cannot
            // land on it afterwards.
            if (file.getIcon() != null) {
                imageLoader.getInstance().displayImage(file.getIcon(), tv_right_image, ImageUtil.getImageOptionsInstance());
            } else {
                imageLoader.getInstance().cancelDisplayTask(tv_right_image);
                tv_right_image.setImageDrawable(null);
            }
            //打开文件
            final MyFile finalFile = file;
            // Replaced on every bind; it captures this bind's file and message, so a recycled row
            // opens its current file.
            ll_right_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalFile != null) {
                        // The message's gmid is copied onto the parsed file before the file goes
                        // into the bundle, so OpenFileAct receives the gmid with the file.
                        if (!StringUtils.isEmpty(msg.getGmid() ) ){
                            finalFile.setGmid(msg.getGmid());
                        }
                        Intent intent = new Intent(context, OpenFileAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("file", finalFile);
                        bundle.putSerializable("gMsg", msg);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        // Each open is logged under the action "open_file" with the message's mid
                        // and oid.
                        ViewHolderUtils.logShareAction(context,msg.getMid(),"open_file",msg.getOid());

                        // This check tests only for null, while the copy above skips empty values,
                        // so an empty gmid still starts ClickActionTraceService with an empty ext.
                        if( msg.getGmid() != null ) {
                            Intent intentG = new Intent(context, ClickActionTraceService.class);
                            intentG.putExtra("act","MSG_IN");
                            intentG.putExtra("ext",msg.getGmid());
                            context.startService(intentG);
                        }
                    }
                }
            });
            // The share listener reads the message back from this tag; it is the same object that
            // this bind received.
            ll_share_right.setTag(msg);
            ll_share_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GMsg gMsg1 = (GMsg) v.getTag();
                    // Sharing needs a non-empty mid; without one the click does nothing.
                    if (!StringUtils.isEmpty(gMsg1.getMid())) {
                        Intent intent1 = new Intent(context, ShareAct.class);
                        intent1.putExtra("msg", gMsg1);
                        intent1.putExtra("type", "SHARE_TYPE_MSG");
                        // Messages of type "sq" also pass fromSq "Y" and the group to ShareAct.
                        if ("sq".equals(gMsg1.getMsgType())) {
                            intent1.putExtra("fromSq", "Y");
                            intent1.putExtra("gp", gp);
                        }

                        // isValid falls back to "N" when there is no group setting or it has no
                        // value, so ShareAct always receives this extra.
                        if (groupForbidden != null && groupForbidden.getIsValid() != null) {
                            intent1.putExtra("isValid", groupForbidden.getIsValid());
                        } else {
                            intent1.putExtra("isValid", "N");
                        }

                        // A default share image is sent only when isValid is exactly "N" and an
                        // image is set. A missing group setting also yields "N" above, but it
                        // sends no image here.
                        if (groupForbidden != null && "N".equals(groupForbidden.getIsValid()) && groupForbidden.getDefaultShareImg() != null) {
                            intent1.putExtra("defaultShareImg", groupForbidden.getDefaultShareImg());
                        }
                        context.startActivity(intent1);
                    }
                }
            });
            iv_more_right.setTag(msg);
            iv_more_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The token "anony" sends the user to LoginAct. Any other token, null
                    // included, opens showMoreDialog for this message at this adapter position.
                    if (token != null && "anony".equals(token)) {
                        context.startActivity(new Intent(context, LoginAct.class));
                    } else {
                        final GMsg gMsg = (GMsg) v.getTag();
                        ViewHolderUtils.showMoreDialog(context, msg, user, gp, groupForbidden, position, adminIds, null, token);
                    }
                }
            });

        } else {
            //别人信息
            ll_msg_right.setVisibility(View.GONE);
            // The left side mirrors the right: the same parsed file, the same empty-text rules for
            // null fields, and the same listeners, bound to the left views.
            ll_msg_left.setVisibility(View.VISIBLE);

            //信息头像
            ChatFHeadUtil.setUserAvatar(context, user, gp, msg, groupForbidden, adminIds, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, token);


            if (file.getNm() != null) {
                tv_left_name.setText(file.getNm());
            } else {
                tv_left_name.setText("");
            }
            if (file.getSize() != null) {
                tv_left_size.setText(file.getSize());
            } else {
                tv_left_size.setText("");
            }
            // As on the right, a missing icon cancels any pending load before the view is cleared.
            if (file.getIcon() != null) {
                imageLoader.getInstance().displayImage(file.getIcon(), tv_left_image, ImageUtil.getImageOptionsInstance());
            } else {
                imageLoader.getInstance().cancelDisplayTask(tv_left_image);
                tv_left_image.setImageDrawable(null);
            }

            //打开文件
            final MyFile finalFile1 = file;
            ll_left_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalFile1 != null) {
                        if (!StringUtils.isEmpty(msg.getGmid() ) ){
                            finalFile1.setGmid(msg.getGmid());
                        }
                        Intent intent = new Intent(context, OpenFileAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("file", finalFile1);
                        bundle.putSerializable("gMsg", msg);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ViewHolderUtils.logShareAction(context,msg.getMid(),"open_file",msg.getOid());
                        if( msg.getGmid() != null ) {
                            Intent intentG = new Intent(context, ClickActionTraceService.class);
                            intentG.putExtra("act","MSG_IN");
                            intentG.putExtra("ext",msg.getGmid());
                            context.startService(intentG);
                        }
                    }
                }
            });
            ll_share_left.setTag(msg);
            ll_share_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GMsg gMsg1 = (GMsg) v.getTag();
                    if (!StringUtils.isEmpty(gMsg1.getMid())) {
                        Intent intent1 = new Intent(context, ShareAct.class);
                        intent1.putExtra("msg", gMsg1);
                        intent1.putExtra("type", "SHARE_TYPE_MSG");
                        if ("sq".equals(gMsg1.getMsgType())) {
                            intent1.putExtra("fromSq", "Y");
                            intent1.putExtra("gp", gp);
                        }
                        // The left share click adds the same extras as the right one in a
                        // different order, so ShareAct gets identical data from either side.
                        if (groupForbidden != null && "N".equals(groupForbidden.getIsValid()) && groupForbidden.getDefaultShareImg() != null) {
                            intent1.putExtra("defaultShareImg", groupForbidden.getDefaultShareImg());
                        }

                        if (groupForbidden != null && groupForbidden.getIsValid() != null) {
                            intent1.putExtra("isValid", groupForbidden.getIsValid());
                        } else {
                            intent1.putExtra("isValid", "N");
                        }

                        context.startActivity(intent1);
                    }
                }
            });
            iv_more_left.setTag(msg);
            iv_more_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same choice as on the right: LoginAct for "anony", otherwise the message
                    // menu.
                    if (token != null && "anony".equals(token)) {
                        context.startActivity(new Intent(context, LoginAct.class));
                    } else {
                        final GMsg gMsg = (GMsg) v.getTag();
                        ViewHolderUtils.showMoreDialog(context, msg, user, gp, groupForbidden, position, adminIds, null, token);
                    }
                }
            });
        }
    }
}
