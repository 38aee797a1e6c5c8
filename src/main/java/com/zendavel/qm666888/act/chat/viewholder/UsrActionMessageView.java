/*
 * Renders one user-action chat message inside a RecyclerView row. The message's JSON body is
 * parsed into a FunModel, and the row is laid out on the right or left side. A text line is filled
 * from a SysMsg template, and then at most one card is shown below it, chosen by the action type:
 * address, RED, link or product. fillData decides whether to show the timestamp header and then
 * delegates to showMsg, which dispatches to the fill method for the chosen side's views. Every
 * click listener shares the isClicking flag, which cancelClick clears after one second, so
 * repeated taps within that window are ignored.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.model.FunModel;
import com.zendavel.qm666888.act.chat.mssagefunc.location.LocationDetailAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.ProdsModel;
import com.zendavel.qm666888.model.TwContentExtModel;
import com.zendavel.qm666888.model.TwContentResp;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.SysMsg;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.LinkUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.TextUrlUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A view holder that is reused across rows, so every bind has to reset the visibility and text of
 * each block it may have shown for an earlier message.
 */
public class UsrActionMessageView extends RecyclerView.ViewHolder implements CommonViewFill {

    /**
     * Timestamp header above the bubble. fillData shows or hides it on every bind and tags it with
     * the bound message.
     */
    @BindView(R.id.tv_date)
    TextView tv_date;

    //left content

    @BindView(R.id.ll_left_msg)
    LinearLayout ll_left_msg;
    /**
     * Left-side views, used when ViewHolderUtils.msgIsRight returns false. They mirror the
     * right-side set one for one.
     */
    @BindView(R.id.iv_head_left_offical)
    RoundAngleFImageView iv_head_left_f;
    @BindView(R.id.tv_name_left)
    TextView tv_name_left;
    @BindView(R.id.tv_d_iden_left)
    TextView tv_d_iden_left;

    @BindView(R.id.ll_text_left)
    LinearLayout ll_text_left;
    @BindView(R.id.tv_left_text)
    TextView tv_left_text;

    /**
     * Left RED card. fillRedp sets which of its image and money views are visible.
     */
    @BindView(R.id.ll_new_rp)
    LinearLayout ll_new_rp;
    @BindView(R.id.fl_new_rp)
    FrameLayout fl_new_rp;
    @BindView(R.id.iv_redp_bg)
    ImageView iv_redp_bg;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.fl_new_down)
    FrameLayout fl_new_down;
    @BindView(R.id.iv_redp_open)
    ImageView iv_redp_open;
    @BindView(R.id.iv_redp_open_open)
    ImageView iv_redp_open_open;

    @BindView(R.id.ll_red_addr)
    LinearLayout ll_red_addr;
    @BindView(R.id.tv_red_addr_detail)
    TextView tv_red_addr_detail;

    @BindView(R.id.ll_redp_link)
    LinearLayout ll_redp_link;
    @BindView(R.id.tv_red_link)
    TextView tv_red_link;

    @BindView(R.id.ll_pro)
    LinearLayout ll_pro;
    @BindView(R.id.iv_pro)
    ImageView iv_pro;
    @BindView(R.id.tv_pro_nm)
    TextView tv_pro_nm;
    @BindView(R.id.tv_pro_pri)
    TextView tv_pro_pri;
    @BindView(R.id.tv_pro_old_pri)
    TextView tv_pro_old_pri;

    //right content
    @BindView(R.id.ll_right_msg)
    LinearLayout ll_right_msg;
    /**
     * Right-side views, used when ViewHolderUtils.msgIsRight returns true. Each has a left
     * counterpart with the same role.
     */
    @BindView(R.id.iv_head_right_offical)
    RoundAngleFImageView iv_head_right_f;
    @BindView(R.id.tv_name_right)
    TextView tv_name_right;
    @BindView(R.id.tv_d_iden_right)
    TextView tv_d_iden_right;

    @BindView(R.id.ll_text_right)
    LinearLayout ll_text_right;
    @BindView(R.id.tv_right_text)
    TextView tv_right_text;

    /**
     * Right RED card, driven by the same fillRedp call as the left one with these views passed in.
     */
    @BindView(R.id.ll_new_rp_r)
    LinearLayout ll_new_rp_r;
    @BindView(R.id.fl_new_rp_r)
    FrameLayout fl_new_rp_r;
    @BindView(R.id.iv_redp_bg_r)
    ImageView iv_redp_bg_r;
    @BindView(R.id.tv_money_r)
    TextView tv_money_r;
    @BindView(R.id.fl_new_down_r)
    FrameLayout fl_new_down_r;
    @BindView(R.id.iv_redp_open_r)
    ImageView iv_redp_open_r;
    @BindView(R.id.iv_redp_open_open_r)
    ImageView iv_redp_open_open_r;

    @BindView(R.id.ll_red_addr_r)
    LinearLayout ll_red_addr_r;
    @BindView(R.id.tv_red_addr_detail_r)
    TextView tv_red_addr_detail_r;

    @BindView(R.id.ll_redp_link_r)
    LinearLayout ll_redp_link_r;
    @BindView(R.id.tv_red_link_r)
    TextView tv_red_link_r;

    @BindView(R.id.ll_pro_r)
    LinearLayout ll_pro_r;
    @BindView(R.id.iv_pro_r)
    ImageView iv_pro_r;
    @BindView(R.id.tv_pro_nm_r)
    TextView tv_pro_nm_r;
    @BindView(R.id.tv_pro_pri_r)
    TextView tv_pro_pri_r;
    @BindView(R.id.tv_pro_old_pri_r)
    TextView tv_pro_old_pri_r;

    public UsrActionMessageView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Entry point per bind: it sets the timestamp header and then delegates the body to showMsg.
     */
    @Override
    public void fillData(Context context, String uid, ImageLoader imageLoader, DisplayImageOptions options, GMsg msg, LoginUser user, long lastGlts, SyLR info, List<String> admins, String currentLocalSql, GroupForbidden forbidden, Integer itemType) {

        // The header is considered only when LoginUtils.showMessageTime allows it for this user
        // and room; otherwise it is hidden outright.
        if (LoginUtils.showMessageTime(context, info, user)) {
            tv_date.setTag(msg);
            // The header shows when the local time is positive and either there is no previous
            // value (lastGlts == -1) or lastGlts differs from this message's glts. For example,
            // lastGlts = -1 with lts = 5 shows it, while lastGlts equal to the message's glts
            // hides it.
            if (msg.getLts() > 0 && (lastGlts != msg.getGlts() || lastGlts == -1)) {
                tv_date.setVisibility(View.VISIBLE);
                // Messages from today show only hours and minutes; older ones show a full date and
                // time.
                if (DateUtil.isToday(msg.getLts())) {
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                } else {
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(),
                            FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            } else {
                tv_date.setVisibility(View.GONE);
            }
        } else {
            tv_date.setVisibility(View.GONE);
        }

        // The message body is drawn after the header, with the same arguments passed through
        // except lastGlts.
        showMsg(context, uid, imageLoader, options, msg, user, info, admins, currentLocalSql, forbidden, itemType);
    }

    /**
     * Builds the bubble: it parses the action model, picks the side, sets the avatar and text,
     * then shows at most one card by type.
     */
    @Override
    public void showMsg(Context context, String uid, ImageLoader imageLoader, DisplayImageOptions options, GMsg msg, LoginUser user, SyLR info, List<String> admins, String currentLocalSql, GroupForbidden forbidden, Integer itemType) {

        // Without a JSON body there is nothing to parse, so the method returns before any view on
        // either side is changed.
        if (msg.getMsg() == null) {
            return;
        }

        // The whole message body is parsed into a FunModel. Its xwTp selects the card, and xwCont,
        // xwMsg and mid feed the fill methods.
        FunModel funModel = FunModel.fromJson(msg.getMsg());

        // The side decision also takes the room info, admin list and forbidden state, not only the
        // sender id.
        if (ViewHolderUtils.msgIsRight(info, admins, msg, uid, forbidden)) {
            //头像处理
            ChatFHeadUtil.setUserAvatar(context, user, info, msg, forbidden, admins, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, currentLocalSql);

            ll_right_msg.setVisibility(View.VISIBLE);
            ll_left_msg.setVisibility(View.GONE);

            // The right bubble background is set on every bind, so a reused row never keeps the
            // left style.
            ll_text_right.setBackground(context.getResources().getDrawable(R.drawable.img_chat_msgs_bg_r));
            fillText(context, tv_right_text, funModel, msg);

            // All four right cards are hidden first. Only the branch matching xwTp can make one
            // visible again, so an unknown type leaves just the text.
            ll_new_rp_r.setVisibility(View.GONE);
            ll_pro_r.setVisibility(View.GONE);
            ll_redp_link_r.setVisibility(View.GONE);
            ll_red_addr_r.setVisibility(View.GONE);

            // The constants are compared as receivers, so a null xwTp matches no branch rather
            // than throwing.
            if(FunModel.ADDR.equals(funModel.getXwTp())){
                fillAddr(context, funModel, ll_red_addr_r, tv_red_addr_detail_r);
            }else if (FunModel.RED.equals(funModel.getXwTp())) {
                fillRedp(context, funModel, ll_new_rp_r, iv_redp_bg_r, tv_money_r, fl_new_down_r, iv_redp_open_r, iv_redp_open_open_r);
            }else if(FunModel.LINK.equals(funModel.getXwTp())){
                fillLink(context, funModel, ll_redp_link_r, tv_red_link_r);
            }else if(FunModel.PROD.equals(funModel.getXwTp())){
                fillGoods(context, funModel, ll_pro_r, tv_pro_nm_r, tv_pro_pri_r, tv_pro_old_pri_r, iv_pro_r);
            }


        } else {
            //头像处理
            ChatFHeadUtil.setUserAvatar(context, user, info, msg, forbidden, admins, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, currentLocalSql);

            ll_left_msg.setVisibility(View.VISIBLE);
            ll_right_msg.setVisibility(View.GONE);

            // The left bubble gets its own background, mirroring the right branch.
            ll_text_left.setBackground(context.getResources().getDrawable(R.drawable.img_chat_msgs_bg));
            fillText(context, tv_left_text, funModel, msg);

            // Same reset as the right branch, so that cards from a previously bound message do not
            // remain on screen.
            ll_new_rp.setVisibility(View.GONE);
            ll_pro.setVisibility(View.GONE);
            ll_redp_link.setVisibility(View.GONE);
            ll_red_addr.setVisibility(View.GONE);

            // Same dispatch as the right side, given the left view set.
            if(FunModel.ADDR.equals(funModel.getXwTp())){
                fillAddr(context, funModel, ll_red_addr, tv_red_addr_detail);
            }else if (FunModel.RED.equals(funModel.getXwTp())) {
                fillRedp(context, funModel, ll_new_rp, iv_redp_bg, tv_money, fl_new_down, iv_redp_open, iv_redp_open_open);
            }else if(FunModel.LINK.equals(funModel.getXwTp())){
                fillLink(context, funModel, ll_redp_link, tv_red_link);
            }else if(FunModel.PROD.equals(funModel.getXwTp())){
                fillGoods(context, funModel, ll_pro, tv_pro_nm, tv_pro_pri, tv_pro_old_pri, iv_pro);
            }
        }

    }

    /**
     * Fills a bubble's text from a SysMsg template whose params each map a placeholder "k" to
     * display text "v". It then makes every "v" clickable and routes clicks by the param's "tp".
     */
    private void fillText(final Context act, TextView textView, FunModel model, final GMsg gMsg){

        // With no template content, the text is cleared so that a reused row shows nothing stale.
        if(model.getXwCont() == null){
            textView.setText("");
            return;
        }

        // The raw template text is set first, so a message without params still shows its text.
        final SysMsg sysMsg = SysMsg.fromJson(model.getXwCont());

        textView.setText(sysMsg.getTxt());

        // No params means there are no placeholders to replace and no links, so no click handling
        // is attached.
        if(sysMsg.getParams() == null || sysMsg.getParams().size() <= 0){
            return;
        }

        String text = textView.getText().toString();

        List<String> urls = new ArrayList<>();

        // For each param, the placeholder is replaced by its "v" text and that text is collected
        // as a link target. For example, txt "Join {g}" with {k:"{g}", v:"Room"} becomes "Join
        // Room", with "Room" clickable.
        for(int i = 0; i < sysMsg.getParams().size(); i++){

            Map<String, String> map = (Map) sysMsg.getParams().get(i);

            urls.add(map.get("v"));

            // String.replace substitutes every occurrence of the placeholder, not only the first.
            text = text.replace(map.get("k"), map.get("v"));
        }

        // The substituted text is set before styling, and the same string backs the
        // SpannableString that TextUrlUtil colours.
        textView.setText(text);

        SpannableString spannableString = new SpannableString(text);

        // TextUrlUtil receives the link colour and the collected "v" strings, and calls OnClick
        // with a string for the tapped link.
        TextUrlUtil.dealContent(spannableString, textView, R.color.color_2699FB, urls, new TextUrlUtil.OnClickString() {
            @Override
            public void OnClick(String url) {
                Log.d("SysTip", url);

                //防重复点击
                if (isClicking) {
                    return;
                } else {
                    isClicking = true;
                    cancelClick();
                }

                // Only clicked strings containing "keyword111" are handled. That marker is
                // removed, and the remainder is matched against each param's "v".
                if (url.contains("keyword111")) {
                    String value = url.replace("keyword111", "");

                    String URL = "";
                    String type = "";

                    // The first param whose "v" equals the clicked value supplies "url" and "tp".
                    // If none matches, both stay empty and no branch below runs.
                    for (int i = 0; i < sysMsg.getParams().size(); i++){
                        Map<String, String> map = (Map) sysMsg.getParams().get(i);

                        if(value.equals(map.get("v"))){
                            URL = map.get("url");
                            type = map.get("tp");
                            break;
                        }
                    }

                    if ("TW".equals(type)) {
                        // For "TW", the id goes to the hosting activity's getTwContent. It is a
                        // GroupChatAct when the context is one, and otherwise the context is cast
                        // to ChatAct.
                        String[] pa = URL.split("openUrl://");
                        if (pa != null && pa.length > 1) {
                            if(act instanceof GroupChatAct){
                                ((GroupChatAct) act).getTwContent(pa[1]);
                            }else {
                                ((ChatAct) act).getTwContent(pa[1]);
                            }
                        }

                    } else if ("GP".equals(type)) {
                        // For "GP", the extracted id is passed to LoadChatDataUtils.enterRoom with
                        // this context.
                        String[] pa = URL.split("openUrl://");
                        LoadChatDataUtils.enterRoom(act, pa[1], null);
                    } else if ("VOTE".equals(type)) {
                        String[] pa = URL.split("openUrl://");
                        Intent intent = new Intent(act, WebAct.class);
                        // For "VOTE", a WebAct page is opened from the service base URL string
                        // resource, with the URL-encoded id as vid and the message's gno. Sharing
                        // is turned off with "N".
                        intent.putExtra("url", act.getResources().getString(R.string.http_ssl_service_url) + "/god/webGroup/v2/getVoteDetail?vid=" + Uri.encode(pa[1]) + "&gno=" + gMsg.getGno());
                        intent.putExtra("beShare", "N");
                        act.startActivity(intent);
                    } else if ("WEB".equals(type)) {
                        String[] pa = URL.split("openUrl://");
                        if (pa != null && pa.length > 1) {
                            Intent intent = new Intent(act, WebAct.class);
                            intent.putExtra("url", pa[1]);
                            act.startActivity(intent);
                        }

                    } else if ("PROD_ORDER".equals(type)) {
                        // For "PROD_ORDER", the extracted order id is URL-encoded and appended,
                        // together with the stored login token, to an orders page that opens in
                        // WebAct.
                        String[] pa = URL.split("openUrl://");
                        if (pa != null && pa.length > 1) {
                            String url1 = "https://www.service.example/god/promotion/myOrders?access_token=" + LoginDao.getToken(ViewHolderUtils.getDb()) + "&orderId=" + Uri.encode(pa[1]);
                            Intent intent = new Intent(act, WebAct.class);
                            intent.putExtra("url", url1);
                            act.startActivity(intent);
                        }
                    }
                }
            }
        });

    }

    //点击标记
    public boolean isClicking;

    /**
     * Shows the RED card only when xwMsg parses to a TwContentExtModel whose tp is "red";
     * otherwise the card is hidden.
     */
    private void fillRedp(final Context act, final FunModel funModel, LinearLayout ll_new_rp, ImageView iv_redp_bg, TextView tv_money, FrameLayout fl_new_down, ImageView iv_redp_open, ImageView iv_redp_open_open){

        final TwContentExtModel extendTextModel = TwContentExtModel.fromJson(funModel.getXwMsg());

        // The card is shown in one fixed state: money text hidden, the lower frame shown, and
        // iv_redp_open_open shown instead of iv_redp_open.
        if (extendTextModel != null && funModel != null && "red".equals(extendTextModel.getTp())) {
            ll_new_rp.setVisibility(View.VISIBLE);
            iv_redp_bg.setImageDrawable(act.getResources().getDrawable(R.drawable.icon_rep_w_bg));
            tv_money.setVisibility(View.GONE);
            fl_new_down.setVisibility(View.VISIBLE);
            iv_redp_open.setVisibility(View.GONE);
            iv_redp_open_open.setVisibility(View.VISIBLE);

            ll_new_rp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防重复点击
                    if (isClicking) {
                        return;
                    } else {
                        isClicking = true;
                        cancelClick();
                    }

                    // A tap loads content through the hosting activity by message id, using the
                    // same GroupChatAct or ChatAct choice as the "TW" text link. A null mid makes
                    // the tap do nothing beyond setting the click guard.
                    if (funModel.getMid() != null) {
                        if(act instanceof GroupChatAct){
                            ((GroupChatAct) act).getTwContent(funModel.getMid());
                        }else {
                            ((ChatAct) act).getTwContent(funModel.getMid());
                        }
                    }
                }
            });
        } else {
            ll_new_rp.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the product card whenever xwMsg parses to a ProdsModel, filling the image, name, price
     * and old price, each only if present.
     */
    private void fillGoods(final Context act, final FunModel funModel, LinearLayout ll_pro, TextView tv_pro_nm, TextView tv_pro_pri, TextView tv_pro_old_pri, ImageView iv_pro){

        final ProdsModel pro = ProdsModel.fromJson(funModel.getXwMsg());

        // A null parse result hides the card entirely rather than showing empty fields.
        if (pro != null) {
            ll_pro.setVisibility(View.VISIBLE);
            if (pro.getProdPic() != null) {
                ImageLoader.getInstance()
                        .displayImage(StringUtils.getThumbBmpUrl(pro.getProdPic()), iv_pro, ImageUtil.getImageOptionsInstance());
            }

            // All three texts are cleared first because each one is set only when its field is
            // non-null, and the row may be reused.
            tv_pro_nm.setText("");
            tv_pro_pri.setText("");
            tv_pro_old_pri.setText("");
            if (pro.getNm() != null) {
                tv_pro_nm.setText(pro.getNm());
            }

            if (pro.getPrice() != null) {
                // Price strings are parsed with Double.parseDouble and formatted with the "0.00"
                // pattern, then prefixed with a fullwidth currency sign.
                tv_pro_pri.setText("\uffe5" + StringUtils.gNumPatt(Double.parseDouble(pro.getPrice()), "0.00"));
            }

            if (pro.getoPrice() != null) {
                tv_pro_old_pri.setText("\uffe5" + StringUtils.gNumPatt(Double.parseDouble(pro.getoPrice()), "0.00"));
                // The old price is struck through, and anti-aliasing is kept because setFlags
                // replaces the paint's whole flag set.
                tv_pro_old_pri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }

            // The product is kept as the card's tag, while the tap itself loads content by message
            // id like the RED card.
            ll_pro.setTag(pro);
            ll_pro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防重复点击
                    if (isClicking) {
                        return;
                    } else {
                        isClicking = true;
                        cancelClick();
                    }

                    if (funModel.getMid() != null) {
                        if(act instanceof GroupChatAct){
                            ((GroupChatAct) act).getTwContent(funModel.getMid());
                        }else {
                            ((ChatAct) act).getTwContent(funModel.getMid());
                        }
                    }
                }
            });
        } else {
            ll_pro.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the link card only when xwMsg parses and adTips is non-empty, using adTips as the
     * visible label.
     */
    private void fillLink(final Context act, FunModel funModel, LinearLayout ll_redp_link, TextView tv_red_link){

        final TwContentExtModel extendTextModel = TwContentExtModel.fromJson(funModel.getXwMsg());

        if (extendTextModel != null && !StringUtils.isEmpty(extendTextModel.getAdTips())) {
            ll_redp_link.setVisibility(View.VISIBLE);
            tv_red_link.setText(extendTextModel.getAdTips());

            ll_redp_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防重复点击
                    if (isClicking) {
                        return;
                    } else {
                        isClicking = true;
                        cancelClick();
                    }

                    // A tap hands urlExt and adUrl to LinkUtils.openWeb along with the application
                    // instance.
                    LinkUtils.openWeb(act, MyApp.getInstance(), extendTextModel != null ? extendTextModel.getUrlExt() : null, extendTextModel.getAdUrl(), null);
                }
            });
        } else {
            ll_redp_link.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the address card only when xwMsg parses and locateNm is non-empty, using locateNm as
     * the label.
     */
    private void fillAddr(final Context act, FunModel funModel, LinearLayout ll_red_addr, TextView tv_red_addr_detail){

        final TwContentExtModel extendTextModel = TwContentExtModel.fromJson(funModel.getXwMsg());

        if (extendTextModel != null && !StringUtils.isEmpty(extendTextModel.getLocateNm())) {
            tv_red_addr_detail.setText(extendTextModel.getLocateNm());
            ll_red_addr.setVisibility(View.VISIBLE);

            ll_red_addr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防重复点击
                    if (isClicking) {
                        return;
                    } else {
                        isClicking = true;
                        cancelClick();
                    }

                    // The parsed extension is wrapped in a new TwContentResp, which
                    // LocationDetailAct reads from the "twContentResp" intent extra.
                    final TwContentResp twContentResp = new TwContentResp();
                    twContentResp.setExt(extendTextModel);

                    Intent intent = new Intent(act, LocationDetailAct.class);
                    intent.putExtra("twContentResp", twContentResp);
                    act.startActivity(intent);
                }
            });
        } else {
            ll_red_addr.setVisibility(View.GONE);
        }
    }

    /**
     * Clears isClicking one second after a guarded tap, so the next tap on any card or link of
     * this holder is accepted again.
     */
    public void cancelClick(){
        // The Handler is created on the calling thread, the UI thread when called from a click,
        // and the reset runs there after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }
}
