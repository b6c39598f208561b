/*
 * Guide screen offering three choices: going straight back to the main activity, starting
 * MainActivity with CDLGUIDE_WEIBANLI_FLAG, or opening LoginActivity2. On each resume, if a token
 * is stored, the user's states are fetched; the result updates stored user data and cached CDL
 * status and level. The guide then hands off to MainActivity with CDLGUIDE_YIBANLI_FLAG and
 * finishes. A user who logs in from here is therefore forwarded on returning to this screen.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.application.HZCAnalytics;
import com.solvador.app.application.UserSp;
import com.solvador.app.retrofit.BaseSubscriber;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.response.CheckStatesRespV7;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CDLGuideActivity extends NoTitleBaseActivity implements View.OnClickListener {
    @Override
    protected void initN() {
        setContentView(R.layout.activity_cdl_guide);
        // The three texts share this activity as their listener, and onClick tells them apart by
        // view ID.
        findViewById(R.id.cdlguide_bottom_text).setOnClickListener(this);
        findViewById(R.id.cdlguide_yibanli_text).setOnClickListener(this);
        findViewById(R.id.cdlguide_weibanli_text).setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.cdlguide_bottom_text:
                HZCAnalytics.analyticsForCDLGuidequkankan(mContext);
                UIUtils.goBack2MainActivity(this);
                // The guide finishes after both of these choices so it does not stay under the
                // main activity.
                finish();
                break;
            case R.id.cdlguide_weibanli_text:
                HZCAnalytics.analyticsForCDLGuideweibanli(mContext);
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra(CDLGUIDE_WEIBANLI_FLAG, true);
                UIUtils.startActivity(intent);
                finish();
                break;
            case R.id.cdlguide_yibanli_text:
                HZCAnalytics.analyticsForCDLGuideyibanli(mContext);
                // The guide is not finished here, so its onResume can handle the return from
                // login.
                UIUtils.startActivity(new Intent(this, LoginActivity2.class));
                break;
        }
    }

    /**
     * Extra keys put on the MainActivity intent: the weibanli flag after the tap, the yibanli flag
     * after the resume check.
     */
    public final static String CDLGUIDE_WEIBANLI_FLAG = "cg_weibanli_flag";
    public final static String CDLGUIDE_YIBANLI_FLAG = "cg_yibanli_flag";

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from LoginActivity2.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // With no stored token nothing is fetched and the guide stays on screen.
        if (isLogin()) {
            RetrofitManager.builder().getCheckStates(UserSp.getInstance().getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<CheckStatesRespV7>() {
                        @Override
                        protected void onNextN(CheckStatesRespV7 respV7) {
                            // An expired token clears the login cookie and stored user data, but
                            // the remaining steps below still run and forward to MainActivity.
                            if (!respV7.isTokenSta()) {//登陆过期的处理
                                UIUtils.deleteLoginSyncCookie();
                                UserSp.getInstance().clear();
                            }
                            CheckStatesRespV7.ThirdUserBean third = respV7.getThirdUser();
                            if (third != null) {
                                UserSp.getInstance().setUserWXInfo(third.getWeixinHeadUrl(), third.getWeixinNickName(), third.getWeixinOpenID(), third.getWeixinUnionID());
                            }
                            // CDL status and level are cached before MainActivity is started.
                            CacheUtils.setCdlStatus(respV7.getCdlStatus());
                            CacheUtils.setUserlevel(respV7.getLevel());
                            // The main activity is returned to first, and then a fresh
                            // MainActivity intent carrying the yibanli flag is started.
                            UIUtils.goBack2MainActivity(CDLGuideActivity.this);
                            Intent intent = new Intent(CDLGuideActivity.this, MainActivity.class);
                            intent.putExtra(CDLGUIDE_YIBANLI_FLAG, true);
                            UIUtils.startActivity(intent);
                            CDLGuideActivity.this.finish();
                        }
                    });
        }
    }

    /**
     * 是否登陆
     */
    private boolean isLogin() {
        String token = UserSp.getInstance().getToken();
        LogUtils.e("token " + token);
        // True only when StringUtils.isEmpty reports the stored token as non-empty.
        if (StringUtils.isEmpty(token))
            return false;
        return true;
    }
}
