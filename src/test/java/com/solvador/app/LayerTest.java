/*
 * Drives MainActivity under Robolectric to check which advertisement dialog the home screen opens
 * for each cached counter state, and what closing or claiming from that dialog sends to the
 * server. Each test seeds CacheUtils values or signs in, then calls layer(). layer() builds a
 * fresh MainActivity and returns the newest AdvertisementDialog it showed. Later steps in a test
 * depend on cache values written by earlier layer() calls in the same test, so the order of steps
 * matters.
 */
package com.solvador.app;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.solvador.app.activities.LoginActivity2;
import com.solvador.app.application.UserSp;
import com.solvador.app.dialogs.AdvertisementDialog10;
import com.solvador.app.dialogs.AdvertisementDialog11;
import com.solvador.app.dialogs.AdvertisementDialog2;
import com.solvador.app.dialogs.AdvertisementDialog5;
import com.solvador.app.dialogs.AdvertisementDialog6;
import com.solvador.app.dialogs.AdvertisementDialog7;
import com.solvador.app.dialogs.AdvertisementDialog8;
import com.solvador.app.dialogs.AdvertisementDialog9;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pop-up layer on the home tab: the server picks a layer type, the main screen opens its dialog. */
public class LayerTest extends AppTest {

    /** Starts the main screen and returns the layer dialog it opens once the server has answered. */
    private static Dialog layer() {
        // Counting the dialogs shown before this activity starts lets the backward scan below
        // ignore layers left over from earlier layer() calls in the same test.
        int before = ShadowDialog.getShownDialogs().size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the activity's loading flag clears, so the dialog list is read only after
        // the layer has had its chance to open.
        waitFor(() -> !main.AdvertisementDialogIsLoading);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from newest to oldest, stopping at the pre-start count, so a loading dialog shown
        // alongside the layer is passed over. The simple-name prefix check matches any of the
        // numbered AdvertisementDialog classes.
        for (int i = shown.size() - 1; i >= before; i--) {
            if (shown.get(i).getClass().getSimpleName().startsWith("AdvertisementDialog")) {
                return shown.get(i);
            }
        }
        // Fails the test when no dialog added since the start carries the AdvertisementDialog
        // prefix.
        throw new AssertionError("no layer shown");
    }

    private static JSONObject lastMonitor() {
        // The latest report is the last element, so an empty list would throw. The caller below
        // waits for a new monitor report before reading it.
        List<JSONObject> monitor = server.reports("monitor");
        return monitor.get(monitor.size() - 1);
    }

    @Test
    public void theLayerTypeTheServerPicksOpensItsDialog() {
        // a new user is offered the new-user pack (6); past its showings the server goes down its list
        CacheUtils.putString("travelStageID", "0");
        // Each counter set below stays in the cache for the next layer() call, so every
        // expectation reflects all counters raised so far. For example, the fourth call sees
        // new-user 4, nation-coupon 3 and car 4, and expects AdvertisementDialog6.
        assertSame(AdvertisementDialog8.class, layer().getClass());
        CacheUtils.setNewUserCount(4);
        assertSame(AdvertisementDialog7.class, layer().getClass());
        CacheUtils.setNationCouponCount(3);
        assertSame(AdvertisementDialog5.class, layer().getClass());
        CacheUtils.setCarCount(4);
        assertSame(AdvertisementDialog6.class, layer().getClass());
        CacheUtils.setBookCount(3);
        assertSame(AdvertisementDialog9.class, layer().getClass());
        CacheUtils.setIdlCount(2);
        assertSame(AdvertisementDialog2.class, layer().getClass());
    }

    @Test
    public void signedInTheExpiryReminderComesOnceADayThenTheFavouriteCar() {
        signIn("13000000000");
        // Showing the reminder stores today's date under the profile number followed by "coupons",
        // which the next assertion reads back.
        assertSame(AdvertisementDialog10.class, layer().getClass());
        assertEquals(DateUtils.currDay(), CacheUtils.getString(UserSp.getInstance().getProfileNo() + "coupons", ""));

        // With both counters exhausted and today's reminder already recorded, the next layer is
        // the favourite-car dialog. Showing it leaves the group codes and car ids stored with a
        // leading comma, and the favourite count at 2.
        CacheUtils.setNewUserCount(4);
        CacheUtils.setNationCouponCount(3);
        Dialog favourite = layer();
        assertSame(AdvertisementDialog11.class, favourite.getClass());
        assertEquals(",ECAR", CacheUtils.getCarGroupCodes());
        assertEquals(",F1", CacheUtils.getCarIds());
        assertEquals(2, CacheUtils.getFavoriteCarCount());

        // The report count taken before the close click is what the wait compares against.
        // lastMonitor then reads that new report: recContent "8" and isOpen false.
        int reports = server.reports("monitor").size();
        favourite.findViewById(R.id.img_close).performClick();
        waitFor(() -> server.reports("monitor").size() > reports);
        assertEquals("8", lastMonitor().getString("recContent"));
        assertEquals(false, lastMonitor().getBooleanValue("isOpen"));
    }

    @Test
    public void countersStartOverWhenTheServerCleansTheTravelStage() {
        // Stage "1" is seeded with raised counters and a stored car id. After one layer() call the
        // stage reads "0", the counters read 2 and 1 instead of 5 and 7, and the car ids are
        // empty, so the stored values were not carried on.
        CacheUtils.putString("travelStageID", "1");
        CacheUtils.setNewUserCount(5);
        CacheUtils.setCarCount(7);
        CacheUtils.setCarIds(",F1");
        assertSame(AdvertisementDialog8.class, layer().getClass());
        assertEquals("0", CacheUtils.getString("travelStageID", ""));
        assertEquals(2, CacheUtils.getNewUserCount());
        assertEquals(1, CacheUtils.getCarCount());
        assertEquals("", CacheUtils.getCarIds());
    }

    @Test
    public void aCouponClaimToastsSuccessForANewUserAndRefusesASecondClaim() {
        // A freshly signed-in user gets AdvertisementDialog8. Its claim tap sends a monitor report
        // with recContent "6" and isOpen true, found by the index equal to the count taken just
        // before the tap.
        signIn("13900005678");
        Dialog pack = layer();
        assertSame(AdvertisementDialog8.class, pack.getClass());
        int reports = server.reports("monitor").size();
        pack.findViewById(R.id.img_getred).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        JSONObject open = server.reports("monitor").get(reports);
        assertEquals("6", open.getString("recContent"));
        assertEquals(true, open.getBooleanValue("isOpen"));

        // The same dialog instance is shown again and the same user claims a second time. The
        // refusal toast is checked only by its prefix.
        pack.show();
        pack.findViewById(R.id.img_getred).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("限新用户领取"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("限新用户领取"));
    }

    @Test
    public void loggedOutAClaimOpensSignInAndIsClaimedOnceSignedIn() {
        // Logged out, with the new-user counter exhausted, the layer is AdvertisementDialog7. Its
        // claim tap only starts LoginActivity2 with redId "102" and sends no couponClaim report.
        CacheUtils.putString("travelStageID", "0");
        CacheUtils.setNewUserCount(4);
        Dialog nation = layer();
        assertSame(AdvertisementDialog7.class, nation.getClass());
        int claims = server.reports("couponClaim").size();
        nation.findViewById(R.id.img_getred).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("redId"));
        assertEquals(claims, server.reports("couponClaim").size());

        // Finishing sign-in through that recorded intent claims the pending coupon: the next
        // couponClaim report carries policyID "102", the same value as redId.
        signIn(next, "13900005679");
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("102", server.reports("couponClaim").get(claims).getString("policyID"));
    }
}
