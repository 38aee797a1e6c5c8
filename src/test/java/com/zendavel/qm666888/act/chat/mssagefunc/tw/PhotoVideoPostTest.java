package com.zendavel.qm666888.act.chat.mssagefunc.tw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.viewholder.NewTwMessageView;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.newTw.MyTwAct;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.newTw.NewCreateTwAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.SearchTagsAct;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.TagsChooseAct;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview.TagListView;
import com.zendavel.qm666888.act.chat.utils.IntentUtils;
import com.zendavel.qm666888.act.pay.PaymentChannelAct;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.service.ShareCommitService;
import com.zendavel.qm666888.service.TwCommitService;
import com.zendavel.qm666888.utils.FileUitl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Photo and video posts: picked media, tags and position, uploaded through OSS, shown in the chat and in my posts. */
@RunWith(RobolectricTestRunner.class)
public class PhotoVideoPostTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A video file of the given size; the decoder (a device here) reports its length, frame and first picture. */
    static File video(String name, int bytes, int millis) throws Exception {
        File f = new File(MyApp.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return decoded(f, millis);
    }

    /** What the decoder reports of the file: its length, a 320×240 frame and its first picture. */
    static File decoded(File f, int millis) {
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 0, frame);
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 500, frame);
        return f;
    }

    /** The post screen that the given one opened, once its limits (the send options) have come. */
    static <T extends NewCreateTwAct> T postScreen(Activity from, Class<T> screen) throws Exception {
        T create = AppTest.open(screen, AppTest.started(from));
        AppTest.waitFor("the limits", () -> ((TextView) create.findViewById(R.id.tv_video_tip)).length() > 0);
        return create;
    }

    /** Taps the add tile of the post screen's grid. */
    static void tapAdd(NewCreateTwAct create) {
        GridView grid = create.findViewById(R.id.gv_photo);
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.iv_img).performClick();
    }

    /** Sends the post (the screen takes one tap a second) and waits for the screen to close. */
    static void sent(NewCreateTwAct create) throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        create.findViewById(R.id.tv_summit).performClick();
        AppTest.runServices(TwCommitService.class);
        AppTest.waitFor("the post screen to close", create::isFinishing);
    }

    @Test
    public void aPhotoPostFromTheChatIsUploadedAndShownInTheChat() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030001");
        chat.findViewById(R.id.ll_tw).performClick();
        NewCreateTwAct create = postScreen(chat, NewCreateTwAct.class);

        tapAdd(create);
        AppTest.pick(create, AppTest.picture("p1.png"));
        ((EditText) create.findViewById(R.id.et_coment)).setText("海边的日落");
        sent(create);
        NewTwMessageView row = AppTest.postRow(chat);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ll_msg_right).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.iv_right_single_pic).getVisibility());

        // my posts: the page the screen loads lists it
        MyTwAct mine = AppTest.open(MyTwAct.class);
        String page = AppTest.page(shadowOf((WebView) mine.findViewById(R.id.wv)).getLastLoadedUrl());
        assertTrue(page, page.contains("海边的日落") && page.contains("<img"));
    }

    @Test
    public void aVideoPostUploadsTheVideoAndShowsItsCoverInTheChat() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030002");
        chat.findViewById(R.id.ll_video).performClick();
        NewCreateTwAct create = postScreen(chat, NewCreateTwAct.class);
        tapAdd(create);
        AppTest.pick(create, video("v1.mp4", 20000, 5000));
        GridView grid = create.findViewById(R.id.gv_photo);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_play).getVisibility());

        sent(create);
        NewTwMessageView row = AppTest.postRow(chat);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.rl_right_video).getVisibility());
        String video = (String) row.itemView.findViewById(R.id.iv_right_play).getTag();
        assertTrue(video, video.contains("?tm=5.0&size=0.0&w=320&h=240"));
        assertEquals(20000, AppTest.page(video).length());
    }

    @Test
    public void aVideoOfMoreThanPointSixMbASecondIsCompressedByFfmpegAndTheResultIsPosted() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030009");
        chat.findViewById(R.id.ll_video).performClick();
        NewCreateTwAct create = postScreen(chat, NewCreateTwAct.class);
        tapAdd(create);
        // a 2 s video of about 2 MB, made here by ffmpeg
        File input = new File(MyApp.getInstance().getCacheDir(), "fast.mp4");
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=640x360:rate=25:duration=2",
                "-f", "lavfi", "-i", "sine=duration=2", "-c:v", "libx264", "-b:v", "8M", "-minrate", "8M", "-maxrate", "8M",
                "-bufsize", "2M", "-x264-params", "nal-hrd=cbr", "-pix_fmt", "yuv420p", input.getPath()).inheritIO().start().waitFor());
        File folder = new File(FileUitl.getTempFilePath());
        List<String> before = Arrays.asList(folder.list());
        AppTest.pick(create, decoded(input, 2000));

        // ffmpeg writes its output while the main looper waits, and the decoder is told of it before the result is read
        File output = null;
        for (long end = System.currentTimeMillis() + 15000; output == null && System.currentTimeMillis() < end; Thread.sleep(20))
            for (File f : folder.listFiles()) if (f.getName().endsWith(".mp4") && !before.contains(f.getName())) output = f;
        assertTrue("no compressed file", output != null);
        decoded(output, 2000);
        GridView grid = create.findViewById(R.id.gv_photo);
        AppTest.waitFor("the compressed video", () -> grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_del).getVisibility() == View.VISIBLE);
        assertTrue(output.length() > 0 && output.length() < input.length() / 10);

        sent(create);
        String video = (String) AppTest.postRow(chat).itemView.findViewById(R.id.iv_right_play).getTag();
        try (InputStream in = new URL(video).openStream()) {
            assertArrayEquals(Files.readAllBytes(output.toPath()), in.readAllBytes());
        }
    }

    /** The text of the dialog shown last. */
    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void videosThatAreTooLongUnreadableOrFailToCompressAreNotAttached() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030003");
        chat.findViewById(R.id.ll_video).performClick();
        NewCreateTwAct create = postScreen(chat, NewCreateTwAct.class);
        GridView grid = create.findViewById(R.id.gv_photo);

        tapAdd(create);
        AppTest.pick(create, video("long.mp4", 20000, 61000));
        assertEquals("上传的视频不能超过60s", dialogText());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapAdd(create);
        File unreadable = new File(MyApp.getInstance().getCacheDir(), "broken.mp4");
        new FileOutputStream(unreadable).close();
        AppTest.pick(create, unreadable);
        assertEquals("获取视频失败", dialogText());

        // over 0.6 MB a second goes to ffmpeg, which can't read this file: the code's failure path
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapAdd(create);
        AppTest.pick(create, video("big.mp4", 1100000, 1000));
        AppTest.waitFor("the failure", () -> "压缩失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, grid.getAdapter().getCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        create.findViewById(R.id.tv_summit).performClick();
        assertEquals(create.getString(R.string.msg_publish_no_empty_2), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(create).peekNextStartedService() == null);
    }

    @Test
    public void aPostNeedsAPictureAndBothHalvesOfItsLink() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030004");
        chat.findViewById(R.id.ll_tw).performClick();
        NewCreateTwAct create = postScreen(chat, NewCreateTwAct.class);
        create.findViewById(R.id.tv_summit).performClick();
        assertEquals(create.getString(R.string.msg_publish_no_empty), ShadowToast.getTextOfLatestToast());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapAdd(create);
        AppTest.pick(create, AppTest.picture("p2.png"));
        ((EditText) create.findViewById(R.id.et_link_content)).setText("http://127.0.0.1/page");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        create.findViewById(R.id.tv_summit).performClick();
        assertEquals("请输入外链标题", ShadowToast.getTextOfLatestToast());

        // emptying the link empties its title too, so a title alone never goes out
        ((EditText) create.findViewById(R.id.et_link_title)).setText("标题");
        ((EditText) create.findViewById(R.id.et_link_content)).setText("");
        assertEquals("", ((EditText) create.findViewById(R.id.et_link_title)).getText().toString());
        assertTrue(shadowOf(create).peekNextStartedService() == null);
    }

    @Test
    public void aRecordedVideoIsPostedWithPickedAndNewTagsAndAnEarlierPosition() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030005");
        String gno = chat.getIntent().getStringExtra("gno");
        // an earlier post of mine, made at a place and tagged
        AppTest.postAsMe("/god/groupMsg/756656", "gno", gno,
                "con", "上次", "igs", "", "tgs", "旅行", "lat", "30.25", "lng", "120.15", "sta", "中国", "ct", "杭州");

        // the recorder hands on the video and its first picture
        File video = video("rec.mp4", 30000, 8000);
        Intent open = new Intent(MyApp.getInstance(), CreateTwVideoAct.class).putExtra("gp", GpDao.getSyGp(MyApp.getInstance().db, gno))
                .putExtra("video", video.getPath()).putExtra("img", AppTest.picture("rec.png").getPath());
        CreateTwVideoAct edit = AppTest.open(CreateTwVideoAct.class, open);
        AppTest.waitFor("the position choice", () -> edit.findViewById(R.id.tv_location).getVisibility() == View.VISIBLE);
        ((EditText) edit.findViewById(R.id.et_coment)).setText("湖边散步");

        // tags: one the posts have used, one made up in the search
        edit.findViewById(R.id.rl_tag).performClick();
        AppTest.answer(edit, TagsChooseAct.class, tags -> {
            RecyclerView rows = tags.findViewById(R.id.rc_tags);
            AppTest.waitFor("the used tags", () -> rows.getChildCount() == 1);
            rows.getChildAt(0).performClick();
            tags.findViewById(R.id.iv_search_id).performClick();
            AppTest.answer(tags, SearchTagsAct.class, search -> {
                EditText word = search.findViewById(R.id.et_search);
                word.setText("湖边");
                word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                assertEquals("是否将【湖边】设置为标签？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
            });
            tags.findViewById(R.id.tv_right).performClick();
        });
        assertEquals(2, ((TagListView) edit.findViewById(R.id.tagview)).getTags().size());

        // the position: one of my earlier ones
        edit.findViewById(R.id.tv_location).performClick();
        AppTest.answer(edit, TwHistoryPositionAct.class, positions -> {
            ListView places = positions.findViewById(R.id.lv);
            AppTest.waitFor("my positions", () -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
            places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        });
        assertEquals("中国杭州", ((TextView) edit.findViewById(R.id.tv_location)).getText().toString());

        edit.findViewById(R.id.tv_right).performClick();
        assertTrue(edit.isFinishing());
        AppTest.runServices(ShareCommitService.class);
        AppTest.waitFor("the video post", () -> AppTest.post("/god/groupMsg/263213", "gno", gno).getAsJsonArray("msgs").size() == 2);
        String posted = AppTest.post("/god/groupMsg/263213", "gno", gno).getAsJsonArray("msgs").get(1).getAsJsonObject().get("msg").getAsString();
        assertTrue(posted, posted.contains("\"tgs\":\"旅行,湖边\"") && posted.contains("\"ct\":\"杭州\"")
                && posted.contains("\"lat\":\"30.25\"") && posted.contains("rec.mp4"));

        // a recorded video whose upload fails is marked failed, to be sent again from the chat
        CreateTwVideoAct lost = AppTest.open(CreateTwVideoAct.class, new Intent(MyApp.getInstance(), CreateTwVideoAct.class)
                .putExtra("gp", GpDao.getSyGp(MyApp.getInstance().db, gno))
                .putExtra("video", video("lost.mp4", 30000, 8000).getPath()).putExtra("img", AppTest.picture("lost.png").getPath()));
        ((EditText) lost.findViewById(R.id.et_coment)).setText("湖边");
        lost.findViewById(R.id.tv_right).performClick();
        AppTest.stopBackend();
        try {
            AppTest.runServicesNow(ShareCommitService.class);
        } finally {
            AppTest.startBackend();
        }
        assertEquals("N", com.zendavel.qm666888.db.MsgDao.getUnCommitMsgsWithTempId(MyApp.getInstance().db, "10", null).get(0).getIsCommitting());
    }

    @Test
    public void aPhotoTakenWithTheCameraOpensTheEditorWithItAndIsPosted() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030006");
        String gno = chat.getIntent().getStringExtra("gno");
        IntentUtils.enterTw(chat, "bearer", GpDao.getSyGp(MyApp.getInstance().db, gno));
        PublishPhotoAct choose = AppTest.open(PublishPhotoAct.class, AppTest.started(chat));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photograph).performClick();

        // the camera (a device) writes its photo where the screen asked
        Intent camera = AppTest.started(choose);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // content://…fileprovider/ext/<path on the storage>
        assertEquals("ext", out.getPathSegments().get(0));
        File shot = new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/ext/".length()));
        try (OutputStream o = new FileOutputStream(shot);
             InputStream in = new java.io.FileInputStream(AppTest.picture("shot.png"))) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        }
        shadowOf(choose).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(choose.isFinishing());

        CreateTwAct create = postScreen(choose, CreateTwAct.class);
        GridView grid = create.findViewById(R.id.gv_photo);
        assertEquals(2, grid.getAdapter().getCount()); // the photo and the add tile
        ((EditText) create.findViewById(R.id.et_coment)).setText("刚拍的");
        create.findViewById(R.id.tv_summit).performClick();
        AppTest.runServices(TwCommitService.class);
        AppTest.waitFor("the post screen to close", create::isFinishing);
        assertTrue(AppTest.post("/god/groupMsg/263213", "gno", gno).toString().contains("刚拍的"));
    }

    @Test
    public void anUploadThatFailsIsToldAndThePostCanBeSentAgain() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030007");
        chat.findViewById(R.id.ll_tw).performClick();
        NewCreateTwAct create = postScreen(chat, NewCreateTwAct.class);
        tapAdd(create);
        AppTest.pick(create, AppTest.picture("p3.png"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        create.findViewById(R.id.tv_summit).performClick();

        AppTest.stopBackend(); // the network goes away while the pictures upload
        try {
            AppTest.runServices(TwCommitService.class);
            AppTest.waitFor("the failure", () -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppTest.startBackend();
        }
        assertTrue(!create.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        create.findViewById(R.id.tv_summit).performClick();
        assertEquals(TwCommitService.class.getName(), shadowOf(create).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aPostFromMyPostsNeedsARedPacketWithinTheLimitsAndGoesToPayment() throws Exception {
        AppTest.groupChat("13800030008");
        MyTwAct mine = AppTest.open(MyTwAct.class);
        mine.findViewById(R.id.ll_add).performClick();
        NewCreateTwAct create = postScreen(mine, NewCreateTwAct.class);
        EditText amount = create.findViewById(R.id.et_amount_id);
        EditText count = create.findViewById(R.id.et_rps_count_id);
        assertEquals("3", count.getText().toString()); // the minimum total over 0.3 a packet
        tapAdd(create);
        assertEquals("图片", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_photograph)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photograph).performClick(); // pictures or a video: pictures
        AppTest.pick(create, AppTest.picture("p4.png"));

        String[][] refused = {{"0", "3", "红包总额不能低于1.0元"}, {"200", "101", "红包个数不能大于100个"},
                {"1000", "2", "单个红包不能小于0.01元，不能大于200.0元"}, {"", "5", "请输入红包总额"}};
        for (String[] r : refused) {
            amount.setText(r[0]);
            count.setText(r[1]);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            create.findViewById(R.id.tv_summit).performClick();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        amount.setText("10");
        count.setText("5");
        assertEquals("平均每个红包金额为2.00元", ((TextView) create.findViewById(R.id.tv_redp_a)).getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        create.findViewById(R.id.tv_summit).performClick();
        AppTest.runServices(TwCommitService.class);
        Intent pay = AppTest.started(create);
        assertEquals(PaymentChannelAct.class.getName(), pay.getComponent().getClassName());
    }
}
