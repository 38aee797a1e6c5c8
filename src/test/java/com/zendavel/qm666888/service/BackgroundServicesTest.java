package com.zendavel.qm666888.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.amap.api.location.AMapLocation;
import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.follow.dopen.db.TgDao;
import com.zendavel.qm666888.act.follow.dopen.model.TgModel;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.db.NewAdDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.NewAdModel;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.model.logging.LogAction;
import com.zendavel.qm666888.receiver.ConnectionChangeReceiver;
import com.zendavel.qm666888.receiver.GroupMsgBootReceiver;
import com.zendavel.qm666888.utils.FileUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.xutils.DbManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The background services and receivers: what each fetches from the backend, what it stores, and what it starts. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest extends AppTest {

    private static DbManager db() {
        return MyApp.getInstance().db;
    }

    /** Runs one service's work as the system would on its own thread, here on this one. */
    private static void run(Class<? extends IntentService> kind, Intent intent) {
        Robolectric.buildIntentService(kind, intent).create().handleIntent().destroy();
        AppTest.idle();
    }

    private static void run(Class<? extends IntentService> kind) {
        run(kind, new Intent(MyApp.getInstance(), kind));
    }

    /** A live room made by the user with this token; its gno. */
    private static String room(String access, String name) throws Exception {
        return AppTest.post("/god/groupLiveRoom/createLr", "access_token", access, "gn", name).get("gno").getAsString();
    }

    /** The door group of the community the logged-in user lives in (the only one), as the backend answers it; its gno. */
    private static String myDoorGroup() throws Exception {
        return AppTest.postAsMe("/god/intercom/doorsGrpGet").getAsJsonArray("groups").get(0).getAsJsonObject().get("gno").getAsString();
    }

    @Test
    public void theHomeScreensSyncStoresMyDoorGroupsSuggestionsAndAds() throws Exception {
        AppTest.communities("t7 小区|东门|13800070202,13800070204");
        String[] other = AppTest.user("13800070201", "t7 other");
        String theirs = room(other[0], "t7 theirs");
        String theirChat = AppTest.post("/god/group/193327", "access_token", other[0]).get("gno").getAsString();
        AppTest.login("13800070202");
        String mine = room(token(), "t7 mine");
        String doors = myDoorGroup();
        long lts = AppTest.postAsMe("/god/groupMsg/133865", "gno", doors, "text", "hello t7")
                .get("lts").getAsLong();
        NewAdDao.save(db(), DataGson.getInstance().fromJson("{effDateLts:'1',expDateLts:'2'}", NewAdModel.class));

        AppTest.open(MainAct.class);
        AppTest.runServices(DoorsGrpService.class, NewAdDataService.class);
        AppTest.waitFor("my door group and the ads", () -> GpDao.getSyGp(db(), doors, "60") != null && NewAdDao.getAds(db()).isEmpty());
        // the door list's arrival has the home tab fetch the suggestions
        AppTest.waitFor("the suggestions", () -> AppTest.runServices(RecGrpService.class) >= 0 && GpDao.getSyGp(db(), theirs, "100") != null);
        SyLR door = GpDao.getSyGp(db(), doors, "60");
        assertEquals(lts, door.getLt());
        assertTrue(door.getLtMsg(), door.getLtMsg().contains("hello t7"));
        assertNull(GpDao.getSyGp(db(), mine, "60"));
        assertNull(GpDao.getSyGp(db(), theirs, "60"));
        assertNull(GpDao.getSyGp(db(), theirChat));
    }

    private static void unread(String gno, String gpTp, int n) {
        SyLR gp = GpDao.getSyGp(db(), gno, gpTp);
        gp.setUnRead(n);
        GpDao.saveSyGp(db(), gp);
    }

    @Test
    public void refreshedGroupListsKeepTheirUnreadCountsButSuggestionsHaveNone() throws Exception {
        String[] other = AppTest.user("13800070203", "t7 other");
        String theirs = room(other[0], "t7 theirs");
        AppTest.communities("t7 小区|东门|13800070204");
        AppTest.login("13800070204");
        String mine = myDoorGroup();
        run(DoorsGrpService.class);
        run(RecGrpService.class);
        unread(mine, "60", 3);
        unread(theirs, "100", 2);
        run(DoorsGrpService.class);
        run(RecGrpService.class);
        assertEquals(3, GpDao.getSyGp(db(), mine, "60").getUnRead());
        assertEquals(0, GpDao.getSyGp(db(), theirs, "100").getUnRead());

        // the groups of a chosen area replace every stored group, and keep the counts
        TgModel area = new TgModel();
        area.setCity("深圳");
        TgDao.saveTg(db(), area);
        Intent i = new Intent(MyApp.getInstance(), TgGrpService.class);
        i.putExtra("fromSearch", "Y");
        run(TgGrpService.class, i);
        SyLR tg = GpDao.getSyGp(db(), mine, "60");
        assertEquals("Y", tg.getFromTg());
        assertEquals(3, tg.getUnRead());
        assertNull(GpDao.getSyGp(db(), theirs, "100"));
    }

    @Test
    public void viewingActionsAreKeptUntilTheBackendTookThem() throws Exception {
        Intent view = new Intent(MyApp.getInstance(), LogActionService.class);
        view.putExtra("act", "MSG_IN");
        view.putExtra("gno", "g7");
        view.putExtra("lat", 22.5);
        run(LogActionService.class, view);
        run(LogActionService.class, new Intent(MyApp.getInstance(), LogActionService.class));
        assertEquals(1, db().selector(LogAction.class).count());
        // logged out, nothing is sent
        run(LogActionSyncService.class);
        assertEquals(1, db().selector(LogAction.class).count());
        AppTest.login("13800070205");
        run(LogActionSyncService.class);
        assertEquals(0, db().selector(LogAction.class).count());
    }

    @Test
    public void theProfileIsRefreshedAndTheOssClientGetsItsTokenFromTheBackend() throws Exception {
        AppTest.login("13800070206");
        AppTest.postAsMe("/base/profile/v2/eUp", "nm", "t7 renamed");
        run(UpdateUserInfoService.class);
        assertEquals("t7 renamed", UserProfileDao.getLoginUserInfo(db()).getNm());

        MyApp.getInstance().oss = null;
        run(SecurityContextService.class);
        // the client signs an upload with the token it fetches, and the upload lands
        MyApp.getInstance().oss.putObject(new PutObjectRequest(
                MyApp.getInstance().getString(R.string.oss_bucket_name), "t7-oss.txt", "t7".getBytes("UTF-8")));
        HttpURLConnection c = (HttpURLConnection) new URL(backend.BackendServer.baseUrl() + "/file/t7-oss.txt").openConnection();
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void aBootStartsTheRepeatingMessageFetch() {
        new GroupMsgBootReceiver().onReceive(MyApp.getInstance(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(MyApp.getInstance()).getNextStartedService();
        assertEquals(GroupMsgBootService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GroupMsgBootService.class, started).create().startCommand(0, 1);
        AlarmManager am = (AlarmManager) MyApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        assertEquals(3 * 60 * 1000, alarm.getIntervalMs());
        Intent fetch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(GroupMsgReceiveService.class.getName(), fetch.getComponent().getClassName());
    }

    @Test
    public void theHomeScreenShowsWhenTheNetworkGoesAndComesBack() throws Exception {
        AppTest.login("13800070207");
        MainAct main = AppTest.open(MainAct.class);
        View noNet = main.findViewById(R.id.ll_no_network);
        ConnectivityManager cm = (ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        Network net = cm.getAllNetworks()[0];
        shadowOf(cm).clearAllNetworks();
        MyApp.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTest.idle();
        assertEquals(View.VISIBLE, noNet.getVisibility());
        shadowOf(cm).addNetwork(net, info);
        MyApp.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTest.idle();
        assertEquals(View.GONE, noNet.getVisibility());

        // back online, the messages kept while offline are sent after 10 s
        shadowOf(MyApp.getInstance()).clearStartedServices();
        new ConnectionChangeReceiver().onReceive(MyApp.getInstance(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertNull(shadowOf(MyApp.getInstance()).getNextStartedService());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ShareCommitService.class.getName(), shadowOf(MyApp.getInstance()).getNextStartedService().getComponent().getClassName());
        assertEquals(GroupMsgSinglePicCommitService.class.getName(),
                shadowOf(MyApp.getInstance()).getNextStartedService().getComponent().getClassName());
    }

    private static List<String> heard(String... actions) {
        final List<String> l = new ArrayList<>();
        IntentFilter f = new IntentFilter();
        for (String a : actions) f.addAction(a);
        LocalBroadcastManager.getInstance(MyApp.getInstance()).registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        l.add(intent.getAction().replace("ACTION_GP_AUDIO_UI_", "") + " " + intent.getStringExtra("gmid")
                                + (intent.hasExtra("beStop") ? " " + intent.getStringExtra("beStop") : ""));
                    }
                }, f);
        return l;
    }

    private static void play(String gmid, String uri) {
        Intent i = new Intent("ACTION_GP_AUDIO_PLAY");
        i.putExtra("gmid", gmid);
        i.putExtra("amrUri", uri);
        LocalBroadcastManager.getInstance(MyApp.getInstance()).sendBroadcast(i);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aVoiceMessageTappedAgainPausesAndResumesAndAnotherOneStopsIt() throws Exception {
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTest.upload("t7-voice.amr", new byte[]{'#', '!', 'A', 'M', 'R'});
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<String> ui = heard("ACTION_GP_AUDIO_UI_START", "ACTION_GP_AUDIO_UI_FINISH");
        Robolectric.buildService(AudioMsgPlayerService.class).create().startCommand(0, 1);

        play("v1", backend.BackendServer.baseUrl() + "/file/t7-voice.amr");
        // the voice played from the backend is kept for the next time; the download reads the
        // current message when its thread runs, so it is awaited before another message plays
        File kept = new File(FileUitl.getTempFilePath(), "t7-voice.amr");
        for (long end = System.currentTimeMillis() + 15000; kept.length() != 5 && System.currentTimeMillis() < end; ) Thread.sleep(20);
        assertEquals(5, kept.length());
        play("v1", backend.BackendServer.baseUrl() + "/file/t7-voice.amr");
        play("v1", backend.BackendServer.baseUrl() + "/file/t7-voice.amr");
        play("v2", "t7-voice.amr");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("START v1", "FINISH v1 Y", "START v1", "FINISH v1 Y", "START v2", "FINISH v2 N"), ui);
    }

    @Test
    public void aLocationFixIsKeptAsTheLatestAndTheServiceStops() {
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> heard = heard("ACTION_LOCATED_CHINA");
        ServiceController<LocatedFromAmapService> c =
                Robolectric.buildService(LocatedFromAmapService.class).create().startCommand(0, 1);
        AMapLocation fix = new AMapLocation("gps");
        fix.setCountry("中国");
        fix.setProvince("广东省");
        fix.setCity("深圳市");
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        c.get().onLocationChanged(fix);
        AppTest.idle();
        LocationData kept = LocationDataDao.getLatestLocation(db());
        assertEquals("深圳市", kept.getCity());
        assertEquals("Y", kept.getBeCn());
        assertEquals(1, heard.size());
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }
}
