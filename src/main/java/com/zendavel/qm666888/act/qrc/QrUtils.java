/*
 * Sends a scanned QR or barcode string to the matching screen or server call. dealQrResult tests
 * markers in a fixed order (?oid=, ?mid=, ?gno=, ?prodId=, an http prefix, an all-digit string),
 * takes the first that matches, and otherwise shows the raw text. Several branches finish through
 * LoadChatDataUtils or RcmUtils callbacks, so the listener may fire after the method has returned.
 * The boolean result is false on every path.
 */
package com.zendavel.qm666888.act.qrc;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.chat.utils.IntentUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.MsgConViewAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.goods.GoodsOrderAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.qrc.model.ScanUsrQrModel;
import com.zendavel.qm666888.act.rec.Utils.RcmUtils;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.BarCode;
import com.zendavel.qm666888.model.ProdsModel;
import com.zendavel.qm666888.model.ProdsResp;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.DialogUtils;

import java.util.regex.Pattern;

public class QrUtils {

    /**
     * resultStr must be non-null because contains is called on it directly. Since "?oid=" is
     * tested first, a string that carries both "?oid=" and "?mid=" is handled as a user code.
     */
    public static boolean dealQrResult(Context mContext, final String resultStr, final ActionCallbackListener<String> listener) {
        if(resultStr.contains("?oid=")){
            final String oid = LoadChatDataUtils.scanPersonCode(resultStr);
            Log.d("fromNoti","=========="+oid);
            LoadChatDataUtils.scanUsrQrCode(mContext, oid, new ActionCallbackListener<ScanUsrQrModel>() {
                @Override
                public void onSuccess(ScanUsrQrModel data) {
                    // When the user code comes back with a group number, the listener gets
                    // "toChat==" followed by that number. Otherwise the friend profile opens and
                    // the listener gets the raw string.
                    if (data.getvGno() != null) {
                        listener.onSuccess("toChat=="+data.getvGno());
                        Log.d("fromNoti","======gno===="+data.getvGno());
                    } else {
                        Intent intent = new Intent(mContext, FriendInfoAct.class);
                        intent.putExtra("oid", oid);
                        mContext.startActivity(intent);
                        listener.onSuccess(resultStr);
                    }
                }

                @Override
                public void onFailure(String errorCode, String message) {
                    listener.onFailure(errorCode,message);
                }
            });
        }else if(resultStr.contains("?mid=")){
            String oid_no = LoadChatDataUtils.scanMidCode(resultStr);
            String no = null;
            String oid = oid_no;

            // Split on "&no=": "abc&no=5" gives oid "abc" and no "5". "abc&no=" gives one element
            // because split drops trailing empty strings, so no stays null.
            if(oid_no.contains("&no=")){
                String[] noStr = oid_no.split("&no=");
                if(noStr!=null && noStr.length>1){
                    oid = noStr[0];
                    no = noStr[1];
                }else{
                    oid = noStr[0];
                }
            }
            if(oid!=null){
                Intent intent = new Intent(mContext, IjkplayerAct.class);
                intent.putExtra("twId",oid);
                intent.putExtra("looping", "Y");
                intent.putExtra("fromNoti", "Y");
                intent.putExtra("fromScan", "Y");
                intent.putExtra("toChatGno", no);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
            // Reported as soon as the player is started, with no request to wait for.
            listener.onSuccess(resultStr);

        }else if(resultStr.contains("?gno=")){
            String gno = LoadChatDataUtils.scanLrCode(resultStr);
            String inoid = null;
            // Same split rule: "g1&openId=u2" gives gno "g1" and inoid "u2", which are passed on
            // to addMemForScanCode.
            if(gno.indexOf("&openId=") > -1){
                String[] gnoStr = gno.split("&openId=");
                if(gnoStr!=null && gnoStr.length>1){
                    inoid = gnoStr[1];
                    gno = gnoStr[0];
                }else{
                    gno = gnoStr[0];
                }
            }
            LoadChatDataUtils.addMemForScanCode(mContext, gno, inoid, new ActionCallbackListener<SyLR>() {
                @Override
                public void onSuccess(SyLR data) {
                    listener.onSuccess(resultStr);
                }

                @Override
                public void onFailure(String errorCode, String message) {
                    listener.onFailure(errorCode,message);
                }
            });
        }else if(resultStr.contains("?prodId=")){
            // Tourist accounts stop here, with an empty code and the message "tourist_good",
            // before any request is made.
            if(IntentUtils.isBTourist(mContext)){
                listener.onFailure("","tourist_good");
                return false;
            }
            String baseStr = null;
            String inoid = null;
            // The split is on "prodId=" without the "?", so "x?prodId=12&shareOpenId=u9" gives
            // product id "12" and share id "u9".
            String[] typeArr = resultStr.split("prodId=");
            if(typeArr!=null && typeArr.length>1){
                baseStr = typeArr[1];
                if(baseStr.contains("&shareOpenId=")){
                    String[] baseArr = baseStr.split("&shareOpenId=");
                    if(baseArr.length>1){
                        baseStr = baseArr[0];
                        inoid = baseArr[1];
                    }else{
                        baseStr = baseArr[0];
                        inoid = null;
                    }
                }else{
                    inoid = null;
                }
            }else{
                inoid = null;
            }
            if(baseStr!=null){
                final String finalinoid = inoid;
                RcmUtils.getProdsByProdId(mContext, baseStr, new ActionCallbackListener<ProdsResp>() {
                    @Override
                    public void onSuccess(ProdsResp data) {
                        // Only a single matching product can open the order screen; several, or
                        // none, show a notice instead. On this branch the listener hears only
                        // about request failures, never about success.
                        if(data != null && data.getProds().size() > 0){
                            if(data.getProds().size()==1){
                                ProdsModel prodsModel = data.getProds().get(0);
                                Log.d("prod st", "====="+prodsModel.getSt());
                                // A product status of "N" shows a dialog instead of opening the
                                // order screen.
                                if("N".equals(prodsModel.getSt())){
                                    DialogUtils.showMessage(mContext, "产品已抢完，请稍候再来");
                                }else{
                                    Intent intent = new Intent(mContext, GoodsOrderAct.class);
                                    intent.putExtra("prodsModel", data.getProds().get(0));
                                    if(finalinoid!=null){
                                        intent.putExtra("shareOpenId", finalinoid);
                                    }
                                    mContext.startActivity(intent);
                                }
                            }else{
                                DialogUtils.showMessage(mContext, "暂无促销品");
                            }
                        }else{
                            ToastUtil.show(mContext, "暂无促销品");
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        listener.onFailure(errorCode,message);
                    }
                });
            }
        }else if(resultStr.startsWith("http")){
            Intent intent = new Intent(mContext, WebAct.class);
            if(!WebAct.ownHost(mContext, resultStr)){
                intent.putExtra("url", resultStr);
            }else if(resultStr.contains("?")){
                intent.putExtra("url", resultStr+"&access_token="+ LoginDao.getToken(ViewHolderUtils.getDb()));
            }else{
                intent.putExtra("url", resultStr+"?access_token="+ LoginDao.getToken(ViewHolderUtils.getDb()));
            }
            intent.putExtra("beShare","N");
            mContext.startActivity(intent);
            listener.onSuccess(resultStr);
        }else if(isPureNum(resultStr)){
            // Looked up as a barcode; the callback data is ignored and the listener receives the
            // original string.
            LoadChatDataUtils.getBarCode(mContext, resultStr, new ActionCallbackListener<BarCode>() {
                @Override
                public void onSuccess(BarCode data) {
                    listener.onSuccess(resultStr);
                }

                @Override
                public void onFailure(String errorCode, String message) {
                    listener.onFailure(errorCode,message);
                }
            });
        }else{
            Intent intent = new Intent(mContext, MsgConViewAct.class);
            intent.putExtra("txt", resultStr);
            mContext.startActivity(intent);
            listener.onSuccess(resultStr);
        }
        return false;
    }

    /**
     * Matches whole strings of digits only; the pattern allows zero digits, so an empty string
     * also counts as numeric and reaches the barcode branch.
     */
    private static boolean isPureNum(String bScanResult){
        Pattern pattern = Pattern.compile("[0-9]*");
        if(pattern.matcher(bScanResult).matches()){
            return true;
        }else{
            return false;
        }
    }

}
