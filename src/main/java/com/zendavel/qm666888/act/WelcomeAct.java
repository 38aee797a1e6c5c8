/*
 * Splash screen that waits 1.5 seconds and then routes the user. A logged-in user goes to MainAct
 * with the first currently valid stored ad, or else the ad from LoadChatDataUtils. If there is no
 * ad and a pending door-group chat exists, ChatAct opens instead. A user who is not logged in goes
 * to LoginAct. The screen also records the screen width in Const, stops push when logged out, and
 * runs the location service while visible.
 */
package com.zendavel.qm666888.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.db.ChatOpenDao;
import com.zendavel.qm666888.act.chat.model.ChatOpenModel;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.Const;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.NewAdDao;
import com.zendavel.qm666888.model.NewAdModel;
import com.zendavel.qm666888.model.ad.AdData;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.service.LocatedFromAmapService;
import com.zendavel.qm666888.utils.video.StatusBarUtil;

import java.util.Date;
import java.util.List;

public class WelcomeAct extends Activity {

    protected static MyApp mApp;
    public Context mContext = this;
    private static final String TAG = "WelcomeAct";
    private final int WELCOME_DISPLAY_LENGHT = 1500;
    /**
     * Holds only the delayed toIntent call, so onDestroy can cancel it if the screen closes within
     * 1.5 seconds.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApp == null) {
            mApp = (MyApp) this.getApplication();
        }
        setContentView(R.layout.act_welcome);

        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
        StatusBarUtil.transparencyBar(this);

        //延时1.5s后跳转至新页面
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toIntent();
            }
        }, WELCOME_DISPLAY_LENGHT);

        //获取屏幕分辨率
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Const.screenWidth = metrics.widthPixels;
        if(!LoginDao.isLogin(mApp.db)){
            JPushInterface.stopPush(getApplicationContext());
        }
    }

    private void toIntent() {
        if (LoginDao.isLogin(mApp.db)) {
            //当前是否有启动广告
            AdData adData = LoadChatDataUtils.getAdData();
            NewAdModel newAd = null;
            //有广告时获取广告数据，判断是否在跳专场
            List<NewAdModel> adList = NewAdDao.getAds(ViewHolderUtils.getDb());
            if (adList != null) {
                long nowTime = new Date().getTime();  //当前的毫秒数
                for (NewAdModel ad : adList) {
                    if (ad.getEffDateLts() != null && ad.getExpDateLts() != null) {
                        long sTime = Long.parseLong(ad.getEffDateLts());
                        long eTime = Long.parseLong(ad.getExpDateLts());
                        if (sTime < nowTime && eTime > nowTime) {
                            newAd = ad;
                            break;
                        }
                    }
                }
            }
            //没有广告时，启动上是否写死跳哪个进行写死跳
            if (newAd == null && adData == null) {
                ChatOpenModel chatOpenModel = ChatOpenDao.findShowVideo(ViewHolderUtils.getDb());
                if (chatOpenModel != null && chatOpenModel.getGno() != null) {
                    SyLR gp = GpDao.getSyGp(ViewHolderUtils.getDb(), chatOpenModel.getGno(), GpType.GP_TYPE_DOOR);
                    if (gp != null) {
                        //确保跳到聊天室
                        ChatOpenDao.delAllData(ViewHolderUtils.getDb());
                        if (GpDao.isExistGp(ViewHolderUtils.getDb(), gp.getGno())) {
                            Intent intent = new Intent(mContext, ChatAct.class);
                            intent.putExtra("gno", gp.getGno());
                            mContext.startActivity(intent);
                            // Finishes so WelcomeAct does not stay behind
                            // ChatAct.
                            finish();
                            return;
                        }
                    }
                }
            }
            Intent intent = new Intent(this, MainAct.class);
            //  传递广告信息
            if(newAd!=null){
                intent.putExtra("newAdData",newAd);
            }else if(adData!=null){
                intent.putExtra("adData",adData);
            }
            startActivity(intent);
            // finish runs one second after the next screen starts, not at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();    //相当于点了返回键               
                }
            }, 1000);
        } else {
            Intent intent = new Intent(this, LoginAct.class);
            startActivity(intent);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();    //相当于点了返回键
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending toIntent if the activity is destroyed before 1.5 seconds, so no
        // navigation starts from a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        mContext = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the splash cannot be left before routing runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on each resume and stopped in onPause, so the location service runs only while
        // this screen is in the foreground.
        Intent intentLocated = new Intent(mContext, LocatedFromAmapService.class);
        startService(intentLocated);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Intent intentLocated = new Intent(mContext, LocatedFromAmapService.class);
        stopService(intentLocated);
    }
}
