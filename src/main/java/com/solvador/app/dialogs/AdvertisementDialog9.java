/*
 * Shows a top-anchored advertisement popup whose image and link come from the FindAppLayerResp
 * passed to the constructor. Tapping the image opens the link in WebViewActivity, records an
 * "app_tc" TalkingData event, posts a monitor record with open=true and dismisses the popup.
 * Tapping the close button or the surrounding frame plays an exit animation on the inner layout,
 * and only when it ends does closeDialog() run, which dismisses the popup and reports the
 * "app_tc_closed" event plus a monitor record with open=false.
 */
package com.solvador.app.dialogs;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.application.UserSp;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.request.SaveMonitorReq;
import com.solvador.app.retrofit.response.BaseResponse;
import com.solvador.app.retrofit.response.FindAppLayerResp;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.LogUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdvertisementDialog9 extends BaseDialog {

    /**
     * Used to start the web page, to load the exit animation and as the context for TalkingData
     * events.
     */
    private Context mContext;
    private ImageView img_advertisement, img_close;
    /**
     * Supplies the image, link, travel date and travel stage. getIdl() is dereferenced without a
     * check in initView, in the image click handler and in closeDialog, so it must be non-null.
     */
    private FindAppLayerResp advertisingMainResp;
    private LinearLayout ll_dialog;
    private FrameLayout fl_dialog;

    public AdvertisementDialog9(Context context, FindAppLayerResp advertisingMainResp) {
        super(context);
        this.mContext = context;
        this.advertisingMainResp = advertisingMainResp;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

        // The gravity is set on the window before the layout is inflated, so the popup sits at the
        // top of the screen rather than in the centre.
        Window window = getWindow();    //将窗口位置置于顶部
        window.setGravity(Gravity.TOP);
        setContentView(R.layout.dialog_advertisement2);
        img_advertisement = (ImageView) findViewById(R.id.img_advertisement);
        img_close = (ImageView) findViewById(R.id.img_close);
        // Loads the ad image from the response's image URL into the view with rounded corners.
        DisplayUtils.displayRoundRectImage(advertisingMainResp.getIdl().getImgUrl(), img_advertisement, 4);

        ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);

        fl_dialog = (FrameLayout) findViewById(R.id.fl_dialog);


        // This path ends in dismiss(), not closeDialog(), so an ad tap sends only the opened event
        // and the open=true record, never the closed ones.
        img_advertisement.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", advertisingMainResp.getIdl().getLinkUrl());
                mContext.startActivity(intent);

                Map<String, String> eventParams = new HashMap<String, String>();
                eventParams.put("pop_up", advertisingMainResp.getIdl().getLinkUrl());
                TCAgent.onEvent(mContext, "app_tc", "app_tc", eventParams);

                // Built the same way as the record in closeDialog, except that open is true here;
                // recContent is "2" in both.
                SaveMonitorReq saveMonitorReq = new SaveMonitorReq();
                saveMonitorReq.setProfileNo(UserSp.getInstance().getProfileNo());
                saveMonitorReq.setOpen(true);
                saveMonitorReq.setRecContent("2");
                saveMonitorReq.setTravelDate(advertisingMainResp.getTravelDate());
                saveMonitorReq.setTravelStage(advertisingMainResp.getTravelStageID());

                // Only subscribeOn is set, so the result callback is not moved to the main thread;
                // it only logs the response.
                RetrofitManager.builder().saveMonitor(saveMonitorReq)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<BaseResponse>() {
                            @Override
                            public void call(BaseResponse baseResponse) {
                                LogUtils.e("boday------------", baseResponse.toString());

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });

                // Called after startActivity, so the web page is already launching when the popup
                // goes away.
                dismiss();
            }
        });

        // The dialog is not dismissed here directly: the exit animation runs on ll_dialog first
        // and closeDialog() runs from onAnimationEnd, so the popup stays visible until the
        // animation finishes.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A new Animation is loaded on every tap, so each tap gets its own listener.
                Animation exitAnim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit_anim);
                exitAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        closeDialog();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ll_dialog.startAnimation(exitAnim);

            }
        });

        // Tapping the outer frame follows the same animated close path as the close button,
        // including the closed event and the open=false record.
        fl_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Animation exitAnim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit_anim);
                exitAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        closeDialog();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ll_dialog.startAnimation(exitAnim);

            }
        });

    }

    /**
     * Only forwards to the base class; the ad-click path closes through here, which keeps the
     * close analytics out of it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Dismisses first and then reports the closed event and a monitor record with open=false.
     * Within this class it is reached only from the two exit animations' onAnimationEnd.
     */
    public void closeDialog() {
        super.dismiss();

        Map<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("pop_up", advertisingMainResp.getIdl().getLinkUrl());
        TCAgent.onEvent(mContext, "app_tc_closed", "app_tc_closed", eventParams);


        SaveMonitorReq saveMonitorReq = new SaveMonitorReq();
        saveMonitorReq.setProfileNo(UserSp.getInstance().getProfileNo());
        saveMonitorReq.setOpen(false);
        saveMonitorReq.setRecContent("2");
        saveMonitorReq.setTravelDate(advertisingMainResp.getTravelDate());
        saveMonitorReq.setTravelStage(advertisingMainResp.getTravelStageID());
        RetrofitManager.builder().saveMonitor(saveMonitorReq)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        LogUtils.e("boday------------", baseResponse.toString());

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
}
