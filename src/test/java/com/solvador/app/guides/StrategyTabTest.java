/*
 * Tests the strategy tab's web page inside the main screen. Each test takes the web view of the
 * tab's fragment and calls its WebViewClient callbacks or bridge functions directly. It then
 * checks the loaded URLs, the refresh spinner, the offline panel, the share sheet and any activity
 * started.
 */
package com.solvador.app.guides;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.activities.HuiSchoolActivity;
import com.solvador.app.dialogs.ShareDialog;
import com.solvador.app.fragments.PocketBookFragment3;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.utils.AppUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The strategy tab's guide page, its offline panel, share link and bridge. */
public class StrategyTabTest extends GuideTest {

    /**
     * Default guide path with its place code; the tab adds isFirst=true on the first load and
     * isFirst=false when the already selected tab is tapped again.
     */
    private static final String INDEX = "DriveStrategy/Index?PlaceCode=LAX";

    private static WebView page(MainActivity main) {
        return fragment(main, PocketBookFragment3.class).getView().findViewById(R.id.webView);
    }

    @Test
    public void tabShowsTheGuideOfTheDefaultPlaceAndReselectingReloadsIt() {
        MainActivity main = startMain();
        WebView page = page(main);
        WebViewClient engine = shadowOf(page).getWebViewClient();
        assertEquals(UrlConfig.H5_BASE_URL + INDEX + "&isFirst=true", shadowOf(page).getLastLoadedUrl());
        // Ends the first load by hand, so the spinner state that follows depends only on the tab
        // taps.
        engine.onPageFinished(page, shadowOf(page).getLastLoadedUrl());

        main.findViewById(R.id.rb_main_gonglue).performClick();
        SwipeRefreshLayout refresh = fragment(main, PocketBookFragment3.class).getView().findViewById(R.id.refresh);
        assertFalse("spinner left turning over the loaded page", refresh.isRefreshing());

        main.findViewById(R.id.rb_main_gonglue).performClick();
        // A second tap reloads with isFirst=false and turns the spinner on until the page is
        // reported finished.
        assertEquals(UrlConfig.H5_BASE_URL + INDEX + "&isFirst=false", shadowOf(page).getLastLoadedUrl());
        assertTrue(refresh.isRefreshing());
        engine.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void loadErrorShowsTheOfflinePanelWhichReloadsOnTap() {
        MainActivity main = startMain();
        WebView page = page(main);
        View offline = fragment(main, PocketBookFragment3.class).getView().findViewById(R.id.ll_no_net);

        // A host lookup error hides the web view and shows the offline panel; tapping the panel
        // hides it again and calls reload exactly once.
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP,
                "net::ERR_NAME_NOT_RESOLVED", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals(View.GONE, page.getVisibility());

        offline.performClick();
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void shareLinkOfThePageOpensTheShareSheetWithItsLink() {
        MainActivity main = startMain();
        WebView page = page(main);
        String link = UrlConfig.H5_BASE_URL + "share/red?id=7";

        // A URL starting with window:HZC:SHAREURL is handled by the app, which shares the rest of
        // it under a fixed title, giving title, colon, link.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "window:HZC:SHAREURL" + link);

        ShareDialog sheet = shownDialog(ShareDialog.class);
        assertEquals("我订接送机的需求就是，便宜+可靠:" + link, sharedText(sheet, main));
    }

    @Test
    public void bridgeHandsThePageTheAppHeaderAndOpensLinks() {
        MainActivity main = startMain();
        WebView page = page(main);
        // The page is reported as started before the bridge calls are made.
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);

        js(page, "fetchAppHeader");
        advance(10);
        String call = shadowOf(page).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:setAppHeader('") && call.endsWith("')"));
        // The app answers fetchAppHeader by loading javascript:setAppHeader('...'), and cutting
        // off that prefix and the closing "')" leaves JSON with the app version as cver and the
        // platform string as plat.
        JSONObject header = JSON.parseObject(call.substring("javascript:setAppHeader('".length(), call.length() - 2));
        assertEquals(AppUtils.getVersionName(), header.getString("cver"));
        assertEquals(main.getString(R.string.platform), header.getString("plat"));

        jsFromPage(page, "socialShare", "{\"title\":\"t\",\"content\":\"c\",\"linkurl\":\"" + UrlConfig.H5_BASE_URL + "\"}");
        shownDialog(ShareDialog.class);

        js(page, "startNewWebView", "solvador://HuiSchool");
        start(nextStarted(main), HuiSchoolActivity.class);

        String article = UrlConfig.H5_BASE_URL + "article/1";
        js(page, "startNewWebView", article);
        Intent web = nextStarted(main);
        assertEquals("com.solvador.app.activities.WebViewActivity", web.getComponent().getClassName());
        assertEquals(article, web.getStringExtra("url"));
    }
}
