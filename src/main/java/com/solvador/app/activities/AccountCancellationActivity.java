/*
 * Account-cancellation screen that shows its layout and title and, when the confirm button is
 * tapped, opens a PhoneServiceDialog rather than cancelling anything itself.
 */
package com.solvador.app.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.dialogs.PhoneServiceDialog;

public class AccountCancellationActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void init() {
        setContentView(R.layout.activity_account_cancellation);
        setTitle(R.string.account_cancellation);
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the GrowingIO agent first, then dispatched by view id; only the
        // confirm button is wired.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_ok:
                new PhoneServiceDialog(this).show();
                break;
        }
    }
}
