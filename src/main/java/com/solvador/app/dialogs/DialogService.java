/*
 * Shows a bottom-anchored sheet from the dialog_service layout with a cancel entry that dismisses
 * it and a dial entry whose taps are forwarded to a callback set through setSBmap.
 */
package com.solvador.app.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.solvador.app.R;

public class DialogService extends BaseDialog {



    private Context context;

    public DialogService(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_service);

        getWindow().setGravity(Gravity.BOTTOM);

        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_inland_dial).setOnClickListener(onClickListener);
    }


    @Override
    protected void initData() {

    }
    SaveBitmapInterface    saveBitmapInterface;
    /**
     * Calls the callback without a null check, so setSBmap must be called before the dial entry is
     * tapped.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveBitmapInterface.save(v);
        }
    };



    public void setSBmap(SaveBitmapInterface sBmap)
    {
        this.saveBitmapInterface=sBmap;
    }

    /**
     * Receives the tapped dial view.
     */
    public interface SaveBitmapInterface
    {
        void save(View v);
    }

}
