/*
 * Application subclass that sets up process-wide state at launch. It installs a default crash
 * handler, configures the image loader, disk cache and the xUtils database, and normalizes stored
 * ad index rows. It initializes push, sharing, analytics and shopping SDKs only when a login is
 * stored. A lifecycle callback counts started activities to detect switches between foreground and
 * background, starting services and posting the stored location on each switch. Static accessors
 * expose the singleton and the cache, so getInstance and getContext return null until onCreate has
 * run. loginOut and upgradeDb post cleanup work through a Handler that wipes cached and stored
 * user data.
 */
package com.zendavel.qm666888.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.sdk.android.oss.OSS;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.AdAct;
import com.zendavel.qm666888.act.WelcomeAct;
import com.zendavel.qm666888.act.chat.db.ChatOpenDao;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.dopen.db.AdIndexDao;
import com.zendavel.qm666888.act.follow.dopen.db.LockShowVideoDao;
import com.zendavel.qm666888.act.follow.dopen.db.TgDao;
import com.zendavel.qm666888.act.follow.dopen.model.AdIndexModel;
import com.zendavel.qm666888.act.view.c1View.C1Util;
import com.zendavel.qm666888.app.cache.MyCache;
import com.zendavel.qm666888.app.exception.AppException;
import com.zendavel.qm666888.db.AppDao;
import com.zendavel.qm666888.db.DaoMaster;
import com.zendavel.qm666888.db.DoorDao;
import com.zendavel.qm666888.db.GenPwdDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.SyConfigDao;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.DraftMsg;
import com.zendavel.qm666888.model.wx.WxProgramModel;
import com.zendavel.qm666888.service.AppOffService;
import com.zendavel.qm666888.service.AppOnService;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.UpdateUserInfoService;
import com.zendavel.qm666888.utils.ActionPushUtil;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyApp extends MultiDexApplication {
    public boolean no_permission_nofication = false;//是否没权限
    /**
     * Built by initDb and passed to every x.getDb call in this class, so they all open the same
     * database file; it is null until initDb runs.
     */
    public static  DbManager.DaoConfig daoConfig;
    private static MyCache myCache;
    private static MyApp instance;
    /**
     * Receives the content of each ACTION_COIN_CHANGE broadcast that LocalReceive handles; entries
     * are only appended here.
     */
    public List<String> c1Array;
    public DbManager db;
    public List<String> headTips;
    public IWXAPI api;
    /**
     * Created by initActiivty and filled by onActivityCreated and register. Entries leave through
     * unregister, removeAll and onActivityDestroyed; being a Vector, each single call is
     * synchronized.
     */
    private List<Activity> activities;
    public OSS oss;
    /**
     * Updated on every resume; LocalReceive shows tips over this activity.
     */
    public Activity currentAct;
    public boolean isOrderTip;
    public boolean successLoc;
    public String wxAppKey;
    public Tencent mTencent;
    public static int flag = -1;
    /**
     * True while at least one activity is started, false after the count of started activities
     * drops to zero.
     */
    public boolean currentApp = true;
    public String huaweiToken;

    public boolean showLoginAct;

    /**
     * Number of activities that are started but not yet stopped; a step from 0 to 1 marks a switch
     * to foreground and a step from 1 to 0 a switch to background.
     */
    private int mCount;

    public boolean isMainOnStart;

    public String shareMid,shareTp;

    public String tid;

    public boolean showFootballResult=false;
    public boolean showActFootballResult=false;

    public int doPushCnt=0;

    /**
     * Passed to DaoConfig as the schema version; when it differs from the version stored on the
     * device the upgrade listener runs upgradeDb.
     */
    public static final int DB_VER = 166; //记得更新，否则不更新
    public static String fromApp;
    /**
     * Order matters here: instance is set first so static getContext works during setup,
     * x.Ext.init precedes initDb, and initDb must run before x.getDb(daoConfig) because daoConfig
     * is null until then.
     */
    public void onCreate() {
        super.onCreate();

        //异常捕获注册
        Thread.setDefaultUncaughtExceptionHandler(
                AppException.getAppExceptionHandler());
        // Later steps such as ViewHolderUtils.getDb() and SDK setup may reach the app through the
        // static accessors, so the singleton is assigned before them.
        instance = this;

        fromApp = getString(R.string.from_app);

        c1Array = new ArrayList<>();
        initImageLoader(this);
        myCache = MyCache.get(getApplicationContext());

        x.Ext.init(this);
        initDb();

        // Reuses the config built by initDb, so db is the same database the upgrade listener was
        // attached to.
        db = x.getDb(daoConfig);

        //修正错误的index
        List<AdIndexModel> list = AdIndexDao.gItemList(ViewHolderUtils.getDb());
        // Copies each row's index into idxx and saves it back, defaulting to "0" when index is
        // empty; for example index "3" gives idxx "3", while an empty index gives "0".
        if(list!=null&&list.size()>0){
            for(int i=0;i<list.size();i++){
                AdIndexModel model = list.get(i);
                if(!StringUtils.isEmpty(model.getIndex())) {
                    model.setIdxx(model.getIndex());
                } else {
                    model.setIdxx("0");
                }
                AdIndexDao.saveItem(ViewHolderUtils.getDb(),model);
            }
        }


        // Without a stored login, no push, sharing or analytics SDK is set up during onCreate.
        if(LoginDao.isLogin(ViewHolderUtils.getDb())) {
            initSdK();
        }

        // Must run before the callbacks are registered, because onActivityCreated adds to the list
        // without creating it.
        initActiivty();

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                // 应用切换后台的回调
                mCount--;
                // Reaching zero means the last visible activity stopped, so the app counts as
                // backgrounded: AppOffService starts and a GO_BG trace is sent.
                if (mCount == 0) {
                    currentApp = false;
                    //活跃度后台
                    activity.startService(new Intent(activity, AppOffService.class));
                    //后台足迹
                    Intent intent = new Intent(activity, ClickActionTraceService.class);
                    intent.putExtra("act", "GO_BG");
                    startService(intent);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // 应用切换前台的回调
                mCount++;
                if (mCount >= 1) {
                    currentApp = true;
                }
                // Fires only on the step from 0 to 1. Opening B from A starts B (count 2) before A
                // stops (count 1), so moving inside the app triggers nothing, while returning from
                // the home screen triggers once.
                if (mCount == 1) {
                    //活跃度前台
                    activity.startService(new Intent(activity, AppOnService.class));
                    saveLocation();
                    //清除所有的通知
                    JPushInterface.clearAllNotifications(activity);
                    //前台足迹
                    Intent intent = new Intent(activity, ClickActionTraceService.class);
                    intent.putExtra("act", "GO_ACT");
                    startService(intent);

                    //行为推动
                    ActionPushUtil.clearAllNoti(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Tracks the most recently resumed activity, which the tip receiver uses as its
                // host.
                currentAct = activity;

            }

            @Override
            public void onActivityPaused(Activity activity) {

                Log.e("onActivityPaused", "");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

                Log.e("onActivityDestroyed", "");

                if (activities == null && activities.isEmpty()) {
                    return;
                }
                if (activities.contains(activity)) {
                    activities.remove(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.e("onActivityCreated", "");
                // Every created activity is recorded, so removeAll can later finish it.
                activities.add(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
        });

        // Registered through LocalBroadcastManager, so only broadcasts sent inside this process
        // reach it; it stays registered for the life of the application.
        LocalReceive localReceive = new LocalReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_COIN_CHANGE");
        intentFilter.addAction("ACTION_FOOTBALL_RERULT");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                localReceive, intentFilter);
    }

    /**
     * Sets up push channels, the WeChat and QQ APIs, analytics and two shopping SDKs. The Alibc
     * and Kepler inits are asynchronous, and their callbacks only log or do nothing, so their
     * failures do not interrupt this method.
     */
    public void initSdK(){
        //极光推送
        JPushInterface.init(this);
        // Asks JPush to keep at most two of its recent notifications shown.
        JPushInterface.setLatestNotificationNumber(getContext(), 2);

        // MiPush is registered only in the main process and only when StringUtils reports a Xiaomi
        // device.
        if (shouldInit() && StringUtils.isXiaoMi()) {
            MiPushClient.registerPush(this, getString(R.string.mi_appid), getString(R.string.mi_key));
        }

        // The vivo push client is initialized only when it reports that the device supports it.
        if (PushClient.getInstance(getContext()).isSupport()) {
            //注册vivo推送
            PushClient.getInstance(getApplicationContext()).initialize();
        }

        //微信
        if(api == null) api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_appid), true);
        // The WeChat API object is created once and reused, but registerApp runs on every call to
        // initSdK.
        api.registerApp(getString(R.string.wx_appid));

        //QQ
        mTencent = Tencent.createInstance(getResources().getString(R.string.qq_appid), this.getApplicationContext());

        //友盟统计
        UMConfigure.init(this, getResources().getString(R.string.umeng_appkey), "UmengSq",
                UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        //阿里sdk初始化
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });

        /**
         * Kepler asyncInitSdk 异步初始化，第一个参数Application上下文，第二个参数AppKey,第三个参数AppSecret
         */
        KeplerApiManager.asyncInitSdk(this, getString(R.string.jd_key),
                getString(R.string.jd_secretkey), new AsyncInitListener() {
                    @Override
                    public void onSuccess() {
                        //授权成功
                        Log.e("Kepler", "Kepler asyncInitSdk onSuccess ");

                    }

                    @Override
                    public void onFailure() {
                        Log.e("Kepler", "Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致");
                    }
                });
    }

    /**
     * Posts the latest stored location on each switch to foreground. The token and each address
     * field are added only when non-empty; with no stored location, only the token, if present, is
     * sent. Both callback arguments to HttpPost are null.
     */
    private void saveLocation() {
        LocationData locationData = LocationDataDao.getLatestLocation(db);
        RequestParams params = new RequestParams( getString(R.string.http_service_url)+"/god/group/595601");
        if(!StringUtils.isEmpty(LoginDao.getToken(db))) {
            params.addBodyParameter("access_token",LoginDao.getToken(db));
        }
        if(locationData != null) {
            params.addBodyParameter("lng", String.valueOf(locationData.getLng()));
            params.addBodyParameter("lat", String.valueOf(locationData.getLat()));
            if(!StringUtils.isEmpty(locationData.getStreet())) {
                params.addBodyParameter("str",locationData.getStreet());
            }
            if(!StringUtils.isEmpty(locationData.getCity())) {
                params.addBodyParameter("ct",locationData.getCity());
            }
            if(!StringUtils.isEmpty(locationData.getProv())) {
                params.addBodyParameter("prov",locationData.getProv());
            }
            if(!StringUtils.isEmpty(locationData.getCty())) {
                params.addBodyParameter("sta",locationData.getCty());
            }
        }

        HttpUtil.getInstance().HttpPost(params,null,null);
    }

    /**
     * Returns true only if a running process has this pid and exactly the package name, meaning
     * this is the main process. For example, a process named com.zendavel.qm666888:push returns
     * false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * Two low-priority threads take tasks in FIFO order. A weak-reference memory cache keeps one
     * size per image, and the disk cache holds up to 1000 files named by MD5.
     */
    public static void initImageLoader(Context mContext) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .threadPriority(1)
                .memoryCache(new WeakMemoryCache())
                .diskCacheFileCount(1000)
                .threadPoolSize(2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Stores the database "qmdb" in the app's internal files directory; when versions differ, the
     * listener calls upgradeDb, which clears data tables rather than migrating them.
     */
    public void initDb(){
        //初始化dbUtil
        daoConfig = new DbManager.DaoConfig()
                .setDbName("qmdb")
                .setDbDir(new File(getApplicationContext().getFilesDir().getAbsolutePath()))
                .setDbVersion(DB_VER)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        //数据库升级操作
                        if(oldVersion!=newVersion) {
                            upgradeDb(db);
                        }
                    }
                });
        // Opening the database here makes any version upgrade, and so upgradeDb, happen during
        // startup.
        x.getDb(daoConfig);
    }

    /**
     * Cleanup is posted to a Handler bound to the calling thread's Looper, so it runs after
     * loginOut returns; the calling thread needs a Looper, or the Handler constructor throws.
     */
    public static void loginOut() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                // One catch covers every step, so an exception silently skips the remaining
                // deletions.
                try {
                    //清除缓存
                    myCache.clear();
                    DbManager oldDb = x.getDb(daoConfig); //取出旧数据中登录信息

                    //重置登录信息
                    oldDb.dropTable(LoginUser.class);
                    oldDb.dropTable(LoginResponse.class);

                    //删除好友表
                    GpDao.deleteAll(oldDb);

                    //删除好有数据
                    DaoMaster.deleteDataTable(oldDb);

                    //删除小程序列表
                    oldDb.dropTable(WxProgramModel.class);

                    //删除门禁数据
                    DoorDao.delDoorAll(oldDb);
                    DoorDao.delDoorContactAll(oldDb);

                    GenPwdDao.deleteAll(oldDb);

                    //删除AdIndex
                    AdIndexDao.delAllData(oldDb);
                    //删除锁屏数据库
                    LockShowVideoDao.delAllData(ViewHolderUtils.getDb());

                    ChatOpenDao.delAllData(oldDb);

                    //删除公众号草稿
                    oldDb.dropTable(DraftMsg.class);

                    //删除群推广
                    TgDao.delAllData(oldDb);

                    //清除时间戳
                    AppDao.delTimeStamp(oldDb,"/god/friend/761208");
                    //清除极光推送
                    JPushInterface.stopPush(getContext());

                    ImageLoader.getInstance().clearMemoryCache();

                    //清除时间戳
                    AppDao.delTimeStamp(ViewHolderUtils.getDb());

                    //删除群配置
                    SyConfigDao.delete(oldDb);

                    //清除商品通知
                    if(SyConfigDao.getData(oldDb,"GOODS_ORDER_UNHANDLER")!=null){
                        SyConfigDao.delete(oldDb,"GOODS_ORDER_UNHANDLER");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Runs from the upgrade listener. After the same Handler posting as loginOut, it clears the
     * cache and data tables and stops push, then starts UpdateUserInfoService with the stored
     * token to reload user details.
     */
    public static void upgradeDb(final DbManager oldDb) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                try {
                    //清除缓存
                    myCache.clear();
                    //删除数据表
                    DaoMaster.deleteDataTable(oldDb);
                    //清除极光推送
                    JPushInterface.stopPush(getContext());
                    ImageLoader.getInstance().clearMemoryCache();
                    //直接更新所有个人信息
                    Intent intent = new Intent(getContext(), UpdateUserInfoService.class);
                    intent.putExtra("token", LoginDao.getToken(oldDb));
                    getContext().startService(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    //判断是否有网络
    public boolean isNetworkConnected() {
        // Returns true only when an active network exists and reports itself available; with no
        // active network it returns false.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    //判断手机是否安装了QQ应用
    public static boolean isQQClientAvailable(Context context) {
        // Scans the full list of installed packages for the QQ package name, so the cost grows
        // with the number of installed apps.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    //判断手机是否安装了新浪应用
    public static boolean isWBClientAvailable(Context context) {
        // Same linear scan as isQQClientAvailable, looking for the Weibo package name.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isMethodsCompat(int VersionCode) {
        // For example, on SDK level 28 a VersionCode of 26 returns true and 30 returns false.
        int currentVersion = Build.VERSION.SDK_INT;
        return currentVersion >= VersionCode;
    }

    /**
     * Never returns null: if the lookup fails, it logs the error and returns an empty PackageInfo
     * whose fields keep their defaults.
     */
    public PackageInfo getPackageInfo() {
        PackageInfo pi = null;

        try {
            PackageManager pm = getPackageManager();
            pi = pm.getPackageInfo(getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }

        return pi == null ? new PackageInfo() : pi;
    }

    public static Context getContext() {
        // Returns the application itself, so it is null before onCreate assigns instance.
        return instance;
    }

    public JSONObject getCache(String key) {
        return myCache.getAsJSONObject(key);
    }

    public String getCacheString(String key) {
        return myCache.getAsString(key);
    }

    public void saveCache(String key, JSONObject value) {
        // Passes a live time of 3600 to MyCache, while the String and Bitmap overloads below pass
        // none.
        myCache.put(key, value, 3600);
    }

    public void saveCache(String key, JSONObject value, int liveTime) {
        myCache.put(key, value, liveTime);
    }

    public void saveCache(String key, String value, int liveTime) {
        myCache.put(key, value, liveTime);
    }

    public void saveCache(String key, String value) {
        myCache.put(key, value);
    }

    public void saveCache(String key, Bitmap value) {
        myCache.put(key, value);
    }

    public Bitmap getCacheBitmap(String key) {
        return myCache.getAsBitmap(key);
    }

    public void saveCacheObject(String key, Serializable value) {
        // Passes -1 as the live time to MyCache.
        myCache.put(key, value, -1);
    }

    public Serializable getCacheObject(String key) {
        return (Serializable) myCache.getAsObject(key);
    }

    public void removeCache(String key) {
        myCache.remove(key);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void intentToChat(MyApp app) {
        // Finishes the recorded activities through the given app, then asks the VM to collect
        // garbage.
        app.removeAll();
        System.gc();
    }

    /**
     * Creates the list only once, so calling it again keeps entries already recorded.
     */
    private void initActiivty() {
        if (activities == null) {
            activities = new Vector<>();
        }
    }

    /**
     * Synchronized on the application instance, as are unregister and removeAll.
     */
    public synchronized void register(Activity activity) {
        activities.add(activity);
    }

    public synchronized void unregister(Activity activity) {
        if (activities.size() == 0) {
            return;
        }
        // Removes the activity from the list, then finishes it unless it is already finishing.
        activities.remove(activity);

        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Only activities not already finishing are finished and removed; those already finishing stay
     * in the list until onActivityDestroyed removes them.
     */
    public synchronized void removeAll() {
        if (activities.size() == 0)
            return;

        for (Iterator<Activity> iterable = activities.iterator(); iterable.hasNext(); ) {
            Activity activity = iterable.next();
            if (!activity.isFinishing()) {
                activity.finish();
                iterable.remove();
            }
        }
    }

    public String getShareMid() {
        return shareMid;
    }

    public String getShareTp() {
        return shareTp;
    }

    public String getTid() {
        return tid;
    }

    /**
     * Handles the local broadcasts registered in onCreate. For ACTION_COIN_CHANGE, it records the
     * content and shows it through C1Util over the current activity, unless that activity is the
     * ad or welcome screen or is finishing.
     */
    protected class LocalReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_COIN_CHANGE".equals((action)) && currentAct != null &&
                    !(currentAct instanceof AdAct) &&
                    !(currentAct instanceof WelcomeAct)) {
                String content = intent.getStringExtra("content");
                if (c1Array.size() == 0) {
                    c1Array.add(content);
                    C1Util c1Util = new C1Util();
                    if (!currentAct.isFinishing()) {
                        try {
                            c1Util.showTips(currentAct, content);
                        } catch (Exception e) {
                            // The exception is logged and swallowed, so a failed tip does not
                            // propagate out of the receiver.
                            Log.e("DATA", "PhoneContactsDAO=>" + e.getMessage(), e);
                        }
                    }
                } else {
                    c1Array.add(content);
                    C1Util c1Util = new C1Util();
                    if (!currentAct.isFinishing()) {
                        try {
                            c1Util.showTips(currentAct, content);
                        } catch (Exception e) {
                            Log.e("DATA", "PhoneContactsDAO=>" + e.getMessage(), e);
                        }
                    }
                }
            }
        }
    }

}
