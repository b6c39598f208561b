package com.solvador.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvador.app.activities.MipushActivity;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The returning user's splash, a solvador:// link, a tapped push. */
public class SplashTest extends AppTest {

    private static final String H5 = "http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/h5/";

    private static SplashActivity returningUserSplash() {
        // The flag is stored before the splash is built, so it is already present when the splash
        // starts.
        CacheUtils.putBoolean("IS_OPEN_MAIN_PAGER_2", true);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** What the ad view shows once firstInit has answered, by the loader's name for it (address and size). */
    private static String shownAd(SplashActivity splash) {
        ImageView ad = splash.findViewById(R.id.spalsh_adver_img);
        waitFor(() -> !CacheUtils.getBoolean("first_adv_open", true));
        String loading = ImageLoader.getInstance().getLoadingUriForView(ad);
        // While a load is running, its loader key is the answer. A view without a bitmap also
        // returns that key, possibly null.
        if (loading != null || !(ad.getDrawable() instanceof BitmapDrawable)) {
            return loading;
        }
        MemoryCache shown = ImageLoader.getInstance().getMemoryCache();
        // Otherwise the key is found by identity: the cached bitmap that is the same object the
        // view draws; null if none matches.
        for (String key : shown.keys()) {
            if (shown.get(key) == ((BitmapDrawable) ad.getDrawable()).getBitmap()) {
                return key;
            }
        }
        return null;
    }

    @Test
    public void returningUserSeesTheAdAndCountdownThenMain() {
        SplashActivity splash = returningUserSplash();
        // the loader names what it loads by the address and the view's size
        assertTrue(shownAd(splash).startsWith("http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/img/splash/summer.png_"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.spalsh_tiaoguo_text).getVisibility());

        // Nothing starts in the first 2000 ms but main has started by 3000 ms, so the countdown
        // ends between the two.
        advance(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        advance(1000);
        start(nextStarted(splash), MainActivity.class);
    }

    @Test
    public void returningUserWhoLeavesDuringTheCountdownStillReachesMain() {
        CacheUtils.putBoolean("is_agree_site_terms", true);
        CacheUtils.putBoolean("IS_OPEN_MAIN_PAGER_2", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash goes to the background and back mid-countdown. Main is still started once,
        // and no second start follows.
        splash.pause().stop().restart().start().resume();
        advance(3000);
        start(nextStarted(splash.get()), MainActivity.class);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void tapOnTheAdOpensItsPageOverMain() {
        SplashActivity splash = returningUserSplash();
        shownAd(splash);
        splash.findViewById(R.id.spalsh_adver_img).performClick();

        // the latest start comes first
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL and share title come from the backend's ad data.
        assertEquals(H5 + "activity/summer", page.getStringExtra("url"));
        assertEquals("夏季自驾季", page.getStringExtra("shareTitle"));
        // The next intent is main, started before the page.
        Intent under = shadowOf(splash).getNextStartedActivity();
        advance(3000);
        // Once the tap has started main, the countdown starts nothing further.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // main, under the ad's page, opens no pop-up layer of its own
        MainActivity main = start(under, MainActivity.class);
        // After main finishes loading its ad dialog, no AdvertisementDialog class is among the
        // shown dialogs.
        waitFor(() -> !main.AdvertisementDialogIsLoading);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.getClass().getSimpleName().startsWith("AdvertisementDialog"));
        }
    }

    @Test
    public void serverDownStillReachesMain() {
        // The splash must reach main with the backend stopped. finally restarts the server on the
        // same port for later tests.
        server.stop();
        try {
            SplashActivity splash = returningUserSplash();
            start(nextStarted(splash), MainActivity.class);
        } finally {
            server = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
    }

    @Test
    public void h5LinkReportsWakeUpAndOpensThePageOnce() throws Exception {
        String page = H5 + "activity/summer?from=link&x=1";
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("solvador://open?openType=H5&urlEncode=" + URLEncoder.encode(page, "UTF-8")));
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        MainActivity main = start(nextStarted(splash), MainActivity.class);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));
        // The address reaches the web screen decoded and unchanged, and the backend's latest
        // wakeup report carries it as openLink.
        assertEquals(page, server.reports("wakeup").get(server.reports("wakeup").size() - 1).getString("openLink"));

        // Building a second main afterwards must not make the first one start anything more.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void linkToAPageWithAPercentSignStillOpensMain() throws Exception {
        // A literal % is sent as %25; only main's start is required.
        String page = H5 + "activity/summer?off=50%";
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("solvador://open?openType=H5&urlEncode=" + URLEncoder.encode(page, "UTF-8")));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        start(nextStarted(splash), MainActivity.class);
    }

    private static Intent tapPush(String body) {
        // MipushActivity reads the body extra, finishes at once and starts one screen, whose
        // intent is returned.
        MipushActivity push = Robolectric.buildActivity(MipushActivity.class, new Intent().putExtra("body", body)).setup().get();
        assertEquals(true, push.isFinishing());
        return nextStarted(push);
    }

    @Test
    public void eachPushKindReachesItsScreen() {
        // An H5 push with a url goes straight to the web screen, while a native push or one
        // without extra goes to the splash.
        Intent web = tapPush("{\"extra\":{\"openType\":\"H5\",\"url\":\"" + H5 + "activity/summer\"}}");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(H5 + "activity/summer", web.getStringExtra("url"));
        start(tapPush("{\"extra\":{\"openType\":\"native\"}}"), SplashActivity.class);
        start(tapPush("{\"title\":\"出发提醒\"}"), SplashActivity.class);
    }

    @Test
    public void malformedPushOpensTheSplash() {
        // An unparseable body also falls back to the splash.
        start(tapPush("not json"), SplashActivity.class);
    }
}
