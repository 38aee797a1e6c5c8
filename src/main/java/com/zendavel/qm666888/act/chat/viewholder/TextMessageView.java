/*
 * Binds one chat text message into a RecyclerView row, showing it either in the right-hand or the
 * left-hand bubble. fillData decides whether the timestamp header appears and then hands off to
 * showMsg. showMsg parses the message body and picks a side, then sets the avatar, tappable links
 * and phone numbers, an eight-line clamp with a "全文" button, tap-to-open-full-text and a
 * long-press dialog. The right side also gets a send-status icon that can retry a send. Span taps
 * share the isClicking flag, which cancelClick clears after one second. The full-text screen is
 * guarded by the static ValUtils.isShowTextContent flag.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.login.LoginInfoAct;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.SingleTextModel;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.TextUrlUtil;
import com.zendavel.qm666888.utils.ValUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps direct references to every child view, looked up once in the constructor, so each rebind
 * only sets data and listeners. Because rows are recycled, every visibility and listener that one
 * message can change must be reset for the next one, which is why most branches below have an
 * explicit else.
 */
public class TextMessageView extends RecyclerView.ViewHolder implements CommonViewFill {

    public TextView tv_date;
    public LinearLayout ll_left_msg;
    public LinearLayout ll_right_msg;

    public TextView tv_left_text;
    public TextView tv_right_text;
    public TextView tv_name_left;
    public TextView tv_name_right;

    public RoundAngleFImageView iv_head_left_f;
    public RoundAngleFImageView iv_head_right_f;

    public ImageView iv_right_text_status_id;

    public TextView tv_d_iden_right;
    public TextView tv_d_iden_left;
    public TextView tv_show_all_right;
    public TextView tv_show_all_left;

    public LinearLayout ll_text_right;
    public LinearLayout ll_text_left;

    public FrameLayout fl_head_tip;

    /**
     * findViewById returns null for an id missing from the inflated layout, so a layout without
     * one of these ids would fail later in showMsg, not here.
     */
    public TextMessageView(View itemView) {
        super(itemView);
        tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        ll_left_msg = (LinearLayout) itemView.findViewById(R.id.ll_left_msg);
        ll_right_msg = (LinearLayout) itemView.findViewById(R.id.ll_right_msg);
        tv_left_text = (TextView) itemView.findViewById(R.id.tv_left_text);
        tv_right_text = (TextView) itemView.findViewById(R.id.tv_right_text);

        tv_name_left = (TextView) itemView.findViewById(R.id.tv_name_left);
        tv_name_right = (TextView) itemView.findViewById(R.id.tv_name_right);
        iv_head_left_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_left_offical);
        iv_head_right_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_right_offical);
        iv_right_text_status_id = (ImageView) itemView.findViewById(R.id.iv_right_text_status_id);
        tv_d_iden_right = (TextView) itemView.findViewById(R.id.tv_d_iden_right);
        tv_d_iden_left = (TextView) itemView.findViewById(R.id.tv_d_iden_left);
        tv_show_all_right = (TextView) itemView.findViewById(R.id.tv_show_all_right);
        tv_show_all_left = (TextView) itemView.findViewById(R.id.tv_show_all_left);
        ll_text_right = (LinearLayout) itemView.findViewById(R.id.ll_text_right);
        ll_text_left = (LinearLayout) itemView.findViewById(R.id.ll_text_left);

        fl_head_tip = (FrameLayout) itemView.findViewById(R.id.fl_head_tip);


    }

    /**
     * Shows the date header only when three things hold: LoginUtils.showMessageTime allows it for
     * this group and user, the message has a positive getLts, and msgTime either differs from the
     * message's getGlts or is -1. For example, msgTime -1 with getLts 5000 shows the header, while
     * msgTime equal to getGlts hides it. The header is hidden in all other cases.
     */
    @Override
    public void fillData(final Context context,final String personId, ImageLoader imageLoader, DisplayImageOptions optionsHead, final GMsg localMessage, final LoginUser loginUser, long msgTime, final SyLR gp, final List<String> adminIds, final String token_type, final GroupForbidden groupForbidden, final Integer position) {
        if (LoginUtils.showMessageTime(context, gp, loginUser)) {
            // The message is stored on the date view, so code holding only the view can find which
            // message it belongs to.
            tv_date.setTag(localMessage);
            if (localMessage.getLts() > 0 && ((msgTime != localMessage.getGlts()) || msgTime == -1)) {
                tv_date.setVisibility(View.VISIBLE);
                // A message from today shows only hours and minutes through sdf_HHMM. An older one
                // is formatted with the date pattern sdf_YYYYMMDD_HHSS.
                if (DateUtil.isToday(localMessage.getLts())) {
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(localMessage.getLts())));
                } else {
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(localMessage.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            } else {
                tv_date.setVisibility(View.GONE);
            }
        } else {
            tv_date.setVisibility(View.GONE);
        }

        // The body is bound whether or not the header is shown.
        showMsg(context, personId, imageLoader, optionsHead, localMessage, loginUser, gp, adminIds, token_type, groupForbidden, position);
    }

    @Override
    public void showMsg(final Context activity, final String personId, ImageLoader imageLoader, final DisplayImageOptions optionsHead, final GMsg msg, final LoginUser loginUser, final SyLR gp, final List<String> adminIds, final String token_type, final GroupForbidden groupForbidden, final Integer position) {
        // Nothing below runs when the body does not parse, so both message blocks are hidden.
        SingleTextModel md = SingleTextModel.fromJson(msg.getMsg());
        if (md == null){
            ll_right_msg.setVisibility(View.GONE);
            ll_left_msg.setVisibility(View.GONE);
            return;
        }
        // txt stays empty when the parsed model has no text, so the text views below are hidden
        // rather than showing stale content from a recycled row.
        String txt = "";
        if (md != null && !TextUtils.isEmpty(md.getText())) {
            txt = md.getText();
        }

        // ViewHolderUtils.msgIsRight alone picks the side. Each branch ends by making its own
        // block visible and the other block gone.
        if (ViewHolderUtils.msgIsRight(gp, adminIds, msg, personId, groupForbidden)) {
            ChatFHeadUtil.setUserAvatar(activity, loginUser, gp, msg, groupForbidden, adminIds, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, token_type);

            //添加头像提示判断
            if (LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(msg.getOid())){
                // The tip frame appears only on the current user's own messages (oid equal to the
                // stored open id) whose image path contains either of two fixed substrings.
                // Tapping it opens LoginInfoAct with fromMe set to "Y". The else branches hide it
                // so a recycled row does not keep the tip.
                if (msg.getImg() != null && (msg.getImg().contains("head_boy_30") || msg.getImg().contains("default_hd_intercom"))){
                    fl_head_tip.setVisibility(View.VISIBLE);
                    fl_head_tip.setOnClickListener(new  View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            Intent perInfoEditIntent = new Intent(activity, LoginInfoAct.class);
                            perInfoEditIntent.putExtra("fromMe", "Y");
                            activity.startActivity(perInfoEditIntent);
                        }
                    });
                }else {
                    fl_head_tip.setVisibility(View.GONE);
                }
            } else {
                fl_head_tip.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(txt)) {
                // A fresh list per bind, filled from the model's keywords, tells TextUrlUtil which
                // words to highlight. An empty or null keyword list just leaves it empty.
                final List<String> links = new ArrayList<>();

                if (md.getKeywords() != null && md.getKeywords().size() > 0) {
                    links.addAll(md.getKeywords());
                }

                // The eight-line limit is applied before layout, so the first draw is already
                // clamped. The pre-draw check below then only decides whether to show the "全文"
                // button.
                tv_right_text.setMaxLines(8);

                // The bubble background depends only on whether the sender's oid equals personId,
                // independent of the side chosen above.
                if (msg != null && msg.getOid() != null && msg.getOid().equals(personId)) {
                    ll_text_right.setBackgroundResource(R.drawable.img_chat_msgs_bg_r);
                } else {
                    ll_text_right.setBackgroundResource(R.drawable.img_chat_msgs_bg);
                }

                // TextUrlUtil.dealContent colours spans with color_3f7ecc and calls OnClick with a
                // string that carries a marker substring. Each branch strips its marker to get the
                // payload. Because the tests use contains in this order, a string holding both
                // "link111" and "link112" takes the first branch.
                TextUrlUtil.dealContent(new SpannableString(txt), tv_right_text, R.color.color_3f7ecc, links, new TextUrlUtil.OnClickString() {
                    @Override
                    public void OnClick(String str) {

                        // Debounce: the first tap sets isClicking and cancelClick clears it one
                        // second later, so a second span tap within that second does nothing. The
                        // flag is one field per holder, shared by the left and right callbacks.
                        if (isClicking) {
                            return;
                        }

                        isClicking = true;
                        cancelClick();


                        if (str.contains("subject111")) {
                            String subject = str.replace("subject111", "");
                        } else if (str.contains("link111")) {
                            String url = str.replace("link111", "");
                            Intent linkIntent = new Intent(activity, WebAct.class);
                            linkIntent.putExtra("url", url);
                            linkIntent.putExtra("hideShare", "Y");
                            activity.startActivity(linkIntent);
                        } else if (str.contains("link112")) {
                            String url = str.replace("link112", "");
                            Intent linkIntent2 = new Intent(activity, WebAct.class);
                            linkIntent2.putExtra("url", url);
                            linkIntent2.putExtra("hideShare", "Y");
                            activity.startActivity(linkIntent2);
                        } else if (str.contains("fixphone111")) {
                            String number = str.replace("fixphone111", "");
                            // ACTION_DIAL only opens the dialer with "tel:" plus the stripped
                            // number filled in; nothing is dialled until the user confirms.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + number);
                            intent.setData(data);
                            activity.startActivity(intent);
                        } else if (str.contains("fixphone112")) {
                            String number = str.replace("fixphone112", "");
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + number);
                            intent.setData(data);
                            activity.startActivity(intent);
                        } else if (str.contains("keyword111")) {
                            String keyword = str.replace("keyword111", "");

                        }

                        // Any span tap that passes the debounce, including one matching no marker,
                        // starts ClickActionTraceService with act "MSG_IN" and the message's gmid.
                        // Messages without a gmid are not traced.
                        if (msg.getGmid() != null) {
                            Intent service = new Intent(activity, ClickActionTraceService.class);
                            service.putExtra("act", "MSG_IN");
                            service.putExtra("ext", msg.getGmid());
                            activity.startService(service);
                        }
                    }
                });

                // Line counts are only known after layout, so this listener runs once before the
                // next draw. Removing it first keeps it from running on every frame. It shows the
                // "全文" button when the text has more than eight lines and hides it otherwise.
                // Returning true lets that draw proceed.
                tv_right_text.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        tv_right_text.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (tv_right_text.getLineCount() > 8) {
                            tv_right_text.setMaxLines(8);
                            tv_show_all_right.setVisibility(View.VISIBLE);
                            tv_show_all_right.setText("全文");
                        } else {
                            tv_show_all_right.setVisibility(View.GONE);
                        }

                        return true;
                    }
                });
                // The full text is kept in the view's tag so the click listener reads it from v
                // rather than from the span-processed text shown on screen.
                tv_right_text.setTag(txt);
                tv_right_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // ValUtils.isShowTextContent is a static flag: once set, any further tap
                        // on any message's text is ignored until code outside this class clears
                        // it, which keeps repeated taps from stacking MsgConViewAct screens.
                        if (ValUtils.isShowTextContent){
                            return;
                        }
                        ValUtils.isShowTextContent = true;
                        Intent intent = new Intent(activity, MsgConViewAct.class);
                        intent.putExtra("txt", v.getTag().toString());
                        activity.startActivity(intent);
                        // A text tap is traced the same way as a span tap, with act "MSG_IN" and
                        // the gmid.
                        if (msg.getGmid() != null) {
                            Intent service = new Intent(activity, ClickActionTraceService.class);
                            service.putExtra("act", "MSG_IN");
                            service.putExtra("ext", msg.getGmid());
                            activity.startService(service);
                        }
                    }
                });
                // The "全文" button carries the same text in its tag and opens the same full-text
                // screen as tapping the text itself.
                tv_show_all_right.setTag(txt);
                tv_show_all_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ValUtils.isShowTextContent){
                            return;
                        }
                        ValUtils.isShowTextContent = true;
                        Intent intent = new Intent(activity, MsgConViewAct.class);
                        intent.putExtra("txt", v.getTag().toString());
                        activity.startActivity(intent);
                        if (msg.getGmid() != null) {
                            Intent service = new Intent(activity, ClickActionTraceService.class);
                            service.putExtra("act", "MSG_IN");
                            service.putExtra("ext", msg.getGmid());
                            activity.startService(service);
                        }
                    }
                });

                tv_right_text.setVisibility(View.VISIBLE);
            } else {
                // With no text, both the text view and its "全文" button are hidden, so no clamp
                // state carries over from a previous bind.
                tv_right_text.setVisibility(View.GONE);
                tv_show_all_right.setVisibility(View.GONE);
            }

            // The status icon appears only while the message has a non-empty getTmpid; otherwise
            // it is hidden.
            if (StringUtils.isEmpty(msg.getTmpid())) {
                iv_right_text_status_id.setVisibility(View.GONE);
            } else {
                iv_right_text_status_id.setVisibility(View.VISIBLE);
                // The old listener is cleared first, so only the "N" case below can make the icon
                // tappable on a recycled row.
                iv_right_text_status_id.setOnClickListener(null);

                // "Y" shows sy_minus running the tip animation with a linear interpolator, which
                // gives an even, constant-speed motion. "N" stops the animation and shows
                // sy_exception, which the user can tap to retry.
                if (msg.getIsCommitting() != null && "Y".equals(msg.getIsCommitting())) {
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.tip);
                    animation.setInterpolator(new LinearInterpolator());
                    iv_right_text_status_id.setImageResource(R.drawable.sy_minus);
                    iv_right_text_status_id.setAnimation(animation);
                } else if (msg.getIsCommitting() != null && "N".equals(msg.getIsCommitting())) {
                    iv_right_text_status_id.setAnimation(null);
                    iv_right_text_status_id.setImageResource(R.drawable.sy_exception);
                    iv_right_text_status_id.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The retry tap switches the icon back to the animated sy_minus at
                            // once, before the send result is known.
                            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.tip);
                            animation.setInterpolator(new LinearInterpolator());
                            iv_right_text_status_id.setImageResource(R.drawable.sy_minus);
                            iv_right_text_status_id.setAnimation(animation);

                            // The body is parsed again from msg at tap time rather than reusing md
                            // from the bind. If it cannot be parsed, a "发送失败" dialog is shown
                            // instead of sending.
                            SingleTextModel md = SingleTextModel.fromJson(msg.getMsg());

                            if (md != null) {
                                // The resend passes the model's text and getAtOid, the group's
                                // getGno, the fixed "di" argument and the original msg to
                                // LoadChatDataUtils.sendTextMsg.
                                LoadChatDataUtils.sendTextMsg(activity, md.getText(), gp.getGno(), "di", null, md.getAtOid(), msg);
                            } else {
                                DialogUtils.showMessage(activity, "发送失败");
                            }

                        }
                    });
                }
            }

            // Returning true consumes the long press, so the view's click listener does not
            // also fire on release. The dialog receives the text currently held by the TextView.
            tv_right_text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // showMoreDialog receives the message, its group context, the adapter position
                    // and the text as currently displayed.
                    ViewHolderUtils.showMoreDialog(activity, msg, loginUser, gp, groupForbidden, position, adminIds, ((TextView) v).getText().toString(), token_type);
                    return true;
                }
            });


            // Only the right block is shown for this bind, whatever the previous message in this
            // row used.
            ll_right_msg.setVisibility(View.VISIBLE);
            ll_left_msg.setVisibility(View.GONE);

        } else {
            // The left side repeats the right-side steps for link spans, the eight-line clamp, the
            // full-text taps, the tracing and the long press, without the head tip or the
            // send-status icon.
            ChatFHeadUtil.setUserAvatar(activity, loginUser, gp, msg, groupForbidden, adminIds, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, token_type);

            if (!StringUtils.isEmpty(txt)) {

                final List<String> links = new ArrayList<>();

                if (md.getKeywords() != null && md.getKeywords().size() > 0) {
                    links.addAll(md.getKeywords());
                }

                tv_left_text.setMaxLines(8);


                // As on the right, the background follows only whether the sender's oid equals
                // personId.
                if (msg != null && msg.getOid() != null && msg.getOid().equals(personId)) {
                    ll_text_left.setBackgroundResource(R.drawable.img_chat_msgs_bg_r);
                } else {
                    ll_text_left.setBackgroundResource(R.drawable.img_chat_msgs_bg);
                }

                // Same span handling and marker order as the right side, sharing the same
                // isClicking debounce.
                TextUrlUtil.dealContent(new SpannableString(txt), tv_left_text, R.color.color_3f7ecc, links, new TextUrlUtil.OnClickString() {
                    @Override
                    public void OnClick(String str) {

                        if (isClicking) {
                            return;
                        }

                        isClicking = true;
                        cancelClick();

                        if (str.contains("subject111")) {
                            String subject = str.replace("subject111", "");
                        } else if (str.contains("link111")) {
                            String url = str.replace("link111", "");
                            Intent linkIntent = new Intent(activity, WebAct.class);
                            linkIntent.putExtra("url", url);
                            linkIntent.putExtra("hideShare", "Y");
                            activity.startActivity(linkIntent);
                        } else if (str.contains("link112")) {
                            String url = str.replace("link112", "");
                            Intent linkIntent2 = new Intent(activity, WebAct.class);
                            linkIntent2.putExtra("url", url);
                            linkIntent2.putExtra("hideShare", "Y");
                            activity.startActivity(linkIntent2);
                        } else if (str.contains("fixphone111")) {
                            String number = str.replace("fixphone111", "");
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + number);
                            intent.setData(data);
                            activity.startActivity(intent);
                        } else if (str.contains("fixphone112")) {
                            String number = str.replace("fixphone112", "");
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + number);
                            intent.setData(data);
                            activity.startActivity(intent);
                        } else if (str.contains("keyword111")) {
                            String keyword = str.replace("keyword111", "");

                        }

                        if (msg.getGmid() != null) {
                            Intent service = new Intent(activity, ClickActionTraceService.class);
                            service.putExtra("act", "MSG_IN");
                            service.putExtra("ext", msg.getGmid());
                            activity.startService(service);
                        }
                    }
                });

                // Making the view visible before adding the pre-draw listener makes no difference,
                // because the listener only runs at the next draw.
                tv_left_text.setVisibility(View.VISIBLE);
                tv_left_text.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        tv_left_text.getViewTreeObserver().removeOnPreDrawListener(this);
                        // More than eight laid-out lines reveals the left "全文" button; otherwise
                        // it is hidden for this bind.
                        if (tv_left_text.getLineCount() > 8) {
                            tv_left_text.setMaxLines(8);
                            tv_show_all_left.setVisibility(View.VISIBLE);
                            tv_show_all_left.setText("全文");
                        } else {
                            tv_show_all_left.setVisibility(View.GONE);
                        }

                        return true;
                    }
                });

                tv_left_text.setTag(txt);
                tv_left_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same static guard as the right side, so a left and a right text tap
                        // cannot both open the full-text screen.
                        if (ValUtils.isShowTextContent){
                            return;
                        }
                        ValUtils.isShowTextContent = true;

                        Intent intent = new Intent(activity, MsgConViewAct.class);
                        intent.putExtra("txt", v.getTag().toString());
                        activity.startActivity(intent);
                        if (msg.getGmid() != null) {
                            Intent service = new Intent(activity, ClickActionTraceService.class);
                            service.putExtra("act", "MSG_IN");
                            service.putExtra("ext", msg.getGmid());
                            activity.startService(service);
                        }
                    }
                });
                // Same tag and handler as the left text view, so both open the same full-text
                // screen.
                tv_show_all_left.setTag(txt);
                tv_show_all_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ValUtils.isShowTextContent){
                            return;
                        }
                        ValUtils.isShowTextContent = true;
                        Intent intent = new Intent(activity, MsgConViewAct.class);
                        intent.putExtra("txt", v.getTag().toString());
                        activity.startActivity(intent);
                        if (msg.getGmid() != null) {
                            Intent service = new Intent(activity, ClickActionTraceService.class);
                            service.putExtra("act", "MSG_IN");
                            service.putExtra("ext", msg.getGmid());
                            activity.startService(service);
                        }
                    }
                });
            } else {
                // An empty text hides the left text and its button, as on the right.
                tv_left_text.setVisibility(View.GONE);
                tv_show_all_left.setVisibility(View.GONE);
            }

            // Consumed as on the right side.
            tv_left_text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(activity, msg, loginUser, gp, groupForbidden, position, adminIds, ((TextView) v).getText().toString(), token_type);
                    return true;
                }
            });


            // The left block alone is visible for this bind.
            ll_right_msg.setVisibility(View.GONE);
            ll_left_msg.setVisibility(View.VISIBLE);

        }
    }

    /**
     * True for one second after an accepted span tap, during which further span taps on this
     * holder return early.
     */
    public boolean isClicking;

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. It is called here only from span-tap callbacks. The reset comes 1000 ms later, even if
     * the row has been rebound to another message in between.
     */
    public void cancelClick() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }
}
