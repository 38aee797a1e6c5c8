package com.zendavel.qm666888;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.login.LoginInfoAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * What the tests share: the backend stand-in (started for each test class), a fresh app before each
 * test, waiting on replies, opening screens, logging in.
 */
public abstract class AppTest {

    @org.junit.BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @org.junit.AfterClass
    public static void stop() {
        stopBackend();
    }

    @org.junit.Before
    public void freshApp() throws Exception {
        fresh();
    }

    /** Lets the app's requests still running end, their replies handled, before the next test's fresh app. */
    @org.junit.After
    public void settle() throws Exception {
        java.util.concurrent.ThreadPoolExecutor http = ((org.xutils.common.task.PriorityExecutor) org.robolectric.util.ReflectionHelpers
                .getStaticField(org.xutils.http.HttpTask.class, "HTTP_EXECUTOR")).getThreadPoolExecutor();
        waitFor("the requests still running", () -> http.getActiveCount() == 0 && http.getQueue().isEmpty());
        ShadowLooper.idleMainLooper();
    }

    public static String token() {
        return LoginDao.getToken(MyApp.getInstance().db);
    }

    /** Starts the stand-in; the OSS client's host name (oss_host_id) is led to it through the http proxy setting. */
    public static void startBackend() throws Exception {
        backend.BackendServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.BackendServer.port()));
    }

    public static void stopBackend() {
        backend.BackendServer.stop();
    }

    /** Runs the main looper, timers included, until the condition holds; the requests run on their own threads meanwhile. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) return;
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(MyApp.getInstance(), screen));
    }

    /** The next screen that the given one started, or fails. */
    public static Intent started(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("a screen started from " + from.getClass().getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next screen that the given one started, checked to be of the given kind, and open. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent i = started(from);
        org.junit.Assert.assertEquals(screen.getName(), i.getComponent().getClassName());
        return open(screen, i);
    }

    /** The main screen (MainAct), opened as the app opens it: from the welcome screen. */
    public static com.zendavel.qm666888.act.MainAct home() throws Exception {
        return open(com.zendavel.qm666888.act.MainAct.class, started(open(com.zendavel.qm666888.act.WelcomeAct.class)));
    }

    /** The chat that a tap on its row of the home list opens, once the home list shows the row. */
    public static <T extends Activity> T openFromHome(Class<T> screen, String row) throws Exception {
        com.zendavel.qm666888.act.MainAct main = home();
        runServices(com.zendavel.qm666888.service.ChatGrpService.class);
        waitFor("[" + row + "] on home", () -> describe(main).contains(row));
        tapText(main, row, false);
        return next(main, screen);
    }

    /** The text of a screen's TextView. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast. */
    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The screen's name and the texts it shows, one line. */
    public static String describe(Activity screen) {
        return screen.getClass().getSimpleName() + ":" + describe(screen.getWindow().getDecorView());
    }

    /** The texts a view (none for null) shows, one line: " [text] [text]", without empty, hidden and input ones. */
    public static String describe(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    /** The row of a list that shows exactly the text (in one of its shown texts). */
    public static View row(android.widget.ListView lv, String text) {
        for (int i = 0; i < lv.getChildCount(); i++) if (describe(lv.getChildAt(i)).contains("[" + text + "]")) return lv.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    private static void texts(View v, StringBuilder sb) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && !(v instanceof EditText))
            sb.append(" [").append(((TextView) v).getText()).append("]");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Logs in through the login screen with a phone number and the code it asks for; returns the screen the login leads to. */
    public static Activity login(String phone) throws Exception {
        LoginAct login = open(LoginAct.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_get_code_phone).performClick();
        ((EditText) login.findViewById(R.id.et_phone_code)).setText("123456");
        login.findViewById(R.id.ll_agree).performClick();
        login.findViewById(R.id.tv_login).performClick();
        Intent next = started(login);
        assertNotNull(LoginDao.getToken(MyApp.getInstance().db));
        return open(LoginInfoAct.class, next);
    }

    /** The main screen (MainAct) of the logged-in user, on its mine tab (MineFmt). */
    public static com.zendavel.qm666888.act.my.MineFmt mineTab() {
        com.zendavel.qm666888.act.MainAct main = open(com.zendavel.qm666888.act.MainAct.class);
        main.findViewById(R.id.ll_mine).performClick();
        idle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof com.zendavel.qm666888.act.my.MineFmt) return (com.zendavel.qm666888.act.my.MineFmt) f;
        throw new AssertionError("no mine tab on " + describe(main));
    }

    /**
     * A new group of a newly logged-in user, made on the app's own create screen (CreateLrChatAct
     * with no one picked) and open in GroupChatAct, the OSS client ready, storage allowed.
     */
    public static com.zendavel.qm666888.act.chat.GroupChatAct groupChat(String phone) throws Exception {
        shadowOf(MyApp.getInstance()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        login(phone);
        com.zendavel.qm666888.act.liveroom.CreateLrChatAct create = open(com.zendavel.qm666888.act.liveroom.CreateLrChatAct.class);
        friendsLoaded();
        create.findViewById(R.id.tv_right).performClick();
        com.zendavel.qm666888.act.chat.GroupChatAct chat = open(com.zendavel.qm666888.act.chat.GroupChatAct.class, started(create));
        ossReady();
        return chat;
    }

    /** Waits out the create screen's friend-list request: a save tapped while it runs is refused. */
    public static void friendsLoaded() throws Exception {
        waitFor("the friend list", () -> com.zendavel.qm666888.utils.DialogUtils.progressDialog == null
                || !com.zendavel.qm666888.utils.DialogUtils.progressDialog.isShowing());
    }

    /** Runs the SecurityContextService that was started (dropping the other services) and waits for its OSS client. */
    public static void ossReady() throws Exception {
        runServices(com.zendavel.qm666888.service.SecurityContextService.class);
        waitFor("the OSS client", () -> MyApp.getInstance().oss != null);
    }

    /** Logs in a new user whose screens may use the camera, storage and the OSS client. */
    public static void loginWithMedia(String phone) throws Exception {
        login(phone);
        shadowOf(MyApp.getInstance()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        ossReady();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drops the receivers that screens of an earlier test left on the local broadcasts (a static of the library). */
    private static void forgetReceivers() throws Exception {
        java.lang.reflect.Field f = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Points the app and database that app classes keep in static fields at this test's app, not an
     * earlier test's (Robolectric keeps its class loader, not the app): a late callback of an
     * earlier test's screen finds an app, as in one process. Call it first in each test.
     */
    public static void fresh() throws Exception {
        forgetReceivers();
        for (String c : new String[]{"act.BaseAct", "fragment.BaseFmt", "act.WelcomeAct", "act.AdAct", "act.my.MineUtils",
                "act.follow.FollowCardFragment", "act.chat.taddis.DisFragment", "act.chat.tadSq.SqFragment",
                "act.chat.tadgoods.ProdFragment", "act.chat.viewholder.ViewHolderUtils", "wxapi.WXEntryActivity",
                "service.AppOnService", "service.AppOffService", "service.PushLimitService", "service.NotiPushToChatActService",
                "service.GroupMsgReceiveService", "service.GroupLastMsgService"}) {
            for (java.lang.reflect.Field f : Class.forName("com.zendavel.qm666888." + c).getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers())
                        && (f.getType() == MyApp.class || f.getType() == org.xutils.DbManager.class)) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == MyApp.class ? MyApp.getInstance() : MyApp.getInstance().db);
                }
            }
        }
        // FileProvider keeps the folders of the first test's app
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                android.support.v4.content.FileProvider.class, "sCache")).clear();
    }

    /**
     * Runs the services of the given kinds that screens started so far, as the system would (an
     * IntentService's work goes on on its own thread: wait for its result); the other services
     * started are dropped. Returns how many ran.
     */
    @SafeVarargs
    public static int runServices(Class<? extends android.app.Service>... kinds) {
        int n = 0;
        for (Intent i; (i = shadowOf(MyApp.getInstance()).getNextStartedService()) != null; ) {
            for (Class<? extends android.app.Service> kind : kinds) {
                if (kind.getName().equals(i.getComponent().getClassName())) {
                    Robolectric.buildService(kind, i).create().startCommand(0, ++n);
                }
            }
        }
        return n;
    }

    /**
     * Like runServices for IntentServices, but each one's work runs on this thread and is done on
     * return: no work of a test goes on into the next one.
     */
    @SafeVarargs
    public static int runServicesNow(Class<? extends android.app.IntentService>... kinds) throws Exception {
        java.lang.reflect.Method work = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        work.setAccessible(true);
        int n = 0;
        for (Intent i; (i = shadowOf(MyApp.getInstance()).getNextStartedService()) != null; ) {
            for (Class<? extends android.app.IntentService> kind : kinds) {
                if (kind.getName().equals(i.getComponent().getClassName())) {
                    work.invoke(Robolectric.buildService(kind, i).create().get(), i);
                    n++;
                }
            }
        }
        idle();
        return n;
    }

    /** Door communities that the backend publishes (-Dbackend.doors), lines "name|door,door pw|phone,phone". */
    public static void communities(String... lines) throws Exception {
        java.io.File f = java.io.File.createTempFile("doors", ".txt");
        java.nio.file.Files.write(f.toPath(), String.join("\n", lines).getBytes("UTF-8"));
        System.setProperty("backend.doors", f.getPath());
    }

    /** A request straight to the backend stand-in, posted as the app posts (form fields k, v, ...); the JSON reply. */
    public static com.google.gson.JsonObject post(String path, String... kv) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.BackendServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            b.append(b.length() > 0 ? "&" : "").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        try (java.io.OutputStream o = c.getOutputStream()) {
            o.write(b.toString().getBytes("UTF-8"));
        }
        try (java.util.Scanner s = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return com.google.gson.JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }

    /** Another user, signed in on their own phone (a direct request) and named; returns {access token, oid}. */
    public static String[] user(String phone, String name) throws Exception {
        String t = post("/passport/phone/token", "mp", phone, "code", "1").get("access_token").getAsString();
        return new String[]{t, post("/base/profile/v2/eUp", "access_token", t, "nm", name).get("uoid").getAsString()};
    }

    /** A request straight to the backend stand-in as the user logged in on this phone (as if from another of their devices). */
    public static com.google.gson.JsonObject postAsMe(String path, String... kv) throws Exception {
        String[] all = new String[kv.length + 2];
        all[0] = "access_token";
        all[1] = LoginDao.getToken(MyApp.getInstance().db);
        System.arraycopy(kv, 0, all, 2, kv.length);
        return post(path, all);
    }

    /** Another user (as user does), made a friend of the app's user as the app's forceAddFriend does; returns {access token, oid}. */
    public static String[] friend(String phone, String name) throws Exception {
        String[] u = user(phone, name);
        postAsMe("/god/friend/forceAddFriend", "fid", u[1]);
        return u;
    }

    /** The group as the backend keeps it, seen by the app's user. */
    public static com.google.gson.JsonObject info(String gno) throws Exception {
        return postAsMe("/god/group/896566", "gno", gno);
    }

    /** A video post of the app's user in the group (its video and cover uploaded). */
    public static void videoPost(String gno, String con, String video) throws Exception {
        upload(video);
        upload(video + ".jpg");
        postAsMe("/god/groupMsg/756656", "gno", gno, "con", con, "video", video + "?tm=5.0&size=0.1&w=320&h=240", "igs", video + ".jpg");
    }

    /** Taps the shown text: the nearest clickable view holding it (or a long press with longPress). */
    public static void tapText(Activity screen, String text, boolean longPress) {
        View v = find(screen.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no [" + text + "] on " + describe(screen));
        while (!(longPress ? v.isLongClickable() : v.isClickable()) && v.getParent() instanceof View) v = (View) v.getParent();
        if (longPress) v.performLongClick();
        else v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** A small picture file, as the system picker would hand back. */
    public static java.io.File picture(String name) throws Exception {
        java.io.File f = new java.io.File(MyApp.getInstance().getCacheDir(), name);
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Answers the system picker (ACTION_PICK) that the screen opened with the given file. */
    public static void pick(Activity screen, java.io.File file) throws Exception {
        Intent pickIntent = started(screen);
        org.junit.Assert.assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        shadowOf(screen).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
    }

    /** What a test does on a screen. */
    public interface Step<T> {
        void on(T screen) throws Exception;
    }

    /** Opens the screen that the given one started for a result, lets it act, and hands its result back. */
    public static <T extends Activity> void answer(Activity from, Class<T> screen, Step<T> act) throws Exception {
        Intent intent = started(from);
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = open(screen, intent);
        act.on(opened);
        idle();
        shadowOf(from).receiveResult(intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** Puts a small file on the backend stand-in's store, as an OSS upload of it would. */
    public static void upload(String name) throws Exception {
        upload(name, new byte[]{1, 2, 3});
    }

    /** Puts a file on the backend stand-in's store, as an OSS upload of it would; the URL it is served at. */
    public static String upload(String name, byte[] body) throws Exception {
        String url = backend.BackendServer.baseUrl() + "/file/" + name;
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (java.io.OutputStream o = c.getOutputStream()) {
            o.write(body);
        }
        org.junit.Assert.assertEquals(200, c.getResponseCode());
        return url;
    }

    /** The page at url, as the backend serves it. */
    public static String page(String url) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        org.junit.Assert.assertEquals(url, 200, c.getResponseCode());
        try (java.util.Scanner s = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    /** The screen's WebView. */
    public static android.webkit.WebView webView(Activity screen) {
        return (android.webkit.WebView) first(screen.getWindow().getDecorView(), v -> v instanceof android.webkit.WebView);
    }

    /** The first view under v, v included, that is the one looked for; null if none is. */
    public static View first(View v, java.util.function.Predicate<View> is) {
        if (is.test(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), is);
                if (f != null) return f;
            }
        return null;
    }

    /** Follows a link in the screen's page, as a tap on it would; true when the screen took it. */
    public static boolean tap(Activity screen, String url) {
        android.webkit.WebView view = webView(screen);
        boolean taken = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        });
        idle();
        return taken;
    }

    /** Hands MessagePushReceiver a JPush custom message of content type M1 naming the group gno, as JPush does. */
    public static void jpushM1(String gno) {
        new com.zendavel.qm666888.receiver.MessagePushReceiver().onReceive(MyApp.getInstance(), new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.CONTENT_TYPE", "M1").putExtra("cn.jpush.android.MESSAGE", gno));
    }

    /** Lays out all of a list's rows, below the visible ones too, in one tall pass. */
    public static void layOutAll(View list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 100000);
    }

    /** The chat's row of a photo or video post (NewTwMessageView), once the chat shows one. */
    public static com.zendavel.qm666888.act.chat.viewholder.NewTwMessageView postRow(com.zendavel.qm666888.act.chat.GroupChatAct chat) throws Exception {
        android.support.v7.widget.RecyclerView list = chat.findViewById(R.id.lv_group);
        com.zendavel.qm666888.act.chat.viewholder.NewTwMessageView[] row = new com.zendavel.qm666888.act.chat.viewholder.NewTwMessageView[1];
        waitFor("a post in the chat", () -> {
            layOutAll(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                Object h = list.getChildViewHolder(list.getChildAt(i));
                if (h instanceof com.zendavel.qm666888.act.chat.viewholder.NewTwMessageView)
                    row[0] = (com.zendavel.qm666888.act.chat.viewholder.NewTwMessageView) h;
            }
            return row[0] != null;
        });
        return row[0];
    }
}
