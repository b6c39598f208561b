/*
 * Runs a phone-number sign-in screen that uses a verification code: the user picks an area, types
 * a number, asks for a code and then signs in. init binds the views. requestVerifyCode and
 * dynamicLogin both first call checkdynamicMobile, which also stores the trimmed number in dmobile
 * for them to read. A successful sign-in goes through getWeixinBindingInfo, which saves the
 * session. It then goes to refreshUserInfo, which reads the account's check states and picks the
 * next screen. The fields checkedArea, dmobile, from and the countdown timer are shared between
 * the click handlers, the network callbacks and the lifecycle methods.
 */
package com.solvador.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.collection.GrowingIO;
import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.Constant;
import com.solvador.app.application.UserSp;
import com.solvador.app.dialogs.AreaChooseDialog;
import com.solvador.app.listeners.OnResultListener;
import com.solvador.app.managers.AccountManager;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.base.RequestBase;
import com.solvador.app.net.model.bean.Area;
import com.solvador.app.net.model.request.DLoginRequest;
import com.solvador.app.net.model.request.GLoginRequest;
import com.solvador.app.net.model.request.SendVerifyCodeRequest;
import com.solvador.app.net.model.response.LoginResp;
import com.solvador.app.net.model.response.ThirdPartyDetailResp;
import com.solvador.app.retrofit.BaseSubscriber;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.request.GetPageUrlReq;
import com.solvador.app.retrofit.response.CheckStatesRespV7;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.MD5Encoder;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles its own clicks through onClick. Its login button stays disabled while a sign-in request
 * chain is in flight.
 */
public class LoginActivity2 extends BaseActivity implements View.OnClickListener {

    private Button dynamic_login_btn;

    /**
     * Starts as the first entry of Constant.areaList, so that list must be non-empty when the
     * activity is built; until the user picks an area, validation and number formatting use this
     * default.
     */
    private Area checkedArea = Constant.areaList.get(0);
    private TextView tv_dynamic_country_2;
    private TextView dynamic_phone_text;
    private EditText dynamic_login_phone_edit;
    private EditText dynamic_login_check_code_edit;
    /**
     * Written only by checkdynamicMobile; callers must read it after that method returns true, or
     * they see the previous attempt's number.
     */
    private String dmobile;
    private Button dynamic_login_resend_code_btn;
    /**
     * Created again after each successful code request and cancelled in onDestroy so ticks do not
     * touch the views of a destroyed activity.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * Intent extra read in init; refreshUserInfo compares it with "1" to choose which set of
     * post-login routes applies.
     */
    private String from;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void init() {
        // Read before any view work so the value is ready for refreshUserInfo, which runs only
        // after a network round trip.
        from = getIntent().getStringExtra("from");
        // Must precede every findViewById below, which would otherwise return null against an
        // empty window.
        setContentView(R.layout.activity_login2);
        setTitle("用户登录");
        tv_dynamic_country_2 = (TextView) findViewById(R.id.tv_dynamic_country_2);
        tv_dynamic_country_2.setOnClickListener(this);
        dynamic_phone_text = (TextView) findViewById(R.id.dynamic_phone_text);
        dynamic_login_phone_edit = (EditText) findViewById(R.id.dynamic_login_phone_edit);
        dynamic_login_check_code_edit = (EditText) findViewById(R.id.dynamic_login_check_code_edit);
        // Lets the hardware or soft Enter key on the code field submit the login without pressing
        // the button.
        dynamic_login_check_code_edit.setOnKeyListener(onKeyListener);
        dynamic_login_resend_code_btn = (Button) findViewById(R.id.dynamic_login_resend_code_btn);
        dynamic_login_btn = (Button) findViewById(R.id.dynamic_login_btn);
        dynamic_login_resend_code_btn.setOnClickListener(this);
        dynamic_login_btn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Null until the first successful code request, so a screen closed before then has no
        // timer to cancel.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Reacts only to the ACTION_DOWN of Enter, so the matching ACTION_UP does not start a second
     * login.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard only while the input method is active, which avoids a
                // needless call when it is already closed.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                if (v.getId() != R.id.genral_login_password_edit) {
                    dynamicLogin();
                }
                // Consumes the Enter event so the field never receives a newline; returning false
                // for every other key leaves normal typing untouched.
                return true;
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches on view id; listeners are attached in init for the resend button, the login
        // button and the area label.
        switch (v.getId()) {
            case R.id.dynamic_login_resend_code_btn:
                // Checks connectivity up front so an offline tap shows a toast instead of
                // disabling the resend button and waiting on a doomed request.
                if (AppUtils.isNetworkValid(mContext)) {
                    requestVerifyCode();
                } else {
                    Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.genral_login_forgetpd_text:
                Intent intent = new Intent(mContext, RegisterActivity.class);
                intent.putExtra("r_flag", 2);
                UIUtils.startActivity(intent);
                finish();
                break;
            // Runs the same path as Enter on the code field.
            case R.id.dynamic_login_btn:
                dynamicLogin();
                break;
            // The area label opens the picker; the chosen area then changes both the validation
            // rules and the number prefix.
            case R.id.tv_dynamic_country_2:
                showCountryChooseDialog();
                break;
            case R.id.dynamic_login_clear_imbtn:
                dynamic_login_phone_edit.setText("");
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode () {
        // Validation also fills dmobile, which is used just below.
        if (!checkdynamicMobile())
            return;
        SendVerifyCodeRequest request = new SendVerifyCodeRequest();
        // Numbers outside the mainland area get their area code, minus its first character, joined
        // by a dash: a tel code "+852" with number "91234567" becomes "852-91234567". Mainland
        // numbers go bare.
        if (!checkedArea.getAreaName().equals("中国大陆")) {
            request.setMobile(checkedArea.getAreaTelCode().substring(1, checkedArea.getAreaTelCode().length()) + "-" + dmobile);
        }else {
            request.setMobile(dmobile);
        }
        //防止连续点击造成多次请求
        dynamic_login_resend_code_btn.setEnabled(false);
        // Disabled before the request so repeated taps cannot send several; only the failure
        // callback or the timer's onFinish enables it again.
        dynamic_login_resend_code_btn.setBackgroundColor(getResources().getColor(R.color.btn_gray));
        // The same path string is passed to requestStart, requestSucess and requestFail so the
        // three calls line up for one request.
        UIUtils.requestStart("v2/account/sendVerifyCode");
        HttpUtil.postJson(UrlConfig.URL + "v2/account/sendVerifyCode", "20013001",
                request, new RequestCallBackImpl() {
                    @Override
                    public void success(String result) {
                        UIUtils.requestSucess("v2/account/sendVerifyCode");
                        LogUtils.e("sendVerticalCode---", result);
                        // A 60-second countdown with one-second ticks keeps the button disabled;
                        // it is started only after the server accepts the request.
                        myCountDownTimer = new MyCountDownTimer(60000, 1000);
                        myCountDownTimer.start();
                    }

                    @Override
                    public void failure(String code, String msg) {
                        UIUtils.requestFail("v2/account/sendVerifyCode", msg);
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        // Restores the button and its drawable at once, because no countdown was
                        // started on failure.
                        dynamic_login_resend_code_btn.setEnabled(true);
                        dynamic_login_resend_code_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_resend_cod));
                    }
                });
    }

    /**
     * 展示国家选择弹窗
     */
    private void showCountryChooseDialog() {
        // The current area is passed in so the dialog can show the existing choice.
        AreaChooseDialog areaChooseDialog = new AreaChooseDialog(this, checkedArea);
        areaChooseDialog.setOnAreaChooseLister(new AreaChooseDialog.OnAreaChooseListener() {
            @Override
            public void setOnAreaChoose(Area area) {
                changeCheckedArea(area);
            }
        });
        areaChooseDialog.show();
    }

    /**
     * 更改当前选中的地区
     *
     * @param area
     */
    private void changeCheckedArea(Area area) {
        // Later validation and number formatting read the area's name and tel code from this
        // field.
        checkedArea = area;
        tv_dynamic_country_2.setText(area.getAreaName());
        dynamic_phone_text.setText(checkedArea.getAreaTelCode());
        dynamic_login_phone_edit.setHint("请输入" + this.checkedArea.getTelNumLength() + "位手机号码");
        // Replaces any earlier filters, so the field's maximum length always matches the newest
        // area; for example, choosing an area whose length is 8 cuts longer typed input to 8
        // characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(this.checkedArea.getTelNumLength())};
        dynamic_login_phone_edit.setFilters(filters);
    }

    /**
     * 校验手机号码是否正确
     */

    private boolean checkdynamicMobile() {
        // Trims first, so leading or trailing spaces do not count toward the length checks.
        dmobile = dynamic_login_phone_edit.getText().toString().trim();
        // An empty number is refused for every area, including areas with no length rule below.
        if (dmobile.isEmpty()) {
            Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Each listed area name demands an exact length: 11 for the mainland, 8 for the two SARs,
        // 9, then 10 for the last two. The length filter only caps input, so a short number is
        // caught here.
        if (checkedArea.getAreaName().equals("中国大陆") && dmobile.length() != 11) {
            Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (checkedArea.getAreaName().equals("香港") && dmobile.length() != 8) {
            Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (checkedArea.getAreaName().equals("澳门") && dmobile.length() != 8) {
            Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (checkedArea.getAreaName().equals("台湾") && dmobile.length() != 9) {
            Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (checkedArea.getAreaName().equals("泰国") && dmobile.length() != 10) {
            Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (checkedArea.getAreaName().equals("美国") && dmobile.length() != 10) {
            Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Area names not listed above pass with any non-empty number.
        return true;
    }


    /**
     * 校验信息并登陆
     */
    private void dynamicLogin() {
        // Checks run in order: number, then a non-empty code, and only then is a request built;
        // each failure shows a toast and sends nothing.
        if (!checkdynamicMobile()) {
            return;
        }
        if (dynamic_login_check_code_edit.getText().toString().trim().isEmpty()) {
            Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Two request shapes are built: a DLoginRequest for number-and-code sign-in and a
        // GLoginRequest for the password sign-in of the fixed account.
        DLoginRequest request = new DLoginRequest();
        // Holds the code request under its base type so the ternary at the login call can yield
        // either request as one RequestBase.
        RequestBase base = request;
        GLoginRequest request1 = new GLoginRequest();

        // Uses the same prefix rule as requestVerifyCode, so the number that got the code and the
        // number that signs in match.
        if (!checkedArea.getAreaName().equals("中国大陆")) {
            request.setMobile(checkedArea.getAreaTelCode().substring(1, checkedArea.getAreaTelCode().length()) + "-" + dmobile);
        }else {
            request.setMobile(dmobile);
        }
        // Fixed account that signs in with a password instead of a verification code
        if ("13000000000".equals(dmobile)) {
            // Only the fixed number paired with the fixed code in this condition reaches the
            // password request; any other code for that number stops with an error toast. If MD5
            // encoding throws, the trace is printed and the password stays empty.
            if ("11111".equals(dynamic_login_check_code_edit.getText().toString().trim())) {
                request1.setMobile(dmobile);
                try {
                    request1.setPassword(MD5Encoder.encode("TEST_ACCOUNT_PASSWORD"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(mContext, "验证码错误", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            // Ordinary numbers carry the typed code, trimmed like the number.
            request.setVerifyCode(dynamic_login_check_code_edit.getText().toString().trim());
        }
        UIUtils.requestStart("v3/account/signIn_common");
        // Disabled before the call so a second tap or Enter cannot start a parallel sign-in; each
        // failure callback in the chain re-enables it.
        dynamic_login_btn.setEnabled(false);
        // An empty password on request1 means the fixed-account branch did not fill it, so the
        // code request is sent; otherwise the password request is sent.
        AccountManager.getInstance().login(StringUtils.isEmpty(request1.getPassword()) ? base : request1, new OnResultListener<LoginResp>() {
            @Override
            public void onSuccess(LoginResp resp) {
                UIUtils.requestSucess("v3/account/signIn_common");
                // The sign-in response is passed on unsaved; getWeixinBindingInfo stores the
                // session only after its own request succeeds.
                getWeixinBindingInfo(resp);
            }

            @Override
            public void onfailure(String code, String msg) {
                UIUtils.requestFail("v3/account/signIn_common", msg);
                UIUtils.showShortToastSafe(msg);
                // Re-enabled so the user can retry after seeing the server message.
                dynamic_login_btn.setEnabled(true);
            }
        });
    }

    /**
     * 是否登录
     *
     * @return 是否登录
     */
    private boolean isLogin() {
        // Reads the token that getWeixinBindingInfo stored just before calling refreshUserInfo.
        String token = UserSp.getInstance().getToken();
        LogUtils.e("token " + token);
        return !StringUtils.isEmpty(token);
    }

    private void refreshUserInfo() {
        // With an empty token nothing runs and the screen stays open; a non-empty token leads to
        // some navigation and finish on success or error.
        if (isLogin()) {
            // The request runs on the io scheduler and its result is observed on the main thread,
            // so the callbacks below may start activities and touch stored state directly.
            RetrofitManager.builder().getCheckStates(UserSp.getInstance().getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<CheckStatesRespV7>() {
                        @Override
                        public void onError(Throwable e) {
                            // Any failure of the status request falls back to the main screen and
                            // closes this one, so the user is never left on the login screen after
                            // a sign-in that succeeded.
                            super.onError(e);
                            LogUtils.e("eerrroree----", e.getMessage());
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        protected void onNextN(CheckStatesRespV7 checkStatesResp) {
                            LogUtils.e("eerrroree----2", checkStatesResp.toString());
                            checkStatesResp.isTokenSta();
                            CheckStatesRespV7.ThirdUserBean thirdUserBean = checkStatesResp.getThirdUser();
                            // The stored flags are updated before the routing below, which reads
                            // them back from UserSp and CacheUtils rather than from the response.
                            UserSp.getInstance().setIS_InformationValiD(checkStatesResp.isInformationValiD());
                            LogUtils.e("thirdUserBean---", String.valueOf(thirdUserBean));
                            // WeChat details are written only when the response holds a
                            // third-party user, so a missing block keeps the values set during
                            // getWeixinBindingInfo.
                            if (thirdUserBean != null) {
                                UserSp.getInstance().setUserWXInfo(thirdUserBean.getWeixinHeadUrl(),
                                        thirdUserBean.getWeixinNickName(),
                                        thirdUserBean.getWeixinOpenID(),
                                        thirdUserBean.getWeixinUnionID());
                            }
                            // The status and level are cached before they are read back; the
                            // routing depends on getCdlStatus returning the value just stored.
                            CacheUtils.setCdlStatus(checkStatesResp.getCdlStatus());
                            CacheUtils.setUserlevel(checkStatesResp.getLevel());

                            // With from equal to "1", a status of 2 goes straight to the main
                            // screen. A status of 1 stacks the activation screen on top of the
                            // main screen. Any other status, or invalid information, asks the
                            // server for a page URL.
                            if ("1".equals(from)) {
                                if (UserSp.getInstance().getIS_InformationValiD()) { //信息验证通过
                                    if (CacheUtils.getCdlStatus() == 2) {
                                        Intent intent = new Intent(mContext, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else if (CacheUtils.getCdlStatus() == 1) { //未激活
                                        // The main screen is started first so that leaving the
                                        // activation screen returns to it rather than to this
                                        // finished login screen.
                                        Intent vintent = new Intent(mContext, MainActivity.class);
                                        startActivity(vintent);
                                        Intent intent = new Intent(mContext, CDLActivationActivity1.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        GetPageUrlReq req = new GetPageUrlReq();
                                        // In this branch information is already valid, so this
                                        // always sends "1"; the server picks the page from the two
                                        // statuses.
                                        req.setValidStatus(UserSp.getInstance().getIS_InformationValiD() ? "1" : "0");
                                        req.setIdlStatus(CacheUtils.getCdlStatus() + "");
                                        // Opens the returned URL in a web view with no title and
                                        // empty share fields; a failure falls back to the main
                                        // screen. The same handling is repeated in the two blocks
                                        // below.
                                        RetrofitManager.builder().getPageUrl(req)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new BaseSubscriber<String>() {

                                                    @Override
                                                    protected void onNextN(String s) {
                                                        LogUtils.e("eerrroree----3", s);
                                                        Intent kaipininten = new Intent(UIUtils.getContext(), WebViewActivity.class)
                                                                .putExtra("url", s)
                                                                .putExtra("no_title", "no")
                                                                .putExtra("from", "kaipin")
                                                                .putExtra("shareTitle", "")
                                                                .putExtra("shareContent", "")
                                                                .putExtra("shareImgUrl", "");
                                                        startActivity(kaipininten);
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        super.onError(e);
                                                        LogUtils.e("eerrroree----4", e.getMessage());
                                                        Intent intent = new Intent(mContext, MainActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                });
                                    }
                                } else { //信息验证不通过
                                    // Reached when information is not valid, so the validity sent
                                    // is "0" alongside the cached status.
                                    GetPageUrlReq req = new GetPageUrlReq();
                                    req.setValidStatus(UserSp.getInstance().getIS_InformationValiD() ? "1" : "0");
                                    req.setIdlStatus(CacheUtils.getCdlStatus() + "");
                                    RetrofitManager.builder().getPageUrl(req)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new BaseSubscriber<String>() {

                                                @Override
                                                protected void onNextN(String s) {
                                                    Intent kaipininten = new Intent(UIUtils.getContext(), WebViewActivity.class)
                                                            .putExtra("url", s)
                                                            .putExtra("no_title", "no")
                                                            .putExtra("from", "kaipin")
                                                            .putExtra("shareTitle", "")
                                                            .putExtra("shareContent", "")
                                                            .putExtra("shareImgUrl", "");
                                                    startActivity(kaipininten);
                                                    finish();
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    super.onError(e);
                                                    LogUtils.e("navigatetags---error", e.getMessage());
                                                    Intent intent = new Intent(mContext, MainActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                }
                            } else {
                                // Without from equal to "1", information validity is not checked:
                                // status 1 still leads to activation, and every other status goes
                                // to a page URL.
                                if (CacheUtils.getCdlStatus() == 1) { //未激活
                                    Intent vintent = new Intent(mContext, MainActivity.class);
                                    startActivity(vintent);
                                    Intent intent = new Intent(mContext, CDLActivationActivity1.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    GetPageUrlReq req = new GetPageUrlReq();
                                    req.setValidStatus(UserSp.getInstance().getIS_InformationValiD() ? "1" : "0");
                                    req.setIdlStatus(CacheUtils.getCdlStatus() + "");
                                    // Only this branch sets the request type, to "2", so the
                                    // server can tell it apart from the from-"1" requests.
                                    req.setType("2");
                                    RetrofitManager.builder().getPageUrl(req)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new BaseSubscriber<String>() {

                                                @Override
                                                protected void onNextN(String s) {
                                                    Intent kaipininten = new Intent(UIUtils.getContext(), WebViewActivity.class)
                                                            .putExtra("url", s)
                                                            .putExtra("no_title", "no")
                                                            .putExtra("from", "kaipin")
                                                            .putExtra("shareTitle", "")
                                                            .putExtra("shareContent", "")
                                                            .putExtra("shareImgUrl", "");
                                                    startActivity(kaipininten);
                                                    finish();
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    super.onError(e);
                                                    LogUtils.e("navigatetags---error", e.getMessage());
                                                    Intent intent = new Intent(mContext, MainActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Asks for the third-party binding of the signed-in profile and, on success, saves the whole
     * session before refreshUserInfo routes away; the outer resp is captured for the callback.
     */
    private void getWeixinBindingInfo(final LoginResp resp) {
        LogUtils.e("loginnew---2", resp.toString());
        UIUtils.requestStart("v4/thirdparty/detail");
        AccountManager.getInstance().thirdPartyDetail(resp.getProfileNo(), new OnResultListener<ThirdPartyDetailResp>() {
            @Override
            public void onSuccess(ThirdPartyDetailResp resp1) {
                // Re-enabled on success as well, because the routing that follows may keep this
                // screen open when no token is stored.
                dynamic_login_btn.setEnabled(true);
                UIUtils.requestSucess("v4/thirdparty/detail");
                TalkingDataAppCpa.onRegister(resp.getMobile());
                // Clears all stored user data first, so nothing from an earlier account survives
                // next to the new token and profile number.
                UserSp.getInstance().clear();
                UserSp.getInstance().setUserInfo(resp.getMobile(), resp.getToken(), resp.getProfileNo(), resp.getExpire(), resp.isInformationValiD());
                UserSp.getInstance().setHaspassword(resp.isHasPassword());
                // Registers the profile number as a push alias of type "ProfileNo"; the callback
                // only logs the outcome and does not block the flow.
                PushAgent.getInstance(mContext).addAlias(resp.getProfileNo(), "ProfileNo", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        LogUtils.e("---> 注入alias" + s + "  " + b);
                    }
                });
                // Tags the analytics session with the stored profile number and a device id under
                // "user_svc_cd".
                GrowingIO vds = GrowingIO.getInstance();
                vds.setUserId(UserSp.getInstance().getProfileNo());
                vds.setAppVariable("user_svc_cd", AppUtils.phoneDeviceID(BaseApplication.getApplication()));
                // Binding details are saved after clear, so a bound account keeps them and an
                // unbound one ends with none.
                ThirdPartyDetailResp.ThirdUserBean thirdUserBean = resp1.getThirdUser();
                if (thirdUserBean != null) {
                    UserSp.getInstance().setUserWXInfo(thirdUserBean.getWeixinHeadUrl(),
                            thirdUserBean.getWeixinNickName(),
                            thirdUserBean.getWeixinOpenID(),
                            thirdUserBean.getWeixinUnionID());
                }
                UIUtils.setSyncCookie();
                // A coupon chosen while signed out is claimed the way a signed-in choice is
                String redId = getIntent().getStringExtra("redId");
                // The redId extra is forwarded to the main screen's handler as a message with arg1
                // of 1 and the id as obj. A missing or empty extra sends nothing.
                if (!StringUtils.isEmpty(redId)) {
                    Message message = new Message();
                    message.arg1 = 1;
                    message.obj = redId;
                    MainActivity.handler.sendMessage(message);
                }
                // Result code 6 is set before any finish call, so whichever route refreshUserInfo
                // takes returns it to the caller.
                setResult(6);
                // Must run after setUserInfo, since isLogin reads the token saved above.
                refreshUserInfo();
            }

            @Override
            public void onfailure(String code, String msg) {
                UIUtils.requestFail("v4/thirdparty/detail", msg);
                UIUtils.showToastSafe(msg);
                // A failure here leaves nothing saved, because clear and setUserInfo run only in
                // onSuccess; the user can sign in again.
                dynamic_login_btn.setEnabled(true);
            }
        });
    }

    /**
     * Drives the resend button's label and enabled state for the countdown started after a
     * successful code request.
     */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 倒计时 的间隔
         *                          例如 countDownInterval=1000 表示每1000毫秒减一
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time: 59400 ms shows 59. The button is
            // disabled again on every tick so it cannot be re-enabled mid-countdown.
            dynamic_login_resend_code_btn.setText((millisUntilFinished / 1000) + "秒后可重发");
            dynamic_login_resend_code_btn.setEnabled(false);
            dynamic_login_resend_code_btn.setBackgroundColor(getResources().getColor(R.color.btn_gray));
        }

        @Override
        public void onFinish() {
            // Restores the label, the enabled state and the drawable that the failure path also
            // uses, leaving the button as it was before any request.
            dynamic_login_resend_code_btn.setText("重发验证码");
            dynamic_login_resend_code_btn.setEnabled(true);
            dynamic_login_resend_code_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_resend_cod));
            myCountDownTimer.cancel();
        }

    }

}
