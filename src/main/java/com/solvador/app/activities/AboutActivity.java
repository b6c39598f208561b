/*
 * About screen with three clickable rows: feedback opens the Alibaba feedback activity, and the
 * use-policy and privacy-policy rows open H5 pages. init sets the layout and title, and initView
 * then looks the rows up with findViewById, so the layout from init must already be in place.
 * initData has nothing to load.
 */
package com.solvador.app.activities;

import android.view.View;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.utils.UIUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void init() {
        setContentView(R.layout.activity_about);
        setTitle(R.string.txt_about);
    }

    @Override
    protected void initView() {
        findViewById(R.id.civ_feedback).setOnClickListener(this);
        findViewById(R.id.civ_use_policy).setOnClickListener(this);
        findViewById(R.id.civ_privacy_policy).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before dispatching on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.civ_feedback:
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.civ_use_policy:
                // Each policy row passes a key plus its fallback string resource to getH5Url and
                // opens the resulting URL with change2Page.
                UIUtils.change2Page(UIUtils.getH5Url("url_use_policy", R.string.url_use_policy));
                break;
            case R.id.civ_privacy_policy:
                UIUtils.change2Page(UIUtils.getH5Url("url_privacy_policy",
                        R.string.url_privacy_policy));
                break;
        }
    }
}
