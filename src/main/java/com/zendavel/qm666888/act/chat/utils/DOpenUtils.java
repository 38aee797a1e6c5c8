/*
 * Drives a door-opening attempt through static shared state. openAllDoor checks the openingDoor
 * guard, stamps the door's last-use time, shows a tip dialog and, after an optional delay, calls
 * openDoor. openDoor posts the request to the server; its response handler stops the countdown,
 * updates the attempt counter, sends local broadcasts and releases the guard. Offline
 * Bluetooth-flagged requests are queued in OpenDTmDao by timestamp. getBpData picks the ad to
 * show, and the two launch methods start the full-screen player or picture-wall activities.
 */
package com.zendavel.qm666888.act.chat.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.dredp.OpenDoorUtils;
import com.zendavel.qm666888.act.chat.dredp.OpeningRedpFragment;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.playlist.PlayListAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallAct;
import com.zendavel.qm666888.db.DoorBpAdDao;
import com.zendavel.qm666888.db.DoorDao;
import com.zendavel.qm666888.db.OpenDTmDao;
import com.zendavel.qm666888.model.DoorBpAdModel;
import com.zendavel.qm666888.model.OpenDTmModel;
import com.zendavel.qm666888.model.OpenDoorModel;
import com.zendavel.qm666888.model.TwContentExtModel;
import com.zendavel.qm666888.model.TwContentResp;
import com.zendavel.qm666888.model.dopen.DoorModel;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.model.picwall.PicWallResp;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.RequestParams;

public class DOpenUtils {
    /**
     * The one tip dialog shared by all methods. showOpenDoorTip replaces it each time,
     * showOpenBlueDoorTip reuses it when present, and both cancel methods dismiss whichever is
     * current.
     */
    public static OpeningRedpFragment openingRedpFragment;

    static Timer tipTimer;
    /**
     * Seconds left on the tip countdown; showOpenDoorTip sets it and the timer task decrements it.
     */
    static int tipSec=2;

    /**
     * Re-entry guard for openAllDoor. It is set when an attempt starts. It is cleared by the
     * response handler, cancelAndHide, the offline branch of openDoor, and getBt when Bluetooth is
     * unavailable.
     */
    public static boolean openingDoor = false;
    /**
     * Round-robin position in the administrator ad list. Being static, it carries over between
     * getBpData calls for as long as the process lives.
     */
    public static int openDoorAdIdx = 0;
    /**
     * Copy of tipSec after each tick. openDoor subtracts it from 2 to shorten its delay after a
     * success.
     */
    public static int enoughTmShow = 0;

    /**
     * Ticks once a second after a one-second delay. With tipSec 2, the first two ticks drop it to
     * 1 and then 0, copying each value to enoughTmShow. The third tick sees 0, closes the tip and
     * stops the timer.
     */
    private static void createTipTimer() {
        tipTimer = new Timer();
        tipTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("createTipTimer","======="+ DOpenUtils.tipSec);
                if (DOpenUtils.tipSec<=0){
                    DOpenUtils. cancelAndHide();
                    cancelTipDownTr();
                }else{
                    DOpenUtils.tipSec--;
                    DOpenUtils.enoughTmShow = DOpenUtils.tipSec;
                }
            }
        }, 1000, 1000);
    }

    /**
     * Nulling the field after cancel lets repeated calls pass through without touching a stopped
     * timer.
     */
    private static void cancelTipDownTr() {
        if (tipTimer!=null){
            tipTimer.cancel();
            tipTimer=null;
        }
    }

    /**
     * Builds a fresh dialog for sec seconds and schedules its dismissal two seconds later,
     * whatever sec is.
     */
    public static void showOpenDoorTip(Context context, int sec, boolean showDownSec) {
        enoughTmShow=0;
        tipSec=sec;
        Log.d("showOpenDoorTip","======="+ DOpenUtils.tipSec);

        openingRedpFragment  = new OpeningRedpFragment(null,sec,
                showDownSec,null);
        // The dialog is shown only for these four activity types; any other context leaves it
        // built but not shown.
        if (context instanceof ChatAct){
            ChatAct chat = (ChatAct) context;
            openingRedpFragment.show(chat.getSupportFragmentManager(), "0peningRedpFragment");
        }else if (context instanceof PicWallAct){
            PicWallAct chat = (PicWallAct) context;
            openingRedpFragment.show(chat.getSupportFragmentManager(), "0peningRedpFragment");
        }else if (context instanceof IjkplayerAct){
            IjkplayerAct chat = (IjkplayerAct) context;
            openingRedpFragment.show(chat.getSupportFragmentManager(), "0peningRedpFragment");
        }else if (context instanceof PlayListAct){
            PlayListAct chat = (PlayListAct) context;
            openingRedpFragment.show(chat.getSupportFragmentManager(), "0peningRedpFragment");
        }

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                DOpenUtils.cancelOpenBlueDoorTip();
                DOpenUtils.cancelTipDownTr();
            }
        }, 2000);

    }

    /**
     * Besides closing the dialog, this stops the countdown and releases openingDoor, so it ends
     * the attempt. cancelOpenBlueDoorTip only closes the dialog.
     */
    public static void cancelAndHide() {
        try{
            if (openingRedpFragment != null&&openingRedpFragment.getShowsDialog()) {
                openingRedpFragment.dismissFrament();
            }
            cancelTipDownTr();
            openingDoor = false;
        }catch (Exception e){

        }
    }


    /**
     * Reuses the current dialog or builds a two-second one with no countdown. Only PicWallAct and
     * IjkplayerAct contexts get it shown.
     */
    public static void showOpenBlueDoorTip(Context context) {
        if(openingRedpFragment==null){
            openingRedpFragment  = new OpeningRedpFragment(null,2,
                    false,null);
        }
        if (context instanceof PicWallAct){
            PicWallAct chat = (PicWallAct) context;
            openingRedpFragment.show(chat.getSupportFragmentManager(), "0peningRedpFragment");
        }else if (context instanceof IjkplayerAct){
            IjkplayerAct chat = (IjkplayerAct) context;
            openingRedpFragment.show(chat.getSupportFragmentManager(), "0peningRedpFragment");
        }
    }

    public static void cancelOpenBlueDoorTip() {
        try{
            if (openingRedpFragment != null&&openingRedpFragment.getShowsDialog()) {
                openingRedpFragment.dismissFrament();
            }
        }catch (Exception e){

        }
    }

    /**
     * Returns true only when an adapter exists and is already on. If the adapter is off, it
     * requests enabling and still returns false, so the caller must retry once Bluetooth is up.
     * Both false paths release openingDoor.
     */
    public static boolean getBt(Context context) {
        // Checks if Bluetooth is supported on the device.
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Log.e("DOpenUtils", "Unable  Bluetooth");
            openingDoor = false;
            return false;
        }else if(mBluetoothAdapter.isEnabled()){
            return true;
        }
        Log.e("DOpenUtils", "Unable Bluetooth");
        openingDoor = false;
        enableBt(context);
        return false;
    }

    public static void enableBt(Context context){
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Initializes Bluetooth adapter.
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // The adapter from BluetoothManager replaces the default one. enable only starts switching
        // on, so the adapter is usually not on yet when this returns.
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mBluetoothAdapter.enable();
    }

    public static void openAllDoor(final Context mContext, final SyLR gp,
                                   final DoorModel model, final DoorBpAdModel bpAdModel, boolean showDownSec, final int openDelay) {
        // While an earlier attempt is in flight this returns at once, so a double tap sends one
        // request.
        if(openingDoor )
            return;
        openingDoor = true;
        // Stores the current epoch milliseconds as the door's last-use time before any network
        // work.
        DoorDao.updateDoor(ViewHolderUtils.getDb(), model.getlId(), new Date().getTime());

        OpenDoorUtils.showOpenDoorTip =false;
        // Counts attempts. openDoor resets it on success, and on a failure once it has reached 3.
        OpenDoorUtils.openBlueToolCnt++;
        //开门中...
        DOpenUtils.showOpenDoorTip(mContext,openDelay,showDownSec);
        // With a countdown, the request waits openDelay seconds; for example, 3 posts it 3000 ms
        // later. Without one, it goes out at once.
        if (showDownSec) {
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    // Bluetooth doors first broadcast ACTION_D_RELOGIN_WX carrying the door model.
                    // The server request that follows is still sent with isBt "N".
                    if ("Y".equals(model.getIsBluetooth())) {
                        Intent intent = new Intent("ACTION_D_RELOGIN_WX");
                        intent.putExtra("DoorModel",model);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                    DOpenUtils. openDoor(mContext, gp , model,"N",""+System.currentTimeMillis(),bpAdModel);
                }
            }, openDelay*1000);
        }else{
            if ("Y".equals(model.getIsBluetooth())) {
                Intent intent = new Intent("ACTION_D_RELOGIN_WX");
                intent.putExtra("DoorModel",model);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
            DOpenUtils.openDoor(mContext, gp , model,"N",""+System.currentTimeMillis(),bpAdModel);
        }
        // The analytics event is logged for every attempt that passed the guard, before any
        // response arrives.
        MobclickAgent.onEvent(mContext, "event_gp_open");
    }

    /**
     * 门禁开门功能
     * @param groupInfo
     * @param isBt "Y"-是蓝牙开门;"N"-平台开门
     * @param lts 开门请求时间戳
     */
    public static void openDoor(final Context context, final SyLR groupInfo, final DoorModel model,final String isBt,final String lts,DoorBpAdModel bpAdModel) {
        // Online calls go to the server. Offline calls end the attempt at once, and
        // Bluetooth-flagged ones are queued for resubmission.
        if (NetUtils.isNetworkConnected(context)) {
            // lId, isBt and lts are always sent. The ad cursor, ad id and group number are added
            // only when non-null.
            RequestParams requestParams = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/intercom/openDoor");
            requestParams.addBodyParameter("lId", model.getlId());
            requestParams.addBodyParameter("isBt", isBt);
            requestParams.addBodyParameter("lts", lts);

            if(bpAdModel!=null){
                if(bpAdModel.getCursorGno()!=null)
                    requestParams.addBodyParameter("cursorGno",bpAdModel.getCursorGno());
                Log.d("cursorGno","======"+bpAdModel.getCursorGno());
                if(bpAdModel.getMid()!=null)
                    requestParams.addBodyParameter("openMid",bpAdModel.getMid());
            }
            if (groupInfo != null){
                if(groupInfo.getGno()!=null)
                    requestParams.addBodyParameter("gno",groupInfo.getGno());
            }
            HttpUtil.getInstance().HttpPost(requestParams, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Whatever the response, this stops the countdown, and the handler's last two
                    // steps re-enable the tip flag and release openingDoor.
                    DOpenUtils.cancelTipDownTr();
                    boolean isSuc = false;
                    // Only a what of 0 with a body is parsed. Error "0" is success. Error "-2"
                    // also counts as handled but broadcasts ACTION_OPENDOOR_CREFUSE, with the
                    // server's description as "tip" when it is non-empty.
                    if (msg.obj!=null&&msg.what==0) {
                        OpenDoorModel result = OpenDoorModel.fromJson(msg.obj.toString());
                        if (result!=null&& "0".equals(result.getError())) {
                            isSuc=true;
                        }else if (result!=null&& "-2".equals(result.getError())) {
                            Intent intent = new Intent("ACTION_OPENDOOR_CREFUSE");
                            if(result.getError_description()!=null&&result.getError_description().length()>0){
                                intent.putExtra("tip",result.getError_description());
                            }
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            isSuc=true;
                        }
                    }

                    // Bluetooth-flagged calls close the tip and delete the queued record keyed by
                    // lts, whatever the outcome.
                    if ("Y".equals(isBt)){//蓝牙开门
                        DOpenUtils.cancelAndHide();
                        OpenDTmDao.del(ViewHolderUtils.getDb(),lts);
                    }else {//非蓝牙开门
                        if(isSuc){
                            OpenDoorUtils.openBlueToolCnt=0;
                            // The delay is (2 - enoughTmShow) seconds: 1000 ms when one tick has
                            // passed, 2000 ms when none has.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    ((Activity)context).isFinishing();
                                }
                            }, (2-DOpenUtils.enoughTmShow)*1000);
                        }else{
                            // On failure, once the counter has reached 3 it is reset to 0, and
                            // ACTION_D_SHOW_MG_CONTACT is broadcast.
                            if(OpenDoorUtils.openBlueToolCnt>=3){
                                OpenDoorUtils.openBlueToolCnt=0;
                                Intent intent = new Intent("ACTION_D_SHOW_MG_CONTACT");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }
                    }

                    OpenDoorUtils.showOpenDoorTip=true;
                    DOpenUtils.openingDoor=false;
                }
            }, null, null);
        } else {
            DOpenUtils. cancelAndHide();
            DOpenUtils.openingDoor = false;
            // Saves lId and lts so the request can be sent again later; the online branch deletes
            // the same record by lts.
            if ("Y".equals(isBt)){//蓝牙开门的需要重新提交
                OpenDTmModel tmModel = new OpenDTmModel();
                tmModel.setlId(model.getlId());
                tmModel.setLts(lts);
                OpenDTmDao.save(ViewHolderUtils.getDb(),tmModel);
            }
        }
    }


    /**
     * Only success is forwarded to listener; on failure the listener is not called at all.
     */
    public static void getTwContent(final Context mContext,String contentId,final ActionCallbackListener<TwContentResp> listener) {
        LoadChatDataUtils.getTwContent(mContext,contentId, null, new ActionCallbackListener<TwContentResp>() {
            @Override
            public void onSuccess(TwContentResp data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Starts PlayListAct looping and full screen. The group number goes out under both gno and
     * fromGno, and gno is null when gp is null.
     */
    public static void toOpenDoor(final Context mContext,final SyLR gp,final DoorBpAdModel adModel,final DoorModel model) {
        Intent intent = new Intent(mContext, PlayListAct.class);
        intent.putExtra("gno", gp != null ? gp.getGno() : null);
        intent.putExtra("adModel", adModel);
        intent.putExtra("doorModel", model);
        //列表播放需要设置循环标志
        intent.putExtra("looping", "Y");
        //设置全屏标识
        intent.putExtra("fullScreen", "Y");
        if (gp != null)
            intent.putExtra("fromGno", gp.getGno());
        mContext.startActivity(intent);
    }

    /**
     * 跳转到图片墙或视频
     */
    public static void toOpenDoorAd(final Context mContext,final SyLR gp,final TwContentResp data
            ,final DoorModel doorModel) {
        // Images without a video open PicWallAct. A video opens IjkplayerAct even when images
        // exist. With neither, nothing is started.
        final TwContentExtModel extModel = data.getExt();
        if (data.getImgs() != null && data.getImgs().size()>0&&data.getVideo()==null) {
            List<PicWall> picList = new ArrayList<>();
            for(int i =0;i<data.getImgs().size();i++){
                PicWall picWall = new PicWall();
                picWall.setUrl(data.getImgs().get(i));
                picWall.setContent("");
                // Each page is titled position over count; for example, the second of five images
                // gets "2/5".
                picWall.setTitle(""+(i+1)+"/"+data.getImgs().size());
                picList.add(picWall);
            }

            // The picture-wall launch goes through runOnUiThread, so mContext must be an Activity.
            // The video branch starts its activity on the calling thread.
            final PicWallResp pwr = new PicWallResp();
            pwr.setPics(picList);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(mContext, PicWallAct.class);
                    intent.putExtra("pics", pwr);
                    intent.putExtra("extModel", extModel);
                    //设置全屏标识
                    intent.putExtra("fullScreen", "Y");

                    if (doorModel != null)
                        intent.putExtra("doorModel", doorModel);
                    // Countdown and change-speed values are passed as strings, and only when
                    // positive; sec travels only together with vc.
                    if (data.getCountDonwSec() > 0)
                        intent.putExtra("countDonwSec", "" + data.getCountDonwSec());
                    if (data.getChangeSpeed() > 0)
                        intent.putExtra("changeSpeed", "" + data.getChangeSpeed());
                    if (data.getVc() != null) {
                        intent.putExtra("vc", data.getVc());
                        intent.putExtra("sec", "" + data.getSec());
                    }
                    if (gp != null) {
                        intent.putExtra("gp", gp);
                        intent.putExtra("fromGno", gp.getGno());
                    }

                    mContext.startActivity(intent);
                }
            });
        }else if(data.getVideo()!=null){
            //添加对应的模型数据
            Intent intent = new Intent(mContext, IjkplayerAct.class);
            intent.putExtra("url", data.getVideo());
            intent.putExtra("extModel", extModel);
            intent.putExtra("doorModel", doorModel);

            intent.putExtra("looping", "Y");
            intent.putExtra("TwContent", data);
            //设置全屏标识
            intent.putExtra("fullScreen", "Y");

            if (data.getCountDonwSec() > 0)
                intent.putExtra("countDonwSec", "" + data.getCountDonwSec());
            if (gp != null)
                intent.putExtra("gp", gp);

            mContext.startActivity(intent);
        }
    }

    /**
     * 选取开门时展示的广告
     * @return
     */
    public static DoorBpAdModel getBpData(String gno) {
        //优先播放随机
        List<DoorBpAdModel> randomList = DoorBpAdDao.findAllAdList(ViewHolderUtils.getDb(),gno,"bp");
        DoorBpAdModel bpAdModel = null;
        if(randomList!=null&&randomList.size()>0){
            // The random pool wins with a chance of one in maxRandomRange, read from the first
            // entry only. For example, 4 makes Math.random()*4 truncate to 0 a quarter of the
            // time, while 0 or 1 always wins.
            int maxRandomRange = randomList.get(0).getMaxRandomRange();
            if((int)(Math.random()*maxRandomRange)==0) {
                // r lies in 0 to size minus 1 because Math.random() is below 1.
                int r = (int)(Math.random()* randomList.size());
                bpAdModel = randomList.size()>r?randomList.get(r):randomList.get(0);
                return bpAdModel;
            }
        }
        //播放管理员及默认上架
        List<DoorBpAdModel> mList = DoorBpAdDao.findAllAdList(ViewHolderUtils.getDb(),gno,"msa");
        List<DoorBpAdModel> defList = DoorBpAdDao.findAllAdList(ViewHolderUtils.getDb(),gno,"def");

            if(mList!=null&&mList.size()>0){//管理员上架，依次轮播
                // Wraps the shared index. With 3 ads and openDoorAdIdx at 3, it resets to 0,
                // returns the first ad and leaves the index at 1.
                if(mList.size()>openDoorAdIdx){
                    bpAdModel = mList.get(openDoorAdIdx);
                    openDoorAdIdx++;
                }else{
                    openDoorAdIdx=0;
                    bpAdModel = mList.get(openDoorAdIdx);
                    openDoorAdIdx++;//下一个广告
                }
            }else if(defList!=null&&defList.size()>0){//默认上架，随机选取
                int r = (int)(Math.random()*defList.size());
                bpAdModel = defList.size()>r?defList.get(r):defList.get(0);
            }
        return bpAdModel;
    }

}
