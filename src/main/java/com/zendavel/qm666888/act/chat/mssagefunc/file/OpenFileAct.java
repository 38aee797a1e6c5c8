package com.zendavel.qm666888.act.chat.mssagefunc.file;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvadex.lib_breakpointdownload.BreakpointDownload;
import com.dalvadex.lib_breakpointdownload.FileCont;
import com.dalvadex.lib_breakpointdownload.FileInfo;
import com.dalvadex.lib_breakpointdownload.FileInfoDao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.model.MyFile;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Shows a file message ("file", "gMsg" extras), downloads it with BreakpointDownload under the
 * message gmid (pausable and resumable), and opens the downloaded file in another app.
 */
public class OpenFileAct extends BaseAct implements View.OnClickListener {

    private MyFile file;
    private GMsg gMsg;
    private TextView tv_progress, tv_action;
    private BreakpointDownload download;
    private boolean downloading;
    private boolean finished;
    private DownReceive downReceive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_open_file);
        file = (MyFile) getIntent().getSerializableExtra("file");
        gMsg = (GMsg) getIntent().getSerializableExtra("gMsg");
        if (file == null) {
            finish();
            return;
        }
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        initView(file.getNm(), tv_title, iv_left, null, this, ll_bg);
        ((TextView) findViewById(R.id.tv_name)).setText(file.getNm());
        ((TextView) findViewById(R.id.tv_size)).setText(file.getSize());
        if (file.getIcon() != null) {
            ImageLoader.getInstance().displayImage(file.getIcon(), (ImageView) findViewById(R.id.iv_icon), ImageUtil.getImageOptionsInstance());
        }
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setOnClickListener(this);

        finished = isDownloaded();
        tv_action.setText(finished ? R.string.lb_file_open : R.string.lb_file_download);

        downReceive = new DownReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalvadex.lib_breakpointdownload.ACTION_DOWN_UPDATE");
        filter.addAction("com.dalvadex.lib_breakpointdownload.ACTION_DOWN_STOP");
        filter.addAction("com.dalvadex.lib_breakpointdownload.ACTION_DOWN_ERRO");
        filter.addAction("com.dalvadex.lib_breakpointdownload.ACTION_DOWN_FINISH");
        LocalBroadcastManager.getInstance(this).registerReceiver(downReceive, filter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_action) {
            return;
        }
        if (finished) {
            openFile();
        } else if (downloading) {
            download.pause();
        } else {
            startDownload();
        }
    }

    private void startDownload() {
        if (!PermissionUtils.checkReadPermissions(mContext)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            } else {
                toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
            }
            return;
        }
        if (StringUtils.isEmpty(file.getUrl()) || StringUtils.isEmpty(file.getNm())) {
            DialogUtils.showMessage(mContext, getString(R.string.lb_file_broke));
            return;
        }
        if (download == null) {
            download = new BreakpointDownload(mContext, ViewHolderUtils.getDb(), getGmid(), file.getUrl(), file.getNm(), file.getSize());
        }
        downloading = true;
        tv_action.setText(R.string.lb_file_pause);
        tv_progress.setVisibility(View.VISIBLE);
        download.start();
    }

    private String getGmid() {
        if (!StringUtils.isEmpty(file.getGmid())) {
            return file.getGmid();
        }
        return gMsg != null ? gMsg.getGmid() : file.getUrl();
    }

    private boolean isDownloaded() {
        List<FileInfo> list = FileInfoDao.get(ViewHolderUtils.getDb(), getGmid());
        return list != null && list.size() > 0 && "Y".equals(list.get(0).getFinished()) && getLocalFile().exists();
    }

    /**
     * The place BreakpointDownload writes the file to.
     */
    private File getLocalFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.getNm());
        }
        return new File(FileCont.DOWNLOAD_PATH, file.getNm());
    }

    private void openFile() {
        File local = getLocalFile();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", local);
        } else {
            uri = Uri.fromFile(local);
        }
        String name = local.getName();
        String ext = name.lastIndexOf('.') > -1 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime != null ? mime : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.lb_file_open)));
        } catch (ActivityNotFoundException e) {
            DialogUtils.showMessage(mContext, getString(R.string.lb_file_no_app));
        }
    }

    private class DownReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.dalvadex.lib_breakpointdownload.ACTION_DOWN_UPDATE".equals(action)) {
                tv_progress.setText((int) intent.getFloatExtra("now", 0) + "%");
            } else if ("com.dalvadex.lib_breakpointdownload.ACTION_DOWN_STOP".equals(action)) {
                downloading = false;
                tv_action.setText(R.string.lb_file_download_go_on);
            } else if ("com.dalvadex.lib_breakpointdownload.ACTION_DOWN_ERRO".equals(action)) {
                downloading = false;
                tv_action.setText(R.string.lb_file_download);
                tv_progress.setVisibility(View.GONE);
                DialogUtils.showMessage(mContext, getString(R.string.lb_file_download_fail));
            } else if ("com.dalvadex.lib_breakpointdownload.ACTION_DOWN_FINISH".equals(action)) {
                downloading = false;
                finished = true;
                tv_progress.setText("100%");
                tv_action.setText(R.string.lb_file_open);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (download != null && downloading) {
            download.pause();
        }
        if (downReceive != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downReceive);
        }
        super.onDestroy();
    }
}
