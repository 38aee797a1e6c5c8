package com.zendavel.qm666888.act.my.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.dalvadex.lib_breakpointdownload.FileInfo;
import com.dalvadex.lib_breakpointdownload.FileInfoDao;
import com.zendavel.qm666888.AppTest;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.mssagefunc.file.OpenFileAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.SyConfigDao;
import com.zendavel.qm666888.model.MyFile;
import com.zendavel.qm666888.service.UpdateNoticeService;
import com.zendavel.qm666888.utils.FileUitl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/**
 * The app update: the version check (SettingAct, UpdateNoticeService) against the releases the
 * backend stand-in publishes, the APK download handed to the installer, and the resumable file
 * download (BreakpointDownload, on the file message screen).
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends AppTest {

    private static final String APK_URL = backend.BackendServer.baseUrl() + "/base/profile/v2/dApk?ver=";
    private File releases;
    private byte[] apk;

    @Before
    public void setUp() throws Exception {
        releases = Files.createTempDirectory("t7-releases").toFile();
        System.setProperty("backend.releases", releases.getPath());
        apk = new byte[300 * 1024];
        new Random(7).nextBytes(apk);
        // as on a phone, the public folders (Downloads) lie in the external storage
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(
                android.os.Environment.getExternalStorageDirectory().toPath());
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void unpublish() {
        System.clearProperty("backend.releases");
    }

    /** Publishes a release on the backend. */
    private File publish(int code, String ver, String desc) throws Exception {
        File f = new File(releases, code + "_" + ver + ".apk");
        Files.write(f.toPath(), apk);
        if (desc != null) Files.write(new File(releases, code + "_" + ver + ".txt").toPath(), desc.getBytes("UTF-8"));
        return f;
    }

    private static SettingAct settings() throws Exception {
        SettingAct setting = AppTest.open(SettingAct.class);
        TextView info = setting.findViewById(R.id.tv_ver_info);
        AppTest.waitFor("the version check", () -> info.getText().length() > 0);
        return setting;
    }

    @Test
    public void aNewVersionFoundInTheSettingsIsDownloadedAndHandedToTheInstaller() throws Exception {
        publish(2, "2.0.0", "t7 fixes");
        AppTest.login("13800070301");
        SettingAct setting = settings();
        assertEquals(setting.getString(R.string.lb_find_new_version), ((TextView) setting.findViewById(R.id.tv_ver_info)).getText());
        setting.findViewById(R.id.rl_check_update).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        System.out.println("UPDATE " + text);
        assertTrue(text.contains("2.0.0") && text.contains("t7 fixes"));
        dialog.findViewById(R.id.tv_sure).performClick();

        Intent install = AppTest.started(setting);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.zendavel.qm666888.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("app_2.0.0.apk", install.getData().getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(new File(FileUitl.getTempFilePath(), "app_2.0.0.apk").toPath()));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        assertEquals(apk.length / 1024, progress.getProgress());
    }

    @Test
    public void withNoNewerVersionThereIsNothingToDownload() throws Exception {
        publish(1, "1.0", null);
        AppTest.login("13800070302");
        SettingAct setting = settings();
        assertEquals(setting.getString(R.string.lb_new_version_last), ((TextView) setting.findViewById(R.id.tv_ver_info)).getText());
        setting.findViewById(R.id.rl_check_update).performClick();
        assertEquals(setting.getString(R.string.lb_new_version_last), ShadowToast.getTextOfLatestToast());
        assertEquals(null, SyConfigDao.getData(MyApp.getInstance().db, "UPD_VER"));
    }

    @Test
    public void aDownloadThatFailsIsDroppedWithAMessage() throws Exception {
        File release = publish(3, "3.0", null);
        AppTest.login("13800070303");
        SettingAct setting = settings();
        setting.findViewById(R.id.rl_check_update).performClick();
        release.delete();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        AppTest.waitFor("the failure", () -> setting.getString(R.string.lb_down_new_apk_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(setting).getNextStartedActivity());
        assertFalse(new File(FileUitl.getTempFilePath(), "app_3.0.apk").exists());
    }

    @Test
    public void theMainScreenMarksANewVersionFoundInTheBackground() throws Exception {
        publish(4, "4.0", "t7 notes");
        AppTest.login("13800070304");
        MainAct main = AppTest.open(MainAct.class);
        AppTest.runServices(UpdateNoticeService.class);
        AppTest.waitFor("the mine tab's dot", () -> main.findViewById(R.id.iv_mine_new).getVisibility() == android.view.View.VISIBLE);
        assertTrue(SyConfigDao.getData(MyApp.getInstance().db, "UPD_VER").contains("t7 notes"));
    }

    @Test
    public void aFileDownloadPausedMidwayResumesToTheWholeFile() throws Exception {
        publish(5, "5.0", null);
        AppTest.login("13800070305");
        Intent i = new Intent(MyApp.getInstance(), OpenFileAct.class);
        i.putExtra("file", MyFile.fromJson("{gmid:'t7f',nm:'t7.bin',size:'0.3MB',url:'" + APK_URL + "5.0'}"));
        OpenFileAct screen = AppTest.open(OpenFileAct.class, i);
        TextView action = screen.findViewById(R.id.tv_action);
        action.performClick();
        action.performClick();
        AppTest.waitFor("the pause", () -> screen.getString(R.string.lb_file_download_go_on).equals(action.getText().toString()));
        FileInfo info = FileInfoDao.get(MyApp.getInstance().db, "t7f").get(0);
        assertEquals("N", info.getFinished());
        assertTrue(info.getNow() > 0 && info.getNow() < apk.length);

        action.performClick();
        AppTest.waitFor("the whole file", () -> screen.getString(R.string.lb_file_open).equals(action.getText().toString()));
        assertEquals("Y", FileInfoDao.get(MyApp.getInstance().db, "t7f").get(0).getFinished());
        File got = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "t7.bin");
        assertArrayEquals(apk, Files.readAllBytes(got.toPath()));

        // opened again, the file is there to open in another app
        OpenFileAct again = AppTest.open(OpenFileAct.class, i);
        again.findViewById(R.id.tv_action).performClick();
        Intent chooser = AppTest.started(again);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("t7.bin", view.getData().getLastPathSegment());

        // a file the backend doesn't hold is never shown as downloaded
        i.putExtra("file", MyFile.fromJson("{gmid:'t7g',nm:'t7none.bin',size:'0.1MB',url:'" + backend.BackendServer.baseUrl() + "/file/t7none.bin'}"));
        OpenFileAct absent = AppTest.open(OpenFileAct.class, i);
        absent.findViewById(R.id.tv_action).performClick();
        AppTest.waitFor("the download's end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().endsWith("BreakpointDownload$MyThread")));
        AppTest.idle();
        assertFalse(absent.getString(R.string.lb_file_open).equals(AppTest.text(absent, R.id.tv_action)));
        assertFalse("Y".equals(FileInfoDao.get(MyApp.getInstance().db, "t7g").get(0).getFinished()));
    }
}
