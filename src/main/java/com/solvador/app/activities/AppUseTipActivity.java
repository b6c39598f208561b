/*
 * Shows a consent screen whose tip text carries two tappable green links, to the usage and privacy
 * policy pages, and ignores Back. Agreeing caches is_agree_site_terms, returns result 11 and
 * closes with a fade; exiting finishes and calls exitApp. While the screen is up,
 * is_app_use_tip_open is true in the cache.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;

public class AppUseTipActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "app_use_tip_activity";

    @Override
    protected void init() {
        // Set on init and cleared in onStop, so the flag spans the time the screen is shown.
        CacheUtils.putBoolean("is_app_use_tip_open", true);
        setContentView(R.layout.dialog_app_use_tip);
    }

    @Override
    protected void initView() {

        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        TextView tv_use_tip = (TextView) findViewById(R.id.tv_use_tip);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String total = getString(R.string.app_use_tips);
        String str1 = getString(R.string.app_use_tip_usage);
        // Offsets come from the first match of the phrase in the full text, e.g. start 10 and
        // length 4 give the span 10 to 14, end exclusive; a missing phrase yields -1.
        Integer start1 = total.indexOf(str1);
        Integer end1 = start1 + str1.length();
        // Appends the same string the offsets were measured on, so they line up.
        builder.append(getString(R.string.app_use_tips));

        builder.setSpan(new ClickableSpan() {

            @Override
            @Instrumented
            public void onClick(View widget) {
                VdsAgent.onClick(this, widget);
                // Navigates only when checkDoubleClick returns true; mContext has to be a
                // BaseActivity for this cast.
                if (((BaseActivity) mContext).checkDoubleClick()) {
                    UIUtils.change2Page(UIUtils.getH5Url("url_use_policy", R.string.url_use_policy));
                }
            }
        }, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same range is turned green; the exclusive flags keep text added at either edge
        // outside the span.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0FBC8B")), start1, end1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String str2 = getString(R.string.app_use_tip_privacy);
        Integer start2 = total.indexOf(str2);
        Integer end2 = start2 + str2.length();

        builder.setSpan(new ClickableSpan() {

            @Override
            @Instrumented
            public void onClick(View widget) {
                VdsAgent.onClick(this, widget);
                if (((BaseActivity) mContext).checkDoubleClick()) {
                    UIUtils.change2Page(UIUtils.getH5Url("url_privacy_policy", R.string.url_privacy_policy));
                }
            }
        }, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0FBC8B")), start2, end2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tv_use_tip.setMovementMethod(LinkMovementMethod.getInstance());
        tv_use_tip.setText(builder);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e(TAG, "OnResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after either button's finish, clearing the open flag.
        CacheUtils.putBoolean("is_app_use_tip_open", false);
    }

    @Override
    public void finish() {
        super.finish();
        LogUtils.e(TAG, "finish");
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the user has to agree or exit
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_exit:
                finish();
                // Finishes first, then calls exitApp; no result is set, unlike the agree path.
                exitApp();
                break;
            case R.id.btn_ok:
                CacheUtils.putBoolean("is_agree_site_terms", true);
                // The caller receives result 11 with the extra key equal to btn_ok.
                setResult(11, new Intent().putExtra("key", "btn_ok"));
                finish();
                break;
        }
    }
}
