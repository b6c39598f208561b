/*
 * Asks whether the user has travel experience, stores 1 (has) or 0 (none) through CacheUtils, then
 * opens GuideActivity2 and finishes. GuideActivity2 reads this stored value to label its final
 * button.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.UIUtils;

@Deprecated
public class GuideActivity1 extends NoTitleBaseActivity implements View.OnClickListener {

    private ImageView iv_have_experience;
    private ImageView iv_no_experience;

    @Override
    protected void initN() {
        setContentView(R.layout.activity_guide_1);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.bt_have_experience).setOnClickListener(this);
        findViewById(R.id.bt_no_experience).setOnClickListener(this);
        iv_have_experience = (ImageView) findViewById(R.id.iv_have_experience);
        iv_no_experience = (ImageView) findViewById(R.id.iv_no_experience);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.bt_have_experience:
                // The check mark is made visible just before the screen moves on.
                iv_have_experience.setVisibility(View.VISIBLE);
                CacheUtils.setTravelExperience(1);
                break;
            case R.id.bt_no_experience:
                iv_no_experience.setVisibility(View.VISIBLE);
                CacheUtils.setTravelExperience(0);
                break;
        }
        // Only the two experience buttons are registered, so every click stores a value before
        // reaching this line.
        UIUtils.startActivity(new Intent(this, GuideActivity2.class));
        finish();
    }
}
