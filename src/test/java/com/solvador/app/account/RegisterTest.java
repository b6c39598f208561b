/*
 * Covers registering and resetting a password through RegisterActivity and SetPasswordActivity,
 * and the password rule, checking the outcome both on screen and by signing in against the test
 * server. A flow fills the phone and SMS code and clicks the register button. setPassword then
 * takes the SetPasswordActivity request the opener started for result, runs that screen and feeds
 * its result code back into the opener; the opener's own result and finishing can only be asserted
 * after this. passwordSignIn proves which password the server accepts by calling
 * AccountManager.login directly and reducing the callback to "signed in" or the server's message.
 */
package com.solvador.app.account;

import android.content.Intent;
import android.widget.CheckBox;

import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.activities.RegisterActivity;
import com.solvador.app.activities.SetPasswordActivity;
import com.solvador.app.activities.SettingActivity;
import com.solvador.app.application.UserSp;
import com.solvador.app.listeners.OnResultListener;
import com.solvador.app.managers.AccountManager;
import com.solvador.app.net.model.request.GLoginRequest;
import com.solvador.app.net.model.response.LoginResp;
import com.solvador.app.utils.MD5Encoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering, and resetting the password, with an SMS code and SetPasswordActivity. */
public class RegisterTest extends AccountSteps {

    @Test
    public void newAccountRegistersSetsItsPasswordAndSignsInWithIt() throws Exception {
        // register mode is the screen's default (no r_flag); no screen of the app opens it
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Without an r_flag extra the screen shows the registration title.
        assertEquals("用户注册", register.getTitle().toString());
        String mobile = "13955550001";
        type(register, R.id.register_phone_edit, mobile);
        // requestCode taps the resend button for this number and returns the code, which is then
        // typed into the code field.
        type(register, R.id.register_check_code_edit, requestCode(register, R.id.register_resend_code_btn, mobile));
        ((CheckBox) register.findViewById(R.id.cb_site_terms_confirm)).setChecked(true);
        register.findViewById(R.id.register_btn).performClick();

        // setPassword waits for the password screen, so it only proceeds once the register click
        // has gone through.
        SetPasswordActivity setPassword = setPassword(register, "road2025");
        // 998 is the result the password screen finished with; 99 is the register screen's own
        // result after that 998 was handed back to it.
        assertEquals(998, shadowOf(setPassword).getResultCode());
        assertEquals(mobile, UserSp.getInstance().getMobile());
        assertEquals(99, shadowOf(register).getResultCode());
        assertTrue(register.isFinishing());

        // Signing in with the new password proves the server stored it for the new number.
        assertEquals("signed in", passwordSignIn(mobile, "road2025"));
    }

    @Test
    public void registeringNeedsTheTermsTicked() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone_edit, "13955550002");
        type(register, R.id.register_check_code_edit, "12345");
        // The terms box is left unticked, so the click must stop at the terms toast.
        register.findViewById(R.id.register_btn).performClick();

        assertEquals(register.getString(R.string.check_site_terms_select_tip), ShadowToast.getTextOfLatestToast());
        // Advancing 1000 ms gives any delayed navigation time to start, and none may have.
        advance(1000);
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void changePasswordInSettingsReplacesTheOldPassword() throws Exception {
        signIn(TEST_MOBILE);
        MainActivity main = mineTab().get();
        waitFor(() -> shown(main, R.id.ll_logined));
        main.findViewById(R.id.civ_setting).performClick();
        // Settings is started from the intent fired by the mine tab's settings row.
        SettingActivity settings = start(nextStarted(main), SettingActivity.class);
        settings.findViewById(R.id.civ_change_pwd).performClick();

        RegisterActivity reset = start(nextStarted(settings), RegisterActivity.class);
        assertEquals("重置密码", reset.getTitle().toString());
        // In reset mode the terms row is hidden, and the flow goes on without ticking anything.
        assertFalse(shown(reset, R.id.ll_site_terms));
        type(reset, R.id.register_phone_edit, TEST_MOBILE);
        type(reset, R.id.register_check_code_edit, requestCode(reset, R.id.register_resend_code_btn, TEST_MOBILE));
        reset.findViewById(R.id.register_btn).performClick();
        setPassword(reset, "newroad1");
        assertTrue(reset.isFinishing());

        // The old password now fails with the server's wrong-password message, while the new one
        // signs in.
        assertEquals("密码错误", passwordSignIn(TEST_MOBILE, "TEST_ACCOUNT_PASSWORD"));
        assertEquals("signed in", passwordSignIn(TEST_MOBILE, "newroad1"));
    }

    @Test
    public void passwordOutsideTheRuleShowsTheRuleAndIsNotSent() throws Exception {
        // A LoginResp holding only mobile and profile number is enough as the loginInfo extra to
        // build the screen directly.
        LoginResp account = new LoginResp();
        account.setMobile(TEST_MOBILE);
        account.setProfileNo("P000001");
        SetPasswordActivity setPassword = Robolectric.buildActivity(SetPasswordActivity.class,
                new Intent().putExtra("loginInfo", account)).setup().get();
        // Four characters is below the six-to-twelve rule, so the click shows the rule toast.
        type(setPassword, R.id.setpassword_edit, "abcd");
        setPassword.findViewById(R.id.setpassword_btn).performClick();

        assertEquals("请输入6-12位数字，字母或符号", ShadowToast.getTextOfLatestToast());
        // Signing in with abcd still fails, showing the short password never reached the server.
        assertEquals("密码错误", passwordSignIn(TEST_MOBILE, "abcd"));
        assertFalse(setPassword.isFinishing());
    }

    /** Takes the password screen the given screen opened for result, sets the password and hands the result back. */
    private static SetPasswordActivity setPassword(RegisterActivity opener, String password) {
        // A one-element array lets the waitFor lambda keep the request it matched, since a lambda
        // cannot assign a local variable.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // screens started without a result come first in this list: skip them
        waitFor(() -> (next[0] = shadowOf(opener).getNextStartedActivityForResult()) != null
                && next[0].requestCode == RegisterActivity.REQUEST_CODE_REGISTER);
        assertNotNull("no password screen", next[0]);
        SetPasswordActivity setPassword = start(next[0].intent, SetPasswordActivity.class);
        type(setPassword, R.id.setpassword_edit, password);
        setPassword.findViewById(R.id.setpassword_btn).performClick();
        // Waits for the password screen to finish so its result code is set before it is read.
        waitFor(setPassword::isFinishing);
        // Hands that result code to the opener as if the password screen had returned, which is
        // what lets the opener set its own result and finish.
        shadowOf(opener).receiveResult(next[0].intent, shadowOf(setPassword).getResultCode(), null);
        return setPassword;
    }

    /** Signs in with a password through the app's AccountManager (v3/account/signIn_common): "signed in" or the server's message. */
    private static String passwordSignIn(String mobile, String password) throws Exception {
        GLoginRequest request = new GLoginRequest();
        request.setMobile(mobile);
        // The password goes out MD5-encoded through MD5Encoder, as the login request expects.
        request.setPassword(MD5Encoder.encode(password));
        String[] answer = new String[1];
        AccountManager.getInstance().login(request, new OnResultListener<LoginResp>() {
            @Override
            public void onSuccess(LoginResp resp) {
                // Success counts only when the returned mobile matches and a non-empty token came
                // back; anything else reads as wrong account.
                answer[0] = mobile.equals(resp.getMobile()) && !resp.getToken().isEmpty() ? "signed in" : "wrong account";
            }

            @Override
            public void onfailure(String code, String msg) {
                // On failure the server's message is returned as it is, such as the wrong-password
                // text the tests compare with.
                answer[0] = msg;
            }
        });
        // Blocks until one of the two callbacks has filled the answer.
        waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
