/*
 * Base fragment that shares the application object through a static field, sets up a title bar
 * whose back button finishes the host activity, and routes request failures to one main-thread
 * Handler that passes a code to AppException for display. Subclasses call handleSyException with a
 * failed result. An HttpException supplies its own code. Any other result is parsed as EntityData
 * JSON, and its code string becomes the message code. Two lazily created dialogs reuse one
 * confirmation layout: one opens HwScanAct, the other opens this app's system settings page.
 * Fragment-level startActivity calls add a slide transition.
 */
package com.zendavel.qm666888.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.qrc.hwQr.HwScanAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.app.exception.AppException;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.ex.HttpException;

public class BaseFmt extends Fragment {

    /**
     * Static, so every fragment instance shares it; it is assigned from the first fragment's host
     * activity and then kept for the life of the process.
     */
    public static MyApp mApp;

    private View state_bar;
    private AlertDialog permissionDialog,
            toSettingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only while still null, so later fragments reuse the same reference; needs
        // getActivity() to be non-null, which holds once the fragment is attached.
        if (mApp == null) {
            mApp = (MyApp) getActivity().getApplication();
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; an identifier of 0 means it was
     * not found, and 0 is returned instead of a pixel size.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 初始化界面
     */
    public void initView(String title, TextView tv_main_title,
                         ImageView btn_head, ImageView btn_option, View state_bar) {
        // An empty title leaves whatever text the view already shows.
        if (!StringUtils.isEmpty(title))
            if (tv_main_title != null) {
                tv_main_title.setText(title);
            }
        // The back button finishes the whole host activity, not just this fragment.
        if (btn_head != null) {
            btn_head.setImageResource(R.drawable.title_bar_return_selector);
            btn_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * fragment执行onStop()时执行
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * When a message is posted, its what field carries the error code and obj is null, so
     * exceptionHandler never receives an exception object from here.
     */
    protected void handleSyException(Object res) {
        if (res != null && res instanceof HttpException) {
            HttpException ex = (HttpException) res;

            if (exceptionHandler != null) {
                exceptionHandler.obtainMessage(ex.getCode(), null).sendToTarget();
            }
        } else {
            // A result whose EntityData code is "500" posts message 500; when fromJson returns
            // null, nothing is posted.
            EntityData data = EntityData.fromJson(res.toString());
            if (data != null) {
                if (exceptionHandler != null)
                    exceptionHandler.obtainMessage(Integer.valueOf(data.getCode()), null).sendToTarget();
            }
        }
    }

    protected void handleSyMessage(Object res) {
        if (exceptionHandler != null) {
            // The result is not inspected; the fixed code -1 is always posted.
            exceptionHandler.obtainMessage(-1, null).sendToTarget();
        }
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the fragment. Messages arriving after the fragment has detached are dropped because
     * getActivity() is null.
     */
    protected Handler exceptionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (getActivity() != null)
                AppException.httpError(msg.what, msg.obj != null ? (Exception) msg.obj : null).handle(getActivity());

        }
    };

    /**
     * 显示提示框，确认后打开扫码界面
     *  @param mContext getActivity()
     * @param acName 提示内容
     */
    public void showPermissionDialog(final Context mContext, String acName) {
        // Returns without showing anything when no context is given.
        if(mContext==null){
            return;
        }
        // Created once per fragment and reused; layout, text and listener are applied again on
        // every call.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(mContext).create();
        }
        // show() runs before setContentView so the custom layout replaces the default content
        // AlertDialog installs when first created.
        permissionDialog.show();
        permissionDialog.getWindow().setContentView(R.layout.dialog_pull_ts_data_confirm);
        // A transparent window background lets the layout's own shape show.
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView tv_msg = (TextView) permissionDialog.findViewById(R.id.tv_content);
        tv_msg.setText(acName);

        TextView btn_ok = (TextView) permissionDialog.getWindow().findViewById(R.id.tv_sure);
        btn_ok.setText(mContext.getString(R.string.lb_ts_pull_adialog_ok));

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started through the passed context, not this fragment, so the overridden
                // startActivity and its slide animation are not used here.
                permissionDialog.dismiss();
                Intent intent = new Intent(mContext, HwScanAct.class);
                mContext.startActivity(intent);
            }
        });

    }


    /**
     * 跳转到权限设置界面的提示框
     *
     *  @param mContext getActivity()
     * @param acName 提示内容
     */
    public void toPermissionSettingDialog(final Context mContext,String acName) {
        if(mContext==null){
            return;
        }
        if (toSettingDialog == null) {
            toSettingDialog = new AlertDialog.Builder(mContext).create();
        }
        // Same layout and button text as the scan dialog; only the click action differs.
        toSettingDialog.show();
        toSettingDialog.getWindow().setContentView(R.layout.dialog_pull_ts_data_confirm);
        toSettingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView tv_msg = (TextView) toSettingDialog.findViewById(R.id.tv_content);
        tv_msg.setText(acName);

        TextView btn_ok = (TextView) toSettingDialog.getWindow().findViewById(R.id.tv_sure);
        btn_ok.setText(mContext.getString(R.string.lb_ts_pull_adialog_ok));

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toSettingDialog.dismiss();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API 9 and above open the application-details settings action with a package URI
                // for this app. API 8 and below target the settings app's InstalledAppDetails
                // class with the package name as an extra. Both go through this fragment's
                // startActivity and get the slide transition.
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    startActivity(intent);
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * 重写startActivity(Intent)方法，附加切换动画
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Runs immediately after starting the activity so the slide pair replaces the default
        // transition.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


}
