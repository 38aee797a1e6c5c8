/*
 * Static helpers for the profile screen. Each network method builds a RequestParams from the
 * server base returned by LoadChatDataUtils.getSSL, posts it through HttpUtil, and reads the reply
 * in an anonymous Handler: msg.what 0 carries a JSON body to parse, 1 goes to handleSyMessage, and
 * any other value shows the network tip. A parsed reply counts as success only when its error
 * field equals "0". Avatar upload is a chain: uploadAli stores the context and app in static
 * fields and runs sendDataOssRunnable on HttpUtil's executor. That put posts to ossSuccessHandler,
 * which calls uploadHeader with the file name, or to ossErrorHandler, so uploadAli must run before
 * uploadHeader or either handler.
 */
package com.zendavel.qm666888.act.my;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.mssagefunc.LoadFuncUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.my.model.UnDealOrderModel;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.mine.UnHdlerOrderNum;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;

import org.xutils.http.RequestParams;

public class MineUtils {
    /**
     * Shared by uploadAli, the upload runnable, uploadHeader and both OSS handlers; only uploadAli
     * assigns it, so a later upload replaces the context seen by an earlier one still in flight.
     */
    private static Context mContext;
    private static MyApp mApp;

    /**
     * A no-argument Handler binds to the looper of the thread that first loads MineUtils, so
     * results posted from the executor thread are handled on that looper.
     */
    public static Handler ossSuccessHandler = new OssSucessHandler();
    public static Handler ossErrorHandler = new OssErrorHandler();

    //获取用户信息
    public static void loadUsrInfo(final Context context, final ActionCallbackListener<LoginUser> listener) {
        // The reply Handler is also built on the calling thread, so the callbacks below run on
        // that thread's looper.
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/base/profile/v2/gUp");
        HttpUtil.getInstance().HttpPost(params,
                new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The progress dialog is dismissed before the null check, so it closes
                        // even when the reply has no body.
                        DialogUtils.disProgress("");
                        // With a null body the method returns without calling the listener, so the
                        // caller gets neither onSuccess nor onFailure.
                        if (msg.obj == null) {
                            return;
                        }
                        switch (msg.what) {
                            case 0:
                                LoginUser result = LoginUser.fromJson(msg.obj.toString());
                                // handleUserResult calls onSuccess only for error "0"; on a server
                                // error it shows a dialog or toast and does not call the listener.
                                handleUserResult(result, context, listener);
                                break;
                            case 1:
                                // The listener is told of the failure before handleSyMessage
                                // processes the message.
                                listener.onFailure(null, null);
                                LoadChatDataUtils.handleSyMessage(msg, context);
                                break;
                            default:
                                LoadFuncUtils.showNetTip(context, null);
                                break;
                        }
                    }
                }, null, null);
    }


    //获取未处理的订单信息个数
    public static void loadOrderData(final Context context, final ActionCallbackListener<UnHdlerOrderNum> listener) {
        // Posts to the same path that uploadHeader uses, but with no body parameters.
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/prod/520678");
        HttpUtil.getInstance().HttpPost(params,
                new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        DialogUtils.disProgress("");
                        if (msg.obj == null) {
                            return;
                        }
                        switch (msg.what) {
                            case 0:
                                UnHdlerOrderNum result = UnHdlerOrderNum.fromJson(msg.obj.toString());
                                handleOrderResult(result, context, listener);
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                LoadChatDataUtils.handleSyMessage(msg, context);
                                // For what 1 this path shows the network tip after
                                // handleSyMessage, which loadUsrInfo does not.
                                LoadFuncUtils.showNetTip(context, null);
                                break;
                            default:
                                LoadFuncUtils.showNetTip(context, null);
                                break;
                        }
                    }
                }, null, null);
    }


    //oss上传头像，header
    public static void uploadAli(Context context, MyApp app, File tempFile) {
        // The static fields let the background runnable and the OSS handlers reach the context and
        // the app's OSS client.
        mContext = context;
        mApp = app;
        // OSS putObject blocks until the upload finishes, so it runs on the executor rather than
        // on the caller's thread.
        HttpUtil.getInstance().getExecutorService().execute(new sendDataOssRunnable(tempFile));
    }

    //确定头像
    public static void uploadHeader(String headerName) {
        // Uses the context saved by the most recent uploadAli and sends the OSS object name as
        // "img".
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(mContext) + "/god/prod/520678");
        params.addBodyParameter("img", headerName);
        HttpUtil.getInstance().HttpPost(params,
                new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        DialogUtils.disProgress("");
                        if (msg.obj == null) {
                            return;
                        }
                        switch (msg.what) {
                            case 0:
                                UnHdlerOrderNum result = UnHdlerOrderNum.fromJson(msg.obj.toString());
                                // No listener exists here: success is silent, a server error shows
                                // its description or a generic toast, and an unparsable reply
                                // shows the network tip.
                                if (result != null) {
                                    if (!"0".equals(result.getError())) {
                                        if (result.getError_description() != null && result.getError_description().length() > 0) {
                                            DialogUtils.showConfirmDialog(mContext, result.getError_description());
                                        } else {
                                            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                                        }
                                    }
                                } else {
                                    LoadFuncUtils.showNetTip(mContext, null);
                                }
                                break;
                            case 1:
                                LoadChatDataUtils.handleSyMessage(msg, mContext);
                                LoadFuncUtils.showNetTip(mContext, null);
                                break;
                            default:
                                LoadFuncUtils.showNetTip(mContext, null);
                                break;
                        }
                    }
                }, null, null);
    }

    /**
     * Returns the app's versionName, or null when the package lookup throws.
     */
    public static String getVersion(Context context) {
        // 获取packagemanager的实例
        try {
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    //编辑用户信息【修改用户】
    public static void editProfile(final Context context, String nickName, String headerImg, String sex, String strDOB,
                                   String isDangYuan, String cqNo, String carNo, String isLikeTG, String isTuanZhang,
                                   final ActionCallbackListener<LoginUser> listener) {
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/base/profile/v2/eUp");
        // "nm" and "img" are always added, whatever their values.
        params.addBodyParameter("nm", nickName);
        params.addBodyParameter("img", headerImg);

        // Optional fields are sent only when non-empty, so blank values leave those fields out of
        // the body.
        if (!StringUtils.isEmpty(sex)) {
            params.addBodyParameter("sx", sex);
        }
        if (!StringUtils.isEmpty(strDOB)) {
            params.addBodyParameter("dob", strDOB);
        }
        if (!StringUtils.isEmpty(isDangYuan)) {
            params.addBodyParameter("isDangYuan", isDangYuan);
        }

        // Unlike the other optional fields, cqNo and carNo are always present, sent as an empty
        // string when blank.
        if (!StringUtils.isEmpty(cqNo)) {
            params.addBodyParameter("cqNo", cqNo);
        } else {
            params.addBodyParameter("cqNo", "");
        }
        if (!StringUtils.isEmpty(carNo)) {
            params.addBodyParameter("carNo", carNo);
        } else {
            params.addBodyParameter("carNo", "");
        }

        if (!StringUtils.isEmpty(isLikeTG)) {
            params.addBodyParameter("isLikeTG", isLikeTG);
        }
        if (!StringUtils.isEmpty(isTuanZhang)) {
            params.addBodyParameter("isTuanZhang", isTuanZhang);
        }

        HttpUtil.getInstance().HttpPost(params,
                new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // This handler never dismisses the progress dialog, and a null body
                        // returns without notifying the listener.
                        if (msg.obj == null) {
                            return;
                        }
                        switch (msg.what) {
                            case 0:
                                LoginUser result = LoginUser.fromJson(msg.obj.toString());
                                if (result != null) {
                                    // "0".equals keeps a null error field from throwing; a null
                                    // error counts as failure.
                                    if ("0".equals(result.getError())) {
                                        listener.onSuccess(result);
                                    } else {
                                        // The caller hears of the failure before the dialog or
                                        // toast appears.
                                        listener.onFailure(null, null);
                                        if (result.getError_description() != null && result.getError_description().length() > 0) {
                                            DialogUtils.showConfirmDialog(context, result.getError_description());
                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        }
                                    }
                                } else {
                                    listener.onFailure(null, null);
                                    LoadFuncUtils.showNetTip(context, null);
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                LoadChatDataUtils.handleSyMessage(msg, context);
                                break;
                            default:
                                listener.onFailure(null, null);
                                LoadFuncUtils.showNetTip(context, null);
                                break;
                        }

                    }
                }, null, null);
    }

    //获取所有待处理订单
    public static void gMyOrderData(final Context context, final ActionCallbackListener<UnDealOrderModel> listener) {
        // Reports only through the listener: every non-success path, including what 1, calls
        // onFailure(null, null) and shows no UI.
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/promotion/getPendingOrderNum");
        HttpUtil.getInstance().HttpPost(params,
                new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.obj == null) {
                            return;
                        }
                        switch (msg.what) {
                            case 0:
                                UnDealOrderModel result = UnDealOrderModel.fromJson(msg.obj.toString());
                                if (result != null) {
                                    if ("0".equals(result.getError())) {
                                        listener.onSuccess(result);
                                    } else {
                                        listener.onFailure(null, null);
                                    }
                                } else {
                                    listener.onFailure(null, null);
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                break;
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }, null, null);
    }

    /**
     * A null result is treated as an unreadable reply and shows the network tip; an error other
     * than "0" shows its description in a dialog if non-empty, otherwise a generic server-error
     * toast. Neither branch calls the listener.
     */
    private static void handleUserResult(LoginUser result,
                                         Context context, ActionCallbackListener<LoginUser> listener) {
        if (result != null) {
            if ("0".equals(result.getError())) {
                listener.onSuccess(result);
            } else {
                if (result.getError_description() != null && result.getError_description().length() > 0) {
                    DialogUtils.showConfirmDialog(context, result.getError_description());
                } else {
                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                }
            }
        } else {
            LoadFuncUtils.showNetTip(context, null);
        }
    }

    /**
     * Same decision as handleUserResult, applied to the pending-order count reply.
     */
    private static void handleOrderResult(UnHdlerOrderNum result,
                                          Context context, ActionCallbackListener<UnHdlerOrderNum> listener) {
        if (result != null) {
            if ("0".equals(result.getError())) {
                listener.onSuccess(result);
            } else {
                if (result.getError_description() != null && result.getError_description().length() > 0) {
                    DialogUtils.showConfirmDialog(context, result.getError_description());
                } else {
                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                }
            }
        } else {
            LoadFuncUtils.showNetTip(context, null);
        }
    }

    /**
     * msg.obj is the File the runnable uploaded. On the success path the progress dialog stays up
     * until uploadHeader's reply handler dismisses it.
     */
    static class OssSucessHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                File file = (File) msg.obj;
                // The OSS key is the file name, so the server receives the same name used for the
                // put.
                uploadHeader(file.getName());
            } else {
                // A message without a file closes the progress dialog and reports a submit
                // failure.
                DialogUtils.disProgress("");
                DialogUtils.showConfirmDialog(mContext, mContext.getString(R.string.lb_submit_fail));
            }
        }
    }

    static class sendDataOssRunnable implements Runnable {
        File file;

        public sendDataOssRunnable(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            // Bucket name comes from a string resource, the object key is the file name, and the
            // data is read from the file's absolute path.
            PutObjectRequest request = new PutObjectRequest(mContext.getString(R.string.oss_bucket_headimg_name), file.getName(), file.getAbsolutePath());
            try {
                PutObjectResult result = mApp.oss.putObject(request);
                // Only HTTP status 200 counts as uploaded; a null result or any other status goes
                // to the error handler.
                if (result != null && 200 == result.getStatusCode()) {
                    // Both handlers ignore msg.what; only the File in obj matters.
                    ossSuccessHandler.obtainMessage(1, file).sendToTarget();
                } else {
                    ossErrorHandler.obtainMessage(1, file).sendToTarget();
                }
            } catch (ClientException | ServiceException e) {
                ossErrorHandler.obtainMessage(1, file).sendToTarget();
            }
        }
    }

    /**
     * On failure it only closes the progress dialog; the user gets no message.
     */
    static class OssErrorHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            DialogUtils.disProgress("");
        }
    }
}
