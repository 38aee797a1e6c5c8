/*
 * Provides a confirm dialog plus three paid friend-related server calls that share one flow. Each
 * call checks connectivity, shows a progress dialog, posts form parameters through HttpUtil, and
 * gets the reply on a Handler. The Handler parses a PayOrderResp and routes by its error code: "0"
 * goes to onSuccess, "-7" goes to onFailure with a charge tip, and anything else shows a generic
 * toast. The progress dialog is hidden at the end of every Handler run.
 */
package com.zendavel.qm666888.utils.frinendinfo;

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
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;

import org.xutils.http.RequestParams;

public class FriendinfoUtils {
    /**
     * Single shared slot, so a new confirm dialog replaces whichever one is open.
     */
    public static AlertDialog myDialog;

    /**
     * Neither button closes the dialog here; the caller's listeners must dismiss myDialog
     * themselves.
     */
    public static void showConfirmDialog(Context context, String content, View.OnClickListener listener, View.OnClickListener cancellistener) {
        if (myDialog != null) {
            // The old dialog is dismissed but only replaced, not set to null, before the new one
            // is built.
            myDialog.dismiss();
        }
        myDialog = new android.app.AlertDialog.Builder(context).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.layout_dialog);
        // A ColorDrawable with value 0 is fully transparent, so only the custom layout's own
        // background is visible.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView tv_content = (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
        TextView tv_sure = (TextView) myDialog.getWindow().findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) myDialog.getWindow().findViewById(R.id.tv_cancel);
        tv_content.setText(content);
        tv_sure.setOnClickListener(listener);
        tv_cancel.setOnClickListener(cancellistener);
    }


    /**
     * Requests a paid order for the friend fdId and reports the parsed response to listener.
     */
    public static void getPhoneByFee(final MyApp myApp, Context context, String fdId, final ActionCallbackListener<PayOrderResp> listener) {
        final Context mContext = context;
        // When offline, the method only shows a toast and returns before any progress dialog
        // appears, so listener is never called.
        if (!myApp.isNetworkConnected()) {
            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
            return;
        }
        String url = mContext.getString(R.string.http_service_url) + "/god/order/v2/pqjio";
        RequestParams params = new RequestParams(url);
        params.addParameter("fdId", fdId);
        DialogUtils.showProgressWithContent("", mContext, "", false);
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, usually the main thread, and the reply is handled there.
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null && msg.toString() != null) {
                    // Only what == 0 is parsed as a reply; any other value skips both callbacks
                    // and toasts and just hides the progress dialog.
                    if (msg.what == 0) {
                        String res = msg.obj.toString();
                        PayOrderResp resResult = PayOrderResp.fromJson(res);
                        if (resResult != null) {
                            // Error "0" means success. Error "-7" becomes a failure carrying that
                            // code and a charge-tip message, and every other code gets only a
                            // toast with no callback.
                            if ("0".equals(resResult.getError())) {
                                listener.onSuccess(resResult);
                            } else if ("-7".equals(resResult.getError())) {
                                listener.onFailure("-7", mContext.getString(R.string.lb_get_phone_charge_tip));

                            } else {
                                ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                            }
                        } else {
                            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                        }
                    }
                }
                // Runs on every path through the handler, so the progress dialog shown before the
                // post is always closed once a message arrives.
                DialogUtils.disProgress("");
            }
        }, null, null);
    }

    /**
     * Same flow as getPhoneByFee, but posted to a different order endpoint for adding the friend
     * fdId.
     */
    public static void addFriendWithFee(final MyApp myApp, Context context, String fdId, final ActionCallbackListener<PayOrderResp> listener) {

        final Context mContext = context;
        if (!myApp.isNetworkConnected()) {
            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
            return;
        }
        // Only the endpoint differs from getPhoneByFee; the fdId parameter and response handling
        // are identical.
        String url = mContext.getString(R.string.http_service_url) + "/god/order/v2/pqjfo";
        RequestParams params = new RequestParams(url);
        params.addParameter("fdId", fdId);
        DialogUtils.showProgressWithContent("", mContext, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null && msg.toString() != null) {
                    // Non-zero what values fall through silently to hiding the progress dialog.
                    if (msg.what == 0) {
                        String res = msg.obj.toString();
                        PayOrderResp resResult = PayOrderResp.fromJson(res);
                        if (resResult != null) {
                            if ("0".equals(resResult.getError())) {
                                listener.onSuccess(resResult);
                            } else if ("-7".equals(resResult.getError())) {
                                // Code "-7" produces the same charge-tip failure message as in
                                // getPhoneByFee.
                                listener.onFailure("-7", mContext.getString(R.string.lb_get_phone_charge_tip));

                            } else {
                                ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                            }
                        } else {
                            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                        }
                    }
                }
                DialogUtils.disProgress("");
            }
        }, null, null);
    }

    /**
     * Posts oid and ds to the friend endpoint and routes the reply through the same error-code
     * rules as the two order calls.
     */
    public static void addFriend(final MyApp myApp, Context context, String oid, String ds, final ActionCallbackListener<PayOrderResp> listener) {

        final Context mContext = context;
        if (!myApp.isNetworkConnected()) {
            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
            return;
        }
        String url = mContext.getString(R.string.http_service_url) + "/god/friend/838825";
        RequestParams params = new RequestParams(url);
        params.addParameter("oid", oid);
        params.addParameter("ds", ds);
        DialogUtils.showProgressWithContent("", mContext, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null && msg.toString() != null) {
                    // A reply is parsed only when what is 0; otherwise no callback fires.
                    if (msg.what == 0) {
                        String res = msg.obj.toString();
                        PayOrderResp resResult = PayOrderResp.fromJson(res);
                        if (resResult != null) {
                            if ("0".equals(resResult.getError())) {
                                // Although this is not an order call, success is still reported as
                                // a PayOrderResp.
                                listener.onSuccess(resResult);
                            } else if ("-7".equals(resResult.getError())) {
                                listener.onFailure("-7", mContext.getString(R.string.lb_get_phone_charge_tip));

                            } else {
                                ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                            }
                        } else {
                            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                        }
                    }
                }
                // Closes the progress dialog whatever the outcome inside the handler.
                DialogUtils.disProgress("");
            }
        }, null, null);
    }


}
