/*
 * Shows a promotional image from the response's activity inside a BaseDialog and reports how the
 * user leaves it. initView loads the image with rounded corners and wires three click paths.
 * Tapping the image opens its link in WebViewActivity, sends an "app_tc" event and posts an
 * open=true monitor record with code "5", then dismisses. Tapping the close icon or fl_dialog
 * plays the exit animation on ll_dialog. When that animation ends, closeDialog dismisses and
 * reports "app_tc_closed" plus an open=false record with the same code.
 */
package com.solvador.app.dialogs;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class AdvertisementDialog2 extends BaseDialog {
    private Context mContext;
    private FindAppLayerResp advertisingMainResp;
    private ImageView img_close;
    private ImageView img_advertisement;
    private LinearLayout ll_dialog;
    private FrameLayout fl_dialog;

    /**
     * Passes only the context to BaseDialog. The response is kept for the image, link and monitor
     * fields that initView and closeDialog read.
     */
    public AdvertisementDialog2(Context context, FindAppLayerResp advertisingMainResp) {
        super( context );
        this.mContext = context;
        this.advertisingMainResp = advertisingMainResp;

    }


    /**
     * The layout must be set before any findViewById. Loading the image before ll_dialog and
     * fl_dialog are looked up works because all views exist once setContentView returns.
     */
    @Override
    protected void initView() {
        getWindow().setGravity( Gravity.TOP );
        setContentView( R.layout.dialog_advertisement2 );
        img_advertisement = (ImageView) findViewById( R.id.img_advertisement );
        img_close = (ImageView) findViewById( R.id.img_close );
        // getActivity() must be non-null here. Its image URL is shown with a corner value of 4.
        DisplayUtils.displayRoundRectImage( advertisingMainResp.getActivity().getImgUrl(), img_advertisement,4 );
        ll_dialog = (LinearLayout) findViewById( R.id.ll_dialog );
        fl_dialog = (FrameLayout) findViewById( R.id.fl_dialog );

        img_advertisement.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the car dialogs, this uses the link URL as given, with no base prefix. It
                // starts through mContext, and Android requires FLAG_ACTIVITY_NEW_TASK when a
                // non-Activity context starts an activity.
                Intent intent = new Intent( mContext, WebViewActivity.class );
                intent.putExtra( "url", advertisingMainResp.getActivity().getLinkUrl() );
                mContext.startActivity( intent );

                Map<String,Object> map = new HashMap<>();
                map.put("pop_up",advertisingMainResp.getActivity().getLinkUrl());
                TCAgent.onEvent(mContext, "app_tc", "app_tc", map);
                SaveMonitorReq saveMonitorReq = new SaveMonitorReq();//保存行为数据
                saveMonitorReq.setProfileNo( UserSp.getInstance().getProfileNo() );
                saveMonitorReq.setOpen( true );
                // Code "5" marks this dialog in monitor records. closeDialog sends the same code
                // with open=false.
                saveMonitorReq.setRecContent( "5" );//埋点Code
                saveMonitorReq.setTravelDate(advertisingMainResp.getTravelDate());
                saveMonitorReq.setTravelStage(advertisingMainResp.getTravelStageID());
                // Posted on the io scheduler, and dismiss() below does not wait for the result.
                // The empty error action keeps RxJava 1 from raising
                // OnErrorNotImplementedException when the request fails.
                RetrofitManager.builder().saveMonitor( saveMonitorReq ).
                        subscribeOn( Schedulers.io() )
                        .subscribe( new Action1<BaseResponse>() {
                                        @Override
                                        public void call(BaseResponse saveMonitorResp) {
                                            LogUtils.e( "boday------------", saveMonitorResp.toString() );

                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {

                                        }
                                    }
                        );
                // Plain dismiss, so leaving through the image sends no close event or open=false
                // record.
                dismiss();


            }
        } );

        // Closing waits for the exit animation on ll_dialog to finish. closeDialog runs from
        // onAnimationEnd, so the dialog stays visible while the animation plays.
        img_close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation exitanim = AnimationUtils.loadAnimation( mContext, R.anim.dialog_exit_anim );
                exitanim.setAnimationListener( new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        closeDialog();
                    }
                } );
                ll_dialog.startAnimation( exitanim );
            }
        } );

        // Here fl_dialog closes the dialog with the same animation as the close icon, whereas the
        // car dialogs make that area swallow clicks.
        fl_dialog.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation exitanim = AnimationUtils.loadAnimation( mContext, R.anim.dialog_exit_anim );
                exitanim.setAnimationListener( new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        closeDialog();
                    }
                } );
                ll_dialog.startAnimation( exitanim );
            }
        } );
    }

    @Override
    protected void initData() {
    }

    /**
     * Only forwards to BaseDialog.dismiss. closeDialog is the path that reports a close.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Calls super.dismiss() first, then sends the "app_tc_closed" event keyed by the link URL and
     * posts an open=false record with code "5". Every call reports again.
     */
    public void closeDialog() {
        super.dismiss();
        Map<String,Object> map = new HashMap<>();
        map.put("pop_up",advertisingMainResp.getActivity().getLinkUrl());
        TCAgent.onEvent(mContext, "app_tc_closed", "app_tc_closed", map);
        SaveMonitorReq saveMonitorReq = new SaveMonitorReq();//保存行为数据
        saveMonitorReq.setProfileNo( UserSp.getInstance().getProfileNo() );
        saveMonitorReq.setOpen( false );
        saveMonitorReq.setRecContent( "5" );//埋点Code;
        saveMonitorReq.setTravelDate(advertisingMainResp.getTravelDate());
        saveMonitorReq.setTravelStage(advertisingMainResp.getTravelStageID());
        RetrofitManager.builder().saveMonitor( saveMonitorReq ).
                subscribeOn( Schedulers.io() )
                .subscribe( new Action1<BaseResponse>() {
                                @Override
                                public void call(BaseResponse saveMonitorResp) {
                                    LogUtils.e( "boday------------", saveMonitorResp.toString() );

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            }
                );
    }

}
