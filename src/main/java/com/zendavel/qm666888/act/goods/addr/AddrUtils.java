/*
 * Static helpers that send the address-book requests through HttpUtil and turn each reply into one
 * callback on an ActionCallbackListener. Every method first checks connectivity, then builds
 * xUtils RequestParams on the base URL from LoadChatDataUtils.getSSL, shows a progress dialog,
 * posts, and passes a Handler that closes the dialog and routes on msg.what. A what 0 reply is
 * parsed, and its error field must equal "0" before onSuccess runs. Other replies with a body call
 * onFailure(null, null), adding a network tip for a rejected reply and
 * LoadChatDataUtils.handleSyMessage for what 1.
 */
package com.zendavel.qm666888.act.goods.addr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendavel.qm666888.act.chat.mssagefunc.LoadFuncUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.RecentAddrsResp;
import com.zendavel.qm666888.model.address.Address;
import com.zendavel.qm666888.model.address.AddressResponse;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;

public class AddrUtils {

    /**
     * Fetches the full address list. onSuccess runs only when the reply parsed, its error is "0"
     * and getAddrs() is not null, so callers can read the list size without a null check, as
     * AddressAct.gData does.
     */
    public static void getAddr(Context context, ActionCallbackListener<AddressResponse> listener){
        // Without a connection the listener fails at once, with no dialog and no request, so the
        // callback runs synchronously inside this call.
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null,null);
            return;
        }

        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/prodAddr/613733");
        DialogUtils.showProgress("getAddr", context, "", false);

        // new Handler() binds to the Looper of the calling thread. This must therefore be called
        // from a thread that has one, normally the main thread, and the callbacks then run on that
        // thread, where they may touch views.
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // The dialog is closed before any branch, so it goes away even when no callback
                // follows.
                DialogUtils.disProgress("getAddr");

                // A message whose obj is null is dropped: neither onSuccess nor onFailure is
                // called, so a caller waiting on the callback hears nothing.
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            AddressResponse response = AddressResponse.fromJson(msg.obj.toString());
                            // For example, a reply whose error is "0" but whose getAddrs() is null
                            // still goes to onFailure and shows the network tip.
                            if(response != null && "0".equals(response.getError()) && response.getAddrs() != null){
                                listener.onSuccess(response);
                            }else{
                                listener.onFailure(null,null);
                                LoadFuncUtils.showNetTip(context, null);
                            }

                            break;
                        case 1:
                            listener.onFailure(null,null);
                            // For what 1 the listener fails first, and then the raw message is
                            // passed to LoadChatDataUtils.handleSyMessage.
                            LoadChatDataUtils.handleSyMessage(msg,context);
                            break;
                        // Any other what code fails without showing a tip.
                        default:
                            listener.onFailure(null,null);
                            break;
                    }
                }
            }
        },null,null);

    }



    /**
     * <p>
     * 新建收货地址
     *  nm：收货人
     * addr：详细收货地址
     * mobile：手机
     */
    public static void saveAddr(Context context, String nm, String mobile, String addr, ActionCallbackListener<Address> listener){
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null,null);
            return;
        }

        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/prodAddr/250736");

        // Each of nm, addr and mobile is sent only when StringUtils.isEmpty returns false for it.
        // An empty value leaves its key out of the body instead of sending a blank.
        if(!StringUtils.isEmpty(nm)){
            params.addBodyParameter("nm", nm);
        }

        if(!StringUtils.isEmpty(addr)){
            params.addBodyParameter("addr", addr);
        }
        if(!StringUtils.isEmpty(mobile)){
            params.addBodyParameter("mobile", mobile);
        }


        // Uses the same "getAddr" dialog key as getAddr and updateAddr; in each method the show
        // and dismiss calls pass the same key.
        DialogUtils.showProgress("getAddr", context, "", false);

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("getAddr");

                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            // The same JSON text is read twice. EntityData supplies only the error
                            // check, and Address.fromJson then builds the object handed to
                            // onSuccess, passed on exactly as returned.
                            EntityData data = EntityData.fromJson(msg.obj.toString());
                            if(data != null && "0".equals(data.getError())){

                                Address address = Address.fromJson(msg.obj.toString());
                                listener.onSuccess(address);

                            }else{
                                listener.onFailure(null,null);
                                LoadFuncUtils.showNetTip(context, null);
                            }

                            break;
                        case 1:
                            listener.onFailure(null,null);
                            LoadChatDataUtils.handleSyMessage(msg,context);
                            break;
                        default:
                            listener.onFailure(null,null);
                            break;
                    }
                }
            }
        },null,null);

    }



                /*  修改地址
                nm：收货人
                addr：详细收货地址
                mobile：手机
                addrId：地址编号*/
    public static void updateAddr(Context context, String nm, String mobile, String addr,String addrId, ActionCallbackListener<Address> listener){
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null,null);
            return;
        }

        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/prodAddr/891082");

        if(!StringUtils.isEmpty(nm)){
            params.addBodyParameter("nm", nm);

        }

        if(!StringUtils.isEmpty(addr)){
            params.addBodyParameter("addr", addr);
        }
        if(!StringUtils.isEmpty(mobile)){
            params.addBodyParameter("mobile", mobile);

        }

        // addrId is added without the emptiness check the three fields above get, so it is part of
        // every update request.
        params.addBodyParameter("addrId", addrId);

        DialogUtils.showProgress("getAddr", context, "", false);

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("getAddr");

                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            EntityData data = EntityData.fromJson(msg.obj.toString());
                            if(data != null && "0".equals(data.getError())){

                                // Handling matches saveAddr: a second parse of the same reply text
                                // produces the Address given to the listener.
                                Address address = Address.fromJson(msg.obj.toString());
                                listener.onSuccess(address);

                            }else{
                                listener.onFailure(null,null);
                                LoadFuncUtils.showNetTip(context, null);
                            }

                            break;
                        case 1:
                            listener.onFailure(null,null);
                            LoadChatDataUtils.handleSyMessage(msg,context);
                            break;
                        default:
                            listener.onFailure(null,null);
                            break;
                    }
                }
            }
        },null,null);

    }


    /**
     * Deletes one address by addrId. On success the callback receives the EntityData from the
     * error check itself, because nothing else is parsed from the reply.
     */
    public static void delAddr(Context context, String addrId, ActionCallbackListener<EntityData> callback){
        if (!NetUtils.isNetworkConnected(context)) {
            callback.onFailure(null,null);
            return;
        }

        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/prodAddr/732316");

        params.addBodyParameter("addrId", addrId);
        // This method uses an empty dialog key, and the disProgress("") call in its handler uses
        // the same one.
        DialogUtils.showProgress("", context, "", false);

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");

                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            EntityData data = EntityData.fromJson(msg.obj.toString());
                            if(data != null && "0".equals(data.getError())){

                                callback.onSuccess(data);

                            }else{
                                callback.onFailure(null,null);
                                LoadFuncUtils.showNetTip(context, null);
                            }

                            break;
                        case 1:
                            callback.onFailure(null,null);
                            LoadChatDataUtils.handleSyMessage(msg,context);
                            break;
                        default:
                            callback.onFailure(null,null);
                            break;
                    }
                }
            }
        },null,null);

    }



    /**
     * 当前默认地址
     * */
    public static void getDefaultAddr(Context context, ActionCallbackListener<RecentAddrsResp> listener){
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null,null);
            return;
        }

        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/promotion/queryRecentAddrs");
        DialogUtils.showProgress("", context, "", false);

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");

                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            RecentAddrsResp resp = RecentAddrsResp.fromJson(msg.obj.toString());
                            // Unlike getAddr, success here checks only that the reply parsed and
                            // its error is "0". The contents of RecentAddrsResp are not inspected,
                            // so listeners must handle an empty list themselves.
                            if(resp != null && "0".equals(resp.getError())){

                                listener.onSuccess(resp);

                            }else{
                                listener.onFailure(null,null);
                                LoadFuncUtils.showNetTip(context, null);
                            }

                            break;
                        case 1:
                            listener.onFailure(null,null);
                            LoadChatDataUtils.handleSyMessage(msg,context);
                            break;
                        default:
                            listener.onFailure(null,null);
                            break;
                    }
                }
            }
        },null,null);

    }

}
