/*
 * Shows the dialog_new_mem layout with an image fetched from imgUrl and a close icon that
 * dismisses it, and stores false under the IS_OPEN_NEWMEM_DIALOG cache key.
 */
package com.solvador.app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solvador.app.R;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.DisplayUtils;

public class DialogNewMem extends BaseDialog {
    private String imgUrl;

    public DialogNewMem(Context context,String imgUrl) {
        super(context);
        this.imgUrl = imgUrl;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_new_mem);
        findViewById(R.id.iv_new_mem_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DisplayUtils.displayRoundRectImage(imgUrl, (ImageView) findViewById(R.id.iv_new_mem),8);
    }

    @Override
    protected void initData() {
        // Runs on each initialization, so the key reads false once the dialog has set up, not only
        // after the user closes it.
        CacheUtils.putBoolean("IS_OPEN_NEWMEM_DIALOG", false);
    }
}
