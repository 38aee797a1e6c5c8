package com.zendavel.qm666888.act.follow.dopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.liveroom.CreateLrChatAct;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.service.ChatGrpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.zendavel.qm666888.app.MyApp;

/** The home tab (HomeFmt in MainAct): my groups and chats, made and listed through the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeGroupListTest extends AppTest {

    @Test
    public void aGroupMadeFromTheAddMenuIsListedOnHome() throws Exception {
        AppTest.login("13800010001");
        MainAct main = AppTest.home();
        HomeFmt home = (HomeFmt) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        home.getView().findViewById(R.id.iv_right).performClick();
        PopupWindow menu = shadowOf(MyApp.getInstance()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_launch_group).performClick();
        CreateLrChatAct create = AppTest.next(main, CreateLrChatAct.class);
        AppTest.friendsLoaded();
        create.findViewById(R.id.tv_right).performClick();
        Intent next = AppTest.started(create);
        assertEquals(GroupChatAct.class.getName(), next.getComponent().getClassName());

        AppTest.runServices(ChatGrpService.class);
        main = AppTest.home();
        AppTest.runServices(ChatGrpService.class);
        MainAct m = main;
        AppTest.waitFor("the group on home", () -> AppTest.describe(m).contains("13800010001"));
        // stored once: the share chooser lists it once
        assertEquals(1, GpDao.findAdminGp(MyApp.getInstance().db).size());
    }

    /** Home's add menu: "search community" (located by the device's fix), then a community picked in the area page. */
    private static void searchCommunity(MainAct main, String name) throws Exception {
        HomeFmt home = (HomeFmt) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        home.getView().findViewById(R.id.iv_right).performClick();
        android.view.View menu = shadowOf(MyApp.getInstance()).getLatestPopupWindow().getContentView();
        assertEquals(android.view.View.GONE, menu.findViewById(R.id.ll_enter_broadcast_room).getVisibility()); // no screen for it here
        menu.findViewById(R.id.ll_searh_area).performClick();
        if (!MyApp.getInstance().successLoc) {
            // the location device's fix
            com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("gps");
            fix.setProvince("广东省");
            fix.setCity("深圳市");
            fix.setLatitude(22.54);
            fix.setLongitude(114.06);
            home.onLocationChanged(fix);
            AppTest.idle();
        }
        Intent area = AppTest.started(main);
        assertEquals(com.zendavel.qm666888.act.web.WebAct.class.getName(), area.getComponent().getClassName());
        String url = area.getStringExtra("url");
        assertTrue(url, url.contains("/god/area/areaListPage") && url.contains("city=深圳市"));
        android.app.Activity page = AppTest.open(com.zendavel.qm666888.act.web.WebAct.class, area);
        AppTest.tap(page, backend.BackendServer.baseUrl() + "/god/area/getCommByArea?province=%E5%B9%BF%E4%B8%9C%E7%9C%81&city=%E6%B7%B1%E5%9C%B3%E5%B8%82&area=440305&commName="
                + java.net.URLEncoder.encode(name, "UTF-8"));
        assertTrue(page.isFinishing());
        AppTest.waitFor("the community search", () -> AppTest.runServices(com.zendavel.qm666888.service.TgGrpService.class) > 0);
    }

    @Test
    public void theCommunitySearchListsItsGroupsOrSaysNoneWasFound() throws Exception {
        String[] bob = AppTest.user("13800010190", "Bob");
        AppTest.post("/god/groupLiveRoom/createLr", "access_token", bob[0], "gn", "阳光小区业主群");
        shadowOf(MyApp.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        AppTest.login("13800010102");
        MainAct main = AppTest.home();
        searchCommunity(main, "阳光小区");
        AppTest.waitFor("the community's group on home", () -> AppTest.describe(main).contains("阳光小区业主群"));

        searchCommunity(main, "无名小区");
        AppTest.waitFor("the not-found notice", () -> com.zendavel.qm666888.utils.DialogUtils.myDialog != null
                && com.zendavel.qm666888.utils.DialogUtils.myDialog.isShowing()
                && AppTest.describe(com.zendavel.qm666888.utils.DialogUtils.myDialog.getWindow().getDecorView()).contains("没找到你查找的小区！"));
        assertFalse(AppTest.describe(main).contains("阳光小区业主群"));
    }

    /** The kinds of the home list's rows. */
    static java.util.List<String> rows(MainAct main) {
        android.support.v7.widget.RecyclerView list = main.findViewById(R.id.lv_group);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(list.getChildViewHolder(list.getChildAt(i)).getClass().getSimpleName());
        return rows;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2000dp") // room for every row
    public void aResidentsCommunityIsItsDoorRowAboveChatsThatShowOnce() throws Exception {
        AppTest.communities("阳光花园|东门,西门 pw|13800010104", "明月小区|北门|13800010999");
        AppTest.login("13800010104");
        String[] bob = AppTest.friend("13800010192", "Bob");
        AppTest.postAsMe("/god/group/136329", "oids", bob[1]);
        MainAct main = AppTest.home();
        AppTest.waitFor("the door row and the chat", () -> {
            AppTest.runServices(com.zendavel.qm666888.service.DoorsGrpService.class, ChatGrpService.class);
            return AppTest.describe(main).contains("阳光花园") && AppTest.describe(main).contains("Bob");
        });
        // each chat once: the door row, the chats' header, the chat with Bob
        assertEquals("[LockItemView, HomeSecView, HomeSingleChatView]", rows(main).toString());
        android.support.v7.widget.RecyclerView list = main.findViewById(R.id.lv_group);
        assertTrue(AppTest.describe(list.getChildAt(0)).contains("[阳光花园]"));
        assertFalse(AppTest.describe(main).contains("明月小区"));
        // its sideways pull opens the community's play list
        ((LockItemView) list.getChildViewHolder(list.getChildAt(0))).OnRightRefresh(null);
        assertEquals(com.zendavel.qm666888.act.playlist.PlayListAct.class.getName(), AppTest.started(main).getComponent().getClassName());
    }

    @Test
    public void aFriendsChatShowsAsASingleChatAndANewerMessageMarksItsGroupUnread() throws Exception {
        AppTest.login("13800010103");
        String me = com.zendavel.qm666888.db.LoginDao.getOpenId(MyApp.getInstance().db);
        String[] bob = AppTest.user("13800010191", "Bob");
        AppTest.post("/god/friend/forceAddFriend", "access_token", bob[0], "fid", me);
        String gno = AppTest.post("/god/group/193327", "access_token", bob[0], "nm", "", "oids", "##" + me).get("gno").getAsString();
        MainAct main = AppTest.home();
        AppTest.runServices(ChatGrpService.class);
        AppTest.waitFor("both chats on home", () -> AppTest.describe(main).contains("Bob、13800010103"));
        // the latest first: the group, then the single chat with Bob
        assertEquals("[HomeSecView, HomeItemView, HomeSingleChatView]", rows(main).toString());
        assertFalse(main.findViewById(R.id.iv_sy_new).isShown());

        Thread.sleep(5);
        AppTest.post("/god/groupMsg/133865", "access_token", bob[0], "gno", gno, "text", "晚上聚餐");
        MainAct again = AppTest.home();
        AppTest.runServices(ChatGrpService.class);
        AppTest.waitFor("the new message on home", () -> AppTest.describe(again).contains("晚上聚餐"));
        AppTest.waitFor("the unread dot", () -> again.findViewById(R.id.iv_sy_new).isShown());
    }
}
