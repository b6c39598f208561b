/*
 * Shows a bottom-anchored dialog with two choice rows and a cancel row, all handled by one shared
 * click listener. Cancel only dismisses the dialog. A choice reports index 0 or 1 to the caller's
 * OnClickListener and leaves closing the dialog to that caller.
 */
package com.solvador.app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;

public class ChooseDialog extends BaseDialog {

    private CharSequence[] items;
    private OnClickListener listener;

    /**
     * items must hold at least two entries, because initView reads indexes 0 and 1 directly; any
     * further entries are ignored.
     */
    public ChooseDialog(Context context, CharSequence[] items, OnClickListener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_choose);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        TextView tv_choose_1 = (TextView) findViewById(R.id.tv_choose_1);
        TextView tv_choose_2 = (TextView) findViewById(R.id.tv_choose_2);
        tv_choose_1.setText(items[0]);
        tv_choose_2.setText(items[1]);
        tv_choose_1.setOnClickListener(onClickListener);
        tv_choose_2.setOnClickListener(onClickListener);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(onClickListener);
    }

    @Override
    protected void initData() {
    }

    /**
     * Callback for a choice: which is the row index, 0 for the first row and 1 for the second, and
     * dialog is this dialog so the receiver can dismiss it.
     */
    public interface OnClickListener {
        @Instrumented
        void onClick(DialogInterface dialog, int which);
    }

    /**
     * Shared by all three rows and dispatched on view id; the two choice branches do not dismiss,
     * so the dialog stays open unless the listener closes it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    dismiss();
                    break;
                case R.id.tv_choose_1:
                    listener.onClick(ChooseDialog.this, 0);
                    break;
                case R.id.tv_choose_2:
                    listener.onClick(ChooseDialog.this, 1);
                    break;
            }
        }
    };
}
