package com.zendavel.qm666888.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.contact.ContactsAct;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.liveroom.CreateLrChatAct;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.login.LoginInfoAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.service.ChatGrpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The ways in from the start on a phone of 360 by 740 dp, by touch: sign-in, the tabs, the add menu,
 * the lists. Each screen's controls have a size and lie on the screen; each touch, at the control's
 * middle, reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenTest extends AppTest {

    @Test
    public void theWaysInFromTheStartTakeTouches() throws Exception {
        LoginAct login = checked(open(LoginAct.class, started(open(WelcomeAct.class))));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800420001");
        touch(login.findViewById(R.id.tv_get_code_phone));
        ((EditText) login.findViewById(R.id.et_phone_code)).setText("123456");
        touch(login.findViewById(R.id.ll_agree));
        touch(login.findViewById(R.id.tv_login));
        LoginInfoAct info = checked(next(login, LoginInfoAct.class));
        touch(info.findViewById(R.id.tv_summit));
        assertEquals("请上传头像", toast());

        friend("13800420002", "Bob");
        MainAct main = checked(home());
        touch(main.findViewById(R.id.iv_right));
        View menu = shadowOf(MyApp.getInstance()).getLatestPopupWindow().getContentView();
        checked(menu.getRootView());
        touch(menu.findViewById(R.id.ll_launch_group));
        CreateLrChatAct create = checked(next(main, CreateLrChatAct.class));
        friendsLoaded();
        touch(text(create.getWindow().getDecorView(), "Bob"));
        touch(create.findViewById(R.id.tv_right));
        checked(next(create, GroupChatAct.class));

        MainAct again = checked(home());
        waitFor("the group on home", () -> {
            runServices(ChatGrpService.class);
            return describe(again).contains("Bob");
        });
        touch(text(again.findViewById(R.id.lv_group), "Bob"));
        checked(next(again, GroupChatAct.class));

        touch(again.findViewById(R.id.ll_mine));
        checked(again);
        touch(again.findViewById(R.id.rl_mine_contacts));
        ContactsAct contacts = checked(next(again, ContactsAct.class));
        waitFor("Bob in the contacts", () -> describe(contacts).contains("Bob"));
        touch(text(contacts.getWindow().getDecorView(), "Bob"));
        checked(next(contacts, FriendInfoAct.class));
    }

    /** The screen, laid out; each control it shows has a size and lies on the screen (or in a list or scroll view). */
    static <T extends Activity> T checked(T screen) {
        idle();
        checked(screen.getWindow().getDecorView());
        return screen;
    }

    static void checked(View root) {
        controls(root, root);
    }

    private static void controls(View root, View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.hasOnClickListeners()) {
            assertTrue(name(v) + " has a size", v.getWidth() > 0 && v.getHeight() > 0);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(name(v) + " lies on the screen", scrolls(v) || (at[0] >= 0 && at[1] >= 0
                    && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight()));
        }
        if (v instanceof ViewGroup && !scrolling(v))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) controls(root, ((ViewGroup) v).getChildAt(i));
    }

    private static boolean scrolling(View v) {
        return v instanceof android.widget.ScrollView || v instanceof android.widget.AdapterView
                || v instanceof android.support.v7.widget.RecyclerView;
    }

    private static boolean scrolls(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) if (scrolling((View) p)) return true;
        return false;
    }

    private static String name(View v) {
        return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
    }

    /** The shown TextView under v whose text holds the given one. */
    static View text(View v, String text) {
        View found = AppTest.first(v, t -> t instanceof TextView && t.isShown() && ((TextView) t).getText().toString().contains(text));
        if (found == null) throw new AssertionError("no [" + text + "] in" + describe(v));
        return found;
    }

    /** A finger's tap on the middle of the view, scrolled into sight first; fails when the view has no size or lies off the screen. */
    static void touch(View v) {
        assertTrue(name(v) + " shows", v.isShown());
        assertTrue(name(v) + " has a size", v.getWidth() > 0 && v.getHeight() > 0);
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
        Rect seen = new Rect();
        assertTrue(name(v) + " lies on the screen", v.getGlobalVisibleRect(seen) && seen.width() == v.getWidth() && seen.height() == v.getHeight());
        float x = seen.exactCenterX(), y = seen.exactCenterY();
        long now = SystemClock.uptimeMillis();
        View window = v.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
