package com.zendavel.qm666888.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.huawei.hms.push.HmsMessageService;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.hms.agent.HwPushTranslateAct;
import com.zendavel.qm666888.service.ChatGrpService;
import com.zendavel.qm666888.service.GroupMsgReceiveService;
import com.zendavel.qm666888.service.NotiPushToChatActService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Push: a tapped notification of each push service opens its chat (or the friend request); data messages refresh the chat. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    /** The friend {token, oid} and the chat with them. */
    private String[] friend;
    private String chat;

    /** Logs in me, friend of 小红; with synced, the app has fetched its chats. */
    private void setUp(String me, String friendPhone, boolean synced) throws Exception {
        friend = AppTest.user(friendPhone, "小红");
        AppTest.login(me);
        AppTest.postAsMe("/god/friend/forceAddFriend", "fid", friend[1]);
        chat = AppTest.postAsMe("/god/friend/806971", "oid", friend[1]).get("gno").getAsString();
        if (synced) {
            AppTest.home();
            AppTest.runServicesNow(ChatGrpService.class);
        }
        shadowOf(MyApp.getInstance()).clearNextStartedActivities();
    }

    /** The next screen that the app started. */
    private static Intent opened() throws Exception {
        Intent[] next = new Intent[1];
        AppTest.waitFor("a screen opened", () -> (next[0] = shadowOf(MyApp.getInstance()).getNextStartedActivity()) != null);
        return next[0];
    }

    private void assertChatOpened() throws Exception {
        Intent next = opened();
        assertEquals(GroupChatAct.class.getName(), next.getComponent().getClassName());
        assertEquals(chat, next.getStringExtra("gno"));
    }

    private static String json(String... kv) {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o.toString();
    }

    @Test
    public void aTappedJPushNotificationOpensItsChat() throws Exception {
        setUp("13800050301", "13800050302", false);
        Intent tapped = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(MyApp.getInstance().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", json("gno", chat));
        MyApp.getInstance().sendBroadcast(tapped.setPackage(MyApp.getInstance().getPackageName()));
        AppTest.idle();
        // the chat is not on the phone yet: the service joins it first
        AppTest.runServicesNow(NotiPushToChatActService.class);
        assertChatOpened();
        assertTrue(GpDao.isExistGp(MyApp.getInstance().db, chat));

        MyApp.getInstance().sendBroadcast(tapped);
        assertChatOpened();
        assertEquals(0, AppTest.runServicesNow(NotiPushToChatActService.class));
    }

    @Test
    public void tappedXiaomiAndVivoNotificationsOpenTheChatOrTheRequest() throws Exception {
        setUp("13800050303", "13800050304", true);
        MiPushMessage mi = new MiPushMessage();
        mi.setNotified(true);
        mi.setExtra(Collections.singletonMap("msg", json("gno", chat, "msgTp", "80")));
        MyApp.getInstance().sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(MyApp.getInstance().getPackageName()).putExtra(PushMessageReceiver.EXTRA_MESSAGE, mi));
        assertChatOpened();

        UPSNotificationMessage vivo = new UPSNotificationMessage();
        vivo.setParams(Collections.singletonMap("msg", json("gno", chat, "msgTp", "80")));
        MyApp.getInstance().sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION_RECEIVE)
                .setPackage(MyApp.getInstance().getPackageName()).putExtra(OpenClientPushMessageReceiver.EXTRA_NOTIFICATION, vivo));
        assertChatOpened();

        mi.setExtra(Collections.singletonMap("msg", json("foid", friend[1], "rid", "r1")));
        MyApp.getInstance().sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(MyApp.getInstance().getPackageName()).putExtra(PushMessageReceiver.EXTRA_MESSAGE, mi));
        Intent request = opened();
        assertEquals(FriendInfoAct.class.getName(), request.getComponent().getClassName());
        assertEquals("r1", request.getStringExtra("reqId"));
    }

    @Test
    public void aTappedHuaweiNotificationOpensTheChatOrAFriendRequestToAccept() throws Exception {
        setUp("13800050305", "13800050306", true);
        HwPushTranslateAct tap = AppTest.open(HwPushTranslateAct.class, new Intent(MyApp.getInstance(), HwPushTranslateAct.class)
                .setData(Uri.parse("qmpush://open?gno=" + chat + "&msgTp=80")));
        assertChatOpened();
        assertTrue(tap.isFinishing());

        String[] stranger = AppTest.user("13800050307", "小李");
        String me = com.zendavel.qm666888.db.LoginDao.getOpenId(MyApp.getInstance().db);
        AppTest.post("/god/friend/838825", "access_token", stranger[0], "oid", me, "ds", "我是小李");
        String rid = AppTest.postAsMe("/god/friend/761208").getAsJsonArray("rfs").get(0).getAsJsonObject().get("rid").getAsString();
        AppTest.open(HwPushTranslateAct.class, new Intent(MyApp.getInstance(), HwPushTranslateAct.class)
                .setData(Uri.parse("qmpush://open?foid=" + stranger[1] + "&rid=" + rid)));
        FriendInfoAct request = AppTest.open(FriendInfoAct.class, opened());
        AppTest.waitFor("the request", () -> AppTest.describe(request).contains("[我是小李]"));
        request.findViewById(R.id.tv_add_pass).performClick();
        Intent next = opened();
        assertEquals(GroupChatAct.class.getName(), next.getComponent().getClassName());
        assertEquals("Y", AppTest.post("/god/friend/806971", "access_token", stranger[0], "oid", me).get("isf").getAsString());

        // a notification with no link opens the app instead of a blank screen
        HwPushTranslateAct bare = AppTest.open(HwPushTranslateAct.class, new Intent(MyApp.getInstance(), HwPushTranslateAct.class));
        assertEquals(com.zendavel.qm666888.act.MainAct.class.getName(), opened().getComponent().getClassName());
        assertTrue(bare.isFinishing());
    }

    @Test
    public void dataMessagesOfEachPushServiceRefreshTheirChat() throws Exception {
        setUp("13800050308", "13800050309", true);
        String m1 = json("ct", "M1", "msg", json("gno", chat, "msgTp", "80"));
        Robolectric.buildService(HuaweiPushRevicer.class, new Intent("com.huawei.push.action.MESSAGING_EVENT")
                .putExtra(HmsMessageService.EXTRA_DATA, m1)).create().startCommand(0, 1);
        Intent refresh = shadowOf(MyApp.getInstance()).getNextStartedService();
        assertEquals(GroupMsgReceiveService.class.getName(), refresh.getComponent().getClassName());
        assertEquals(chat, refresh.getStringExtra("gno"));
        assertEquals("Y", refresh.getStringExtra("fromPush"));

        MiPushMessage mi = new MiPushMessage();
        java.util.Map<String, String> extra = new java.util.HashMap<>();
        extra.put("ct", "M1");
        extra.put("msg", json("gno", chat, "msgTp", "80"));
        mi.setExtra(extra);
        MyApp.getInstance().sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(MyApp.getInstance().getPackageName()).putExtra(PushMessageReceiver.EXTRA_MESSAGE, mi));
        AppTest.idle();
        refresh = shadowOf(MyApp.getInstance()).getNextStartedService();
        assertEquals(chat, refresh.getStringExtra("gno"));

        AppTest.jpushM1(chat);
        refresh = shadowOf(MyApp.getInstance()).getNextStartedService();
        assertEquals(chat, refresh.getStringExtra("gno"));
        assertNull(shadowOf(MyApp.getInstance()).getNextStartedActivity());
    }
}
