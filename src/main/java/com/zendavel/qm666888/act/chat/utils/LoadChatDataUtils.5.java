package com.zendavel.qm666888.act.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.act.web.AdWebActivity;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.BarCode;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.goods.SyGoods;
import com.zendavel.qm666888.model.goods.SyGoodsPage;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.liveroom.LRoom;
import com.zendavel.qm666888.model.liveroom.LRoomResp;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.scanresult.BlankQrResult;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.StringUtils;
import java.util.List;
import org.xutils.http.RequestParams;

/*
 * Static helpers that fetch group, product, barcode, keyword and live-room data over HTTP
 * and then open the matching chat room, store or web page.
 */
public class LoadChatDataUtils {


    /**
     * 请求群主的服务商附近的商店和商店的直播间
     *
     * @param mContext
     * @param gno
     * @param proId
     * @param listener
     */
    public static void getNearByProDataAndInterLiveRoom(final Context mContext, final String gno, final String proId, final ActionCallbackListener<SyLR> listener) {
        // A null group number returns at once without calling the listener, so the caller gets
        // neither success nor failure.
        if (gno == null) return;

        // A group already in the local store needs no server lookup: only its service-provider id
        // and today's date are written before the nearby-products request.
        final boolean isExitsSyGroup = GpDao.isExistGp(ViewHolderUtils.getDb(), gno);
        if (isExitsSyGroup) {
            final SyLR oldGp = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
            GpDao.updateServiceProId(ViewHolderUtils.getDb(), oldGp.getGno(), proId, DateUtil.getToday());
            requestNearByProData(mContext, gno, proId, new ActionCallbackListener<SyLR>() {
                @Override
                public void onSuccess(SyLR data) {
                    // The caller receives the locally stored group, not the data returned by the
                    // nearby-products request.
                    listener.onSuccess(oldGp);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // Every failure path in this class passes null for both the code and the
                    // message, so callers cannot tell failure causes apart.
                    listener.onFailure(null, null);
                }
            });
        } else {
            if (NetUtils.isNetworkConnected(mContext)) {
                // For an unknown group, the group is fetched from the server and saved locally
                // before nearby products are requested.
                RequestParams params = new RequestParams(mContext.getString(R.string.http_service_url) + "/god/group/973538");
                params.addBodyParameter("gno", gno);
                params.addBodyParameter("oids", LoginDao.getOpenId(ViewHolderUtils.getDb()));
                params.addBodyParameter("fav", "Y");
                DialogUtils.showProgressWithContent("", mContext, mContext.getResources().getString(R.string.lb_loading), false);
                HttpUtil.getInstance().HttpPost(params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The loading dialog shown before the request is dismissed first thing in
                        // every response, including an empty one.
                        DialogUtils.disProgress("");
                        // An empty response returns without notifying the listener.
                        if (msg.obj == null) return;
                        switch (msg.what) {
                            case 0:
                                final SyLR lr = SyLR.fromJson(msg.obj.toString());
                                // An error field of "0" means success. The group number used from
                                // here on is the one in the response, not the gno argument.
                                if ("0".equals(lr.getError())) {
                                    final SyLR groupInfo = GpDao.getSyGp(ViewHolderUtils.getDb(), lr.getGno());
                                    // A new group is saved with the provider id and today's date
                                    // already set. An existing one gets only those two fields
                                    // updated.
                                    if (groupInfo == null) {
                                        lr.setServiceProId(proId);
                                        lr.setServiceProDate(DateUtil.getToday());
                                        GpDao.saveSyGp(ViewHolderUtils.getDb(), lr);
                                    } else { //更新下服务商标识
                                        GpDao.updateServiceProId(ViewHolderUtils.getDb(), lr.getGno(), proId, DateUtil.getToday());
                                    }

                                    requestNearByProData(mContext, lr.getGno(), proId, new ActionCallbackListener<SyLR>() {
                                        @Override
                                        public void onSuccess(SyLR data) {
                                            listener.onSuccess(data);
                                        }

                                        @Override
                                        public void onFailure(String errorCode, String errorMessage) {
                                            listener.onFailure(null, null);
                                        }
                                    });
                                } else if ("-1".equals(lr.getError())) {
                                    listener.onFailure(null, null);
                                    ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                                    DialogUtils.disProgress("");
                                } else {
                                    listener.onFailure(null, null);
                                    ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                                    DialogUtils.disProgress("");
                                }
                                break;
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }, null, null);


            } else {
                listener.onFailure(null, null);
                ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
            }
        }
    }

    /**
     * 查询群主附近的商店
     *
     * @param context
     * @param gno
     * @param proId
     */
    public static void requestNearByProData(final Context context, final String gno, final String proId, final ActionCallbackListener<SyLR> listener) {
        // The request sends the product id and the group number. A successful reply is parsed as a
        // group and stored locally the same way as in getNearByProDataAndInterLiveRoom.
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/prodNew/267573");
        params.addBodyParameter("prodId", proId);
        params.addBodyParameter("gno", gno);
        DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj == null) return;

                switch (msg.what) {
                    case 0:
                        SyLR lr = SyLR.fromJson(msg.obj.toString());
                        if ("0".equals(lr.getError())) {
                            SyLR groupInfo = GpDao.getSyGp(ViewHolderUtils.getDb(), lr.getGno());
                            if (groupInfo == null) {
                                lr.setServiceProId(proId);
                                lr.setServiceProDate(DateUtil.getToday());
                                GpDao.saveSyGp(ViewHolderUtils.getDb(), lr);
                            } else { //更新下服务商标识
                                GpDao.updateServiceProId(ViewHolderUtils.getDb(), lr.getGno(), proId, DateUtil.getToday());
                            }
                            DialogUtils.disProgress("");

                            requestNearByProData(context, lr.getGno(), proId, new ActionCallbackListener<SyLR>() {
                                @Override
                                public void onSuccess(SyLR data) {
                                    listener.onSuccess(data);
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMessage) {
                                    listener.onFailure(null, null);
                                }
                            });
                        } else if ("-1".equals(lr.getError())) {
                            listener.onFailure(null, null);
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            DialogUtils.disProgress("");
                        } else {
                            listener.onFailure(null, null);
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            DialogUtils.disProgress("");
                        }

                        break;
                    default:
                        listener.onFailure(null, null);
                        break;
                }
            }
        }, null, null);
    }

    /**
     * 请求接口获取群聊数据
     *
     * @param context
     * @param barCode
     */
    public static void getBarCode(final Context context, String barCode, final ActionCallbackListener<BarCode> listener) {
        String url = context.getString(R.string.http_service_url);
        RequestParams params = new RequestParams(url + "/god/group/269899");
        params.addBodyParameter("bc", barCode);
        DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                // Unlike most requests here, a missing body is reported to the listener as a
                // failure, with a scan-failed toast.
                if (msg.obj == null) {
                    listener.onFailure(null, null);
                    ToastUtil.show(context, context.getString(R.string.lb_scan_fail));
                    return;
                }

                final BarCode entity = BarCode.fromJson(msg.obj.toString());
                // Success is read from the "success" field, while the "-1" branch reads the error
                // field. Both non-success branches end the same way.
                if (entity != null && "0".equals(entity.getSuccess())) {
                    // The listener receives the barcode entity only after entering the room
                    // succeeds. If the room step fails, the whole lookup is reported as a failure.
                    enterRoomWithListener(context, entity.getGno(), new ActionCallbackListener<SyLR>() {
                        @Override
                        public void onSuccess(SyLR data) {
                            listener.onSuccess(entity);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            listener.onFailure(null, null);
                        }
                    });
                } else if (entity != null && "-1".equals(entity.getError())) {
                    listener.onFailure(null, null);
                    ToastUtil.show(context, context.getString(R.string.lb_scan_fail));
                } else {
                    listener.onFailure(null, null);
                    ToastUtil.show(context, context.getString(R.string.lb_scan_fail));
                }
            }
        }, null, null);
    }

    /**
     * 获取商品的信息
     *
     * @param mContext
     * @param prodId
     */
    public static void loadGoodsData(final Context mContext, final String prodId, final ActionCallbackListener<SyGoods> listener) {
        // Being offline and a null product id both show msg_err_1000 and fail before any request
        // is sent.
        if (NetUtils.isNetworkConnected(mContext)) {
            if (prodId == null) {
                listener.onFailure(null, null);
                ToastUtil.show(mContext, mContext.getString(R.string.msg_err_1000));
                return;
            }

            RequestParams params = new RequestParams(mContext.getString(R.string.http_service_url) + "/god/prodNew/362576");
            params.addBodyParameter("prodId", prodId);
            DialogUtils.showProgressWithContent("", mContext, mContext.getResources().getString(R.string.lb_loading), false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg == null || msg.obj.toString() == null) {
                        listener.onFailure(null, null);
                        return;
                    }

                    switch (msg.what) {
                        case 0:
                            final SyGoods entity = SyGoods.fromJson(msg.obj.toString());
                            if (entity != null) {
                                // The product id is also used as the group number in the local
                                // store, so each product has its own chat group record.
                                SyLR syGroupInfo = GpDao.getSyGp(ViewHolderUtils.getDb(), entity.getProdId());
                                if (syGroupInfo == null) {
                                    // On the first visit to a product, a group record is saved
                                    // with fixed flags (ep "Y", st "N", tp "20", otp "BS") and the
                                    // product text as its name.
                                    syGroupInfo = new SyLR();
                                    syGroupInfo.setGno(entity.getProdId());
                                    syGroupInfo.setEp("Y");
                                    syGroupInfo.setNm(entity.getCon());
                                    syGroupInfo.setSt("N");
                                    syGroupInfo.setTp("20");
                                    syGroupInfo.setOtp("BS");
                                    GpDao.saveSyGp(ViewHolderUtils.getDb(), syGroupInfo);
                                }
                                syGroupInfo.setOtp("BS");

                                // The chat screen is started 500 ms later through a new Handler.
                                // The listener is told of success right away, before the activity
                                // starts.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(mContext, GroupChatAct.class);
                                        // The chat screen is keyed by the product id and also
                                        // receives the whole product entity.
                                        intent.putExtra("gno", entity.getProdId());
                                        intent.putExtra("prod", entity);
                                        // The title extra is added only when the product text is
                                        // non-empty.
                                        if (!StringUtils.isEmpty(entity.getCon()))
                                            intent.putExtra("title", entity.getCon());
                                        mContext.startActivity(intent);
                                    }
                                }, 500);
                                listener.onSuccess(entity);
                            } else {
                                listener.onFailure(null, null);
                                ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                            }
                            break;
                        // msg.what 1 shows a server-error toast. Any other code fails without a
                        // toast.
                        case 1:
                            listener.onFailure(null, null);
                            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 根据关键字搜索商品
     *
     * @param mContext
     * @param keyWord
     */
    public static void getKeyData(final Context mContext, String keyWord, final ActionCallbackListener<SyGoodsPage> listener) {
        if (NetUtils.isNetworkConnected(mContext)) {
            RequestParams params = new RequestParams(mContext.getResources().getString(R.string.http_service_url) + "/god/prodNew/689825");
            params.addBodyParameter("keyword", keyWord);
            DialogUtils.showProgressWithContent("", mContext, mContext.getResources().getString(R.string.lb_loading), false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");

                    if (msg == null || msg.obj.toString() == null) {
                        listener.onFailure(null, null);
                        return;
                    }
                    switch (msg.what) {
                        case 0:
                            final SyGoodsPage syGoodsPage = SyGoodsPage.fromJson(msg.obj.toString());
                            // A null page or an empty product list counts as failure, so success
                            // always carries at least one product.
                            if (syGoodsPage != null && syGoodsPage.getProds() != null && syGoodsPage.getProds().size() > 0) {
                                listener.onSuccess(syGoodsPage);
                            } else {
                                listener.onFailure(null, null);
                                ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 扫到空码之后请求网络数据
     *
     * @param mContext
     * @param url
     * @param listener
     */
    public static void loadBlankCode(final Context mContext, String url, final ActionCallbackListener<BlankQrResult> listener) {
        // An empty url returns without calling the listener.
        if (StringUtils.isEmpty(url)) return;

        // The url taken from the scanned code is posted as given, without the service base url.
        RequestParams params = new RequestParams(url);
        DialogUtils.showProgressWithContent("", mContext, mContext.getResources().getString(R.string.lb_loading), false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj == null) {
                    listener.onFailure(null, null);
                    return;
                }
                switch (msg.what) {
                    case 0:
                        final BlankQrResult result = BlankQrResult.fromJson(msg.obj.toString());
                        // Only an error field of "0" goes on to act on the code. A "-1" reply
                        // shows a scan-failed toast, and any other reply shows a server error.
                        if (result != null && "0".equals(result.getError())) {
                            // The caller is notified only through the outcome of showBlankResult.
                            // A failure there also shows a scan-failed toast.
                            showBlankResult(mContext, result, new ActionCallbackListener<EntityData>() {
                                @Override
                                public void onSuccess(EntityData data) {
                                    listener.onSuccess(result);
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMessage) {
                                    ToastUtil.show(mContext, mContext.getString(R.string.lb_scan_fail));
                                    listener.onFailure(null, null);
                                }
                            });
                        } else if (result != null && "-1".equals(result.getError())) {
                            listener.onFailure(null, null);
                            ToastUtil.show(mContext, mContext.getString(R.string.lb_scan_fail));
                        } else {
                            listener.onFailure(null, null);
                            ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                        }
                        break;
                    case 1:
                        listener.onFailure(null, null);
                        ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
                        break;
                    default:
                        listener.onFailure(null, null);
                        break;
                }
            }
        }, null, null);
    }

    /**
     * 根据导播的操作进行下一步操作
     *
     * @param mContext
     * @param result
     * @param listener
     */
    public static void showBlankResult(Context mContext, BlankQrResult result, ActionCallbackListener<EntityData> listener) {
        // An empty val returns without calling the listener, so loadBlankCode's listener is never
        // notified in that case.
        if (StringUtils.isEmpty(result.getVal())) return;

        String content = result.getVal();
        // With no operation type, val is treated as a web address and opened directly.
        if (StringUtils.isEmpty(result.getOperType())) { //空码直接打开网页
            Intent intent = new Intent(mContext, AdWebActivity.class);
            intent.putExtra("url", content);
            mContext.startActivity(intent);
            listener.onSuccess(null);
        } else {
            String operType = result.getOperType();
            // The operation type decides how val is used. "2" treats it as a group number, "4" as
            // a search keyword, "5" as a product id and "6" as a web address. Any other type does
            // nothing but still reports success.
            if ("2".equals(operType)) { //直接进群聊
                enterRoom(mContext, content, null);
                // Success is reported straight after the call, without waiting for any outcome of
                // entering the room.
                listener.onSuccess(null);
            } else if ("4".equals(operType)) { //关键字查询
                // The found page is not passed on: this listener always receives null on success.
                getKeyData(mContext, content, new ActionCallbackListener<SyGoodsPage>() {
                    @Override
                    public void onSuccess(SyGoodsPage data) {
                        listener.onSuccess(null);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        listener.onFailure(null, null);
                    }
                });
            } else if ("5".equals(operType)) { //商品信息
                loadGoodsData(mContext, content, new ActionCallbackListener<SyGoods>() {
                    @Override
                    public void onSuccess(SyGoods data) {
                        listener.onSuccess(null);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        listener.onFailure(null, null);
                    }
                });
            } else if ("6".equals(operType)) { // 打开链接
                Intent intent = new Intent(mContext, AdWebActivity.class);
                intent.putExtra("url", content);
                mContext.startActivity(intent);
                listener.onSuccess(null);
            } else {
                listener.onSuccess(null);
            }
        }
    }

    /**
     * 直播间的历史数据
     *
     * @param context
     * @param gno
     * @param listener
     */
    public static void getLiveRoomDatas(final Context context, String gno, final ActionCallbackListener<List<GMsg>> listener) {
        // Offline shows a toast but never calls the listener. A null gno while online also returns
        // with no callback.
        if (NetUtils.isNetworkConnected(context)) {
            if (gno == null) return;

            RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/groupLiveRoom/256733");
            // The group number is sent under the plural key "gnos".
            params.addBodyParameter("gnos", gno);
            DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    // An empty response returns without notifying the listener.
                    if (msg.obj == null) return;

                    switch (msg.what) {
                        case 0:
                            LRoomResp liveData = LRoomResp.fromJson(msg.obj.toString());
                            // A null response, or one with no rooms, is reported as a server
                            // error.
                            if (liveData != null && liveData.getDatas() != null && liveData.getDatas().size() > 0) {
                                LRoom room = (LRoom) liveData.getDatas().get(0);
                            } else {
                                listener.onFailure(null, null);
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }


}
