package com.zendavel.qm666888.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.clip.HeaderCropImageAct;
import com.zendavel.qm666888.act.login.LoginInfoAct;
import com.zendavel.qm666888.act.my.myinfo.EditNameAct;
import com.zendavel.qm666888.act.my.myinfo.GenderAct;
import com.zendavel.qm666888.act.my.myinfo.PerInfoAct;
import com.zendavel.qm666888.act.my.myinfo.SelfIntrAct;
import com.zendavel.qm666888.act.my.order.MineOrderAct;
import com.zendavel.qm666888.act.my.setting.ChangPasswordAct;
import com.zendavel.qm666888.act.my.setting.NotifySlienceAct;
import com.zendavel.qm666888.act.my.setting.SettingAct;
import com.zendavel.qm666888.act.goods.addr.AddressAct;
import com.zendavel.qm666888.act.web.GoodsWebActivity;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.login.LoginUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The mine tab and the screens it opens: the profile (name, avatar, gender, intro), orders, wallet and settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTest {

    static LoginUser me() {
        return UserProfileDao.getLoginUserInfo(MyApp.getInstance().db);
    }

    @Test
    public void theMineTabLeadsToTheProfileWhereANameAndACroppedAvatarAreSaved() throws Exception {
        AppTest.loginWithMedia("13800060101");
        MineFmt mine = AppTest.mineTab();
        assertEquals("13800060101", ((TextView) mine.getView().findViewById(R.id.tv_tel)).getText().toString());
        mine.getView().findViewById(R.id.rl_mine).performClick();
        PerInfoAct info = AppTest.open(PerInfoAct.class, AppTest.started(mine.getActivity()));

        info.findViewById(R.id.rl_head).performClick();
        AppTest.answer(info, LoginInfoAct.class, edit -> {
            ((EditText) edit.findViewById(R.id.et_nm)).setText("王小明");
            edit.findViewById(R.id.iv_header).performClick();
            AppTest.pick(edit, AppTest.picture("me.png"));
            AppTest.answer(edit, HeaderCropImageAct.class, crop -> crop.findViewById(R.id.tv_ok).performClick());
            edit.findViewById(R.id.tv_bir).performClick();
            android.app.DatePickerDialog birthday = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            birthday.updateDate(1995, 4, 6);
            birthday.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            edit.findViewById(R.id.tv_summit).performClick();
            AppTest.waitFor("the profile saved", edit::isFinishing);
        });

        assertEquals("王小明", ((TextView) info.findViewById(R.id.tv_nike)).getText().toString());
        assertEquals("1995-05-06", me().getDob());
        String img = me().getImg();
        assertTrue(img, img.endsWith(".jpg"));
        try (InputStream in = new URL(img).openStream()) {
            assertTrue(in.read() >= 0); // the uploaded avatar is served back
        }

        // a changed promotion box alone is saved too
        LoginInfoAct again = AppTest.open(LoginInfoAct.class, new Intent(MyApp.getInstance(), LoginInfoAct.class).putExtra("fromMe", "Y"));
        AppTest.waitFor("the avatar loaded", () -> ((android.widget.ImageView) again.findViewById(R.id.iv_header)).getDrawable() != null);
        again.findViewById(R.id.ll_like).performClick();
        again.findViewById(R.id.tv_summit).performClick();
        AppTest.waitFor("the box saved", () -> "Y".equals(me().getIsLikeTG()));
    }

    @Test
    public void theProfileScreenWantsAnAvatarAndAName() throws Exception {
        AppTest.loginWithMedia("13800060102");
        Intent intent = new Intent(MyApp.getInstance(), LoginInfoAct.class).putExtra("fromMe", "Y");
        LoginInfoAct edit = AppTest.open(LoginInfoAct.class, intent);
        edit.findViewById(R.id.tv_summit).performClick();
        assertEquals("请上传头像", toast());

        edit.findViewById(R.id.iv_header).performClick();
        AppTest.pick(edit, AppTest.picture("me.png"));
        AppTest.answer(edit, HeaderCropImageAct.class, crop -> crop.findViewById(R.id.tv_ok).performClick());
        ((EditText) edit.findViewById(R.id.et_nm)).setText("");
        edit.findViewById(R.id.tv_summit).performClick();
        assertEquals("请输入你的姓名", toast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aNameOfLessThanTwoLettersIsRefusedAndANewOneReachesTheMineTab() throws Exception {
        AppTest.loginWithMedia("13800060103");
        MineFmt mine = AppTest.mineTab();
        Intent intent = new Intent(MyApp.getInstance(), EditNameAct.class).putExtra("loginUser", me());
        EditNameAct edit = AppTest.open(EditNameAct.class, intent);
        EditText name = edit.findViewById(R.id.et_content);
        name.setText("");
        edit.findViewById(R.id.tv_right).performClick();
        assertEquals("昵称不能为空", String.valueOf(name.getError()));
        name.setText("a");
        edit.findViewById(R.id.tv_right).performClick();
        assertEquals("昵称至少2个字", String.valueOf(name.getError()));

        name.setText("小刚");
        edit.findViewById(R.id.tv_right).performClick();
        AppTest.waitFor("the name saved", edit::isFinishing);
        assertEquals("小刚", shadowOf(edit).getResultIntent().getStringExtra("result"));
        AppTest.idle();
        assertEquals("小刚", ((TextView) mine.getView().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void theChosenGenderIsSavedWhenLeavingTheGenderScreen() throws Exception {
        AppTest.loginWithMedia("13800060104");
        GenderAct gender = AppTest.open(GenderAct.class);
        gender.findViewById(R.id.ll_gender_female).performClick();
        gender.findViewById(R.id.iv_left).performClick();
        AppTest.waitFor("the gender saved", gender::isFinishing);
        assertEquals("女", shadowOf(gender).getResultIntent().getStringExtra("result"));
        assertEquals("F", me().getSx());
    }

    @Test
    public void anIntroNeedsAVideoAndIsSavedWithItsUploadedVideoAndCover() throws Exception {
        AppTest.loginWithMedia("13800060105");
        PerInfoAct info = AppTest.open(PerInfoAct.class);
        info.findViewById(R.id.ll_self_introduction).performClick();
        AppTest.answer(info, SelfIntrAct.class, intro -> {
            ((EditText) intro.findViewById(R.id.et_introduction)).setText("我喜欢爬山");
            intro.findViewById(R.id.tv_right).performClick();
            assertEquals("请上传视频", toast());

            File video = new File(MyApp.getInstance().getCacheDir(), "intro.mp4");
            Files.write(video.toPath(), new byte[2048]);
            DataSource source = DataSource.toDataSource(video.getPath());
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            Bitmap frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
            ShadowMediaMetadataRetriever.addFrame(source, 0, frame);
            intro.findViewById(R.id.iv_img).performClick();
            AppTest.pick(intro, video);
            assertEquals(View.VISIBLE, intro.findViewById(R.id.iv_play).getVisibility());

            intro.findViewById(R.id.tv_right).performClick();
            AppTest.waitFor("the intro saved", intro::isFinishing);
        });
        assertEquals("我喜欢爬山", me().getIntr());
        assertTrue(me().getIntrVideo().endsWith(".mp4"));
        assertTrue(me().getIntrVideoPic().endsWith(".jpg"));
    }

    @Test
    public void theSettingsSilenceNotificationsAndKeepThePayPasswordRulesWhileThePayServiceRefuses() throws Exception {
        AppTest.loginWithMedia("13800060106");
        SettingAct setting = AppTest.open(SettingAct.class);
        setting.findViewById(R.id.rl_language).performClick();
        NotifySlienceAct silence = AppTest.open(NotifySlienceAct.class, AppTest.started(setting));
        silence.findViewById(R.id.ll_slience).performClick();
        AppTest.waitFor("silence saved", () -> "Y".equals(me().getSzb()));

        setting.findViewById(R.id.rl_change_pay_code).performClick();
        ChangPasswordAct pwd = AppTest.open(ChangPasswordAct.class, AppTest.started(setting));
        ((EditText) pwd.findViewById(R.id.et_old)).setText("123456");
        ((EditText) pwd.findViewById(R.id.et_new)).setText("1234");
        ((EditText) pwd.findViewById(R.id.et_confirm)).setText("1234");
        pwd.findViewById(R.id.tv_commit).performClick();
        assertEquals("支付密码为6位数字", toast());
        ((EditText) pwd.findViewById(R.id.et_new)).setText("654321");
        ((EditText) pwd.findViewById(R.id.et_confirm)).setText("654320");
        pwd.findViewById(R.id.tv_commit).performClick();
        assertEquals("两次输入的密码不一致", toast());
        ((EditText) pwd.findViewById(R.id.et_confirm)).setText("654321");
        pwd.findViewById(R.id.tv_commit).performClick();
        AppTest.waitFor("the refusal", () -> "支付校验失败".equals(toast()));
        assertFalse(pwd.isFinishing());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the rows take one tap a second
        setting.findViewById(R.id.rl_forget_pay_code).performClick();
        VerifyPhoneNumAct verify = AppTest.open(VerifyPhoneNumAct.class, AppTest.started(setting));
        ((EditText) verify.findViewById(R.id.et_content)).setText("123");
        verify.findViewById(R.id.tv_change_next).performClick();
        assertEquals("请填写正确的验证码", toast());
        verify.findViewById(R.id.tv_change_fail).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_contact_customer).performClick();
        assertEquals(Intent.ACTION_DIAL, AppTest.started(verify).getAction()); // the call needs no permission
    }

    @Test
    public void theWalletAndOrderRowsOpenTheirPagesAndTheOrdersLeadToTheAddresses() throws Exception {
        AppTest.loginWithMedia("13800060107");
        MineFmt mine = AppTest.mineTab();
        AppTest.waitFor("the profile loaded", () -> me().getWurl() != null);
        // no review back office, and no orders badge for one who has no orders
        assertEquals(android.view.View.GONE, mine.getView().findViewById(R.id.rl_mine_sh).getVisibility());
        assertEquals(android.view.View.GONE, mine.getView().findViewById(R.id.iv_order_new).getVisibility());
        mine.getView().findViewById(R.id.rl_mine_wallet).performClick();
        Intent wallet = AppTest.started(mine.getActivity());
        assertEquals(MyWalletWebAct.class.getName(), wallet.getComponent().getClassName());
        assertTrue(wallet.getStringExtra("url").endsWith("access_token=" + token()));
        assertTrue(AppTest.page(wallet.getStringExtra("url")).contains("余额：0.00元"));
        AppTest.open(MyWalletWebAct.class, wallet);
        mine = AppTest.mineTab();
        mine.getView().findViewById(R.id.rl_mine_order).performClick();
        Intent myOrders = AppTest.started(mine.getActivity());
        assertEquals(GoodsWebActivity.class.getName(), myOrders.getComponent().getClassName());
        assertEquals(me().getMyOrderUrl() + token(), myOrders.getStringExtra("url"));

        Intent intent = new Intent(MyApp.getInstance(), MineOrderAct.class)
                .putExtra("url", me().getOurl() + token())
                .putExtra("orderType", MineOrderAct.ORDERTYPE_BUYER);
        MineOrderAct orders = AppTest.open(MineOrderAct.class, intent);
        orders.findViewById(R.id.ll_address).performClick();
        Intent addresses = AppTest.started(orders);
        assertEquals(AddressAct.class.getName(), addresses.getComponent().getClassName());
        assertEquals("mine", addresses.getStringExtra("type"));
    }
}
