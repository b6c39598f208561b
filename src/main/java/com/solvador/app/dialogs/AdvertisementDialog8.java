/*
 * Shows a full-screen, top-anchored new-user promotion built from the getNewUserDefaultConfig()
 * part of a FindAppLayerResp. The get button sends a TCAgent "app_tc" event and an open
 * SaveMonitorReq with content code "6". It then hands the new-user coupon policy ID to
 * MainActivity's handler or to LoginActivity2, and dismisses. The advertisement area, the close
 * icon and fl_dialog all call closeDialog, which dismisses and sends "app_tc_closed" with an
 * open=false report. Both reports pick their profile number by login state, so they are also sent
 * for users who are not logged in.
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
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.LogUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdvertisementDialog8 extends Dialog {

    /**
     * Context from the constructor, used for the TCAgent events and to start LoginActivity2.
     */
    private Context mContext;

    /**
     * Only stores the response. getNewUserDefaultConfig() is read in initView and on every click
     * and close path, so it must be non-null while the dialog is in use.
     */
    public AdvertisementDialog8(Context context, FindAppLayerResp advertisingMainResp) {
        super(context, R.style.CenterDialog);
        mContext = context;
        this.advertisingMainResp = advertisingMainResp;
    }

    private FindAppLayerResp advertisingMainResp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView relies on super.onCreate having run, since it sets the content view and looks
        // up the views.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private RelativeLayout img_advertisement;
    private ImageView img_close;
    private LinearLayout ll_dialog;
    private FrameLayout fl_dialog;
    private ImageView img_getred;
    private TextView tv_title;
    private TextView tv_msg;

    protected void initView() {

        // Top gravity plus the full display size applied in show() makes the window fill the
        // screen from the top.
        getWindow().setGravity(Gravity.TOP);
        setContentView(R.layout.dialog_advertisement8);

        img_advertisement = (RelativeLayout) findViewById(R.id.img_advertisement);
        img_close = (ImageView) findViewById(R.id.img_close);
        ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);
        fl_dialog = (FrameLayout) findViewById(R.id.fl_dialog);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        img_getred = (ImageView) findViewById(R.id.img_getred);
        // The title and message come from the new-user config without a null check, so a response
        // without a config throws here during onCreate, before any listener is set.
        tv_title.setText(advertisingMainResp.getNewUserDefaultConfig().getNewUserBagDefaultTitle());
        tv_msg.setText(advertisingMainResp.getNewUserDefaultConfig().getNewUserAdv());

        // Three views lead to closeDialog: this advertisement area, the close icon and fl_dialog
        // below. Each tap on them sends the same closed report.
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

        img_getred.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                Map<String, Object> map = new HashMap<>();
                // The event key is the config ID, the same value closeDialog sends, so the open
                // and close events for this promotion share it.
                map.put("pop_up", advertisingMainResp.getNewUserDefaultConfig().getID());
                TCAgent.onEvent(mContext, "app_tc", "app_tc", map);
                SaveMonitorReq saveMonitorReq = new SaveMonitorReq();
                // A logged-in user is reported by profile number. Otherwise the value cached under
                // "umeng_device" is sent in its place, and getString's second argument is returned
                // when nothing is cached.
                if (AppUtils.isLogin()) {
                    saveMonitorReq.setProfileNo(UserSp.getInstance().getProfileNo());
                } else {
                    saveMonitorReq.setProfileNo(CacheUtils.getString("umeng_device", ""));
                }
                saveMonitorReq.setOpen(true);
                // Content code "6" is sent in both the open and the closed report, and only the
                // open flag differs between them.
                saveMonitorReq.setRecContent("6");
                saveMonitorReq.setTravelDate(advertisingMainResp.getTravelDate());
                saveMonitorReq.setTravelStage(advertisingMainResp.getTravelStageID());
                // The request runs on the io scheduler with no observeOn, and the error action has
                // no body. The coupon hand-off below runs right away on the click thread, whatever
                // the reply turns out to be.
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


                // Login is checked again for the hand-off. The static MainActivity.handler must
                // exist and receives the new-user coupon policy ID with arg1 = 1. Otherwise
                // LoginActivity2 gets that ID under the "redId" extra, and mContext must be able to
                // start an activity.
                if (AppUtils.isLogin()) {
                    Message message = new Message();
                    message.arg1 = 1;
                    message.obj = advertisingMainResp.getNewUserDefaultConfig().getNewUserCouponPolicyID();
                    // sendMessage only queues the message, so MainActivity's handler processes it
                    // later on its looper, after this dialog is dismissed.
                    MainActivity.handler.sendMessage(message);

                    // Both branches end in a plain dismiss rather than closeDialog, so a get tap
                    // never also sends the closed event or an open=false report.
                    dismiss();
                } else {
                    Intent intent = new Intent(mContext, LoginActivity2.class);
                    intent.putExtra("redId", advertisingMainResp.getNewUserDefaultConfig().getNewUserCouponPolicyID());
                    mContext.startActivity(intent);
                    dismiss();
                }
            }
        });
        // Taps on fl_dialog count as a close too, and send the same report as the close icon.
        fl_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                closeDialog();
            }
        });

    }

    protected void initData() {


    }

    /**
     * Only delegates. closeDialog calls super.dismiss directly, so code added here runs on the get
     * path alone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Hides the window first, then repeats the open path's analytics with the event
     * "app_tc_closed" and open=false. The profile number is chosen by login state exactly as on
     * the get path.
     */
    public void closeDialog() {
        super.dismiss();
        Map<String, Object> map = new HashMap<>();
        map.put("pop_up", advertisingMainResp.getNewUserDefaultConfig().getID());
        TCAgent.onEvent(mContext, "app_tc_closed", "app_tc_closed", map);
        SaveMonitorReq saveMonitorReq = new SaveMonitorReq();
        if (AppUtils.isLogin()) {
            saveMonitorReq.setProfileNo(UserSp.getInstance().getProfileNo());
        } else {
            saveMonitorReq.setProfileNo(CacheUtils.getString("umeng_device", ""));
        }
        saveMonitorReq.setOpen(false);
        saveMonitorReq.setRecContent("6");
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
     * super.show() comes first so the window's attributes exist. Width and height are then set to
     * the display's pixel size, for example 1080 by 2340, replacing the CenterDialog style's size,
     * and the animation style is applied last.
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
