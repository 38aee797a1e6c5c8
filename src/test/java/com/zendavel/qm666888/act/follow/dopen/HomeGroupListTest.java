package com.zendavel.qm666888.act.follow.dopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.WelcomeAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.liveroom.CreateLrChatAct;
import com.zendavel.qm666888.service.ChatGrpService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.zendavel.qm666888.app.MyApp;

/** The home tab (HomeFmt in MainAct): my groups and chats, made and listed through the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeGroupListTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppTest.startBackend();
    }

    @AfterClass
    public static void stop() {
        AppTest.stopBackend();
    }

    private static MainAct main() throws Exception {
        return AppTest.open(MainAct.class, AppTest.started(AppTest.open(WelcomeAct.class)));
    }

    @Test
    public void aGroupMadeFromTheAddMenuIsListedOnHome() throws Exception {
        AppTest.login("13800010001");
        MainAct main = main();
        HomeFmt home = (HomeFmt) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        home.getView().findViewById(R.id.iv_right).performClick();
        PopupWindow menu = shadowOf(MyApp.getInstance()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_launch_group).performClick();
        Intent next = AppTest.started(main);
        assertEquals(CreateLrChatAct.class.getName(), next.getComponent().getClassName());
        CreateLrChatAct create = AppTest.open(CreateLrChatAct.class, next);
        System.out.println("HOME " + AppTest.describe(create));
        create.findViewById(R.id.tv_right).performClick();
        next = AppTest.started(create);
        assertEquals(GroupChatAct.class.getName(), next.getComponent().getClassName());

        AppTest.runServices(ChatGrpService.class);
        main = main();
        AppTest.runServices(ChatGrpService.class);
        MainAct m = main;
        AppTest.waitFor("the group on home", () -> AppTest.describe(m).contains("13800010001"));
        System.out.println("HOME " + AppTest.describe(main));
    }
}
