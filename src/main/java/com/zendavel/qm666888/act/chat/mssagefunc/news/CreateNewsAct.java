/*
 * Lets a user publish a link as a news message to a group chat, or hand a saved link preview back
 * to the calling screen. A URL typed into et_url can be resolved by the server into a title,
 * picture and picKey. The user may replace the picture with a camera shot, which dealWithBmp
 * shrinks and records in picPath and picKey. Sending either uploads that picture to the Alibaba
 * OSS bucket and then posts the message, or goes straight to posting. Groups whose paid message
 * types include "90" first go through a payment screen. The OSS upload runs on a pool thread and
 * reports back through three Handlers, so every step after the upload runs on the main thread.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.news;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.mssagefunc.LoadFuncUtils;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.TagsChooseAct;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview.Tag;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview.TagListView;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview.TagView;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.pay.PaymentChannelAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.model.GetNewsModel;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.model.saveTmpNewsResp;
import com.zendavel.qm666888.utils.BitmapUtil;
import com.zendavel.qm666888.utils.CameraUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.util.FileUtil;

/**
 * The screen starts from intent extras: gno, bcType, gp, twRedp, addStatus and addStatusTip. Its
 * result is RESULT_OK carrying a GetNewsModel when twRedp is "Y". Otherwise it posts the message
 * itself, broadcasts ACTION_CHAT_GET_NEW_MSG and finishes.
 */
public class CreateNewsAct extends BaseAct implements View.OnClickListener {
    public static final String TAG = "CreateLrAct";


    @BindView(R.id.iv_left)
    ImageView iv_left;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_tip)
    TextView tv_tip;

    @BindView(R.id.iv_right)
    ImageView iv_right;

    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;

    @BindView(R.id.et_url)
    EditText et_url;

    @BindView(R.id.et_title)
    EditText et_title;

    @BindView(R.id.ll_click)
    LinearLayout ll_click;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    @BindView(R.id.iv_img)
    ImageView iv_img;

    @BindView(R.id.rl_imag)
    RelativeLayout rl_imag;

    @BindView(R.id.rl_tag)
    RelativeLayout rl_tag;

    private InputMethodManager inputMethodManager;

    private AlertDialog myDialog;
    private TextView tv_photograph;
    private TextView tv_album;
    private TextView tv_return;
    /**
     * The camera target file, set before the capture intent starts. dealWithBmp later reassigns it
     * to each path it checks.
     */
    private File mCurrentPhotoFile;
    private Bitmap pickupBitmap;
    private boolean isPublishing;
    /**
     * Set by the server preview fetch. In the twRedp "Y" flow it is filled in and returned to the
     * caller.
     */
    private GetNewsModel getNewsModel;
    private SyLR gp;


    // 显示、编辑标签
    private TagListView tagview;
    private List<Tag> tags;

    /**
     * 编辑标签请求码
     */
    private static final int EDIT_TAGS = 1024;

    /**
     * The chosen tag titles, in order. Position i here matches the id of tag i in tags, and the
     * delete handler relies on that.
     */
    private List<String> tagStrList;
    /**
     * When this is "R", sending is blocked and addStatusTip is shown instead.
     */
    private String addStatus;
    private String addStatusTip;
    private String gno;
    /**
     * The picture's object name. It comes from the server preview, or from the file name of the
     * last processed photo, which matches the OSS object key that uploadImage uses.
     */
    private String picKey;
    /**
     * Set once a preview is shown. From then on commitNews requires a usable picKey and a
     * non-empty title.
     */
    private boolean getTC;
    /**
     * True once a photo has been processed. Each send path then uploads picPath to OSS before
     * posting, instead of posting straight away.
     */
    private boolean newPic;
    private String picPath;
    private String bcType;
    /**
     * The client-side marker for one send attempt: "tmpMid_" followed by the current time in epoch
     * milliseconds. It is passed both to the payment order and to the message post, so the two can
     * be matched.
     */
    private String tempMark;
    /**
     * When this is "Y", the screen only saves a temporary news item and returns it to the caller
     * rather than posting to the group.
     */
    private String twRedp;


    /**
     * A request code that dealWithBmp accepts. For this code it copies or re-saves the picture
     * into a new temp file.
     */
    public static final int AlBUM_WITH_DATA_CUSTOM = 3056;
    public static final int CAMERA_WITH_DATA = 3054;
    public static final int PayForMsgeSerive = 20004;
    public static final int MAX_IMG = 3;


    /**
     * These handlers are created during construction on the main thread, so the messages that
     * sendImgOssRunnable sends from a pool thread are handled on the main thread.
     */
    public Handler ossSuccessHandler = new OssSuccessHandler();
    public Handler ossFailHandler = new ossFailHandler();
    public Handler ossErrorHandler = new OssErrorHandler();

    /**
     * Receives a message after dealWithBmp finishes and closes the "loading" progress opened in
     * onActivityResult.
     */
    protected Handler imageResizeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogUtils.disProgress(TAG);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_public_news);
        ButterKnife.bind(this, this);
        // gno is used for posting and the group check. saveTmpNews and the payment order instead
        // read the group number from gp.
        gno = getIntent().getStringExtra("gno");
        bcType = getIntent().getStringExtra("bcType");
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        twRedp = (String) getIntent().getSerializableExtra("twRedp");
        addStatus = getIntent().getStringExtra("addStatus");
        addStatusTip = getIntent().getStringExtra("addStatusTip");
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
    }

    //初始化控件
    public void initView() {
        iv_left.setVisibility(View.VISIBLE);
        super.initView(getString(R.string.lb_news_publish_titile), tv_title, iv_left, null, this, ll_bg);
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.lb_send));

        tv_right.setOnClickListener(this);
        ll_click.setOnClickListener(this);
        rl_imag.setOnClickListener(this);
        rl_tag.setOnClickListener(this);
        iv_left.setOnClickListener(this);

        //编辑标签
        tagview = (TagListView) findViewById(R.id.tagview);
        tagview.setDeleteMode(true);
        tags = new ArrayList<>();
        tagStrList = new ArrayList<>();


        // Tapping a tag deletes it. The remaining tags are rebuilt with ids 0..n-1 so that ids
        // keep matching positions in tagStrList.
        tagview.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag tag) {
                CreateNewsAct.this.tagview.removeTag(tag);
                // The tag's id is its position in tagStrList. For example, removing id 1 from [a,
                // b, c] leaves [a, c], which are rebuilt with ids 0 and 1.
                tagStrList.remove(tag.getId());

                // When the last tag is removed, the view is hidden instead of being left empty.
                if (tagStrList.size() == 0) {
                    tagview.setVisibility(View.GONE);
                } else {
                    tags.clear();
                    for (int j = 0; j < tagStrList.size(); j++) {
                        Tag tag_1 = new Tag();
                        tag_1.setId(j);
                        tag_1.setTitle(tagStrList.get(j));
                        tags.add(tag_1);
                    }

                    tagview.setTags(tags);
                    tagview.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Leaving with a URL typed in asks for confirmation first. The back key in
                // onKeyDown does the same.
                if (!StringUtils.isEmpty(et_url.getText().toString())) {
                    View.OnClickListener privateStaffListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.myDialog.dismiss();
                            finish();
                        }
                    };
                    DialogUtils.showConfirmDialog(mContext, "确定取消已编辑的内容吗？", false, privateStaffListener, null);
                } else {
                    finish();
                }
                break;
            case R.id.tv_right:
                // An "R" addStatus stops every send path before anything is uploaded.
                if ("R".equals(addStatus)) {
                    DialogUtils.showMessage(mContext, addStatusTip);
                    return;
                }
                // In the temporary-save flow, an existing preview is saved at once, or after the
                // new photo's upload. Without a preview, one is fetched first with red "Y", and
                // its callback saves straight away.
                if ("Y".equals(twRedp)) {
                    if (getNewsModel != null) {
                        getNewsModel.setUrl(et_url.getText().toString());
                        // A new photo goes to OSS first. OssSuccessHandler then calls
                        // saveTmpNews("Y"), which swaps in the uploaded picture's URL and the
                        // edited title.
                        if (newPic) {
                            uploadImage(picPath);
                        } else {
                            saveTmpNews("N");
                        }
                    } else {
                        getImageAndTitle("Y");
                    }
                } else {
                    // Every other caller posts the news message to the group.
                    commitNews();
                }
                break;
            case R.id.ll_click:
                getImageAndTitle(null);
                break;
            case R.id.rl_imag:
                showGetPhotoDiaolg();
                break;
            case R.id.rl_tag:
                // The chooser opens only while fewer than 4 tags are chosen. It receives the
                // current list and returns its choice under TAG_LIST.
                if (tagStrList.size() < 4) {
                    Intent toTag = new Intent(mContext, TagsChooseAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tagStrList", (Serializable) tagStrList);
                    toTag.putExtras(bundle);
                    startActivityForResult(toTag, EDIT_TAGS);
                } else {
                    DialogUtils.showMessage(mContext, getString(R.string.lb_tag_choose_more));
                }
                break;
            default:
                break;
        }
    }

    /**
     * isNew "Y" means a new picture was uploaded. The returned model then gets the OSS URL built
     * from picKey and the title from the edit box, while "N" keeps the preview's picture and
     * title. On failure nothing happens and the screen stays open.
     */
    private void saveTmpNews(final String isNew) {
        LoadFuncUtils.saveTmpNews(mContext, et_url.getText().toString(), et_title.getText().toString(), picKey, gp.getGno(), new ActionCallbackListener<saveTmpNewsResp>() {
            @Override
            public void onSuccess(saveTmpNewsResp tmpResp) {
                getNewsModel.setMnId(tmpResp.getMnId());
                if ("Y".equals(isNew)) {
                    // Example: a picKey of "IMG_1.jpg" gives the OSS base URL followed by
                    // "IMG_1.jpg".
                    getNewsModel.setPic("https://files.oss.example/" + picKey);
                    getNewsModel.setTitle(et_title.getText().toString());
                }
                // Hands the saved model, now carrying the server's mnId, back to the starting
                // activity.
                Intent intent = new Intent();
                intent.putExtra("getNewsModel", getNewsModel);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * The preview's title and picKey are taken first; picKey is replaced only when the server
     * returns one. red "Y" then saves straight away without showing the preview. Otherwise the
     * preview is shown and getTC is set, which makes commitNews demand a picture and a title.
     */
    public void getImageAndTitle(final String red) {
        // An empty URL stops the request before any network call is made.
        if (StringUtils.isEmpty(et_url.getText().toString())) {
            DialogUtils.showMessage(mContext, getString(R.string.msg_news_url));
            return;
        }

        // A failed fetch leaves the screen unchanged. getNewsModel stays null, so the next send in
        // the twRedp "Y" flow fetches again.
        LoadFuncUtils.getImageAndTitle(mContext, et_url.getText().toString(), new ActionCallbackListener<GetNewsModel>() {
            @Override
            public void onSuccess(GetNewsModel getNews) {
                getNewsModel = getNews;
                if (getNews.getTitle() != null) {
                    et_title.setText(getNews.getTitle());
                }
                if (getNews.getPicKey() != null) {
                    picKey = getNews.getPicKey();
                }
                if ("Y".equals(red)) {
                    getNewsModel.setUrl(et_url.getText().toString());
                    saveTmpNews("N");
                } else {
                    getTC = true;
                    ll_click.setVisibility(View.GONE);
                    ll_content.setVisibility(View.VISIBLE);
                    tv_tip.setVisibility(View.VISIBLE);
                    if (getNews.getPic() != null) {
                        ImageLoader.getInstance().displayImage(getNews.getPic(), iv_img, ImageUtil.getImageOptionsInstance());
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }


    /**
     * Checks run in order: group number, URL, then, only after a preview, picture and title. Only
     * a bcType of "ACTION_SENT_NEWS" goes on to send. A paid group is routed through payment, and
     * onActivityResult resumes with the same upload-or-post choice.
     */
    protected void commitNews() {
        if (StringUtils.isEmpty(gno)) {
            DialogUtils.showMessage(mContext, "群号为空！");
            return;
        }

        if (StringUtils.isEmpty(et_url.getText().toString())) {
            DialogUtils.showMessage(mContext, getString(R.string.msg_news_url));
            return;
        }

        if (getTC) {
            if (picKey == null) {
                DialogUtils.showMessage(mContext, "请更换图片");
                return;
            }
            // A preview whose key names the server's placeholder picture counts as having no
            // picture.
            if (picKey != null && picKey.contains("no_pic.jpg")) {
                DialogUtils.showMessage(mContext, "请更换图片");
                return;
            }


            if (et_title.getText().toString().length() == 0) {
                DialogUtils.showMessage(mContext, "请输入标题");
                return;
            }
        }

        // Any other bcType never sends. It only sends the user back to the main screen when the
        // group is no longer in the local database, and otherwise just returns.
        if (!"ACTION_SENT_NEWS".equals(bcType)) {
            if (!GpDao.isExistGp(mApp.db, gno)) {
                Intent intent = new Intent(mContext, MainAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                DialogUtils.showMessage(mContext, getString(R.string.lb_no_gp_men));
                finish();
            }
            return;
        }
        if (!isFinishing()) {
            DialogUtils.showProgress("", mContext, "", false);
        }
        isPublishing = true;
        // Made once per attempt, before the payment branch, so the order and the later post share
        // one marker.
        tempMark = "tmpMid_" + (new Date().getTime());
        // A group whose paid message types include "90" must pay for this message. Otherwise the
        // upload or post starts at once under the progress dialog.
        if (gp.getPayMsgTps() == null || !gp.getPayMsgTps().contains("90")) {
            if (newPic) {
                uploadImage(picPath);
            } else {
                uploadMsg();
            }
        } else {
            // The progress dialog is closed before the payment screen opens. If the order request
            // fails, nothing further happens.
            DialogUtils.disProgress("");
            LoadChatDataUtils.getPayMsgsOrder(mContext, gp.getGno(), tempMark, "90", new ActionCallbackListener<Payment>() {
                @Override
                public void onSuccess(Payment payment) {
                    Intent intent = new Intent(mContext, PaymentChannelAct.class);
                    intent.putExtra("payData", payment);
                    // The upload resumes only when PaymentChannelAct returns RESULT_OK. Any other
                    // result is dropped at the top of onActivityResult.
                    startActivityForResult(intent, PayForMsgeSerive);
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }


    /**
     * Posts URL, title, picKey, group number, the comma-joined tags, the group's type and
     * tempMark. On success it tells the chat screen to load new messages and then closes. On
     * failure it only closes the progress dialog, so the user can send again.
     */
    private void uploadMsg() {
        LoadFuncUtils.getNewsMsg(mContext, et_url.getText().toString(), et_title.getText().toString(), picKey, gno, getTagStr(), gp.getTp(), tempMark, new ActionCallbackListener<GMsg>() {
            @Override
            public void onSuccess(GMsg gMsg) {
                isPublishing = false;
                Intent intent = new Intent("ACTION_CHAT_GET_NEW_MSG");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                DialogUtils.disProgress();
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                isPublishing = false;
                DialogUtils.disProgress();
            }
        });
    }

    /**
     * Joins the tag titles with commas. For example, [a, b, c] gives "a,b,c", and an empty list
     * gives "".
     */
    String getTagStr() {
        String str = "";
        for (int i = 0; i < tagStrList.size(); i++) {
            if (i == 0) {
                str = tagStrList.get(0);
            } else {
                str = str + "," + tagStrList.get(i);
            }
        }
        return str;
    }

    //选择拍照或者相册，弹出对话框
    public void showGetPhotoDiaolg() {
        // The dialog is shown before its content view is set, because its window is only ready for
        // a custom layout once the dialog is showing.
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_photograph);

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tv_photograph = (TextView) myDialog.getWindow().findViewById(R.id.tv_photograph);
        tv_album = (TextView) myDialog.getWindow().findViewById(R.id.tv_album);
        tv_return = (TextView) myDialog.getWindow().findViewById(R.id.tv_return);
        myDialog.setCanceledOnTouchOutside(true);
        tv_photograph.setOnClickListener(new AlertDialogOnClickListener());
        tv_album.setOnClickListener(new AlertDialogOnClickListener());
        tv_return.setOnClickListener(new AlertDialogOnClickListener());
    }

    //选择拍照或者相册，弹出对话框监听事件
    class AlertDialogOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_photograph:
                    doPickPhotoFromCamera();
                    myDialog.dismiss();
                    break;
                case R.id.tv_album:
                    doPickPhotoFromAlbum();
                    myDialog.dismiss();
                    break;
                case R.id.tv_return:
                    myDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Camera permission is checked first. On API 23 and up the request is made and this call
     * returns, so the user taps again after granting.
     */
    private void doPickPhotoFromCamera() {
        if (!PermissionUtils.hasCanRecordVideo(mContext)) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 321);
            } else {
                toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
            }
            return;
        }
        // The capture is written to a new file in the app's temp folder. onActivityResult later
        // reads mCurrentPhotoFile from that same field.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                mCurrentPhotoFile = new File(FileUitl.getTempFilePath()
                        + StringUtils.getPhotoFileName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri imageUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", mCurrentPhotoFile);//通过FileProvider创建一个content类型的Uri
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivityForResult(i, CAMERA_WITH_DATA);
                } else {
                    Uri imageUri = Uri.fromFile(mCurrentPhotoFile);
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivityForResult(i, CAMERA_WITH_DATA);
                }
                return;
            } catch (Exception e) {
                Log.e("DATA", e.getMessage(), e);
                // If creating the file failed because storage cannot be read, the settings dialog
                // is shown. Otherwise a generic path-creation error is shown.
                if (!PermissionUtils.checkReadPermissions(CreateNewsAct.this)) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
                    return;
                }
                DialogUtils.showMessage(mContext, getString(R.string.msg_create_path_fail));

            }
        } else {
            DialogUtils.showMessage(mContext, getString(R.string.msg_not_enough_space));
        }
        // Reached only after a failure. The chooser dialog closes here too, though the chooser
        // listener also dismisses it.
        myDialog.dismiss();
    }

    /**
     * Asks for write and read storage permission under request code 2 when reading is not allowed.
     * Below API 23 it points the user to the settings dialog instead.
     */
    private void doPickPhotoFromAlbum() {
        if (!PermissionUtils.checkReadPermissions(CreateNewsAct.this)) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            } else {
                toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each code checks only the first result. A refusal leads to the settings dialog with the
        // matching message, and a grant does nothing further.
        if (grantResults.length > 0) { // 防止grantResults为空的情况
            if (requestCode == 321) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
                }
            } else if (requestCode == 322) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
                }
            } else if (requestCode == 2) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results end here, including a payment that was backed out of, which then
        // leaves the message unsent.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        //存放图片路径的集合
        final ArrayList<String> imgPathList = new ArrayList<String>();

        switch (requestCode) {

            // The chooser's list replaces the current tags. A missing or empty list clears them,
            // and the ids are rebuilt from positions.
            case EDIT_TAGS:
                List<String> tagArr = data.getStringArrayListExtra("TAG_LIST");
                if (tagArr != null && tagArr.size() > 0) {
                    tagStrList.clear();
                    tagStrList.addAll(tagArr);
                } else {
                    tagStrList.clear();
                }

                tags.clear();
                for (int i = 0; i < tagStrList.size(); i++) {
                    Tag tag = new Tag();
                    tag.setId(i);
                    tag.setTitle(tagStrList.get(i));
                    tags.add(tag);
                }
                tagview.setTags(tags);
                // The view becomes visible even when the list ends up empty.
                tagview.setVisibility(View.VISIBLE);
                break;


            case CAMERA_WITH_DATA: {//拍照
                try {

                    // The activity may have been recreated while the camera was open, which would
                    // leave this field unset.
                    if (mCurrentPhotoFile == null) {
                        DialogUtils.showMessage(mContext, getString(R.string.msg_non_photo));
                        return;
                    }

                    String st = mCurrentPhotoFile.getAbsolutePath();
                    if (!StringUtils.isEmpty(st)) {
                        imgPathList.add(mCurrentPhotoFile.getAbsolutePath());
                        DialogUtils.showProgressWithContent(TAG, mContext, getString(R.string.lb_loading), false);
                        // Processing waits 1.5 seconds on the main thread, then runs dealWithBmp
                        // under a progress dialog. The handler message closes the dialog only when
                        // dealWithBmp succeeds.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    dealWithBmp(imgPathList, CAMERA_WITH_DATA);
                                    imageResizeHandler.obtainMessage(0).sendToTarget();
                                } catch (Exception e) {
                                    Log.e("DATA", "", e);
                                    DialogUtils.showMessage(mContext, getString(R.string.msg_non_photo));
                                    return;
                                }
                            }
                        }, 1500);
                    } else {
                        DialogUtils.showMessage(mContext, getString(R.string.msg_non_photo));
                        return;
                    }

                } catch (Exception e) {
                    Log.e("DATA", "camera=>" + e.getMessage(), e);
                    DialogUtils.showMessage(mContext, getString(R.string.msg_non_photo));
                }
                break;
            }

            // Payment went through, so the send continues exactly as commitNews would have without
            // payment.
            case PayForMsgeSerive:
                if (newPic) {
                    uploadImage(picPath);
                } else {
                    uploadMsg();
                }
                break;
        }

    }

    //缩放获取到的图片，然后执行对应的事件
    public void dealWithBmp(List<String> selectedImgPathList, int requestCode) throws Exception {
        ArrayList<String> imgPathList = new ArrayList<String>();
        for (int i = 0; i < selectedImgPathList.size(); i++) {

            final String imgPath = selectedImgPathList.get(i);
            mCurrentPhotoFile = new File(imgPath);
            if (!mCurrentPhotoFile.exists()) {
                continue;
            }
            // Example: a 250 KB capture is re-saved at reduced size, while an 80 KB capture keeps
            // its original path.
            if (mCurrentPhotoFile.length() > 100 * 1024) {
                pickupBitmap = BitmapUtil.resizeAndRotateImage(imgPath, 600);
                if (CAMERA_WITH_DATA == requestCode) {
                    File img = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());
                    CameraUtil.saveBitmap(img.getAbsolutePath(), pickupBitmap);
                    imgPathList.add(img.getAbsolutePath());
                } else if (AlBUM_WITH_DATA_CUSTOM == requestCode) {
                    File img = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());
                    CameraUtil.saveBitmap(img.getAbsolutePath(), pickupBitmap);
                    imgPathList.add(img.getAbsolutePath());
                }
                // The full bitmap is freed once saved, because only the file on disk is used
                // later.
                if (pickupBitmap != null && !pickupBitmap.isRecycled()) {
                    pickupBitmap.recycle();
                }
            } else {
                if (CAMERA_WITH_DATA == requestCode) {
                    imgPathList.add(mCurrentPhotoFile.getAbsolutePath());
                } else if (AlBUM_WITH_DATA_CUSTOM == requestCode) {
                    File img = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());
                    FileUtil.copy(mCurrentPhotoFile.getAbsolutePath(), img.getAbsolutePath());
                    imgPathList.add(img.getAbsolutePath());
                }
            }
        }

        // The preview uses a smaller 200 setting. Setting newPic makes every send path upload
        // picPath first.
        if (imgPathList.size() > 0) {
            Bitmap bitmap = BitmapUtil.resizeAndRotateImage(imgPathList.get(0), 200);
            iv_img.setImageBitmap(bitmap);
            newPic = true;
            // The key is the text after the last "/". For example, "/tmp/IMG_1.jpg" gives
            // "IMG_1.jpg", which is also the OSS object name that file.getName() produces.
            if (imgPathList.get(0).contains("/")) {
                int last = imgPathList.get(0).lastIndexOf("/");
                picKey = imgPathList.get(0).substring(last + 1, imgPathList.get(0).length());
            }
            picPath = imgPathList.get(0);
        }

    }


    /**
     * 上传图片到阿里云
     */
    private void uploadImage(String picPath) {

        // Frees any bitmap still held from resizing before the upload thread starts.
        final File file = new File(picPath);
        if (pickupBitmap != null && !pickupBitmap.isRecycled()) {
            pickupBitmap.recycle();
        }

        // The upload runs on the shared HTTP pool. Offline, the send ends with a message and
        // isPublishing is cleared.
        if (mApp.isNetworkConnected()) {
            HttpUtil.getInstance().getExecutorService().execute(new sendImgOssRunnable(file));
        } else {
            isPublishing = false;
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
        }
    }

    // 阿里云图片上传处理
    class sendImgOssRunnable implements Runnable {
        File file;

        public sendImgOssRunnable(File file) {
            this.file = file;
        }

        @Override
        public void run() {

            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // The failure notice is a dialog, so it shows on the main thread.
            final Runnable commitFail = new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_image_commit_fail));
                }
            };
            try {

                // putObject blocks until OSS answers, which is why this runs off the main thread.
                PutObjectRequest put = new PutObjectRequest(getString(R.string.oss_bucket_name), file.getName(), file.getAbsolutePath());
                PutObjectResult putResult = mApp.oss.putObject(put);
                // Only an HTTP 200 counts as success. Any other status, or a null result, takes
                // the failure path and shows two notices: the fail handler's dialog and
                // commitFail.
                if (putResult != null && 200 == putResult.getStatusCode()) {
                    ossSuccessHandler.obtainMessage(1, file).sendToTarget();
                } else {
                    ossFailHandler.obtainMessage(1, file).sendToTarget();
                    runOnUiThread(commitFail);
                }
            } catch (ClientException e) {
                isPublishing = false;
                ossErrorHandler.obtainMessage(1, file).sendToTarget();
                runOnUiThread(commitFail);
                // 本地异常如网络异常等
            } catch (ServiceException e) {
                isPublishing = false;
                ossErrorHandler.obtainMessage(1, file).sendToTarget();
                runOnUiThread(commitFail);
            }
            // Nothing on this thread needs the loop below, so it ends at once and frees the pool
            // thread.
            Looper.myLooper().quit();
            Looper.loop();

        }

    }

    /**
     * A message carrying the uploaded file continues the send: the temporary save in the twRedp
     * "Y" flow, otherwise the group post. A message without an object is treated as a failed
     * submit.
     */
    class OssSuccessHandler extends Handler {
        @Override
        public void handleMessage(Message msg5) {

            if (msg5.obj != null) {
                if ("Y".equals(twRedp)) {
                    saveTmpNews("Y");
                } else {
                    uploadMsg();
                }
            } else {
                isPublishing = false;
                DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_submit_fail));
            }
        }
    }

    /**
     * Handles a non-200 upload by clearing the publishing flag and showing the submit-failed
     * dialog.
     */
    class ossFailHandler extends Handler {
        @Override
        public void handleMessage(Message msg5) {
            isPublishing = false;
            DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_submit_fail));
        }
    }

    /**
     * Handles an upload exception. Unlike the failure handler, it also closes the progress dialog
     * opened under TAG.
     */
    class OssErrorHandler extends Handler {
        @Override
        public void handleMessage(Message msg5) {
            isPublishing = false;
            DialogUtils.disProgress(TAG);
            DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_submit_fail));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Drops focus and hides the keyboard so it does not stay open over the next screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        et_url.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(et_url.getWindowToken(), 0);
    }

    /**
     * The back key follows the same rule as the title-bar back button and always consumes the
     * event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!StringUtils.isEmpty(et_url.getText().toString())) {
                View.OnClickListener privateStaffListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        finish();
                    }
                };
                DialogUtils.showConfirmDialog(mContext, "确定取消已编辑的内容吗？", false, privateStaffListener, null);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
