package com.zendavel.qm666888.act.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.setting.gpsetting.GpSingleSettingAct;
import com.zendavel.qm666888.act.chat.setting.gpsetting.contacts.AddMemListAct;
import com.zendavel.qm666888.act.contact.ContactsAct;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.service.FriendsReceiveService;
import com.zendavel.qm666888.utils.DialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A chat with one friend (the single-chat group, tp 10) opened from the friend's page, its settings
 * (GpSingleSettingAct), and a room's notices (ChatNoticeAct). Other users act through direct requests
 * to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleChatTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        shadowOf(MyApp.getInstance()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
    }

    /** Bob's page, opened from the contact list. */
    static FriendInfoAct bobsPage() throws Exception {
        ContactsAct contacts = AppTest.open(ContactsAct.class);
        AppTest.runServices(FriendsReceiveService.class);
        AppTest.waitFor("Bob listed", () -> AppTest.describe(contacts).contains("[Bob]"));
        ListView lv = contacts.findViewById(R.id.prlv_contacts);
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView name = lv.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && "Bob".equals(name.getText().toString())) lv.getChildAt(i).findViewById(R.id.ll_contact_info).performClick();
        }
        FriendInfoAct info = AppTest.open(FriendInfoAct.class, AppTest.started(contacts));
        AppTest.waitFor("the friend's page", () -> AppTest.describe(info).contains("设置备注"));
        return info;
    }

    /** The chat with Bob, opened with 发消息 on his page. */
    static GroupChatAct chatWithBob(FriendInfoAct info) throws Exception {
        info.findViewById(R.id.tv_chat_to_friend).performClick();
        return AppTest.next(info, GroupChatAct.class);
    }

    static GpSingleSettingAct settings(GroupChatAct chat) throws Exception {
        chat.findViewById(R.id.iv_right).performClick();
        return AppTest.next(chat, GpSingleSettingAct.class);
    }

    @Test
    public void sendingAMessageFromAFriendsPageOpensTheSingleChatAndItsSettings() throws Exception {
        AppTest.login("13800042001");
        String[] bob = AppTest.friend("13800042002", "Bob");
        GroupChatAct chat = chatWithBob(bobsPage());
        System.out.println("SC " + AppTest.describe(chat));
        assertEquals("10", chat.gp.getTp());
        GpSingleSettingAct settings = settings(chat);
        System.out.println("SC " + AppTest.describe(settings));
        assertTrue(AppTest.describe(settings).contains("[Bob]"));
        settings.findViewById(R.id.ll_friend).performClick();
        assertEquals(bob[1], AppTest.started(settings).getStringExtra("oid"));
    }

    @Test
    public void clearingTheSingleChatEmptiesItAndPinningKeepsItOnTop() throws Exception {
        AppTest.login("13800042011");
        String[] bob = AppTest.friend("13800042012", "Bob");
        String gno = AppTest.postAsMe("/god/friend/806971", "oid", bob[1]).get("gno").getAsString();
        AppTest.post("/god/groupMsg/133865", "access_token", bob[0], "gno", gno, "text", "你好");
        GroupChatAct chat = chatWithBob(bobsPage());
        AppTest.waitFor("Bob's message", () -> chat.msgs.size() == 1);
        GpSingleSettingAct settings = settings(chat);

        ((CheckBox) settings.findViewById(R.id.cb_top)).setChecked(true);
        assertEquals("Y", GpDao.getSyGp(MyApp.getInstance().db, gno).getIsTop());

        settings.findViewById(R.id.tv_clear).performClick();
        DialogUtils.myDialog.findViewById(R.id.tv_confirm).performClick();
        AppTest.idle();
        assertEquals(0, MsgDao.getAllMsg(MyApp.getInstance().db, gno).size());
        assertEquals(0, chat.msgs.size());
    }

    @Test
    public void aGroupMadeFromTheSingleChatHasTheFriendAndThoseAdded() throws Exception {
        AppTest.login("13800042021");
        AppTest.friend("13800042022", "Bob");
        AppTest.friend("13800042023", "Cat");
        GpSingleSettingAct settings = settings(chatWithBob(bobsPage()));
        settings.findViewById(R.id.tv_add).performClick();
        AddMemListAct add = AppTest.open(AddMemListAct.class, AppTest.started(settings));
        ListView lv = add.findViewById(R.id.lv);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Cat", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.ll_contact_info).performClick();
        add.findViewById(R.id.tv_right).performClick();
        AppTest.waitFor("the group made", add::isFinishing);
        // back to the main screen, and into the new group
        Intent next = AppTest.started(add);
        if (!GroupChatAct.class.getName().equals(next.getComponent().getClassName())) next = AppTest.started(add);
        assertEquals(GroupChatAct.class.getName(), next.getComponent().getClassName());
        String gno = next.getStringExtra("gno");
        assertEquals(3, AppTest.info(gno).getAsJsonArray("mem").size());
    }

    @Test
    public void aRoomsNoticesAreItsOwnersPostsOldestFirst() throws Exception {
        AppTest.login("13800042031");
        com.zendavel.qm666888.act.follow.CreateLrAct create = AppTest.open(com.zendavel.qm666888.act.follow.CreateLrAct.class);
        ((android.widget.EditText) create.findViewById(R.id.et_content)).setText("夜市美食");
        create.findViewById(R.id.tv_right).performClick();
        ChatAct room = AppTest.open(ChatAct.class, AppTest.started(create));
        // the room's title opens its notices once the room's state is loaded: none yet
        AppTest.waitFor("the room's state", () -> room.forbidden != null);
        room.findViewById(R.id.tv_title).performClick();
        ChatNoticeAct notice = AppTest.next(room, ChatNoticeAct.class);
        AppTest.waitFor("the no-notices tip", () -> notice.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE);

        // Bob joins and posts on his phone, and so do I elsewhere: direct requests, as the app posts
        String[] bob = AppTest.user("13800042032", "Bob");
        AppTest.post("/god/group/973538", "access_token", bob[0], "gno", room.gno);
        AppTest.postAsMe("/god/groupMsg/133865", "gno", room.gno, "text", "今晚八点开播");
        AppTest.post("/god/groupMsg/133865", "access_token", bob[0], "gno", room.gno, "text", "来了");
        AppTest.postAsMe("/god/groupMsg/133865", "gno", room.gno, "text", "八点半抽奖");
        android.support.v4.content.LocalBroadcastManager.getInstance(notice).sendBroadcast(new Intent("ACTION_CHAT_GET_NEW_MSG"));
        AppTest.waitFor("the notices", () -> notice.msgs.size() == 2);
        assertTrue(notice.msgs.get(0).getMsg().contains("今晚八点开播"));
        assertTrue(notice.msgs.get(1).getMsg().contains("八点半抽奖"));
        assertEquals(View.GONE, notice.findViewById(R.id.tv_tip).getVisibility());
        // 添加 posts a new notice
        notice.findViewById(R.id.ll_add).performClick();
        Intent add = AppTest.started(notice);
        assertEquals(com.zendavel.qm666888.act.chat.mssagefunc.tw.newTw.NewCreateTwAct.class.getName(), add.getComponent().getClassName());
        assertEquals("Y", add.getStringExtra("formTw"));
    }
}
