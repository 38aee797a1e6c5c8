package com.zendavel.qm666888.act.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.tadSq.SqFragment;
import com.zendavel.qm666888.act.chat.taddis.DisFragment;
import com.zendavel.qm666888.act.chat.tadgoods.ProdFragment;
import com.zendavel.qm666888.act.chat.tadgoods.ProdsView;
import com.zendavel.qm666888.db.SyGoodsDao;
import com.zendavel.qm666888.model.goods.SyGoods;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;

import android.Manifest;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;

import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.service.GroupMsgSendAudioService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A live room (type "25") opens in ChatAct with its square, discussion and goods tabs. The room is
 * made by another test user, who adds the app's user (direct requests to the backend stand-in, as
 * the app posts them).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTabsTest extends AppTest {

    /** Logs in; Bob makes his live room, adds me and says hello there; returns {Bob's token, gno, Bob's oid}. */
    static String[] roomWithMe(String phone) throws Exception {
        AppTest.login(phone);
        String me = LoginDao.getOpenId(MyApp.getInstance().db);
        String[] bob = AppTest.user("13800019" + phone.substring(8), "Bob");
        String gno = AppTest.post("/god/groupLiveRoom/createLr", "access_token", bob[0], "gn", "Bob的直播间").get("gno").getAsString();
        AppTest.post("/god/group/973538", "access_token", bob[0], "gno", gno, "oids", me);
        AppTest.post("/god/groupMsg/133865", "access_token", bob[0], "gno", gno, "text", "欢迎来到直播间");
        return new String[]{bob[0], gno, bob[1]};
    }

    static <T extends Fragment> T tab(ChatAct room, Class<T> kind) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) if (kind.isInstance(f)) return kind.cast(f);
        throw new AssertionError("no " + kind.getSimpleName());
    }

    @Test
    public void aLiveRoomOnHomeOpensWithItsSquareWhereATextGoes() throws Exception {
        String[] bob = roomWithMe("13800010701");
        ChatAct room = AppTest.openFromHome(ChatAct.class, "Bob的直播间");
        SqFragment square = tab(room, SqFragment.class);
        AppTest.waitFor("Bob's text on the square", () -> AppTest.describe(square.getView()).contains("欢迎来到直播间"));

        // the next, pushed while the room is open, joins the square without reopening
        AppTest.post("/god/groupMsg/133865", "access_token", bob[0], "gno", bob[1], "text", "这周读余华的《活着》");
        AppTest.jpushM1(bob[1]);
        AppTest.runServicesNow(com.zendavel.qm666888.service.GroupMsgReceiveService.class);
        AppTest.waitFor("the pushed text on the square", () -> AppTest.describe(square.getView()).contains("这周读余华的《活着》"));
        AppTest.layOutAll(square.getView().findViewById(R.id.rv)); // the row shown before stays
        assertTrue(AppTest.describe(square.getView()).contains("欢迎来到直播间"));

        ((EditText) room.findViewById(R.id.et_content_b)).setText("主播好");
        room.findViewById(R.id.tv_send).performClick();
        AppTest.waitFor("my text on the square", () -> AppTest.describe(square.getView()).contains("主播好"));
        assertFalse(AppTest.describe(tab(room, DisFragment.class).getView()).contains("欢迎来到直播间"));
    }

    /** The goods tab's rows, all laid out. */
    static String rows(ProdFragment goods) {
        AppTest.layOutAll(goods.getView().findViewById(R.id.listView));
        return AppTest.describe(goods.getView());
    }

    @Test
    public void theGoodsTabListsTheOwnersGoodsOrSaysThereAreNone() throws Exception {
        String[] room = roomWithMe("13800010702");
        AppTest.post("/god/promotion/addProd", "access_token", room[0], "nm", "直播好物", "price", "9.9", "cnt", "5");
        AppTest.post("/god/groupMsg/195162", "access_token", room[0], "gno", room[1], "url", "http://127.0.0.1/new", "title", "新品上架");
        ChatAct chat = AppTest.openFromHome(ChatAct.class, "Bob的直播间");
        android.support.v4.view.ViewPager pager = chat.findViewById(R.id.vp_chat);
        chat.findViewById(R.id.tv_tab_prod).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(chat.findViewById(R.id.tv_tab_prod).isSelected());
        ProdFragment goods = tab(chat, ProdFragment.class);
        AppTest.waitFor("the room's goods", () -> rows(goods).contains("直播好物"));
        assertTrue(rows(goods).contains("[9.9元] [已售0 库存5]"));
        assertTrue(rows(goods).contains("新品上架"));
        AppTest.waitFor("no progress dialog on the room", () -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
                if (d.isShowing() && d instanceof com.zendavel.qm666888.act.view.MyProgressDialog
                        && ((android.content.ContextWrapper) d.getContext()).getBaseContext() == chat) return false;
            return true;
        });
        assertFalse(AppTest.describe(goods.getView()).contains("暂无商品"));

        // a good with two pictures shows both in its grid and its tags under it; one without tags hides them
        android.support.v7.widget.RecyclerView list = goods.getView().findViewById(R.id.listView);
        ProdsView row = (ProdsView) list.getAdapter().createViewHolder(list, 0);
        SyGoods good = SyGoodsDao.getGoodsByGno(MyApp.getInstance().db, room[1], "").get(0);
        good.setPics("[\"" + backend.BackendServer.baseUrl() + "/a.png\",\"" + backend.BackendServer.baseUrl() + "/b.png\"]");
        good.setTag("[{\"tag\":\"包邮\"}]");
        row.fillData(chat, good, null, null, new java.util.ArrayList<>(), new java.util.HashMap<>(), null, 0);
        assertEquals(2, row.gv_photo.getAdapter().getCount());
        assertTrue(AppTest.describe(row.tag_view).contains("包邮"));
        good.setTag(null);
        row.fillData(chat, good, null, null, new java.util.ArrayList<>(), new java.util.HashMap<>(), null, 0);
        assertEquals(View.GONE, row.tag_view.getVisibility());

        AppTest.fresh();
        roomWithMe("13800010703");
        ChatAct empty = AppTest.openFromHome(ChatAct.class, "Bob的直播间");
        empty.findViewById(R.id.tv_tab_prod).performClick();
        AppTest.waitFor("the no-goods tip", () -> AppTest.describe(tab(empty, ProdFragment.class).getView()).contains("暂无商品"));
    }

    @Test
    public void aRoomGoodIsOrderedFromItsShopAndSharedIntoAChat() throws Exception {
        String[] room = roomWithMe("13800010705");
        String prodId = AppTest.post("/god/promotion/addProd", "access_token", room[0], "nm", "竹编果篮", "price", "36.5", "cnt", "4", "maxLimit", "3").get("prodId").getAsString();
        JsonObject mine = AppTest.postAsMe("/god/group/193327", "oids", room[2]);
        ChatAct chat = AppTest.openFromHome(ChatAct.class, "Bob的直播间");
        chat.findViewById(R.id.tv_tab_prod).performClick();
        ProdFragment goods = tab(chat, ProdFragment.class);
        AppTest.waitFor("the room's good", () -> rows(goods).contains("竹编果篮"));

        AppTest.first(goods.getView(), v -> v.getId() == R.id.ll_order_id).performClick();
        com.zendavel.qm666888.act.goods.GoodsOrderAct order = AppTest.next(chat, com.zendavel.qm666888.act.goods.GoodsOrderAct.class);
        assertEquals(prodId, ((com.zendavel.qm666888.model.ProdsModel) order.getIntent().getSerializableExtra("prodsModel")).getProdId());
        order.findViewById(R.id.fl_cnt).performClick();
        android.app.Dialog count = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.et_cnt)).setText("2");
        count.findViewById(R.id.tv_confirm).performClick();
        order.findViewById(R.id.tv_commit).performClick();
        AppTest.started(order);
        String orders = AppTest.page(backend.BackendServer.baseUrl() + "/god/order/myOrder?access_token=" + token());
        assertTrue(orders, orders.contains("竹编果篮 ×2") && orders.contains("<p>￥73</p>"));

        AppTest.first(goods.getView(), v -> v.getId() == R.id.ll_share_id).performClick();
        com.zendavel.qm666888.act.share.ShareAct share = AppTest.next(chat, com.zendavel.qm666888.act.share.ShareAct.class);
        share.findViewById(R.id.ll_share_chat).performClick();
        com.zendavel.qm666888.act.share.MyChatListAct chats = AppTest.next(share, com.zendavel.qm666888.act.share.MyChatListAct.class);
        AppTest.row(chats.findViewById(R.id.lv_my_chat), mine.get("nm").getAsString()).findViewById(R.id.ll_gp_info).performClick();
        AppTest.waitFor("the product message", () -> GroupChatTest.serverMessages(mine.get("gno").getAsString()).contains(prodId));
    }

    @Test
    public void aVoiceHeldInTheRoomGoesToTheDiscussionNotTheSquare() throws Exception {
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String gno = roomWithMe("13800010704")[1];
        ChatAct chat = AppTest.openFromHome(ChatAct.class, "Bob的直播间");
        AppTest.ossReady();
        chat.findViewById(R.id.iv_audio).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) chat.findViewById(R.id.vp_chat)).getCurrentItem());
        List<String> recorder = GroupMediaMessageTest.listen("ACTION_GP_AUDIO_R_FINISH");
        View talk = chat.findViewById(R.id.tv_audio_id);
        GroupMediaMessageTest.touch(talk, MotionEvent.ACTION_DOWN);
        GroupMediaMessageTest.touch(talk, MotionEvent.ACTION_UP);
        AppTest.idle();
        assertEquals("[ACTION_GP_AUDIO_R_FINISH " + gno + "]", recorder.toString());

        // the recorder's answer: a small generated file of 4 s
        GroupMediaMessageTest.file("t1room.amr", "#!AMR\n".getBytes("UTF-8"));
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("ACTION_GP_AUDIO_R_UI_FINISH")
                .putExtra("amrUri", "t1room.amr").putExtra("amrTime", 4).putExtra("gno", gno));
        AppTest.waitFor("the voice upload", () -> AppTest.runServices(GroupMsgSendAudioService.class) > 0);
        DisFragment talkTab = tab(chat, DisFragment.class);
        AppTest.waitFor("the voice in the discussion", () -> AppTest.describe(talkTab.getView()).contains("4''")
                && MsgDao.getUnCommitMsgs(MyApp.getInstance().db, gno, "190").isEmpty());
        assertFalse(AppTest.describe(talkTab.getView()).contains("欢迎来到直播间"));
        assertFalse(AppTest.describe(tab(chat, SqFragment.class).getView()).contains("4''"));
    }
}
