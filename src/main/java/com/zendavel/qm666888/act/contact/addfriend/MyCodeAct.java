/*
 * Screen that shows the signed-in user's avatar, name and a QR code, saves that card to the album
 * and opens the scanner. initView reads the login profile, fills the header and calls createScan,
 * which encodes a download URL carrying the open id into a 500-pixel QR bitmap. saveScan later
 * renders the code_bg view into a bitmap for the album. It shares static flags in ValUtils with
 * AddFriendsAct: creation clears isShowScanCode, and leaving by the back arrow or the back key
 * clears isShowMyCode so the screen can be opened again.
 */
package com.zendavel.qm666888.act.contact.addfriend;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.qrc.EncodingHandler;
import com.zendavel.qm666888.act.qrc.hwQr.HwScanAct;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.ValUtils;

/**
 * Description: 我的二维码
 */

public class MyCodeAct extends BaseAct {

    private ImageView iv_left, iv_right;
    private TextView tv_title, tv_right;

    private LinearLayout ll_bg;
    private LinearLayout code_bg;
    private TextView tv_user_name;
    /**
     * QR bitmap built by createScan and recycled in onDestroy.
     */
    private Bitmap personCodeBmp;
    private LoginUser login;
    private DisplayImageOptions head_options;
    private ImageLoader mLoader;


    // 服务器地址
    private String http_url;

    private ImageView iv_my_code_head, iv_my_code;
    private LinearLayout ll_show_my_code;

    private TextView tv_rishScan_add_friend;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.act_my_code);
        http_url = getString(R.string.http_service_url);
        // Clears the scanner flag on creation, so the scan entry on this screen is not blocked by
        // it.
        ValUtils.isShowScanCode = false;
        initView();
    }

    public void initView() {
        login = UserProfileDao.getLoginUserInfo(mApp.db);
        mLoader = ImageLoader.getInstance();
        head_options = ImageUtil.getHeadFOptionsInstance();
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_left.setVisibility(View.VISIBLE);

        code_bg = (LinearLayout) findViewById(R.id.code_bg);

        super.initView(getString(R.string.lb_my_code), tv_title, iv_left, null, this, ll_bg);

        iv_right.setVisibility(View.GONE);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.lb_save));

        ll_show_my_code = (LinearLayout) findViewById(R.id.ll_show_my_code);

        tv_rishScan_add_friend = (TextView) findViewById(R.id.tv_rishScan_add_friend);

        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        iv_my_code_head = (ImageView) findViewById(R.id.iv_my_code_head);
        // Avatar and name are filled only for the fields that are present; a null profile leaves
        // both as the layout defines them.
        if (login != null) {
            if (login.getImg() != null) {
                mLoader.displayImage(login.getImg(), iv_my_code_head, head_options);
            }
            if (login.getNm() != null) {
                tv_user_name.setText(login.getNm());
            }
        }

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag lets AddFriendsAct open this screen again.
                ValUtils.isShowMyCode = false;
                MyCodeAct.this.finish();
            }
        });

        iv_my_code = (ImageView) findViewById(R.id.iv_my_code);

        //生成二维码
        createScan();

        //扫一扫
        ll_show_my_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!PermissionUtils.hasCanRecordVideo(mContext)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String permissions[] = {Manifest.permission.CAMERA};
                        MyCodeAct.this.requestPermissions(permissions, 321);
                    } else {
                        toPermissionSettingDialog(mContext, MyCodeAct.this.getString(R.string.lb_canmra_permmision));
                    }
                } else {

                    // The same double-launch guard as in AddFriendsAct; this launch also passes a
                    // decode_mode extra.
                    if (ValUtils.isShowScanCode) {
                        return;
                    } else {
                        ValUtils.isShowScanCode = true;
                    }
                    Intent intent = new Intent(mContext, HwScanAct.class);
                    intent.putExtra("decode_mode", HwScanAct.MULTIPROCESSOR_ASYN_CODE);
                    startActivity(intent);
                }


            }
        });

        //保存
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveScan();
            }
        });


    }

    /**
     * 生成二维码
     */
    public void createScan() {
        // No code is built unless there is a profile with a non-empty bno; the QR content itself
        // uses the open id from LoginDao, not bno.
        if (login != null && !StringUtils.isEmpty(login.getBno())) {

            String openId = LoginDao.getOpenId(ViewHolderUtils.getDb());

            // For example, with server URL S and open id X, the code encodes S/down_qm.html?oid=X
            // at 500 pixels.
            String loginUrl = http_url + "/down_qm.html?oid=" + openId;
            if (!StringUtils.isEmpty(loginUrl)) {
                // On a WriterException the bitmap stays null, and the image view keeps whatever it
                // showed before.
                try {
                    personCodeBmp = EncodingHandler.createQRCode(loginUrl, 500);
                } catch (WriterException e) {
                    e.printStackTrace();
                }

                if (personCodeBmp != null) {
                    iv_my_code.setDrawingCacheEnabled(true);
                    iv_my_code.buildDrawingCache();
                    iv_my_code.setImageBitmap(personCodeBmp);
                }
            }
        }


    }

    /**
     * Snapshot of code_bg made by saveScan and handed to FileUitl.
     */
    Bitmap pCodeBmp;

    public void saveScan() {
        // Returns without saving when FileUitl reports too little space.
        if (!FileUitl.spaceEnough(mContext)) {
            return;
        }
        //保存二维码
        code_bg.setDrawingCacheEnabled(true);
        // The view is measured with UNSPECIFIED specs before its cache is read, and createBitmap
        // copies the cache so that the copy survives disabling the cache on the next line.
        code_bg.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        pCodeBmp = Bitmap.createBitmap(code_bg.getDrawingCache());
        code_bg.setDrawingCacheEnabled(false);

        FileUitl.savePicToAlbum(mContext, pCodeBmp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 回收bitmap图片的内存空间
        if (personCodeBmp != null && !personCodeBmp.isRecycled()) {
            // Recycling frees the QR pixels, and nulling the field marks the bitmap as gone.
            personCodeBmp.recycle();
            personCodeBmp = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 321 comes from the scan entry. A granted camera opens HwScanAct; a denial
        // leads to the settings dialog.
        if (grantResults.length > 0) {
            if (requestCode == 321) {
                // 打开扫一扫
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(mContext, HwScanAct.class);
                    startActivity(intent);
                } else {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
                }

            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that the flag is cleared before finishing, matching the back
        // arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ValUtils.isShowMyCode = false;
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
