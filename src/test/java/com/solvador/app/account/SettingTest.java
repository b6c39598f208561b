/*
 * Checks the settings screen reached from the mine tab: signing out, the rows hidden when signed
 * out, account cancellation leading to the phone dialer, and the about page's feedback and policy
 * links. openSettings clicks the settings row, pauses the main screen and starts settings from the
 * fired intent, so the main screen can later be resumed and seen to redraw. Sign-out is checked
 * three ways: the stored token is cleared, the web cookie loses its token, and the server reports
 * the old token as no longer valid.
 */
package com.solvador.app.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.activities.AboutActivity;
import com.solvador.app.activities.AccountCancellationActivity;
import com.solvador.app.activities.SettingActivity;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.application.UserSp;
import com.solvador.app.retrofit.RetrofitManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings and sign-out, account cancellation by phone, the about page. */
public class SettingTest extends AccountSteps {

    @Test
    public void signOutInSettingsEndsTheSessionAndTheMineTabShowsLoggedOut() {
        signIn("13966660001");
        String token = UserSp.getInstance().getToken();
        // The controller is kept, not just the activity, so the main screen can be resumed after
        // settings finishes.
        ActivityController<MainActivity> main = mineTab();
        SettingActivity settings = openSettings(main);
        assertEquals("当前版本号 : V4.10.2", text(settings, R.id.tv_version_name));
        // Signed in, the change-password and cancellation rows are both visible, the reverse of
        // the signed-out test below.
        assertTrue(shown(settings, R.id.civ_change_pwd));
        assertTrue(shown(settings, R.id.civ_account_cancellation));

        settings.findViewById(R.id.bt_mine_logout).performClick();
        // The logout button only opens a confirm dialog; the session is cleared by its OK.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.rl_dialog_ok).performClick();
        // Token and cookie are already cleared right after the OK click, before the settings
        // screen has finished.
        assertEquals("", UserSp.getInstance().getToken());
        assertFalse(CookieManager.getInstance().getCookie("127.0.0.1").contains("token="));

        waitFor(settings::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // Asks the server about the token saved before signing out; isTokenSta false means it no
        // longer accepts it.
        assertFalse(RetrofitManager.builder().getCheckStates(token).toBlocking().first().getData().isTokenSta());
        // Resuming the paused main screen makes the mine tab redraw in its signed-out state.
        main.resume();
        assertTrue(shown(main.get(), R.id.ll_login));
        assertFalse(shown(main.get(), R.id.ll_logined));
    }

    @Test
    public void loggedOutSettingsHideTheAccountRows() {
        SettingActivity settings = openSettings(mineTab());
        // The logout button is INVISIBLE rather than GONE, while both account rows are GONE.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.bt_mine_logout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.civ_change_pwd).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.civ_account_cancellation).getVisibility());
    }

    @Test
    public void accountCancellationDialsTheServiceNumber() {
        signIn("13966660002");
        SettingActivity settings = openSettings(mineTab());
        settings.findViewById(R.id.civ_account_cancellation).performClick();
        AccountCancellationActivity cancellation = start(nextStarted(settings), AccountCancellationActivity.class);
        cancellation.findViewById(R.id.btn_ok).performClick();

        // The cancellation screen's OK button opens a dialog listing service numbers.
        Dialog phones = ShadowDialog.getLatestDialog();
        phones.findViewById(R.id.tv_inland_dial).performClick();
        Intent dial = nextStarted(cancellation);
        // The inland-dial choice starts ACTION_DIAL with the service number and closes the dialog.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000-000-000", dial.getDataString());
        assertFalse(phones.isShowing());
    }

    @Test
    public void aboutOpensFeedbackAndTheUsageAndPrivacyPages() {
        MainActivity main = mineTab().get();
        main.findViewById(R.id.civ_about).performClick();
        AboutActivity about = start(nextStarted(main), AboutActivity.class);

        // FeedbackAPI.calls records each call with its method name first; clearing it makes the
        // count below refer to this click only.
        FeedbackAPI.calls.clear();
        about.findViewById(R.id.civ_feedback).performClick();
        assertEquals(1, FeedbackAPI.calls.size());
        assertEquals("openFeedbackActivity", FeedbackAPI.calls.get(0)[0]);

        about.findViewById(R.id.civ_use_policy).performClick();
        Intent usage = nextStarted(about);
        assertEquals(WebViewActivity.class.getName(), usage.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/h5/policy/usage.html", usage.getStringExtra("url"));

        // The privacy row opens the web view on the privacy page, read from the next started
        // intent.
        about.findViewById(R.id.civ_privacy_policy).performClick();
        assertEquals("http://127.0.0.1:8765/h5/policy/privacy.html", nextStarted(about).getStringExtra("url"));
    }

    /** Settings from the mine tab's row; the main screen is paused under it. */
    private static SettingActivity openSettings(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.civ_setting).performClick();
        Intent next = nextStarted(main.get());
        // Pausing the main screen mirrors it going under settings, so a later resume runs its
        // resume handling.
        main.pause();
        return start(next, SettingActivity.class);
    }
}
