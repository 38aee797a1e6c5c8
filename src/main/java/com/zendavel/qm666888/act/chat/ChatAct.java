package com.zendavel.qm666888.act.chat;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.chat.setting.LiveRoomSettingAct;
import com.zendavel.qm666888.act.chat.tadSq.SqFragment;
import com.zendavel.qm666888.act.chat.taddis.DisFragment;
import com.zendavel.qm666888.act.chat.tadgoods.ProdFragment;
import com.zendavel.qm666888.act.chat.utils.GetMsgUtils;
import com.zendavel.qm666888.act.chat.utils.GpDialogUtils;
import com.zendavel.qm666888.act.chat.utils.IntentUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.act.my.Charge.ChargeAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallAct;
import com.zendavel.qm666888.app.AppManager;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.TwContentResp;
import com.zendavel.qm666888.model.goods.SyGoodsPayInfoModel;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.GroupPayment;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.model.picwall.PicWallResp;
import com.zendavel.qm666888.service.AudioMsgPlayerService;
import com.zendavel.qm666888.service.AudioMsgRecorderService;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.GroupDownVideoService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.chatutils.ChatFeeUtils;
import com.zendavel.qm666888.utils.likeUtils.LikeUtils;
import com.zendavel.qm666888.utils.orderutils.OrderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat of a live room ("gno", type "25"), modelled on GroupChatAct: its square (SqFragment),
 * its talk (DisFragment) and its goods (ProdFragment) as tabs, with the input for text and voice;
 * its title opens the room's notices (ChatNoticeAct).
 * Paid rooms are checked on every resume. "fromNoti" "Y" goes back to MainAct on leaving.
 */
public class ChatAct extends BaseAct implements View.OnClickListener {

    public static final int EDIT_CHARGE = 1024;
    public static final int EDIT_CHARGE_PAY_PROD = 1025;

    public boolean stopPlayVoice = true;
    public SyLR gp;
    public String gno;
    public LoginUser user;
    public String token_type;
    public List<String> adminIds;
    public GroupForbidden forbidden;
    /**
     * Set by LockScrollAdAdapter while a door of the room opens; cleared when the screen is back.
     */
    public boolean isOpenDooring;

    private TextView tv_title, tv_tab_sq, tv_tab_dis, tv_tab_prod, tv_audio_id;
    private EditText et_content_b;
    private ImageView iv_audio;
    private LinearLayout ll_text;
    private ViewPager vp_chat;
    private SqFragment sqFragment;
    private DisFragment disFragment;
    private ProdFragment prodFragment;
    private InputMethodManager inputMethodManager;
    private ChatReceive chatReceive;
    private SyGoodsPayInfoModel goodsPayInfoModel;
    private boolean isActiveRecorder;
    private boolean isCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gno = getIntent().getStringExtra("gno");
        gp = StringUtils.isEmpty(gno) ? null : GpDao.getSyGp(mApp.db, gno);
        if (gp == null) {
            finish();
            return;
        }
        setContentView(R.layout.act_chat);
        AppManager.getAppManager().addActivity(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        LoginResponse response = LoginDao.getLoginInfo(mApp.db);
        if (response != null && !StringUtils.isEmpty(response.getToken_type())) {
            token_type = response.getToken_type();
        }
        user = UserProfileDao.getLoginUserInfo(mApp.db);
        cancelGpMsgRed();
        createView();

        chatReceive = new ChatReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_FINSH_GROUPCHAT");
        filter.addAction("ACTION_GP_DISMISS" + gno);
        filter.addAction("ACTION_GP_UPDATE_NAME");
        filter.addAction("ACTION_GP_DIS_TOUCH_RESYCLEVIEW");
        filter.addAction("ACTION_LR_SETTING_ADMINS_ST");
        LocalBroadcastManager.getInstance(this).registerReceiver(chatReceive, filter);

        getTipTask();
        Intent service = new Intent(mContext, ClickActionTraceService.class);
        service.putExtra("act", "GPB_IN");
        service.putExtra("ext", gno);
        startService(service);
    }

    /**
     * Marks the room read and tells the room list, as GroupChatAct does.
     */
    private void cancelGpMsgRed() {
        gp.setIsShow("Y");
        gp.setUnRead(0);
        GpDao.updateActiveGroup(mApp.db, gp);
        Intent intent = new Intent("ACTION_GP_UPDATE_FINISH");
        intent.putExtra("gno", gno);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void createView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        initView(gp.getNm(), tv_title, null, null, this, (LinearLayout) findViewById(R.id.ll_bg));
        iv_left.setImageResource(R.drawable.title_bar_return_selector);
        iv_right.setImageResource(R.drawable.nav_gp_more);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_title.setOnClickListener(this);

        tv_tab_sq = (TextView) findViewById(R.id.tv_tab_sq);
        tv_tab_dis = (TextView) findViewById(R.id.tv_tab_dis);
        tv_tab_prod = (TextView) findViewById(R.id.tv_tab_prod);
        tv_tab_sq.setOnClickListener(this);
        tv_tab_dis.setOnClickListener(this);
        tv_tab_prod.setOnClickListener(this);

        sqFragment = SqFragment.newInstance(0, gp);
        disFragment = DisFragment.newInstance(1, gp);
        prodFragment = ProdFragment.newInstance(2, gp);
        vp_chat = (ViewPager) findViewById(R.id.vp_chat);
        vp_chat.setOffscreenPageLimit(2);
        vp_chat.setAdapter(new TabAdapter(getSupportFragmentManager()));
        vp_chat.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);

        et_content_b = (EditText) findViewById(R.id.et_content_b);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        iv_audio = (ImageView) findViewById(R.id.iv_audio);
        tv_audio_id = (TextView) findViewById(R.id.tv_audio_id);
        iv_audio.setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        tv_audio_id.setOnTouchListener(new RecordOnTouchListener());
        et_content_b.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && isAnony()) {
                    hideSoftInput();
                    IntentUtils.enterLogin(mContext);
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_DI_SELECT_TO_BOTTOM"));
                return false;
            }
        });
    }

    private class TabAdapter extends FragmentPagerAdapter {
        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? sqFragment : position == 1 ? disFragment : prodFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            if (position == 0) sqFragment = (SqFragment) f;
            else if (position == 1) disFragment = (DisFragment) f;
            else prodFragment = (ProdFragment) f;
            return f;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    private void selectTab(int position) {
        tv_tab_sq.setSelected(position == 0);
        tv_tab_dis.setSelected(position == 1);
        tv_tab_prod.setSelected(position == 2);
    }

    private boolean isAnony() {
        return "anony".equals(token_type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                backAction();
                finish();
                break;
            case R.id.iv_right:
                if (isAnony()) {
                    IntentUtils.enterLogin(mContext);
                } else {
                    Intent intent = new Intent(mContext, LiveRoomSettingAct.class);
                    intent.putExtra("gp", gp);
                    startActivity(intent);
                }
                break;
            case R.id.tv_title:
                if (forbidden != null) IntentUtils.enterNotice(mContext, gp, token_type, forbidden, adminIds);
                break;
            case R.id.tv_tab_sq:
                vp_chat.setCurrentItem(0);
                break;
            case R.id.tv_tab_dis:
                vp_chat.setCurrentItem(1);
                break;
            case R.id.tv_tab_prod:
                vp_chat.setCurrentItem(2);
                break;
            case R.id.iv_audio:
                if (isAnony()) {
                    IntentUtils.enterLogin(mContext);
                } else if (tv_audio_id.getVisibility() == View.VISIBLE) {
                    tv_audio_id.setVisibility(View.GONE);
                    ll_text.setVisibility(View.VISIBLE);
                    iv_audio.setImageResource(R.drawable.icon_d_record);
                } else {
                    hideSoftInput();
                    tv_audio_id.setVisibility(View.VISIBLE);
                    ll_text.setVisibility(View.GONE);
                    iv_audio.setImageResource(R.drawable.icon_d_keyb);
                    vp_chat.setCurrentItem(1);
                }
                break;
            case R.id.tv_send:
                sendTextMsg();
                break;
            default:
                break;
        }
    }

    /**
     * A text goes to the square: saved as a temp message first, shown, then sent.
     */
    private void sendTextMsg() {
        if (isAnony()) {
            IntentUtils.enterLogin(mContext);
            return;
        }
        String text = et_content_b.getText().toString();
        if (StringUtils.replaceBlank(text).length() > 0) {
            GMsg gMsg = GetMsgUtils.createTextMsg(text, gp, null);
            MsgDao.saveTempGmsg(mApp.db, gMsg);
            FollowUtils.updateGpLastMsg(mContext, gno);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gno));
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_GP_UPDATE_FINISH"));
            LoadChatDataUtils.sendTextMsg(mContext, text, gno, "sq", null, null, gMsg);
            vp_chat.setCurrentItem(0);
        }
        et_content_b.setText("");
    }

    /**
     * Press to talk: a recording starts on the press and is sent (to the talk tab, by DisFragment)
     * on release; moving up while holding cancels it.
     */
    private class RecordOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (PermissionUtils.getRecordState() == -2 || !PermissionUtils.checkReadPermissions(mContext)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 8);
                    } else {
                        toPermissionSettingDialog(mContext, getString(R.string.lb_permission_record_audio));
                    }
                    return false;
                }
                isActiveRecorder = true;
                isCancel = false;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_GP_AUDIO_PAUSE"));
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_GP_AUDIO_R_RECORD"));
                tv_audio_id.setText(R.string.lb_move_end);
                tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector_active);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && isActiveRecorder) {
                isCancel = -event.getY() > 150;
                tv_audio_id.setText(isCancel ? R.string.lb_move_hands_cancel : R.string.lb_move_end);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP && isActiveRecorder) {
                isActiveRecorder = false;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Intent intent = new Intent(isCancel ? "ACTION_GP_AUDIO_R_CANCEL" : "ACTION_GP_AUDIO_R_FINISH");
                intent.putExtra("gno", gno);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                tv_audio_id.setText(R.string.lb_clicking_talk);
                tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector);
                return true;
            }
            return false;
        }
    }

    private void hideSoftInput() {
        et_content_b.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(et_content_b.getWindowToken(), 0);
    }

    private void getTipTask() {
        LoadChatDataUtils.getTipTask(mContext, gno, "Y", null, null, new ActionCallbackListener<GroupForbidden>() {
            @Override
            public void onSuccess(GroupForbidden data) {
                forbidden = data;
                bindFragments();
                loadGoods();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * The goods tab: the room's goods (in the room state) and its new-product posts.
     */
    private void loadGoods() {
        prodFragment.setForbidden(forbidden);
        LoadChatDataUtils.getNewProd(mContext, gno, new ActionCallbackListener<List<GMsg>>() {
            @Override
            public void onSuccess(List<GMsg> data) {
                prodFragment.setNewProd(data);
                if (prodFragment.getView() != null) {
                    prodFragment.refreshData();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * Hands the admins and the room state to the message tabs once they have their views.
     */
    private void bindFragments() {
        if (sqFragment.getView() != null) {
            sqFragment.bindData(adminIds, forbidden);
        }
        if (disFragment.getView() != null) {
            disFragment.bindData(adminIds, forbidden);
        }
    }

    /**
     * Paid rooms: the fee dialog while unpaid, the recharge choice when the check asks for it.
     */
    private void checkPayment() {
        LoadChatDataUtils.checkPayment(mContext, gp, new ActionCallbackListener<GroupPayment>() {
            @Override
            public void onSuccess(GroupPayment data) {
                if (data == null) {
                    return;
                }
                if ("0".equals(data.getError())) {
                    adminIds = data.getAdminIds();
                    bindFragments();
                }
                if ("N".equals(data.getIsPassYx())) {
                    GpDao.updateChooseTips(mApp.db, gno, data.getIsPassYx(), data.getYxTips());
                    showChooseView(data.getYxTips());
                } else if (!"Y".equals(data.getEp()) && data.getePrice() > 0) {
                    gp.setGrpPayAmount(data.getePrice());
                    if (data.geteTips() != null) gp.seteTips(data.geteTips());
                    if (data.geteBtn() != null) gp.seteBtn(data.geteBtn());
                    GpDialogUtils.showFeeAlertDialog(mContext, gp, user, new ActionCallbackListener<GroupPayment>() {
                        @Override
                        public void onSuccess(GroupPayment data) {
                            didPay();
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            if (user != null && user.getUoid() != null && user.getUoid().equals(gp.getOid())) {
                                finish();
                            } else {
                                didNotPay();
                            }
                        }
                    });
                } else if ("Y".equals(data.getEp())) {
                    GpDao.updatePayment(mApp.db, gno);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    private void showChooseView(String tips) {
        ChatFeeUtils.showAlertDialog(mContext, gp, tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatFeeUtils.myDialog != null) ChatFeeUtils.myDialog.dismiss();
                if (isAnony()) {
                    IntentUtils.enterLogin(mContext);
                } else {
                    startActivityForResult(new Intent(mContext, ChargeAct.class), EDIT_CHARGE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatFeeUtils.myDialog != null) ChatFeeUtils.myDialog.dismiss();
                finish();
            }
        });
    }

    private void didPay() {
        LoadChatDataUtils.didGroupPaymentOrder(mContext, gno, new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment data) {
                if ("0".equals(data.getError())) {
                    OrderUtils.didPayFinish(mContext, data.getOc(), new ActionCallbackListener<EntityData>() {
                        @Override
                        public void onSuccess(EntityData data) {
                            DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_pay_success), true, null, null);
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_pay_undone), true, null, null);
                        }
                    });
                } else if ("-7".equals(data.getError())) {
                    LikeUtils.showConfirmDialog(mContext, getString(R.string.lb_goods_charge), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (LikeUtils.myDialog != null) LikeUtils.myDialog.dismiss();
                            startActivityForResult(new Intent(mContext, ChargeAct.class), EDIT_CHARGE);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    private void didNotPay() {
        LoadChatDataUtils.didNotPay(mContext, gno, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * The goods are kept so that they are paid after the recharge (EDIT_CHARGE_PAY_PROD).
     */
    public void enterRechargeAct(SyGoodsPayInfoModel data) {
        goodsPayInfoModel = data;
        startActivityForResult(new Intent(mContext, ChargeAct.class), EDIT_CHARGE_PAY_PROD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == EDIT_CHARGE) {
            checkPayment();
        } else if (requestCode == EDIT_CHARGE_PAY_PROD && goodsPayInfoModel != null) {
            LoadChatDataUtils.toPayProd(mContext, goodsPayInfoModel, gno);
        }
    }

    /**
     * Opens a post: its pictures in PicWallAct, its video in IjkplayerAct.
     */
    public void getTwContent(final String twId) {
        LoadChatDataUtils.getTwContent(mContext, twId, null, new ActionCallbackListener<TwContentResp>() {
            @Override
            public void onSuccess(TwContentResp data) {
                Intent intent;
                if (data.getVideo() != null) {
                    intent = new Intent(mContext, IjkplayerAct.class);
                    intent.putExtra("url", data.getVideo());
                    intent.putExtra("looping", "Y");
                    intent.putExtra("TwContent", data);
                } else if (data.getImgs() != null && data.getImgs().size() > 0) {
                    List<PicWall> picWalls = new ArrayList<>();
                    for (int i = 0; i < data.getImgs().size(); i++) {
                        PicWall picWall = new PicWall();
                        picWall.setUrl(data.getImgs().get(i));
                        picWall.setContent("");
                        picWall.setTitle((i + 1) + "/" + data.getImgs().size());
                        picWalls.add(picWall);
                    }
                    PicWallResp pwr = new PicWallResp();
                    pwr.setPics(picWalls);
                    intent = new Intent(mContext, PicWallAct.class);
                    intent.putExtra("pics", pwr);
                    if (data.getVc() != null) {
                        intent.putExtra("vc", data.getVc());
                        intent.putExtra("sec", data.getSec() + "");
                    }
                    if (data.getChangeSpeed() > 0) {
                        intent.putExtra("changeSpeed", data.getChangeSpeed() + "");
                    }
                } else {
                    return;
                }
                intent.putExtra("extModel", data.getExt());
                intent.putExtra("twId", twId);
                intent.putExtra("gp", gp);
                if (data.getCountDonwSec() > 0) {
                    intent.putExtra("countDonwSec", data.getCountDonwSec() + "");
                }
                startActivity(intent);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * Leaving: the latest message goes into the room list, and a chat opened from a notification
     * returns to MainAct.
     */
    private void backAction() {
        stopPlayVoice = true;
        AppManager.getAppManager().removeaCtivityStack();
        GMsg last = MsgDao.getLastestMsg(mApp.db, gno);
        if (last != null) {
            gp.setLt(last.getLts());
            FollowUtils.gLastMsgStrWithMsg(mContext, last, gp);
        }
        gp.setUnRead(0);
        GpDao.saveSyGp(mApp.db, gp);
        Intent service = new Intent(mContext, ClickActionTraceService.class);
        service.putExtra("act", "GPB_OUT");
        service.putExtra("ext", gno);
        startService(service);
        if ("Y".equals(getIntent().getStringExtra("fromNoti"))) {
            Intent intent = new Intent(mContext, MainAct.class);
            intent.putExtra("islogin", "islogin");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && gp != null) {
            backAction();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gp == null) {
            return;
        }
        isOpenDooring = false;
        startService(new Intent(mContext, AudioMsgPlayerService.class));
        startService(new Intent(mContext, AudioMsgRecorderService.class));
        startService(new Intent(mContext, GroupDownVideoService.class));
        checkPayment();
    }

    @Override
    protected void onPause() {
        if (gp != null) {
            stopService(new Intent(mContext, AudioMsgPlayerService.class));
            stopService(new Intent(mContext, AudioMsgRecorderService.class));
            hideSoftInput();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (chatReceive != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceive);
        }
        super.onDestroy();
    }

    protected class ChatReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_FINSH_GROUPCHAT".equals(action)) {
                finish();
            } else if (("ACTION_GP_DISMISS" + gno).equals(action)) {
                DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_no_gp_men), true, null, null);
                finish();
            } else if ("ACTION_GP_UPDATE_NAME".equals(action)) {
                if (gno.equals(intent.getStringExtra("gno"))) {
                    gp.setNm(intent.getStringExtra("nm"));
                    tv_title.setText(gp.getNm());
                }
            } else if ("ACTION_GP_DIS_TOUCH_RESYCLEVIEW".equals(action)) {
                hideSoftInput();
            } else if ("ACTION_LR_SETTING_ADMINS_ST".equals(action)) {
                ArrayList<String> ids = (ArrayList<String>) intent.getSerializableExtra("adminIds");
                if (ids != null) {
                    adminIds = ids;
                    bindFragments();
                }
            }
        }
    }
}
