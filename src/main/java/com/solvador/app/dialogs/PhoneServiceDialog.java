/*
 * Bottom-anchored dialog listing a domestic and an overseas service number. Tapping either one
 * dials it through SystemUtils and closes the dialog, while cancel just closes it.
 */
package com.solvador.app.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.utils.SystemUtils;

public class PhoneServiceDialog extends BaseDialog {

    /**
     * Kept for SystemUtils.dialPhoneNum, which needs a context to start dialing.
     */
    private Context context;

    public PhoneServiceDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initView() {

        setContentView(R.layout.dialog_phone_service);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        ((TextView) findViewById(R.id.tv_inland_dial)).setText("国内拨打：4000-000-000");
        ((TextView) findViewById(R.id.tv_overseas_dial)).setText("国外拨打：86-21-00000000");

        findViewById(R.id.tv_inland_dial).setOnClickListener(onClickListener);
        findViewById(R.id.tv_overseas_dial).setOnClickListener(onClickListener);
    }

    @Override
    protected void initData() {
    }


    /**
     * Tapping either number row dials it and then dismisses the dialog; any other id that reaches
     * this listener still dismisses, because dismiss comes after the switch.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.tv_inland_dial:
                    SystemUtils.dialPhoneNum(context, "4000-000-000");
                    break;
                case R.id.tv_overseas_dial:
                    SystemUtils.dialPhoneNum(context, "86-21-00000000");
                    break;
            }
            dismiss();
        }
    };
}
