package com.zendavel.qm666888.act.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.act.chat.utils.GetMsgUtils;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.service.SecurityContextService;
import com.zendavel.qm666888.service.ShareCommitService;
import com.zendavel.qm666888.service.ChatGrpService;
import com.zendavel.qm666888.service.FriendsReceiveService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing: a message forwarded from the share panel to a friend or a group; links out to WeChat or the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTest {

    /** The friend {token, oid}, the single chat with them, my group and my message in it. */
    private String[] friend, other;
    private String chat;
    private String group;
    private GMsg msg;

    /** Logs in me with a friend 小红, a group 读书会 of mine and my message "好文推荐" in it; the app has synced its chats. */
    private void setUp(String me, String friendPhone, String otherPhone) throws Exception {
        friend = AppTest.user(friendPhone, "小红");
        other = AppTest.user(otherPhone, "小刚");
        AppTest.login(me);
        AppTest.postAsMe("/god/friend/forceAddFriend", "fid", friend[1]);
        chat = AppTest.postAsMe("/god/friend/806971", "oid", friend[1]).get("gno").getAsString();
        group = AppTest.postAsMe("/god/group/193327", "oids", other[1]).get("gno").getAsString();
        AppTest.postAsMe("/god/group/018310", "gno", group, "gn", "读书会");
        msg = GMsg.fromJson(AppTest.postAsMe("/god/groupMsg/133865", "gno", group, "text", "好文推荐").toString());
        AppTest.home();
        AppTest.runServicesNow(ChatGrpService.class, SecurityContextService.class);
    }

    /** The messages of chat gno as the user token reads them. */
    private static String messages(String token, String gno) throws Exception {
        return AppTest.post("/god/groupMsg/263213", "access_token", token, "gno", gno).toString();
    }

    private MyChatListAct chats() throws Exception {
        ShareAct share = AppTest.open(ShareAct.class, new Intent(MyApp.getInstance(), ShareAct.class)
                .putExtra("type", "SHARE_TYPE_MSG").putExtra("msg", msg));
        System.out.println("SHARE " + AppTest.describe(share));
        share.findViewById(R.id.ll_share_chat).performClick();
        return AppTest.next(share, MyChatListAct.class);
    }

    @Test
    public void aMessageIsForwardedToAFriendFromTheSharePanel() throws Exception {
        setUp("13800050201", "13800050202", "13800050203");
        MyChatListAct chats = chats();
        System.out.println("SHARE " + AppTest.describe(chats));
        assertEquals(2, AppTest.describe(chats).split("\\[小红]", -1).length);
        row(chats.findViewById(R.id.lv_my_chat), "小红").findViewById(R.id.ll_gp_info).performClick();
        AppTest.waitFor("the message forwarded", chats::isFinishing);
        assertTrue(messages(friend[0], chat).contains("好文推荐"));
    }

    @Test
    public void aMessageIsForwardedIntoAGroupOfMine() throws Exception {
        setUp("13800050204", "13800050205", "13800050206");
        MyChatListAct chats = chats();
        String before = messages(other[0], group);
        row(chats.findViewById(R.id.lv_my_chat), "读书会").findViewById(R.id.ll_gp_info).performClick();
        AppTest.waitFor("the message forwarded", chats::isFinishing);
        String after = messages(other[0], group);
        assertEquals(2, after.split("好文推荐", -1).length - 1);
        assertEquals(1, before.split("好文推荐", -1).length - 1);
    }

    @Test
    public void aContactOrAChatFoundBySearchGetsTheMessage() throws Exception {
        setUp("13800050207", "13800050208", "13800050209");
        MyChatListAct chats = chats();
        chats.findViewById(R.id.rl_mine_setting).performClick();
        Intent pick = AppTest.started(chats);
        MyContactSelectAct contacts = AppTest.open(MyContactSelectAct.class, pick);
        AppTest.runServicesNow(FriendsReceiveService.class);
        contacts.finish();
        contacts = AppTest.open(MyContactSelectAct.class, pick);
        contacts.findViewById(R.id.iv_search_id).performClick();
        MySearchContactAct search = AppTest.open(MySearchContactAct.class, AppTest.started(contacts));
        ((EditText) search.findViewById(R.id.et_search)).setText("xiaoh");
        AppTest.idle();
        AppTest.tapText(search, "小红", false);
        AppTest.waitFor("the message forwarded", () -> messages(friend[0], chat).contains("好文推荐"));

        chats.findViewById(R.id.iv_search_id).performClick();
        ShareForwardSearchAct find = AppTest.open(ShareForwardSearchAct.class, AppTest.started(chats));
        ((EditText) find.findViewById(R.id.et_search)).setText("读书");
        AppTest.idle();
        AppTest.tapText(find, "读书会", false);
        AppTest.waitFor("the message forwarded", () -> messages(other[0], group).split("好文推荐", -1).length == 3);

        // another group's card, shared as its settings do, goes into the group found
        String club = AppTest.postAsMe("/god/group/193327", "oids", other[1]).get("gno").getAsString();
        AppTest.postAsMe("/god/group/018310", "gno", club, "gn", "棋友会");
        chats = AppTest.open(MyChatListAct.class, new Intent(MyApp.getInstance(), MyChatListAct.class)
                .putExtra("fGno", club).putExtra("TYPE_SHARE", "TYPE_GP_CARD_SHARE_GP"));
        chats.findViewById(R.id.iv_search_id).performClick();
        find = AppTest.open(ShareForwardSearchAct.class, AppTest.started(chats));
        ((EditText) find.findViewById(R.id.et_search)).setText("读书");
        AppTest.idle();
        AppTest.tapText(find, "读书会", false);
        AppTest.waitFor("the card shared", () -> messages(other[0], group).contains("棋友会"));
    }

    @Test
    public void aPhotoPostIsUploadedThenPostedToTheGroup() throws Exception {
        setUp("13800050211", "13800050212", "13800050213");
        PicModel post = new PicModel();
        post.setCon("周末出游");
        post.setPaths(java.util.Collections.singletonList(AppTest.picture("trip.png").getAbsolutePath()));
        GMsg temp = GetMsgUtils.createTw(post, null, GpDao.getSyGp(MyApp.getInstance().db, group));
        MsgDao.saveTempGmsg(MyApp.getInstance().db, temp);
        MyApp.getInstance().startService(new Intent(MyApp.getInstance(), ShareCommitService.class).putExtra("tmpid", temp.getTmpid()));
        AppTest.runServicesNow(ShareCommitService.class);
        String seen = messages(other[0], group);
        assertTrue(seen, seen.contains("周末出游") && seen.contains("/file/trip.png"));
        assertTrue(MsgDao.getUnCommitMsgsWithTempId(MyApp.getInstance().db, "10", temp.getTmpid()).isEmpty());
    }

    @Test
    public void aLinkGoesToTheClipboardButNotToWeChatWhichIsNotInstalled() throws Exception {
        AppTest.login("13800050210");
        Intent link = new Intent(MyApp.getInstance(), ShareAct.class).putExtra("type", "SHARE_TYPE_URL")
                .putExtra("web_title", "活动").putExtra("web_url", "http://127.0.0.1/page");
        ShareAct share = AppTest.open(ShareAct.class, link);
        assertEquals(View.GONE, share.findViewById(R.id.ll_share_chat).getVisibility());
        share.findViewById(R.id.ll_share_wx).performClick();
        assertEquals(share.getString(R.string.msg_wx_installed), ShadowToast.getTextOfLatestToast());
        share = AppTest.open(ShareAct.class, link);
        share.findViewById(R.id.ll_copy).performClick();
        ClipboardManager cm = (ClipboardManager) MyApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/page", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(share.isFinishing());
    }
}
