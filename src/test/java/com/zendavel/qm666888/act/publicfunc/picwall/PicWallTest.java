package com.zendavel.qm666888.act.publicfunc.picwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.viewholder.NewTwMessageView;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The picture wall: a post's pictures one page each, with the post's text and likes. */
@RunWith(RobolectricTestRunner.class)
public class PicWallTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppTest.startBackend();
    }

    @AfterClass
    public static void stop() {
        AppTest.stopBackend();
    }

    @Before
    public void freshApp() throws Exception {
        AppTest.fresh();
        AppTest.forgetReceivers();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    /** Puts a file on the backend's store, as an upload would. */
    static void upload(String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.BackendServer.baseUrl() + "/" + name).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(new byte[]{1, 2, 3});
        }
        c.getResponseCode();
    }

    /** A post with the given pictures in a new group, shown in its chat; returns the chat's post row. */
    static NewTwMessageView post(GroupChatAct chat, String con, String... pics) throws Exception {
        for (String p : pics) upload(p);
        AppTest.post("/god/groupMsg/756656", "access_token", LoginDao.getToken(MyApp.getInstance().db),
                "gno", chat.getIntent().getStringExtra("gno"), "con", con, "igs", String.join("##", pics));
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("ACTION_CHAT_GET_NEW_MSG"));
        RecyclerView list = chat.findViewById(R.id.lv_group);
        NewTwMessageView[] row = new NewTwMessageView[1];
        AppTest.waitFor("the post in the chat", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)) instanceof NewTwMessageView)
                    row[0] = (NewTwMessageView) list.getChildViewHolder(list.getChildAt(i));
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void aPostsPicturesPageByPageWithItsTextAndLikes() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030201");
        NewTwMessageView row = post(chat, "三张图", "w1.png", "w2.png", "w3.png");
        GridView grid = row.itemView.findViewById(R.id.gv_photo_right);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_img).performClick();
        PicWallAct wall = AppTest.open(PicWallAct.class, AppTest.started(chat));
        System.out.println("WALL " + AppTest.describe(wall));

        TextView page = wall.findViewById(R.id.tv_page);
        assertEquals("1/3", page.getText().toString());
        assertEquals("三张图", ((TextView) wall.findViewById(R.id.tv_desc)).getText().toString());
        ((ViewPager) wall.findViewById(R.id.vp_photo_wall)).setCurrentItem(2);
        assertEquals("3/3", page.getText().toString());

        wall.findViewById(R.id.ll_like).performClick();
        assertEquals("1", ((TextView) wall.findViewById(R.id.tv_like)).getText().toString());
        AppTest.waitFor("the like on the backend", () -> AppTest.post("/god/groupMsg/263213", "gno",
                chat.getIntent().getStringExtra("gno")).getAsJsonArray("msgs").get(0).getAsJsonObject().get("fvr").getAsInt() == 1);
    }
}
