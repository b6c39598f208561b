/*
 * Full-screen progress dialog that fakes two sequential steps: after 2 s the first row's spinner
 * is replaced by a check and its status text, and 2 s after that the second row does the same. At
 * that point the flag set through setResult decides the outcome: true starts
 * CDLActivationActivity3 with quanyiPro=true, and false shows a failure toast and dismisses the
 * dialog. initView finds the views that initData's delayed callbacks change.
 */
package com.solvador.app.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.activities.CDLActivationActivity3;
import com.solvador.app.utils.ScreenUtils;
import com.solvador.app.utils.UIUtils;

public class CDLQuanyiLoadingDialog extends BaseDialog {

    ImageView cdl_dialog_quanyi1_right_img;
    ImageView cdl_dialog_quanyi2_right_img;
    ProgressBar cdl_dialog_quanyi1_right_pro;
    ProgressBar cdl_dialog_quanyi2_right_pro;
    TextView cdl_dialog_quanyi_content1_text;
    TextView cdl_dialog_quanyi_content2_text;

    Context context;

    /**
     * Read only when the second step fires, about 4 s after initData, so setResult must be called
     * before then to change the outcome.
     */
    private boolean isResult = false;

    public CDLQuanyiLoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setResult(boolean result) {
        isResult = result;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_cdl_quanyi_loading);
        cdl_dialog_quanyi1_right_img = (ImageView) findViewById(R.id.cdl_dialog_quanyi1_right_img);
        cdl_dialog_quanyi2_right_img = (ImageView) findViewById(R.id.cdl_dialog_quanyi2_right_img);
        cdl_dialog_quanyi1_right_pro = (ProgressBar) findViewById(R.id.cdl_dialog_quanyi1_right_pro);
        cdl_dialog_quanyi2_right_pro = (ProgressBar) findViewById(R.id.cdl_dialog_quanyi2_right_pro);
        cdl_dialog_quanyi_content1_text = (TextView) findViewById(R.id.cdl_dialog_quanyi_content1_text);
        cdl_dialog_quanyi_content2_text = (TextView) findViewById(R.id.cdl_dialog_quanyi_content2_text);
        // Sized to the screen's width and height and given a translucent background, so the dialog
        // covers the whole screen.
        dialog_parent = (RelativeLayout) findViewById(R.id.dialog_parent);
        ViewGroup.LayoutParams layoutParams = dialog_parent.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.height = ScreenUtils.getScreenHeight(context);
        dialog_parent.setLayoutParams(layoutParams);
        dialog_parent.setBackgroundResource(R.color.transparent_aa);
    }

    private RelativeLayout dialog_parent;

    @Override
    protected void initData() {
        // A Handler built with only a Callback binds to the calling thread's Looper, so initData
        // must run on a thread that has one; both steps are handled on that thread, which lets
        // them change views.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                cdl_dialog_quanyi1_right_pro.setVisibility(View.GONE);
                cdl_dialog_quanyi1_right_img.setVisibility(View.VISIBLE);
                cdl_dialog_quanyi_content1_text.setText("已获取全球车行认证");


                // The second Handler is created inside the first callback, so its 2000 ms delay
                // counts from the first step and the result is applied about 4000 ms after
                // initData.
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {

                        cdl_dialog_quanyi2_right_pro.setVisibility(View.GONE);
                        cdl_dialog_quanyi2_right_img.setVisibility(View.VISIBLE);
                        cdl_dialog_quanyi_content2_text.setText("已获得专享租车优惠");

                        // On success the activity is started with quanyiPro=true; otherwise the
                        // failure toast is shown and the dialog closes.
                        if (isResult) {
                            Intent intent = new Intent(context, CDLActivationActivity3.class);
                            intent.putExtra("quanyiPro", true);
                            UIUtils.startActivity(intent);
                        } else {
                            UIUtils.showToastSafe("激活失败");
                            dismiss();
                        }
                        return false;
                    }
                }).sendEmptyMessageDelayed(0, 2000);

                return false;
            }
        }).sendEmptyMessageDelayed(0, 2000);
    }
}
