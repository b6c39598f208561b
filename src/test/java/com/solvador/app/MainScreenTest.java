/*
 * Runs MainActivity under Robolectric and covers tab switching and its saved choice, the
 * strategy-tab badge, the licence tip, double-back exit, the server-filled home sections and the
 * location report sent at start. main() builds a fresh activity each time it is called, so a
 * second call checks what survives into a new activity. row() binds list rows through the adapter,
 * and opened() taps a view and returns the url of the WebViewActivity it started. The
 * PlaceGeocoder shadow holds a static Address that the location test fills before starting the
 * activity, so any getFromLocation call during that test returns it.
 */
package com.solvador.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.application.UserSp;
import com.solvador.app.managers.VersionManager;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its home tab, the location upload. */
public class MainScreenTest extends AppTest {

    /**
     * Base of the page urls the home sections open, on the backend's default port. opened()
     * results are compared against H5 plus a path, e.g. H5 + "menu/translate".
     */
    private static final String H5 = "http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/h5/";
    /**
     * Tab buttons in pager order: an index into this array equals the ViewPager item that tab
     * selects, as the first test asserts.
     */
    private static final int[] TABS = {R.id.rb_main_first_page, R.id.rb_main_gonglue, R.id.rb_main_service, R.id.rb_main_mine};

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static int shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    /** The badge on the strategy tab (the assistant page has a view of the same id). */
    private static int strategyBadge(MainActivity main) {
        // Starts from the tab bar's parent and searches that screen's direct children. The
        // ViewPager child is skipped because the assistant page inside it has a view with the same
        // id.
        ViewGroup screen = (ViewGroup) main.findViewById(R.id.rg_main_item).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            View part = screen.getChildAt(i);
            if (part.getId() != R.id.mvp_content_fragment && part.findViewById(R.id.iv_message_count_2) != null) {
                return part.findViewById(R.id.iv_message_count_2).getVisibility();
            }
        }
        throw new AssertionError("no strategy badge");
    }

    @Test
    public void tabsSwitchPagesAndTheChoiceIsKept() {
        MainActivity main = main();
        waitFor(() -> !main.AdvertisementDialogIsLoading);
        ViewPager pager = main.findViewById(R.id.mvp_content_fragment);
        // Visits the tabs in mixed order, so each assertion shows the pager follows the tapped tab
        // rather than simply advancing.
        for (int tab : new int[]{3, 1, 2, 0}) {
            main.findViewById(TABS[tab]).performClick();
            assertEquals(tab, pager.getCurrentItem());
        }
        // The last tap, index 2, is what a new activity must restore: pager item 2 with that radio
        // button checked.
        main.findViewById(TABS[2]).performClick();

        MainActivity again = main();
        assertEquals(2, ((ViewPager) again.findViewById(R.id.mvp_content_fragment)).getCurrentItem());
        assertTrue(((RadioButton) again.findViewById(TABS[2])).isChecked());
    }

    @Test
    public void strategyBadgeShowsWhileTheBooksAreNewerThanTheLastVisit() {
        MainActivity main = main();
        // The badge is polled because it only appears once the server answer arrives. Opening the
        // strategy tab then hides it as INVISIBLE, not GONE.
        waitFor(() -> strategyBadge(main) == View.VISIBLE);
        assertEquals(View.VISIBLE, strategyBadge(main));
        main.findViewById(R.id.rb_main_gonglue).performClick();
        assertEquals(View.INVISIBLE, strategyBadge(main));

        // last visit before the server's latest book update (2024-05-20)
        CacheUtils.putString("lastgonglue", "" + java.sql.Timestamp.valueOf("2024-05-01 00:00:00").getTime());
        // A fresh activity sees the stored earlier visit time and shows the badge again.
        MainActivity later = main();
        waitFor(() -> strategyBadge(later) == View.VISIBLE);
        assertEquals(View.VISIBLE, strategyBadge(later));
    }

    @Test
    public void cdlTipShowsUntilTheFirstTabChangeButNotOnceTheLicenceIsActive() {
        // Waits until cache_initialize holds a non-empty value, so the activities started below
        // begin with that cache filled.
        VersionManager.getInstance().initialize(null);
        waitFor(() -> !CacheUtils.getString("cache_initialize", "").isEmpty());
        // Signed in with licence status 2, the tip stays GONE. After UserSp.clear() the same
        // status gives a visible tip, so the sign-in state decides it here.
        UserSp.getInstance().setToken("t");
        CacheUtils.setCdlStatus(2);
        assertEquals(View.GONE, shown(main(), R.id.rl_pop));

        UserSp.getInstance().clear();
        MainActivity main = main();
        assertEquals(View.VISIBLE, shown(main, R.id.rl_pop));
        assertEquals("领取海外驾照认证，出行更安心", ((TextView) main.findViewById(R.id.tv_pop_name)).getText().toString());
        // One tab change hides the tip, and a newly built activity keeps it hidden, so the
        // dismissal outlasts this activity.
        main.findViewById(R.id.rb_main_service).performClick();
        assertEquals(View.GONE, shown(main, R.id.rl_pop));
        assertEquals(View.GONE, shown(main(), R.id.rl_pop));
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsOnceDoesNot() throws InterruptedException {
        MainActivity main = main();
        // The first press only toasts the exit hint. After 2.1 s the two-second window has passed,
        // so the second press counts as a new first press and neither finishes nor kills the
        // process. The third press, made right after, does both.
        main.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A freshly bound row of the list, as the list would show it. */
    private static View row(MainActivity main, int list, int position) {
        // Creates and binds a holder directly through the adapter, so any position can be read
        // without the RecyclerView laying it out. The returned view is not attached to the list.
        RecyclerView.Adapter adapter = ((RecyclerView) main.findViewById(list)).getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(main.findViewById(list), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String opened(MainActivity main, View tapped) {
        // Clicks, then takes the next started activity and requires it to be WebViewActivity
        // before returning its url extra.
        tapped.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("url");
    }

    @Test
    public void homeTabShowsTheServerSectionsAndOpensTheirPages() {
        MainActivity main = main();
        // The first dialog shown is taken as the loading dialog; it must be gone once both lists
        // have items.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        RecyclerView articles = main.findViewById(R.id.rv_recommend_article);
        RecyclerView comments = main.findViewById(R.id.rv_home_comment);
        waitFor(() -> articles.getAdapter().getItemCount() > 0 && comments.getAdapter().getItemCount() > 0);
        assertFalse(loading.isShowing());

        assertEquals("自驾必备", ((TextView) main.findViewById(R.id.tv_first_driver_title)).getText().toString());
        View card = row(main, R.id.rv_first_driver, 0);
        assertEquals("¥99起", ((TextView) card.findViewById(R.id.first_driver_price1_text)).getText().toString());
        assertEquals("在线办理", ((TextView) card.findViewById(R.id.first_driver_detail1_text)).getText().toString());
        assertEquals(H5 + "menu/translate", opened(main, card.findViewById(R.id.first_driver_1_layout)));
        GridView services = main.findViewById(R.id.gv_first_service);
        assertEquals("特色服务", ((TextView) main.findViewById(R.id.tv_first_service_title)).getText().toString());
        assertEquals(H5 + "service/oneway", opened(main, services.getAdapter().getView(0, null, services)));
        // The hot strategy list has three rows. Only the part of the detail url up to "equipNo="
        // is fixed by this assertion.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rv_hot_gonglue)).getAdapter().getItemCount());
        assertTrue(opened(main, row(main, R.id.rv_hot_gonglue, 0).findViewById(R.id.img_gonglue))
                .startsWith(H5 + "pocketbook/detail.html?bookId=11&equipNo="));
        assertEquals("热门车型", ((TextView) main.findViewById(R.id.tv_tjcar_title)).getText().toString());
        assertEquals(H5 + "cars?city=101", opened(main, row(main, R.id.rv_tjcar, 0).findViewById(R.id.ll_item_group)));
        assertEquals("出行推荐", ((TextView) main.findViewById(R.id.tv_recommend_title)).getText().toString());
        assertEquals(H5 + "article/2", opened(main, row(main, R.id.rv_recommend_article, 0).findViewById(R.id.recommend_article_img)));
        assertEquals(3, comments.getAdapter().getItemCount());
        assertEquals("海边的风", ((TextView) row(main, R.id.rv_home_comment, 0)
                .findViewById(R.id.first_recommend_comment_user_name)).getText().toString());
    }

    /** Android's geocoder with the address of the place the test stands at. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Static so the test can set it before the activity runs. Every shadowed Geocoder returns
         * this one address whatever coordinates and maxResults it is given.
         */
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            // Answers true, so code that checks for a geocoder goes on to call getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void locationUploadCarriesEachValueInItsPlace() {
        Context app = RuntimeEnvironment.getApplication();
        // The coarse permission, an enabled network provider and a last-known fix timed now are
        // all set before the activity starts, so a location is available to it at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(-36.8442);
        here.setLongitude(174.7676);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        PlaceGeocoder.address = new Address(Locale.CHINA);
        PlaceGeocoder.address.setCountryName("新西兰");
        PlaceGeocoder.address.setLocality("奥克兰");
        PlaceGeocoder.address.setAddressLine(0, "12 Harbour Road");
        // Counting earlier location reports lets get(before) pick the one this activity sent.
        int before = server.reports("location").size();

        main();
        waitFor(() -> server.reports("location").size() > before);
        JSONObject saved = server.reports("location").get(before);
        // The coordinates arrive as strings with the same digits as set, e.g. "-36.8442".
        assertEquals("-36.8442", saved.getString("latitude"));
        assertEquals("174.7676", saved.getString("longitude"));
        assertEquals("新西兰", saved.getString("country"));
        assertEquals("奥克兰", saved.getString("city"));
        assertEquals("12 Harbour Road", saved.getString("address"));
        // There is no sign-in in this test, so profileNo is expected to be the device id from
        // AppUtils.phoneDeviceID, with type "1".
        assertEquals(AppUtils.phoneDeviceID(app), saved.getString("profileNo"));
        assertEquals("1", saved.getString("type"));
    }
}
