/*
 * Shows a full-screen, top-aligned promotional card for the favorite car in a FindAppLayerResp,
 * and reports how the user leaves it. onCreate binds the views and copies the car's title,
 * description, names, price, pick-up time, city and image into them. show() then stretches the
 * window to the display size. The go-look button opens the car list in WebViewActivity, sends an
 * "app_tc" event and posts an open=true monitor record before a plain dismiss. Taps on the
 * img_advertisement layout or the close icon go through closeDialog, which dismisses, sends
 * "app_tc_closed" and posts an open=false record.
 */
package com.solvador.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.application.UserSp;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.request.SaveMonitorReq;
import com.solvador.app.retrofit.response.BaseResponse;
import com.solvador.app.retrofit.response.FindAppLayerResp;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdvertisementDialog11 extends Dialog {
    private Context mContext;
    /**
     * Every label and both monitor records read from this response through getFavoriteCar(),
     * getTravelDate() and getTravelStageID(). It is read again on each click, so it must stay set
     * for the dialog's lifetime.
     */
    private FindAppLayerResp advertisingMainResp;
    private ImageView img_close;
    private RelativeLayout img_advertisement;
    private LinearLayout ll_dialog;
    private FrameLayout fl_dialog;
    private ImageView img_car;
    private TextView title;
    private TextView titleDesc;
    private TextView tv_branchname;
    private TextView tv_minPrice;
    private TextView tvpickUpLocation;
    private TextView tv_cityName;
    private Button btn_golook;

    /**
     * Uses the CenterDialog style and only stores the response here. The views are looked up
     * later, in onCreate, which Dialog runs on the first show().
     */
    public AdvertisementDialog11(Context context, FindAppLayerResp advertisingMainResp) {
        super( context, R.style.CenterDialog );
        this.mContext = context;
        this.advertisingMainResp = advertisingMainResp;

    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // initView must come after super.onCreate. initData has no body here.
        initView();
        initData();
    }

    /**
     * Every findViewById below returns null until setContentView has run, so the layout must be
     * set first. The layout is the same dialog_advertisement5 that AdvertisementDialog5 uses, plus
     * its tv_title and titleDesc views.
     */
    protected void initView() {
        getWindow().setGravity( Gravity.TOP );
        setContentView( R.layout.dialog_advertisement5 );
        img_advertisement = (RelativeLayout) findViewById( R.id.img_advertisement );
        img_close = (ImageView) findViewById( R.id.img_close );
        ll_dialog = (LinearLayout) findViewById( R.id.ll_dialog );
        fl_dialog = (FrameLayout) findViewById( R.id.fl_dialog );
        img_car = (ImageView) findViewById( R.id.img_car );
        tv_branchname = (TextView) findViewById( R.id.tv_branchname );
        tv_minPrice = (TextView) findViewById( R.id.tv_minPrice );
        tvpickUpLocation = (TextView) findViewById( R.id.tvpickUpLocation );
        tv_cityName = (TextView) findViewById( R.id.tv_cityName );
        btn_golook = (Button) findViewById( R.id.btn_golook );
        titleDesc = (TextView) findViewById( R.id.titleDesc );
        title = (TextView) findViewById( R.id.tv_title );

        // getFavoriteCar() is called for every field, so a null favorite car throws here and stops
        // the dialog from being created.
        title.setText(advertisingMainResp.getFavoriteCar().getTitle());
        titleDesc.setText(advertisingMainResp.getFavoriteCar().getTitleDesc());
        // Brand and car name are joined by one space, so "A" and "B" become "A B".
        tv_branchname.setText( advertisingMainResp.getFavoriteCar().getBrandName() + " " + advertisingMainResp.getFavoriteCar().getCarName() );
        tv_minPrice.setText( advertisingMainResp.getFavoriteCar().getMinPrice() );
        tvpickUpLocation.setText( advertisingMainResp.getFavoriteCar().getPickUpTime() );
        tv_cityName.setText( advertisingMainResp.getFavoriteCar().getCityName() );
        DisplayUtils.displayRoundRectImage( advertisingMainResp.getFavoriteCar().getCarImg(), img_car,5,R.drawable.dialog_articlex );

        // The go-look path runs in this order: analytics, navigation, monitor record, then
        // dismiss(). It does not go through closeDialog, so this exit sends no "app_tc_closed"
        // event and no open=false record.
        btn_golook.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String,Object> map = new HashMap<>();
                map.put("pop_up",advertisingMainResp.getFavoriteCar().getCarListUrl());
                TCAgent.onEvent(mContext, "app_tc", "app_tc", map);

                // The list URL from the response is appended to H5_BASE_URL with no separator, so
                // it must be a path relative to that base.
                UIUtils.startActivity( new Intent( UIUtils.getContext(), WebViewActivity.class ).putExtra( "url", UrlConfig.H5_BASE_URL +advertisingMainResp.getFavoriteCar().getCarListUrl() ) );
                SaveMonitorReq saveMonitorReq = new SaveMonitorReq();//保存行为数据
                saveMonitorReq.setProfileNo( UserSp.getInstance().getProfileNo() );
                saveMonitorReq.setOpen( true );
                // A click sends code "8" with open=true, and closeDialog sends "8" with
                // open=false.
                saveMonitorReq.setRecContent( "8" );//埋点Code;
                saveMonitorReq.setTravelDate( advertisingMainResp.getTravelDate() );
                saveMonitorReq.setTravelStage( advertisingMainResp.getTravelStageID() );
                // The request is subscribed on the io scheduler with no observeOn, so both
                // callbacks run off the main thread. The result is only logged, and dismiss()
                // below does not wait for it.
                RetrofitManager.builder().saveMonitor( saveMonitorReq ).
                        subscribeOn( Schedulers.io() )
                        .subscribe( new Action1<BaseResponse>() {
                                        @Override
                                        public void call(BaseResponse saveMonitorResp) {
                                            LogUtils.e( "boday------------", saveMonitorResp.toString() );

                                        }
                                    }, new Action1<Throwable>() {
                                        // An error action has to be supplied, because in RxJava 1
                                        // a subscribe without one turns a request failure into
                                        // OnErrorNotImplementedException. This one does nothing
                                        // with the error.
                                        @Override
                                        public void call(Throwable throwable) {

                                        }
                                    }
                        );
                dismiss();
            }
        } );

        // The img_advertisement layout and the close icon both end in closeDialog, so either of
        // them records a close.
        img_advertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();

            }
        });

        // Consumes clicks on the content area so they do not close the dialog
        fl_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    protected void initData() {
    }

    /**
     * Only forwards to Dialog.dismiss, so unlike closeDialog it sends no event or record.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Dismisses first, then reports the close: an "app_tc_closed" event keyed by the car list URL
     * and an open=false monitor record, posted the same way as on the go-look path. Every call
     * reports again, so two calls send two of each.
     */
    public void closeDialog() {
        super.dismiss();
        Map<String,Object> map = new HashMap<>();
        map.put("pop_up",advertisingMainResp.getFavoriteCar().getCarListUrl());
        TCAgent.onEvent(mContext, "app_tc_closed", "app_tc_closed", map);
        SaveMonitorReq saveMonitorReq = new SaveMonitorReq();//保存行为数据
        saveMonitorReq.setProfileNo( UserSp.getInstance().getProfileNo() );
        saveMonitorReq.setOpen( false );
        saveMonitorReq.setRecContent( "8" );//埋点Code;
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

    /**
     * Runs super.show() first, which on the first call also runs onCreate. It then sets the window
     * to the default display's full width and height, so a 1080x1920 screen gives a 1080x1920
     * window, and applies the CenterDialog_Animation window style.
     */
    @Override
    public void show() {
        super.show();
        Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // getWidth and getHeight return the default display's size in pixels.
        layoutParams.width = d.getWidth(); // 宽度为屏幕宽度
        layoutParams.height = d.getHeight(); // 高度为屏幕高度
        this.getWindow().setAttributes( layoutParams );
        this.getWindow().setWindowAnimations( R.style.CenterDialog_Animation );
    }
}
