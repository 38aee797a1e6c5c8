/*
 * Shows one user's profile page and its actions: head image, name, note, introduction, a photo
 * grid or intro video, and a bottom bar for chatting, sending a friend request, or answering an
 * incoming one. onCreate reads the intent extras, then initView wires listeners and the remark
 * receiver, initData settles oid and a local MyFriend, and loadData fetches the server copy,
 * stores it and calls showData. showData derives every visibility from myFriend, isAdmin, request,
 * fromRcm and sourceGno, and runs again after a remark broadcast, after paid phone access, and
 * after a profile edit. The fields myFriend, oid, list and imgUrl are shared by all these paths,
 * and addFriend, doRightAction and getPhoneNum send users whose token type is "anony" to LoginAct
 * instead.
 */
package com.zendavel.qm666888.act.contact.friendinfo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.contact.LoadContactUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.login.LoginInfoAct;
import com.zendavel.qm666888.act.my.Charge.ChargeAct;
import com.zendavel.qm666888.act.pay.PaymentChannelAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallAct;
import com.zendavel.qm666888.act.share.ShareAct;
import com.zendavel.qm666888.act.view.MyGridView;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.act.web.ReportWebAct;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.NewInviteDAO;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.contacts.MyFriend;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.model.phonecontacts.PhoneContact;
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.model.picwall.PicWallResp;
import com.zendavel.qm666888.service.FriendsReceiveService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.frinendinfo.FriendinfoUtils;
import com.zendavel.qm666888.utils.frinendinfo.PayOrderResp;
import com.zendavel.qm666888.utils.likeUtils.LikeUtils;
import com.zendavel.qm666888.utils.orderutils.OrderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明: 好友详情
 */
public class FriendInfoAct extends BaseAct implements OnClickListener {

    /**
     * Request code for the payment screen; a RESULT_OK with this code makes onActivityResult run
     * qjAddFri for the shown user.
     */
    private static final int PayForAddFri = 10001;
    EditText et_remark;
    FrameLayout ll_video;
    RoundAngleFImageView iv_head;
    TextView tv_user_name;
    TextView tv_user_number;
    TextView tv_nick;
    MyGridView gv_friend_img;
    TextView tv_self_introduction_content;
    TextView tv_chat_to_friend;
    TextView tv_invite_add_friend;
    LinearLayout ll_nm;
    TextView tv_title;
    ImageView iv_left;
    ImageView iv_right;
    ImageView iv_play;

    ImageView iv_img;
    LinearLayout ll_bottom;
    LinearLayout ll_setting_nick;
    LinearLayout ll_add_f_request;
    LinearLayout ll_req_remark;
    LinearLayout ll_req_r_remark;
    TextView tv_add_reject;
    TextView tv_add_pass;
    TextView tv_self_message;
    TextView tv_text_length;
    TextView tv_mark;
    TextView tv_mark_title;
    ImageView iv_del;
    /**
     * Public and not assigned anywhere in this class.
     */
    public GroupForbidden forbidden;
    public static final String TAG = "FriendInfoAct";
    private MyFriend myFriend;
    private Contact cnt;
    /**
     * Id of the profile being shown; it can come from the intent, from cnt or myFriend in
     * initData, or from the server response in loadData, and chat, delete, report and remark
     * actions all use it.
     */
    private String oid;
    private static final int EDIT_NICK_CODE = 1000;
    private static final int EDIT_CHARGE = 1028;
    private ImageLoader mLoader;
    private DisplayImageOptions head_options;
    private LoginUser logUser;
    /**
     * Image urls from the last server or cached MyFriend; showData copies them into imgUrl for the
     * grid.
     */
    private List<String> list;
    private AlertDialog myDialog;
    private FriendInfoAdapter adapter;
    private String AddFromGpName;
    private String addFTips;
    private String AddFromGpTp;
    private String fromSetting;
    private String fromRcm;
    private String fromBusness;
    private PhoneContact tempContact;
    private MyReceive myReceiver;
    private String request;
    private String reqId;
    private String viewAllTips;
    private String isAdmin;
    private String sourceGno;
    /**
     * Backing list of the grid adapter; initView and showData replace the adapter, and showData
     * clears and refills this list first.
     */
    private List<String> imgUrl = new ArrayList<String>();
    /**
     * Stays null unless a login record with a non-empty token type exists; the value "anony" turns
     * several actions into a login redirect.
     */
    private String token_type = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_friend_info);
        ButterKnife.bind(this, FriendInfoAct.this);

        // Every extra is optional and may be null; later code checks each one before use.
        cnt = (Contact) getIntent().getSerializableExtra("cnt");
        myFriend = (MyFriend) getIntent().getSerializableExtra("myFriend");
        oid = getIntent().getStringExtra("oid");
        request = getIntent().getStringExtra("request");
        reqId = getIntent().getStringExtra("reqId");
        tempContact = (PhoneContact) getIntent().getSerializableExtra("PhoneContact");
        AddFromGpName = getIntent().getStringExtra("name");
        AddFromGpTp = getIntent().getStringExtra("gpType");
        fromSetting = getIntent().getStringExtra("fromSetting");
        fromRcm = getIntent().getStringExtra("fromRcm");
        sourceGno = getIntent().getStringExtra("sourceGno");
        fromBusness = getIntent().getStringExtra("fromBusness");

        mLoader = ImageLoader.getInstance();
        head_options = ImageUtil.getHeadFOptionsInstance();
        logUser = UserProfileDao.getLoginUserInfo(mApp.db);
        LoginResponse logResponse = LoginDao.getLoginInfo(mApp.db);
        if (logResponse != null && !StringUtils.isEmpty(logResponse.getToken_type())) {
            token_type = logResponse.getToken_type();
        }
        // The order matters: initView reads request for the bottom bar, initData must set oid and
        // a non-null myFriend before the text watcher and loadData use them, and loadData ends in
        // showData.
        initView();
        initData();
        loadData();
        // The service is started on every creation of this page.
        startService(new Intent(this, FriendsReceiveService.class));
    }

    void initView() {
        super.initView("个人主页", tv_title, iv_left, null, this, null);
        iv_right.setImageResource(R.drawable.nav_gp_more);

        tv_chat_to_friend.setVisibility(View.GONE);
        tv_invite_add_friend.setVisibility(View.GONE);
        ll_setting_nick.setVisibility(View.GONE);

        tv_add_pass.setOnClickListener(this);
        tv_add_reject.setOnClickListener(this);
        tv_invite_add_friend.setOnClickListener(this);

        ll_setting_nick.setOnClickListener(this);
        tv_chat_to_friend.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        ll_nm.setOnClickListener(this);
        // request "Y" means the page was opened for an incoming friend request, so the
        // accept/reject bar replaces the normal bottom bar.
        if (!StringUtils.isEmpty(request) && request.equals("Y")) {
            ll_bottom.setVisibility(View.GONE);
            ll_add_f_request.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
            ll_add_f_request.setVisibility(View.GONE);
        }
        imgUrl = new ArrayList<String>();

        // Bound to the empty imgUrl so the grid has an adapter before any data arrives.
        adapter = new FriendInfoAdapter(this, imgUrl, ImageUtil.getImageOptionsInstance());
        gv_friend_img.setAdapter(adapter);
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter and cursor only update while the viewed user is not a friend ("N"),
                // the state in which the remark box is shown.
                if (myFriend.getIsf() != null && "N".equals(myFriend.getIsf())) {
                    setRemarkTextLength(s.toString().length());
                    // Keeps the cursor at the end, which also covers text set from code such as
                    // the prefilled greeting in showData.
                    et_remark.setSelection(s.toString().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        myReceiver = new MyReceive();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ACTION_REMARK_NOTE");
        myIntentFilter.setPriority(Integer.MAX_VALUE);
        // Registered with the local broadcast manager and removed again in onDestroy; MyReceive
        // reloads the friend from the database when a remark changes.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, myIntentFilter);
    }

    void initData() {
        // oid priority: the "oid" extra first, then the Contact's oid, then the passed MyFriend's
        // oid.
        if (StringUtils.isEmpty(oid)) {
            if (cnt != null && !StringUtils.isEmpty(cnt.getOid())) {
                oid = cnt.getOid();
            } else if (myFriend != null && !StringUtils.isEmpty(myFriend.getOid())) {
                oid = myFriend.getOid();
            }
        }
        if (!StringUtils.isEmpty(oid)) {
            // A friend stored in the local database replaces the one passed in the intent, so
            // cached fields win over extras.
            MyFriend mfd = ContactDao.getFriend(mApp.db, oid);
            if (mfd != null) {
                myFriend = mfd;
            }
        }
        // After this block myFriend is never null; when nothing was passed it is built from the
        // Contact fields, with oid applied last.
        if (myFriend == null) {
            myFriend = new MyFriend();
            if (cnt != null) {
                myFriend.setImg(cnt.getImg());
                myFriend.setNm(cnt.getNm());
                myFriend.setTel(cnt.getTel());
                myFriend.setNo(cnt.getNo());
                myFriend.setOid(cnt.getOid());
            }
            if (!StringUtils.isEmpty(oid)) {
                myFriend.setOid(oid);
            }
        }
    }

    void loadData() {
        // Tel and number are sent as well so the server can find the user when oid is still empty,
        // for example when only a phone contact was passed.
        LoadContactUtils.loadFriendInfoData(mContext, oid, myFriend != null ? myFriend.getTel() : null, myFriend != null ? myFriend.getNo() : null, new ActionCallbackListener<MyFriend>() {

            @Override
            public void onSuccess(MyFriend data) {
                // showData runs only on success, so if this request fails the views keep their
                // layout defaults.
                list = data.getImgs();
                myFriend = data;
                // An oid already known is kept; only an empty one is filled from the response.
                if (StringUtils.isEmpty(oid)) {
                    oid = data.getOid();
                }
                viewAllTips = data.getViewAllTips();
                isAdmin = data.getIsAdmin();
                addFTips = data.getTips();
                // The fresh profile is written to the database and the cached head image and name
                // for this oid are updated.
                ContactDao.saveMyFriend(mApp.db, data);
                ContactDao.setUserHeadImgAndName(mApp.db, oid, data.getImg(), data.getNm());
                showData();

            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });


    }

    void showData() {
        if (myFriend != null) {
            if (!StringUtils.isEmpty(myFriend.getImg())) {
                // The head image loads through the Universal Image Loader with the head options;
                // an empty url shows the default head picture.
                mLoader.displayImage(myFriend.getImg(), iv_head, head_options);
            } else {
                iv_head.setImageResource(R.drawable.head_no);
            }
            // Name falls back from the user's name to the remark note and then to an empty string.
            if (!StringUtils.isEmpty(myFriend.getNm())) {
                tv_user_name.setText(myFriend.getNm());
            } else if (!StringUtils.isEmpty(myFriend.getNote())) {
                tv_user_name.setText(myFriend.getNote());
            } else {
                tv_user_name.setText("");
            }
            // Every branch leaves the number view GONE; only for an admin viewer does it also
            // carry the phone text.
            if (!StringUtils.isEmpty(isAdmin) && isAdmin.equals("Y")) {
                if (!StringUtils.isEmpty(myFriend.getTel())) {
                    tv_user_number.setText(myFriend.getTel());
                    tv_user_number.setVisibility(View.GONE);
                } else {
                    tv_user_number.setText("");
                    tv_user_number.setVisibility(View.GONE);

                }
            } else {
                tv_user_number.setText("");
                tv_user_number.setVisibility(View.GONE);

            }

            if (!StringUtils.isEmpty(myFriend.getNote())) {
                tv_nick.setText(myFriend.getNote());
            } else {
                tv_nick.setText("");
            }
            if (!StringUtils.isEmpty(myFriend.getIntr())) {
                tv_self_introduction_content.setVisibility(View.VISIBLE);
                tv_self_introduction_content.setText(myFriend.getIntr());
            } else {
                tv_self_introduction_content.setVisibility(View.GONE);
            }
            // A null image list from myFriend leaves list as it was, which can be the value set in
            // loadData.
            if (myFriend.getImgs() != null) {
                list = myFriend.getImgs();
            }

            // An intro video takes precedence over the photo grid: the play icon appears, the grid
            // is hidden, and tapping the cover opens the player.
            if (!StringUtils.isEmpty(myFriend.getIntrVideo())) {

                if (!StringUtils.isEmpty(myFriend.getIntrVideoPic())) {
                    // Remote covers load through Glide; anything else is treated as a local file
                    // path and decoded with inSampleSize 4, so a 1000x800 image is decoded at
                    // 250x200.
                    if (myFriend.getIntrVideoPic().startsWith("http")) {
                        Glide.with(mContext)
                                .load(myFriend.getIntrVideoPic())
                                .dontAnimate()
                                .placeholder(R.drawable.icon_empty)
                                .into(iv_img);
                    } else {
                        Bitmap bitmap;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        bitmap = BitmapFactory.decodeFile(myFriend.getIntrVideoPic(), options);
                        iv_img.setImageBitmap(bitmap);
                    }

                }
                iv_play.setVisibility(View.VISIBLE);
                gv_friend_img.setVisibility(View.GONE);
                iv_img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, IjkplayerAct.class);
                        intent.putExtra("url", myFriend.getIntrVideo());
                        // The "fromInr" flag is passed to the player along with the video url.
                        intent.putExtra("fromInr", "Y");
                        startActivity(intent);
                    }
                });
            } else {
                // The grid is shown only with at least one image; the adapter is rebuilt on the
                // refilled imgUrl and the video frame is hidden.
                if (list != null && list.size() > 0) {
                    imgUrl.clear();
                    imgUrl.addAll(list);

                    adapter = new FriendInfoAdapter(this, imgUrl, ImageUtil.getImageOptionsInstance());
                    gv_friend_img.setAdapter(adapter);
                    gv_friend_img.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.GONE);
                }

            }
            // With no introduction text and no images the introduction view is made visible,
            // though empty, and the grid is hidden.
            if (StringUtils.isEmpty(myFriend.getIntr())) {
                if (null == list || list.size() == 0) {
                    tv_self_introduction_content.setVisibility(View.VISIBLE);
                    gv_friend_img.setVisibility(View.GONE);
                }
            }

            // A recommended user or an area holder viewer is treated as a friend in memory; this
            // enables chat here and the delete entry in the More dialog.
            if ("Y".equals(fromRcm) || FollowUtils.isAreaHolder()) {
                myFriend.setIsf("Y");
            }
            // Friends, and anyone reached from a group (sourceGno set), get the chat button and
            // the remark setting instead of the request box.
            if ((!StringUtils.isEmpty(myFriend.getIsf()) && "Y".equals(myFriend.getIsf()))
                    || sourceGno != null) {
                tv_chat_to_friend.setVisibility(View.VISIBLE);
                tv_invite_add_friend.setVisibility(View.GONE);
                ll_setting_nick.setVisibility(View.VISIBLE);
                ll_req_remark.setVisibility(View.GONE);
            } else if (!StringUtils.isEmpty(myFriend.getIsf()) && "N".equals(myFriend.getIsf())) {

                // Prefills the request message only when the viewer's own name is known: group
                // type "25" uses lb_i_add_friend and "20" uses lb_i_add_friend_gruop, both with
                // the group name and own name, and any other case without a group uses lb_i_am;
                // other group types leave the box unchanged.
                if (logUser != null && !StringUtils.isEmpty(logUser.getNm())) {
                    if (!StringUtils.isEmpty(AddFromGpName)
                            && !StringUtils.isEmpty(AddFromGpTp)) {
                        if (AddFromGpTp.equals("25")) {
                            et_remark.setText(getString(R.string.lb_i_add_friend, AddFromGpName, logUser.getNm()));
                        } else if (AddFromGpTp.equals("20")) {
                            et_remark.setText(getString(R.string.lb_i_add_friend_gruop, AddFromGpName, logUser.getNm()));
                        }
                    } else {
                        et_remark.setText(getString(R.string.lb_i_am, logUser.getNm()));
                    }
                }
                // For an incoming request the requester's message is shown: the phone contact's ds
                // text, else "我是" plus the contact name, else with a reqId "我是" plus the user's
                // name; with none of these the message row is hidden.
                if (!StringUtils.isEmpty(request) && request.equals("Y")) {
                    ll_req_remark.setVisibility(View.GONE);
                    ll_req_r_remark.setVisibility(View.VISIBLE);
                    if (tempContact != null && tempContact.getDs() != null) {
                        tv_mark.setText(tempContact.getDs());
                    } else if (tempContact != null && tempContact.getName() != null) {
                        tv_mark.setText("我是" + tempContact.getName());//我是 我是某某
                    } else if (reqId != null) {
                        if (myFriend != null && myFriend.getNm() != null) {
                            tv_mark.setText("我是" + myFriend.getNm());
                        } else {
                            ll_req_r_remark.setVisibility(View.GONE);
                        }
                    } else {
                        ll_req_r_remark.setVisibility(View.GONE);
                    }
                } else {
                    ll_req_remark.setVisibility(View.VISIBLE);
                    ll_req_r_remark.setVisibility(View.GONE);
                }
                // The clear icon empties the box, which in turn runs the text watcher and hides
                // the icon again.
                iv_del.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_remark.setText("");
                    }
                });
                tv_chat_to_friend.setVisibility(View.GONE);
                tv_invite_add_friend.setVisibility(View.VISIBLE);
                ll_setting_nick.setVisibility(View.GONE);
            }
            // On one's own profile the chat button stays visible and the request box is hidden;
            // both branches set the same introduction label.
            if (logUser != null && !StringUtils.isEmpty(oid) && !StringUtils.isEmpty(logUser.getUoid()) && oid.equals(logUser.getUoid())) {
                tv_chat_to_friend.setVisibility(View.VISIBLE);
                tv_invite_add_friend.setVisibility(View.GONE);
                ll_req_remark.setVisibility(View.GONE);
                tv_self_message.setText(getString(R.string.lb_myself_introduct));
            } else {
                tv_self_message.setText(getString(R.string.lb_myself_introduct));
            }
        }


    }

    /**
     * 记录备注输入长度
     */
    private void setRemarkTextLength(int length) {
        // The clear icon is hidden only for an empty box.
        if (length == 0) {
            iv_del.setVisibility(View.INVISIBLE);
        } else {
            iv_del.setVisibility(View.VISIBLE);
        }
        // The warning toast shows at 20 characters or more but nothing trims the text.
        if (length >= 20) {
            ToastUtil.show(mContext, mContext.getString(R.string.lb_most_text_15));
        }
        // Shows the count against a limit of 20, for example length 7 fills lb_page_pages with "7"
        // and "20".
        tv_text_length.setText(getString(R.string.lb_page_pages, "" + length, "20"));
    }

    private void showAlertDialog() {

        // show() runs before setContentView so the dialog window exists before its content is
        // replaced with the custom delete layout.
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_del_friend);
        // A ColorDrawable of 0 is fully transparent, so only the custom layout's own background is
        // visible.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView tv_cancel = (TextView) myDialog.getWindow()
                .findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) myDialog.getWindow().findViewById(
                R.id.tv_sure);
        tv_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });
        tv_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                // Deletion starts only after the dialog is closed; cancel just closes it.
                doDelFriend();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog registered under this page's TAG.
        DialogUtils.disProgress(TAG);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                doRightAction();
                break;
            case R.id.ll_nm:
                // Only one's own profile opens the profile editor, for a result that triggers
                // loadData; on other profiles the tap does nothing.
                if (LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(oid)) {
                    Intent profileIntent = new Intent(mContext, LoginInfoAct.class);
                    profileIntent.putExtra("fromMe", "Y");
                    startActivityForResult(profileIntent, EDIT_NICK_CODE);
                }
                break;
            case R.id.tv_add_pass:
                didAccept();
                break;
            case R.id.tv_chat_to_friend:
                jionInSingleChat();
                break;
            case R.id.tv_invite_add_friend:
                // A user who came from a business page is stopped with a message and no request is
                // sent.
                if ("Y".equals(fromBusness)) {
                    DialogUtils.showConfirmDialog(mContext, "你不是小区住户，不能加住户为好友。");
                    return;
                }
                addFriend();
                break;
            case R.id.tv_add_reject:
                didReject();
                break;
            case R.id.ll_setting_nick:
                doRemarkNm();
                break;
            case R.id.iv_head:
                showHeaderPic();
                break;
        }
    }

    private void saveAddDKFriendOrder() {
        // Creates a paid order to add this user; on success the payment channel screen opens for a
        // PayForAddFri result, and failures are silently ignored.
        LoadContactUtils.saveAddDKFriendOrder(mContext, myFriend.getOid(), new ActionCallbackListener<Payment>() {

            @Override
            public void onSuccess(Payment paymentData) {

                Intent payIntent = new Intent(mContext, PaymentChannelAct.class);
                payIntent.putExtra("payData", paymentData);
                startActivityForResult(payIntent, PayForAddFri);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled payment, is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PayForAddFri:
                qjAddFri(myFriend.getOid());
                break;
            case EDIT_NICK_CODE:
                loadData();
                break;
        }
    }

    /**
     * 强加好友
     */
    private void qjAddFri(String uid) {
        LoadChatDataUtils.qjAddFri(mContext, uid, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                // After a forced add succeeds the single chat is opened with oid and sourceGno;
                // results of the chat call are not used here.
                LoadChatDataUtils.jionInSingleChat(mContext, oid, sourceGno, new ActionCallbackListener<SyLR>() {
                    @Override
                    public void onSuccess(SyLR data) {
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    private void showHeaderPic() {
        PicWall pWall = new PicWall();
        PicWallResp resp = new PicWallResp();
        resp.setPics(new ArrayList<PicWall>());
        pWall.setUrl(myFriend.getImg());
        // The header picture opens in the picture wall as a one-item list titled "1/1".
        pWall.setTitle("1/1");
        resp.getPics().clear();
        resp.getPics().add(pWall);
        Intent intent = new Intent(mContext, PicWallAct.class);
        intent.putExtra("pics", resp);
        intent.putExtra("noFullScreen", "Y");
        mContext.startActivity(intent);
    }

    private void doRemarkNm() {
        // Not started for a result; this page refreshes only when MyReceive gets
        // ACTION_REMARK_NOTE.
        Intent intent = new Intent(mContext, ChangeRemarkNameAct.class);
        intent.putExtra("note", myFriend.getNote());
        intent.putExtra("oid", oid);
        startActivity(intent);
    }

    private void addFriend() {
        if (!StringUtils.isEmpty(token_type)
                && "anony".equals(token_type)) {
            Intent intent = new Intent(this, LoginAct.class);
            startActivity(intent);
        } else {
            // Any dialog still held in FriendinfoUtils' static field is closed before a new
            // request is sent.
            if (FriendinfoUtils.myDialog != null) {
                FriendinfoUtils.myDialog.dismiss();
            }
            // The current remark box text is sent as the request message; on success the local
            // record is saved, a toast confirms, and the page closes, while failures do nothing
            // here.
            FriendinfoUtils.addFriend(mApp, mContext, oid, et_remark.getText().toString(), new ActionCallbackListener<PayOrderResp>() {
                @Override
                public void onSuccess(PayOrderResp data) {
                    ContactDao.saveMyFriend(mApp.db, myFriend);
                    ToastUtil.show(mContext, mContext.getString(R.string.lb_send_request_add_friend));
                    finish();
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });

        }
    }


    private void doRightAction() {
        if (!StringUtils.isEmpty(token_type)
                && "anony".equals(token_type)) {
            Intent intent = new Intent(this, LoginAct.class);
            startActivity(intent);
        } else {
            // On one's own profile the right button shares the profile as a name-card message
            // serialized to JSON; for anyone else it opens the More dialog.
            if (logUser != null && !StringUtils.isEmpty(oid) && !StringUtils.isEmpty(logUser.getUoid()) && oid.equals(logUser.getUoid())) {
                GMsg msg = new GMsg();
                msg.setMsg(DataGson.getInstance().toJson(myFriend));
                msg.setTp(MsgType.MSG_TYPE_NAME_CARD);

                Intent intent = new Intent(mContext, ShareAct.class);
                intent.putExtra("msg", msg);
                if (myFriend != null && myFriend.getOid() != null) {
                    intent.putExtra("oid", myFriend.getOid());
                }
                intent.putExtra("type", "SHARE_TYPE_FRI");
                startActivity(intent);
            } else {
                showMoreDialog(myFriend);
            }
        }
    }

    private void getPhoneNum() {
        if (!StringUtils.isEmpty(token_type)
                && "anony".equals(token_type)) {
            Intent intent = new Intent(this, LoginAct.class);
            startActivity(intent);
        } else {
            // A confirm dialog shows viewAllTips, and its confirm button closes LikeUtils' static
            // dialog before the paid phone lookup starts.
            LikeUtils.showConfirmDialog(mContext, viewAllTips, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LikeUtils.myDialog != null) {
                        LikeUtils.myDialog.dismiss();
                    }
                    getPhoneByFee();
                }
            });
        }
    }

    /**
     * The parameter shadows the field of the same name, so the listeners below serialize the
     * MyFriend passed in.
     */
    private void showMoreDialog(final MyFriend myFriend) {

        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(
                R.layout.dialog_person_profile_more);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        myDialog.setCanceledOnTouchOutside(true);
        TextView tv_recommend_to_friend = (TextView) myDialog.getWindow()
                .findViewById(R.id.tv_recommend_to_friend);
        TextView tv_del = (TextView) myDialog.getWindow()
                .findViewById(R.id.tv_del);
        View v_del_line = myDialog.getWindow().findViewById(R.id.v_del_line);

        TextView tv_report = (TextView) myDialog.getWindow().findViewById(R.id.tv_report);
        TextView tv_return = (TextView) myDialog.getWindow().findViewById(R.id.tv_return);
        // Delete appears for friends or when a Contact was passed in; with neither "Y" nor "N" and
        // no Contact both views keep their layout visibility.
        if ("Y".equals(myFriend.getIsf()) || cnt != null) {
            tv_del.setVisibility(View.VISIBLE);
            v_del_line.setVisibility(View.VISIBLE);
        } else if ("N".equals(myFriend.getIsf())) {
            tv_del.setVisibility(View.GONE);
            v_del_line.setVisibility(View.GONE);
        }
        // The recommend entry gets a listener only when viewing someone else with a known own id;
        // otherwise tapping it does nothing.
        if (myFriend != null && logUser != null && !StringUtils.isEmpty(logUser.getUoid()) && !logUser.getUoid().equals(oid)) {
            tv_recommend_to_friend
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();

                            GMsg msg = new GMsg();
                            msg.setMsg(DataGson.getInstance().toJson(myFriend));
                            msg.setTp(MsgType.MSG_TYPE_NAME_CARD);

                            Intent intent = new Intent(mContext, ShareAct.class);
                            intent.putExtra("msg", msg);
                            if (myFriend != null && myFriend.getOid() != null) {
                                intent.putExtra("oid", myFriend.getOid());
                            }
                            intent.putExtra("type", "SHARE_TYPE_FRI");
                            startActivity(intent);

                        }
                    });
        }
        tv_del.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                showAlertDialog();
            }
        });
        tv_report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report page receives the shown user's oid as "uid".
                Intent intent = new Intent(mContext, ReportWebAct.class);
                intent.putExtra("uid", oid);
                startActivity(intent);
                myDialog.dismiss();
            }
        });
        tv_return.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void jionInSingleChat(String targetOid) {
        // The target can be null when an accepted phone contact has no oid and oid is empty.
        if (targetOid == null) {
            return;
        }
        LoadChatDataUtils.jionInSingleChat(mContext, targetOid, sourceGno, new ActionCallbackListener<SyLR>() {
            @Override
            public void onSuccess(SyLR data) {
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * 转接口接口同意好友邀请
     */
    private void didAccept() {
        // Either a phone contact or a request id is required; without both an error toast is shown
        // and nothing is sent.
        if (tempContact == null && reqId == null) {
            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_600));
            return;
        }
        String reqid = null;
        // The phone contact's rid wins over the reqId extra.
        if (tempContact != null) {
            reqid = tempContact.getRid();
        } else if (reqId != null) {
            reqid = reqId;
        }
        LoadContactUtils.didAccept(mContext, reqid, new ActionCallbackListener<EntityData>() {

            @Override
            public void onSuccess(EntityData data) {
                // Other screens listening locally are told that a request was accepted.
                Intent intent = new Intent("ACTION_FRIEND_ACCEPT");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                // Because of the guard above, this closes the page only when a phone contact
                // without an oid was passed and there is no reqId; every other case stays open.
                if ((tempContact == null) || (tempContact != null && tempContact.getOid() == null)) {
                    if (reqId == null) {
                        finish();
                        return;
                    }
                }
                // Switches the bottom bar to the friend state before the invite is removed and the
                // chat is opened.
                ll_bottom.setVisibility(View.VISIBLE);
                ll_add_f_request.setVisibility(View.GONE);
                tv_chat_to_friend.setVisibility(View.VISIBLE);
                tv_invite_add_friend.setVisibility(View.GONE);
                // The phone contact's oid is used when present, otherwise the page's oid, both for
                // deleting the invite and for the chat.
                NewInviteDAO.delNewInvite(mApp.db, tempContact != null ? tempContact.getOid() : oid);//成功后删除好友请求
                jionInSingleChat(tempContact != null ? tempContact.getOid() : oid);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * 转接口拒接好友邀请请求
     */
    private void didReject() {
        if (tempContact == null && reqId == null) {
            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_600));
            return;
        }
        // Starts from reqId and is replaced by the phone contact's rid when one was passed.
        String reqid = reqId;
        if (tempContact != null) {
            reqid = tempContact.getRid();
        }
        LoadContactUtils.didReject(mContext, reqid, new ActionCallbackListener<EntityData>() {

            @Override
            public void onSuccess(EntityData data) {
                // Other screens are notified, the local invite record is removed and the page
                // closes on success.
                Intent intent = new Intent("ACTION_FRIEND_REJECT");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                NewInviteDAO.delNewInvite(mApp.db, tempContact != null ? tempContact.getOid() : oid);//成功后删除好友请求
                finish();

            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void getPhoneByFee() {

        // Two steps: create a paid order for the phone number, then confirm it with the order code
        // from getOc; only after both succeed is isViewAll set to "Y", saved and the page redrawn.
        FriendinfoUtils.getPhoneByFee(mApp, mContext, myFriend.getOid(), new ActionCallbackListener<PayOrderResp>() {
            @Override
            public void onSuccess(PayOrderResp data) {

                OrderUtils.didPayFinish(mContext, data.getOc(), new ActionCallbackListener<EntityData>() {
                    @Override
                    public void onSuccess(EntityData data) {
                        myFriend.setIsViewAll("Y");
                        ContactDao.saveMyFriend(mApp.db, myFriend);
                        showData();
                        tv_user_number.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // For error event "-7" the server message is shown and the charge screen opens for
                // an EDIT_CHARGE result, which onActivityResult does not handle; other failures
                // are silent.
                if (errorEvent != null && errorEvent.equals("-7")) {
                    ToastUtil.show(mContext, message);
                    Intent intent = new Intent(mContext, ChargeAct.class);
                    startActivityForResult(intent, EDIT_CHARGE);

                }

            }
        });
    }

    private void jionInSingleChat() {
        // This local variable shadows the cnt field; it is looked up fresh from the contact
        // database for oid.
        Contact cnt = ContactDao.getContactByOid(ViewHolderUtils.getDb(), oid);
        // A stored contact opens the chat directly; otherwise a recommended user, a group member
        // or an area holder viewer triggers a forced add that opens the chat afterwards, and in
        // any other case nothing happens.
        if (cnt != null) {
            LoadChatDataUtils.jionInSingleChat(mContext, oid, sourceGno, new ActionCallbackListener<SyLR>() {
                @Override
                public void onSuccess(SyLR data) {
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                }
            });
        } else if ("Y".equals(fromRcm) || sourceGno != null || FollowUtils.isAreaHolder()) {
            qjAddFri(oid);
        }
    }


    public void doDelFriend() {
        LoadContactUtils.doDelFriend(mContext, oid, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                ToastUtil.show(mContext, "删除成功");
                // After 300 ms, a page opened from settings starts MainAct with
                // FLAG_ACTIVITY_CLEAR_TOP, which removes the screens above an existing MainAct,
                // and the page then closes in every case.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("Y".equals(fromSetting)) {
                            Intent intent = new Intent(mContext, MainAct.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        finish();
                    }
                }, 300);

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ToastUtil.show(mContext, "删除失败");
            }
        });
    }

    /**
     * Local receiver for ACTION_REMARK_NOTE, registered in initView and unregistered in onDestroy.
     */
    protected class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("ACTION_REMARK_NOTE".equals(action)) {
                // Replaces myFriend with the database copy; if no record exists it becomes null
                // and showData then changes nothing.
                myFriend = ContactDao.getFriend(mApp.db, oid);
                showData();
            }


        }

    }
}
