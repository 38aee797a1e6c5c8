package com.zendavel.qm666888.act.chat.mssagefunc.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.CreateTwVideoAct;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.model.GetNewsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/**
 * News articles: a link sent from the chat's 链接 button (CreateNewsAct, its title and picture read
 * from the page), shown as a card (NewsMessageView) and opened in WebAct. The pages are files put
 * on the backend stand-in, the only web server here.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTest {

    static String page(String name, String title) throws Exception {
        AppTest.upload(name + ".png", java.nio.file.Files.readAllBytes(AppTest.picture(name + ".png").toPath()));
        return AppTest.upload(name + ".html", ("<html><head><title>" + title + "</title></head><body><img src=\"" + name
                + ".png\"><p>正文</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aLinkReadFromItsPageIsSentShownAndOpened() throws Exception {
        String url = page("spring", "春季运动会通知");
        GroupChatAct chat = AppTest.groupChat("13800020101");
        chat.findViewById(R.id.ll_link).performClick();
        CreateNewsAct news = AppTest.open(CreateNewsAct.class, AppTest.started(chat));
        ((EditText) news.findViewById(R.id.et_url)).setText(url);
        news.findViewById(R.id.ll_click).performClick();
        AppTest.waitFor("the page's title", () -> "春季运动会通知".equals(((EditText) news.findViewById(R.id.et_title)).getText().toString()));
        news.findViewById(R.id.tv_right).performClick();
        AppTest.waitFor("the news sent", news::isFinishing);

        AppTest.waitFor("the card in the chat", () -> AppTest.describe(chat).contains("春季运动会通知"));
        System.out.println("NEWS " + AppTest.describe(chat));
        AppTest.tapText(chat, "春季运动会通知", false);
        Intent web = AppTest.started(chat);
        assertEquals(WebAct.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(url));
    }

    @Test
    public void aLinkChosenForAVideoPostIsKeptWithItsPagesTitleAndPicture() throws Exception {
        String url = page("autumn", "秋季运动会通知");
        GroupChatAct chat = AppTest.groupChat("13800020121");
        CreateTwVideoAct post = AppTest.open(CreateTwVideoAct.class, new Intent(chat, CreateTwVideoAct.class)
                .putExtra("gp", GpDao.getSyGp(MyApp.getInstance().db, chat.gno)).putExtra("video", "")); // its video aside
        post.findViewById(R.id.rl_template).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_link).performClick();
        CreateNewsAct news = AppTest.next(post, CreateNewsAct.class);
        ((EditText) news.findViewById(R.id.et_url)).setText(url);
        news.findViewById(R.id.tv_right).performClick();
        AppTest.waitFor("the link kept", news::isFinishing);

        GetNewsModel link = (GetNewsModel) shadowOf(news).getResultIntent().getSerializableExtra("getNewsModel");
        JsonObject kept = AppTest.postAsMe("/god/groupMsg/saveTmpNews", "mnId", link.getMnId());
        assertEquals("秋季运动会通知", kept.get("title").getAsString());
        assertTrue(kept.get("pic").getAsString().endsWith("autumn.png"));
    }

    @Test
    public void aPageWithoutAPictureOrNoLinkIsNotSent() throws Exception {
        String url = AppTest.upload("plain.html", "<html><head><title>只有文字</title></head><body>正文</body></html>".getBytes(StandardCharsets.UTF_8));
        GroupChatAct chat = AppTest.groupChat("13800020111");
        chat.findViewById(R.id.ll_link).performClick();
        CreateNewsAct news = AppTest.open(CreateNewsAct.class, AppTest.started(chat));
        news.findViewById(R.id.tv_right).performClick();
        assertEquals(news.getString(R.string.msg_news_url), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) news.findViewById(R.id.et_url)).setText(url);
        news.findViewById(R.id.ll_click).performClick();
        AppTest.waitFor("the page's title", () -> "只有文字".equals(((EditText) news.findViewById(R.id.et_title)).getText().toString()));
        news.findViewById(R.id.tv_right).performClick();
        assertEquals("请更换图片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!news.isFinishing());
        assertEquals(0, AppTest.post("/god/groupMsg/263213", "gno", chat.gno).getAsJsonArray("msgs").size());
    }
}
