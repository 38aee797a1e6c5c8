/*
 * Shows the picture whose path arrives in the "picPath" extra inside a clip view, and lets the
 * user either cancel or confirm the crop. On confirm it writes the cropped bitmap as a uniquely
 * named JPEG in the temp folder and returns that file's path in the "result" extra with RESULT_OK.
 * Cancelling, or a crop that throws IllegalArgumentException or gives null, just finishes without
 * setting a result. The click handlers rely on onCreate having bound the views first.
 */
package com.zendavel.qm666888.act.clip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.clipimage.ClipImageView;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.utils.BitmapUtil;
import com.zendavel.qm666888.utils.CameraUtil;
import com.zendavel.qm666888.utils.FileUitl;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;

/**
 * @ClassName: HeaderCropImageAct
 * @Function: 图片裁切
 */
public class HeaderCropImageAct extends BaseAct implements View.OnClickListener {

    @BindView(R.id.clip_image_view)
    ClipImageView mClipImageView;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    /**
     * 上下文对象
     *
     */
    Context mContext = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_header_crop_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // 初始化数据
        Intent intent = getIntent();
        String picPath = intent.getStringExtra("picPath");
        // Binding must come before the views are used on the following lines, because the
        // annotated fields stay null until ButterKnife fills them.
        ButterKnife.bind(this, this);
        Bitmap bitmap = BitmapUtil.qualityCompress(300.0,BitmapFactory.decodeFile(picPath));
        mClipImageView.setImageBitmap(bitmap);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_cancel: finish();break;//取消
            case R.id.tv_ok:    //确认

                Bitmap clipBitmap = null;
                // An IllegalArgumentException from clip() is swallowed, which leaves clipBitmap
                // null so the check below closes the screen with no result, the same as
                // cancelling.
                try {
                    clipBitmap =  mClipImageView.clip();
                } catch (IllegalArgumentException e) {
                }
                if(clipBitmap == null){
                    finish();
                    return;
                }
                // The file name joins the UUID's 32 hex characters without dashes, four random
                // digits and ".jpg", for example 32 hex chars + "0427" + ".jpg".
                File f = new File(FileUitl.getTempFilePath()+getPhotoFileName());
                if (!f.exists())
                {
                    // If createNewFile fails, the error is only logged and saveBitmap is still
                    // called with the same path.
                    try {
                        f.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                CameraUtil.saveBitmap(f.getAbsolutePath(),clipBitmap);

                Intent intent = new Intent();
                // The caller reads the saved crop's path from the "result" extra.
                intent.putExtra("result", f.getPath());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

    }
    /** 使用UUID和四位随机数来作为文件名*/
    private String getPhotoFileName() {
        // Builds four decimal digits, each 0 to 9 and appended as its character, so leading zeros
        // are kept, for example "0093".
        StringBuilder sb = new StringBuilder();
        for(int i = 0;i < 4; i++){
            int x = new Random().nextInt(10);
            sb.append(x);
        }
        return UUID.randomUUID().toString().replaceAll("-","") + sb+JPEG_FILE_SUFFIX;
    }

    private final static String JPEG_FILE_SUFFIX = ".jpg";
}
