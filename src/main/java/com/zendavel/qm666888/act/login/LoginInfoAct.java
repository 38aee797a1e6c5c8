/*
 * Lets a user fill in or edit a profile (avatar, name, gender, birth date, several Y/N flags and
 * two text fields), prefilled from the locally stored login user, then submits it to the server.
 * Taps go through onClick to pickers and toggles that keep the form state in fields. The avatar
 * path runs: permission request, single-image gallery pick, crop activity, recompression to a temp
 * file, then an OSS upload whose callback posts to a main-thread Handler that calls sendAction.
 * commitAction gates submission: it needs an avatar and a name, and it skips the network when
 * nothing differs from the stored profile. Where the screen goes afterwards depends on whether the
 * "fromMe" extra was present.
 */
package com.zendavel.qm666888.act.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.clip.HeaderCropImageAct;
import com.zendavel.qm666888.act.my.MineUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.service.DoorsGrpService;
import com.zendavel.qm666888.utils.BitmapUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LoginInfoAct extends BaseAct implements View.OnClickListener {

    /**
     * View references used by initView and onClick; they must all be non-null before initView
     * runs, since it dereferences them without checks.
     */
    ImageView iv_left,iv_right,iv_no,iv_yes,iv_like,iv_tc,iv_header;
    TextView tv_summit, tv_title, tv_right, tv_gender,tv_bir;
    LinearLayout ll_no,ll_yes,ll_like,ll_tc,ll_dy,ll_cp,ll_cq,ll_con;
    EditText et_nm,et_pai,et_fang;
    FrameLayout fl_nav;

    private InputMethodManager inputMethodManager;

    /**
     * Request codes told apart in onActivityResult: this one for the gallery picker,
     * PHOTO_CROP_IMAGE for the crop activity.
     */
    public static final int REQUEST_CODE_CHOOSE =23;
    private static final int PHOTO_CROP_IMAGE = 3022;

    /**
     * Form state mirrored from the views. sex is "M", "F" or null. localPath is set only after a
     * crop and decides whether commitAction uploads first. The flags hold "Y", "N" or null.
     * imageNm is the avatar name sent to the server, taken from the stored image URL or replaced
     * by a fresh name during upload.
     */
    private String sex=null,localPath, isLike = "N",isTc = "N",isDangy,imageNm;
    private View tpView;
    private PopupWindow tpPWin;
    /**
     * Wheel index from the gender popup, 0 for the male entry and 1 for the female entry; it
     * survives between openings because the popup view is reused.
     */
    private int genderIdx=0;
    private LoginUser userModel;
    /**
     * Null means the screen is part of the first-login flow; any value means it was opened from
     * elsewhere and should return a result.
     */
    private String fromMe;
    /**
     * Non-null means an avatar is present; commitAction refuses to submit while it is null.
     */
    private Bitmap bitmap;
    private MyProgressDialog myProgressDialog;

    /**
     * Created during construction on the main thread, so their handleMessage runs there; the OSS
     * callbacks post to them to reach sendAction and disMyProgress on the UI thread.
     */
    public Handler ossFirstSuccessHandler = new ossFirstSuccessHandler();
    public Handler ossFirstFailHandler = new ossFirstFailHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_info);
        ButterKnife.bind(this);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED , WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Read before initView, which hides the navigation bar when it is absent.
        fromMe = getIntent().getStringExtra("fromMe");
       
        // May be null, in which case initView leaves every field empty and its defaults.
        userModel = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        initView();
    }

    void initView(){
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        tv_title.setText("个人信息");
        tv_right.setVisibility(View.GONE);
        iv_right.setVisibility(View.INVISIBLE);
        iv_left.setImageResource(R.drawable.title_bar_return_selector);
        // In the first-login flow the navigation bar, including the back arrow, is hidden.
        if(fromMe==null){
            fl_nav.setVisibility(View.GONE);
        }
        if(userModel!=null){
            // Default images are not loaded, so bitmap stays null and the user must pick a real
            // avatar. For a URL ending in /dir/abc.jpg, imageNm becomes abc.jpg, which is what an
            // unchanged-avatar submit sends back.
            if(userModel.getImg()!=null && !userModel.getImg().contains("head_boy_30") && (!userModel.getImg().contains("default_hd_intercom"))){
                String[] ss=userModel.getImg().split("/");
                if(ss!=null&&ss.length>0)imageNm=ss[ss.length-1];
                ImageLoader.getInstance().displayImage(userModel.getImg(), iv_header, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    // The load is asynchronous, so a submit tapped before it completes still sees
                    // bitmap as null and gets the avatar prompt.
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        bitmap=loadedImage;
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            if(userModel.getNm()!=null){
                et_nm.setText(userModel.getNm());
                et_nm.setSelection(userModel.getNm().length());
            }
            // Any stored value other than M or F leaves sex null, which the unchanged check in
            // commitAction compares against a null stored value.
            String sx=userModel.getSx();
            if(sx!=null){
                if(sx.equals("M")){
                    tv_gender.setText("男");
                    sex="M";
                }else if(sx.equals("F")){
                    tv_gender.setText("女");
                    sex="F";
                }else {
                    tv_gender.setText("未知");
                }
            }
            // If the stored value is neither Y nor N, isDangy stays null and neither box is
            // checked.
            String isDangYuan=userModel.getIsDangYuan();
            if("Y".equals(isDangYuan)){
                isDangy="Y";
                iv_no.setImageResource(R.drawable.icon_pay_uncheck);
                iv_yes.setImageResource(R.drawable.icon_pay_checked);
            }else if("N".equals(isDangYuan)){
                isDangy="N";
                iv_no.setImageResource(R.drawable.icon_pay_checked);
                iv_yes.setImageResource(R.drawable.icon_pay_uncheck);
            }
            String cqNo=userModel.getCqNo();
            if(!StringUtils.isEmpty(cqNo)){
                et_fang.setText(cqNo);
            }else {
                et_fang.setText("");
            }
            String carNo=userModel.getCarNo();
            if(!StringUtils.isEmpty(carNo)){
                et_pai.setText(carNo);
            }else {
                et_pai.setText("");
            }
            String dob=userModel.getDob();
            if(!StringUtils.isEmpty(dob)){
                tv_bir.setText(dob);
            }else {
                tv_bir.setText("");
            }
            // These overwrite the "N" defaults and may become null; the toggles in onClick treat
            // null like N, so the first tap sets Y.
            isLike=userModel.getIsLikeTG();
            if("Y".equals(isLike)){
                iv_like.setImageResource(R.drawable.icon_pay_checked);
            }else {
                iv_like.setImageResource(R.drawable.icon_pay_uncheck);
            }
            isTc=userModel.getIsTuanZhang();
            if("Y".equals(isTc)){
                iv_tc.setImageResource(R.drawable.icon_pay_checked);
            }else {
                iv_tc.setImageResource(R.drawable.icon_pay_uncheck);
            }
            // Each optional section shows only when its stored open flag is exactly "Y".
            String openDy=userModel.getOpenDangYuan();
            if("Y".equals(openDy)){
                ll_dy.setVisibility(View.VISIBLE);
            }else {
                ll_dy.setVisibility(View.GONE);
            }
            String openCp=userModel.getOpenCarNo();
            if("Y".equals(openCp)){
                ll_cp.setVisibility(View.VISIBLE);
            }else {
                ll_cp.setVisibility(View.GONE);
            }
            String openCq=userModel.getOpenCqNo();
            if("Y".equals(openCq)){
                ll_cq.setVisibility(View.VISIBLE);
            }else {
                ll_cq.setVisibility(View.GONE);
            }
        }

        iv_left.setOnClickListener(this);
        iv_header.setOnClickListener(this);
        tv_gender.setOnClickListener(this);
        tv_bir.setOnClickListener(this);
        tv_summit.setOnClickListener(this);
        ll_no.setOnClickListener(this);
        ll_yes.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        ll_tc.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_summit:
                commitAction();
                break;
            case R.id.iv_header:
                doPickPhoto();
                break;
            case R.id.tv_gender:
                showTpPop();
                break;
            case R.id.iv_left:
                finish();
                break;
            // ll_no and ll_yes act as one radio pair: each sets isDangy and swaps both check
            // images.
            case R.id.ll_no:
                isDangy="N";
                iv_no.setImageResource(R.drawable.icon_pay_checked);
                iv_yes.setImageResource(R.drawable.icon_pay_uncheck);
                break;
            case R.id.ll_yes:
                isDangy="Y";
                iv_no.setImageResource(R.drawable.icon_pay_uncheck);
                iv_yes.setImageResource(R.drawable.icon_pay_checked);
                break;
            case R.id.ll_like:
                if("Y".equals(isLike)){
                    isLike="N";
                    iv_like.setImageResource(R.drawable.icon_pay_uncheck);
                }else {
                    isLike="Y";
                    iv_like.setImageResource(R.drawable.icon_pay_checked);
                }
                break;
            case R.id.ll_tc:
                if("Y".equals(isTc)){
                    isTc="N";
                    iv_tc.setImageResource(R.drawable.icon_pay_uncheck);
                }else {
                    isTc="Y";
                    iv_tc.setImageResource(R.drawable.icon_pay_checked);
                }
                break;
            case R.id.tv_bir:
                // A new picker is built on each tap and always starts at 1 January 1990 (Calendar
                // months are zero-based, so 0 is January), whatever the field already shows; it is
                // shown inside ll_con.
                TimePickerView TimePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_bir.setText(getTime(date));
                    }
                }).build();
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(1990,0,1);
                TimePickerView.setDate(selectedDate);
                TimePickerView.show(ll_con);
                break;
            default:
                break;
        }
    }

    /**
     * Produces text such as 1990-01-01, the same text commitAction compares with the stored dob.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * The view and popup are built once and reused. The wheel listener only records genderIdx, and
     * confirm maps it to sex and the label. genderIdx is not synced with the current sex, so
     * confirming on the first opening without scrolling picks the male entry.
     */
    private void showTpPop() {
        if(tpView==null){
            tpView= LayoutInflater.from(mContext).inflate(R.layout.pop_info_tp, null);
            TextView tv_cancel = tpView.findViewById(R.id.tv_cancel);
            TextView tv_confirm = tpView.findViewById(R.id.tv_confirm);
            final WheelView wheelView = tpView.findViewById(R.id.wheelview);
            wheelView.setCyclic(false);
            List<String> listTp = new ArrayList<>();
            listTp.add(getResources().getString(R.string.lb_male));
            listTp.add(getResources().getString(R.string.lb_female));
            ArrayWheelAdapter mAdapter = new ArrayWheelAdapter<>(listTp);
            wheelView.setAdapter(mAdapter);

            wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    genderIdx = index;
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tpPWin.dismiss();
                }
            });
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (genderIdx == 0) {
                        sex = "M";
                        tv_gender.setText(getResources().getString(R.string.lb_male));
                    } else {
                        sex = "F";
                        tv_gender.setText(getResources().getString(R.string.lb_female));
                    }

                    tpPWin.dismiss();
                }
            });
        }
        // Focusable with a background drawable, so touches outside the popup dismiss it.
        if(tpPWin==null){
            tpPWin = new PopupWindow(tpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            tpPWin.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            tpPWin.setBackgroundDrawable(dw);

        }

        // Dims the whole window while the popup shows; the dismiss listener below restores full
        // opacity, whichever button or outside touch closes it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        tpPWin.setAnimationStyle(R.style.Animation_gag_tip_ani);
        tpPWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // Guards against showing an already visible popup a second time.
        if(!tpPWin.isShowing()){
            tpPWin.showAtLocation(tpView, Gravity.BOTTOM, 0, 0);
        }


    }

    /**
     * RxPermissions emits one combined boolean that is true only when both storage and camera are
     * granted. On success it opens Matisse for one image, whose result returns to onActivityResult
     * under REQUEST_CODE_CHOOSE.
     */
    public void doPickPhoto() {

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    // Ensures the photo directory exists before the picker opens.
                    StringUtils.createPhotoDir();
                    Matisse
                            .from(LoginInfoAct.this)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Dracula)
                            .showSingleMediaType(true)
                            .countable(false)//true:选中后显示数字;false:选中后显示对号
                            .capture(false)
                            .captureStrategy(new CaptureStrategy(true, "com.dalvadex.chic.fileprovider", "photo"))
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(1f) // 缩放比例
                            .setOnSelectedListener(new OnSelectedListener() {
                                @Override
                                public void onSelected(List<Uri> uriList, List<String> pathList) {
                                    Log.e("onSelected", "onSelected: pathList=" + pathList);
                                }
                            })
                            .originalEnable(false)
                            .maxOriginalSize(10)
                            .autoHideToolbarOnSingleTap(true)//点击展示大图是否隐藏标题与工具条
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results from either the picker or the crop are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE:
                // Only the first path is used; the picker allows one selection.
                List<String> obtainPathResult = Matisse.obtainPathResult(data);
                if (obtainPathResult != null && obtainPathResult.size() > 0) {
                    try {
                        doCropPhoto(obtainPathResult.get(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case PHOTO_CROP_IMAGE:
                // The crop activity hands back the cropped file path in the "result" extra.
                String result = data.getStringExtra("result");
                if (result != null) {
                    File origFile = new File(result);
                    File tempDir = new File(FileUitl.getTempFilePath());
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    // The temp directory is created first so the compressed file can be written
                    // into it.
                    File zipFile = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());

                    Bitmap bp = BitmapFactory.decodeFile(origFile.getAbsolutePath());

                    // Recompresses the cropped image at quality 20 into the temp file, and
                    // localPath points at that file so commitAction uploads it. The preview is
                    // decoded from the compressed file, so it shows what will be sent.
                    BitmapUtil.qualityCompress(bp, zipFile, 20);
                    bp.recycle();

                    localPath = zipFile.getAbsolutePath();
                    // Marks that an avatar now exists, which is all commitAction checks bitmap
                    // for.
                    bitmap = bp;
                    Bitmap bm = BitmapFactory.decodeFile(localPath);
                    iv_header.setImageBitmap(bm);
                } else {
                    DialogUtils.showMessage(mContext, "剪切图片出现错误");
                }
            default:
                break;
        }
    }

    /**
     * Passes the picked path as "picPath" and waits for the result under PHOTO_CROP_IMAGE.
     */
    private void doCropPhoto(String origPath) {
        Intent intent = new Intent(mContext, HeaderCropImageAct.class);
        intent.putExtra("picPath", origPath);
        startActivityForResult(intent, PHOTO_CROP_IMAGE);
    }

    /**
     * Checks run in order: avatar present, then non-empty name, then the unchanged test, then
     * upload or send.
     */
    private void commitAction() {

        if(bitmap==null){
            DialogUtils.showMessage(mContext, "请上传头像");
            return;
        }
        if(StringUtils.isEmpty(et_nm.getText().toString())){
            DialogUtils.showMessage(mContext, "请输入你的姓名");
            return;
        }
        //验证未变换
        if(localPath==null&&et_nm.getText().toString().equals(userModel.getNm())){
            if((sex!=null&&sex.equals(userModel.getSx()))||(sex==null&&userModel.getSx()==null)){
                if(tv_bir.getText().toString().equals(userModel.getDob())||(tv_bir.getText().toString().length()==0&&(userModel.getDob())==null)){
                    if((isDangy!=null&&isDangy.equals(userModel.getIsDangYuan()))||(isDangy==null&&userModel.getIsDangYuan()==null)){
                        if(et_fang.getText().toString().equals(userModel.getCqNo())||(et_fang.getText().toString().length()==0&&(userModel.getCqNo())==null)){
                            if((et_pai.getText().toString().equals(userModel.getCarNo())||(et_pai.getText().toString().length()==0&&(userModel.getCarNo())==null))
                                    &&((isLike!=null&&isLike.equals(userModel.getIsLikeTG()))||(isLike==null&&userModel.getIsLikeTG()==null))
                                    &&((isTc!=null&&isTc.equals(userModel.getIsTuanZhang()))||(isTc==null&&userModel.getIsTuanZhang()==null))){

                                // First-login flow: MainAct starts in a fresh task with the
                                // current task cleared. Otherwise RESULT_OK goes back to the
                                // caller.
                                if(fromMe==null){
                                    Intent intent = new Intent(mContext, MainAct.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }else {
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }

        // The dialog shown here is dismissed by sendAction's callbacks or by the upload failure
        // handler.
        this.showMyProgressWithContent("", mContext, "上传中...", false);
        // A new photo must be uploaded first, and sendAction then runs from the success handler.
        // Otherwise imageNm still holds the name from the stored URL.
        if (localPath!=null){
            uploadHeader();
        }else {
            sendAction();
        }

    }

    private void uploadHeader() {

        final File fileImg = new File(localPath);
        // A fresh file name replaces imageNm before the upload, so sendAction sends the new object
        // key. The bucket name comes from resources.
        imageNm = StringUtils.getPhotoFileName();
        PutObjectRequest putObjectRequest = new PutObjectRequest(mContext.getString(R.string.oss_bucket_name),
                imageNm, fileImg.getAbsolutePath());

        // Both callbacks post a message to a main-thread handler instead of touching views; the
        // handlers ignore the message contents.
        mApp.oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                ossFirstSuccessHandler.obtainMessage(1, fileImg).sendToTarget();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                ossFirstFailHandler.obtainMessage(1, fileImg).sendToTarget();
            }
        });

    }

    /**
     * The dialog is created once and reused, so content takes effect only on creation. cancelable
     * governs only outside touches; the key listener consumes Back, so the dialog cannot be closed
     * by the user. Its window background is made transparent.
     */
    public void showMyProgressWithContent(String tag, Context ct, String content, boolean cancelable) {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(ct, content, true);
        }
        myProgressDialog.setCanceledOnTouchOutside(cancelable);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        if (!myProgressDialog.isShowing())
            myProgressDialog.show();
    }

    /**
     * The reference is cleared even if dismiss throws, so the next show builds a new dialog.
     */
    public void disMyProgress(String tag) {
        try {
            if (null != myProgressDialog&&myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            myProgressDialog = null;
        }
    }

    /**
     * Sends the current view text and field values, with imageNm either reused or freshly
     * uploaded. On success the returned user is saved locally before navigating, so later screens
     * read the updated profile. On failure only the dialog closes, and the user stays on the form
     * and can resubmit.
     */
    private void sendAction(){

        MineUtils.editProfile(mContext, et_nm.getText().toString(), imageNm, sex, tv_bir.getText().toString(),isDangy,
                et_fang.getText().toString(), et_pai.getText().toString(), isLike,isTc, new ActionCallbackListener<LoginUser>() {
                    @Override
                    public void onSuccess(LoginUser data) {
                        disMyProgress("");
                        UserProfileDao.saveLoginUserInfo(mApp.db, data);
                        if(fromMe==null){
                            Intent intent = new Intent(mContext, MainAct.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }else {
                            // Outside the first-login flow, DoorsGrpService is started unless the
                            // returned TuiguanSt is "Y".
                            if (!"Y".equals(data.getTuiguanSt())) {
                                Intent intent = new Intent(mContext, DoorsGrpService.class);
                                mContext.startService(intent);
                            }
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        disMyProgress("");
                    }

                }
        );
    }

    /**
     * Runs on the main thread after a successful upload and continues with the profile request.
     */
    class ossFirstSuccessHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            sendAction();
        }

    }

    /**
     * An upload failure only closes the progress dialog, leaving localPath set, so the next submit
     * tries the upload again.
     */
    class ossFirstFailHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            disMyProgress("");


        }

    }

}
