/*
 * Shows a full-screen dialog warning that coupons are about to expire, with the coupons listed
 * through CouponAdapter in a RecyclerView. onCreate runs initView, which builds the message and
 * wires the buttons, and then initData, which is empty. The read button records an event, opens
 * the reminder URL in WebViewActivity and starts two background requests: one registers the coupon
 * codes as reminded, and the other records the popup as opened. The dialog then dismisses. The
 * close icon and the backdrop both go through closeDialog, which dismisses the dialog and records
 * the popup as closed. Request results are only logged.
 */
package com.solvador.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.adapters.CouponAdapter;
import com.solvador.app.application.UserSp;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.request.ExpirationRemindedAddReq;
import com.solvador.app.retrofit.request.SaveMonitorReq;
import com.solvador.app.retrofit.response.BaseResponse;
import com.solvador.app.retrofit.response.FindAppLayerResp;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.ScreenUtils;
import com.solvador.app.utils.UIUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdvertisementDialog10 extends Dialog {

    private Context mContext;
    private Button btn_read;
    private ImageView img_close;
    private RelativeLayout img_advertisement;
    private TextView tv_carnum_tips;
    private RecyclerView recyler;
    private LinearLayoutManager linearLayoutManager;
    private FindAppLayerResp advertisingMainResp;
    private CouponAdapter adapter;
    private TextView tv_title;

    public AdvertisementDialog10(Context context, FindAppLayerResp advertisingMainResp) {
        // Uses the CenterDialog style; show later enlarges the window to the full display size.
        super(context, R.style.CenterDialog);
        mContext = context;
        this.advertisingMainResp = advertisingMainResp;

        // The adapter is built from the whole response in the constructor, so initView can attach
        // it straight away.
        adapter = new CouponAdapter(mContext, this.advertisingMainResp);
        linearLayoutManager = new LinearLayoutManager(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    protected void initView() {
        getWindow().setGravity(Gravity.TOP);

        setContentView(R.layout.dialog_advertisement10);
        img_advertisement = findViewById(R.id.img_advertisement);
        tv_carnum_tips = findViewById(R.id.car_number_tips);
        tv_title = findViewById(R.id.tv_title);
        // The coupon count comes from the size of couponInfos and is turned into a string so its
        // length can bound the highlighted span.
        String num = advertisingMainResp.getExpiredRemindConfigDTO().getCouponInfos().size()+"";
        String numall = String.format("您有%1$s张超值海外租车优惠券即将过期",num);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(numall);
        ForegroundColorSpan student = new ForegroundColorSpan(UIUtils.getColor(R.color.orange_F58948));
        // The count starts at character index 2 of the formatted message, so the span covers [2, 2
        // + digits). For example, 3 coupons colour [2,3) and 12 coupons colour [2,4).
        spannableStringBuilder.setSpan(student,2,2+num.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_carnum_tips.setText(spannableStringBuilder);
        tv_title.setText(advertisingMainResp.getExpiredRemindConfigDTO().getTitle());

        img_close = findViewById(R.id.img_close);
        btn_read = findViewById(R.id.btn_read);
        recyler = findViewById(R.id.recyler);
        recyler.setLayoutManager(linearLayoutManager);
        recyler.setAdapter(adapter);

        LogUtils.e("adverdialog-----","xxxxxxxxxxxxx");

        // With more than three coupons the list height is fixed at 230dp, so the extra items
        // scroll; three or fewer keep the layout's own height.
        if (adapter.getItemCount()>3){
            recyler.getLayoutParams().height = ScreenUtils.dp2px(mContext,230);
        }
        btn_read.setOnClickListener(new View.OnClickListener(){

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                Map map  = new HashMap();

                // The event carries the reminder URL under the key "pop_up".
                map.put("pop_up",advertisingMainResp.getExpiredRemindConfigDTO().getUrl());
                TCAgent.onEvent(mContext, "app_tc", "app_tc", map);

                LogUtils.e("coupons--weburl----",advertisingMainResp.getExpiredRemindConfigDTO().getUrl());

                UIUtils.startActivity(new Intent(UIUtils.getContext(),WebViewActivity.class)
                        .putExtra("url",advertisingMainResp.getExpiredRemindConfigDTO().getUrl()));

                // Sends the user's stored profile number together with every coupon code, in list
                // order.
                ExpirationRemindedAddReq expirationRemindedAddReq = new ExpirationRemindedAddReq();
                expirationRemindedAddReq.setProfileNo(UserSp.getInstance().getProfileNo());
                List<String>  stringList = new ArrayList<>();

                for(int i = 0; i < advertisingMainResp.getExpiredRemindConfigDTO().getCouponInfos().size(); i++){
                    stringList.add(advertisingMainResp.getExpiredRemindConfigDTO().
                            getCouponInfos().get(i).getCouponCode());
                }
                expirationRemindedAddReq.setCouponCodes(stringList);
                // The request runs on the io scheduler; with no observeOn, the callbacks stay off
                // the main thread and only log.
                RetrofitManager.builder().expirationRemindedAdd(expirationRemindedAddReq)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<BaseResponse>() {
                            @Override
                            public void call(BaseResponse baseResponse) {
                                LogUtils.e("boday------------",baseResponse.toString());


                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {


                            }
                        });


                // Built with the same fields as in closeDialog, except that open is true here,
                // marking the popup as acted on.
                SaveMonitorReq saveMonitorReq = new SaveMonitorReq();
                saveMonitorReq.setProfileNo(UserSp.getInstance().getProfileNo());
                saveMonitorReq.setOpen(true);
                saveMonitorReq.setRecContent("7");
                saveMonitorReq.setTravelDate(advertisingMainResp.getTravelDate());
                saveMonitorReq.setTravelStage(advertisingMainResp.getTravelStageID());
                saveMonitorReq.setLinkUrl(advertisingMainResp.getExpiredRemindConfigDTO().getUrl());
                saveMonitorReq.setCouponCount(advertisingMainResp.getExpiredRemindConfigDTO().
                        getCouponInfos().size()+"");
                saveMonitorReq.setPlatform(UIUtils.getString(R.string.platform));
                RetrofitManager.builder().saveMonitor(saveMonitorReq).subscribeOn(Schedulers.io())
                        .subscribe(new Action1<BaseResponse>() {
                            @Override
                            public void call(BaseResponse baseResponse) {
                                LogUtils.e("boday------------",baseResponse.toString());


                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {


                            }
                        });


                // Dismisses right after subscribing, so the two requests carry on after the dialog
                // is gone.
                dismiss();
            }
        });


        // Tapping the backdrop closes the dialog the same way as the close icon.
        img_advertisement.setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                closeDialog();
            }
        });

        img_close.setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                closeDialog();
            }
        });


    }


    @Override
    public void dismiss() {
        // Plain dismiss sends no close record; only closeDialog reports the popup as closed.
        super.dismiss();
    }

    public void closeDialog(){
        // Dismisses first, then records a closed event and sends the monitor request with open set
        // to false.
        super.dismiss();
        Map map  = new HashMap();

        TCAgent.onEvent(mContext, "app_tc_closed", "app_tc_closed", map);
        SaveMonitorReq saveMonitorReq = new SaveMonitorReq();
        saveMonitorReq.setProfileNo(UserSp.getInstance().getProfileNo());
        saveMonitorReq.setOpen(false);
        saveMonitorReq.setRecContent("7");
        saveMonitorReq.setTravelDate(advertisingMainResp.getTravelDate());
        saveMonitorReq.setTravelStage(advertisingMainResp.getTravelStageID());
        saveMonitorReq.setLinkUrl(advertisingMainResp.getExpiredRemindConfigDTO().getUrl());
        saveMonitorReq.setCouponCount(advertisingMainResp.getExpiredRemindConfigDTO().
                getCouponInfos().size()+"");
        saveMonitorReq.setPlatform(UIUtils.getString(R.string.platform));


        // Logs the request body as JSON before it is sent.
        LogUtils.e("reqsdasdasdfasda--------",JSON.toJSONString(saveMonitorReq));
        RetrofitManager.builder().saveMonitor(saveMonitorReq).subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        LogUtils.e("boday------------",baseResponse.toString());


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {


                    }
                });

    }
    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog(this);
        // After super.show, the window is resized to the display's full width and height, and the
        // window animation is set.
        Display display  = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = display.getWidth();
        wlp.height = display.getHeight();
        getWindow().setAttributes(wlp);
        getWindow().setWindowAnimations( R.style.CenterDialog_Animation); // 添加动画


    }

    /**
     * Called from onCreate after initView; it does nothing.
     */
    protected void initData() {




    }
}
