/*
 * Provides group-management helpers. Two confirm dialogs live in separate static slots, so one of
 * each can be open at once, and each cancel button dismisses and clears its own slot. addAdmin
 * posts administrator ids for a group and calls back only on success. isOutTime keeps a timestamp
 * in the app cache to decide whether a period has passed, and getAdminOids builds the "##"-joined
 * id string that addAdmin sends.
 */
package com.zendavel.qm666888.utils.likeUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.setting.GpInfo;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

import org.xutils.http.RequestParams;

public class LikeUtils {
    /**
     * Slot for showConfirmDialog; it is cleared by that dialog's cancel button.
     */
    public static AlertDialog myDialog;
    /**
     * Separate slot for ShowConfirmCancelDialog, so the two dialog kinds never dismiss each other.
     */
    public static AlertDialog myCancelDialog;

    /**
     * The confirm button only runs listener, which must close myDialog itself; the cancel button
     * closes it here.
     */
    public static void showConfirmDialog(Context context, String content, View.OnClickListener listener) {
        if (myDialog != null) {
            myDialog.dismiss();
        }
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.layout_dialog);

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView tv_content = (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
        TextView tv_sure = (TextView) myDialog.getWindow().findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) myDialog.getWindow().findViewById(R.id.tv_cancel);
        tv_content.setText(content);
        tv_sure.setOnClickListener(listener);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the slot to null lets the next call skip dismissing a dialog that is
                // already closed.
                if (myDialog != null) {
                    myDialog.dismiss();
                    myDialog = null;
                }
            }
        });
    }

    /**
     * Same as showConfirmDialog but uses its own slot and fixed button labels.
     */
    public static void ShowConfirmCancelDialog(Context context, String content, View.OnClickListener listener) {
        if (myCancelDialog != null) {
            myCancelDialog.dismiss();
        }
        myCancelDialog = new AlertDialog.Builder(context).create();
        myCancelDialog.show();
        myCancelDialog.getWindow().setContentView(R.layout.layout_dialog);

        myCancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView tv_content = (TextView) myCancelDialog.getWindow().findViewById(R.id.tv_content);
        TextView tv_sure = (TextView) myCancelDialog.getWindow().findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) myCancelDialog.getWindow().findViewById(R.id.tv_cancel);
        // Fixed Chinese labels meaning "Cancel" and "OK" replace whatever text the shared layout
        // sets.
        tv_cancel.setText("取消");
        tv_sure.setText("确定");
        tv_content.setText(content);
        tv_sure.setOnClickListener(listener);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myCancelDialog != null) {
                    myCancelDialog.dismiss();
                    myCancelDialog = null;
                }
            }
        });
    }


    /*添加群管理员*/
    public static void addAdmin(MyApp myApp, SyLR curGroup, Context context, String adminIds,
                                final ActionCallbackListener<GpInfo> callbackListener) {
        // adminIds is expected in the "##"-joined form that getAdminOids builds.
        final Context mContext = context;
        // Being offline and having no current group both produce the same toast, and the method
        // returns before any request is made.
        if (!NetUtils.isNetworkConnected(context) || curGroup == null) {
            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_600));
            return;
        }
        String url = context.getString(R.string.http_service_url) + "/god/group/757957";
        RequestParams params = new RequestParams(url);
        params.addParameter("adminIds", adminIds);
        // The group is identified by the number taken from curGroup.
        params.addParameter("gno", curGroup.getGno());
        DialogUtils.showProgressWithContent("", context, "", false);
        // The Handler binds to the calling thread's Looper, so the reply is processed on that
        // thread.
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null && msg.toString() != null) {
                    // A what value other than 0 gives no toast and no callback.
                    if (msg.what == 0) {
                        String res = msg.obj.toString();
                        GpInfo resResult = GpInfo.fromJson(res);
                        if (resResult != null) {
                            // Any error code other than "0" gets only a toast; callbackListener
                            // has no failure path here.
                            if ("0".equals(resResult.getError())) {
                                callbackListener.onSuccess(resResult);
                            } else {
                                ToastUtil.show(mContext, mContext.getString(R.string.msg_err_600));

                            }
                        } else {

                            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_600));
                        }
                    }
                }
                // Always hides the progress dialog once the reply arrives.
                DialogUtils.disProgress("");
            }
        }, null, null);
    }

    /**
     * Returns true and stores the current time in seconds when the cache key is empty or its
     * stored value is more than 1000*60*60 = 3,600,000 above the current seconds value. Example:
     * with now = 100 and a stored value of 3,600,200, the result is true and the stored value is
     * rewritten to 100. Any stored value at or below 3,600,100, including any earlier time,
     * returns false and leaves the cache unchanged.
     */
    public static boolean isOutTime(MyApp myApp, String cacheString) {
        String cache = myApp.getCacheString(cacheString);
        /*没有时间缓存时记录当前时间并返回true*/
        if (!StringUtils.isEmpty(cache)) {
            // Double.parseDouble throws NumberFormatException when the cached text is not numeric,
            // and that exception goes up to the caller.
            Double cacheTime = Double.parseDouble(cache);
            /*缓存时间超出当前时间加阈值时重新记录并返回true，否则返回false*/
            if (cacheTime > (DateUtil.getSysTimeSecond() + 1000 * 60 * 60)) {
                // The key is removed before saving so that the new timestamp replaces the old one.
                myApp.removeCache(cacheString);
                myApp.saveCache(cacheString, DateUtil.getSysTimeSecond() + "");
                return true;
            } else {
                return false;
            }
        } else {
            // Cache-miss path: the current time is recorded so that later calls compare against
            // it.
            myApp.removeCache(cacheString);
            myApp.saveCache(cacheString, DateUtil.getSysTimeSecond() + "");
            return true;
        }
    }

    /*用##连接管理员id*/
    public static String getAdminOids(List<String> admins) {
        // Example: ["a","b","c"] gives "a##b##c" and a single id gives just that id, while a null
        // or empty list gives "".
        String memers = "";
        if (admins != null && admins.size() > 0) {
            int len = admins.size();
            for (int i = 0; i < len; i++) {
                if (i == 0) {
                    memers = admins.get(0);
                } else {
                    // Each element after the first is prefixed with "##", so the result never
                    // starts or ends with the separator.
                    memers += "##" + admins.get(i);
                }
            }
        }
        return memers;
    }


}
