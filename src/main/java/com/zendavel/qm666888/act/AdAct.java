/*
 * Shows a full-screen startup ad and then routes the user onward. onCreate reads the AdData extra,
 * and init loads its image and starts a five-second countdown. Whichever comes first decides the
 * next screen: the countdown finishing, a tap on the text view, or a tap on the ad image. Ad taps
 * dispatch on the ad's click type to a web page, a mini program, a chat room or a message page.
 * The text tap and the timeout share intentAct, which prefers a pending chat room over MainAct.
 * The countdown is the shared state that cancelCountDown stops before several of these paths
 * navigate.
 */
package com.zendavel.qm666888.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.db.ChatOpenDao;
import com.zendavel.qm666888.act.chat.model.ChatOpenModel;
import com.zendavel.qm666888.act.chat.utils.DOpenUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.TwContentResp;
import com.zendavel.qm666888.model.ad.AdData;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.WxShareUtil;
import com.zendavel.qm666888.utils.video.StatusBarUtil;

import java.util.Locale;

public class AdAct extends Activity implements View.OnClickListener{

    public static MyApp mApp;
    public Context mContext = this;
    ImageView iv_ad_id;
    TextView tv_ad_id;

    private DismissCountDown dismissCountDown;
    private LocalReceive localReceiver;
    private AdData ad;
    protected class LocalReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome_ad);
        
        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
        StatusBarUtil.transparencyBar(this);
        if (mApp == null) {
            mApp = (MyApp) this.getApplication();
        }

        // Views must be bound and the ad read before init, because init loads ad.getImg() into
        // iv_ad_id and attaches listeners to both bound views.
        ButterKnife.bind(this, this);
        ad = (AdData) getIntent().getSerializableExtra("ad");
        init();
    }

    private void init() {
        setFinishOnTouchOutside(false);
        Glide.with(mContext).load(ad.getImg())
                .dontAnimate().into(iv_ad_id);

        //5s倒计时跳到首页开始倒计时
        dismissCountDown = new DismissCountDown(5000,1000);
        // Stopped by cancelCountDown, which the link and room paths call before navigating and onDestroy
        // calls on exit, so onFinish cannot navigate a second time.
        dismissCountDown.start();
        tv_ad_id.setOnClickListener(this);
        iv_ad_id.setOnClickListener(this);

        localReceiver = new LocalReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GP_HIDE_UPDATE");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(localReceiver, intentFilter);
    }

    /**
     * A tap on the image acts on ad.getClick(). A tap on the text skips straight to intentAct.
     * Click types other than URL, W, GRP and MSG do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad_id:
                if(ad != null){
                    if("URL".equals(ad.getClick())){
                        String adUrl = ad.getUrl();
                        // The login token is added only for URLs on the app host, and the joiner
                        // keeps the query well-formed. "…/p" gains "?access_token=…" and "…/p?a=1"
                        // gains "&access_token=…". "…/p?a=1&" already ends in '&', so only
                        // "access_token=…" is appended.
                        if (isAppHost(adUrl)){
                            if(adUrl.contains("?")){
                                if(adUrl.lastIndexOf("&") == adUrl.length() - 1){
                                    adUrl = adUrl+"access_token="+ LoginDao.getToken(ViewHolderUtils.getDb());
                                }else{
                                    adUrl = adUrl+"&access_token="+LoginDao.getToken(ViewHolderUtils.getDb());
                                }
                            }else{
                                adUrl = adUrl+"?access_token="+ LoginDao.getToken(ViewHolderUtils.getDb());
                            }
                        }
                        cancelCountDown();
                        Intent intentWeb = new Intent(mContext, WebAct.class);
                        intentWeb.putExtra("beShare","N");
                        intentWeb.putExtra("url", adUrl);
                        mContext.startActivity(intentWeb);
                    }else if("W".equals(ad.getClick())){
                        // The URL is split on '@' and its parts are passed in reverse order, so
                        // "a@b" passes "b" then "a". "a@" splits to one element because split
                        // drops trailing empty strings, so that tap is ignored.
                        if(ad.getUrl().indexOf("@")>-1){
                            String[] urls = ad.getUrl().split("@");
                            if(urls == null || urls.length<=1){
                                return;
                            }
                            WxShareUtil.openWXMiniProgramWithGno(mApp,mContext,urls[1],urls[0]);
                        }
                    }else if("GRP".equals(ad.getClick())){
                        if (ad.getUrl() != null) {
                            cancelCountDown();
                            LoadChatDataUtils.enterRoom(mContext,ad.getUrl(),null);
                        }
                    }else if("MSG".equals(ad.getClick())){
                        if (ad.getUrl() != null) {
                            //点开消息详情页
                            DOpenUtils.getTwContent(mContext, ad.getUrl(), new ActionCallbackListener<TwContentResp>() {
                                @Override
                                public void onSuccess(TwContentResp data) {
                                    DOpenUtils.toOpenDoorAd(mContext,null,data,null);
                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.tv_ad_id:
                intentAct();
                break;

            default:
                break;
        }
    }

    /**
     * Matches the host case-insensitively, either exactly or as any subdomain. Null input, or a
     * string with no host such as a bare path, yields false. A host like xapphost.example fails
     * because the dot before the domain is required.
     */
    private static boolean isAppHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url.trim()).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("apphost.example") || host.endsWith(".apphost.example");
    }

    /**
     * Nulls the field after cancelling, so later calls from other paths or from onDestroy do
     * nothing.
     */
    private void cancelCountDown() {
        if (dismissCountDown != null) {
            dismissCountDown.cancel();
            dismissCountDown = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localReceiver);
    }

    //5秒后消失掉跳转到首页
    private class DismissCountDown extends CountDownTimer {
        public DismissCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * Fires after 5000 ms unless cancelled, and routes exactly as a tap on the text view
         * would. The 1000 ms ticks do nothing.
         */
        @Override
        public void onFinish() {
            intentAct();
        }
    }

    /**
     * If ChatOpenDao holds a record whose gno matches a door-type group, that record is deleted so
     * it is used once. The user then goes to ChatAct if GpDao still has the group; otherwise the
     * activity just closes. With no record or no matching group, MainAct opens. Every branch
     * finishes this activity.
     */
    public void intentAct(){
        ChatOpenModel chatOpenModel = ChatOpenDao.findShowVideo(ViewHolderUtils.getDb());
        if (chatOpenModel != null && chatOpenModel.getGno() != null) {
            SyLR gp = GpDao.getSyGp(ViewHolderUtils.getDb(),chatOpenModel.getGno(),GpType.GP_TYPE_DOOR);
            if (gp != null) {
                //确保跳到聊天室
                ChatOpenDao.delAllData(ViewHolderUtils.getDb());
                cancelCountDown();
                if (GpDao.isExistGp(ViewHolderUtils.getDb(),gp.getGno())){
                    Intent intent = new Intent(mContext, ChatAct.class);
                    intent.putExtra("gno",gp.getGno());
                    mContext.startActivity(intent);
                    finish();
                } else {
                    //如果点进来的瞬间拉取群数据时，群没了，就不跳转
                    finish();
                }
                return;
            }
        }
        Intent intent = new Intent(this, MainAct.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the ad can be left only through a tap or the countdown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
