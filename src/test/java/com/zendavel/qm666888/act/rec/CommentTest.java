package com.zendavel.qm666888.act.rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The interactions screen (TsCommentAct, its TsCommentAdapter rows): likes of my messages by
 * others, opened from the chat's comment bar and from my page. The others like through the
 * backend stand-in directly (the request the app posts for a like).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest extends AppTest {

    /** My group chat with one text of mine in it; its mid on the backend. */
    static String myText(GroupChatAct chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.et_content_b)).setText(text);
        chat.findViewById(R.id.tv_send).performClick();
        final String[] mid = new String[1];
        AppTest.waitFor("the text on the backend", () -> {
            for (JsonElement m : AppTest.post("/god/groupMsg/263213", "gno", chat.gno).getAsJsonArray("msgs"))
                if (m.getAsJsonObject().get("msg").getAsString().contains(text)) mid[0] = m.getAsJsonObject().get("mid").getAsString();
            return mid[0] != null;
        });
        return mid[0];
    }

    static void likes(String mid, String phone, String name) throws Exception {
        AppTest.post("/god/fvr/172229", "access_token", AppTest.user(phone, name)[0], "mid", mid);
    }

    static RecyclerView list(TsCommentAct act) {
        return act.findViewById(R.id.rc_list);
    }

    /** Scrolls the list to its end and lets it rest, as a fling to the bottom does. */
    static void scrollToEnd(TsCommentAct act) throws Exception {
        RecyclerView rc = list(act);
        java.lang.reflect.Field f = RecyclerView.class.getDeclaredField("mScrollListener");
        f.setAccessible(true);
        RecyclerView.OnScrollListener l = (RecyclerView.OnScrollListener) f.get(rc);
        rc.scrollToPosition(rc.getAdapter().getItemCount() - 1);
        AppTest.layOutAll(rc);
        l.onScrolled(rc, 0, 10);
        l.onScrollStateChanged(rc, RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void aLikeOfMyMessageShowsInTheChatsInteractions() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800020501");
        String mid = myText(chat, "今晚开会");
        likes(mid, "13800020502", "Bob");
        GroupChatAct again = AppTest.open(GroupChatAct.class, chat.getIntent());
        AppTest.waitFor("the new-reply bar", () -> again.findViewById(R.id.ll_commemnnt).getVisibility() == android.view.View.VISIBLE);
        assertEquals("1条新消息", AppTest.text(again, R.id.tv_comment_msg));
        again.findViewById(R.id.ll_commemnnt).performClick();
        Intent next = AppTest.started(again);
        assertEquals(TsCommentAct.class.getName(), next.getComponent().getClassName());
        TsCommentAct act = AppTest.open(TsCommentAct.class, next);
        AppTest.waitFor("Bob's like", () -> AppTest.describe(act).contains("Bob") && AppTest.describe(act).contains("赞了你的消息"));
        System.out.println("COMMENT " + AppTest.describe(act));
        // the push of a new interaction reloads the list, not adds it all again
        likes(mid, "13800020503", "Carl");
        android.support.v4.content.LocalBroadcastManager.getInstance(act).sendBroadcast(new Intent("ACTION_RECOMMENT_NOTI"));
        AppTest.waitFor("Carl's like", () -> AppTest.describe(act).contains("Carl"));
        assertEquals(2, list(act).getAdapter().getItemCount());
    }

    @Test
    public void theInteractionsComeTwentyAtATimeFromTheCacheAndFromMyPagesUntilAnEmptyOne() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800020511");
        String mid = myText(chat, "周末爬山");
        for (int i = 0; i < 25; i++) likes(mid, "138000206" + (10 + i), "U" + i);

        TsCommentAct cached = AppTest.open(TsCommentAct.class);
        AppTest.waitFor("the first page", () -> list(cached).getAdapter().getItemCount() == 20);
        scrollToEnd(cached);
        assertEquals(25, list(cached).getAdapter().getItemCount());
        scrollToEnd(cached);
        assertEquals(25, list(cached).getAdapter().getItemCount());

        IntentUtils.enterAction(chat);
        TsCommentAct mine = AppTest.open(TsCommentAct.class, AppTest.started(chat));
        AppTest.waitFor("my first page", () -> list(mine).getAdapter().getItemCount() == 20);
        scrollToEnd(mine);
        AppTest.waitFor("my second page", () -> list(mine).getAdapter().getItemCount() == 25);
        scrollToEnd(mine);
        AppTest.waitFor("the empty page", () -> AppTest.post("/god/groupMsgLive/getMyLogs", "access_token",
                token(), "lts", "0").getAsJsonArray("datas").size() == 0);
        AppTest.idle();
        assertEquals(25, list(mine).getAdapter().getItemCount());
        assertTrue(AppTest.describe(mine).contains("U24"));
    }
}
