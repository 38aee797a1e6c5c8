/*
 * Renders a system tip row in the chat list: it parses the message's JSON into a SysMsg, shows its
 * text, and styles the row's background, border and text size from optional JSON styles.
 * Placeholder keys in the text are replaced by their values, and those values become tappable
 * links. A tap looks up the matching parameter's type and url, then opens a web page, a room or
 * other content. The isClicking flag, reset one second later by cancelClick, shared across all
 * links of this holder, drops taps that arrive in between.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.TipStylesModel;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.SysMsg;
import com.zendavel.qm666888.utils.ColorUtil;
import com.zendavel.qm666888.utils.TextUrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SysTipItemView extends RecyclerView.ViewHolder implements CommonViewFill {

    @BindView(R.id.tv_date)
    TextView tv_date;

    @BindView(R.id.tv_notify)
    TextView tv_notify;

    @BindView(R.id.ll_main)
    LinearLayout ll_main;

    public SysTipItemView(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    @Override
    public void fillData(final Context context, String preDate, ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, LoginUser self, long lastMsgTime, SyLR groupInfo, List<String> joinStamp, String authority, GroupForbidden forbidden, Integer speardNum) {
        // The date line is always hidden for tips, whatever preDate or lastMsgTime say.
        tv_date.setVisibility(View.GONE);
        // With no message body the text is cleared and nothing else is restyled, so background and
        // text size stay as an earlier bind of this holder left them.
        if (msg.getMsg()==null){
            tv_notify.setText("");
            return;
        }

        final SysMsg sysMsg = SysMsg.fromJson(msg.getMsg());

        tv_notify.setText(sysMsg.getTxt());

        // The colour set on ll_main in this branch is replaced below by a GradientDrawable, so the
        // drawable's fill colour is what shows.
        if (msg.getStyles() != null) {
            TipStylesModel st = TipStylesModel.fromJson(msg.getStyles());
            if (st.getBackgroundColor() != null) {
                ll_main.setBackgroundColor(ColorUtil.HextoColor(st.getBackgroundColor()));
            } else {
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_EDEDED));
            }

            // A positive border size draws a stroke of that many pixels in the style's border
            // colour; otherwise a zero-width stroke leaves only the fill.
            if (st.getBorderSize()>0){
                GradientDrawable myGrad = new GradientDrawable();
                myGrad.setCornerRadius(0);
                myGrad.setStroke(st.getBorderSize(), ColorUtil.HextoColor(st.getBorderColor()));
                myGrad.setColor(st.getBackgroundColor() != null ? ColorUtil.HextoColor(st.getBackgroundColor()) : context.getResources().getColor(R.color.color_EDEDED));
                ll_main.setBackgroundDrawable(myGrad);
            }else {
                GradientDrawable myGrad = new GradientDrawable();
                myGrad.setCornerRadius(0);
                myGrad.setStroke(0, context.getResources().getColor(R.color.color_EDEDED));
                myGrad.setColor(st.getBackgroundColor() != null ? ColorUtil.HextoColor(st.getBackgroundColor()) : context.getResources().getColor(R.color.color_EDEDED));
                ll_main.setBackgroundDrawable(myGrad);
            }


            // The style's fontSize is an offset from 16sp, e.g. fontSize 2 gives 18sp and -2 gives
            // 14sp, the same size unstyled tips use.
            tv_notify.setTextSize(16 + st.getFontSize());

        } else {
            ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_EDEDED));
            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setCornerRadius(0);
            myGrad.setStroke(0, context.getResources().getColor(R.color.color_EDEDED));
            ll_main.setBackgroundDrawable(myGrad);
            tv_notify.setTextSize(14);

        }

        // Each param map carries k (placeholder in the text), v (shown value), and for links url
        // and tp.
        if (sysMsg.getParams()!=null && sysMsg.getParams().size() > 0) {

            String realContent = tv_notify.getText().toString();
            List<String> list = new ArrayList<>();

            // Every v is collected so TextUrlUtil can colour those substrings as links, e.g. text
            // "Join {g}" with k "{g}" and v "Room" becomes "Join Room" with "Room" tappable.
            for (int i = 0; i<sysMsg.getParams().size();i++){
                Map<String,String> param = sysMsg.getParams().get(i);
                list.add(param.get("v"));
                realContent = realContent.replace(param.get("k"),param.get("v"));
            }

            tv_notify.setText(realContent);

            TextUrlUtil.dealContent(new SpannableString(realContent), tv_notify, R.color.color_2699FB, list, new TextUrlUtil.OnClickString() {
                @Override
                public void OnClick(String content) {
                    Log.d("SysTip", content);

                    // Debounce: a tap within a second of the previous one is ignored.
                    if (isClicking){
                        return;
                    }

                    isClicking = true;
                    cancelClick();
                    // Only text containing keyword111 is acted on; the marker is stripped and the
                    // rest is matched against each param's v, taking the first match's url and tp.
                    if (content.contains("keyword111")) {

                        String url = "";
                        String s = content.replace("keyword111", "");

                        String type = "";
                        for (int i = 0; i < sysMsg.getParams().size(); i++) {
                            Map<String, String> param = sysMsg.getParams().get(i);
                            if (s.equals(param.get("v"))) {
                                url = param.get("url");
                                type = param.get("tp");
                                break;
                            }
                        }
                        if ("TW".equals(type)) {
                            String[] split = url.split("openUrl://");
                            if (split != null && split.length > 1) {
                                ((ChatAct) context).getTwContent(split[1]);
                            }
                        } else if ("GP".equals(type)) {
                            String[] split1 = url.split("openUrl://");
                            LoadChatDataUtils.enterRoom(context, split1[1], null);

                        } else if ("VOTE".equals(type)) {
                            String[] split1 = url.split("openUrl://");
                            Intent intent = new Intent(context, WebAct.class);
                            String gno = msg.getGno();

                            // The vote page URL combines the service base URL resource, the vote
                            // id as vid and the message's group number as gno; beShare "N" is
                            // passed to WebAct.
                            String url1 = context.getResources().getString(R.string.http_ssl_service_url) + "/god/webGroup/v2/getVoteDetail?vid=" + split1[1] + "&gno=" + gno;
                            intent.putExtra("url", url1);
                            intent.putExtra("beShare", "N");
                            context.startActivity(intent);

                        } else if ("WEB".equals(type)) {
                            String[] split = url.split("openUrl://");
                            if (split != null && split.length > 1) {
                                Intent intent = new Intent(context, WebAct.class);
                                intent.putExtra("url", split[1]);
                                context.startActivity(intent);
                            }
                        } else if ("PROD_ORDER".equals(type)) {
                            String[] split = url.split("openUrl://");
                            if (split != null && split.length > 1) {
                                // The stored login token is read from the holder-wide database and
                                // sent as access_token together with the order id.
                                String token = LoginDao.getToken(ViewHolderUtils.getDb());
                                String url1 = "https://www.app-host.example/god/promotion/orderDetail?access_token=" + token + "&orderId=" + split[1];
                                Intent intent = new Intent(context, WebAct.class);
                                intent.putExtra("url", url1);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Shared by all links of this holder; cancelClick sets it back to false.
     */
    public boolean isClicking = false;

    /**
     * 取消点击事件
     */
    public void cancelClick(){
        // new Handler() binds to the calling thread's Looper, so this must run on a thread with
        // one, such as the UI thread during a click.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }

    /**
     * Empty here; only fillData renders this row.
     */
    @Override
    public void showMsg(Context context, String preDate, ImageLoader imageLoader, DisplayImageOptions options, GMsg msg, LoginUser self, SyLR groupInfo, List<String> joinStamp, String authority, GroupForbidden forbidden, Integer speardNum) {

    }
}
