package com.zendavel.qm666888.act.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.mssagefunc.game.OpenRedpWebActivity;
import com.zendavel.qm666888.act.follow.dopen.db.TgDao;
import com.zendavel.qm666888.act.follow.dopen.model.TgModel;
import com.zendavel.qm666888.act.goods.CreateGoodsAct;
import com.zendavel.qm666888.act.my.myinfo.PerInfoAct;
import com.zendavel.qm666888.act.my.setting.SettingAct;
import com.zendavel.qm666888.act.share.MyChatListAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.msg.GMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The web pages (WebAct and the screens built on it, GoodsWebActivity): the page each loads from
 * the backend, and the links its pages lead to. Robolectric's WebView loads no page: the tests
 * read the address it was given, fetch that page, and hand links to the screen's WebViewClient as
 * a tap in the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTest {

    private static final String BASE = backend.BackendServer.baseUrl();

    private static List<Intent> heard(String... actions) {
        final List<Intent> l = new ArrayList<>();
        IntentFilter f = new IntentFilter();
        for (String a : actions) f.addAction(a);
        LocalBroadcastManager.getInstance(MyApp.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                l.add(intent);
            }
        }, f);
        return l;
    }

    @Test
    public void theUserAgreementOpensFromTheSettings() throws Exception {
        AppTest.login("13800070101");
        SettingAct setting = AppTest.open(SettingAct.class);
        setting.findViewById(R.id.rl_agreement).performClick();
        WebAct web = AppTest.next(setting, WebAct.class);
        System.out.println("WEB " + AppTest.describe(web));
        String url = shadowOf(webView(web)).getLastLoadedUrl();
        assertEquals(BASE + "/base/protocol?fromApp=qm666888&access_token=" + token(), url);
        assertTrue(page(url).contains("<title>/base/protocol</title>"));
    }

    @Test
    public void linksInAPageOpenRoomsChatsAndScreens() throws Exception {
        String[] other = AppTest.user("13800070102", "t7 web host");
        String room = AppTest.post("/god/groupLiveRoom/createLr", "access_token", other[0], "gn", "t7 web room")
                .get("gno").getAsString();
        AppTest.login("13800070103");
        Intent i = new Intent(MyApp.getInstance(), WebAct.class);
        i.putExtra("url", BASE + "/god/suggest/get?x=1&");
        WebAct web = AppTest.open(WebAct.class, i);
        assertEquals(BASE + "/god/suggest/get?x=1&fromApp=qm666888&access_token=" + token(),
                shadowOf(webView(web)).getLastLoadedUrl());

        // a room: joined, then opened; a second tap before the screen comes back does nothing
        assertTrue(tap(web, BASE + "/god/promotion/toGrp/" + room + "/share"));
        Intent next = AppTest.started(web);
        assertEquals(ChatAct.class.getName(), next.getComponent().getClassName());
        assertEquals(room, next.getStringExtra("gno"));
        tap(web, BASE + "/god/promotion/toGrp/" + room);
        assertNull(shadowOf(web).getNextStartedActivity());

        // a user: made a friend, then the chat with them opens
        web = AppTest.open(WebAct.class, i);
        assertTrue(tap(web, BASE + "/god/promotion/addFriendAndJumpIn/" + other[1]));
        next = AppTest.started(web);
        assertEquals(GroupChatAct.class.getName(), next.getComponent().getClassName());

        assertTrue(tap(web, BASE + "/god/promotion/toAddProd"));
        assertEquals(CreateGoodsAct.class.getName(), AppTest.started(web).getComponent().getClassName());
        assertTrue(tap(web, "weixin://dl/business"));
        next = AppTest.started(web);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("weixin://dl/business", next.getDataString());
        // any other page loads in the same view
        assertTrue(tap(web, BASE + "/base/privacy"));
        assertEquals(BASE + "/base/privacy", shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void anAreaAndADepositChosenInAPageAreHandedBack() throws Exception {
        // a community whose group was shared at a place in Shenzhen, and its host's group chat, not for strangers
        String[] host = AppTest.user("13800070110", "t7 area host");
        String gno = AppTest.post("/god/groupLiveRoom/createLr", "access_token", host[0], "gn", "海岸花园").get("gno").getAsString();
        AppTest.post("/god/groupMsg/855591", "access_token", host[0], "gno", gno, "nm", "海岸花园", "ct", "深圳", "sta", "广东");
        String chat = AppTest.post("/god/group/193327", "access_token", host[0]).get("gno").getAsString();
        AppTest.post("/god/group/018310", "access_token", host[0], "gno", chat, "gn", "海岸花园闲聊");
        AppTest.post("/god/groupMsg/855591", "access_token", host[0], "gno", chat, "nm", "海岸花园", "ct", "深圳", "sta", "广东");
        AppTest.login("13800070104");
        List<Intent> heard = heard("GET_TG_CITY_DATA", "ACTION_SAVE_DEPOSIT_ORDER", "ACTION_SAVE_DEPOSIT_ORDER_NEW");
        Intent i = new Intent(MyApp.getInstance(), WebAct.class);
        i.putExtra("url", BASE + "/god/area/areaListPage");
        WebAct web = AppTest.open(WebAct.class, i);
        String areas = page(shadowOf(webView(web)).getLastLoadedUrl());
        assertFalse(areas.contains("海岸花园闲聊"));
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]*getCommByArea[^\"]*)\">海岸花园<").matcher(areas);
        assertTrue(link.find());
        tap(web, link.group(1).replace("&amp;", "&"));
        TgModel area = TgDao.gTgList(MyApp.getInstance().db).get(0);
        assertEquals("海岸花园", area.getCommName());
        assertEquals("深圳", area.getCity());
        assertEquals("广东", area.getProvince());
        assertTrue(web.isFinishing());
        // the home tab's search for the community (TgGrpService, as GET_TG_CITY_DATA starts it) finds its group
        MyApp.getInstance().startService(new Intent(MyApp.getInstance(), com.zendavel.qm666888.service.TgGrpService.class));
        AppTest.runServicesNow(com.zendavel.qm666888.service.TgGrpService.class);
        assertEquals("海岸花园", com.zendavel.qm666888.db.GpDao.getSyGp(MyApp.getInstance().db, gno).getNm());
        assertNull(com.zendavel.qm666888.db.GpDao.getSyGp(MyApp.getInstance().db, chat));

        i = new Intent(MyApp.getInstance(), WebAct.class);
        i.putExtra("url", BASE + "/god/deposit/list");
        i.putExtra("fromNewCt", "Y");
        web = AppTest.open(WebAct.class, i);
        tap(web, BASE + "/god/deposit/goDeposit");
        assertFalse(web.isFinishing());
        tap(web, BASE + "/god/deposit/goDeposit?depositId=d7");
        assertTrue(web.isFinishing());
        assertEquals(2, heard.size());
        assertEquals("GET_TG_CITY_DATA", heard.get(0).getAction());
        assertEquals("ACTION_SAVE_DEPOSIT_ORDER_NEW", heard.get(1).getAction());
        assertEquals("d7", heard.get(1).getStringExtra("depositId"));
    }

    @Test
    public void aStoreAddedFromTheLoginPageLogsItsOwnerIn() throws Exception {
        AppTest.login("13800070105");
        String before = token();
        Intent i = new Intent(MyApp.getInstance(), WebAct.class);
        i.putExtra("url", BASE + "/god/mul/getAddStorePageByLoginPage");
        WebAct web = AppTest.open(WebAct.class, i);
        assertEquals(BASE + "/god/mul/getAddStorePageByLoginPage?fromApp=qm666888", shadowOf(webView(web)).getLastLoadedUrl());
        tap(web, BASE + "/god/mul/saveStoreSuccessByLogin?phone=13800070106&verCode=123456");
        Intent next = AppTest.started(web);
        assertEquals(PerInfoAct.class.getName(), next.getComponent().getClassName());
        assertEquals("Y", next.getStringExtra("fromLogin"));
        assertTrue(!before.equals(token()));
        assertEquals("13800070106", UserProfileDao.getLoginUserInfo(MyApp.getInstance().db).getMp());
    }

    @Test
    public void theGoodsPageSharesAGoodAndGoesHomeFromAnAd() throws Exception {
        AppTest.login("13800070107");
        Intent i = new Intent(MyApp.getInstance(), GoodsWebActivity.class);
        i.putExtra("url", BASE + "/god/prodNew/list?access_token=" + token());
        i.putExtra("from", "mine");
        i.putExtra("fromAd", "Y");
        GoodsWebActivity goods = AppTest.open(GoodsWebActivity.class, i);
        assertEquals(BASE + "/god/prodNew/list?access_token=" + token() + "&fromApp=qm666888",
                shadowOf(webView(goods)).getLastLoadedUrl());
        assertTrue(tap(goods, BASE + "/god/promotion/toShare?prodId=p7&x=1"));
        Intent next = AppTest.started(goods);
        assertEquals(MyChatListAct.class.getName(), next.getComponent().getClassName());
        assertEquals("p7", next.getStringExtra("prodId"));
        assertTrue(tap(goods, BASE + "/god/promotion/toAddProd"));
        next = AppTest.started(goods);
        assertEquals(CreateGoodsAct.class.getName(), next.getComponent().getClassName());
        assertEquals("mine", next.getStringExtra("from"));
        goods.findViewById(R.id.iv_left).performClick();
        assertEquals(com.zendavel.qm666888.act.MainAct.class.getName(), AppTest.started(goods).getComponent().getClassName());
    }

    @Test
    public void aHelpPageClosesOnceItsFormIsSent() throws Exception {
        AppTest.login("13800070109");
        Intent i = new Intent(MyApp.getInstance(), MyWebAct.class);
        i.putExtra("url", BASE + "/god/suggest/get?access_token=" + token());
        MyWebAct help = AppTest.open(MyWebAct.class, i);
        shadowOf(webView(help)).performSuccessfulPageLoadClientCallbacks();
        tap(help, BASE + "/app/prod/892815");
        assertTrue(help.isFinishing());
    }

    @Test
    public void reportAndRedPacketPagesNameWhatTheyShow() throws Exception {
        AppTest.login("13800070108");
        GMsg msg = new GMsg();
        msg.setMid("m7");
        msg.setGno("g7");
        Intent i = new Intent(MyApp.getInstance(), ReportWebAct.class);
        i.putExtra("msg", msg);
        String url = shadowOf(webView(AppTest.open(ReportWebAct.class, i))).getLastLoadedUrl();
        assertEquals(BASE + "/god/suggest/toReport?tp=msg&relId=m7&gno=g7&fromApp=qm666888&access_token=" + token(), url);
        page(url);

        i = new Intent(MyApp.getInstance(), OpenRedpWebActivity.class);
        i.putExtra("rpId", "r7");
        url = shadowOf(webView(AppTest.open(OpenRedpWebActivity.class, i))).getLastLoadedUrl();
        assertEquals(BASE + "/god/wxRp/detailPage?rpId=r7&fromApp=qm666888&access_token=" + token(), url);
        page(url);
    }
}
