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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The play list: a group's videos one screen each, played one after another, with the swipe guide and likes. */
@RunWith(RobolectricTestRunner.class)
public class PlayListTest extends AppTest {

    /** The group's play list as the home stores it (its door data service), once it has the given number of videos. */
    static List<DoorBpAdModel> storedVideos(String gno, int videos) throws Exception {
        Robolectric.buildService(DoorContactService.class, new Intent().putExtra("gno", gno)).create().startCommand(0, 1);
        AppTest.waitFor("the stored play list", () -> DoorBpAdDao.findAllAdList(ViewHolderUtils.getDb(), gno, "msa").size() == videos);
        return DoorBpAdDao.findAllAdList(ViewHolderUtils.getDb(), gno, "msa");
    }

    /** What opens the group's play list on its screen, looping and full screen. */
    static Intent playIntent(String gno) {
        return new Intent(MyApp.getInstance(), PlayListAct.class).putExtra("gno", gno)
                .putExtra("fromGno", gno).putExtra("looping", "Y").putExtra("fullScreen", "Y");
    }

    @Test
    public void aGroupsVideosPlayOneAfterAnotherWithTheGuideAndLikes() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030301");
        String gno = chat.getIntent().getStringExtra("gno");
        videoPost(gno, "第一个视频", "pv1.mp4");
        videoPost(gno, "第二个视频", "pv2.mp4");
        storedVideos(gno, 2);
        PlayListAct play = AppTest.open(PlayListAct.class, playIntent(gno));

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
        DoorBpAdModel picked = storedVideos(gno, 2).get(1); // the older one
        PlayListAct play = AppTest.open(PlayListAct.class, playIntent(gno).putExtra("adModel", picked).putExtra("idx", "1"));
        RecyclerView list = play.findViewById(R.id.rv_list);
        assertTrue(playing(list).contains("qv1.mp4"));
        String[] next = {"qv2.mp4", "qv1.mp4", "qv2.mp4"}; // the last one past the end: round again
        for (String v : next) {
            swipe(list);
            assertTrue(v + " " + playing(list), playing(list).contains(v));
        }
    }
}
