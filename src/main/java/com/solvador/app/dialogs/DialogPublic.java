/*
 * Shows a two-button confirm dialog with a title and message, where both buttons dismiss it until
 * the setters replace their handlers. The setters return the dialog for chaining and look their
 * views up in the inflated layout, so they only work after onCreate has set the content view, for
 * example after show(). Hiding the cancel row turns it into a one-button dialog.
 */
package com.solvador.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvador.app.R;

public class DialogPublic extends Dialog {

    public String title = "", content = "";
    private Context context;


    /**
     * Uses the default dialog theme and leaves title and content as empty strings.
     */
    public DialogPublic(Context context) {
        super(context);
        this.context = context;
    }

    public DialogPublic(Context context, String title, String content) {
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
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.rl_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public DialogPublic setOKButtonTitle(String ok_text, View.OnClickListener ok_click, boolean isOneButton) {
        if (isOneButton) {
            // Hides the cancel row and its divider so only the OK button remains; the OK setup
            // below still runs.
            findViewById(R.id.rl_dialog_cancel).setVisibility(View.GONE);
            findViewById(R.id.ll_divider).setVisibility(View.GONE);
        }
        return setOKButtonTitle(ok_text, ok_click);
    }

    public DialogPublic setOKButtonTitle(String ok_text, View.OnClickListener ok_click) {
        // An empty or null label keeps the layout's default OK text.
        if (!TextUtils.isEmpty(ok_text))
            ((TextView) findViewById(R.id.tv_dialog_ok)).setText(ok_text);
        // Replaces the dismiss handler from onCreate, so the dialog stays open after OK unless
        // ok_click dismisses it; null leaves the row with no action.
        findViewById(R.id.rl_dialog_ok).setOnClickListener(ok_click);
        return this;
    }

    public DialogPublic setCancelButtonTitle(String cancel_text, View.OnClickListener cancel_click) {
        ((TextView) findViewById(R.id.tv_dialog_cancel)).setText(cancel_text);
        if (cancel_click != null) {
            findViewById(R.id.rl_dialog_cancel).setOnClickListener(cancel_click);
        } else {
            findViewById(R.id.rl_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        return this;
    }
}
