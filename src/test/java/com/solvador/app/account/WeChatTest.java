/*
 * Exercises WeChat accounts: binding WeChat to a signed-in account from the mine tab, a WeChat
 * user with no account binding a phone by SMS code, the binding screen's phone and code checks,
 * and the WeChat app's responses delivered to WXEntryActivity. WeChat is faked by installing a
 * package entry for it and by LoginUtil.setResult, which the @After hook resets so one test's
 * WeChat user does not carry into the next. Server-side effects are confirmed through states,
 * which asks the check-states endpoint about the current token and reads the bound third-party
 * user. Answers from the WeChat app are built as SendAuth or SendMessageToWX responses and passed
 * in through the inherited fromWeChat.
 */
package com.solvador.app.account;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSON;
import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.activities.AboutActivity;
import com.solvador.app.activities.WeiXinLoginActivity;
import com.solvador.app.application.UserSp;
import com.solvador.app.dialogs.ShareDialog;
import com.solvador.app.managers.WXLoginManager;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.response.CheckStatesRespV7;
import com.solvador.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.shaohui.shareutil.LoginUtil;
import me.shaohui.shareutil.login.LoginResult;
import me.shaohui.shareutil.login.result.WxUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding WeChat from the mine tab, WeChat users without an account, the WeChat app's responses. */
public class WeChatTest extends AccountSteps {

    @After
    public void noWeChatUser() {
        // Clears the faked WeChat login result after every test.
        LoginUtil.setResult(null);
    }

    @Test
    public void bindingRowBindsWeChatToTheAccountAndHides() {
        signIn("13977770001");
        // Registers a com.tencent.mm package with the shadow package manager so the app sees
        // WeChat as installed.
        installWeChat();
        // The next WeChat login returns this user, union id wx-union-7001 with nickname 山海.
        LoginUtil.setResult(new LoginResult(wxUser("wx-union-7001", "山海")));
        MainActivity main = mineTab().get();
        waitForProfile(main);
        assertTrue(shown(main, R.id.ll_weixin_binding));

        main.findViewById(R.id.ll_weixin_binding).performClick();
        // The binding row disappearing marks the binding as finished.
        waitFor(() -> !shown(main, R.id.ll_weixin_binding));
        assertTrue(shown(main, R.id.ll_logined));
        // After binding, the line that held the phone number shows the WeChat nickname.
        assertEquals("山海", text(main, R.id.tv_logined_phone));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("wx-union-7001", UserSp.getInstance().getWxUnionid());
        // The server's record for the token must carry the same union id as the local store.
        assertEquals("wx-union-7001", states(UserSp.getInstance().getToken()).getThirdUser().getWeixinUnionID());
    }

    @Test
    public void withoutWeChatTheBindingRowAsksToInstallIt() {
        signIn("13977770002");
        // No installWeChat here, so the row finds no WeChat and only shows the download toast.
        MainActivity main = mineTab().get();
        waitForProfile(main);
        main.findViewById(R.id.ll_weixin_binding).performClick();

        assertEquals("请下载微信进行绑定", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main, R.id.ll_weixin_binding));
    }

    @Test
    public void unknownWeChatUserBindsAPhoneWithACodeAndIsSignedIn() {
        installWeChat();
        LoginUtil.setResult(new LoginResult(wxUser("wx-union-7003", "小舟")));
        MainActivity main = mineTab().get();
        // signed out, the mine tab hides the binding row: its manager is called as the row calls it
        WXLoginManager.getInstance().login(main, 3, null);
        // For a WeChat user with no account the manager opens WeiXinLoginActivity from the main
        // screen.
        WeiXinLoginActivity bind = start(nextStarted(main), WeiXinLoginActivity.class);
        // The greeting is built from the WeChat nickname carried in the extra.
        assertEquals("Hi,小舟 欢迎来到惠租车", text(bind, R.id.tv_user_name));

        String mobile = "13977770003";
        type(bind, R.id.et_user_phone, mobile);
        type(bind, R.id.et_verify_code, requestCode(bind, R.id.bt_send_verify_code, mobile));
        bind.findViewById(R.id.bt_binding_and_login).performClick();
        // The screen finishes once the phone is bound and the user signed in.
        waitFor(bind::isFinishing);

        // The session now belongs to the typed mobile and carries the WeChat union id, and the
        // server agrees below.
        assertEquals(mobile, UserSp.getInstance().getMobile());
        assertEquals("wx-union-7003", UserSp.getInstance().getWxUnionid());
        CheckStatesRespV7 states = states(UserSp.getInstance().getToken());
        assertTrue(states.isTokenSta());
        assertEquals("wx-union-7003", states.getThirdUser().getWeixinUnionID());
    }

    @Test
    public void bindingScreenTakesTheAreasPhoneLengthAndAFiveCharacterCode() {
        // Built directly, with the WeChat user serialised by fastjson under WEIXIN_USER_INFO.
        WeiXinLoginActivity bind = Robolectric.buildActivity(WeiXinLoginActivity.class, new Intent()
                .putExtra(WXLoginManager.WEIXIN_USER_INFO, JSON.toJSONString(wxUser("wx-union-7004", "青禾")))).setup().get();
        // Picks the area at index 1, whose prefix is +852.
        chooseArea(bind, R.id.tv_user_country, 1);
        assertEquals("+852", text(bind, R.id.tv_user_phone_title));
        // Seven digits are too few for this area, so the code request is refused with the
        // phone-number toast; the eight-digit number below is accepted.
        type(bind, R.id.et_user_phone, "9123456");
        bind.findViewById(R.id.bt_send_verify_code).performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.et_user_phone, "91234567");
        // The code is requested for the number written as area prefix, dash and number.
        String code = requestCode(bind, R.id.bt_send_verify_code, "852-91234567");
        // Drops the code's first character, so the typed code differs from the issued one and is
        // rejected.
        type(bind, R.id.et_verify_code, code.substring(1));
        bind.findViewById(R.id.bt_binding_and_login).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        // Even after 1000 ms no token is stored and the screen stays open.
        advance(1000);
        assertEquals("", UserSp.getInstance().getToken());
        assertFalse(bind.isFinishing());
    }

    @Test
    public void weChatShareResponseReachesTheOpenShareSheet() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // A share sheet left open gives the share response something to close.
        ShareDialog sheet = new ShareDialog(screen, "自驾指南", "", "新西兰自驾", "http://127.0.0.1:8765/h5/book/1", null);
        sheet.show();

        // On an ERR_OK share response WXEntryActivity shows the success toast, closes the sheet
        // and finishes itself.
        SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
        sent.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, sent)).setup().get();

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatSignInAnswerBindsTheSignedInAccountElseOpensPhoneBinding() {
        signIn("13977770005");
        MainActivity main = mineTab().get();
        waitForProfile(main);
        // Registers with the test server a WeChat user for code wx-code-7005, with its open id,
        // union id, nickname and avatar.
        server.wechatUser("wx-code-7005", "open-7005", "wx-union-7005", "远山", "http://127.0.0.1:8765/img/head/7005.png");
        // This sign-in answer arrives while signed in, so it binds that WeChat user to the current
        // account.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, signInAnswer("wx-code-7005"))).setup();
        waitFor(() -> !shown(main, R.id.ll_weixin_binding));
        assertEquals("wx-union-7005", UserSp.getInstance().getWxUnionid());
        CheckStatesRespV7.ThirdUserBean bound = states(UserSp.getInstance().getToken()).getThirdUser();
        assertEquals("wx-union-7005", bound.getWeixinUnionID());
        // Both the union id and the open id from the exchange are on the server's record.
        assertEquals("open-7005", bound.getWeixinOpenID());

        // signed out, a WeChat user no account has is led to the phone-binding screen
        signedOut();
        MainActivity signedOut = mineTab().get();
        server.wechatUser("wx-code-7006", "open-7006", "wx-union-7006", "春水", "http://127.0.0.1:8765/img/head/7006.png");
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, signInAnswer("wx-code-7006"))).setup();
        // Signed out, the answer starts the binding screen from the main screen instead, with the
        // WeChat user as JSON in the extra.
        Intent toBinding = nextStarted(signedOut);
        WeiXinLoginActivity bind = start(toBinding, WeiXinLoginActivity.class);
        assertEquals("Hi,春水 欢迎来到惠租车", text(bind, R.id.tv_user_name));
        // Parses that extra back to check the avatar URL travelled with the user.
        WxUser user = JSON.parseObject(toBinding.getStringExtra(WXEntryActivity.WEIXIN_USER_INFO), WxUser.class);
        assertEquals("http://127.0.0.1:8765/img/head/7006.png", user.getHeadImageUrl());
    }

    @Test
    public void weChatSignInAnswerWithAnUnknownCodeBindsNothing() {
        signIn("13977770007");
        MainActivity main = mineTab().get();
        waitForProfile(main);
        // An answer carrying a code no test registered through wechatUser.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, signInAnswer("wx-code-unknown"))).setup();
        // WeChat's error body passes as an answer; the binding then goes out without ids and the server refuses it
        waitFor(() -> "微信授权信息缺失".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("微信授权信息缺失", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main, R.id.ll_weixin_binding));
        // Nothing is stored: the local union id stays empty and the server has no third user for
        // the token.
        assertEquals("", UserSp.getInstance().getWxUnionid());
        assertNull(states(UserSp.getInstance().getToken()).getThirdUser());
    }

    /** The WeChat app's answer to a sign-in request the user allowed, with the code for the app to exchange. */
    private static SendAuth.Resp signInAnswer(String code) {
        // ERR_OK stands for the user allowing the sign-in request.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        return resp;
    }

    private static void installWeChat() {
        // A PackageInfo with a matching ApplicationInfo is enough for the shadow package manager
        // to list the package.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    private static WxUser wxUser(String unionId, String nickname) {
        WxUser user = new WxUser();
        user.setUnionid(unionId);
        // Open id and avatar are derived from the union id, so wx-union-7001 gets open id
        // open-wx-union-7001.
        user.setOpenId("open-" + unionId);
        user.setNickname(nickname);
        user.setHeadImageUrl("http://127.0.0.1:8765/img/head/" + unionId + ".png");
        return user;
    }

    private static CheckStatesRespV7 states(String token) {
        // Blocks on the first emission of the check-states call and returns its data, giving
        // assertions the server's current view.
        return RetrofitManager.builder().getCheckStates(token).toBlocking().first().getData();
    }
}
