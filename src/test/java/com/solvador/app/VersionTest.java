/*
 * Checks how the app applies its start-up configuration from the local backend. The initialize
 * call rewrites the web hosts in UrlConfig, caches the raw JSON answer, and sets a version cookie.
 * The settings screen then offers a newer version in a dialog whose button starts a download
 * service that writes the package file. UrlConfig fields are static and outlive a test, so the
 * first test restores them from resources in a finally block, and the last test restores the
 * server's published version the same way.
 */
package com.solvador.app;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solvador.app.activities.SettingActivity;
import com.solvador.app.dialogs.NewVerDialog;
import com.solvador.app.managers.VersionManager;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.retrofit.response.InitializeResp;
import com.solvador.app.services.DownloadService;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.FileUtils;
import com.solvador.app.utils.UIUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VersionManager: the app configuration and the update prompt. */
public class VersionTest extends AppTest {

    /**
     * Root of the local backend; the expected hosts and download link below are built from it.
     */
    private static final String BASE = "http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/";

    private static void initialized() {
        VersionManager.getInstance().initialize(null);
        // Waiting for a non-empty cache_initialize entry shows that the answer has arrived and
        // been stored before the assertions read it.
        waitFor(() -> !CacheUtils.getString("cache_initialize", "").isEmpty());
    }

    @Test
    public void initializeSetsTheH5HostsAndCachesTheAnswer() {
        // Starting from hosts that differ from the expected ones proves that initialize rewrote
        // them.
        UrlConfig.H5_BASE_URL = "http://h5.old.example/";
        UrlConfig.TRANSFER_H5_BASE_URL = "http://transfer.old.example/";
        try {
            initialized();
            assertEquals(BASE + "h5/", UrlConfig.H5_BASE_URL);
            assertEquals(BASE + "transfer/", UrlConfig.TRANSFER_H5_BASE_URL);
            InitializeResp cached = JSON.parseObject(CacheUtils.getString("cache_initialize", ""), InitializeResp.class);
            assertEquals("4.11.0", cached.getVersionTips().getVersion());
            assertEquals(BASE + "download/app-4.11.0.apk", cached.getVersionTips().getLink_url());
            // The cookie for the web host must carry the app's own version name under cver.
            assertTrue(CookieManager.getInstance().getCookie(BASE + "h5/").contains("cver=" + AppUtils.getVersionName()));
        } finally {
            UrlConfig.H5_BASE_URL = UIUtils.getString(R.string.url_h5_base);
            UrlConfig.TRANSFER_H5_BASE_URL = UIUtils.getString(R.string.url_transfer_h5_base);
        }
    }

    @Test
    public void aNewerVersionIsOfferedFromSettingsAndItsFileDownloaded() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_mine).performClick();
        main.findViewById(R.id.civ_setting).performClick();
        SettingActivity settings = start(nextStarted(main), SettingActivity.class);
        settings.findViewById(R.id.ll_version).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewVerDialog);
        NewVerDialog offer = (NewVerDialog) ShadowDialog.getLatestDialog();
        assertEquals("新增出行计划；修复若干问题", ((TextView) offer.findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals("4.11.0 更新说明", ((TextView) offer.findViewById(R.id.tv_update_content)).getText().toString());

        offer.findViewById(R.id.bt_update_now).performClick();
        // The dialog closes, and the update is handed to a service started on the application.
        assertFalse(offer.isShowing());
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is built here
        // and given its start command with the recorded intent.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        File apk = new File(FileUtils.getDownloadDir(), "app-4.11.0.apk");
        // The expected file name matches the last path segment of the published link.
        waitFor(apk::exists);
        assertEquals("stand-in package app-4.11.0.apk version 4.11.0\n",
                new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theSameVersionIsToldItIsTheNewest() {
        // at start the server offers 4.11.0, so the settings badge shows; then the release is rolled back
        initialized();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_new_version).getVisibility());
        // Publishing the installed version leaves the server nothing newer to offer; the finally
        // block puts 4.11.0 back so later tests still see an update.
        server.publishVersion("android", AppUtils.getVersionName());
        try {
            settings.findViewById(R.id.ll_version).performClick();
            // The version check answers asynchronously, so the toast is awaited before it is
            // asserted, and no update dialog may have appeared.
            waitFor(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog() instanceof NewVerDialog);
        } finally {
            server.publishVersion("android", "4.11.0");
        }
    }
}
