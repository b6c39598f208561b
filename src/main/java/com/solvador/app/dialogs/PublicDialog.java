/*
 * Generic two-button dialog with a title and content; it extends Dialog directly and builds its
 * view in onCreate. By default both buttons only dismiss it. The chained setters change button
 * text and handlers afterwards by looking up views in the layout set in onCreate, so they must be
 * called once the dialog has been created, for example after show().
 */
package com.solvador.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;

public class PublicDialog extends Dialog {


    /**
     * Public and empty by default; the one-argument constructor leaves both empty and uses the
     * default dialog theme rather than dialog_public_style.
     */
    public String title = "", content = "";

    private Context context;

    public PublicDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PublicDialog(Context context, String title, String content) {
        super(context, R.style.dialog_public_style);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_public);

        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(content);

        findViewById(R.id.rl_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        findViewById(R.id.rl_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    /**
     * setCancelableFalse hides only the cancel button and its divider; it does not call
     * setCancelable(false).
     */
    public PublicDialog setOKButtonTitle(String okButtonTitle, View.OnClickListener ok, boolean setCancelableFalse) {
        if (setCancelableFalse) {
            findViewById(R.id.rl_dialog_cancel).setVisibility(View.GONE);
            findViewById(R.id.ll_divider).setVisibility(View.GONE);
        }

        return setOKButtonTitle(okButtonTitle, ok);
    }

    public PublicDialog setOKButtonTitle(String okButtonTitle, View.OnClickListener ok) {
        if (!TextUtils.isEmpty(okButtonTitle)) {
            TextView tv_dialog_ok = (TextView) findViewById(R.id.tv_dialog_ok);
            tv_dialog_ok.setText(okButtonTitle);
        }

        // Replaces the default dismissing handler, so ok must dismiss the dialog itself if the
        // dialog should close.
        findViewById(R.id.rl_dialog_ok).setOnClickListener(ok);
        return PublicDialog.this;
    }

    /**
     * Unlike the OK setter, the text is applied even when it is empty; a null cancle installs a
     * plain dismiss handler instead.
     */
    public PublicDialog setCancelButtonTitle(String cancleButtonTitle, View.OnClickListener cancle) {
        TextView tv_dialog_cancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        tv_dialog_cancel.setText(cancleButtonTitle);

        if (cancle != null) {
            findViewById(R.id.rl_dialog_cancel).setOnClickListener(cancle);
        } else {
            findViewById(R.id.rl_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismiss();
                }
            });
        }
        return PublicDialog.this;
    }
}
