package com.zendavel.qm666888.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.login.LoginInfoAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: MyApp, then WelcomeAct, which leads a logged-out user to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppTest.startBackend();
    }

    @AfterClass
    public static void stop() {
        AppTest.stopBackend();
    }

    @Test
    public void loggedOutStartLeadsToLoginAndLoginToTheProfileScreen() throws Exception {
        WelcomeAct welcome = AppTest.open(WelcomeAct.class);
        Intent next = AppTest.started(welcome);
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
        LoginAct login = AppTest.open(LoginAct.class, next);
        System.out.println("START " + AppTest.describe(login));

        LoginInfoAct info = (LoginInfoAct) AppTest.login("13800000001");
        System.out.println("START " + AppTest.describe(info));

        // logged in, the next start leads to the main screen with its home and mine tabs
        WelcomeAct again = AppTest.open(WelcomeAct.class);
        next = AppTest.started(again);
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        MainAct main = AppTest.open(MainAct.class, next);
        System.out.println("START " + AppTest.describe(main));
        assertTrue(AppTest.describe(main).contains("首页"));
    }
}
