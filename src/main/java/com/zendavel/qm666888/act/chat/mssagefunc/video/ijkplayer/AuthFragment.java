/*
 * Full-width dialog without a title that shows whether storage write and Bluetooth are granted,
 * lets the user request either, and closes once both hold. The state comes from
 * WxAuthUtils.openDoorAuth into authModel and is refreshed in onResume and when Bluetooth reports
 * on. Each refresh runs updateBtn and then hideFragment, which sends "GETRED" to the listener and
 * dismisses once both flags are true. Denied storage access leads to a dialog that opens this
 * app's system settings page.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.dredp.WxAuthUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.PermissionUtils;

/*设置权限的工具窗口*/
public class AuthFragment extends DialogFragment implements View.OnClickListener {
    /**
     * These package-private view fields are assigned by AuthFragment_ViewBinding during
     * ButterKnife.bind and stay null until then.
     */
    LinearLayout ll_save;
    TextView tv_save;
    ImageView iv_save;
    LinearLayout ll_bt;
    TextView tv_bt;
    ImageView iv_bt;


    ImageView iv_cancel;

    public MyApp mApp;
    public Context mContext;
    /**
     * authModel is either passed to the constructor or loaded in onCreateView, and it is replaced
     * on every refresh.
     */
    private AuthModel authModel;

    private IOnClickActionListener onClickActionListener;

    /**
     * The receiver is kept so onDestroy can unregister the same instance. It is nulled afterwards
     * so unregistering happens only once.
     */
    private BluetoothStateListener listener;

    /**
     * Used by the system when it recreates the dialog. The callback is not restored.
     */
    public AuthFragment() {
    }

    /**
     * authModel may be null here, in which case onCreateView loads it.
     */
    public AuthFragment(AuthModel authModel, IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
        this.authModel = authModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested in onCreateView, before the dialog installs its content, which is when a
        // window feature has to be set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.fmt_door_auth, container);

        //窗口宽度和屏幕宽度一样
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is set to the screen width in pixels, and the height keeps the window's
        // current height attribute.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明色

        mContext = getContext();
        // The defaults are filled in only when they were not set already, so a model passed to the
        // constructor survives the first onCreateView.
        if (authModel == null) {
            authModel = WxAuthUtils.openDoorAuth(mContext);
        }
        if (mApp == null) {
            mApp = (MyApp) getActivity().getApplication();
        }
        // Views exist only after binding, so updateBtn and the click listeners below must follow
        // this call.
        ButterKnife.bind(this, rootView);
        updateBtn();
        ll_save.setOnClickListener(this);
        ll_bt.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);

        listener = new BluetoothStateListener();
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver is registered on the context rather than the view, so it stays active until
        // onDestroy, not just until the view is destroyed.
        mContext.registerReceiver(listener, intentFilter);

        return rootView;
    }

    /**
     * 权限弹窗，当没有权限时，跳转到对应的设置权限的页面
     *
     * @param context
     * @param text
     */
    public void toPermissionSettingDialog(final Context context, String text) {
        // With a null context, such as getActivity() after the fragment detaches, no dialog is
        // shown.
        if (context == null) {
            return;
        }
        DialogUtils.showConfirmDialog(context, text, true,
                new View.OnClickListener() {// 确定

                    @Override
                    public void onClick(View view) {
                        DialogUtils.myDialog.dismiss();
                        Intent localIntent = new Intent();
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // SDK 9 and later open the app-details settings action with a package URI.
                        // Older versions fall back to the legacy InstalledAppDetails screen, which
                        // takes the package name as an extra.
                        if (Build.VERSION.SDK_INT >= 9) {
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            localIntent.setAction(Intent.ACTION_VIEW);
                            localIntent.setClassName("com.android.settings",
                                    "com.android.settings.InstalledAppDetails");
                            localIntent.putExtra("com.android.settings.ApplicationPkgName",
                                    context.getPackageName());
                        }
                        startActivity(localIntent);
                    }
                }, null, context.getString(R.string.lb_ts_pull_adialog_ok));
    }



    /**
     * Each check icon is VISIBLE when its permission is granted and INVISIBLE otherwise, which
     * keeps its layout space. Any exception, such as a null authModel, dismisses the dialog.
     */
    private void updateBtn() {
        //监听弹窗的权限状态
        try {
            if (authModel.isAuthWrite()) {
                iv_save.setVisibility(View.VISIBLE);
            } else {
                iv_save.setVisibility(View.INVISIBLE);
            }
            if (authModel.isAuthBluetooth()) {
                iv_bt.setVisibility(View.VISIBLE);
            } else {
                iv_bt.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            dismiss();
        }
    }

    /**
     * Acts only when both flags are true. The listener is notified before dismiss, and nothing
     * happens while either permission is missing.
     */
    private void hideFragment() {
        if (authModel.isAuthBluetooth() && authModel.isAuthWrite()) {
            if (onClickActionListener != null) {
                onClickActionListener.onClick("GETRED",null);
            }
            // 权限足够，直接关闭窗口，发送请求

            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // When read permission is missing, API 23 and above request write and read with
            // request code 2, and onRequestPermissionsResult handles the answer. Lower levels have
            // no runtime request, so the user is sent to settings. When permission is already
            // held, nothing happens.
            case R.id.ll_save:
                //保存权限申请
                // 没有获取到相册存放权限的权限
                if (!PermissionUtils.checkReadPermissions(getActivity())) {
                    // 没有SD卡权限，去设置
                    if ((Build.VERSION.SDK_INT >= 23)) {
                        //6.0才用动态权限
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    } else {
                        toPermissionSettingDialog(getActivity(), getString(R.string.lb_permission_read_external_storage));
                    }
                    return;
                }
                break;
            case R.id.ll_bt:
                //蓝牙权限申请
                if (!authModel.isAuthBluetooth()) {
                    // The adapter is switched on directly. The resulting state broadcast then
                    // reaches BluetoothStateListener, which refreshes the dialog.
                    BluetoothAdapter.getDefaultAdapter().enable();
                }
                break;

            case R.id.iv_cancel:
                //关闭窗口
                dismiss();
                break;

            default:
                break;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // The state is re-read on every resume, so returning from the settings page or a
        // permission prompt updates the icons and can close the dialog. mContext is already set
        // because onCreateView runs before onResume.
        authModel = WxAuthUtils.openDoorAuth(mContext);
        Log.d("AuthFramge bt", "======" + authModel.isAuthBluetooth());
        Log.d("AuthFramge save", "======" + authModel.isAuthWrite());

        updateBtn();
        hideFragment();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContext != null && listener != null) {
            mContext.unregisterReceiver(listener);
            listener = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which a cancelled request produces, is ignored. Only the first
        // entry is checked; for request code 2 that entry is WRITE_EXTERNAL_STORAGE, the first
        // permission requested.
        if (grantResults.length > 0) {
            if (requestCode == 321) {
                if (grantResults[0] != (PackageManager.PERMISSION_GRANTED)) {
                    toPermissionSettingDialog(getActivity(), getString(R.string.lb_canmra_permmision));
                }
            } else if (requestCode == 2) {
                if (grantResults[0] != (PackageManager.PERMISSION_GRANTED)) {
                    toPermissionSettingDialog(getActivity(), getString(R.string.lb_permission_read_external_storage));
                }
            }
        }
    }


    protected class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("MyReceive", "======" + intent.getAction());

            if ("ACTION_WX_LOGIN".equals(intent.getAction())) {
            }
        }
    }

    /**
     * Reads EXTRA_STATE, or -1 when it is absent, which falls to the default case. Only the state
     * the code labels "on" reloads authModel and runs updateBtn and hideFragment; the other states
     * only produce a label, and an unknown state leaves str null.
     */
    private class BluetoothStateListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

            String str = null;
            Log.d("BluetoothStateListener", "======" + state);

            switch (state) {
                case 12:
                    str = "on";
                    AuthFragment.this.authModel = WxAuthUtils.openDoorAuth(mContext);
                    Log.d("AuthFramge bt", "======" + AuthFragment.this.authModel.isAuthBluetooth());

                    updateBtn();
                    hideFragment();
                    break;

                case 10:
                    str = "off";
                    break;

                case 13:
                    str = "turning off";
                    break;

                case 11:
                    str = "turning on";
                    break;
                default:
                    break;
            }
            System.out.println(str);
        }
    }


    /**
     * The listener gets an action name, such as "GETRED", and an optional value, which is null in
     * this class.
     */
    public interface IOnClickActionListener {
        public void onClick(String actionType, String actionValue);
    }
}
