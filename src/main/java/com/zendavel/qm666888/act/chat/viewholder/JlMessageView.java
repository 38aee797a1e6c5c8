/*
 * Binds one chat row for a jl message. fillData always hides the date header and then calls
 * showMsg. showMsg parses the body into a JlModel and chooses the right or left bubble with
 * ViewHolderUtils.msgIsRight. It then fills the avatar, title and content, plus a strip of head
 * images with one inflated item per entry of getJlHeads. A click opens CreateJiAct with a URL
 * built from the model's jlId; a long press opens either LoginAct or the message menu.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.mssagefunc.game.jl.CreateJiAct;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.JlModel;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.utils.ChatFHeadUtil;

import java.util.List;

/**
 * Holder for a jl message row. It carries a left and a right bubble, and each bind of a parsable
 * message shows exactly one of them.
 */
public class JlMessageView extends RecyclerView.ViewHolder implements CommonViewFill {

    public TextView tv_date;

    public LinearLayout ll_left_msg;
    public RoundAngleFImageView iv_head_left_f;
    public TextView tv_name_left;

    public LinearLayout ll_right_msg;
    public RoundAngleFImageView iv_head_right_f;

    public TextView tv_jl_title_left;
    public TextView tv_jl_content_left;
    /**
     * Container that showMsg empties and refills with one inflated list_item_jl for each head
     * image.
     */
    public LinearLayout view_header_left;
    public LinearLayout ll_jl_msg_left;

    public TextView tv_jl_title_right;
    public TextView tv_jl_content_right;
    public LinearLayout view_header_right;
    public LinearLayout ll_jl_msg_right;

    /**
     * Each view is looked up once so that binds reuse it; the row layout must hold all of these
     * ids.
     */
    public JlMessageView(View view) {
        super(view);
        tv_date = (TextView) view.findViewById(R.id.tv_date);

        ll_left_msg = view.findViewById(R.id.ll_left_msg);
        iv_head_left_f = view.findViewById(R.id.iv_head_left_offical);
        tv_name_left = view.findViewById(R.id.tv_name_left);

        ll_right_msg = view.findViewById(R.id.ll_right_msg);

        iv_head_right_f = view.findViewById(R.id.iv_head_right_offical);
        tv_jl_title_left = view.findViewById(R.id.tv_jl_title_left);
        tv_jl_content_left = view.findViewById(R.id.tv_jl_content_left);
        view_header_left = view.findViewById(R.id.view_header_left);
        ll_jl_msg_left = view.findViewById(R.id.ll_jl_msg_left);

        tv_jl_title_right = view.findViewById(R.id.tv_jl_title_right);
        tv_jl_content_right = view.findViewById(R.id.tv_jl_content_right);
        view_header_right = view.findViewById(R.id.view_header_right);
        ll_jl_msg_right = view.findViewById(R.id.ll_jl_msg_right);
    }

    @Override
    public void fillData(final Context act, String mId, ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, final LoginUser user, long lts, final SyLR gp, final List<String> adminIds, String token, final GroupForbidden groupForbidden, final Integer position) {
        // This row type never shows the date header, whatever lts is.
        tv_date.setVisibility(View.GONE);
        showMsg(act, mId, imageLoader, options, msg, user, gp, adminIds, token, groupForbidden, position);
    }

    @Override
    public void showMsg(final Context act, String mId, final ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, final LoginUser user, final SyLR gp, final List<String> adminIds, String token, final GroupForbidden groupForbidden, final Integer position) {
        // There is no empty check before parsing. An unparsable body hides both sides and returns
        // early.
        final JlModel jlModel = JlModel.fromJson(msg.getMsg());
        if (jlModel == null) {
            ll_right_msg.setVisibility(View.GONE);
            ll_left_msg.setVisibility(View.GONE);
            return;
        }
        // msgIsRight decides the side from the same inputs the other holders use. Each branch
        // fills its views first and only then flips visibility.
        if (ViewHolderUtils.msgIsRight(gp, adminIds, msg, mId, groupForbidden)) {
            //信息头像
            ChatFHeadUtil.setUserAvatar(act, user, gp, msg, groupForbidden, adminIds, "right", iv_head_right_f,null,null, token);

            // A null title or content becomes empty text, so a recycled row keeps nothing of its
            // previous message.
            if (jlModel.getTitle() != null) {
                tv_jl_title_right.setText(jlModel.getTitle());
            } else {
                tv_jl_title_right.setText("");
            }
            if (jlModel.getContent() != null) {
                tv_jl_content_right.setText(jlModel.getContent());
            } else {
                tv_jl_content_right.setText("");
            }

            // Clearing first stops head images from piling up across binds. Example: a model with
            // 3 heads bound twice to the same holder shows 3 items, not 6.
            view_header_right.removeAllViews();
            if (jlModel.getJlHeads() != null && jlModel.getJlHeads().size() > 0) {
                view_header_right.setVisibility(View.VISIBLE);
                for (int i = 0; i < jlModel.getJlHeads().size(); i++) {
                    // Inflating with a null parent means the item's root layout attributes are not
                    // applied when it is added.
                    View view = LayoutInflater.from(act).inflate(R.layout.list_item_jl, null);
                    ImageView iv_header = view.findViewById(R.id.iv_header);
                    imageLoader.getInstance().displayImage(jlModel.getJlHeads().get(i), iv_header);
                    view_header_right.addView(view);
                }
            } else {
                view_header_right.setVisibility(View.GONE);
            }

            ll_jl_msg_right.setTag(msg);
            ll_jl_msg_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GMsg gMsg1 = (GMsg) v.getTag();
                    // Without a jlId the click does nothing.
                    if (jlModel.getJlId() != null) {
                        String url;
                        // String.valueOf followed by Uri.encode turns the id into text that is
                        // safe for a query string, whatever type it has.
                        String jlId = Uri.encode(String.valueOf(jlModel.getJlId()));
                        // When the stored login open id equals the model's open id, the URL also
                        // carries that open id; otherwise it carries only jlId and fromApp.
                        // fromApp comes from the from_app string resource.
                        if (LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(jlModel.getOpenId())) {
                            url = "https://www.jielong-host.example/god/jielong/jielongBm?jlId=" + jlId + "&openId=" + Uri.encode(LoginDao.getOpenId(ViewHolderUtils.getDb())) + "&fromApp=" + Uri.encode(act.getString(R.string.from_app));
                        } else {
                            url = "http://www.jielong-host.example/god/jielong/jielongBm?jlId=" + jlId + "&fromApp=" + Uri.encode(act.getString(R.string.from_app));
                        }
                        Intent jlIntent = new Intent(act, CreateJiAct.class);
                        jlIntent.putExtra("url", url);
                        // The message is read from the tag set just above, so it is this bind's
                        // message.
                        jlIntent.putExtra("msg", gMsg1);
                        act.startActivity(jlIntent);
                    }
                }
            });
            ll_jl_msg_right.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press goes to LoginAct for the token "anony" and to showMoreDialog
                    // for any other token.
                    if (token != null && "anony".equals(token)) {
                        act.startActivity(new Intent(act, LoginAct.class));
                    } else {
                        final GMsg gMsg = (GMsg) v.getTag();
                        ViewHolderUtils.showMoreDialog(act, msg, user, gp, groupForbidden, position, adminIds, null, token);
                    }
                    // Returning true consumes the long press, so the click listener above does
                    // not also run and open CreateJiAct.
                    return true;
                }
            });

            ll_right_msg.setVisibility(View.VISIBLE);
            ll_left_msg.setVisibility(View.GONE);
        } else {
            //信息头像
            ChatFHeadUtil.setUserAvatar(act, user, gp, msg, groupForbidden, adminIds, "left", iv_head_left_f,null,null, token);

            // The left sender name is always hidden, and no name view is passed to the avatar call
            // below.
            tv_name_left.setVisibility(View.GONE);
            if (jlModel.getTitle() != null) {
                tv_jl_title_left.setText(jlModel.getTitle());
            } else {
                tv_jl_title_left.setText("");
            }
            if (jlModel.getContent() != null) {
                tv_jl_content_left.setText(jlModel.getContent());
            } else {
                tv_jl_content_left.setText("");
            }

            // Left head images follow the same clear-then-inflate steps as the right, with one
            // item per entry.
            view_header_left.removeAllViews();
            if (jlModel.getJlHeads() != null && jlModel.getJlHeads().size() > 0) {
                view_header_left.setVisibility(View.VISIBLE);
                for (int i = 0; i < jlModel.getJlHeads().size(); i++) {
                    View view = LayoutInflater.from(act).inflate(R.layout.list_item_jl, null);
                    ImageView iv_header = view.findViewById(R.id.iv_header);
                    imageLoader.getInstance().displayImage(jlModel.getJlHeads().get(i), iv_header);
                    view_header_left.addView(view);
                }
            } else {
                view_header_left.setVisibility(View.GONE);
            }

            ll_jl_msg_left.setTag(msg);
            ll_jl_msg_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GMsg gMsg1 = (GMsg) v.getTag();
                    if (jlModel.getJlId() != null) {
                        String url;
                        String jlId = Uri.encode(String.valueOf(jlModel.getJlId()));
                        // The same open-id comparison as on the right decides whether the URL
                        // includes the user's open id.
                        if (LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(jlModel.getOpenId())) {
                            url = "https://www.jielong-host.example/god/jielong/jielongBm?jlId=" + jlId + "&openId=" + Uri.encode(LoginDao.getOpenId(ViewHolderUtils.getDb())) + "&fromApp=" + Uri.encode(act.getString(R.string.from_app));
                        } else {
                            url = "http://www.jielong-host.example/god/jielong/jielongBm?jlId=" + jlId + "&fromApp=" + Uri.encode(act.getString(R.string.from_app));
                        }
                        Intent jlIntent = new Intent(act, CreateJiAct.class);
                        jlIntent.putExtra("url", url);
                        jlIntent.putExtra("msg", gMsg1);
                        act.startActivity(jlIntent);
                    }
                }
            });

            ll_jl_msg_left.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (token != null && "anony".equals(token)) {
                        act.startActivity(new Intent(act, LoginAct.class));
                    } else {
                        final GMsg gMsg = (GMsg) v.getTag();
                        ViewHolderUtils.showMoreDialog(act, msg, user, gp, groupForbidden, position, adminIds, null, token);
                    }
                    // As on the right, the long press is consumed so the click listener does not
                    // run as well.
                    return true;
                }
            });

            // Showing the left bubble and hiding the right one last means a recycled right-side
            // row switches sides only after its content is filled.
            ll_left_msg.setVisibility(View.VISIBLE);
            ll_right_msg.setVisibility(View.GONE);

        }
    }
}
