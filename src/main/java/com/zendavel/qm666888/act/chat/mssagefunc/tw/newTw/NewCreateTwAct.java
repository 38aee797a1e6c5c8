/*
 * Drives a screen for composing and paying for a post made of up to nine images or one video, with
 * optional caption, location, external link, promoted products and a red packet. Picked media go
 * through permission requests and the Matisse picker into onActivityResult, where large images are
 * recompressed and high-rate videos are re-encoded before a cover frame is stored. Submission runs
 * commitTw for validation, then dealUpload for the optional link and red-packet checks, then
 * commitAction, which hands the built message to TwCommitService. Results come back as local
 * broadcasts to MyReceiver, which opens the payment screen, and that screen's result ends in a
 * final dialog or navigation. The shared PicModel ts gathers every edit, and sendOptionsModel,
 * loaded at start, holds the server limits that validation reads.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.tw.newTw;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.mssagefunc.LoadFuncUtils;
import com.zendavel.qm666888.act.chat.mssagefunc.location.LocationSearchAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.chat.mssagefunc.videocompress.CompressListener;
import com.zendavel.qm666888.act.chat.mssagefunc.videocompress.Compressor;
import com.zendavel.qm666888.act.chat.mssagefunc.videocompress.InitListener;
import com.zendavel.qm666888.act.chat.utils.GetMsgUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.goods.utils.GoodsUtils;
import com.zendavel.qm666888.act.pay.PaymentChannelAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallAct;
import com.zendavel.qm666888.act.rec.Utils.RcmUtils;
import com.zendavel.qm666888.act.view.MyGridView;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.GetNewsModel;
import com.zendavel.qm666888.model.ProdsModel;
import com.zendavel.qm666888.model.ProdsResp;
import com.zendavel.qm666888.model.RedpackTmpResp;
import com.zendavel.qm666888.model.SendOptionsModel;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.service.ChatGrpService;
import com.zendavel.qm666888.service.TwCommitService;
import com.zendavel.qm666888.utils.BitmapUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every tap arrives through onClick, which switches on the view id. The intent extras fromTp,
 * fromWhere and IsSalesAddSj select image or video mode, the red-packet rules and the paid
 * mass-send path.
 */
public class NewCreateTwAct extends BaseAct implements OnClickListener {

    ImageView iv_left;
    TextView tv_title, tv_right, tv_summit;
    ImageView iv_right;
    MyGridView gv_photo;
    private NewImgGridAdapter adapter;
    TextView tv_adr;
    ImageView iv_cancel;
    FrameLayout fl_adr;

    private LayoutInflater mInflater;
    /**
     * Group passed in as the gp extra. Its number scopes the options request and the red-packet
     * draft; loadMinRedpAmt sends null when no group was given.
     */
    private SyLR gp;
    /**
     * Draft post shared by all handlers: caption, media paths, video path, location, link,
     * red-packet values and product data are written here, and dealData finally turns it into
     * uploadGMsg.
     */
    public PicModel ts;
    /**
     * Debounce flag for guarded taps. It is set when a guarded action starts and cleared one
     * second later by cancelClick.
     */
    public boolean isClicking;
    /**
     * True from dealUpload until a failure callback or a result broadcast clears it, so further
     * submit taps are ignored while an upload is under way.
     */
    private boolean isPublishing = false;
    EditText et_coment;
    TextView tv_look;
    ImageView iv_red_tip, iv_arrow, iv_check;
    LinearLayout ll_red;
    EditText et_amount_id, et_rps_count_id, et_rps_note_id, et_link_content, et_link_title;
    TextView tv_pic_tip, tv_redp_a, tv_redp_tip,tv_pic_title;
    FrameLayout fl_goods;
    LinearLayout ll_goods, ll_goods_item;
    TextView tv_goods_title;
    LinearLayout ll_location;
    TextView tv_loc_title, tv_loc_desc;
    TextView tv_quan_tip, tv_video_tip;
    LinearLayout ll_check_video, ll_link;
    TextView tv_check_to_video;
    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, so each must
     * stay distinct from the payment codes below.
     */
    private static final int EDIT_LOCATION_ACT = 1027;
    public static final int REQUEST_CODE_CHOOSE = 23;
    public static final int REQUEST_CODE_CHOOSE_VIDEO = 24;

    /**
     * "V" puts the screen in video mode. Any other non-null value restricts picking to images, and
     * null leaves the choice open.
     */
    private String fromTp;
    /**
     * Red-packet draft saved on the server in group mode "C". dealData tags the post with its id,
     * and dealUpload clears it before each attempt so an old draft is not reused.
     */
    private RedpackTmpResp redpackTmpResp;
    /**
     * Message built by dealData from ts and carried to TwCommitService by commitAction.
     */
    private GMsg uploadGMsg;
    /**
     * Server limits and flags from loadMinRedpAmt. commitTw refuses to go on while this is null,
     * and changeCommitBtn keeps the buttons inactive until it arrives.
     */
    private SendOptionsModel sendOptionsModel;
    public static final int PayForTwOrder = 20005; // 充值确认跳转
    public static final int PayForGpTwOrder = 20006;// 群图文充值确认跳转
    public static final int PayForQuanOrder = 20007;// 群发确认跳转
    public static final int PayForChargeOrder = 20008;// 充值
    /**
     * Image cap. doPickPhoto lets the picker select only the remaining slots.
     */
    public static final int MAX_IMG = 9;

    /**
     * Null means the standalone post page, where a red packet is required. Any value means a group
     * post: "C" allows an optional red packet, "S" hides the red-packet section, and other values
     * skip red-packet checks.
     */
    public String fromWhere;
    /**
     * When null, the standalone success dialog also opens MyTwAct before this screen closes.
     */
    private String formTw;

    /**
     * Latest product list from the server. The product broadcasts refresh it while the goods
     * picker is open.
     */
    private List<ProdsModel> prods;
    /**
     * Registered at the end of initView and unregistered in onDestroy.
     */
    private MyReceiver myReceiver;
    public static final String TAG = "NewCreateTwAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_tw);
        // Binds the annotated view fields to the inflated layout; the views are used right after,
        // in initView.
        ButterKnife.bind(this, this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        mInflater = LayoutInflater.from(mContext);
        ts = new PicModel();

        // The extras are read before initView because initView branches on fromTp, fromWhere and
        // isSalesAddSj.
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        fromTp = getIntent().getStringExtra("fromTp");
        fromWhere = getIntent().getStringExtra("fromWhere");
        formTw = getIntent().getStringExtra("formTw");
        addStatus = getIntent().getStringExtra("addStatus");
        addStatusTip = getIntent().getStringExtra("addStatusTip");
        isSalesAddSj = getIntent().getStringExtra("IsSalesAddSj");

        // Order matters. initView attaches the watchers and registers the receiver before
        // loadMinRedpAmt starts the asynchronous options request, whose callback writes into the
        // red-packet fields and so fires those watchers.
        initView();
        initCompressor();
        loadMinRedpAmt();
    }

    /**
     * Video re-encoder. initCompressor creates it and loads its binary, and execCommand runs
     * commands on it.
     */
    private Compressor mCompressor;
    /**
     * Size of the last chosen video as computed by getVideoTime: the FileUitl.getFileSize value
     * divided by 1024000 and rounded to one decimal. It is compared against seconds in the bitrate
     * check.
     */
    private double videoSize;

    private void initView() {
        // Sets the title and wires the back icon through the base class helper.
        super.initView("发布内容", tv_title, iv_left, null, this, null);

        iv_right.setImageResource(R.drawable.icon_d_tw_help);
        // The help icon gets its image but stays invisible; its click handler still opens the
        // rules page if it is ever shown.
        iv_right.setVisibility(View.INVISIBLE);

        // Video mode changes the hint and heading of the upload area; every other mode uses the
        // poster wording.
        if ("V".equals(fromTp)) {
            tv_pic_tip.setText(getString(R.string.lb_d_tw_pic_tip));
            tv_pic_title.setText("上传你的视频");
        } else {
            tv_pic_tip.setText(getString(R.string.lb_d_tw_pic_tip_1));
            tv_pic_title.setText("上传你的海报");
        }

        // 重置gridview 布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                StringUtils.dp2px(mContext, 267), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(StringUtils.dp2px(mContext, 15), StringUtils.dp2px(mContext, 12),
                StringUtils.dp2px(mContext, 15), 0);
        gv_photo.setLayoutParams(params);

        // The adapter receives the imgUrl list itself, so additions or removals in imgUrl show up
        // after notifyDataSetChanged.
        adapter = new NewImgGridAdapter(this, imgUrl, ImageUtil.getImageOptionsInstance());
        if (adapter != null) {
            adapter.fromTp = fromTp;
        }
        gv_photo.setAdapter(adapter);
        resetPicGridView();

        // Any group mode hides the red-packet tip and the location description. Mode "S" also
        // hides the whole red-packet section.
        if (fromWhere != null) {
            if ("S".equals(fromWhere)) {
                ll_red.setVisibility(View.GONE);
            }
            iv_red_tip.setVisibility(View.GONE);
            tv_loc_title.setText("设置一个导航定位");
            tv_loc_desc.setVisibility(View.GONE);
        }

        // Mass-send mode hides the red packet and shows the check icon as selected. In video mode
        // it also presets isCheckToKm, which the checkbox click handler then refuses to change.
        if ("Y".equals(isSalesAddSj)) {
            ll_red.setVisibility(View.GONE);
            if ("V".equals(fromTp)) {
                isCheckToKm = true;
            }
            iv_check.setImageResource(R.drawable.icon_admin_checkbox_selected);
        }

        tv_summit.setClickable(false);
        // Caption edits are mirrored into ts, and amount and count edits recompute the average.
        // The link title stays disabled until the link field has text.
        et_coment.addTextChangedListener(new InputTextWatcher());
        et_amount_id.addTextChangedListener(amtWatcher);
        et_rps_count_id.addTextChangedListener(countWatcher);
        et_link_content.addTextChangedListener(linkWatchaer);
        et_link_title.setEnabled(false);

        fl_adr.setOnClickListener(this);
        tv_summit.setOnClickListener(this);
        tv_look.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        iv_left.setOnClickListener(this);

        ll_goods.setOnClickListener(this);
        fl_goods.setOnClickListener(this);
        ll_check_video.setOnClickListener(this);

        // The receiver listens on the local broadcast manager, so only intents sent through
        // LocalBroadcastManager in this process reach it.
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_TW_ORDER");
        filter.addAction("ACTION_QUAN_TW_ORDER");
        filter.addAction("ACTION_TW_NEW_SUCCESS");
        filter.addAction("ACTION_GP_MSG_SENT_FAIL");
        filter.addAction("ACTION_REOLOAD_PROD");
        filter.addAction("ACTION_DO_SEARCHPROD");
        filter.addAction("ACTION_SAVE_DEPOSIT_ORDER_NEW");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, filter);
    }

    private String addStatus = null;
    private String addStatusTip = null;
    private String isSalesAddSj = null;

    /**
     * Only swaps the background of the submit and preview buttons between active and inactive; it
     * does not block taps, because commitTw repeats the checks. Standalone mode needs media, both
     * red-packet fields and loaded options. Group mode needs media and loaded options.
     */
    private void changeCommitBtn() {
        boolean isMeiTi = false;
        // A video alone also counts as media, although a chosen video normally leaves its cover
        // frame in the paths as well.
        if (ts.getPaths() != null && ts.getPaths().size() > 0) {
            isMeiTi = true;
        } else if (ts.getVideo() != null) {
            isMeiTi = true;
        }

        // 坐标
        boolean isLocation = false;
        String locationNm = ts.getLocateNm();
        if (!StringUtils.isEmpty(locationNm)) {
            isLocation = true;
        }

        String amt = et_amount_id.getText().toString();
        String count = et_rps_count_id.getText().toString();
        boolean isRedp = false;
        if (!StringUtils.isEmpty(amt) && !StringUtils.isEmpty(count)) {
            isRedp = true;
        }

        if (fromWhere == null) {
            if (isMeiTi && isRedp && sendOptionsModel != null) {
                tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg_a));
                tv_look.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg_a));
            } else {
                tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg));
                tv_look.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg));
            }
        } else if (fromWhere != null) {
            if (isMeiTi && sendOptionsModel != null) {
                tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg_a));
                tv_look.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg_a));
            } else {
                tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg));
                tv_look.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg));
            }
        }
    }

    /**
     * Asks for confirmation only when caption text or media paths exist. A chosen video counts
     * because its cover frame is kept in the paths.
     */
    private void backAction() {
        if (ts != null && (!StringUtils.isEmpty(ts.getCon())
                || (ts.getPaths() != null && ts.getPaths().size() > 0))) {
            DialogUtils.showConfirmDialog(mContext, "确定取消已编辑的内容吗？", false, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.myDialog.dismiss();
                    finish();
                }
            }, null);
        } else {
            finish();
        }
    }

    /**
     * Media paths shown in the grid. The same list instance goes to the adapter and to
     * ts.setPaths. In video mode it holds only the cover image.
     */
    private List<String> imgUrl = new ArrayList<>();

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_left:
                backAction();
                break;
            case R.id.tv_summit:
                // An addStatus of "R" blocks submission and shows addStatusTip instead, before any
                // other check.
                if ("R".equals(addStatus)) {
                    DialogUtils.showMessage(mContext, addStatusTip);
                    return;
                }

                // isPublishing guards the whole upload and isClicking guards only the one-second
                // double tap. isPreview is reset so commitTw takes the publish branch.
                if (!isPublishing) {
                    isPreview = false;
                    if (isClicking) {
                        return;
                    }
                    isClicking = true;
                    cancelClick();
                    commitTw();
                }
                break;
            case R.id.iv_right:
                Intent intent = new Intent(mContext, WebAct.class);
                intent.putExtra("url", getResources().getString(R.string.suggestRule));
                intent.putExtra("beShare", "N");
                startActivity(intent);

                MobclickAgent.onEvent(mContext, "adrdp_fb_questionmark");
                break;
            case R.id.iv_cancel:
                // Clearing the location resets the label and icons and zeroes lat and lng, so
                // saveRedpackTmp and the post send no location.
                tv_adr.setText("请选择一个位置");
                iv_cancel.setVisibility(View.GONE);
                iv_arrow.setVisibility(View.VISIBLE);
                ts.setLocateNm(null);
                ts.setLat(0);
                ts.setLng(0);
                break;
            case R.id.fl_adr:
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                // The chosen place comes back under EDIT_LOCATION_ACT. hideDistance asks the
                // search screen to leave out distances.
                Intent it = new Intent(mContext, LocationSearchAct.class);
                it.putExtra("hideDistance", "Y");
                startActivityForResult(it, EDIT_LOCATION_ACT);
                break;
            case R.id.tv_look:
                // Preview has no debounce. It runs the same validation as submit, then opens a
                // preview screen instead of uploading.
                isPreview = true;
                commitTw();
                break;
            case R.id.fl_goods:
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();

                // Fetches the available products, then opens the goods picker. The models picked
                // there are appended to chooseGoodsList, not substituted for it, and the list is
                // redrawn. Fetch or picker failures are ignored.
                RcmUtils.getAviableProdsByOid(mContext, null, new ActionCallbackListener<ProdsResp>() {
                    @Override
                    public void onSuccess(ProdsResp data) {
                        prods = data.getProds();
                        GoodsUtils.showGoodsView(mContext, prods, true, false, null, null, "ct",
                                sendOptionsModel != null && "Y".equals(sendOptionsModel.getSelectUserProd()),
                                null, null, null, new ActionCallbackListener<List<ProdsModel>>() {
                                    @Override
                                    public void onSuccess(List<ProdsModel> models) {
                                        chooseGoodsList.addAll(models);
                                        fillTypeView(chooseGoodsList);
                                    }

                                    @Override
                                    public void onFailure(String errorCode, String errorMessage) {

                                    }
                                });
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }
                });

                break;
            case R.id.ll_check_video:
                // Mass-send mode fixes the checkbox; everywhere else each tap flips isCheckToKm
                // and its icon.
                if ("Y".equals(isSalesAddSj)) {// 不允许点开
                    return;
                }
                if (!isCheckToKm) {
                    isCheckToKm = true;
                    iv_check.setImageResource(R.drawable.icon_admin_checkbox_selected);
                } else {
                    isCheckToKm = false;
                    iv_check.setImageResource(R.drawable.icon_checkbox);
                }
                break;
        }
    }

    /**
     * Chooses in commitTw between opening a preview and uploading. Whichever button was tapped
     * sets it.
     */
    public boolean isPreview = false;
    private boolean isGoods = true;
    /**
     * The first entry supplies the product shown in previews and the price difference computed in
     * dealData.
     */
    private List<ProdsModel> chooseGoodsList = new ArrayList<>();// 用于存储选择的商品

    /**
     * Copied into ts as the addKmVideo flag by dealData.
     */
    private boolean isCheckToKm = false;

    /**
     * Posts a reset of isClicking one second later on a Handler created on the calling thread.
     * Each guarded tap therefore blocks the other guarded actions for 1000 ms.
     */
    public void cancelClick() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }

    /**
     * 填充已选促销品列表
     *
     * @param prods 已选促销品
     */
    private void fillTypeView(final List<ProdsModel> prods) {
        // Rebuilds every product row on each call. The remove button of each row keeps its
        // position as a string tag, and because the whole list is redrawn after a removal, the
        // tags are renumbered each time.
        if (prods.size() > 0) {
            ll_goods_item.setVisibility(View.VISIBLE);
            ll_goods_item.removeAllViews();
            for (int i = 0; i < prods.size(); i++) {
                final ProdsModel prod = prods.get(i);
                if (prod == null) {
                    return;
                } else {
                    View convertView = mInflater.inflate(R.layout.list_item_goods_type, null);
                    TextView nmTv = (TextView) convertView.findViewById(R.id.tv_nm);
                    ImageView iv_cancel = (ImageView) convertView.findViewById(R.id.iv_cancel);
                    TextView tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
                    tv_tag.setVisibility(View.VISIBLE);

                    // Type "S" is tagged for delivery by courier, and any other type as a
                    // redemption code.
                    if ("S".equals(prod.getTp())) {
                        tv_tag.setText("快递");
                    } else {
                        tv_tag.setText("兑换码");
                    }

                    nmTv.setText(prod.getNm());
                    iv_cancel.setTag(i + "");
                    iv_cancel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String ss = (String) v.getTag();
                            // The list passed in is chooseGoodsList, so removing here changes the
                            // real selection before the redraw.
                            prods.remove(Integer.parseInt(ss));
                            fillTypeView(prods);
                        }
                    });
                    ll_goods_item.addView(convertView);
                }
            }

            // Heading shows how many products are chosen. An empty list hides the rows and
            // restores the prompt.
            tv_goods_title.setText("你已选择了" + prods.size() + "个促销品");
        } else {
            ll_goods_item.setVisibility(View.GONE);
            tv_goods_title.setText("添加选择促销品");
        }
    }

    /**
     * Picks which picker to open; a null label removes that option. Existing media lock the type
     * first, then fromTp overrides. Example: fromTp "V" with two images already chosen sets both
     * labels null, and the first test opens the photo picker.
     */
    public void showAlertDialog() {
        if (isClicking) {
            return;
        }
        isClicking = true;
        cancelClick();
        String btnNmA = "图片";
        String btnNmB = "视频";
        if (adapter.isVideo) {
            btnNmA = null;
        } else if (imgUrl.size() > 0) {
            btnNmB = null;
        }

        if (fromTp != null) {
            if ("V".equals(fromTp)) {
                btnNmA = null;
            } else {
                btnNmB = null;
            }
        }

        // A dialog appears only when both labels survive, which needs no media yet and a null
        // fromTp.
        if (btnNmB == null) {
            doPickPhoto();
        } else if (btnNmA == null) {
            doPickVideo();
        } else {
            DialogUtils.showChooseDialog(mContext, btnNmA, btnNmB, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogUtils.myDialog.dismiss();
                    doPickPhoto();
                }
            }, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogUtils.myDialog.dismiss();
                    doPickVideo();
                }
            });
        }
    }

    /**
     * Opens the player with the video path and the whole draft. The "rcm" marker is added only in
     * standalone mode.
     */
    public void playVideo() {
        Intent intent = new Intent(mContext, IjkplayerAct.class);
        intent.putExtra("url", ts.getVideo());
        if (ts != null) {
            intent.putExtra("ts", ts);
        }
        if (fromWhere == null) {
            intent.putExtra("fromWhere", "rcm");
        }
        startActivity(intent);
    }

    private void doPickPhoto() {
        // RxPermissions emits one Boolean for the combined request, so the picker opens only when
        // both storage and camera are granted. A refusal shows a message.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // Creates the photo folder before the picker starts, since the capture
                    // strategy names a file-provider folder.
                    StringUtils.createPhotoDir();
                    Matisse.from(NewCreateTwAct.this)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Dracula)
                            .showSingleMediaType(true)
                            .countable(false)
                            .capture(false)
                            .captureStrategy(new CaptureStrategy(true, "com.zendavel.qm666888.fileprovider", "photo"))
                            .maxSelectable(MAX_IMG - imgUrl.size())
                            .restrictOrientation(1)
                            .thumbnailScale(1)
                            .originalEnable(false)
                            .maxOriginalSize(10)
                            .autoHideToolbarOnSingleTap(true)
                            .setOnCheckedListener(new OnCheckedListener() {
                                @Override
                                public void onCheck(boolean isChecked) {
                                    Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                }
                            })
                            .forResult(REQUEST_CODE_CHOOSE);
                } else {
                    DialogUtils.showMessage(mContext, "获取失败");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void doPickVideo() {

        // Same permission flow as doPickPhoto, but the picker shows videos only, allows one item
        // and answers under REQUEST_CODE_CHOOSE_VIDEO.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    StringUtils.createPhotoDir();
                    Matisse.from(NewCreateTwAct.this)
                            .choose(MimeType.ofVideo())
                            .theme(R.style.Matisse_Dracula)
                            .showSingleMediaType(true)
                            .countable(false)
                            .capture(false)
                            .captureStrategy(new CaptureStrategy(true, "com.zendavel.qm666888.fileprovider", "photo"))
                            .maxSelectable(1)
                            .restrictOrientation(1)
                            .thumbnailScale(1)
                            .originalEnable(false)
                            .maxOriginalSize(10)
                            .autoHideToolbarOnSingleTap(true)
                            .setOnCheckedListener(new OnCheckedListener() {
                                @Override
                                public void onCheck(boolean isChecked) {
                                    Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                }
                            })
                            .forResult(REQUEST_CODE_CHOOSE_VIDEO);
                } else {
                    DialogUtils.showMessage(mContext, "获取失败");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Removes one grid entry and ignores an out-of-range index. In video mode the video flag and
     * path are cleared anyway, so removing the cover drops the video as well.
     */
    public void delPic(int loc) {
        if (loc > -1 && loc < imgUrl.size()) {
            imgUrl.remove(loc);
        }
        if (adapter.isVideo) {
            adapter.isVideo = false;
            if (ts != null) {
                ts.setVideo(null);
            }
        }

        resetPicGridView();
        changeCommitBtn();
    }

    private void resetPicGridView() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 处理返回的图片路径集合
     *
     * @param pathUrl
     * @throws Exception
     */
    public void dealWithBmp(List<String> pathUrl) throws Exception {
        //文件绝对路径集合
        List<String> absoluteFilePathLiat = new ArrayList<>();
        // Files that no longer exist are skipped without any message.
        for (int i = 0; i < pathUrl.size(); i++) {
            String imgRoot = pathUrl.get(i);
            File file = new File(imgRoot);
            if (file.exists()) {
                // Above 600000 bytes the image is decoded and re-encoded at quality 40 into a new
                // temp file, leaving the original untouched. Smaller files are used in place.
                if (file.length() > 600000l) {
                    File tempFile = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());
                    Bitmap bmp = BitmapFactory.decodeFile(imgRoot);
                    BitmapUtil.qualityCompress(bmp, tempFile, 40);
                    bmp.recycle();

                    absoluteFilePathLiat.add(tempFile.getAbsolutePath());
                } else {
                    absoluteFilePathLiat.add(file.getAbsolutePath());
                }
            }
        }
        // New paths are appended after any already chosen, and ts is pointed at the same list.
        imgUrl.addAll(absoluteFilePathLiat);
        ts.setPaths(imgUrl);
        adapter.notifyDataSetChanged();
    }

    public void commitTw() {
        // Checks run in order and each failure shows one message and stops: network, loaded
        // options, media present, then the link pair, then red-packet rules.
        if (!NetUtils.isNetworkConnected(mContext)) {
            DialogUtils.showMessage(mContext, mContext.getString(R.string.msg_err_600));
            return;
        }

        if (sendOptionsModel == null) {
            // Without server limits nothing can be validated; the dialog's button re-requests the
            // options and submission stops.
            DialogUtils.showConfirmDialog(mContext, "服务器繁忙,请稍后重试", true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMinRedpAmt();
                }
            }, null);
            return;
        }

        // At least one image or a video is required; the message wording depends on video mode.
        if ((ts.getPaths() == null || ts.getPaths().size() == 0) && ts.getVideo() == null) {
            if ("V".equals(fromTp)) {
                DialogUtils.showMessage(mContext, getString(R.string.msg_publish_no_empty_2));
            } else {
                DialogUtils.showMessage(mContext, getString(R.string.msg_publish_no_empty));
            }
            return;
        }

        // 如果有外链
        String title = et_link_title.getText().toString();
        String url = et_link_content.getText().toString();
        // The link title and URL must be given together or both left empty.
        if (!StringUtils.isEmpty(title) && StringUtils.isEmpty(url)) {
            DialogUtils.showMessage(mContext, "请输入外链地址");
            return;
        } else if (!StringUtils.isEmpty(url) && StringUtils.isEmpty(title)) {
            DialogUtils.showMessage(mContext, "请输入外链标题");
            return;
        }

        String amt = et_amount_id.getText().toString();
        String count = et_rps_count_id.getText().toString();
        String note = et_rps_note_id.getText().toString();

        // 图文页面，送红包才检查
        if (fromWhere == null) {

            if (StringUtils.isEmpty(amt) && StringUtils.isEmpty(count)) {
                DialogUtils.showMessage(mContext, "请输入红包总额和红包个数");
                return;
            } else if (!StringUtils.isEmpty(count) && StringUtils.isEmpty(amt)) {
                DialogUtils.showMessage(mContext, "请输入红包总额");
                return;
            } else if (!StringUtils.isEmpty(amt) && StringUtils.isEmpty(count)) {
                DialogUtils.showMessage(mContext, "请输入红包个数");
                return;
            }

            int cnt = Integer.parseInt(count);
            double rpamt = Double.parseDouble(amt);
            if (rpamt < sendOptionsModel.getMinAmt()) {
                DialogUtils.showMessage(mContext, "红包总额不能低于" + sendOptionsModel.getMinAmt() + "元");
                return;
            } else if (cnt < sendOptionsModel.getMinRpCnt()) {
                DialogUtils.showMessage(mContext, "红包个数不能小于" + sendOptionsModel.getMinRpCnt() + "个");
                return;
            } else if (cnt > sendOptionsModel.getMaxRpCnt()) {
                DialogUtils.showMessage(mContext, "红包个数不能大于" + sendOptionsModel.getMaxRpCnt() + "个");
                return;
            } else {
                // Average per packet, e.g. 10 over 20 packets gives 0.5, which must lie between
                // getMinPerRpAmt and getMaxPerRpAmt.
                double aver = rpamt / (cnt * 1d);
                if (aver > sendOptionsModel.getMaxPerRpAmt() || aver < sendOptionsModel.getMinPerRpAmt()) {
                    DialogUtils.showMessage(mContext, "单个红包不能小于" + sendOptionsModel.getMinPerRpAmt()
                            + "元，不能大于" + sendOptionsModel.getMaxPerRpAmt() + "元");
                    return;
                }
            }
        } else if (fromWhere != null && "C".equals(fromWhere)) {
            if (!StringUtils.isEmpty(amt) && StringUtils.isEmpty(count)) {
                DialogUtils.showMessage(mContext, "请输入红包个数");
                return;
            } else if (StringUtils.isEmpty(amt) && !StringUtils.isEmpty(count)) {
                DialogUtils.showMessage(mContext, "请输入红包总额");
                return;
            } else if (!StringUtils.isEmpty(amt) && Float.parseFloat(amt) == 0) {
                DialogUtils.showMessage(mContext, "请输入大于0的红包总额");
                return;
            } else if (!StringUtils.isEmpty(count) && Float.parseFloat(count) == 0) {
                DialogUtils.showMessage(mContext, "请输入大于0的红包个数");
                return;
            } else {
                if (!StringUtils.isEmpty(amt) && !StringUtils.isEmpty(count)) {
                    int cnt = Integer.parseInt(count);
                    double rpamt = Double.parseDouble(amt);
                    double aver = rpamt / (cnt * 1d);
                    if (aver > sendOptionsModel.getMaxPerRpAmt() || aver < sendOptionsModel.getMinPerRpAmt()) {
                        DialogUtils.showMessage(mContext, "单个红包不能小于" + sendOptionsModel.getMinPerRpAmt()
                                + "元，不能大于" + sendOptionsModel.getMaxPerRpAmt() + "元");
                        return;
                    }
                }
            }
        }

        // Stores the link and red packet in the draft. The amount is sent in hundredths with no
        // decimals: "12.5" becomes "1250". Empty fields become null, and an empty note becomes an
        // empty string.
        ts.setAdTips(title);
        ts.setAdUrl(url);
        if (!StringUtils.isEmpty(amt))
            ts.setAmt(String.format("%.0f", Double.valueOf(amt) * 100));
        else
            ts.setAmt(null);
        if (!StringUtils.isEmpty(count))
            ts.setPc(count);
        else
            ts.setPc(null);
        if (!StringUtils.isEmpty(note))
            ts.setRemark(note);
        else
            ts.setRemark("");

        // dealData runs first so the preview sees product ids, marquee names and the price
        // difference. A draft with a video opens the player; otherwise it opens PicWallAct. Only
        // the first chosen product is passed along.
        if (isPreview) {
            dealData();
            if (ts != null && !StringUtils.isEmpty(ts.getVideo())) {
                Intent intent = new Intent(mContext, IjkplayerAct.class);
                intent.putExtra("url", ts.getVideo());
                if (ts != null) {
                    intent.putExtra("ts", ts);
                }
                if (fromWhere == null) {
                    intent.putExtra("fromWhere", "rcm");
                } else {
                    intent.putExtra("fromWhere", "gp");
                }
                if (chooseGoodsList != null && chooseGoodsList.size() > 0) {
                    ProdsModel prod = chooseGoodsList.get(0);
                    intent.putExtra("chooseGoodsList", prod);
                }
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, PicWallAct.class);
                intent.putExtra("picModel", ts);
                if (fromWhere == null) {
                    intent.putExtra("fromWhere", "rcm");
                } else {
                    intent.putExtra("fromWhere", "gp");
                }

                if (chooseGoodsList != null && chooseGoodsList.size() > 0) {
                    ProdsModel prod = chooseGoodsList.get(0);
                    intent.putExtra("chooseGoodsList", prod);
                }
                startActivity(intent);
            }
        } else {
            // Mass-send that needs a deposit opens the deposit web page with the login token
            // appended, and nothing is uploaded here. After the charge is paid, PayForChargeOrder
            // reloads the options, so a later submit checks isDeposit again.
            if ("Y".equals(isSalesAddSj) && "Y".equals(sendOptionsModel.getIsDeposit())) {// 判断是否需要保证金
                Intent intent = new Intent(mContext, WebAct.class);
                intent.putExtra("url", sendOptionsModel.getDepositUrl() + LoginDao.getToken(ViewHolderUtils.getDb()));
                intent.putExtra("beShare", "N");
                intent.putExtra("selfTitle", "Y");
                intent.putExtra("fromNewCt", "Y");
                mContext.startActivity(intent);
            } else {
                dealUpload(url, amt, count);
            }
        }
    }

    /**
     * Runs before both preview and upload, and writes every derived field into ts each time.
     */
    private void dealData() {
        ts.setAddKmVideo(isCheckToKm);

        // A saved red-packet draft turns the post into type "red", with the draft id as its
        // extension.
        if (redpackTmpResp != null) {
            ts.setTp("red");
            ts.setExt(redpackTmpResp.getRpId());
        }

        List<String> maquees = new ArrayList<>();
        // 选择的商品
        if (chooseGoodsList != null && chooseGoodsList.size() > 0) {
            // Product ids are comma-joined in selection order, e.g. ids 11 and 12 give "11,12",
            // and each name goes into the marquee list.
            String ids = "";
            for (int i = 0; i < chooseGoodsList.size(); i++) {
                ProdsModel prod = chooseGoodsList.get(i);
                if (i == 0) {
                    ids = ids + prod.getProdId();
                } else {
                    ids = ids + "," + prod.getProdId();
                }
                maquees.add(prod.getNm());
            }
            ts.setProdIds(ids);
            ts.setMaquees(maquees);

            // 计算差价
            try {
                String price = chooseGoodsList.get(0).getPrice();
                String oPrice;
                if (!StringUtils.isEmpty(chooseGoodsList.get(0).getoPrice())) {
                    oPrice = chooseGoodsList.get(0).getoPrice();
                } else {
                    oPrice = "0";
                }

                double cha = Double.parseDouble(oPrice) - Double.parseDouble(price);
                ts.setOffPrice((cha > 0 ? Double.parseDouble(oPrice) - Double.parseDouble(price) : 0) + "");
            } catch (Exception e) {
            }

        } else {
            ts.setProdIds(null);
            ts.setMaquees(null);
        }

        // Builds the upload message from the draft and group. Its result is what commitAction
        // sends and what the preview does not use.
        uploadGMsg = GetMsgUtils.createTw(ts, null, gp);
    }

    /**
     * Chains up to two server checks before commitAction: the link check when a URL is present,
     * then the red-packet draft in mode "C" with both fields set. Success callbacks go through
     * runOnUiThread because commitAction shows a dialog and starts a service. Failures only clear
     * isPublishing.
     */
    private void dealUpload(final String adUrl, final String amt, final String cnt) {
        redpackTmpResp = null;
        isPublishing = true;
        if (!StringUtils.isEmpty(adUrl)) {
            // 先检查链接能否提交
            enableUrl(adUrl, new ActionCallbackListener<GetNewsModel>() {
                @Override
                public void onSuccess(GetNewsModel data) {
                    if (fromWhere != null && ("C".equals(fromWhere))
                            && !StringUtils.isEmpty(amt) && !StringUtils.isEmpty(cnt)) {
                        saveRedpackTmp(new ActionCallbackListener<RedpackTmpResp>() {

                            @Override
                            public void onSuccess(RedpackTmpResp tmp) {
                                redpackTmpResp = tmp;
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    public void run() {
                                        commitAction();
                                    }
                                });

                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                isPublishing = false;
                            }
                        });

                    } else {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                commitAction();
                            }
                        });
                    }

                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    isPublishing = false;
                }
            });
        } else {

            if (fromWhere != null && ("C".equals(fromWhere))
                    && !StringUtils.isEmpty(amt) && !StringUtils.isEmpty(cnt)) {
                saveRedpackTmp(new ActionCallbackListener<RedpackTmpResp>() {

                    @Override
                    public void onSuccess(RedpackTmpResp tmp) {
                        redpackTmpResp = tmp;
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                commitAction();
                            }
                        });

                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        isPublishing = false;
                    }
                });

            } else {
                // With no link and no red-packet draft, the upload starts at once on the current
                // thread.
                commitAction();
            }
        }
    }

    /**
     * Shows a non-cancellable progress dialog, with wording that depends on whether a video is
     * attached. dealData must run before the intent is built because it fills uploadGMsg.
     */
    private void commitAction() {
        String showStr = "正在上传中…";
        if (ts != null && ts.getVideo() != null) {
            showStr = "正在上传视频中…";
        }
        showMyProgressWithContent(TAG, mContext, showStr, false);
        dealData();

        Intent intent = new Intent(mContext, TwCommitService.class);
        intent.putExtra("uploadGMsg", uploadGMsg);
        // The service learns the group mode and whether this is a mass-send, and reports back
        // through the broadcasts MyReceiver handles.
        if (fromWhere != null) {
            intent.putExtra("fromWhere", fromWhere);
        }
        if ("Y".equals(isSalesAddSj)) {
            intent.putExtra("fromQuanSend", "Y");
        }
        startService(intent);
    }

    /**
     * Closes the progress dialog and opens payment. The request code decides the follow-up:
     * mass-send gives PayForQuanOrder, group gives PayForGpTwOrder and standalone gives
     * PayForTwOrder.
     */
    private void finishCommit(Payment data) {
        isPublishing = false;
        disMyProgress(TAG);
        Intent intent = new Intent(mContext, PaymentChannelAct.class);
        intent.putExtra("payData", data);
        if ("Y".equals(isSalesAddSj)) {
            startActivityForResult(intent, PayForQuanOrder);
        } else {
            if (fromWhere != null) {
                startActivityForResult(intent, PayForGpTwOrder);
            } else {
                startActivityForResult(intent, PayForTwOrder);
            }
        }
    }

    /**
     * Loads sendOptionsModel and adjusts the screen to it. It is called at start, again after a
     * charge, and from the retry dialog in commitTw.
     */
    private void loadMinRedpAmt() {
        LoadFuncUtils.loadTwRedpMinAmt(mContext, gp != null ? gp.getGno() : null,
                new ActionCallbackListener<SendOptionsModel>() {
                    @Override
                    public void onSuccess(SendOptionsModel data) {
                        sendOptionsModel = data;

                        if (data.getMaxVideoTips() != null) {
                            tv_video_tip.setText(data.getMaxVideoTips());
                        }

                        // Standalone mode pre-fills the total with the minimum and the count with
                        // minimum divided by 0.3, truncated: a minimum of 3 gives 10 packets. With
                        // no minimum, the count falls back to getMinRpCnt.
                        if (fromWhere == null) {// 如果是图文里面进来的，可以送红包
                            tv_redp_tip.setVisibility(View.VISIBLE);
                            if (sendOptionsModel.getRedTips() != null) {
                                tv_redp_tip.setText(sendOptionsModel.getRedTips());
                            }

                            if (data.getMinAmt() > 0) {
                                et_amount_id.setText(data.getMinAmt() * 1 + "");
                            }

                            if (data.getMinAmt() > 0) {
                                et_rps_count_id.setText((int) (data.getMinAmt() / 0.3d) + "");
                            } else if (data.getMinRpCnt() > 0) {
                                et_rps_count_id.setText(data.getMinRpCnt() + "");
                            }
                            // The average is computed from getMinAmt itself, not from the field
                            // text; setting the fields above has already fired the watchers.
                            calAmtAver(data.getMinAmt() + "", et_rps_count_id.getText().toString());
                        } else {
                            tv_redp_tip.setVisibility(View.GONE);
                        }

                        // The goods row appears only when products may be attached, and the link
                        // row is shown either way.
                        if ("Y".equals(sendOptionsModel.getSelectProd())) {
                            ll_goods.setVisibility(View.VISIBLE);
                            ll_link.setVisibility(View.VISIBLE);
                        } else {
                            ll_goods.setVisibility(View.GONE);
                            ll_link.setVisibility(View.VISIBLE);
                        }

                        // Video mode may show the extra-video checkbox with its server text, and
                        // shows the mass-send tip only when the server sends one.
                        if ("V".equals(fromTp)) {
                            if ("Y".equals(data.getAddKmVideo())) {
                                ll_check_video.setVisibility(View.VISIBLE);
                                if (!StringUtils.isEmpty(data.getAddKmVideoTips())) {
                                    tv_check_to_video.setText(data.getAddKmVideoTips());
                                }
                            }

                            if (!StringUtils.isEmpty(data.getQuanSendTips())) {
                                tv_quan_tip.setVisibility(View.VISIBLE);
                                tv_quan_tip.setText(data.getQuanSendTips());
                            } else {
                                tv_quan_tip.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        // Without options the screen cannot validate anything, so the dialog's
                        // button closes it.
                        DialogUtils.showConfirmDialog(mContext, "服务器繁忙,请稍后重试", true, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                DialogUtils.myDialog.dismiss();
                                finish();
                            }
                        }, null);
                    }
                });

    }

    /**
     * Final step after a paid standalone post: asks the post list to reload, starts ChatGrpService
     * and, unless formTw was given, opens MyTwAct before closing.
     */
    private void showUploadFinishAlert() {
        DialogUtils.showConfirmDialog(mContext, "内容提交成功，请耐心等待平台审核，谢谢！", true, new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.myDialog.dismiss();
                // 发送通知，我的图文页面刷新

                Intent intent = new Intent("ACTION_D_RELOAD_MYTW");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                Intent intent1 = new Intent(mContext, ChatGrpService.class);
                mContext.startService(intent1);
                if (formTw == null) {
                    intent1 = new Intent(mContext, MyTwAct.class);
                    startActivity(intent1);
                }
                finish();
            }
        }, null);
    }

    private void showGpUploadFinishAlert() {
        DialogUtils.showConfirmDialog(mContext, "内容提交成功", true, new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.myDialog.dismiss();
                finish();
            }
        }, null);
    }

    // 检查链接能不能发
    private void enableUrl(String url, final ActionCallbackListener<GetNewsModel> listener) {
        // Server check on the external link, forwarding success and failure unchanged to the
        // caller.
        LoadFuncUtils.checkUrl(mContext, url, new ActionCallbackListener<GetNewsModel>() {

            @Override
            public void onSuccess(GetNewsModel data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                listener.onFailure(errorCode, message);
            }
        });
    }

    /**
     * 保存红包临时数据
     *
     * @param listener
     */

    private void saveRedpackTmp(final ActionCallbackListener<RedpackTmpResp> listener) {
        // Reads the fields again rather than taking the draft values. Location is sent only when a
        // place name is set, and the link only when both title and URL are filled.
        String amt = et_amount_id.getText().toString();
        String count = et_rps_count_id.getText().toString();
        String note = et_rps_note_id.getText().toString();
        String locDesc = null;
        String lat = null;
        String lng = null;
        if (!StringUtils.isEmpty(ts.getLocateNm())) {
            locDesc = ts.getLocateNm();
            lat = ts.getLat() + "";
            lng = ts.getLng() + "";
        }

        String adName = null;
        String adUrl = null;
        if (!StringUtils.isEmpty(et_link_title.getText().toString())
                && !StringUtils.isEmpty(et_link_content.getText().toString())) {
            adName = et_link_title.getText().toString();
            adUrl = et_link_content.getText().toString();
        }

        // Amount goes in hundredths, as in commitTw. A failure shows a message before the caller's
        // failure path clears isPublishing.
        LoadChatDataUtils.saveRedpackTmp(mContext, gp.getGno(), String.format("%.0f", Double.valueOf(amt) * 100), count, note, locDesc, lat, lng, null,
                adName, adUrl, new ActionCallbackListener<RedpackTmpResp>() {

                    @Override
                    public void onSuccess(RedpackTmpResp tmp) {
                        listener.onSuccess(tmp);
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        DialogUtils.showMessage(mContext, "发送失败");
                        listener.onFailure(errorCode, message);
                    }
                });
    }

    /**
     * Runs only for non-empty text, so clearing a field leaves the last average and button state
     * on screen.
     */
    private TextWatcher amtWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                String amt = et_amount_id.getText().toString();
                String count1 = et_rps_count_id.getText().toString();
                calAmtAver(amt, count1);
                changeCommitBtn();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Mirror of amtWatcher for the count field. Both fields are read fresh instead of from s, so
     * either edit sees the current pair.
     */
    private TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                String amt = et_amount_id.getText().toString();
                String count1 = et_rps_count_id.getText().toString();
                calAmtAver(amt, count1);
                changeCommitBtn();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher linkWatchaer = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Keeps the title editable only while a link is present. Emptying the link also empties
        // the title, so no title is left without a URL.
        @Override
        public void afterTextChanged(Editable s) {
            String link = et_link_content.getText().toString();
            if (link != null && link.length() > 0) {
                et_link_title.setEnabled(true);
            } else {
                et_link_title.setEnabled(false);
                et_link_title.setText("");
            }
        }
    };

    /**
     * Hides the average when either field is empty or not above 0. Otherwise both are taken as
     * whole numbers (the pre-filled minimum total reads "1.0") and divided to two decimals.
     */
    private void calAmtAver(String sAmt, String sCount) {

        if (StringUtils.isEmpty(sAmt) || StringUtils.isEmpty(sCount) || Double.parseDouble(sAmt) <= 0
                || Double.parseDouble(sCount) <= 0) {
            tv_redp_a.setVisibility(View.GONE);
            return;
        }

        tv_redp_a.setVisibility(View.VISIBLE);
        // The fractional part of the total is dropped, so "10.9" is divided as 10.
        int amt = (int) Double.parseDouble(sAmt);
        int count = Integer.parseInt(sCount);
        String aver = StringUtils.division(amt, count, "0.00");

        tv_redp_a.setText("平均每个红包金额为" + aver + "元");
    }

    /**
     * Mirrors the caption into ts after every edit; backAction and the upload read it from there.
     */
    class InputTextWatcher implements TextWatcher {

        public InputTextWatcher() {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (ts != null) {
                ts.setCon(s.toString());
            }
        }
    }

    // ========================= 视频处理 ===================================

    private String videoTime = "";
    /**
     * Video metadata filled by getVideoTime. startCompress picks the output size from width,
     * height and rotation, and getProgress divides by the length.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Rotation in degrees as reported by the metadata; 90 and 270 mean the picture is shown
     * turned.
     */
    private int videoGotation = 0;
    /**
     * Length in seconds. 0 marks a failed read, which onActivityResult reports as a failed video.
     */
    private Double videoLength = 0.0;

    /**
     * Turns a deposit id into a payment order and opens payment under PayForChargeOrder. A null id
     * is ignored and a server failure is silent.
     */
    private void saveDepositOrder(String depositId) {
        if (depositId == null) {// 参数校验
            return;
        }
        LoadChatDataUtils.saveDepositOrder(mContext, depositId, new ActionCallbackListener<Payment>() {

            @Override
            public void onSuccess(Payment payment) {
                Intent intent2 = new Intent(mContext, PaymentChannelAct.class);
                intent2.putExtra("payData", payment);
                startActivityForResult(intent2, PayForChargeOrder);
            }

            @Override
            public void onFailure(String errorCode, String message) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK is ignored for every request code, picker cancellations
        // included.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == PayForTwOrder) {
            showUploadFinishAlert();
        } else if (requestCode == PayForGpTwOrder) {
            // 群图文充值专用
            showMyProgressWithContent(TAG, mContext, "正在上传中…", false);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //刷新群聊页面
                    Intent intent = new Intent("ACTION_CHAT_GET_NEW_MSG");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                    Intent intent1 = new Intent("ACTION_CHAT_GET_NEW_MSG_DELAY");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);

                    disMyProgress(TAG);
                    finish();
                }
            }, 1500);
        } else if (requestCode == PayForQuanOrder) {
            // 提交群发充值完毕
            showMyProgressWithContent(TAG, mContext, "正在上传中…", false);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //刷新群聊页面
                    Intent intent = new Intent("ACTION_CHAT_GET_NEW_MSG");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                    Intent intent1 = new Intent("ACTION_CHAT_GET_NEW_MSG_DELAY");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);

                    disMyProgress(TAG);
                    String gNo = "F_8888_" + LoginDao.getOpenId(ViewHolderUtils.getDb());
                    SyLR gp = GpDao.getSyGp(ViewHolderUtils.getDb(), gNo);
                    Log.d("===44===", "6");
                    if (gp == null) {
                        finish();
                    } else {
                        Log.d("===44===", "7");
                        Intent intent2 = new Intent(mContext, GroupChatAct.class);
                        intent2.putExtra("gno", gNo);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent2);

                        finish();
                    }
                }
            }, 1500);
        } else if (requestCode == PayForChargeOrder) {
            // After a charge the options are reloaded so the deposit flag is read fresh before the
            // next submit.
            DialogUtils.showMessage(mContext, "充值成功,可以点击提交图文");
            loadMinRedpAmt();
        } else if (requestCode == EDIT_LOCATION_ACT) {
            // The label joins city name and place title, each skipped when null; lat and lng come
            // from the place's point.
            PoiItem poi = data.getParcelableExtra("PoiItem");
            if (poi != null) {
                String cityName = "";
                if (poi.getCityName() != null) {
                    cityName = poi.getCityName();
                }
                if (poi.getTitle() != null) {
                    cityName += poi.getTitle();
                }
                tv_adr.setText(cityName);
                ts.setLat(poi.getLatLonPoint().getLatitude());
                ts.setLng(poi.getLatLonPoint().getLongitude());
                ts.setLocateNm(cityName);

                iv_cancel.setVisibility(View.VISIBLE);
                iv_arrow.setVisibility(View.GONE);
                changeCommitBtn();
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            if (mSelected != null && mSelected.size() > 0) {
                try {
                    dealWithBmp(mSelected);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Picking images always clears any video state, even when nothing was returned.
            ts.setVideo(null);
            adapter.isVideo = false;

            changeCommitBtn();
            tv_video_tip.setVisibility(View.GONE);
        } else if (requestCode == REQUEST_CODE_CHOOSE_VIDEO) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            if (mSelected != null && mSelected.size() > 0) {
                // Metadata must be read first: videoLength and videoSize drive the checks below.
                getVideoTime(mSelected.get(0));

                if (videoLength > 0) {
                    if (checkVideo(mSelected.get(0))) {
                        // Size per second decides re-encoding. For example, 30.0 over 40 seconds
                        // gives 0.75, which is above 0.6, so the video is compressed; 12.0 over 40
                        // seconds gives 0.3, so only the cover frame is taken.
                        double sPS = videoSize / videoLength;
                        if (sPS > 0.6) {
                            startCompress(mSelected.get(0));
                        } else {
                            getVideoPic(mSelected.get(0));
                            tv_video_tip.setVisibility(View.GONE);
                        }
                    } else {
                        showVideoAlert();
                        tv_video_tip.setVisibility(View.GONE);
                    }
                    changeCommitBtn();
                } else {
                    DialogUtils.showConfirmDialog(mContext, "获取视频失败", true, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DialogUtils.myDialog.dismiss();
                        }
                    }, null);
                    tv_video_tip.setVisibility(View.GONE);
                    return;
                }
            }
        }
    }

    public void getVideoTime(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // Any failure here, including a missing metadata key whose null fails Integer.valueOf,
            // sets videoLength to 0, and the caller treats 0 as an unreadable video.
            mmr.setDataSource(videoPath); // 设置数据源

            videoTime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoWidth = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            videoGotation = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // Duration arrives in milliseconds as text: "45000" becomes 45.0 seconds.
            videoLength = Double.parseDouble(videoTime) / 1000.0;

            videoSize = FileUitl.getFileSize(new File(videoPath));
            double size = videoSize / 1024000.0;
            // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so the size keeps one decimal, e.g.
            // 30720000 divided by 1024000 gives 30.0.
            videoSize = new BigDecimal(size).setScale(1, 4).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "e=" + e.getMessage());
            videoLength = 0.0;
        } finally {
            // release() declares IOException from API 29 on.
            try {
                mmr.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean checkVideo(String video) {
        // Length must be strictly below the server limit, or below 60 seconds if options are not
        // loaded; a video exactly at the limit is refused.
        if (videoLength < (sendOptionsModel != null ? sendOptionsModel.getMaxVideoSec() : 60)) {
            return true;
        }
        return false;
    }

    private void showVideoAlert() {
        if (sendOptionsModel != null) {
            String tip = "上传的视频不能超过" + sendOptionsModel.getMaxVideoSec() + "s";
            DialogUtils.showConfirmDialog(mContext, tip, true, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogUtils.myDialog.dismiss();
                }
            }, null);
        } else {
            DialogUtils.showConfirmDialog(mContext, "视频不符合规格", true, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogUtils.myDialog.dismiss();
                }
            }, null);
        }

    }


    /**
     * Saves the frame at time 0 as a quality-100 JPEG in a new temp file and records its width and
     * height in ts. A missing file, no frame or any exception returns early and leaves the grid as
     * it was.
     */
    private void getVideoPic(String videoPath) {
        File file = new File(FileUitl.getTempFilePath(), StringUtils.getPhotoFileName());
        String fileName = file.getAbsolutePath();
        Bitmap bitmap = null;
        Bitmap temp = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();

            if (!new File(videoPath).exists()) {
                return;
            }
            retriever.setDataSource(videoPath);
            temp = retriever.getFrameAtTime(0);
            if (temp == null) {
                return;
            }
            int width = temp.getWidth();
            int height = temp.getHeight();
            ts.setW(width + "");
            ts.setH(height + "");

            // Draws into a second bitmap so the frame and the copy can each be recycled in
            // finally.
            bitmap = Bitmap.createBitmap(temp, 0, 0, width, height, null, false);
            file.createNewFile();
            OutputStream outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();

        } catch (Exception e) {
            return;
        } finally {
            if (temp != null) {
                temp.recycle();
            }

            if (retriever != null) {
                try {
                    retriever.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }

            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        if (fileName != null) {
            // Any images are dropped: the cover becomes the only grid entry, the adapter switches
            // to video mode and the draft's video path is set.
            imgUrl.clear();
            imgUrl.add(fileName);
            ts.setPaths(imgUrl);
            adapter.isVideo = true;
            ts.setVideo(videoPath);
            resetPicGridView();
        } else {
            ToastUtil.show(mContext, "获取视频封面失败");
        }
    }

    private void startCompress(String video) {
        try {
            if (TextUtils.isEmpty(video)) {
                ToastUtil.show(mContext, "请重新选择视频");
                return;
            }

            final String outputVideo = FileUitl.getTempFilePath() + StringUtils.getVideoFileName();

            String cmd;
            // Rotation decides portrait output first. Otherwise the shape does: 1920x1080 at
            // rotation 0 becomes 1280x720 at 16:9, while rotation 90 or a taller-than-wide frame
            // becomes 720x1280 at 9:16. All variants use x264 at veryfast with crf 24 and AAC
            // stereo audio at 44100 Hz and 96k; -y allows overwriting.
            if (videoGotation == 90 || videoGotation == 270) {
                Log.i(TAG, "videoGotation=90");
                cmd = "-y -i " + video + " -strict -2 -vcodec libx264 -preset veryfast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 720x1280 -aspect 9:16 " + outputVideo;
            } else {
                Log.i(TAG, "videoGotation=0");
                if (videoWidth > videoHeight) {
                    cmd = "-y -i " + video + " -strict -2 -vcodec libx264 -preset veryfast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 1280x720 -aspect 16:9 " + outputVideo;
                } else {
                    cmd = "-y -i " + video + " -strict -2 -vcodec libx264 -preset veryfast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 720x1280 -aspect 9:16 " + outputVideo;
                }
            }

            // The progress dialog opened here is the one execCommand's callbacks fill with
            // percentages and later dismiss.
            showMyProgressWithContent(TAG, mContext, "正在压缩中...", false);

            execCommand(cmd, outputVideo);
        } catch (Exception e) {
            Log.i(TAG, "startCompress=e=" + e.getMessage());
        }
    }

    /**
     * Loads the encoder binary once per screen. A failure is only logged, and later commands
     * report failure through onExecFail.
     */
    private void initCompressor() {
        mCompressor = new Compressor(this);
        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
                Log.v(TAG, "load library succeed");
            }

            @Override
            public void onLoadFail(String reason) {
                Log.i(TAG, "load library fail:" + reason);
            }
        });
    }

    /**
     * 通过cmd 命令 压缩视频
     *
     * @param cmd                     命令
     * @param currentOutputVideoPath 保存的视频的路径
     */
    private void execCommand(String cmd, final String currentOutputVideoPath) {
        // A leftover file at the output path is deleted first, so the size read on success belongs
        // to this run.
        File mfile = new File(currentOutputVideoPath);
        if (mfile.exists()) {
            mfile.delete();
        }
        Log.i(TAG, "cmd= " + cmd);
        mCompressor.execCommand(cmd, new CompressListener() {
            @Override
            public void onExecSuccess(String message) {
                // If the size cannot be read it counts as 0, which passes the 50 limit.
                double outputSize = 0;
                try {
                    outputSize = FileUitl.getFileSize(new File(currentOutputVideoPath));
                } catch (Exception e) {
                }
                double outputSizeMb = new BigDecimal(outputSize / 1024000.0).setScale(1, 4).doubleValue();
                disMyProgress(TAG);
                // Output is measured the same way as the input: the size divided by 1024000,
                // rounded half up to one decimal. Above 50 the video is refused and the original
                // stays unselected.
                if (outputSizeMb > 50) {
                    DialogUtils.showConfirmDialog(mContext, "你的视频压缩后超过了50M，请重新上传！", true, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.myDialog.dismiss();
                        }
                    }, null);
                } else {
                    // The compressed file, not the picked one, becomes the draft's video and cover
                    // source.
                    getVideoPic(currentOutputVideoPath);
                    tv_video_tip.setVisibility(View.GONE);
                    changeCommitBtn();
                }
            }

            @Override
            public void onExecFail(String reason) {
                Log.i(TAG, "fail " + reason);
                disMyProgress(TAG);
                ToastUtil.show(mContext, "压缩失败");
            }

            @Override
            public void onExecProgress(String message) {
                try {
                    Log.i(TAG, "progress " + message);
                    double progressDouble;
                    // getProgress returns 10000 for lines without a timestamp, which clears the
                    // text; otherwise tenths become a percent, so 500 shows "50%".
                    if (getProgress(message) == 10000) {
                        myProgressDialog.tv_progress_text.setText("");
                    } else {
                        progressDouble = getProgress(message) / 10;
                        int progrint = new Double(progressDouble).intValue();
                        myProgressDialog.tv_progress_text.setText(progrint + "%");
                    }
                } catch (Exception e) {
                    Log.i(TAG, "e=" + e.getMessage());
                }
            }

        });
    }

    double getProgressNum = 0;
    /**
     * Turns an encoder log line into progress in thousandths of the video length. A line with
     * "00:00:20" for a 40-second video gives 20 / 40 * 1000 = 500. A "too large" line repeats the
     * last value.
     */
    private double getProgress(String message) {
        if (message.contains("too large")) {
            Log.i(TAG, "too large");
            return getProgressNum;
        }
        // Hours are matched only as "00", so only timestamps under one hour are parsed.
        Pattern pattern = Pattern.compile("00:\\d{2}:\\d{2}");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            String group = matcher.group(0);
            String[] a = group.split(":");
            double ts = Double.parseDouble(a[1]) * 60 + Double
                    .parseDouble(a[2]);
            if (0 != videoLength) {
                getProgressNum=(ts / videoLength) * 1000;
                return (ts / videoLength) * 1000;
            } else if (ts == videoLength) {
                return 1000;
            }
        }
        return 10000; // 未解析出进度时返回 10000，调用方据此清空进度文字
    }

    /**
     * Size in megabytes using 1024 twice: 2097152 bytes gives "2.0MB", and a missing file gives "0
     * MB".
     */
    private String getFileSize(String filename) {
        File file = new File(filename);
        if (!file.exists()) {
            return "0 MB";
        }
        float mb = file.length() / 1024.0F;
        mb = mb / 1024.0F;
        return mb + "MB";
    }


    // ====================压缩后显示进度 用到的方法=============================
    private MyProgressDialog myProgressDialog;

    /**
     * Builds a new dialog on every call and replaces the field, so disMyProgress closes only the
     * latest one. The back key is swallowed and the window background is transparent.
     */
    public void showMyProgressWithContent(final String TAG, Context mContext, String content, boolean cancel) {
        myProgressDialog = new MyProgressDialog(mContext, content, true);
        myProgressDialog.setCanceledOnTouchOutside(cancel);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (!myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }
    }

    /**
     * Dismisses the most recent dialog if one was ever created.
     */
    public void disMyProgress(final String TAG) {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    /**
     * Handles the service's results and the product and deposit events registered in initView;
     * each branch matches one action string.
     */
    protected class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The service created an order that needs payment; both order actions continue to the
            // same payment step.
            if ("ACTION_TW_ORDER".equals(intent.getAction())) {
                isPublishing = false;
                Payment pay = (Payment) intent.getSerializableExtra("data");
                finishCommit(pay);
            } else if ("ACTION_QUAN_TW_ORDER".equals(intent.getAction())) {
                isPublishing = false;
                Payment pay = (Payment) intent.getSerializableExtra("data");
                finishCommit(pay);
            } else if ("ACTION_GP_MSG_SENT_FAIL".equals(intent.getAction())) {
                disMyProgress(TAG);
                isPublishing = false;
                String mess = (String) intent.getSerializableExtra("msg");
                if (mess != null) {
                    DialogUtils.showMessage(mContext, mess);
                } else {
                    DialogUtils.showMessage(mContext, "发送失败");
                }
            } else if ("ACTION_TW_NEW_SUCCESS".equals(intent.getAction())) {
                isPublishing = false;

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent("ACTION_CHAT_GET_NEW_MSG");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                        Intent intent2 = new Intent("ACTION_GP_UPDATE_FINISH");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);

                        Intent intent1 = new Intent("ACTION_CHAT_GET_NEW_MSG_DELAY");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);

                        disMyProgress(TAG);
                        finish();
                    }
                }, 1500);
            } else if ("ACTION_DO_SEARCHPROD".equals(intent.getAction())) {
                // Product searches and reloads run only while the goods picker reports itself
                // open. The search passes the "mobile" extra as the filter, and the reload passes
                // none.
                if (GoodsUtils.showGoodsView) {
                    String ss = (String) intent.getSerializableExtra("mobile");
                    RcmUtils.getAviableProdsByOid(mContext, ss, new ActionCallbackListener<ProdsResp>() {
                        @Override
                        public void onSuccess(ProdsResp data) {
                            prods = data.getProds();
                            GoodsUtils.reloadData(prods);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {

                        }
                    });
                }
            } else if ("ACTION_REOLOAD_PROD".equals(intent.getAction())) {
                Log.d(TAG, "ACTION_REOLOAD_PROD===");
                if (GoodsUtils.showGoodsView) {
                    RcmUtils.getAviableProdsByOid(mContext, null, new ActionCallbackListener<ProdsResp>() {
                        @Override
                        public void onSuccess(ProdsResp data) {
                            prods = data.getProds();
                            GoodsUtils.reloadData(prods);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {

                        }
                    });
                }
            } else if ("ACTION_SAVE_DEPOSIT_ORDER_NEW".equals(intent.getAction())) {
                final String depositId = intent.getStringExtra("depositId");
                Log.d(TAG, "ACTION_SAVE_DEPOSIT_ORDER===");
                // The deposit order is created 300 ms after the broadcast, through
                // saveDepositOrder.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveDepositOrder(depositId);
                    }
                }, 300);
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver so the broadcasts above no longer reach a closed screen.
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same discard confirmation as the back icon and is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
