/*
 * Drives the main screen's mine tab through the inherited AccountSteps helpers, checking what it
 * shows for a signed-in account, an account with an activated CDL, a signed-out user and a stored
 * token the server rejects. Most tests sign in or store a token first, then open the tab and wait
 * for the profile and the plan row to settle, since those values arrive after the tab is built and
 * earlier asserts would see its placeholders. Row clicks are checked through the next intent the
 * main screen started, and planTitle reads the plan row only while its second title is visible.
 */
package com.solvador.app.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.activities.CDLActivationActivity1;
import com.solvador.app.activities.LoginActivity2;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.application.UserSp;
import com.solvador.app.managers.VersionManager;
import com.solvador.app.utils.CacheUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mine tab, logged in and logged out. */
public class MineTest extends AccountSteps {

    @Test
    public void loggedInShowsTheAccountItsCountsAndPlan() {
        signIn(TEST_MOBILE);
        MainActivity main = mineTab().get();
        waitForProfile(main);
        // The plan row's second title is blank until the plan answer arrives, so the test waits
        // for the exact prompt text before asserting anything.
        waitFor(() -> planTitle(main).equals("去填写出行计划"));

        assertEquals(TEST_MOBILE, text(main, R.id.tv_logined_phone));
        assertEquals("金牌会员", text(main, R.id.iv_member_text));
        // For this account the second member badge is INVISIBLE, unlike the activated-CDL account
        // in the next test.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_member_text2).getVisibility());
        assertEquals("去填写出行计划", planTitle(main));
        // Each of the three message badges must be visible and show a count of 1.
        for (int badge : new int[]{R.id.tv_message_1, R.id.tv_message_2, R.id.tv_message_3}) {
            assertTrue(shown(main, badge));
            assertEquals("1", text(main, badge));
        }
        assertTrue(shown(main, R.id.ll_weixin_binding));
        assertFalse(shown(main, R.id.ll_login));
    }

    @Test
    public void activatedCdlShowsTheBadgeAndAValidPlanItsCountry() {
        // Signs in as the account this test expects to have an activated CDL and a plan with a
        // country.
        signIn("13900000003");
        MainActivity main = mineTab().get();
        waitForProfile(main);
        waitFor(() -> planTitle(main).equals("新西兰"));

        assertTrue(shown(main, R.id.iv_member_text2));
        assertEquals("新西兰", planTitle(main));
        // Here the first message badge is INVISIBLE, so which badges show depends on the account.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_message_1).getVisibility());
    }

    @Test
    public void rowsOpenTheirPagesWhenLoggedIn() throws InterruptedException {
        signIn(TEST_MOBILE);
        VersionManager.getInstance().initialize(null); // as the splash screen does: the CDL row's tips
        // The initialize answer lands in the cache under cache_initialize, and a non-empty value
        // means the CDL row can show its tips when the tab is built.
        waitFor(() -> !CacheUtils.getString("cache_initialize", "").isEmpty());
        MainActivity main = mineTab().get();
        waitForProfile(main);
        // Any non-empty plan title means the plan request has finished, which the plan-row click
        // below relies on.
        waitFor(() -> !planTitle(main).isEmpty());

        // Signed in, the rental-order row opens the web view on the order page rather than the
        // login screen.
        main.findViewById(R.id.fl_rentcar_order).performClick();
        Intent orders = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/h5/order/carrental.html", orders.getStringExtra("url"));

        Thread.sleep(2100); // the rows ignore a second tap within 2 s
        main.findViewById(R.id.civ_cxjh).performClick();
        Intent plan = nextStarted(main);
        assertEquals("http://127.0.0.1:8765/h5/cdl/plan/create", plan.getStringExtra("url"));
        assertEquals("usercenter", plan.getStringExtra("from"));
        assertEquals("no", plan.getStringExtra("no_title"));

        // The same 2 s pause comes before the CDL row, for the same reason.
        Thread.sleep(2100);
        main.findViewById(R.id.civ_cdl).performClick();
        assertEquals(CDLActivationActivity1.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void loggedOutShowsTheLoginViewAndRowsAskToSignIn() {
        // No sign-in here, so the tab is built in its signed-out state and there is nothing to
        // wait for.
        MainActivity main = mineTab().get();
        assertTrue(shown(main, R.id.ll_login));
        assertTrue(shown(main, R.id.bt_mine_login));
        assertFalse(shown(main, R.id.ll_logined));
        assertFalse(shown(main, R.id.ll_member_entrance));
        assertFalse(shown(main, R.id.ll_weixin_binding));
        assertEquals("点击查看", planTitle(main));

        // The rental-order row that opens the order page when signed in sends the user to
        // LoginActivity2 here.
        main.findViewById(R.id.fl_rentcar_order).performClick();
        assertEquals(LoginActivity2.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void tokenTheServerNoLongerKnowsLogsOut() {
        // Stores a token the server does not know, with profile number P000001; the tab's own
        // check with the server must then clear it.
        UserSp.getInstance().setUserInfo(TEST_MOBILE, "0123456789abcdef0123456789abcdef", "P000001", 0);
        MainActivity main = mineTab().get();
        // The stored token turning empty shows the tab's check failed and the app logged out.
        waitFor(() -> UserSp.getInstance().getToken().isEmpty());

        assertEquals("", UserSp.getInstance().getProfileNo());
        assertTrue(shown(main, R.id.ll_login));
        assertFalse(shown(main, R.id.ll_logined));
    }

    /**
     * Returns the plan row's second title, or an empty string while that view is not VISIBLE, so
     * callers can wait on isEmpty or compare with fixed text.
     */
    private static String planTitle(MainActivity main) {
        TextView second = main.findViewById(R.id.civ_cxjh).findViewById(R.id.tv_second_title);
        return second.getVisibility() == View.VISIBLE ? second.getText().toString() : "";
    }
}
