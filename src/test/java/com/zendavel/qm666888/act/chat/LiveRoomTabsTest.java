package com.zendavel.qm666888.act.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.WelcomeAct;
import com.zendavel.qm666888.act.chat.tadSq.SqFragment;
import com.zendavel.qm666888.act.chat.taddis.DisFragment;
import com.zendavel.qm666888.act.chat.tadgoods.ProdFragment;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.service.ChatGrpService;

import android.Manifest;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;

import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.service.GroupMsgSendAudioService;
import com.zendavel.qm666888.service.SecurityContextService;

import java.util.List;

import org.junit.Before;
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

    /** Logs in; Bob makes his live room, adds me and says hello there; returns {Bob's token, gno}. */
    static String[] roomWithMe(String phone) throws Exception {
        AppTest.login(phone);
        String me = LoginDao.getOpenId(MyApp.getInstance().db);
        String[] bob = AppTest.user("13800019" + phone.substring(8), "Bob");
        String gno = AppTest.post("/god/groupLiveRoom/createLr", "access_token", bob[0], "gn", "Bob的直播间").get("gno").getAsString();
        AppTest.post("/god/group/973538", "access_token", bob[0], "gno", gno, "oids", me);
        AppTest.post("/god/groupMsg/133865", "access_token", bob[0], "gno", gno, "text", "欢迎来到直播间");
        return new String[]{bob[0], gno};
    }

    /** The room opened from the home list, as a tap on its row opens it. */
    static ChatAct openFromHome() throws Exception {
        MainAct main = AppTest.open(MainAct.class, AppTest.started(AppTest.open(WelcomeAct.class)));
        AppTest.runServices(ChatGrpService.class);
        AppTest.waitFor("the room on home", () -> AppTest.describe(main).contains("Bob的直播间"));
        AppTest.tapText(main, "Bob的直播间", false);
        Intent next = AppTest.started(main);
        assertEquals(ChatAct.class.getName(), next.getComponent().getClassName());
        return AppTest.open(ChatAct.class, next);
    }

    static <T extends Fragment> T tab(ChatAct room, Class<T> kind) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) if (kind.isInstance(f)) return kind.cast(f);
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** The texts a tab shows. */
    static String shown(Fragment tab) {
        StringBuilder sb = new StringBuilder();
        texts(tab.getView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && !(v instanceof EditText)) sb.append(" [").append(((TextView) v).getText()).append("]");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    @Test
    public void aLiveRoomOnHomeOpensWithItsSquareWhereATextGoes() throws Exception {
        roomWithMe("13800010701");
        ChatAct room = openFromHome();
        SqFragment square = tab(room, SqFragment.class);
        AppTest.waitFor("Bob's text on the square", () -> shown(square).contains("欢迎来到直播间"));

        ((EditText) room.findViewById(R.id.et_content_b)).setText("主播好");
        room.findViewById(R.id.tv_send).performClick();
        AppTest.waitFor("my text on the square", () -> shown(square).contains("主播好"));
        assertFalse(shown(tab(room, DisFragment.class)).contains("欢迎来到直播间"));
    }

    @Test
    public void theGoodsTabListsTheOwnersGoodsOrSaysThereAreNone() throws Exception {
        String[] room = roomWithMe("13800010702");
        AppTest.post("/god/promotion/addProd", "access_token", room[0], "nm", "直播好物", "price", "9.9", "cnt", "5");
        ChatAct chat = openFromHome();
        android.support.v4.view.ViewPager pager = chat.findViewById(R.id.vp_chat);
        chat.findViewById(R.id.tv_tab_prod).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(chat.findViewById(R.id.tv_tab_prod).isSelected());
        ProdFragment goods = tab(chat, ProdFragment.class);
        AppTest.waitFor("the room's goods", () -> shown(goods).contains("直播好物"));
        assertFalse(shown(goods).contains("暂无商品"));

        AppTest.fresh();
        AppTest.forgetReceivers();
        roomWithMe("13800010703");
        ChatAct empty = openFromHome();
        empty.findViewById(R.id.tv_tab_prod).performClick();
        AppTest.waitFor("the no-goods tip", () -> shown(tab(empty, ProdFragment.class)).contains("暂无商品"));
    }

    @Test
    public void aVoiceHeldInTheRoomGoesToTheDiscussionNotTheSquare() throws Exception {
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String gno = roomWithMe("13800010704")[1];
        ChatAct chat = openFromHome();
        AppTest.runServices(SecurityContextService.class);
        AppTest.waitFor("the OSS client", () -> MyApp.getInstance().oss != null);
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
        AppTest.waitFor("the voice in the discussion", () -> shown(talkTab).contains("4''")
                && MsgDao.getUnCommitMsgs(MyApp.getInstance().db, gno, "190").isEmpty());
        assertFalse(shown(talkTab).contains("欢迎来到直播间"));
        assertFalse(shown(tab(chat, SqFragment.class)).contains("4''"));
    }
}
