package com.zendavel.qm666888.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.db.ChatOpenDao;
import com.zendavel.qm666888.act.chat.model.ChatOpenModel;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.follow.CreateLrAct;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.login.LoginInfoAct;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.NewAdDao;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.NewAdModel;
import com.zendavel.qm666888.model.ad.AdData;
import com.zendavel.qm666888.service.DoorsGrpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: MyApp, then WelcomeAct, which leads a logged-out user to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTest {

    @Test
    public void loggedOutStartLeadsToLoginAndLoginToTheProfileScreen() throws Exception {
        WelcomeAct welcome = AppTest.open(WelcomeAct.class);
        Intent next = AppTest.started(welcome);
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
        LoginAct login = AppTest.open(LoginAct.class, next);
        System.out.println("START " + AppTest.describe(login));

        LoginInfoAct info = (LoginInfoAct) AppTest.login("13800000001");
        System.out.println("START " + AppTest.describe(info));

        // logged in, the next start leads to the main screen with its home and mine tabs
        WelcomeAct again = AppTest.open(WelcomeAct.class);
        next = AppTest.started(again);
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        MainAct main = AppTest.open(MainAct.class, next);
        System.out.println("START " + AppTest.describe(main));
        assertTrue(AppTest.describe(main).contains("首页"));
    }

    private static Intent start() throws Exception {
        return AppTest.started(AppTest.open(WelcomeAct.class));
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aRunningVideoAdGoesWithTheStartToThePlayer() throws Exception {
        AppTest.login("13800070001");
        long now = System.currentTimeMillis();
        NewAdDao.save(MyApp.getInstance().db, DataGson.getInstance().fromJson("{effDateLts:'" + (now - 20000)
                + "',expDateLts:'" + (now - 10000) + "',preloadVideo:'http://127.0.0.1/over.mp4'}", NewAdModel.class));
        NewAdDao.save(MyApp.getInstance().db, DataGson.getInstance().fromJson("{effDateLts:'" + (now - 10000)
                + "',expDateLts:'" + (now + 600000) + "',preloadVideo:'http://127.0.0.1/ad.mp4'}", NewAdModel.class));
        Intent main = start();
        assertScreen(MainAct.class, main);
        Intent player = AppTest.started(AppTest.open(MainAct.class, main));
        assertScreen(IjkplayerAct.class, player);
        assertEquals("http://127.0.0.1/ad.mp4", player.getStringExtra("url"));
        assertEquals("Y", player.getStringExtra("fromAd"));
    }

    @Test
    public void aPublishedPictureAdShowsFromTheSecondStartAndLeadsOn() throws Exception {
        java.io.File ads = java.nio.file.Files.createTempDirectory("t7-ads").toFile();
        System.setProperty("backend.ads", ads.getPath());
        java.nio.file.Files.copy(AppTest.picture("start.png").toPath(), new java.io.File(ads, "start.png").toPath());
        java.nio.file.Files.write(new java.io.File(ads, "start.txt").toPath(), "URL http://m.apphost.example/p?x=1".getBytes("UTF-8"));
        AppTest.login("13800070002");
        // the first start only notes that ads may show; its main screen fetches the published ads
        Intent main = start();
        assertNull(main.getSerializableExtra("adData"));
        AppTest.open(MainAct.class, main);
        AppTest.runServicesNow(com.zendavel.qm666888.service.UpdateAdOnceService.class);
        main = start();
        assertScreen(MainAct.class, main);
        Intent adScreen = AppTest.started(AppTest.open(MainAct.class, main));
        assertScreen(AdAct.class, adScreen);
        assertEquals(backend.BackendServer.baseUrl() + "/god/ads/file?nm=start.png", ((AdData) adScreen.getSerializableExtra("ad")).getImg());

        AdAct ad = AppTest.open(AdAct.class, adScreen);
        System.out.println("START " + AppTest.describe(ad));
        ad.findViewById(R.id.iv_ad_id).performClick();
        Intent web = AppTest.started(ad);
        assertScreen(WebAct.class, web);
        assertEquals("http://m.apphost.example/p?x=1&access_token=" + token(),
                web.getStringExtra("url"));
        // the page stays: the countdown stopped
        org.robolectric.shadows.ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(org.robolectric.Shadows.shadowOf(ad).getNextStartedActivity());
        ad.findViewById(R.id.tv_ad_id).performClick();
        assertScreen(MainAct.class, AppTest.started(ad));
        assertTrue(ad.isFinishing());

        // left alone, the ad leads to the main screen after its countdown
        AdAct again = AppTest.open(AdAct.class, adScreen);
        assertScreen(MainAct.class, AppTest.started(again));
    }

    /** A live room of mine, made on its screen; its gno. */
    private static String myRoom() throws Exception {
        CreateLrAct create = AppTest.open(CreateLrAct.class);
        ((EditText) create.findViewById(R.id.et_content)).setText("t7 room");
        create.findViewById(R.id.tv_right).performClick();
        return AppTest.started(create).getStringExtra("gno");
    }

    @Test
    public void aRoomAdOpensTheRoomAndStopsTheCountdown() throws Exception {
        AppTest.login("13800070004");
        String gno = myRoom();
        Intent adScreen = new Intent(MyApp.getInstance(), AdAct.class);
        adScreen.putExtra("ad", DataGson.getInstance().fromJson("{img:'http://127.0.0.1/ad.png',click:'GRP',url:'" + gno + "'}", AdData.class));
        AdAct ad = AppTest.open(AdAct.class, adScreen);
        ad.findViewById(R.id.iv_ad_id).performClick();
        Intent room = AppTest.started(ad);
        assertScreen(ChatAct.class, room);
        assertEquals(gno, room.getStringExtra("gno"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(org.robolectric.Shadows.shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void aStoredRoomOpensOnceAtStart() throws Exception {
        AppTest.communities("t7 小区|东门|13800070003");
        AppTest.login("13800070003");
        // the home list's sync stores my community's door group ("60")
        AppTest.open(MainAct.class);
        AppTest.runServices(DoorsGrpService.class);
        AppTest.waitFor("the door group", () -> GpDao.findGpList(MyApp.getInstance().db, "60").size() == 1);
        String gno = GpDao.findGpList(MyApp.getInstance().db, "60").get(0).getGno();
        ChatOpenModel open = new ChatOpenModel();
        open.setGno(gno);
        ChatOpenDao.saveItem(MyApp.getInstance().db, open);

        WelcomeAct welcome = AppTest.open(WelcomeAct.class);
        Intent next = AppTest.started(welcome);
        assertScreen(ChatAct.class, next);
        assertTrue(welcome.isFinishing()); // not left behind the room, where it would hold the back key
        assertEquals(gno, next.getStringExtra("gno"));
        assertNull(ChatOpenDao.findShowVideo(MyApp.getInstance().db));
        assertScreen(MainAct.class, start());
    }
}
