/*
 * Renders a chat row for a message whose type the app does not handle, as an image bubble on the
 * left or right side. fillData sets the timestamp header and then calls showMsg, which picks the
 * side with ViewHolderUtils.msgIsRight, sets the avatar and attaches listeners to that side's
 * image. Tapping the image opens a web address through ACTION_VIEW, and a long press opens the
 * shared message menu. Incoming messages also get up to three tag avatars, which addTag rebuilds
 * from the message's JSON tags on each bind.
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

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.act.view.ScaleImageView;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.OrgTagModel;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UnKonwMsgTypeView  extends RecyclerView.ViewHolder implements CommonViewFill {

        public TextView tv_date;
        public RoundAngleFImageView iv_head_left_f,iv_head_right_f;
        public TextView tv_name_left;
        public LinearLayout ll_msg_left;
        public ScaleImageView sv_left;
        public TextView tv_name_right;
        public LinearLayout ll_msg_right;
        public ScaleImageView sv_right;
        public ImageView iv_head_left,iv_head_right;
        private LinearLayout ll_tags;
        /**
         * Views are located with findViewById once per holder and reused for every message later
         * bound to it.
         */
        public UnKonwMsgTypeView(View itemView) {
                super(itemView);

                iv_head_left = itemView.findViewById(R.id.iv_head_left);
                iv_head_right = itemView.findViewById(R.id.iv_head_right);
                tv_date =  itemView.findViewById(R.id.tv_date);
                tv_name_left = itemView.findViewById(R.id.tv_name_left);
                ll_msg_left =  itemView.findViewById(R.id.ll_msg_left);
                sv_left =  itemView.findViewById(R.id.sv_left);
                tv_name_right =  itemView.findViewById(R.id.tv_name_right);
                ll_msg_right =  itemView.findViewById(R.id.ll_msg_right);
                sv_right =  itemView.findViewById(R.id.sv_right);
                ll_tags = itemView.findViewById(R.id.ll_tags);
                iv_head_left_f = itemView.findViewById(R.id.iv_head_left_offical);
                iv_head_right_f = itemView.findViewById(R.id.iv_head_right_offical);
        }

        @Override
        public void fillData(final Context act, String myAccId, ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, final LoginUser u, long lastglts,final SyLR groupInfo, final List<String> adminList, final String token, final GroupForbidden groupForbidden, final Integer position) {
                // Unlike TwRedpView, there is no lastglts comparison here: whenever
                // showMessageTime allows it, every row shows its own date.
                tv_date.setTag(msg);
                if(LoginUtils.showMessageTime(act,groupInfo,u)) {
                        tv_date.setVisibility(View.VISIBLE);
                        // Messages from today show only hours and minutes, and older ones use the
                        // full date pattern.
                        if(DateUtil.isToday(msg.getLts())){
                                tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                        }else{
                                tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                        }
                }else {
                        tv_date.setVisibility(View.GONE);
                }
                showMsg(act, myAccId, imageLoader, options, msg, u, groupInfo, adminList,token, groupForbidden, position);


        }
        @Override
        public void showMsg(final Context act, String myId, ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, final LoginUser u, final SyLR groupInfo, final List<String> adminList, final String token, final GroupForbidden groupForbidden, final Integer position) {

                // Right-side rows pass null for the identity and name views, and clear and hide
                // the name text.
                if (ViewHolderUtils.msgIsRight(groupInfo,adminList,msg,myId,groupForbidden)) {
                        ll_msg_left.setVisibility(View.GONE);
                        ll_msg_right.setVisibility(View.VISIBLE);
                        ChatFHeadUtil.setUserAvatar(act,u,groupInfo,msg,groupForbidden,adminList,"right",iv_head_right_f,null, null,token);
                        tv_name_right.setText("");
                        tv_name_right.setVisibility(View.GONE);
                        sv_right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        // The BROWSABLE category lets a browser handle the fixed
                                        // web address, and the left image below builds the same
                                        // intent.
                                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.zendavel.qm"));
                                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        it.addCategory("android.intent.category.BROWSABLE");
                                        act.startActivity(it);
                                }
                        });

                        sv_right.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                        //6、弹出菜单
                                        ViewHolderUtils.showMoreDialog(act,msg,u,groupInfo,groupForbidden,position,adminList,null,token);
                                        // Returning true consumes the long press so the click
                                        // does not also fire.
                                        return true;
                                }
                        });

                } else {
                        // Left-side rows keep the name view visible but empty, and rebuild the tag
                        // strip on every bind.
                        ll_msg_left.setVisibility(View.VISIBLE);
                        ll_msg_right.setVisibility(View.GONE);
                        ChatFHeadUtil.setUserAvatar(act,u,groupInfo,msg,groupForbidden,adminList,"left",iv_head_left_f,null, null,token);

                        addTag(act, msg);
                        tv_name_left.setText("");
                        sv_left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.zendavel.qm"));
                                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        it.addCategory("android.intent.category.BROWSABLE");
                                        act.startActivity(it);
                                }
                        });

                        sv_left.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                        //6、弹出菜单
                                        ViewHolderUtils.showMoreDialog(act,msg,u,groupInfo,groupForbidden,position,adminList,null,token);
                                        return true;
                                }
                        });
                }

        }


        /**
         * Parses msg.getTags() as a JSON array of OrgTagModel using DataGson with a TypeToken for
         * the generic list; an empty tag string leaves the list empty.
         */
        private void addTag(final Context act, GMsg msg) {

                Type mType = new TypeToken<ArrayList<OrgTagModel>>(){}.getType();
                ArrayList<OrgTagModel> avatars = new ArrayList<>();
                if(!StringUtils.isEmpty(msg.getTags())){
                        avatars = DataGson.getInstance().fromJson(msg.getTags(), mType);
                }
                // Old tag views are removed before the early return, so a recycled row never shows
                // a previous message's tags even when the new one has none.
                ll_tags.removeAllViews();
                if(avatars == null || avatars.size() <=0)return;
                // At most three tags are shown: a list of five yields three views, and a list of
                // two yields two.
                int i = 3;
                if(avatars.size() < 3)i = avatars.size();
                for(int k =0;k<i;k ++){
                        final OrgTagModel m =  avatars.get(k);
                        // Inflated with attachToRoot false so layout params come from ll_tags, and
                        // the view is added explicitly at the end of the loop.
                        View v = LayoutInflater.from(act).inflate(R.layout.item_tags_msg_avatar,ll_tags,false);

                        ImageView iv = v.findViewById(R.id.iv_head_offical);

                        // A null entry or a missing image URL shows the default head drawable;
                        // otherwise ImageLoader loads the image with the shared head options.
                        if(m == null || StringUtils.isEmpty(m.getImg())){
                                iv.setImageResource(R.drawable.head_no_f);
                        }else {
                                ImageLoader.getInstance().displayImage(m.getImg(), iv, ImageUtil.getHeadFOptionsInstance());
                        }

                        // The avatar is enabled and tagged with its model only when the entry has
                        // a URL; otherwise it is disabled.
                        if(m == null || StringUtils.isEmpty(m.getUrl())){
                                iv.setEnabled(false);
                        }else {
                                iv.setTag(m);
                                iv.setEnabled(true);
                                iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                });
                        }
                        ll_tags.addView(v);
                }


        }


}
