/*
 * Checks CDLGuideActivity's three choices and how MainActivity routes by the account's CDL state
 * from the server. In the routing tests, each account's index in mobiles is the state it must
 * give: 0 opens the activation web page, 1 opens CDLActivationActivity1, and 2 opens nothing from
 * main but the card from the mine row. afterBackToMain reads the guide's two starts in the order
 * nextStarted hands them out. An expired token must be cleared, leaving the user routed like state
 * 0.
 */
package com.solvador.app;

import android.content.Intent;

import com.solvador.app.activities.CDLActivationActivity1;
import com.solvador.app.activities.CDLActivationActivity3;
import com.solvador.app.activities.CDLGuideActivity;
import com.solvador.app.activities.LoginActivity2;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.application.UserSp;
import com.solvador.app.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CDL welcome guide, and the main screen's routing by the account's CDL state. */
public class CdlGuideTest extends CdlAppTest {

    private static String activeUrl() {
        // Read from resources so the tests follow the app's configured activation page.
        return RuntimeEnvironment.getApplication().getString(R.string.cdlactiveurl);
    }

    @Test
    public void guideChoicesGoWhereTheCodeSends() {
        CDLGuideActivity guide = Robolectric.buildActivity(CDLGuideActivity.class).setup().get();
        // This choice opens login and leaves the guide open.
        guide.findViewById(R.id.cdlguide_yibanli_text).performClick();
        assertEquals(LoginActivity2.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertFalse(guide.isFinishing());

        guide.findViewById(R.id.cdlguide_weibanli_text).performClick();
        Intent weibanli = nextStarted(guide);
        assertTrue(guide.isFinishing());
        // The other choice finishes the guide. Main, started from its intent without a CDL state,
        // opens the activation page.
        MainActivity main = start(weibanli, MainActivity.class);
        Intent active = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), active.getComponent().getClassName());
        assertEquals(activeUrl(), url(active));

        CDLGuideActivity again = Robolectric.buildActivity(CDLGuideActivity.class).setup().get();
        // The bottom link returns to an existing main screen, clearing the screens above it, and
        // finishes the guide.
        again.findViewById(R.id.cdlguide_bottom_text).performClick();
        Intent look = nextStarted(again);
        assertEquals(MainActivity.class.getName(), look.getComponent().getClassName());
        assertTrue((look.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(again.isFinishing());
    }

    /** State 0 opens the activation page, 1 the native activation screen, 2 nothing more. */
    @Test
    public void resumedWithTokenRoutesMainByServerState() {
        String[] mobiles = {"13900000002", "13000000000", "13900000003"};
        // The loop index is both the index into mobiles and the state the server must give that
        // account.
        for (int state = 0; state <= 2; state++) {
            signIn(mobiles[state]);
            CDLGuideActivity guide = Robolectric.buildActivity(CDLGuideActivity.class).setup().get();
            Intent flagged = afterBackToMain(guide);
            assertEquals(state, CacheUtils.getCdlStatus());
            assertTrue(guide.isFinishing());

            MainActivity main = start(flagged, MainActivity.class);
            if (state == 2) {
                // At state 2, main must start nothing even after 2 seconds.
                advance(2000);
                assertNull(shadowOf(main).getNextStartedActivity());
                continue;
            }
            Intent next = nextStarted(main);
            if (state == 0) {
                assertEquals(activeUrl(), url(next));
            } else {
                assertEquals(CDLActivationActivity1.class.getName(), next.getComponent().getClassName());
            }
        }
    }

    /** The mine tab's CDL row: state 0 opens the page to acquire it, 1 the activation screen, 2 the card. */
    @Test
    public void mineRowRoutesByServerState() {
        String[] mobiles = {"13900000002", "13000000000", "13900000003"};
        for (int state = 0; state <= 2; state++) {
            MainActivity main = mainScreen(mobiles[state]);
            main.findViewById(R.id.rb_main_mine).performClick();
            // A copy is needed because the lambda may only use an effectively final variable.
            int expected = state;
            waitFor(() -> CacheUtils.getCdlStatus() == expected);
            main.findViewById(R.id.civ_cdl).performClick();
            Intent next = nextStarted(main);
            if (state == 0) {
                assertEquals("http://127.0.0.1:8765/h5/cdl/acquire", url(next));
            } else if (state == 1) {
                assertEquals(CDLActivationActivity1.class.getName(), next.getComponent().getClassName());
            } else {
                assertEquals(CDLActivationActivity3.class.getName(), next.getComponent().getClassName());
                // The extra defaults to true here, so reading false proves the app set it to
                // false.
                assertFalse(next.getBooleanExtra(CDLActivationActivity3.QUANYIPRO, true));
            }
        }
    }

    @Test
    public void expiredTokenIsDroppedAndGuideStillGoesToMain() {
        // The server rejects this token, so the guide's check must clear both token and profile to
        // empty strings.
        UserSp.getInstance().setUserInfo("13000000000", "expired-token", "P000001", 0L, true);
        CDLGuideActivity guide = Robolectric.buildActivity(CDLGuideActivity.class).setup().get();
        Intent flagged = afterBackToMain(guide);
        assertEquals("", UserSp.getInstance().getToken());
        assertEquals("", UserSp.getInstance().getProfileNo());
        assertEquals(activeUrl(), url(nextStarted(start(flagged, MainActivity.class))));
    }

    /** The guide's state check returns to main, then starts main again with the "applied" flag (latest first). */
    private static Intent afterBackToMain(CDLGuideActivity guide) {
        // The flagged start is handed out first even though main is started again after the
        // return; the second call gets the CLEAR_TOP return to main.
        Intent flagged = nextStarted(guide);
        assertTrue(flagged.getBooleanExtra(CDLGuideActivity.CDLGUIDE_YIBANLI_FLAG, false));
        Intent back = nextStarted(guide);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return flagged;
    }
}
