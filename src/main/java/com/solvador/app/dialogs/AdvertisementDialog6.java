/*
 * Shows a full-screen, top-anchored promotion for one book taken from a FindAppLayerResp, and
 * reports how the user leaves it. onCreate builds the views, and show() then stretches the window
 * to the display size. The read button opens the book page in WebViewActivity and sends an open
 * report. The advertisement area and the close icon both go through closeDialog, which sends the
 * matching closed report. Both paths log a TCAgent event keyed by the book URL and post a
 * SaveMonitorReq with the same content code "4", differing only in the open flag.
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

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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

public class AdvertisementDialog6 extends Dialog {

    /**
     * Context given at construction and passed to every TCAgent event this dialog sends.
     */
    private Context mContext;

    /**
     * The response is only stored here. Its getBook() is read in initView and again on every
     * click, so it must return a non-null book for as long as the dialog is in use.
     */
    public AdvertisementDialog6(Context context, FindAppLayerResp advertisingMainResp) {
        super(context, R.style.CenterDialog);
        mContext = context;
        this.advertisingMainResp = advertisingMainResp;
    }

    private FindAppLayerResp advertisingMainResp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView needs super.onCreate to have run first, because it calls setContentView and
        // findViewById on this dialog.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private RelativeLayout img_advertisement;
    private ImageView img_close;
    private LinearLayout ll_dialog;
    private FrameLayout fl_dialog;
    private ImageView img_article;
    private TextView tv_article_title;
    private TextView tv_countryname;
    private Button btn_read;

    protected void initView() {

        // Top gravity, together with the full display size set later in show(), makes the window
        // cover the screen from the top edge.
        getWindow().setGravity(Gravity.TOP);
        setContentView(R.layout.dialog_advertisement6);

        img_advertisement = (RelativeLayout) findViewById(R.id.img_advertisement);
        img_close = (ImageView) findViewById(R.id.img_close);
        ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);
        fl_dialog = (FrameLayout) findViewById(R.id.fl_dialog);
        img_article = (ImageView) findViewById(R.id.img_article);
        tv_article_title = (TextView) findViewById(R.id.tv_article_title);
        tv_countryname = (TextView) findViewById(R.id.tv_countryname);
        btn_read = (Button) findViewById(R.id.btn_read);
        // All three book fields are read straight from getBook() with no null check, so a response
        // without a book throws here during onCreate, before any listener is attached.
        tv_article_title.setText(advertisingMainResp.getBook().getTitle());
        tv_countryname.setText(advertisingMainResp.getBook().getCountryName());
        DisplayUtils.displayRoundRectImage(advertisingMainResp.getBook().getHeadImageUrl(), img_article, 5, R.drawable.dialog_articlex);

        btn_read.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // The analytics map carries the raw book URL, which is the same value closeDialog
                // sends, so the open and close events for one book share a key.
                Map<String, Object> map = new HashMap<>();
                map.put("pop_up", advertisingMainResp.getBook().getBookUrl());
                TCAgent.onEvent(mContext, "app_tc", "app_tc", map);

                // The target is a plain concatenation of UrlConfig.H5_BASE_URL and the book URL
                // with no separator added. For a book URL "book/7" the page is the base followed
                // directly by "book/7", so any slash between them must come from one side or the
                // other.
                UIUtils.startActivity(new Intent(UIUtils.getContext(),
                        WebViewActivity.class).putExtra("url", UrlConfig.H5_BASE_URL+advertisingMainResp.getBook().getBookUrl()));

                // Open report with open=true. Every other field is built exactly as in
                // closeDialog, including content code "4".
                SaveMonitorReq saveMonitorReq = new SaveMonitorReq();
                saveMonitorReq.setProfileNo(UserSp.getInstance().getProfileNo());
                saveMonitorReq.setOpen(true);
                saveMonitorReq.setRecContent("4");
                saveMonitorReq.setTravelDate(advertisingMainResp.getTravelDate());
                saveMonitorReq.setTravelStage(advertisingMainResp.getTravelStageID());
                // subscribeOn runs the request on the io scheduler. No observeOn follows, so the
                // two actions are not moved back to the main thread. The error action has no body,
                // so nothing in the dialog waits for or depends on the reply.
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

                // This is the plain dismiss, not closeDialog, so a read tap never also sends the
                // "app_tc_closed" event or an open=false report.
                dismiss();

            }
        });
        // A tap on the advertisement area and a tap on the close icon lead to the same closeDialog
        // call, so both are recorded as a close.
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
        // Registering any listener makes fl_dialog clickable, so taps inside it are consumed here
        // instead of reaching an enclosing view's click handler.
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
     * Only delegates. closeDialog calls super.dismiss directly, so code added here would run on
     * the read path but not on the close path.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Hides the window first, then records the close: a TCAgent "app_tc_closed" event and an
     * open=false SaveMonitorReq. The request is logged as JSON and then sent the same way as on
     * the read path.
     */
    public void closeDialog() {
        super.dismiss();
        Map<String, Object> map = new HashMap<>();
        map.put("pop_up", advertisingMainResp.getBook().getBookUrl());
        TCAgent.onEvent(mContext, "app_tc_closed", "app_tc_closed", map);
        SaveMonitorReq saveMonitorReq = new SaveMonitorReq();
        saveMonitorReq.setProfileNo(UserSp.getInstance().getProfileNo());
        saveMonitorReq.setOpen(false);
        saveMonitorReq.setRecContent("4");
        saveMonitorReq.setTravelDate(advertisingMainResp.getTravelDate());
        saveMonitorReq.setTravelStage(advertisingMainResp.getTravelStageID());
        LogUtils.e("reqsdasdasdfasda--------", JSON.toJSONString(saveMonitorReq));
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
     * super.show() runs first so the window exists when its attributes are overwritten. Width and
     * height then take the display's pixel size, for example 1080 by 1920, replacing the
     * CenterDialog style's size. The animation style is assigned after the window is shown.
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
