/*
 * Binds a phone number to a third-party login profile and signs the user in. The profile arrives
 * as JSON in the "weixin_user_info" extra, is parsed in init, and its avatar and nickname are
 * shown in initData. The selected area (checkedArea) sets the expected number length and the
 * dialing prefix. sendVerifyCode requests a code through AccountManager and starts a 60-second
 * resend countdown. bindingAndLogin then submits the code, the full phone number and the profile;
 * on success it stores the session in UserSp, sends a broadcast and closes the screen.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.application.Constant;
import com.solvador.app.application.UserSp;
import com.solvador.app.dialogs.AreaChooseDialog;
import com.solvador.app.listeners.OnResultListener;
import com.solvador.app.managers.AccountManager;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.model.bean.Area;
import com.solvador.app.net.model.response.BindingAndSignInResp;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.UIUtils;

import me.shaohui.shareutil.login.result.WxUser;

public class WeiXinLoginActivity extends BaseActivity implements View.OnClickListener {

    private WxUser resp;
    private ImageView iv_user_profile;
    private TextView tv_user_name;
    private TextView tv_user_country;
    private TextView tv_user_phone_title;
    private EditText et_user_phone;
    private ImageButton ib_user_phone;
    private EditText et_verify_code;
    private Button bt_send_verify_code;

    @Override
    protected void init() {
        // resp can end up null, so initData and bindingAndLogin both check it before reading the
        // profile.
        resp = JSON.parseObject(getIntent().getStringExtra("weixin_user_info"), WxUser.class);
        setContentView(R.layout.activity_weixin_login);
        setTitle("微信登录");
    }

    @Override
    protected void initView() {

        iv_user_profile = (ImageView) findViewById(R.id.iv_user_profile);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_country = (TextView) findViewById(R.id.tv_user_country);
        tv_user_phone_title = (TextView) findViewById(R.id.tv_user_phone_title);
        et_user_phone = (EditText) findViewById(R.id.et_user_phone);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        bt_send_verify_code = (Button) findViewById(R.id.bt_send_verify_code);
        ib_user_phone = (ImageButton) findViewById(R.id.ib_user_phone);

        findViewById(R.id.bt_send_verify_code).setOnClickListener(this);
        findViewById(R.id.bt_binding_and_login).setOnClickListener(this);
        tv_user_country.setOnClickListener(this);

        et_user_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone clear button is shown only while the field holds text; INVISIBLE
                // rather than GONE keeps its layout space when hidden.
                ib_user_phone.setVisibility(s.length() < 1 ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        if (resp != null) {
            DisplayUtils.displayRoundImage(resp.getHeadImageUrl(), iv_user_profile);
            tv_user_name.setText("Hi," + resp.getNickname() + " 欢迎来到惠租车");
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops later ticks from writing to the button after the activity is
        // destroyed; the timer is null if no code was ever sent successfully.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.bt_send_verify_code:
                sendVerifyCode();
                break;
            case R.id.bt_binding_and_login:
                bindingAndLogin();
                break;
            case R.id.tv_user_country:
                showCountryChooseDialog();
                break;
        }
    }

    /**
     * 绑定手机号并登录
     */
    private void bindingAndLogin() {
        // Checks run in the order code, phone, profile, and the first one that fails shows a toast
        // and returns. The code must be exactly five characters, so "1234" and "123456" are both
        // rejected.
        String verifyCode = et_verify_code.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 5) {
            Toast toast = Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        String phone = et_user_phone.getText().toString().trim();
        if (!checkInputPhoneNum(phone)) {
            return;
        }
        // Only the normalized number from getFullPhoneNum is sent, so the same input gets a prefix
        // or not depending on checkedArea.
        phone = getFullPhoneNum(phone);
        if (resp == null) {
            Toast toast = Toast.makeText(this, "微信用户信息获取失败", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        AccountManager.getInstance().bindingAndLogin(phone, verifyCode,
                resp.getNickname(),
                resp.getHeadImageUrl(),
                resp.getOpenId(),
                resp.getUnionid(),
                1,
                new OnResultListener<BindingAndSignInResp>() {
                    @Override
                    public void onSuccess(BindingAndSignInResp resp) {
                        //成功绑定手机号
                        UserSp.getInstance().setUserInfo(resp.getMobile(), resp.getToken(), resp.getProfileNo(), resp.getExpire());
                        UserSp.getInstance().setHaspassword(resp.isHasPassword());
                        UserSp.getInstance().setUserWXInfo(WeiXinLoginActivity.this.resp.getHeadImageUrl(), WeiXinLoginActivity.this.resp.getNickname(), WeiXinLoginActivity.this.resp.getOpenId(), WeiXinLoginActivity.this.resp.getUnionid());
                        UIUtils.setSyncCookie();
                        sendBroadcast(new Intent("com.solvador.app.XWLOGINCALLBACK"));
                        finish();
                    }

                    @Override
                    public void onfailure(String error, String msg) {
                        Toast toast = Toast.makeText(WeiXinLoginActivity.this, msg, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        String phone = et_user_phone.getText().toString().trim();
        if (!checkInputPhoneNum(phone)) {
            return;
        }
        // The button is disabled before the request so repeated taps cannot send again. It is
        // re-enabled on failure, and on success it stays disabled until the countdown's onFinish.
        bt_send_verify_code.setEnabled(false);
        phone = getFullPhoneNum(phone);
        AccountManager.getInstance().getVerifyCode(phone, new RequestCallBackImpl() {
            @Override
            public void success(String data) {
                // 60 000 ms in total with a tick every 1 000 ms, so the label counts down about
                // once per second.
                myCountDownTimer = new MyCountDownTimer(60000, 1000);
                myCountDownTimer.start();
            }

            @Override
            public void failure(String error, String msg) {
                Toast toast = Toast.makeText(WeiXinLoginActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                bt_send_verify_code.setEnabled(true);
            }
        });
    }

    /**
     * 生成带国家区号的手机号码
     */
    private String getFullPhoneNum(String phone) {
        String areaTelCode = checkedArea.getAreaTelCode();
        // The first character of the area code is dropped, e.g. "+852" becomes "852", and with
        // phone "91234567" the result is "852-91234567". The area named "中国大陆" gets the bare
        // number with no prefix.
        areaTelCode = areaTelCode.substring(1, areaTelCode.length());
        boolean isInChina = checkedArea.getAreaName().equals("中国大陆");
        return isInChina ? phone : areaTelCode + "-" + phone;
    }

    /**
     * 验证手机号
     */
    private boolean checkInputPhoneNum(String phone) {
        // The length must equal the area's getTelNumLength() exactly; with a length of 8,
        // "1234567" fails and shows the toast.
        boolean checkResult = !TextUtils.isEmpty(phone) && phone.length() == checkedArea.getTelNumLength();
        if (!checkResult) {
            Toast toast = Toast.makeText(mContext, "请填写正确的手机号码", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
        return checkResult;
    }

    /**
     * Initialized from the first entry of Constant.areaList when the activity object is
     * constructed, so the phone checks work before the user ever opens the area dialog; this
     * requires that list to be non-empty.
     */
    private Area checkedArea = Constant.areaList.get(0);

    /**
     * 选择国家
     */
    private void showCountryChooseDialog() {
        // The dialog receives the current selection, and the newly chosen area comes back through
        // the listener into changeCheckedArea.
        AreaChooseDialog dialog = new AreaChooseDialog(this, checkedArea);
        dialog.setOnAreaChooseLister(new AreaChooseDialog.OnAreaChooseListener() {
            @Override
            public void setOnAreaChoose(Area area) {
                changeCheckedArea(area);
            }
        });
        dialog.show();
    }

    /**
     * 切换国家时更换界面显示
     */
    private void changeCheckedArea(Area checkedArea) {
        // Besides updating the labels, this replaces the input filters so typing is capped at the
        // new area's number length, keeping the input consistent with checkInputPhoneNum.
        this.checkedArea = checkedArea;
        tv_user_country.setText(checkedArea.getAreaName());
        tv_user_phone_title.setText(checkedArea.getAreaTelCode());
        et_user_phone.setHint("请输入" + this.checkedArea.getTelNumLength() + "位手机号码");
        InputFilter[] filters = {new InputFilter.LengthFilter(this.checkedArea.getTelNumLength())};
        et_user_phone.setFilters(filters);
    }

    /**
     * Stays null until a code request succeeds; each later success creates and starts a new timer.
     */
    private WeiXinLoginActivity.MyCountDownTimer myCountDownTimer;

    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 59 600 ms left shows "59秒后可重发".
            bt_send_verify_code.setText(millisUntilFinished / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            // Restores the resend label and re-enables the button that sendVerifyCode disabled.
            bt_send_verify_code.setText("重发验证码");
            bt_send_verify_code.setEnabled(true);
            myCountDownTimer.cancel();
        }
    }
}
