package com.zendavel.qm666888.act.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.playlist.model.PlayGuideDao;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.DoorBpAdDao;
import com.zendavel.qm666888.model.DoorBpAdModel;
import com.zendavel.qm666888.service.DoorContactService;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The play list: a group's videos one screen each, played one after another, with the swipe guide and likes. */
@RunWith(RobolectricTestRunner.class)
public class PlayListTest extends AppTest {

    /** A video post in the group (its video and cover uploaded). */
    static void videoPost(String gno, String con, String video) throws Exception {
        AppTest.upload(video);
        AppTest.upload(video + ".jpg");
        AppTest.post("/god/groupMsg/756656", "access_token", token(), "gno", gno,
                "con", con, "video", video + "?tm=5.0&size=0.1&w=320&h=240", "igs", video + ".jpg");
    }

    /** The group's play list as the home stores it (its door data service), open on its screen. */
    static PlayListAct playList(String gno, int videos) throws Exception {
        Robolectric.buildService(DoorContactService.class, new Intent().putExtra("gno", gno)).create().startCommand(0, 1);
        AppTest.waitFor("the stored play list", () -> DoorBpAdDao.findAllAdList(ViewHolderUtils.getDb(), gno, "msa").size() == videos);
        return AppTest.open(PlayListAct.class, new Intent(MyApp.getInstance(), PlayListAct.class).putExtra("gno", gno)
                .putExtra("fromGno", gno).putExtra("looping", "Y").putExtra("fullScreen", "Y"));
    }

    @Test
    public void aGroupsVideosPlayOneAfterAnotherWithTheGuideAndLikes() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030301");
        String gno = chat.getIntent().getStringExtra("gno");
        videoPost(gno, "第一个视频", "pv1.mp4");
        videoPost(gno, "第二个视频", "pv2.mp4");
        PlayListAct play = playList(gno, 2);

        RecyclerView list = play.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, play.findViewById(R.id.ll_hd_tip).getVisibility());
        View first = list.getChildAt(0);
        assertTrue(AppTest.describe(play).contains("第二个视频"));
        assertTrue(playing(list).contains("pv2.mp4"));

        first.findViewById(R.id.ll_like).performClick();
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_like)).getText().toString());

        swipe(list);
        assertEquals(View.GONE, play.findViewById(R.id.ll_hd_tip).getVisibility());
        assertTrue(PlayGuideDao.get(ViewHolderUtils.getDb()) != null);
        assertTrue(playing(list).contains("pv1.mp4"));
    }

    /** The video the list's screen plays now. */
    static String playing(RecyclerView list) {
        return (String) list.getChildAt(0).findViewById(R.id.videoPlayer).getTag();
    }

    static void swipe(RecyclerView list) {
        list.smoothScrollBy(0, list.getHeight());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void aVideoPickedOnTheHomeCardPlaysFirstThenTheOthersRoundAndRound() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030302");
        String gno = chat.getIntent().getStringExtra("gno");
        videoPost(gno, "甲", "qv1.mp4");
        videoPost(gno, "乙", "qv2.mp4");
        Robolectric.buildService(DoorContactService.class, new Intent().putExtra("gno", gno)).create().startCommand(0, 1);
        AppTest.waitFor("the stored play list", () -> DoorBpAdDao.findAllAdList(ViewHolderUtils.getDb(), gno, "msa").size() == 2);
        DoorBpAdModel picked = DoorBpAdDao.findAllAdList(ViewHolderUtils.getDb(), gno, "msa").get(1); // the older one
        PlayListAct play = AppTest.open(PlayListAct.class, new Intent(MyApp.getInstance(), PlayListAct.class).putExtra("gno", gno)
                .putExtra("fromGno", gno).putExtra("adModel", picked).putExtra("looping", "Y").putExtra("fullScreen", "Y").putExtra("idx", "1"));
        RecyclerView list = play.findViewById(R.id.rv_list);
        assertTrue(playing(list).contains("qv1.mp4"));
        String[] next = {"qv2.mp4", "qv1.mp4", "qv2.mp4"}; // the last one past the end: round again
        for (String v : next) {
            swipe(list);
            assertTrue(v + " " + playing(list), playing(list).contains(v));
        }
    }
}
