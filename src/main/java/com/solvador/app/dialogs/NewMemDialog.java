/*
 * Shows an image loaded from a URL with rounded corners and a close button that dismisses the
 * dialog, and clears a cached flag when its data is initialised.
 */
package com.solvador.app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.DisplayUtils;

public class NewMemDialog extends BaseDialog {

    private String imgUrl;

    public NewMemDialog(Context context, String imgUrl) {
        super(context);
        this.imgUrl = imgUrl;
    }

    @Override
    protected void initView() {

        setContentView(R.layout.dialog_new_mem);
        findViewById(R.id.iv_new_mem_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismiss();
            }
        });
        // The image is drawn with rounded corners, with 8 passed to DisplayUtils as the corner
        // value.
        DisplayUtils.displayRoundRectImage(imgUrl, (ImageView) findViewById(R.id.iv_new_mem), 8);
    }

    @Override
    protected void initData() {
        // Writes false under the IS_OPEN_NEWMEM_DIALOG key each time the data is initialised.
        CacheUtils.putBoolean("IS_OPEN_NEWMEM_DIALOG", false);
    }
}
