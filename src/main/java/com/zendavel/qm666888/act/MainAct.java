package com.zendavel.qm666888.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.follow.dopen.HomeFmt;
import com.zendavel.qm666888.act.my.MineFmt;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.NewInviteDAO;
import com.zendavel.qm666888.model.NewAdModel;
import com.zendavel.qm666888.model.ad.AdData;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.service.NewAdDataService;
import com.zendavel.qm666888.service.UpdateAdOnceService;
import com.zendavel.qm666888.service.UpdateNoticeService;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

/**
 * The main screen: the home tab (HomeFmt) and the mine tab (MineFmt) with their red dots. Both
 * tabs show the bar of new comments themselves, so the screen's own ll_commemnnt stays hidden. It
 * shows the start ad that WelcomeAct hands on ("adData" in AdAct, "newAdData" as a video ad) and
 * closes on logout.
 */
public class MainAct extends BaseAct implements View.OnClickListener {

    LinearLayout ll_bottom;
    LinearLayout ll_sy;
    ImageView iv_sy;
    TextView tv_sy;
    LinearLayout ll_mine;
    ImageView iv_mine;
    TextView tv_mine;
    ImageView iv_sy_new;
    ImageView iv_mine_new;
    LinearLayout ll_commemnnt;
    ImageView iv_head;
    ImageView iv_action_arrow;
    TextView tv_comment_msg;

    private static final int TAB_SY = 0;
    private static final int TAB_MINE = 1;
    private HomeFmt homeFmt;
    private MineFmt mineFmt;
    private boolean newVersion;
    private MainReceive mainReceive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        ButterKnife.bind(this);
        ll_sy.setOnClickListener(this);
        ll_mine.setOnClickListener(this);
        showTab(TAB_SY);

        mainReceive = new MainReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_MAIN_GP_NEW_MSG_RP_ADD");
        filter.addAction("com.zendavel.qm666888.action.ACTION_MAIN_GP_NEW_MSG_RP_ADD");
        filter.addAction("ACTION_MAIN_GP_TG_MSG_RP_ADD");
        filter.addAction("ACTION_MAIN_NEW_FRINED_ADD");
        filter.addAction("ACTION_MAIN_NEW_FRINED_RM");
        filter.addAction("ACTION_MPD_VER_ADD");
        filter.addAction("ACTION_DELETE_INDEX");
        LocalBroadcastManager.getInstance(this).registerReceiver(mainReceive, filter);

        updateSyNew();
        updateMineNew();
        startService(new Intent(mContext, UpdateNoticeService.class));
        startService(new Intent(mContext, NewAdDataService.class));
        startService(new Intent(mContext, UpdateAdOnceService.class).putExtra("token", LoginDao.getToken(mApp.db)));
        showAd(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Coming back from a chat or a new room ("islogin") shows the home tab.
        if (intent.getStringExtra("islogin") != null) {
            showTab(TAB_SY);
        }
        showAd(intent);
    }

    /**
     * Shows the start ad once: an image ad in AdAct, a video ad in the player as an ad.
     */
    private void showAd(Intent intent) {
        AdData adData = (AdData) intent.getSerializableExtra("adData");
        NewAdModel newAd = (NewAdModel) intent.getSerializableExtra("newAdData");
        intent.removeExtra("adData");
        intent.removeExtra("newAdData");
        if (adData != null) {
            Intent adIntent = new Intent(mContext, AdAct.class);
            adIntent.putExtra("ad", adData);
            startActivity(adIntent);
        } else if (newAd != null && !StringUtils.isEmpty(newAd.getPreloadVideo())) {
            Intent adIntent = new Intent(mContext, IjkplayerAct.class);
            adIntent.putExtra("url", newAd.getPreloadVideo());
            adIntent.putExtra("fromAd", "Y");
            startActivity(adIntent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sy:
                showTab(TAB_SY);
                break;
            case R.id.ll_mine:
                showTab(TAB_MINE);
                break;
            default:
                break;
        }
    }

    private void showTab(int tab) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (tab == TAB_SY) {
            if (homeFmt == null) {
                homeFmt = new HomeFmt();
                ft.add(R.id.fl_main_content, homeFmt);
            }
            show(ft, homeFmt, mineFmt);
        } else {
            if (mineFmt == null) {
                mineFmt = new MineFmt();
                ft.add(R.id.fl_main_content, mineFmt);
            }
            show(ft, mineFmt, homeFmt);
        }
        ft.commitAllowingStateLoss();
        iv_sy.setSelected(tab == TAB_SY);
        tv_sy.setSelected(tab == TAB_SY);
        iv_mine.setSelected(tab == TAB_MINE);
        tv_mine.setSelected(tab == TAB_MINE);
    }

    private static void show(FragmentTransaction ft, Fragment shown, Fragment hidden) {
        ft.show(shown);
        if (hidden != null) {
            ft.hide(hidden);
        }
    }

    /**
     * The home dot shows while any group has unread messages.
     */
    private void updateSyNew() {
        boolean unRead = hasUnRead(GpDao.findChatGpList(mApp.db)) || hasUnRead(GpDao.findGpList(mApp.db, GpType.GP_TYPE_DOOR));
        iv_sy_new.setVisibility(unRead ? View.VISIBLE : View.INVISIBLE);
    }

    private static boolean hasUnRead(List<SyLR> list) {
        if (list != null) {
            for (SyLR lr : list) {
                if (lr != null && lr.getUnRead() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The mine dot shows for friend invitations not yet handled and for a new app version.
     */
    private void updateMineNew() {
        boolean show = newVersion || NewInviteDAO.getNewInviteCount(mApp.db) > 0;
        iv_mine_new.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    protected class MainReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_MAIN_GP_NEW_MSG_RP_ADD".equals(action)
                    || "com.zendavel.qm666888.action.ACTION_MAIN_GP_NEW_MSG_RP_ADD".equals(action)
                    || "ACTION_MAIN_GP_TG_MSG_RP_ADD".equals(action)) {
                updateSyNew();
            } else if ("ACTION_MAIN_NEW_FRINED_ADD".equals(action) || "ACTION_MAIN_NEW_FRINED_RM".equals(action)) {
                updateMineNew();
            } else if ("ACTION_MPD_VER_ADD".equals(action)) {
                newVersion = true;
                updateMineNew();
            } else if ("ACTION_DELETE_INDEX".equals(action)) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mainReceive != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mainReceive);
        }
        super.onDestroy();
    }
}
