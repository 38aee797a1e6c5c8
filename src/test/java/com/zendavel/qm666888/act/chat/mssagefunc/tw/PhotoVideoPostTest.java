package com.zendavel.qm666888.act.chat.mssagefunc.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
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
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.service.ShareCommitService;
import com.zendavel.qm666888.service.TwCommitService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/** Photo and video posts: picked media, tags and position, uploaded through OSS, shown in the chat and in my posts. */
@RunWith(RobolectricTestRunner.class)
public class PhotoVideoPostTest {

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
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    /** A small picture file, as the system picker would hand back. */
    static File picture(String name) throws Exception {
        File f = new File(MyApp.getInstance().getCacheDir(), name);
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A video file of the given size; the decoder (a device here) reports its length, frame and first picture. */
    static File video(String name, int bytes, int millis) throws Exception {
        File f = new File(MyApp.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 0, frame);
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 500, frame);
        return f;
    }

    /** Taps the add tile of the post screen's grid. */
    static void tapAdd(NewCreateTwAct create) {
        GridView grid = create.findViewById(R.id.gv_photo);
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.iv_img).performClick();
    }

    /** Answers the picker the screen opened with the given file. */
    static void pick(Activity screen, File file) throws Exception {
        Intent pickIntent = AppTest.started(screen);
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        shadowOf(screen).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The chat's post row (NewTwMessageView), once the chat shows one. */
    static NewTwMessageView postRow(GroupChatAct chat) throws Exception {
        RecyclerView list = chat.findViewById(R.id.lv_group);
        NewTwMessageView[] row = new NewTwMessageView[1];
        AppTest.waitFor("a post in the chat", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
                if (h instanceof NewTwMessageView) row[0] = (NewTwMessageView) h;
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void aPhotoPostFromTheChatIsUploadedAndShownInTheChat() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030001");
        chat.findViewById(R.id.ll_tw).performClick();
        NewCreateTwAct create = AppTest.open(NewCreateTwAct.class, AppTest.started(chat));
        System.out.println("POST " + AppTest.describe(create));

        tapAdd(create);
        pick(create, picture("p1.png"));
        ((EditText) create.findViewById(R.id.et_coment)).setText("海边的日落");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the screen takes one tap a second
        create.findViewById(R.id.tv_summit).performClick();
        AppTest.idle();
        System.out.println("POST " + AppTest.describe(create) + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());

 System.out.println("NEXT " + shadowOf(create).peekNextStartedService() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("RAN " + AppTest.runServices(TwCommitService.class));
        AppTest.waitFor("the post screen to close", create::isFinishing);
        NewTwMessageView row = postRow(chat);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ll_msg_right).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.iv_right_single_pic).getVisibility());
        System.out.println("POST " + AppTest.describe(chat));

        // my posts: the page the screen loads lists it
        MyTwAct mine = AppTest.open(MyTwAct.class);
        String page = get(shadowOf((WebView) mine.findViewById(R.id.wv)).getLastLoadedUrl());
        assertTrue(page, page.contains("海边的日落") && page.contains("<img"));
    }

    @Test
    public void aVideoPostUploadsTheVideoAndShowsItsCoverInTheChat() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030002");
        chat.findViewById(R.id.ll_video).performClick();
        NewCreateTwAct create = AppTest.open(NewCreateTwAct.class, AppTest.started(chat));
        tapAdd(create);
        pick(create, video("v1.mp4", 20000, 5000));
        GridView grid = create.findViewById(R.id.gv_photo);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_play).getVisibility());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        create.findViewById(R.id.tv_summit).performClick();
        AppTest.runServices(TwCommitService.class);
        AppTest.waitFor("the post screen to close", create::isFinishing);
        NewTwMessageView row = postRow(chat);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.rl_right_video).getVisibility());
        String video = (String) row.itemView.findViewById(R.id.iv_right_play).getTag();
        assertTrue(video, video.contains("?tm=5.0&size=0.0&w=320&h=240"));
        assertEquals(20000, get(video).length());
    }

    /** The text of the dialog shown last. */
    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void videosThatAreTooLongUnreadableOrFailToCompressAreNotAttached() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030003");
        chat.findViewById(R.id.ll_video).performClick();
        NewCreateTwAct create = AppTest.open(NewCreateTwAct.class, AppTest.started(chat));
        GridView grid = create.findViewById(R.id.gv_photo);

        tapAdd(create);
        pick(create, video("long.mp4", 20000, 61000));
        assertEquals("上传的视频不能超过60s", dialogText());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapAdd(create);
        File unreadable = new File(MyApp.getInstance().getCacheDir(), "broken.mp4");
        new FileOutputStream(unreadable).close();
        pick(create, unreadable);
        assertEquals("获取视频失败", dialogText());

        // over 0.6 MB a second goes to the compressor, which can't run here: the code's failure path
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapAdd(create);
        pick(create, video("big.mp4", 1100000, 1000));
        AppTest.idle();
        assertEquals("压缩失败", ShadowToast.getTextOfLatestToast());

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
        NewCreateTwAct create = AppTest.open(NewCreateTwAct.class, AppTest.started(chat));
        create.findViewById(R.id.tv_summit).performClick();
        assertEquals(create.getString(R.string.msg_publish_no_empty), ShadowToast.getTextOfLatestToast());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapAdd(create);
        pick(create, picture("p2.png"));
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

    /** The screen a tap opened for a result, answered by the screen that opened: its result comes back. */
    static <T extends Activity> T openForResult(Activity from, Class<T> screen) throws Exception {
        return AppTest.open(screen, AppTest.started(from));
    }

    /** Hands the result a screen finished with back to the screen that started it. */
    static void returnResult(Activity from, Intent request, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void aRecordedVideoIsPostedWithPickedAndNewTagsAndAnEarlierPosition() throws Exception {
        GroupChatAct chat = AppTest.groupChat("13800030005");
        String gno = chat.getIntent().getStringExtra("gno");
        // an earlier post of mine, made at a place and tagged
        AppTest.post("/god/groupMsg/756656", "access_token", LoginDao.getToken(MyApp.getInstance().db), "gno", gno,
                "con", "上次", "igs", "", "tgs", "旅行", "lat", "30.25", "lng", "120.15", "sta", "中国", "ct", "杭州");

        // the recorder hands on the video and its first picture
        File video = video("rec.mp4", 30000, 8000);
        Intent open = new Intent(MyApp.getInstance(), CreateTwVideoAct.class).putExtra("gp", GpDao.getSyGp(MyApp.getInstance().db, gno))
                .putExtra("video", video.getPath()).putExtra("img", picture("rec.png").getPath());
        CreateTwVideoAct edit = AppTest.open(CreateTwVideoAct.class, open);
        AppTest.waitFor("the position choice", () -> edit.findViewById(R.id.tv_location).getVisibility() == View.VISIBLE);
        ((EditText) edit.findViewById(R.id.et_coment)).setText("湖边散步");

        // tags: one the posts have used, one made up in the search
        edit.findViewById(R.id.rl_tag).performClick();
        Intent tagRequest = shadowOf(edit).peekNextStartedActivity();
        TagsChooseAct tags = openForResult(edit, TagsChooseAct.class);
        RecyclerView rows = tags.findViewById(R.id.rc_tags);
        AppTest.waitFor("the used tags", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        tags.findViewById(R.id.iv_search_id).performClick();
        Intent searchRequest = shadowOf(tags).peekNextStartedActivity();
        SearchTagsAct search = openForResult(tags, SearchTagsAct.class);
        EditText word = search.findViewById(R.id.et_search);
        word.setText("湖边");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("是否将【湖边】设置为标签？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        returnResult(tags, searchRequest, search);
        tags.findViewById(R.id.tv_right).performClick();
        returnResult(edit, tagRequest, tags);
        assertEquals(2, ((TagListView) edit.findViewById(R.id.tagview)).getTags().size());

        // the position: one of my earlier ones
        edit.findViewById(R.id.tv_location).performClick();
        Intent positionRequest = shadowOf(edit).peekNextStartedActivity();
        TwHistoryPositionAct positions = openForResult(edit, TwHistoryPositionAct.class);
        ListView places = positions.findViewById(R.id.lv);
        AppTest.waitFor("my positions", () -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        returnResult(edit, positionRequest, positions);
        assertEquals("中国杭州", ((TextView) edit.findViewById(R.id.tv_location)).getText().toString());

        edit.findViewById(R.id.tv_right).performClick();
        assertTrue(edit.isFinishing());
        AppTest.runServices(ShareCommitService.class);
        AppTest.waitFor("the video post", () -> AppTest.post("/god/groupMsg/263213", "gno", gno).getAsJsonArray("msgs").size() == 2);
        String posted = AppTest.post("/god/groupMsg/263213", "gno", gno).getAsJsonArray("msgs").get(1).getAsJsonObject().get("msg").getAsString();
        assertTrue(posted, posted.contains("\"tgs\":\"旅行,湖边\"") && posted.contains("\"ct\":\"杭州\"")
                && posted.contains("\"lat\":\"30.25\"") && posted.contains("rec.mp4"));
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }
}
