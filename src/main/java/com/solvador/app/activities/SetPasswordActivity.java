/*
 * Lets a user who has just logged in set a password, then refreshes the stored session and closes
 * with result code 998. The LoginResp from the intent supplies the mobile number and profile
 * number. A tap on the button checks the trimmed input against a 5 to 11 character letter-or-digit
 * pattern and posts it to the reset-password endpoint. On success it loads the account detail,
 * which rewrites the saved user data and the analytics user id before finishing. The clear button
 * shows only while the field has text, and the home menu item also closes with 998.
 */
package com.solvador.app.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.collection.GrowingIO;
import com.solvador.app.R;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.UserSp;
import com.solvador.app.listeners.OnResultListener;
import com.solvador.app.managers.AccountManager;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.request.AccountDetailReq;
import com.solvador.app.net.model.request.SetPasswordRequest;
import com.solvador.app.net.model.response.AccountDetailResp;
import com.solvador.app.net.model.response.LoginResp;
import com.solvador.app.net.model.response.ThirdPartyDetailResp;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.regex.Pattern;

public class SetPasswordActivity extends BaseActivity{
    private EditText setpassword_edit;
    private Button setpassword_btn;
    private LoginResp loginResp;
    private ImageButton setpassword_clear_imbtn;
    /**
     * Compiled once in init from check; matches() must cover the whole trimmed text, so "abc12"
     * passes while "abc1" (4 chars) and "abc_12" (underscore) fail.
     */
    Pattern regex;
    // 5到11位字母或数字
    String check = "[A-Za-z0-9]{5,11}";
    @Override
    protected void init() {
        // Null when the caller sent no "loginInfo"; the button then still validates input but
        // sends no request.
        this.loginResp = (LoginResp) getIntent().getParcelableExtra("loginInfo");
        setContentView(R.layout.activity_setpassword);
        setTitle("设置密码");
        regex = Pattern.compile(check);
    }

    @Override
    protected void initView() {
        setpassword_edit = (EditText) findViewById(R.id.setpassword_edit);
        setpassword_btn = (Button) findViewById(R.id.setpassword_btn);
        setpassword_clear_imbtn = (ImageButton) findViewById(R.id.setpassword_clear_imbtn);
        setpassword_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!regex.matcher(setpassword_edit.getText().toString().trim()).matches()){
                    Toast.makeText(mContext,"请输入6-12位数字，字母或符号",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (loginResp != null) {
                    SetPasswordRequest req = new SetPasswordRequest();
                    // The trimmed text is sent, the same string that passed the pattern.
                    req.setNewPassword(setpassword_edit.getText().toString().trim());
                    req.setMobile(loginResp.getMobile());
                    req.setProfileNo(loginResp.getProfileNo());
                    HttpUtil.postJson(UrlConfig.URL + "v2/account/resetPassword", "20015001", req, new RequestCallBackImpl() {
                        @Override
                        public void success(String result) {
                            Toast.makeText(mContext,"密码设置成功",Toast.LENGTH_SHORT).show();

                            // The account detail is loaded only when a profile number exists;
                            // without one the screen stays open after the success toast.
                            if (!StringUtils.isEmpty(loginResp.getProfileNo()))
                                getAccountDetail(loginResp.getProfileNo());
                        }

                        @Override
                        public void failure(String errorCode, String msg) {
                            UIUtils.showToastSafe(msg);
                        }
                    });
                }
            }
        });
        setpassword_clear_imbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setpassword_edit.setText("");
            }
        });
        // 当内容改变了的时候做事件处理
        setpassword_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the clear button when the field empties and shows it once it has text; the
                // focus listener below also hides it while the field is unfocused.
                setpassword_clear_imbtn.setVisibility(s.length() < 1 ? View.INVISIBLE : View.VISIBLE);

            }
        });
        setpassword_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setpassword_clear_imbtn.setVisibility((hasFocus && setpassword_edit.getText().length() > 0) ? View.VISIBLE : View.INVISIBLE);

            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Loads the account detail for profileNo and rewrites the saved session from it. Result 998
     * and finish follow even when parsing yields null, but not on a request failure, which only
     * shows the message.
     */
    private void getAccountDetail(final String profileNo) {
        AccountDetailReq accountDetailReq = new AccountDetailReq();
        accountDetailReq.setProfileNo(profileNo);
        HttpUtil.postJson(UrlConfig.URL + "v2/account/detail", "20015001", accountDetailReq, new RequestCallBackImpl() {
            @Override
            public void success(String result) {
                AccountDetailResp accountDetailResp = new AccountDetailResp();
                accountDetailResp = JSON.parseObject(result, AccountDetailResp.class);
                if (accountDetailResp != null) {
                    // clear() runs before setUserInfo writes the new mobile, token, profile number
                    // and expiry; WeChat details are added only when a third-party user is
                    // present.
                    UserSp.getInstance().clear();
                	  UserSp.getInstance().setUserInfo(accountDetailResp.getMobile(),
                              accountDetailResp.getToken(), accountDetailResp.getProfileNo(), accountDetailResp.getExpire());
					GrowingIO gio = GrowingIO.getInstance();
					// The analytics user id is read back from UserSp, so it is the profile number
					// just written.
					gio.setUserId(UserSp.getInstance().getProfileNo());

					//自定义用户属性
					gio.setAppVariable("user_svc_cd", AppUtils.phoneDeviceID(BaseApplication.getApplication()));


					AccountDetailResp.ThirdUserEntity thirdUser = accountDetailResp.getThirdUser();
                if (thirdUser != null) {
                    UserSp.getInstance().setUserWXInfo(thirdUser.getWeixinHeadUrl(), thirdUser.getWeixinNickName(), thirdUser.getWeixinOpenID(), thirdUser.getWeixinUnionID());
                }
                    UIUtils.setSyncCookie();
                }
                setResult(998);
                finish();
            }

            @Override
            public void failure(String errorCode, String msg) {
                UIUtils.showToastSafe(msg);
            }
        });
    }

    /**
     * Does the same session rewrite as getAccountDetail, but from a third-party lookup by union
     * id, and also reports the mobile number to TalkingData as a registration.
     */
    private void getWeixinBindingInfo(String unionId) {
        AccountManager.getInstance().thirdPartyDetail(unionId, new OnResultListener<ThirdPartyDetailResp>() {
            @Override
            public void onSuccess(ThirdPartyDetailResp result) {
                if (result != null) {
                    TalkingDataAppCpa.onRegister(result.getMobile());
                    UserSp.getInstance().clear();
                    UserSp.getInstance().setUserInfo(result.getMobile(), result.getToken(), result.getProfileNo(), result.getExpire());
                    ThirdPartyDetailResp.ThirdUserBean thirdUser = result.getThirdUser();
                    if (thirdUser != null) {
                        UserSp.getInstance().setUserWXInfo(thirdUser.getWeixinHeadUrl(), thirdUser.getWeixinNickName(), thirdUser.getWeixinOpenID(), thirdUser.getWeixinUnionID());
                    }
                    UIUtils.setSyncCookie();
                }
                setResult(998);
                finish();
            }

            @Override
            public void onfailure(String errorCode, String msg) {
                UIUtils.showToastSafe(msg);
            }
        });
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Home (up) sets 998 before finishing, giving the caller the same result as a completed
        // save; the event still passes on to the base class.
        if (item.getItemId() == android.R.id.home) {
            LogUtils.e("----");
            setResult(998);
            finish();
        }
        return super.onMenuItemSelected(featureId, item);
    }
}
