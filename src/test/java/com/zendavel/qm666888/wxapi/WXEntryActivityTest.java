package com.zendavel.qm666888.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.service.LogShareService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The WeChat entry: the answers WeChat sends back after a sign-in or a share (WeChat itself is not on the device). */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends AppTest {

    private final List<Intent> logins = new ArrayList<>();

    /** Logged in, as the app is whenever it sends something to WeChat. */
    @Before
    public void setUp() throws Exception {
        AppTest.login("13800050400");
        shadowOf(MyApp.getInstance()).clearStartedServices();
        MyApp.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logins.add(intent);
            }
        }, new IntentFilter("ACTION_WX_LOGIN"));
    }

    /** The answer as WeChat hands it to the entry: the response's fields and WeChat's signed envelope (the SDK's checksum). */
    private static Intent fromWeChat(BaseResp resp, boolean signed) {
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=" + MyApp.getInstance().getString(R.string.wx_appid);
        int sdk = 0x27000D00;
        return new Intent(MyApp.getInstance(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", resp.getType())
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", signed ? com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm") : new byte[16]);
    }

    private static WXEntryActivity deliver(Intent intent) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
        AppTest.idle();
        return entry;
    }

    @Test
    public void aSignInAnswerHandsItsCodeToTheLoginScreen() {
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "wxcode42";
        WXEntryActivity entry = deliver(fromWeChat(auth, true));
        assertEquals(1, logins.size());
        assertEquals("wxcode42", logins.get(0).getStringExtra("code"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aFinishedShareIsLoggedAndACancelledOneSaysSo() {
        MyApp.getInstance().shareMid = "m42";
        MyApp.getInstance().shareTp = "share_wx";
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        assertTrue(deliver(fromWeChat(shared, true)).isFinishing());
        Intent log = shadowOf(MyApp.getInstance()).getNextStartedService();
        assertEquals(LogShareService.class.getName(), log.getComponent().getClassName());
        assertEquals("m42", log.getStringExtra("mid"));
        assertEquals("share_wx", log.getStringExtra("tp"));

        shared.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(deliver(fromWeChat(shared, true)).isFinishing());
        assertEquals(MyApp.getInstance().getString(R.string.msg_wx_cancel), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(MyApp.getInstance()).getNextStartedService());
        assertTrue(logins.isEmpty());
    }

    @Test
    public void anAnswerNotSignedByWeChatIsIgnored() {
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "forged";
        deliver(fromWeChat(auth, false));
        assertTrue(logins.isEmpty());
    }
}
