/*
 * Checks sign-in with a phone number and an SMS code against the local backend. Codes are
 * requested through the resend button and read back from the server. A successful sign-in is
 * stored in UserSp and in the web cookie, and the screen routes onward by the account's CDL state.
 * Other tests cover a wrong code refused by the server, refusals made before any request (an empty
 * number, or a number whose length does not fit the chosen area), the area prefix the server
 * records, and the resend countdown run on the looper clock.
 */
package com.solvador.app.account;

import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.activities.CDLActivationActivity1;
import com.solvador.app.activities.LoginActivity2;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.application.UserSp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in with a phone number and an SMS code on LoginActivity2. */
public class LoginTest extends AccountSteps {

    @Test
    public void signInFromMineTabStoresTheAccountAndRoutesByCdlState() {
        ActivityController<MainActivity> main = mineTab();
        main.get().findViewById(R.id.bt_mine_login).performClick();
        LoginActivity2 login = start(nextStarted(main.get()), LoginActivity2.class);
        // Pausing main here and resuming it below mirrors the sign-in screen covering it and then
        // leaving, so the mine tab refreshes when it comes back.
        main.pause();

        String mobile = "13912345678";
        type(login, R.id.dynamic_login_phone_edit, mobile);
        // requestCode returns the code the server issued for this number, so the typed code is the
        // real one.
        type(login, R.id.dynamic_login_check_code_edit, requestCode(login, R.id.dynamic_login_resend_code_btn, mobile));
        login.findViewById(R.id.dynamic_login_btn).performClick();

        // a new account has no CDL yet: the screen opens the page the server names for it
        Intent next = nextStarted(login);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("kaipin", next.getStringExtra("from"));
        // The message argument shows the url if the prefix check fails.
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").startsWith("http://127.0.0.1:8765/h5/guide/cdl"));
        assertTrue(login.isFinishing());
        // 6 is the sign-in result code, the same one the web tests wait for.
        assertEquals(6, shadowOf(login).getResultCode());

        String token = UserSp.getInstance().getToken();
        assertEquals(mobile, UserSp.getInstance().getMobile());
        assertFalse(UserSp.getInstance().getProfileNo().isEmpty());
        // The token cookie is set for the local host, so web pages share the signed-in session.
        assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains("token=" + token));

        main.resume();
        waitFor(() -> shown(main.get(), R.id.ll_logined));
        assertEquals(mobile, text(main.get(), R.id.tv_logined_phone));
    }

    @Test
    public void testAccountTakesOnlyItsFixedCodeAndGoesToCdlActivation() {
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        type(login, R.id.dynamic_login_phone_edit, TEST_MOBILE);
        // Any code other than the account's fixed TEST_CODE, here 22222, gets the wrong-code
        // toast.
        type(login, R.id.dynamic_login_check_code_edit, "22222");
        login.findViewById(R.id.dynamic_login_btn).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(login, R.id.dynamic_login_check_code_edit, TEST_CODE);
        login.findViewById(R.id.dynamic_login_btn).performClick();
        // its CDL is not activated yet: main screen, and the activation screen over it (latest comes first)
        assertEquals(CDLActivationActivity1.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The fixed account's profile number is known in advance, unlike a new account's.
        assertEquals("P000001", UserSp.getInstance().getProfileNo());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStoresNothing() {
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        String mobile = "13912340000";
        type(login, R.id.dynamic_login_phone_edit, mobile);
        String issued = requestCode(login, R.id.dynamic_login_resend_code_btn, mobile);
        // Picks a code certain to differ from the issued one: 12345, unless that is exactly what
        // was issued.
        type(login, R.id.dynamic_login_check_code_edit, issued.equals("12345") ? "54321" : "12345");
        login.findViewById(R.id.dynamic_login_btn).performClick();

        // The button comes back enabled once the server's answer has been handled, so the toast is
        // checked only after that.
        waitFor(() -> login.findViewById(R.id.dynamic_login_btn).isEnabled());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserSp.getInstance().getToken());
        assertFalse(login.isFinishing());
    }

    @Test
    public void phoneLengthAndPrefixFollowTheChosenArea() {
        // Each row holds the area name, dial prefix, phone length, and the prefix the server
        // records before the number (empty for the first area).
        String[][] areas = {{"中国大陆", "+86", "11", ""}, {"香港", "+852", "8", "852-"}, {"澳门", "+853", "8", "853-"},
                {"台湾", "+886", "9", "886-"}, {"泰国", "+66", "10", "66-"}, {"美国", "+1", "10", "1-"}};
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        for (int i = 0; i < areas.length; i++) {
            int length = Integer.parseInt(areas[i][2]);
            chooseArea(login, R.id.tv_dynamic_country_2, i);
            assertEquals(areas[i][0], text(login, R.id.tv_dynamic_country_2));
            assertEquals(areas[i][1], text(login, R.id.dynamic_phone_text));
            EditText phone = login.findViewById(R.id.dynamic_login_phone_edit);
            assertEquals("请输入" + length + "位手机号码", phone.getHint().toString());

            // The first length digits of a 12-digit string give a number of exactly the area's
            // length, for example the 8 digits 13987654 for the second row.
            String number = "139876543210".substring(0, length);
            // One digit too many is typed to show that the field caps input at the area's length.
            type(login, R.id.dynamic_login_phone_edit, number + "7");
            assertEquals(number, phone.getText().toString());

            ShadowToast.reset();
            // One digit short must be refused with a toast before any SMS is sent, so the server
            // holds no code for that number.
            type(login, R.id.dynamic_login_phone_edit, number.substring(1));
            login.findViewById(R.id.dynamic_login_resend_code_btn).performClick();
            // The area name is the assertion message, naming the row that failed.
            assertEquals(areas[i][0], "请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
            assertNull(server.lastSmsCode(areas[i][3] + number.substring(1)));

            type(login, R.id.dynamic_login_phone_edit, number);
            // The full-length number is accepted, and the server keys it with the area's prefix,
            // for example 852- followed by 8 digits.
            requestCode(login, R.id.dynamic_login_resend_code_btn, areas[i][3] + number);
        }
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() {
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        login.findViewById(R.id.dynamic_login_resend_code_btn).performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        // The button stays enabled because the refusal happens before any request or countdown.
        assertTrue(login.findViewById(R.id.dynamic_login_resend_code_btn).isEnabled());

        ShadowToast.reset();
        type(login, R.id.dynamic_login_check_code_edit, "12345");
        login.findViewById(R.id.dynamic_login_btn).performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.dynamic_login_btn).isEnabled());
    }

    @Test
    public void codeButtonCountsDownSixtySecondsBeforeResending() {
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        type(login, R.id.dynamic_login_phone_edit, "13912349999");
        requestCode(login, R.id.dynamic_login_resend_code_btn, "13912349999");
        // Waiting for the countdown label first makes the 30 s steps count from the countdown's
        // actual start.
        waitFor(() -> text(login, R.id.dynamic_login_resend_code_btn).endsWith("秒后可重发"));

        // After 30 s of looper time the label reads 30 and the button is still disabled; 30 s more
        // end the countdown and enable it again.
        advance(30_000);
        assertEquals("30秒后可重发", text(login, R.id.dynamic_login_resend_code_btn));
        assertFalse(login.findViewById(R.id.dynamic_login_resend_code_btn).isEnabled());

        advance(30_000);
        assertEquals("重发验证码", text(login, R.id.dynamic_login_resend_code_btn));
        assertTrue(login.findViewById(R.id.dynamic_login_resend_code_btn).isEnabled());
    }
}
