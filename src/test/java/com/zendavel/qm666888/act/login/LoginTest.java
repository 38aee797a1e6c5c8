package com.zendavel.qm666888.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.goods.addr.AddressAct;
import com.zendavel.qm666888.act.my.MineFmt;
import com.zendavel.qm666888.act.my.myinfo.EditNameAct;
import com.zendavel.qm666888.act.my.setting.SettingAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.utils.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in on the login screen (phone and SMS code) and logging out from the settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    @Test
    public void logInThenLogOutFromTheSettingsBackToTheLoginScreen() throws Exception {
        AppTest.login("13800060001");
        assertEquals("13800060001", UserProfileDao.getLoginUserInfo(MyApp.getInstance().db).getMp());
        GMsg msg = new GMsg();
        msg.setGmid("m1");
        msg.setGno("g1");
        MsgDao.saveGmsg(MyApp.getInstance().db, msg);

        MineFmt mine = AppTest.mineTab();
        mine.getView().findViewById(R.id.iv_right1).performClick();
        SettingAct setting = AppTest.open(SettingAct.class, AppTest.started(mine.getActivity()));
        setting.findViewById(R.id.tv_exit).performClick();
        DialogUtils.myDialog.findViewById(R.id.tv_confirm).performClick();
        Intent next = AppTest.started(setting);
        AppTest.idle();

        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(LoginDao.getLoginInfo(MyApp.getInstance().db));
        assertNull(UserProfileDao.getLoginUserInfo(MyApp.getInstance().db));
        assertTrue(MsgDao.getAllMsg(MyApp.getInstance().db, "g1").isEmpty());
    }

    private static LoginAct typed(String phone, String code, boolean agree) {
        LoginAct login = AppTest.open(LoginAct.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_phone_code)).setText(code);
        if (agree) login.findViewById(R.id.ll_agree).performClick();
        return login;
    }

    @Test
    public void theCodeIsAskedOnlyForAValidNumberWithTheAgreementTicked() throws Exception {
        LoginAct login = typed("", "", true);
        login.findViewById(R.id.tv_get_code_phone).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        login = typed("2380006000", "", true);
        login.findViewById(R.id.tv_get_code_phone).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        login = typed("13800060002", "", false);
        login.findViewById(R.id.tv_get_code_phone).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("用户协议"));

        final LoginAct sent = typed("13800060002", "", true);
        sent.findViewById(R.id.tv_get_code_phone).performClick();
        AppTest.waitFor("the code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((TextView) sent.findViewById(R.id.tv_get_code_phone)).getText().toString().endsWith("秒后重新获取"));
    }

    @Test
    public void aLoginWithoutAgreementOrThatTheServerRefusesStoresNoSession() throws Exception {
        LoginAct login = typed("13800060003", "123456", false);
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("用户协议"));

        // the stand-in refuses a login without a code
        login = typed("13800060003", "", true);
        DialogUtils.myDialog = null;
        login.findViewById(R.id.tv_login).performClick();
        AppTest.waitFor("the refusal", () -> DialogUtils.myDialog != null);
        assertEquals("登录已失效，请重新登录", ((TextView) DialogUtils.myDialog.findViewById(R.id.tv_content)).getText().toString());
        assertNull(LoginDao.getLoginInfo(MyApp.getInstance().db));
    }

    /** Logs in, then makes the stored access token one that the server no longer knows. */
    private static LoginResponse expired(String phone, String refresh) throws Exception {
        AppTest.login(phone);
        LoginResponse session = LoginDao.getLoginInfo(MyApp.getInstance().db);
        session.setAccess_token("expired");
        if (refresh != null) session.setRefresh_token(refresh);
        LoginDao.saveLoginInfo(MyApp.getInstance().db, session);
        return session;
    }

    private static EditNameAct rename(String name) {
        Intent intent = new Intent(MyApp.getInstance(), EditNameAct.class);
        intent.putExtra("loginUser", UserProfileDao.getLoginUserInfo(MyApp.getInstance().db));
        EditNameAct edit = AppTest.open(EditNameAct.class, intent);
        ((EditText) edit.findViewById(R.id.et_content)).setText(name);
        edit.findViewById(R.id.tv_right).performClick();
        return edit;
    }

    @Test
    public void aRequestAnsweredUnauthorizedRenewsTheTokenAndIsSentAgain() throws Exception {
        String refresh = expired("13800060004", null).getRefresh_token();
        EditNameAct edit = rename("小明");
        AppTest.waitFor("the name saved", edit::isFinishing);

        LoginResponse renewed = LoginDao.getLoginInfo(MyApp.getInstance().db);
        assertNotEquals("expired", renewed.getAccess_token());
        assertNotEquals(refresh, renewed.getRefresh_token());
        assertEquals("小明", UserProfileDao.getLoginUserInfo(MyApp.getInstance().db).getNm());
    }

    @Test
    public void aRenewalTheServerRefusesGivesTheRequestUp() throws Exception {
        expired("13800060005", "unknown");
        EditNameAct edit = rename("小红");
        AppTest.waitFor("the failure", () -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals("expired", token());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLogsOutToTheLoginScreenWithANotice() throws Exception {
        expired("13800060006", null);
        AddressAct screen = AppTest.open(AddressAct.class);
        Intent next = AppTest.started(screen);
        AppTest.idle();
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
        assertNull(LoginDao.getLoginInfo(MyApp.getInstance().db));

        DialogUtils.myDialog = null;
        AppTest.open(LoginAct.class, next);
        assertTrue(((TextView) DialogUtils.myDialog.findViewById(R.id.tv_content)).getText().toString().contains("在其他设备上登录"));
    }

    @Test
    public void aCancelledAccountIsLoggedOutAndItsTokenRefused() throws Exception {
        AppTest.login("13800060007");
        String token = token();
        SettingAct setting = AppTest.open(SettingAct.class);
        setting.findViewById(R.id.rl_cancelAccount).performClick();
        DialogUtils.myDialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(LoginAct.class.getName(), AppTest.started(setting).getComponent().getClassName());
        AppTest.idle();
        assertNull(LoginDao.getLoginInfo(MyApp.getInstance().db));
        try {
            AppTest.post("/base/profile/v2/eUp", "access_token", token);
            fail("the cancelled account's token still works");
        } catch (java.io.IOException refused) {
            assertTrue(refused.getMessage().contains("401"));
        }
    }
}
