package com.zendavel.qm666888.act.publicfunc.picwall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.newTw.NewCreateTwAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.service.TwCommitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The picture wall: a post's pictures one page each, with the post's text and likes. */
@RunWith(RobolectricTestRunner.class)
public class PicWallTest extends AppTest {

    /** The chat of a new group of mine, entered from home, once it has a post of the given pictures. */
    static GroupChatAct postChat(String phone, String con, String... pics) throws Exception {
        GroupChatAct made = AppTest.groupChat(phone);
        made.finish();
        for (String p : pics) AppTest.upload(p);
        AppTest.postAsMe("/god/groupMsg/756656", "gno", made.gno, "con", con, "igs", String.join("##", pics));
        return AppTest.openFromHome(GroupChatAct.class, AppTest.info(made.gno).get("nm").getAsString());
    }

    /** Once newer is posted, the chat entered again from home and synced. */
    static GroupChatAct reentered(String gno, String newer) throws Exception {
        AppTest.postAsMe("/god/groupMsg/133865", "gno", gno, "text", newer);
        GroupChatAct again = AppTest.openFromHome(GroupChatAct.class, AppTest.info(gno).get("nm").getAsString());
        AppTest.waitFor("the chat synced", () -> AppTest.describe(again).contains(newer));
        return again;
    }

    /** The wall opened from picture pic of the chat's post. */
    static PicWallAct wall(GroupChatAct chat, int pic) throws Exception {
        GridView grid = AppTest.postRow(chat).itemView.findViewById(R.id.gv_photo_right);
        grid.getAdapter().getView(pic, null, grid).findViewById(R.id.iv_img).performClick();
        return AppTest.open(PicWallAct.class, AppTest.started(chat));
    }

    @Test
    public void aPostBeingWrittenIsPreviewedWithItsPicturesTextAndLink() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030202");
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        chat.findViewById(R.id.ll_tw).performClick();
        NewCreateTwAct create = AppTest.open(NewCreateTwAct.class, AppTest.started(chat));
        GridView grid = create.findViewById(R.id.gv_photo);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_img).performClick();
        Intent pick = AppTest.started(create);
        ClipData two = ClipData.newRawUri("", Uri.fromFile(AppTest.picture("a.png")));
        two.addItem(new ClipData.Item(Uri.fromFile(AppTest.picture("b.png"))));
        Intent picked = new Intent();
        picked.setClipData(two);
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, picked);
        ((EditText) create.findViewById(R.id.et_coment)).setText("预览一下");
        ((EditText) create.findViewById(R.id.et_link_content)).setText("http://127.0.0.1/shop");
        ((EditText) create.findViewById(R.id.et_link_title)).setText("小店");

        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_img).performClick(); // a picture: preview
        PicWallAct wall = AppTest.open(PicWallAct.class, AppTest.started(create));
        assertEquals("1/2", ((TextView) wall.findViewById(R.id.tv_page)).getText().toString());
        assertEquals("预览一下", ((TextView) wall.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("小店", ((TextView) wall.findViewById(R.id.tv_red_link)).getText().toString());
        assertEquals(View.VISIBLE, wall.findViewById(R.id.ll_redp_link).getVisibility());
        assertEquals(0, AppTest.runServices(TwCommitService.class)); // nothing is uploaded
    }

    @Test
    public void aPostsPicturesPageByPageWithItsTextAndLikes() throws Exception {
        GroupChatAct chat = postChat("13800030201", "三张图", "w1.png", "w2.png", "w3.png");
        PicWallAct wall = wall(chat, 0);

        TextView page = wall.findViewById(R.id.tv_page);
        assertEquals("1/3", page.getText().toString());
        assertEquals("三张图", ((TextView) wall.findViewById(R.id.tv_desc)).getText().toString());
        ((ViewPager) wall.findViewById(R.id.vp_photo_wall)).setCurrentItem(2);
        assertEquals("3/3", page.getText().toString());

        wall.findViewById(R.id.ll_like).performClick();
        assertEquals("1", ((TextView) wall.findViewById(R.id.tv_like)).getText().toString());
        AppTest.waitFor("the like on the backend", () -> AppTest.post("/god/groupMsg/263213", "gno", chat.gno).getAsJsonArray("msgs").get(0).getAsJsonObject().get("fvr").getAsInt() == 1);

        // the chat entered again from home: the like is still mine, another tap doesn't count
        wall.finish();
        chat.finish();
        GroupChatAct again = reentered(chat.gno, "真好看");
        PicWallAct wall2 = wall(again, 1);
        assertEquals(R.drawable.icon_d_r_like_a, shadowOf(((android.widget.ImageView) wall2.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId());
        wall2.findViewById(R.id.ll_like).performClick();
        assertEquals("1", ((TextView) wall2.findViewById(R.id.tv_like)).getText().toString());

        // another member's like reaches the synced chat, entered again after a newer message; mine stays mine
        String[] other = AppTest.user("13800030203", "小周");
        AppTest.post("/god/fvr/172229", "access_token", other[0], "mid",
                AppTest.post("/god/groupMsg/263213", "gno", chat.gno).getAsJsonArray("msgs").get(0).getAsJsonObject().get("mid").getAsString());
        wall2.finish();
        again.finish();
        PicWallAct wall3 = wall(reentered(chat.gno, "再看一遍"), 0);
        assertEquals("2", ((TextView) wall3.findViewById(R.id.tv_like)).getText().toString());
        assertEquals(R.drawable.icon_d_r_like_a, shadowOf(((android.widget.ImageView) wall3.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId());
    }
}
