/*
 * Builds the settings screen and sends each tap on its rows to an action. Actions include changing
 * the password, cancelling the account, feedback, rating in the app store, clearing the WebView
 * cache, checking for updates, uploading logs and logging out. initView sets each row's visibility
 * from the stored login token and from the cached update state. onResume later collapses the
 * account rows when no profile number is stored. Logout runs through a confirmation dialog. The
 * dialog clears the push alias, records the sign-out and calls the account sign-out request, and
 * the screen closes only when that request succeeds.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.xiaoneng.uiapi.Ntalker;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.application.HZCAnalytics;
import com.solvador.app.application.UserSp;
import com.solvador.app.dialogs.PublicDialog;
import com.solvador.app.managers.AccountManager;
import com.solvador.app.managers.VersionManager;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.retrofit.response.InitializeResp;
import com.solvador.app.services.UploadLogFileService;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.DateUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.CommonItemView;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.sql.Date;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as fields because onResume changes their visibility again after initView has set it.
     */
    private CommonItemView civ_change_pwd;
    private CommonItemView civ_account_cancellation;
    private View v_line_for_account_cancellation;
    private ImageView iv_new_version;

    @Override
    protected void init() {
        setContentView(R.layout.activity_setting);
        setTitle("设置");

    }

    @Override
    protected void initView() {
        // Every clickable row shares this activity as its listener, and onClick tells them apart
        // by view id.
        findViewById(R.id.civ_account_cancellation).setOnClickListener(this);
        findViewById(R.id.ll_version).setOnClickListener(this);
        findViewById(R.id.civ_clear_cache).setOnClickListener(this);
        findViewById(R.id.civ_give_score).setOnClickListener(this);
        findViewById(R.id.civ_feedback).setOnClickListener(this);
        civ_change_pwd = (CommonItemView) findViewById(R.id.civ_change_pwd);
        civ_change_pwd.setOnClickListener(this);
        findViewById(R.id.bt_mine_logout).setOnClickListener(this);
        findViewById(R.id.tv_version_name).setOnClickListener(this);
        // The logout button is INVISIBLE rather than GONE when no token is stored, so it keeps its
        // space in the layout. The account cancellation row and its divider below follow the same
        // token test.
        findViewById(R.id.bt_mine_logout).setVisibility(TextUtils.isEmpty(UserSp.getInstance().getToken()) ? View.INVISIBLE : View.VISIBLE);
        civ_account_cancellation = (CommonItemView) findViewById(R.id.civ_account_cancellation);
        v_line_for_account_cancellation = findViewById(R.id.v_line_for_account_cancellation);
        civ_account_cancellation.setVisibility(TextUtils.isEmpty(UserSp.getInstance().getToken()) ? View.INVISIBLE : View.VISIBLE);
        v_line_for_account_cancellation.setVisibility(TextUtils.isEmpty(UserSp.getInstance().getToken()) ? View.INVISIBLE : View.VISIBLE);
        iv_new_version = (ImageView) findViewById(R.id.iv_new_version);
        // The new-version marker uses whatever state VersionManager already holds and makes no
        // request here. It is only ever switched on, so a default-hidden layout stays hidden when
        // the app is current.
        if (!VersionManager.getInstance().isNew()) {
            iv_new_version.setVisibility(View.VISIBLE);
        }
        Date d = new Date(Long.parseLong("1612338275349"));
        DateUtils.format(d, "_MMdd_HHmm");

        ((TextView) findViewById(R.id.tv_version_name)).setText("当前版本号 : V" + AppUtils.getVersionName());
        ((TextView) findViewById(R.id.tv_apptime_id)).setText("service_num : " + CacheUtils.getAppTimeId());
    }

    @Override
    protected void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics agent is told about the click before the id switch, so every tap is
        // recorded even for ids with no case.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.civ_change_pwd:
                Intent loginIntent = new Intent(mContext, RegisterActivity.class);
                loginIntent.putExtra("r_flag", 2);
                UIUtils.startActivity(loginIntent);
                break;
            case R.id.civ_account_cancellation:
                startActivity(new Intent(this, AccountCancellationActivity.class));
                break;
            case R.id.civ_feedback:
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.civ_give_score:
                HZCAnalytics.analyticsForScore(this);
                // The market scheme asks an installed store app to open this package's listing.
                // NEW_TASK lets that app start in its own task.
                Uri uri = Uri.parse("market://details?id=com.solvador.app");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.civ_clear_cache:
                clearCache();
                break;
            case R.id.bt_mine_logout:
                //弹窗展示
                backDialog("提示", "确认退出登录吗?");
                break;
            case R.id.tv_version_name:
                // On Android 8.0 (API 26) and above, tapping the version label does nothing. Below
                // that, it starts the log upload service.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return;
                }
                UploadLogFileService.startUploadLog(this);
                break;
            case R.id.ll_version:
                // A fresh initialize request is made on each tap. isNew is read only after it
                // answers, so the toast or update dialog reflects the new response. A failed
                // request shows nothing.
                VersionManager.getInstance().initialize(new VersionManager.OnInitListener() {
                    @Override
                    public void onInit(InitializeResp response) {
                        if (VersionManager.getInstance().isNew()) {
                            UIUtils.showShortToastSafe("已经是最新版本了");
                        } else {
                            VersionManager.getInstance().checkUpdateDialog(SettingActivity.this);
                        }
                    }

                    @Override
                    public void faile() {

                    }
                });
                break;
        }
    }

    /**
     * The completion toast is shown whatever happened, because clearWebViewCache catches its own
     * exceptions.
     */
    private void clearCache() {
        clearWebViewCache();
        LogUtils.d("清除clearWebViewCache完成");
        UIUtils.showShortToastSafe("缓存清除完成");
    }

    public void clearWebViewCache() {
        try {
            // Each database is deleted on its own. deleteDatabase returns false, and does not
            // throw, when the file is missing, so a first-time clear is harmless.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a two-button confirmation. Only the OK button starts logout, and the cancel button
     * just dismisses the dialog.
     */
    private void backDialog(String title, String hint) {
        //设置弹出框
        final PublicDialog dialog1 = new PublicDialog(SettingActivity.this, title, hint);
        dialog1.show();
        // The dialog is reported to the analytics agent only after show(), so it is already on
        // screen when reported.
        VdsAgent.showDialog(dialog1);
        dialog1.setOKButtonTitle("确认", new android.view.View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Removing the push alias is asynchronous and its result is only logged. The
                // sign-out below goes ahead whether or not it succeeds.
                PushAgent.getInstance(mContext).deleteAlias(UserSp.getInstance().getProfileNo(), "ProfileNo", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        LogUtils.e("---> 删除alias" + s + "  " + b);
                    }
                });
                HZCAnalytics.analyticsForSignOut(SettingActivity.this);
                // The dialog stays open until the sign-out request answers, and both outcomes
                // dismiss it.
                AccountManager.getInstance().signout(new RequestCallBackImpl() {
                    @Override
                    public void success(String result) {
                        // The chat SDK logout runs only after the server accepts the sign-out, and
                        // its return value is just logged.
                        LogUtils.i("=dev=nTalker-->", "logout" + Ntalker.getBaseInstance().logout());
                        UIUtils.showShortToastSafe("注销成功");
                        dialog1.dismiss();
                        // Closing the activity on success returns the user to the previous screen.
                        finish();
                    }

                    @Override
                    public void failure(String code, String message) {
                        // The server's message is shown as is, and the activity stays open so the
                        // user can retry.
                        UIUtils.showShortToastSafe(message);
                        dialog1.dismiss();
                    }
                });

            }


        });
        dialog1.setCancelButtonTitle("点错了", new android.view.View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog1.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, after initView. With no profile number the account rows and
        // divider become GONE, collapsing their space instead of leaving the gap INVISIBLE would.
        if (UserSp.getInstance().getProfileNo().isEmpty()) {
            civ_change_pwd.setVisibility(View.GONE);
            civ_account_cancellation.setVisibility(View.GONE);
            v_line_for_account_cancellation.setVisibility(View.GONE);
        }
    }
}
