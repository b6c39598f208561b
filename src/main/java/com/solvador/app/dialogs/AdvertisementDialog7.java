/*
 * Shows a full-screen, top-anchored promotion built from the nation part of a FindAppLayerResp,
 * and routes its coupon tap by login state. The get button sends a TCAgent "app_tc" event and an
 * open SaveMonitorReq with content code "1". It then passes the coupon policy ID either to
 * MainActivity's handler or to LoginActivity2, and dismisses. The advertisement area and the close
 * icon both call closeDialog, which dismisses and sends the "app_tc_closed" event with an
 * open=false report carrying the same code. After the window appears, show() sizes it to the full
 * display.
 */
package com.solvador.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.activities.LoginActivity2;
import com.solvador.app.application.UserSp;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.request.SaveMonitorReq;
import com.solvador.app.retrofit.response.BaseResponse;
import com.solvador.app.retrofit.response.FindAppLayerResp;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.LogUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdvertisementDialog7 extends Dialog {

    /**
     * Context from the constructor, used for the TCAgent events and to start LoginActivity2.
     */
    private Context mContext;

    /**
     * Only stores the response. getNation() is read in initView and in every click handler, so it
     * must be non-null for as long as the dialog is used.
     */
    public AdvertisementDialog7(Context context, FindAppLayerResp advertisingMainResp) {
        super(context, R.style.CenterDialog);
        mContext = context;
        this.advertisingMainResp = advertisingMainResp;
    }

    private FindAppLayerResp advertisingMainResp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView needs super.onCreate to have run first, since it calls setContentView and
        // findViewById.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private RelativeLayout img_advertisement;
    private ImageView img_close;
    private TextView tv_name;
    private TextView tv_adv;
    private LinearLayout ll_dialog;
    private FrameLayout fl_dialog;
    private ImageView img_getred;

    protected void initView() {

        // Top gravity plus the full display size set in show() makes the window cover the screen
        // from the top edge.
        getWindow().setGravity(Gravity.TOP);
        setContentView(R.layout.dialog_advertisement7);

        img_advertisement = (RelativeLayout) findViewById(R.id.img_advertisement);
        img_close = (ImageView) findViewById(R.id.img_close);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_adv = (TextView) findViewById(R.id.tv_adv);
        img_getred = (ImageView) findViewById(R.id.img_getred);
        // The title and advertisement text come straight from getNation(). A null nation throws
        // here during onCreate, before any listener is attached.
        tv_name.setText(advertisingMainResp.getNation().getTitle());
        tv_adv.setText(advertisingMainResp.getNation().getAdv());
        ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);
        fl_dialog = (FrameLayout) findViewById(R.id.fl_dialog);
        img_getred.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // The event key is the nation ID, the same value closeDialog sends, so the open
                // and close events for one promotion share it.
                Map<String, Object> map = new HashMap<>();
                map.put("pop_up", advertisingMainResp.getNation().getID());
                TCAgent.onEvent(mContext, "app_tc", "app_tc", map);

                // Open report with open=true. Every other field matches closeDialog, including
                // content code "1".
                SaveMonitorReq saveMonitorReq = new SaveMonitorReq();
                saveMonitorReq.setProfileNo(UserSp.getInstance().getProfileNo());
                saveMonitorReq.setOpen(true);
                saveMonitorReq.setRecContent("1");
                saveMonitorReq.setTravelDate(advertisingMainResp.getTravelDate());
                saveMonitorReq.setTravelStage(advertisingMainResp.getTravelStageID());
                // The request runs on the io scheduler with no observeOn, so the logging action is
                // not moved to the main thread. The error action has no body, and the coupon
                // hand-off below proceeds without waiting for the reply.
                RetrofitManager.builder().saveMonitor(saveMonitorReq)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<BaseResponse>() {
                            @Override
                            public void call(BaseResponse response) {
                                LogUtils.e("boday------------", response.toString());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });


                // If logged in, the coupon policy ID goes to the static MainActivity.handler with
                // arg1 = 1, and that handler must already exist. If logged out, the same ID goes
                // to LoginActivity2 under the "redId" extra, which the receiver must read with that
                // key.
                if (AppUtils.isLogin()) {
                    Message message = new Message();
                    message.arg1 = 1;
                    message.obj = advertisingMainResp.getNation().getCouponPolicyID();
                    MainActivity.handler.sendMessage(message);

                    // sendMessage only queues the message, so the handler runs it later on its own
                    // looper, after this dialog has already been dismissed.
                    dismiss();

                } else {
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // non-Activity context. This intent works as built only if mContext is an
                    // Activity.
                    Intent intent = new Intent(mContext, LoginActivity2.class);
                    intent.putExtra("redId", advertisingMainResp.getNation().getCouponPolicyID());
                    mContext.startActivity(intent);
                    // Both branches end in a plain dismiss rather than closeDialog, so a get tap
                    // never also sends the closed event or an open=false report.
                    dismiss();
                }

            }
        });
        // The advertisement area and the close icon share closeDialog, so a tap on either counts
        // as a close.
        img_advertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                closeDialog();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                closeDialog();
            }
        });
        // Registering a listener makes fl_dialog clickable, so taps inside it stop here instead of
        // reaching an enclosing view's handler.
        fl_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //什么也不做
            }
        });

    }

    protected void initData() {


    }

    /**
     * Only delegates to Dialog.dismiss. closeDialog calls super.dismiss directly, so code added
     * here affects the get path only.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Hides the window first, then sends the "app_tc_closed" event and an open=false report built
     * like the open one. Unlike the get path, it never reads the coupon policy ID.
     */
    public void closeDialog() {
        super.dismiss();
        Map<String, Object> map = new HashMap<>();
        map.put("pop_up", advertisingMainResp.getNation().getID());
        TCAgent.onEvent(mContext, "app_tc_closed", "app_tc_closed", map);
        SaveMonitorReq saveMonitorReq = new SaveMonitorReq();
        saveMonitorReq.setProfileNo(UserSp.getInstance().getProfileNo());
        saveMonitorReq.setOpen(false);
        saveMonitorReq.setRecContent("1");
        saveMonitorReq.setTravelDate(advertisingMainResp.getTravelDate());
        saveMonitorReq.setTravelStage(advertisingMainResp.getTravelStageID());
        RetrofitManager.builder().saveMonitor(saveMonitorReq)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        LogUtils.e("boday------------", response.toString());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    /**
     * super.show() comes first so the window exists before its attributes change. Width and height
     * then take the display's pixel size, for example 720 by 1280, replacing the style's size, and
     * the animation style is applied last.
     */
    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog(this);
        Display display = getWindow().getWindowManager().getDefaultDisplay();  //获取屏幕宽、高用
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        layoutParams.height = display.getHeight();
        getWindow().setAttributes(layoutParams);

        getWindow().setWindowAnimations(R.style.CenterDialog_Animation);

    }

}
