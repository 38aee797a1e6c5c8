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

/** What the tests share: the backend stand-in, waiting on replies, opening screens, logging in. */
public final class AppTest {

    private AppTest() {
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

    /** The screen's name and the texts it shows, one line. */
    public static String describe(Activity screen) {
        StringBuilder sb = new StringBuilder(screen.getClass().getSimpleName()).append(":");
        texts(screen.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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
}
