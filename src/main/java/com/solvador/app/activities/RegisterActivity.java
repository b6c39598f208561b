/*
 * Drives a phone-number account screen that either registers a new user or resets a password,
 * chosen by the FLAG intent extra read in init(). The user picks a calling area, enters a number
 * and asks for a verification code; requestVerifyCode() validates the number, posts it, and on
 * success starts a 60-second timer that locks the resend button. requestRegister() then
 * re-validates, posts the number, code and market keyword to the mode's URL, stores the session in
 * register mode, and opens SetPasswordActivity. checkMobile() must run before each request because
 * it refreshes the mobile field both requests read.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.Constant;
import com.solvador.app.application.UserSp;
import com.solvador.app.dialogs.AreaChooseDialog;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.bean.Area;
import com.solvador.app.net.model.request.DymamicAndReigsterRequest;
import com.solvador.app.net.model.request.SendVerifyCodeRequest;
import com.solvador.app.net.model.response.LoginResp;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;
import com.tendcloud.appcpa.TalkingDataAppCpa;

/**
 * <pre>
 *     desc   : 用户注册与重置密码
 * </pre>
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    //手机号
    private String mobile;
    //接口编码
    private String code;
    //请求地址
    private String url;
    //用于区分用户是重置密码还是用户注册
    public static final String FLAG = "r_flag";
    /**
     * Request code passed to startActivityForResult when opening SetPasswordActivity.
     */
    public static final int REQUEST_CODE_REGISTER = 998;
    //页面标示值
    private int flagValue;

    //当前选中的地区
    private Area checkedArea = Constant.areaList.get(0);

    //手机号编辑框
    private EditText register_phone_edit;
    //手机号国家代码
    private TextView register_phone_text;
    //验证码编辑框
    private EditText register_check_code_edit;
    //重发验证码
    private Button register_resend_code_btn;
    //注册按钮
    private Button register_btn;
    //用户注册和重置密码请求参数
    DymamicAndReigsterRequest dar;

    //清除手机号按钮
    private ImageButton register_clear_imbtn;

    /**
     * Created only after a code is sent successfully, so it stays null until then; onDestroy
     * checks for that.
     */
    private RCountDownTimer rCountDownTimer;

    private LinearLayout ll_site_terms;
    private CheckBox cb_site_terms_confirm;
    private TextView tv_country_2;

    @Override
    protected void init() {
        setContentView(R.layout.activity_register);
        dar = new DymamicAndReigsterRequest();
        // A missing extra defaults to 1, so the screen opens in register mode unless the caller
        // passes another value.
        flagValue = getIntent().getIntExtra(FLAG, 1);
        if (flagValue == 1) {
            setTitle("用户注册");
            // The URL and interface code chosen here are reused by requestRegister(), so the mode
            // is fixed for the activity's lifetime.
            url = UrlConfig.URL + "v2/account/signUp";
            code = "20014001";
        } else {
            setTitle("重置密码");
            url = UrlConfig.URL + "v2/account/forgetPass";
            code = "20019001";
        }
    }

    @Override
    protected void initView() {
        tv_country_2 = (TextView)findViewById(R.id.tv_country_2);
        tv_country_2.setOnClickListener(this);
        register_phone_text = (TextView) findViewById(R.id.register_phone_text);
        register_phone_edit = (EditText) findViewById(R.id.register_phone_edit);
        register_check_code_edit = (EditText) findViewById(R.id.register_check_code_edit);
        register_check_code_edit.setOnKeyListener(onKeyListener);
        register_resend_code_btn = (Button) findViewById(R.id.register_resend_code_btn);
        register_btn = (Button) findViewById(R.id.register_btn);
        register_resend_code_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        register_clear_imbtn = (ImageButton) findViewById(R.id.register_clear_imbtn);
        register_clear_imbtn.setOnClickListener(this);
        cb_site_terms_confirm = (CheckBox) findViewById(R.id.cb_site_terms_confirm);
        ll_site_terms = (LinearLayout) findViewById(R.id.ll_site_terms);
        // Only register mode needs terms acceptance; hiding the box here pairs with
        // checkSiteTermsSelected(), which passes automatically outside register mode.
        if (flagValue != 1) {
            ll_site_terms.setVisibility(View.GONE);
            cb_site_terms_confirm.setVisibility(View.GONE);
        }

        register_phone_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button shows only while the field holds at least one character.
                register_clear_imbtn.setVisibility(editable.length() < 1 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        register_phone_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View view, boolean b) {
                VdsAgent.onFocusChange(this, view, b);
                // On focus the button appears only if text already exists; on blur it is always
                // hidden, even with text present.
                register_clear_imbtn.setVisibility((b && (register_phone_edit.getText().length() > 0))
                        ? View.VISIBLE : View.INVISIBLE);

            }
        });

    }

    @Override
    protected void initData() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.register_resend_code_btn:
                // The network check guards only the code request; registration goes straight to
                // requestRegister().
                if (!AppUtils.isNetworkValid(mContext)) {
                    Toast toast = Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                requestVerifyCode();
                break;
            case R.id.register_clear_imbtn:
                register_phone_edit.setText("");
                break;
            case R.id.register_btn:
                requestRegister();
                break;
            case R.id.tv_country_2:
                showCountryChooseDialog();
                break;
        }
    }

    private void showCountryChooseDialog() {
        // The dialog opens on the current area, and the chosen one comes back through
        // changeCheckedArea().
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
     * Keeps the area, the shown calling code, the hint and the input length limit in step; until
     * this runs, this class sets no length filter on the phone field.
     */
    private void changeCheckedArea(Area xSelected) {
        checkedArea = xSelected;
        tv_country_2.setText(xSelected.getAreaName());
        register_phone_text.setText(xSelected.getAreaTelCode());
        register_phone_edit.setHint("请输入" + checkedArea.getTelNumLength() + "位手机号码");
        // The length filter stops typing past the area's number length, e.g. 8 characters when
        // getTelNumLength() returns 8.
        InputFilter[] filters = {new InputFilter.LengthFilter(checkedArea.getTelNumLength())};
        register_phone_edit.setFilters(filters);
    }

    /**
     * 注册
     */
    private void requestRegister() {
        // Checks run in order and stop at the first failure, so only one message shows: terms,
        // then number format, then a non-blank code.
        if (!checkSiteTermsSelected()) {
            Toast toast = Toast.makeText(mContext, R.string.check_site_terms_select_tip, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        if (!checkMobile())
            return;
        if (register_check_code_edit.getText().toString().trim().isEmpty()) {
            Toast toast = Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        if (!checkedArea.getAreaName().equals("中国大陆")) {
            // Any area other than 中国大陆 gets its calling code minus the first character plus a
            // hyphen, e.g. tel code "+852" and number "12345678" give "852-12345678".
            String areaCode = checkedArea.getAreaTelCode().substring(1, checkedArea.getAreaTelCode().length());
            dar.setMobile(areaCode+"-"+mobile);
        } else {
            dar.setMobile(mobile);
        }
        // The code is sent untrimmed, although the emptiness check above trimmed it.
        dar.setVerifyCode(register_check_code_edit.getText().toString());
        dar.setKeyword(AppUtils.getMarketCode());
        UIUtils.requestStart(url);
        LogUtils.e("url---", url);
        // The request object dar is reused across attempts, so each field is overwritten before
        // every post.
        HttpUtil.postJson(url, code, dar, new RequestCallBackImpl() {
            @Override
            public void success(String result) {
                UIUtils.requestSucess(url);
                LoginResp loginResp = JSON.parseObject(result, LoginResp.class);
                // Only register mode stores the session and sets the analytics user id; reset mode
                // just parses the response and passes it on.
                if (flagValue == 1) {
                    TalkingDataAppCpa.onRegister(loginResp.getMobile());
                    UserSp.getInstance().setUserInfo(loginResp.getMobile(), loginResp.getToken(), loginResp.getProfileNo(),
                            loginResp.getExpire(), loginResp.isInformationValiD());
                    UserSp.getInstance().setHaspassword(JSON.parseObject(result, LoginResp.class).isHasPassword());
                    GrowingIO.getInstance().setUserId(UserSp.getInstance().getProfileNo());
                    GrowingIO.getInstance().setAppVariable("user_svc_cd", AppUtils.phoneDeviceID((BaseApplication.getApplication())));
                }
                // Both modes continue to SetPasswordActivity with the parsed response, and
                // onActivityResult handles what it returns.
                RegisterActivity.this.startActivityForResult(new Intent(mContext, SetPasswordActivity.class).putExtra("loginInfo", loginResp), REQUEST_CODE_REGISTER);
            }

            // On failure the server message is shown and the user can try again with the same
            // inputs.
            @Override
            public void failure(String code, String msg) {
                UIUtils.requestFail(url, msg);
                Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        });
    }

    private boolean checkSiteTermsSelected() {
        // Returns true whenever the mode is not register, so the hidden checkbox never blocks a
        // password reset.
        return cb_site_terms_confirm.isChecked() || flagValue != 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tests the result code, not the request code: when the child returns 998, this screen
        // returns 99 to its own caller and closes.
        if (resultCode == 998) {
            LogUtils.e("REGISTER......................");
            setResult(99);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button after the activity is destroyed.
        if (rCountDownTimer != null) {
            rCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down half of Enter counts, so one press submits once instead of twice.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // Returning true consumes the key, so Enter submits the form instead of being
                // handled by the field.
                requestRegister();
                return true;
            }
            return false;
        }
    };

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // checkMobile() also stores the trimmed number in mobile, which the area formatting below
        // reads.
        if (!checkMobile())
            return;

        SendVerifyCodeRequest sv = new SendVerifyCodeRequest();
        if (!checkedArea.getAreaName().equals("中国大陆")) {
            String code = checkedArea.getAreaTelCode().substring(1, checkedArea.getAreaTelCode().length());
            sv.setMobile(code + "-" + mobile);
        } else {
            sv.setMobile(mobile);
        }
        // The button is disabled before the post so repeated taps cannot send several requests;
        // the failure path enables it again.
        register_resend_code_btn.setEnabled(false);
        register_resend_code_btn.setBackgroundColor(getResources().getColor(R.color.btn_gray));
        UIUtils.requestStart("v2/account/sendVerifyCode");
        HttpUtil.postJson(UrlConfig.URL + "v2/account/sendVerifyCode", "20013001", sv, new RequestCallBackImpl() {
            @Override
            public void success(String result) {
                UIUtils.requestSucess("v2/account/sendVerifyCode");
                LogUtils.e("sendVerticalCode---", result);
                // 60 * 1000 ms with 1000 ms ticks gives about one tick per second for a minute; a
                // new timer replaces the field each time a code is sent.
                rCountDownTimer = new RCountDownTimer(60 * 1000, 1000);
                rCountDownTimer.start();
            }

            // Restores the button's look and enables it so the user can retry right away, since no
            // countdown was started.
            @Override
            public void failure(String code, String msg) {
                UIUtils.requestFail("v2/account/sendVerifyCode", msg);
                Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                register_resend_code_btn.setEnabled(true);
                register_resend_code_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_resend_cod));
            }
        });
    }

    /**
     * 内部类，用于控制重发验证码
     */
    class RCountDownTimer extends CountDownTimer {

        /**
         * Takes the total duration and tick interval in milliseconds, passed straight to
         * CountDownTimer.
         */
        public RCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 59500 ms left shows 59; the button is disabled
            // again on each tick.
            register_resend_code_btn.setText(millisUntilFinished / 1000 + "秒后可重发");
            register_resend_code_btn.setEnabled(false);
            register_resend_code_btn.setBackgroundColor(getResources().getColor(R.color.btn_gray));
        }

        @Override
        public void onFinish() {
            register_resend_code_btn.setText("重发验证码");
            register_resend_code_btn.setEnabled(true);
            register_resend_code_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_resend_cod));
            // Cancels the instance stored in the activity field once it has run out.
            rCountDownTimer.cancel();
        }
    }


    /**
     * Reads and trims the phone field into mobile, then applies the length rule for the chosen
     * area; any error shows the same toast and returns false.
     */
    private boolean checkMobile() {
        boolean result = true;
        mobile = register_phone_edit.getText().toString().trim();
        if (mobile.isEmpty()) {
            Toast toast = Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            result = false;
        } else if (checkedArea.getAreaName().equals("中国大陆") && mobile.length() != 11) {
            Toast toast = Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            result = false;
        } else if (checkedArea.getAreaName().equals("香港") && mobile.length() != 8) {
            Toast toast = Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            result = false;
        } else if (checkedArea.getAreaName().equals("澳门") && mobile.length() != 8) {
            Toast toast = Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            result = false;
        } else if (checkedArea.getAreaName().equals("台湾") && mobile.length() != 9) {
            Toast toast = Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            result = false;
        } else if (checkedArea.getAreaName().equals("泰国") && mobile.length() != 10) {
            Toast toast = Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            result = false;
        }else if (checkedArea.getAreaName().equals("美国") && mobile.length() != 10) {
            Toast toast = Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            result = false;
        }
        // An area not named in the chain only needs a non-empty number to pass.
        return result;
    }
}
