package com.zendavel.qm666888.act.chat.mssagefunc.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.app.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Votes: made and voted on in the server's web pages, which WebView can't run here. The test posts
 * what a page's form posts (a direct request as the page makes it) and drives WebAct's own handler
 * of the page's navigation; the vote card (NewVoteMessageView), its page, its end from the
 * group owner's long press (a member's vote too, and its recall) and MyCallVoteAct run as the app runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteTest extends AppTest {

    /** A vote made on the vote page in WebAct: its form saved, then the page goes on to saveVoteSuccess. */
    static JsonObject makeVote(GroupChatAct chat, String title, String ops) throws Exception {
        JsonObject v = AppTest.postAsMe("/god/webGroup/v2/saveVote", "gno", chat.gno, "title", title, "ops", ops);
        assertEquals("0", v.get("error").getAsString());
        WebAct web = AppTest.open(WebAct.class, new Intent(MyApp.getInstance(), WebAct.class).putExtra("url", backend.BackendServer.baseUrl() + "/base/protocol"));
        AppTest.tap(web, backend.BackendServer.baseUrl() + "/god/webGroup/v2/saveVoteSuccess?vid=" + v.get("vid").getAsString());
        return v;
    }

    @Test
    public void aVoteMadeInItsPageIsShownVotedOnAndCounted() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800020401");
        JsonObject v = makeVote(chat, "周末去哪里", "爬山##看电影");
        AppTest.waitFor("the vote card", () -> AppTest.describe(chat).contains("周末去哪里"));
        System.out.println("VOTE " + AppTest.describe(chat));
        AppTest.tapText(chat, "周末去哪里", false);
        Intent detail = AppTest.started(chat);
        assertEquals(WebAct.class.getName(), detail.getComponent().getClassName());
        String url = detail.getStringExtra("url");
        assertTrue(url.contains("vid=" + v.get("vid").getAsString()));

        // the detail page's form: the second option
        assertEquals("0", AppTest.postAsMe("/god/webGroup/v2/vote", "vid", v.get("vid").getAsString(), "op", "1").get("error").getAsString());
        String result = page(url);
        assertTrue(result, result.contains("爬山 0票") && result.contains("看电影 1票"));
    }

    @Test
    public void theGroupsOwnerEndsAMembersVoteAndRecallsAnother() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800020421");
        String[] bob = AppTest.user("13800020422", "Bob");
        AppTest.post("/god/group/973538", "access_token", bob[0], "gno", chat.gno);
        String vid = AppTest.post("/god/webGroup/v2/saveVote", "access_token", bob[0], "gno", chat.gno, "title", "晚饭吃什么", "ops", "面##饭").get("vid").getAsString();
        android.support.v4.content.LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("ACTION_CHAT_GET_NEW_MSG"));
        AppTest.waitFor("Bob's vote card", () -> AppTest.describe(chat).contains("晚饭吃什么"));
        AppTest.tapText(chat, "晚饭吃什么", true);
        ShadowDialog.getLatestDialog().findViewById(com.zendavel.qm666888.R.id.ll_stop).performClick();
        AppTest.waitFor("the end confirmed", () -> "投票已暂停".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        JsonObject refused = AppTest.post("/god/webGroup/v2/vote", "access_token", bob[0], "vid", vid, "op", "0");
        assertEquals("投票已结束", refused.get("error_description").getAsString());

        // and recalls another from its dialog's 撤回
        AppTest.post("/god/webGroup/v2/saveVote", "access_token", bob[0], "gno", chat.gno, "title", "要不要再加一场", "ops", "要##不要");
        android.support.v4.content.LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("ACTION_CHAT_GET_NEW_MSG"));
        AppTest.waitFor("Bob's second vote card", () -> AppTest.describe(chat).contains("要不要再加一场"));
        AppTest.tapText(chat, "要不要再加一场", true);
        View recall = ShadowDialog.getLatestDialog().findViewById(com.zendavel.qm666888.R.id.ll_back);
        assertEquals(" [撤回]", AppTest.describe(recall));
        recall.performClick();
        AppTest.waitFor("the card gone", () -> !AppTest.describe(chat).contains("要不要再加一场"));
        AppTest.waitFor("the vote recalled on the stand-in", () -> {
            for (com.google.gson.JsonElement m : AppTest.post("/god/groupMsg/263213", "gno", chat.gno).getAsJsonArray("msgs"))
                if (m.getAsJsonObject().get("msg").getAsString().contains("要不要再加一场")) return "N".equals(m.getAsJsonObject().get("st").getAsString());
            return false;
        });
    }

    @Test
    public void theMakerEndsAVoteFromItsCardAndItShowsEndedInMyVotes() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800020411");
        JsonObject v = makeVote(chat, "聚餐时间", "周六##周日");
        AppTest.waitFor("the vote card", () -> AppTest.describe(chat).contains("聚餐时间"));
        AppTest.tapText(chat, "聚餐时间", true);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(com.zendavel.qm666888.R.id.ll_stop).performClick();
        AppTest.waitFor("the end confirmed", () -> "投票已暂停".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        JsonObject refused = AppTest.postAsMe("/god/webGroup/v2/vote", "vid", v.get("vid").getAsString(), "op", "0");
        assertEquals("-2", refused.get("error").getAsString());

        // my votes, as the chat now has the ended vote
        android.support.v4.content.LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("ACTION_CHAT_GET_NEW_MSG"));
        AppTest.waitFor("the end in the chat's store", () -> com.zendavel.qm666888.db.MsgDao.getAllMsg(MyApp.getInstance().db, chat.gno).get(0).getMsg().contains("\"st\":\"E\""));
        MyCallVoteAct mine = AppTest.open(MyCallVoteAct.class, new Intent(MyApp.getInstance(), MyCallVoteAct.class).putExtra("gp", chat.gp));
        ListView lv = mine.findViewById(com.zendavel.qm666888.R.id.lv_vote);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(View.VISIBLE, row.findViewById(com.zendavel.qm666888.R.id.tv_my_vote_end).getVisibility());
        row.findViewById(com.zendavel.qm666888.R.id.tv_my_vote_relult).performClick();
        Intent res = AppTest.started(mine);
        assertEquals(ResultForVoteAct.class.getName(), res.getComponent().getClassName());
        ResultForVoteAct shown = AppTest.open(ResultForVoteAct.class, res);
        System.out.println("VOTE " + AppTest.describe(shown));
        assertTrue(page(res.getStringExtra("url")).contains("已结束"));
    }
}
