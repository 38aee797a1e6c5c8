package com.zendavel.qm666888.act.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A group chat (GroupChatAct): opened from the home list, its messages loaded, text sent, someone
 * @-ed through AtPersonAct, a message deleted. The group is made by another test user adding the
 * app's user (a direct request to the backend stand-in, as the app posts it).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest extends AppTest {

    /** Logs in with phone; Bob (and the others named) make a group with me; returns its gno, then the others' {token, oid}. */
    static String[][] groupWithMe(String phone, String... others) throws Exception {
        AppTest.login(phone);
        String me = LoginDao.getOpenId(MyApp.getInstance().db);
        String[][] users = new String[others.length + 1][];
        StringBuilder oids = new StringBuilder("##" + me);
        for (int i = 0; i < others.length; i++) {
            users[i + 1] = AppTest.user(phone.substring(0, 9) + (20 + i), others[i]);
            oids.append("##").append(users[i + 1][1]);
        }
        JsonObject g = AppTest.post("/god/group/193327", "access_token", users[1][0], "oids", oids.toString());
        users[0] = new String[]{g.get("gno").getAsString(), g.get("nm").getAsString()};
        return users;
    }

    static void say(String token, String gno, String text, String... at) throws Exception {
        AppTest.post("/god/groupMsg/133865", "access_token", token, "gno", gno, "text", text, "aoid", at.length > 0 ? at[0] : "");
    }

    /** The group's messages on the backend, as one text. */
    static String serverMessages(String gno) throws Exception {
        StringBuilder s = new StringBuilder();
        for (JsonElement m : AppTest.post("/god/groupMsg/263213", "gno", gno).getAsJsonArray("msgs")) {
            s.append(m.getAsJsonObject().get("st").getAsString()).append(' ').append(m.getAsJsonObject().get("msg").getAsString()).append('\n');
        }
        return s.toString();
    }

    @Test
    public void groupFromHomeLoadsItsMessagesAndSendsText() throws Exception {
        String[][] u = groupWithMe("13800010101", "Bob");
        byte[] avatar = java.nio.file.Files.readAllBytes(AppTest.picture("bob.png").toPath());
        AppTest.post("/base/profile/v2/eUp", "access_token", u[1][0], "img", AppTest.upload("bob.png", avatar));
        AppTest.postAsMe("/base/profile/v2/eUp", "img", AppTest.upload("me.png", avatar));
        say(u[1][0], u[0][0], "大家好");
        GroupChatAct chat = AppTest.openFromHome(GroupChatAct.class, u[0][1]);
        AppTest.waitFor("Bob's message", () -> AppTest.describe(chat).contains("大家好"));
        AppTest.waitFor("Bob's avatar", () -> AppTest.first(chat.getWindow().getDecorView(), v -> v.getId() == R.id.iv_head_left_offical
                && ((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) v).getDrawable()).getBitmap().getPixel(5, 5) == 0xff3366cc) != null);

        ((EditText) chat.findViewById(R.id.et_content_b)).setText("你好 Bob");
        chat.findViewById(R.id.tv_send).performClick();
        AppTest.waitFor("the text on the backend", () -> serverMessages(u[0][0]).contains("你好 Bob"));
        AppTest.waitFor("the text in the chat", () -> AppTest.describe(chat).contains("你好 Bob"));
        System.out.println("CHAT " + AppTest.describe(chat));

        AppTest.stopBackend(); // the server out of reach: the text is marked failed, not sending for ever
        try {
            ((EditText) chat.findViewById(R.id.et_content_b)).setText("在吗");
            chat.findViewById(R.id.tv_send).performClick();
            AppTest.waitFor("the text failed", () -> chat.getString(R.string.msg_err_server).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                    && com.zendavel.qm666888.db.MsgDao.getUnCommitMsgs(MyApp.getInstance().db, chat.gno).isEmpty());
        } finally {
            AppTest.startBackend();
        }
    }

    @Test
    public void typingAtPicksAMemberWhoGetsTheMessage() throws Exception {
        String[][] u = groupWithMe("13800010201", "Bob");
        GroupChatAct chat = AppTest.openFromHome(GroupChatAct.class, u[0][1]);
        EditText et = chat.findViewById(R.id.et_content_b);
        et.setText("@");
        com.zendavel.qm666888.act.chat.mssagefunc.atperson.AtPersonAct at = AppTest.next(chat, com.zendavel.qm666888.act.chat.mssagefunc.atperson.AtPersonAct.class);
        AppTest.waitFor("the members", () -> AppTest.describe(at).contains("Bob"));
        AppTest.tapText(at, "Bob", false);
        assertTrue(at.isFinishing());
        assertEquals("@Bob ", et.getText().toString());
        et.append("开会了");
        chat.findViewById(R.id.tv_send).performClick();
        AppTest.waitFor("the @ on the backend", () -> serverMessages(u[0][0]).contains("\"aoid\":\"" + u[1][1] + "\""));
    }

    @Test
    public void aMessageAtAnotherMemberIsNotShownToMeOneAtMeIs() throws Exception {
        String[][] u = groupWithMe("13800010301", "Bob", "Carol");
        String me = LoginDao.getOpenId(MyApp.getInstance().db);
        say(u[1][0], u[0][0], "给Carol的话", u[2][1]);
        say(u[1][0], u[0][0], "给我的话", me);
        GroupChatAct chat = AppTest.openFromHome(GroupChatAct.class, u[0][1]);
        AppTest.waitFor("the message at me", () -> AppTest.describe(chat).contains("给我的话"));
        assertFalse(AppTest.describe(chat).contains("给Carol的话"));
    }

    @Test
    public void mySentMessageIsRecalledOthersOnlyDeletedHere() throws Exception {
        String[][] u = groupWithMe("13800010401", "Bob");
        say(u[1][0], u[0][0], "Bob说的");
        GroupChatAct chat = AppTest.openFromHome(GroupChatAct.class, u[0][1]);
        ((EditText) chat.findViewById(R.id.et_content_b)).setText("我说的");
        chat.findViewById(R.id.tv_send).performClick();
        AppTest.waitFor("the text on the backend", () -> serverMessages(u[0][0]).contains("我说的"));
        AppTest.waitFor("both messages", () -> AppTest.describe(chat).contains("我说的") && AppTest.describe(chat).contains("Bob说的"));

        // Bob's message: no recall for a member who is not an admin, only a local delete
        AppTest.tapText(chat, "Bob说的", true);
        Dialog more = ShadowDialog.getLatestDialog();
        assertFalse(more.findViewById(R.id.tv_del).isShown());
        more.findViewById(R.id.tv_del_local).performClick();
        AppTest.waitFor("Bob's message gone here", () -> !AppTest.describe(chat).contains("Bob说的"));
        assertTrue(serverMessages(u[0][0]).contains("Y {\"text\":\"Bob说的\""));

        AppTest.tapText(chat, "我说的", true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_del).performClick();
        AppTest.waitFor("my message gone", () -> !AppTest.describe(chat).contains("我说的"));
        AppTest.waitFor("recalled on the backend", () -> serverMessages(u[0][0]).contains("N {\"text\":\"我说的\""));

        // opened again with nothing left to show, the chat loads the server's messages: Bob's stays deleted here
        say(u[1][0], u[0][0], "Bob又说");
        GroupChatAct again = AppTest.open(GroupChatAct.class, chat.getIntent());
        AppTest.waitFor("Bob's new message", () -> AppTest.describe(again).contains("Bob又说"));
        assertFalse(AppTest.describe(again).contains("Bob说的"));
    }
}
