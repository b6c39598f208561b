/*
 * Screen that activates the user's driving-licence card. init sets the layout and title and reads
 * the "from" extra; when it is "activity", it posts a PLAN activation at once. initView builds a
 * list with a card header and picks the button text from a stored flag. initData fetches the card
 * details for the stored profile number, and refreshView fills the header and rights list and
 * wires the button. The button either posts a DIRECT activation when the travel plan is valid or
 * opens a web page to fill in the plan. Both requests are unsubscribed in onDestroy.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.adapters.CDLQuanyiAdapter;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.HZCAnalytics;
import com.solvador.app.application.UserSp;
import com.solvador.app.dialogs.CDLQuanyiLoadingDialog;
import com.solvador.app.net.model.response.UserCDLResp;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.response.BaseResponse;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;
import com.tendcloud.tenddata.TCAgent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CDLActivationActivity1 extends BaseActivity {


    /**
     * Created in init so initView can attach it to the list.
     */
    CDLQuanyiAdapter cdlQuanyiAdapter;
    ListView cdl_1_list;
    Button cdl_1_btn;
    TextView card_1_username_text, card_1_effectiveDate_text, card_1_licenseType_text;
    ImageView card_1_leficon_img;
    View headView;
    Subscription mSubscription;
    Subscription mSubscription2;
    UserCDLResp muserCDLResp;
    /**
     * Intent extra read in init; only the value "activity" triggers an immediate PLAN post.
     */
    String from;
    TextView tv_ts;
    CDLQuanyiLoadingDialog cdlQuanyiLoadingDialog;

    @Override
    protected void init() {
        setContentView(R.layout.activity_cdl_1);
        setTitle("激活驾照全球通");
        cdlQuanyiAdapter = new CDLQuanyiAdapter(mContext);
        from = getIntent().getStringExtra("from");
        LogUtils.e("from---------",from);
        // Runs before initView, so the loading dialog may already show while the views are being
        // set up.
        if (from != null && from.equals("activity"))
            postPlanDate("PLAN");
    }

    @Override
    protected void initView() {
        cdl_1_list = (ListView) findViewById(R.id.cdl_1_list);
        headView = UIUtils.inflate(R.layout.view_cdl_1_head);
        cdl_1_list.addHeaderView(headView);
        cdl_1_list.setAdapter(cdlQuanyiAdapter);

        card_1_leficon_img = (ImageView) headView.findViewById(R.id.card_1_leficon_img);
        card_1_username_text = (TextView) headView.findViewById(R.id.card_1_username_text);
        card_1_effectiveDate_text = (TextView) headView.findViewById(R.id.card_1_effectiveDate_text);
        card_1_licenseType_text = (TextView) headView.findViewById(R.id.card_1_licenseType_text);

        cdl_1_btn = (Button) findViewById(R.id.cdl_1_btn);
        tv_ts = (TextView) headView.findViewById(R.id.tv_ts);
        BaseApplication.getApplication().setMainCurrentItem(3);
        // Placeholder text from the stored flag; refreshView replaces it with text from the server
        // response.
        if (UserSp.getInstance().getIS_InformationValiD()) {
            cdl_1_btn.setText("立即激活");
        } else {
            cdl_1_btn.setText("填写出行信息,完成激活");
        }
    }

    @Override
    protected void initData() {
        String profileNo = UserSp.getInstance().getProfileNo();
        // Without a profile number nothing is fetched, so refreshView never runs and the button
        // gets no click listener.
        if (TextUtils.isEmpty(profileNo))
            return;
        // Fetched on the IO scheduler and delivered on the main thread, because refreshView
        // touches views; errors are only logged.
        mSubscription = RetrofitManager.builder().getCDLUserInof(profileNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserCDLResp>() {
            @Override
            public void call(UserCDLResp userCdlResp) {
                if (userCdlResp != null) {
                    LogUtils.e("userCdlResp----", JSON.toJSONString(userCdlResp));
                    refreshView(userCdlResp);
                }
            }


        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.e(throwable.getMessage());
            }
        });


    }

    private void refreshView(final UserCDLResp userCDLResp) {
        // Kept in a field because the click listener reads the latest response when it fires.
        muserCDLResp = userCDLResp;
        cdlQuanyiAdapter.refreshItems(userCDLResp.getCdlRights());
        card_1_username_text.setText(userCDLResp.getCdlDetail().getName());
        card_1_effectiveDate_text.setText(userCDLResp.getCdlActivation().getDeadline());
        card_1_licenseType_text.setText(userCDLResp.getCdlDetail().getLicenseType());
        Glide.with(this).load(userCDLResp.getCdlDetail().getCdlImg()).into(card_1_leficon_img);
        tv_ts.setText(userCDLResp.getCdlActivation().getActivateTips());
        // The travel plan's validity decides both the button label and what the click does.
        if (userCDLResp.getTravelPlan().isValid()) {
            cdl_1_btn.setText(userCDLResp.getCdlActivation().getActivateBtnTxt());
        } else {
            cdl_1_btn.setText(userCDLResp.getCdlActivation().getTravelPlanBtnTxt());
        }
        cdl_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                if (muserCDLResp.getTravelPlan().isValid()) {
                    /**
                     * 激活click
                     */
                    HZCAnalytics.analyticsForActivateCDL(CDLActivationActivity1.this);
                    postPlanDate("DIRECT");
                } else {
                    /**
                     * 驾照行程
                     */
                    TCAgent.onEvent(mContext, "activateplan");
                    // Opens the plan form in a WebViewActivity with the server-given link,
                    // no_title "no" and empty share fields.
                    Intent intent = new Intent(UIUtils.getContext(), WebViewActivity.class).putExtra("url", userCDLResp.getCdlActivation().getTravelPlanLinkUrl()).putExtra("no_title", "no").putExtra("shareTitle", "").putExtra("shareContent", "").putExtra("shareImgUrl", "");
                    startActivity(intent);
                }

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both requests, so their callbacks no longer reach this destroyed screen.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
        if (mSubscription2 != null && !mSubscription2.isUnsubscribed())
            mSubscription2.unsubscribe();
    }

    /**
     * planState is "PLAN" when opened from init with from=activity, or "DIRECT" from the button.
     * Each call builds a new loading dialog, and nothing happens without a profile number.
     */
    private void postPlanDate(String planState) {
        LogUtils.e("postPlanData----", planState);
        String profileNo = UserSp.getInstance().getProfileNo();
        if (TextUtils.isEmpty(profileNo))
            return;
        LogUtils.e("postPlanData----pro", profileNo);
        cdlQuanyiLoadingDialog = new CDLQuanyiLoadingDialog(mContext);
        cdlQuanyiLoadingDialog.show();
        // There is no observeOn here, so the callbacks run on the IO thread; the toast uses the
        // helper's safe variant.
        mSubscription2 = RetrofitManager.builder().postCDLActivateInfo(profileNo, planState).subscribeOn(Schedulers.io()).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                LogUtils.e("postPlanData----", JSON.toJSONString(baseResponse));
                // On success the dialog gets true; otherwise it gets false and the server's error
                // message is shown.
                if (baseResponse.isResult()) {
                    cdlQuanyiLoadingDialog.setResult(baseResponse.isResult());
                } else {
                    cdlQuanyiLoadingDialog.setResult(false);
                    UIUtils.showToastSafe(baseResponse.getError().getMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A network error also ends the dialog with false, but only logs the message.
                cdlQuanyiLoadingDialog.setResult(false);
                LogUtils.e("postPlanData----", "error" + throwable.getMessage());
            }
        });

    }


}
