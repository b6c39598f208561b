/*
 * Bottom-anchored dialog with a save row and a cancel row. The save row passes the tapped view to
 * a caller-supplied SaveBitmapInterface, and cancel dismisses the dialog.
 */
package com.solvador.app.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;

public class SavePicDialog extends BaseDialog {

    SaveBitmapInterface saveBitmapInterface;
    private Context context;

    /**
     * Must be set before the save row is tapped, because the click handler calls the interface
     * without a null check.
     */
    public void setSBmap(SaveBitmapInterface map) {
        this.saveBitmapInterface = map;
    }

    public SavePicDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initView() {

        setContentView(R.layout.dialog_save_pic);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        findViewById(R.id.tv_save_local).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog stays open after saving; the implementation decides whether to
                // dismiss it.
                saveBitmapInterface.save(v);

            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Receives the save row view that was clicked.
     */
    public interface SaveBitmapInterface {
        void save(View view);
    }
}
