/*
 * Binds one video item of a RecyclerView list to a DoorBpAdModel and handles taps on the controls
 * laid over it. fillData parses the model's content JSON into twContentResp, sets up the video
 * player and its scaling, fills the publisher, caption, vote, product, group, report, link and
 * location views, and stores per-view tags that onClick later reads back. onClick dispatches by
 * view id: most branches open another screen, a web page or a shop SDK, then start
 * UsrActionTraceService with an event name, relation type and ids. twContentResp, mContext and act
 * are replaced on each bind, tempProdId carries a product id from the product bar to the follow
 * prompt, and app cache keys hold timestamps that throttle or deduplicate some reports. fillData
 * must run before any click is handled, since every handler reads these fields.
 */
package com.zendavel.qm666888.act.playlist.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.bumptech.glide.Glide;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.dredp.TwShareFrament;
import com.zendavel.qm666888.act.chat.mssagefunc.game.OpenRedpWebActivity;
import com.zendavel.qm666888.act.chat.mssagefunc.location.LocationDetailAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.StandardVideoPlayer;
import com.zendavel.qm666888.act.chat.utils.IntentUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.MsgConViewAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.goods.GoodsOrderAct;
import com.zendavel.qm666888.act.goods.utils.GoodsUtils;
import com.zendavel.qm666888.act.playlist.PlayListAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.rec.Utils.RcmUtils;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.act.view.RoundnessProgressBar;
import com.zendavel.qm666888.act.view.circle.CircleImage;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.RcmLikeDao;
import com.zendavel.qm666888.model.DoorBpAdModel;
import com.zendavel.qm666888.model.ProdsModel;
import com.zendavel.qm666888.model.ProdsResp;
import com.zendavel.qm666888.model.RcmLikeModel;
import com.zendavel.qm666888.model.TwContentResp;
import com.zendavel.qm666888.model.UrlExtModel;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.UsrActionTraceService;
import com.zendavel.qm666888.utils.AnimateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.ValUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * One holder is reused by the RecyclerView across positions, so fillData resets most visibilities
 * in an else branch rather than relying on the layout defaults.
 */
public class PlayVideoView extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;

    StandardVideoPlayer videoPlayer;

    ImageView iv_bg, iv_vote, iv_pro, iv_gp_new, iv_redp_open, iv_redp_open_open,iv_adr,iv_red_open;

    CircleImage iv_head;

    TextView tv_usr, tv_page, tv_desc, tv_redp_desc,tv_goods_one,tv_red_addr,tv_red_addr_detail,tv_red_link;

    /**
     * Parsed content of the current bind, or null when the model has none. Handlers read this
     * field at click time, so they act on whichever item was bound last.
     */
    private TwContentResp twContentResp;

    TextView tv_like, tv_follow, tv_rp_cnt, tv_gp_cnt,tv_cnt, tv_vote_nm, tv_vote_tag, tv_pro_nm, tv_pro_pri, tv_pro_old_pri, tv_money,tv_unfollow,tv_link_desc,tv_acount,tv_red_title,tv_rp_geting;

    ImageView iv_like, iv_wait_review,iv_red_cancel,iv_activity_cancel,iv_link_open,iv_link;

    LinearLayout ll_follow, ll_desc, ll_activity,ll_redp_link,ll_tw_red,ll_red_addr;

    LinearLayout ll_tw_link,ll_link_cent;

    FrameLayout fl_cnt_down, fl_new_down, fl_rp, fl_gp,fl_new_rp;

    LinearLayout ll_tw_activity;

    RoundAngleFImageView iv_d_activity;

    RoundnessProgressBar circleProgressbar;

    ImageView iv_rp_new,iv_redp_bg;

    RecyclerView lv_list;

    LinearLayout ll_adr, ll_vote, ll_audio, ll_group, ll_pro, ll_empty, ll_like, ll_share,ll_red_handle,ll_new_rp,ll_link,ll_report;

    LinearLayout ll_right;

    /**
     * List activity from the latest bind; its fromGno, its fragment manager and its startActivity
     * are used by the click handlers.
     */
    private PlayListAct act;

    /**
     * Share dialog built anew by showshare on each share tap.
     */
    public TwShareFrament twShareFrament;

    /**
     * Product id from the last single-product tap whose status was N. tv_follow and tv_unfollow
     * report against it and return early while it is null.
     */
    private String tempProdId;

    /**
     * ButterKnife binds the item views to this holder once; fillData then fills them again for
     * each position.
     */
    public PlayVideoView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Called on every bind. When the model carries no content, the twContentResp field is
     * cleared. All click listeners are registered again on each call.
     */
    public void fillData(Context context, PlayListAct act, DoorBpAdModel model, int pos) {
        Log.d("all", "=====" + pos);
        this.act = act;
        this.mContext = context;
        if(model.getTwContent()!=null){
            // A null content string leaves the field null, so every content check below falls to
            // its hiding or default branch.
            twContentResp = TwContentResp.fromJson(model.getTwContent());
        }else{
            twContentResp = null;
        }

        // Reset on each bind because holders are reused; the new-group badge always starts hidden.
        ll_right.setVisibility(View.VISIBLE);
        iv_gp_new.setVisibility(View.GONE);

        ll_share.setVisibility(View.VISIBLE);
        videoPlayer.setPlayPosition(pos);
        videoPlayer.setTag(model.getPreloadVideo());
        videoPlayer.setThumbPlay(false);
        videoPlayer.setLooping(true);
        videoPlayer.setDismissControlTime(0);
        videoPlayer.setShowPauseCover(false);
        // The timeout goes through the GSYVideoManager singleton with 20000 ms, so it is a
        // player-wide setting rather than one for this row.
        GSYVideoManager.instance().setTimeOut(20000, true);


        // GSYVideoType settings are static calls, so each bind overwrites the values left by the
        // previous one; the aspect check below decides the show type that remains.
        GSYVideoType.enableMediaCodecTexture();
        GSYVideoType.setShowType(4);

        //显示占位图
        Glide.with(context).load(model.getCoverImg()).dontAnimate().into(iv_bg);


        // w and h must be numeric strings. The ratio is computed in floating point, so 1280 and
        // 720 give about 1.78 rather than the integer 1.
        if(twContentResp!=null && twContentResp.getW()!=null && twContentResp.getH()!=null){
            setShowType((float) (Integer.parseInt(twContentResp.getW()) * 1.0 / (Integer.parseInt(twContentResp.getH()) * 1.0)));
        }else{
            GSYVideoType.setShowType(0);
        }

        // The page counter and audio row are hidden on every bind.
        tv_page.setVisibility(View.GONE);
        ll_audio.setVisibility(View.GONE);

        // These tags carry the content object, or null, to onClick: ll_like reads it back for the
        // like update and ll_adr passes it to the location screen.
        ll_like.setTag(twContentResp);
        ll_adr.setTag(twContentResp);

        // The head tag and image are set only when a head URL exists; clickHead and
        // clickHeadAction later receive this tag.
        if(twContentResp!=null && twContentResp.getuHead()!=null){
            iv_head.setTag(twContentResp);
            ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(twContentResp.getuHead()), iv_head, ImageUtil.getHeadOptionsInstance());
        }

                if(twContentResp!=null  && !StringUtils.isEmpty(twContentResp.getTxt())){
                    ll_desc.setTag(twContentResp.getTxt());
                    tv_desc.setText(twContentResp.getTxt());
                    ll_desc.setVisibility(View.VISIBLE);
                }else{
                    ll_desc.setVisibility(View.GONE);
                }

                if(twContentResp!=null && twContentResp.getExt()!=null && !StringUtils.isEmpty(twContentResp.getExt().getRemark())){
                    tv_redp_desc.setText(twContentResp.getExt().getRemark());
                }else{
                    tv_redp_desc.setText("");
                }

        //显示带货信息
        showProds();

        // The vote card shows only when a vote message exists; a missing image falls back to the
        // empty icon, a missing title to blank text, and an empty tag to the prompt 请点击.
        if(twContentResp!=null && twContentResp.getVoteMsg()!=null){
            ll_vote.setVisibility(View.VISIBLE);
            if(twContentResp.getVoteMsg().getVoteImg()!=null){
                ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(twContentResp.getVoteMsg().getVoteImg()), iv_vote, ImageUtil.getImageOptionsInstance());
            }else {
                iv_vote.setImageResource(R.drawable.icon_empty);
            }

            if(twContentResp.getVoteMsg().getVoteTitle()!=null){
                tv_vote_nm.setText(twContentResp.getVoteMsg().getVoteTitle());
            }else {
                tv_vote_nm.setText("");
            }
            String tag = twContentResp.getVoteMsg().getTag();
            if (StringUtils.isEmpty(tag)) {
                tag = "请点击";
            }
            tv_vote_tag.setVisibility(View.VISIBLE);
            tv_vote_tag.setText(tag);
        }else{
            ll_vote.setVisibility(View.GONE);
        }

        // The server flag is checked first; otherwise the local RcmLikeDao table is looked up by
        // the model's mid, which is where the like handler saves each new like.
        if(twContentResp !=null && "Y".equals(twContentResp.getIsLiked())){
            //更新喜欢 为颜色状态
            iv_like.setImageResource(R.drawable.icon_d_r_like_a);
        } else {
            //查询数据库是否喜欢
            RcmLikeModel rcmLike = RcmLikeDao.getRcmLike(ViewHolderUtils.getDb(), model.getMid());
            if(rcmLike!=null ){//已经喜欢了 ，变颜色
                iv_like.setImageResource(R.drawable.icon_d_r_like_a);
            }else{
                iv_like.setImageResource(R.drawable.icon_d_r_like);
            }
        }


        // likeCnt must be a numeric string; getCntStr formats the number for display, and a null
        // count shows the label 点赞 instead.
        if(twContentResp != null && twContentResp.getLikeCnt()!=null){
            String cntStr = StringUtils.getCntStr(Integer.parseInt(twContentResp.getLikeCnt()));
            tv_like.setText(cntStr);
        }else{
            tv_like.setText("点赞");
        }

        // The group entry appears only when ext has a gno, but its tag is the model's own gno,
        // which the ll_group handler passes to enterRoom.
        if(twContentResp != null && twContentResp.getExt()!=null && twContentResp.getExt().getGno()!=null){
            ll_group.setVisibility(View.VISIBLE);
            fl_gp.setVisibility(View.VISIBLE);
            ll_group.setTag(model.getGno());
            if(twContentResp.getExt()!=null && !StringUtils.isEmpty(twContentResp.getExt().getPcStr())){
                tv_gp_cnt.setText(twContentResp.getExt().getPcStr());
            }else{
                tv_gp_cnt.setText("粉丝群");
            }

        }else{
            ll_group.setVisibility(View.GONE);
            fl_gp.setVisibility(View.GONE);
        }

        // The report entry shows only when a report URL exists; ll_report checks the URL again at
        // click time.
        if(twContentResp != null && twContentResp.getExt()!=null && twContentResp.getExt().getReportUrl()!=null){
            fl_rp.setVisibility(View.VISIBLE);
        }else{
            fl_rp.setVisibility(View.GONE);
        }

        // The link row is keyed on adTips being non-empty; its tag is ext's adUrl, which onClick
        // hands to openWeb as the URL to open or fall back to.
        if(twContentResp != null && twContentResp.getExt()!=null && !StringUtils.isEmpty(twContentResp.getExt().getAdTips())){
            ll_redp_link.setTag(twContentResp.getExt().getAdUrl());
            ll_redp_link.setVisibility(View.VISIBLE);
            tv_red_link.setText(twContentResp.getExt().getAdTips());
        }else{
            ll_redp_link.setVisibility(View.GONE);
        }

        if(twContentResp != null && twContentResp.getExt()!=null && !StringUtils.isEmpty(twContentResp.getExt().getLocateNm())){
            tv_red_addr_detail.setText(twContentResp.getExt().getLocateNm());
            ll_red_addr.setVisibility(View.VISIBLE);
        }else{
            ll_red_addr.setVisibility(View.GONE);
        }

        /**
         * 记录链接控件在屏幕上的位置
         */
        if(ValUtils.rcmLinkY==0){
            ll_redp_link.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    ll_redp_link.getGlobalVisibleRect(rect);
                    ValUtils.rcmLinkY = rect.top;
                }
            });
        }

        // Status R shows the waiting badge, and the like and share handlers return early for the
        // same status.
        if(twContentResp!=null && "R".equals(twContentResp.getSt())){
            iv_wait_review.setVisibility(View.VISIBLE);
        }else{
            iv_wait_review.setVisibility(View.GONE);
        }

        // The share handler reads this tag and passes it to showshare.
        ll_share.setTag(twContentResp);

        //reg
        iv_red_cancel.setOnClickListener(this);
        ll_red_handle.setOnClickListener(this);
        iv_activity_cancel.setOnClickListener(this);
        ll_activity.setOnClickListener(this);
        ll_tw_activity.setOnClickListener(this);
        ll_link.setOnClickListener(this);
        ll_link_cent.setOnClickListener(this);
        ll_desc.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        ll_group.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        ll_redp_link.setOnClickListener(this);
        ll_adr.setOnClickListener(this);
        ll_empty.setOnClickListener(this);
        iv_bg.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_red_addr.setOnClickListener(this);
        ll_report.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        tv_unfollow.setOnClickListener(this);
        ll_vote.setOnClickListener(this);

    }

    /**
     * Compares the video's width-to-height ratio with the screen's. Example: a 1080 by 1920 screen
     * gives 0.5625; a 1280 by 720 video gives about 1.78, larger, so the full type is chosen; a
     * 720 by 1280 video gives 0.5625, not larger, so the default type is used.
     */
    private void setShowType(float width) {
        WindowManager windowManager = RcmUtils.getWindowManager(mContext);

        float sWidth = windowManager.getDefaultDisplay().getWidth() * 1.0f / (windowManager.getDefaultDisplay().getHeight() * 1.0f);
        if (sWidth < width) {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);//全屏显示了（会丢失部分内容）
        } else {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        }
    }

    /**
     * Only the first product is drawn in the bar, but the click handler checks the full list size:
     * one product is opened directly, several open the goods sheet.
     */
    private void showProds( ) {
        if(twContentResp != null && twContentResp.getProds()!=null && twContentResp.getProds().size()>0){
            ll_pro.setVisibility(View.VISIBLE);
            ProdsModel prodsModel = twContentResp.getProds().get(0);

            if(prodsModel.getProdPic() != null){
                ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(prodsModel.getProdPic()), iv_pro, ImageUtil.getImageOptionsInstance());
            }else {
                iv_pro.setImageResource(R.drawable.icon_empty);
            }

            if(prodsModel.getNm() != null){
                tv_pro_nm.setText(prodsModel.getNm());
            }else {
                tv_pro_nm.setText("");
            }

            tv_pro_pri.setText("¥" + prodsModel.getPrice());
            tv_pro_old_pri.setText("¥" + prodsModel.getoPrice());

            // setFlags replaces the whole flag mask, so anti-aliasing is included alongside the
            // strike-through that marks the original price.
            tv_pro_old_pri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // The product is read back from this tag inside the listener, so a tap uses the
            // product from the latest showProds run.
            ll_pro.setTag(prodsModel);

            // A new listener replaces the previous one on each bind with products; when the bar is
            // hidden the old listener stays attached but the bar cannot be tapped.
            ll_pro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single product: status N shows the follow prompt and remembers the id for
                    // tv_follow and tv_unfollow; any other status opens the order screen with the
                    // product, its gno, and the activity's fromGno when set.
                    if(twContentResp.getProds().size()==1){
                        ProdsModel prodsModel = (ProdsModel) v.getTag();
                        if("N".equals(prodsModel.getSt())){
                            ll_follow.setVisibility(View.VISIBLE);
                            tempProdId = prodsModel.getProdId();
                        }else{
                            Intent bundle = new Intent(mContext, GoodsOrderAct.class);
                            bundle.putExtra("prodsModel",prodsModel);
                            bundle.putExtra("gno",prodsModel.getGno());
                            if(act.fromGno!=null){
                                bundle.putExtra("fromGno",act.fromGno);
                            }
                            mContext.startActivity(bundle );
                        }

                        //10秒内不重复上报
                        String cacheString = MyApp.getInstance().getCacheString("open_good_item2");
                        // By this point the order screen or follow prompt has already opened; the
                        // time check only gates the report. The check reads the time stored under
                        // open_good_item2, and a non-numeric value makes Long.valueOf throw.
                        // Example: stored 1000, now 9000, difference 8000, which is within 10000,
                        // so the report is skipped.
                        if(!StringUtils.isEmpty(cacheString) ){
                            long m1 = Long.valueOf(cacheString);
                            long now = System.currentTimeMillis();
                            long t = now - m1;
                            if(t<=10000){
                                return;
                            }
                        }

                        clickGoodItemAction(mContext,twContentResp.getProds().get(0).getProdId());

                    }else{
                        // Several products: the goods sheet lists the whole set with the content's
                        // gno and fromGno; its callback does nothing, and the bar click is
                        // reported on every tap with no time gate.
                        GoodsUtils.showGoodsView(mContext, twContentResp.getProds(), false, false, twContentResp.getGno(), null, null, false,null, twContentResp.getGno(), act.fromGno,new ActionCallbackListener<List<ProdsModel>>() {
                            @Override
                            public void onSuccess(List<ProdsModel> prodsModels) {

                            }

                            @Override
                            public void onFailure(String errorCode, String msg) {

                            }
                        });

                        clickGoodBarAction();

                    }



                }
            });
        }else{
            ll_pro.setVisibility(View.GONE);
        }
    }

    /**
     * Reports CLICK_PROMOTION_BAR with the content's mid as relId, then stores the current time
     * under open_video_good1; nothing happens when no content is bound.
     */
    private void clickGoodBarAction(){
        if(twContentResp!=null){
            String gno = twContentResp.getGno();
            // Trace reports share one shape: tp1 names the event, relTp the kind of relId, and
            // relId, gno and originGno are added only when non-null; the service is started once
            // per report.
            Intent intent = new Intent(mContext,UsrActionTraceService.class);
            intent.putExtra("tp1","CLICK_PROMOTION_BAR");
            intent.putExtra("relTp","PROD");
            if(twContentResp.getMid()!=null){
                intent.putExtra("relId",twContentResp.getMid());
            }
            if(gno!=null){
                intent.putExtra("gno",gno);
            }
            if(twContentResp!=null && twContentResp.getExt()!=null && twContentResp.getExt().getGno()!=null){
                intent.putExtra("originGno",twContentResp.getExt().getGno());
            }
            mContext.startService(intent);

            MyApp.getInstance().saveCache("open_video_good1",String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Reports CLICK_PROMOTION_ITEM for the given product id and stores the time under
     * open_good_item2, the key the single-product gate in showProds reads, so another item tap
     * within 10000 ms of this report is not reported again.
     */
    private void clickGoodItemAction(Context context,String id){
        if(twContentResp!=null){
            String gno = twContentResp.getGno();
            Intent intent = new Intent(context,UsrActionTraceService.class);
            intent.putExtra("tp1","CLICK_PROMOTION_ITEM");
            intent.putExtra("relTp","PROD");
            if(id!=null){
                intent.putExtra("relId",id);
            }
            if(gno!=null){
                intent.putExtra("gno",gno);
            }
            if(twContentResp!=null && twContentResp.getExt()!=null && twContentResp.getExt().getGno()!=null){
                intent.putExtra("originGno",twContentResp.getExt().getGno());
            }
            context.startService(intent);

            MyApp.getInstance().saveCache("open_good_item2",String.valueOf(System.currentTimeMillis()));

            Log.d("open_good_item2","====="+id);
        }
    }

    /**
     * Dispatches by view id, reading state left by the latest fillData. In branches that call
     * IntentUtils.isTourist the check comes first, so a guest returns before any screen opens or
     * event is reported.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_goods:
                if (IntentUtils.isTourist(mContext)) {
                    return;
                }
                // Fetches promotion products for the content's promotion mid. A non-empty result
                // opens the goods sheet with the content status, an empty one shows 暂无促销品; the
                // analytics event is sent on every success callback, and a failure does nothing.
                RcmUtils.getProds(mContext, twContentResp.getPromotionMid(), new ActionCallbackListener<ProdsResp>() {
                    @Override
                    public void onSuccess(ProdsResp resp) {
                        if (resp != null && resp.getProds().size() > 0) {
                            GoodsUtils.showGoodsView(mContext, resp.getProds(), false, true, twContentResp.getGno(), twContentResp.getSt(), null, false, null, twContentResp.getGno(), act.fromGno, new ActionCallbackListener<List<ProdsModel>>() {
                                @Override
                                public void onSuccess(List<ProdsModel> prodsModels) {

                                }

                                @Override
                                public void onFailure(String errorCode, String msg) {

                                }
                            });
                        } else {
                            DialogUtils.showMessage(mContext, "暂无促销品");
                        }
                        MobclickAgent.onEvent(mContext, "adrdp_tj_cxp");
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {

                    }
                });
                break;
            // Tapping the cover image, like tapping the empty area, toggles playback through
            // playVideo.
            case R.id.iv_bg:
                playVideo();
                break;
            case R.id.ll_desc:
                // The tag is the caption set in fillData; clickText opens the text viewer only for
                // non-empty text, while CLICK_TEXT is reported whenever content is bound.
                clickText((String) view.getTag());
                if(twContentResp!=null){
                    String mid = twContentResp.getMid();
                    String gno = twContentResp.getGno();
                    Intent intent = new Intent(mContext,UsrActionTraceService.class);
                    intent.putExtra("tp1","CLICK_TEXT");
                    intent.putExtra("relTp","MID");
                    if(mid!=null){
                        intent.putExtra("relId",mid);
                    }
                    if(gno!=null){
                        intent.putExtra("gno",gno);
                    }
                    if(twContentResp!=null && twContentResp.getExt()!=null && twContentResp.getExt().getGno()!=null){
                        intent.putExtra("originGno",twContentResp.getExt().getGno());
                    }
                    mContext.startService(intent);
                }
                break;
            case R.id.iv_head:
                //打开发布者资料
                if (IntentUtils.isTourist(mContext)) {
                    return;
                }
                // clickHead opens the publisher profile and clickHeadAction reports
                // CLICK_PUBLISHER; both read the content tag, which fillData sets only when a head
                // URL exists.
                clickHead((TwContentResp) view.getTag());
                MobclickAgent.onEvent(mContext,"adrsq_tj_publisher");
                clickHeadAction((TwContentResp) view.getTag());
                break;
            case R.id.ll_empty:
                playVideo();
                break;
            case R.id.ll_group:
                if (IntentUtils.isTourist(mContext)) {
                    return;
                }
                // The tag is the model's gno. isRcmToGrp is a static flag set on entering, and the
                // new badge is hidden; the report sends that same gno as relId, gno and originGno.
                LoadChatDataUtils.enterRoom(mContext, (String) view.getTag(), "suggest");
                MobclickAgent.onEvent(mContext,"adrsq_tj_joingrp");
                ValUtils.isRcmToGrp = true;
                iv_gp_new.setVisibility(View.GONE);
                Log.d("====header22==","=====3333");
                if(twContentResp!=null ){
                    String gno = twContentResp.getGno();
                    Intent intent = new Intent(mContext,UsrActionTraceService.class);
                    intent.putExtra("tp1","CLICK_GROUP");
                    intent.putExtra("relTp","GNO");
                    if(gno!=null){
                        intent.putExtra("relId",gno);
                    }
                    if(gno!=null){
                        intent.putExtra("gno",gno);
                    }
                    if(gno!=null){
                        intent.putExtra("originGno",gno);
                    }
                    mContext.startService(intent);
                    Log.d("====header==","====="+gno);
                }
                break;
            case R.id.ll_like:
                if (IntentUtils.isTourist(mContext)) {
                    return;
                }
                // Content with status "R" shows the waiting badge in fillData and cannot be liked
                // here or shared. An item without content has nothing to like.
                if(twContentResp == null || "R".equals(twContentResp.getSt())){
                    return;
                }
                // After fillData the tag and the field hold the same object, so setIsLiked and
                // setLikeCnt update what later binds read. A like is only added: tapping an item
                // already marked Y does nothing. Example: likeCnt 12 becomes 13 and is shown
                // through getCntStr.
                TwContentResp likeResp = (TwContentResp) ll_like.getTag();
                if(!"Y".equals(likeResp.getIsLiked())){
                    //喜欢了
                    iv_like.setImageResource(R.drawable.icon_d_r_like_a);
                    this.twContentResp.setIsLiked("Y");
                    if(likeResp.getLikeCnt()!=null){
                        this.twContentResp.setLikeCnt((Integer.parseInt(this.twContentResp.getLikeCnt())+1)+("") );
                        String cntStr = StringUtils.getCntStr(Integer.parseInt(this.twContentResp.getLikeCnt()));
                        tv_like.setText(cntStr);
                    }else{
                        this.twContentResp.setLikeCnt("1");
                        tv_like.setText("1");
                    }

                    //更新喜欢
                    RcmUtils.updateFv(mContext,likeResp.getMid());

                    //保存为已喜欢状态
                    RcmLikeModel model = new RcmLikeModel();
                    // The saved row uses the content's mid with isLike Y; fillData queries the
                    // same table by the model's mid to show the filled icon when the server flag
                    // is not Y.
                    model.setMid(likeResp.getMid());
                    model.setIsLike("Y");
                    RcmLikeDao.saveRcmLike(ViewHolderUtils.getDb(), model);

                    MobclickAgent.onEvent(mContext,"adrsq_tj_likeunlike");

                    if(this.twContentResp!=null){
                        String gno = this.twContentResp.getGno();
                        Intent intent = new Intent(mContext,UsrActionTraceService.class);
                        intent.putExtra("tp1","CLICK_LIKE");
                        intent.putExtra("relTp","MID");
                        if(likeResp!=null){
                            intent.putExtra("relId",likeResp.getMid());
                        }
                        if(gno!=null){
                            intent.putExtra("gno",gno);
                        }
                        if(likeResp!=null && likeResp.getExt()!=null && likeResp.getExt().getGno()!=null){
                            intent.putExtra("originGno",likeResp.getExt().getGno());
                        }
                        mContext.startService(intent);
                    }
                    
                }
                break;
            case R.id.ll_adr:
                // The tag is the content object from the latest bind. Starting the location screen
                // sits in a try, so a failed start still sends the analytics event and the
                // CLICK_POSITION report.
                TwContentResp twContentResp2 = (TwContentResp) view.getTag();
                //打开位置界面
                try {
                    Intent bundle = new Intent(mContext, LocationDetailAct.class);
                    bundle.putExtra("twContentResp", twContentResp2);
                    mContext.startActivity(bundle);
                } catch (Exception e) {

                }
                MobclickAgent.onEvent(mContext,"adrsq_tj_elocation");
                if(twContentResp2!=null){
                    String mid = twContentResp2.getMid();
                    String gno = twContentResp2.getGno();
                    Intent intent = new Intent(mContext,UsrActionTraceService.class);
                    intent.putExtra("tp1","CLICK_POSITION");
                    intent.putExtra("relTp","MID");
                    if(mid!=null){
                        intent.putExtra("relId",mid);
                    }
                    if(gno!=null){
                        intent.putExtra("gno",gno);
                    }
                    if(twContentResp2!=null && twContentResp2.getExt()!=null && twContentResp2.getExt().getGno()!=null){
                        intent.putExtra("originGno",twContentResp2.getExt().getGno());
                    }
                    mContext.startService(intent);
                }

                break;
            case R.id.iv_red_cancel:
                // Both red-packet controls animate ll_tw_red; cancel records showRed 2 and the
                // handle records 1 on the content object, so content must be bound here.
                AnimateUtil.createRedAni(mContext,ll_tw_red);
                twContentResp.setShowRed(2);
                break;
            case R.id.ll_red_handle:
                AnimateUtil.createRedAni(mContext,ll_tw_red);
                twContentResp.setShowRed(1);
                break;
            case R.id.ll_share:
                // Same guard as the like branch: no content or status R ends the tap before the
                // share dialog and report.
                if(twContentResp == null || "R".equals(twContentResp.getSt())){
                    return;
                }
                showshare((TwContentResp) view.getTag());
                MobclickAgent.onEvent(mContext,"adrsq_tj_forward");
                if(twContentResp!=null){
                    String mid = twContentResp.getMid();
                    String gno = twContentResp.getGno();
                    Intent intent = new Intent(mContext,UsrActionTraceService.class);
                    intent.putExtra("tp1","CLICK_SHARE");
                    intent.putExtra("relTp","MID");
                    if(mid!=null){
                        intent.putExtra("relId",mid);
                    }
                    if(gno!=null){
                        intent.putExtra("gno",gno);
                    }
                    if(twContentResp!=null && twContentResp.getExt()!=null && twContentResp.getExt().getGno()!=null){
                        intent.putExtra("originGno",twContentResp.getExt().getGno());
                    }
                    mContext.startService(intent);
                }
                break;
            case R.id.ll_activity:
                // The activity entry hides itself and animates ll_tw_activity; tapping
                // ll_tw_activity only logs an analytics event.
                ll_activity.setVisibility(View.GONE);
                AnimateUtil.createRedAni(mContext,ll_tw_activity);
                break;
            case R.id.ll_tw_activity:
                MobclickAgent.onEvent(mContext,"event_welfare_open");
                break;
            case R.id.ll_redp_link:
                // The tag is ext's adUrl; openWeb chooses the route from ext's urlExt and uses
                // this URL as the direct target or fallback.
                String tag = (String)view.getTag();
                if(twContentResp!=null){
                    openWeb(mContext,twContentResp.getExt()!=null ?twContentResp.getExt().getUrlExt():null,tag);
                }
                MobclickAgent.onEvent(mContext,"adrsq_tj_ecommerce");
                if(twContentResp!=null){
                    String mid = twContentResp.getMid();
                    String gno = twContentResp.getGno();
                    Intent intent = new Intent(mContext,UsrActionTraceService.class);
                    intent.putExtra("tp1","CLICK_LINK");
                    intent.putExtra("relTp","MID");
                    if(mid!=null){
                        intent.putExtra("relId",mid);
                    }
                    if(gno!=null){
                        intent.putExtra("gno",gno);
                    }
                    if(twContentResp!=null && twContentResp.getExt()!=null && twContentResp.getExt().getGno()!=null){
                        intent.putExtra("originGno",twContentResp.getExt().getGno());
                    }
                    mContext.startService(intent);
                }
                break;
            case R.id.tv_follow:
                if (IntentUtils.isTourist(mContext)) {
                    return;
                }
                // The prompt hides on every tap, but a report needs a stored product. The cache
                // key makes it once per product: for id p1 the first tap reports and saves
                // want_more_product_p1, and later taps find the key and skip.
                ll_follow.setVisibility(View.GONE);
                if(tempProdId==null){
                    return;
                }

                if(MyApp.getInstance().getCacheString("want_more_product_"+tempProdId)==null) {
                    //发送行为
                    String gno = null;
                    if (twContentResp != null) {
                        gno = twContentResp.getGno();
                    }
                    Intent intent = new Intent(mContext, UsrActionTraceService.class);
                    intent.putExtra("tp1", "WANT_MORE_PRODUCT");
                    intent.putExtra("relTp", "PROD");
                    if (tempProdId != null) {
                        intent.putExtra("relId", tempProdId);
                    }
                    if (twContentResp.getGno() != null) {
                        intent.putExtra("gno", twContentResp.getGno());
                    }
                    mContext.startService(intent);

                    MyApp.getInstance().saveCache("want_more_product_"+tempProdId,((System.currentTimeMillis())+""));
                }

                break;
            case R.id.tv_unfollow:
                ll_follow.setVisibility(View.GONE);
                if(tempProdId==null){
                    return;
                }

                // Same once-per-product rule under no_interest_prod_, except the time is saved
                // after the check on every tap, not only when a report is sent.
                if(MyApp.getInstance().getCacheString("no_interest_prod_"+tempProdId)==null){
                    //发送行为
                    String gno = null;
                    if(twContentResp!=null){
                        gno = twContentResp.getGno();
                    }
                    Intent intent = new Intent(mContext,UsrActionTraceService.class);
                    intent.putExtra("tp1","NO_INTERESTED_PRODUCT");
                    intent.putExtra("relTp","PROD");
                    if(tempProdId!=null){
                        intent.putExtra("relId",tempProdId);
                    }
                    if(twContentResp.getGno()!=null){
                        intent.putExtra("gno",twContentResp.getGno());
                    }
                    mContext.startService(intent);
                }

                MyApp.getInstance().saveCache("no_interest_prod_"+tempProdId,((System.currentTimeMillis())+""));
                break;
            case R.id.ll_red_addr:
                //打开位置界面
                Intent bundle =  new Intent(mContext, LocationDetailAct.class);
                // Opens the same location screen as ll_adr, but passes the bound field rather than
                // a tag and has no try around the start.
                bundle.putExtra("twContentResp",twContentResp);
                mContext.startActivity(bundle);

                MobclickAgent.onEvent(mContext,"adrsq_tj_elocation");

                if(twContentResp!=null){
                    String mid = twContentResp.getMid();
                    String gno = twContentResp.getGno();
                    Intent intent = new Intent(mContext,UsrActionTraceService.class);
                    intent.putExtra("tp1","CLICK_POSITION");
                    intent.putExtra("relTp","MID");
                    if(mid!=null){
                        intent.putExtra("relId",mid);
                    }
                    if(gno!=null){
                        intent.putExtra("gno",gno);
                    }
                    if(twContentResp!=null && twContentResp.getExt()!=null && twContentResp.getExt().getGno()!=null){
                        intent.putExtra("originGno",twContentResp.getExt().getGno());
                    }
                    mContext.startService(intent);
                }
                break;
            case R.id.ll_report:
                if (IntentUtils.isTourist(mContext)) {
                    return;
                }
                // The URL is checked again at click time; the new badge hides even when no report
                // page opens.
                if(twContentResp!=null  &&  twContentResp.getExt()!=null && twContentResp.getExt().getReportUrl()!=null){
                    toReport(twContentResp.getExt().getReportUrl());
                }
                iv_rp_new.setVisibility(View.GONE);
                break;
            case R.id.ll_vote:
                // Each missing piece ends the tap; the vote page opens from the activity with
                // beShare N.
                if(twContentResp==null){
                    return;
                }

                if(twContentResp.getVoteMsg()==null){
                    return;
                }

                if(twContentResp.getVoteMsg().getUrl()==null){
                    return;
                }

                //跳网页
                Intent bundl2 = new Intent(act, WebAct.class);
                bundl2.putExtra("url", twContentResp.getVoteMsg().getUrl());
                bundl2.putExtra("beShare", "N");
                act.startActivity(bundl2);

                break;
        }

    }

    private void toRedpDetail(String id){
        Intent intent = new Intent(mContext, OpenRedpWebActivity.class);
        intent.putExtra("rpId", id);
        mContext.startActivity(intent);
    }


    private void clickGetRpAction(){
        String gno = null;
        if(twContentResp!=null){
            gno = twContentResp.getGno();
        }

        //上报点击红包行为
        Intent intent = new Intent(mContext,UsrActionTraceService.class);
        intent.putExtra("tp1","REDPACKAGE_CLICK");
        intent.putExtra("relTp","RED ");
        if(twContentResp.getMid()!=null){
            intent.putExtra("relId",twContentResp.getMid());
        }
        if(gno!=null){
            intent.putExtra("gno",gno);
        }
        mContext.startService(intent);

        //点击红包标识
        MyApp.getInstance().saveCache("open_rp_v_get",String.valueOf(System.currentTimeMillis()));
    }


    /**
     * Chooses by the player's current state: state 2 pauses and shows the start button, state 7
     * restarts through startPlayLogic, and any other state hides the button and clicks the start
     * button. RcmUtils.isStopVideo is a static flag set true only on pause.
     */
    private void playVideo() {
        int currentState = videoPlayer.getCurrentState();
        if (currentState == 2) {
            videoPlayer.onVideoPause();
            videoPlayer.showStartBtn();
            RcmUtils.isStopVideo = true;
        } else if (videoPlayer.getCurrentState() == 7) {
            RcmUtils.isStopVideo = false;
            videoPlayer.startPlayLogic();
            videoPlayer.hideStartBtn();
        } else {
            RcmUtils.isStopVideo = false;
            videoPlayer.hideStartBtn();
            videoPlayer.getStartButton().callOnClick();
        }
    }


    private void clickText(String txt) {
        if (!StringUtils.isEmpty(txt)) {
            Intent intent = new Intent(mContext, MsgConViewAct.class);
            intent.putExtra("txt", txt);
            mContext.startActivity(intent);
        }
    }

    /**
     * Needs a non-null content object. The profile screen gets the publisher's oid and fromRcm Y;
     * a TAP_HEAD_TJ trace goes to ClickActionTraceService only when a mid exists.
     */
    private void clickHead(TwContentResp twContentResp) {
        Intent friendInfo = new Intent(mContext, FriendInfoAct.class);
        friendInfo.putExtra("oid", twContentResp.getOid());
        friendInfo.putExtra("fromRcm", "Y");
        mContext.startActivity(friendInfo);

        if(twContentResp.getMid()!=null){
            Intent intent =  new Intent(mContext, ClickActionTraceService.class);
            intent.putExtra("act", "TAP_HEAD_TJ");
            intent.putExtra("ext", twContentResp.getMid());
            mContext.startService(intent);
        }


    }

    /**
     * relId comes from the argument's oid while originGno comes from the bound field's ext; after
     * fillData both refer to the same object.
     */
    private void clickHeadAction(TwContentResp twContentResp){

        if(twContentResp==null){
            return;
        }

        String gno = twContentResp.getGno();

        Intent intent =  new Intent(mContext,UsrActionTraceService.class);
        intent.putExtra("tp1","CLICK_PUBLISHER");
        intent.putExtra("relTp","USR ");
        if(twContentResp!=null && twContentResp.getOid()!=null){
            intent.putExtra("relId",twContentResp.getOid());
        }
        if(gno!=null){
            intent.putExtra("gno",gno);
        }
        if(this.twContentResp!=null && this.twContentResp.getExt()!=null && this.twContentResp.getExt().getGno()!=null){
            intent.putExtra("originGno",this.twContentResp.getExt().getGno());
        }
        mContext.startService(intent);
    }

    /**
     * Routes by urlExt's isEc value: broswer opens the system viewer when longUrl is non-null, jd
     * opens the Kepler web view, tb uses the trade SDK with urlExt's own long URL or falls back to
     * WebAct with longUrl, and any other value or a null urlExt goes to WebAct. Example: isEc tb
     * with no long URL opens WebAct with the tag URL.
     */
    private void openWeb(Context context,UrlExtModel urlExtModel,String longUrl) {
        if(urlExtModel==null){
            toWeb(longUrl);
            return;
        }

        if(urlExtModel!=null){
            if("broswer".equals(urlExtModel.getIsEc())){
                if(longUrl!=null){
                    openBroswerAction(context,longUrl);
                }
            }else if("jd".equals(urlExtModel.getIsEc())){
                openJdAction(longUrl);
            }else if("tb".equals(urlExtModel.getIsEc())){
                if(urlExtModel.getLongUrl()!=null){
                    openTbAction(context, urlExtModel.getLongUrl());
                }else{
                    toWeb(longUrl);
                }
            }else{
                toWeb(longUrl);
            }
        }else{
            toWeb(longUrl);
        }
    }

    /**
     * Starts an ACTION_VIEW intent for the parsed URL; startActivity throws when no installed app
     * handles it.
     */
    private void openBroswerAction(Context context,String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);

        context.startActivity(intent);

    }

    /**
     * Kepler attach parameters shared by every openJdAction call from this holder.
     */
    KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    KelperTask mKelperTask;
    /**
     * Receives the Kepler open status: statuses 3, 4, 2 and -1100 fall back to WebAct with the
     * given URL, and any other status does nothing. The work is posted through a Handler created
     * on the calling thread's looper.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {

        @Override
        public void onStatus(final int i, final String url) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (i == 3) {

                        toWeb(url);

                    } else if (i == 4) {
                        toWeb(url);

                    } else if (i == 2) {
                        toWeb(url);

                    } else if (i == -1100) {
                        toWeb(url);
                    }
                }
            });
        }
    };

    /**
     * Opens the URL natively through the trade SDK, which switches to its H5 page when native
     * opening fails; the SDK failure callback falls back to WebAct. The context is cast to
     * Activity, so it must be one.
     */
    private void openTbAction(Context context,String url) {
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(OpenType.Native);
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        alibcShowParams.setBackUrl("tbopenYOUR_APP_KEY://");
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");

        HashMap<String, String> exParams = new HashMap<>();
        AlibcTrade.openByUrl((Activity) context, "", url, null,
                new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        AlibcLogger.i("MainActivity", "request success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        //处理失败的回调

                        toWeb(url);
                    }
                });
    }

    /**
     * Opens the URL in the Kepler web view; status callbacks go to mOpenAppAction.
     */
    private void openJdAction(String url) {
        mKelperTask = KeplerApiManager.getWebViewService()
                .openAppWebViewPage(mContext, url, mKeplerAttachParameter, mOpenAppAction);
    }

    /**
     * Opens WebAct with the URL; a null URL does nothing, so callers may pass values they have not
     * checked.
     */
    private void toWeb(String url) {
        if (url == null) {
            return;
        }
        Intent bundle = new Intent(mContext, WebAct.class);
        bundle.putExtra("url", url);
        mContext.startActivity(bundle);
    }

    /**
     * Report pages open without sharing (beShare N) and with selfTitle Y.
     */
    private void toReport(String url) {
        Intent bundle = new Intent(mContext, WebAct.class);
        bundle.putExtra("url", url);
        bundle.putExtra("beShare", "N");
        bundle.putExtra("selfTitle", "Y");
        mContext.startActivity(bundle);
    }

    /**
     * When the product bar is visible, the share dialog gets a snapshot of the bar and the product
     * image's bitmap; the cast needs iv_pro to hold a BitmapDrawable. Otherwise both bitmaps stay
     * null.
     */
    private void showshare(TwContentResp twContentResp) {
        if (twContentResp == null)
            return;
        Bitmap bitmap = null;
        Bitmap head = null;
        if (ll_pro.getVisibility() == View.VISIBLE) {
            bitmap = getProPic();
            head = ((BitmapDrawable) iv_pro.getDrawable()).getBitmap();
        }
        twShareFrament = new TwShareFrament(twContentResp, bitmap, head, new ShareActionListener());
        twShareFrament.show(act.getSupportFragmentManager(), "shareFragment");
    }

    /**
     * Measures the bar with UNSPECIFIED specs, then copies the drawing cache with createBitmap, so
     * the returned bitmap stays valid after the cache is disabled again.
     */
    private Bitmap getProPic() {
        ll_pro.setDrawingCacheEnabled(true);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        //重新布局
        ll_pro.measure(widthMeasureSpec, heightMeasureSpec);
        Bitmap b = Bitmap.createBitmap(ll_pro.getDrawingCache());
        ll_pro.setDrawingCacheEnabled(false);
        return b;
    }

    private class ShareActionListener implements TwShareFrament.IOnClickActionListener {

        @Override
        public void onClick(String cmd, String mid) {
            "GETRED".equals(cmd);
        }
    }
}
