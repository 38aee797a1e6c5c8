package com.zendavel.qm666888.utils.orderutils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;

import org.xutils.http.RequestParams;

/**
 * Completes a paid order (oc) on the server. "-6" means the payment is not settled yet: it is
 * asked again after 2 s, at most 3 times; any other code but "0" is a failure.
 */
public class OrderUtils {

    private static final String TAG = "OrderUtils";
    private static final int MAX_TRIES = 3;

    public static void didPayFinish(Context context, String oc, ActionCallbackListener<EntityData> listener) {
        DialogUtils.showProgress(TAG, context, "", false);
        finish(context, oc, listener, true, 1);
    }

    /** The same, without a progress dialog. */
    public static void didPayFinishWithNoTip(Context context, String oc, ActionCallbackListener<EntityData> listener) {
        finish(context, oc, listener, false, 1);
    }

    private static void finish(final Context context, final String oc, final ActionCallbackListener<EntityData> listener,
                               final boolean tip, final int attempt) {
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/order/v2/fp");
        params.addBodyParameter("oc", oc);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                EntityData ed = null;
                if (msg.what == HttpUtil.WHAT_OK && msg.obj != null) {
                    ed = EntityData.fromJson(msg.obj.toString());
                }
                if (ed != null && "-6".equals(ed.getError()) && attempt < MAX_TRIES) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish(context, oc, listener, tip, attempt + 1);
                        }
                    }, 2000);
                    return;
                }
                if (tip) {
                    DialogUtils.disProgress(TAG);
                }
                if (ed != null && "0".equals(ed.getError())) {
                    listener.onSuccess(ed);
                } else {
                    listener.onFailure(ed != null ? ed.getError() : null, ed != null ? ed.getError_description() : null);
                }
            }
        }, null);
    }
}
