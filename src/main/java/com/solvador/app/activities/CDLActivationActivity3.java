/*
 * Shows a user's CDL activation result: a list whose header carries the license card, travel plan,
 * reminder banner and invitation button, and whose rows are the user's rights. initData fetches a
 * UserCDLResp for the stored profile number, and refreshView maps that response onto the views.
 * refreshView runs again with each response to a right-activation request, so it must be able to
 * repaint views it has already painted. Tapping an undrawn right marks it drawn at once, sends an
 * activation request and clears the mark if that fails. onDestroy cancels the initial fetch and
 * all activation requests.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.adapters.CDL3QuanyiAdapter;
import com.solvador.app.application.HZCAnalytics;
import com.solvador.app.application.UserSp;
import com.solvador.app.dialogs.CDLQuanyiLoadingDialog;
import com.solvador.app.net.model.response.UserCDLResp;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CDLActivationActivity3 extends BaseActivity {

    /**
     * Created in init and attached to the list in initView; refreshed with the response's rights
     * list every time refreshView runs.
     */
    CDL3QuanyiAdapter cdlQuanyiAdapter;
    /**
     * Intent extra key; when the extra is true, a centered toast follows the successful profile
     * fetch.
     */
    public final static String QUANYIPRO = "quanyiPro";
    Button cdl_3_btn;
    ImageView card_2_leficon_img;
    TextView cdl_card2_code_text;
    TextView cdl_card2_time_text;
    TextView cdl_card2_name_text;
    TextView cdl_sucess_country_text;
    TextView cdl_sucess_time_text;
    TextView cdl_sucess_coupon_text;
    TextView cdl_sucess_car_text;
    ListView cdl_sucess_list;
    TextView cdl_sucess_coupon_right_text;
    LinearLayout cdl_sucess_coupon_layout;
    boolean quanyiPro;
    TextView cdl_sucess_coupon_title_text;
    RelativeLayout ll_address_group;
    RelativeLayout ll_time_group;
    RelativeLayout ll_qianzheng_jipiao_group;
    LinearLayout ll_plant_content;
    TextView tv_sx_ts;
    LinearLayout ll_jipiao;
    ImageView img_jp;
    TextView tv_jp;
    ImageView img_jz;
    CDLQuanyiLoadingDialog cdlQuanyiLoadingDialog;
    TextView tv_jz;
    LinearLayout ll_qianzheng;
    LinearLayout ll_creat;
    LinearLayout ll_change;
    RelativeLayout rl_pacx_group;
    /**
     * Holds only the profile fetch started in initData; it stays null when no profile number is
     * stored, which is why onDestroy checks for null.
     */
    Subscription mSubscription;
    CompositeSubscription mSubscription2 = new CompositeSubscription();
    @Override
    protected void init() {
        setContentView(R.layout.activity_cdl_3);
        setTitle("激活驾照全球通");
        // Defaults to false when the starting intent carries no such extra.
        quanyiPro=getIntent().getBooleanExtra(QUANYIPRO,false);
        // The adapter is built here because initView hands it to the list, so it must already
        // exist when initView runs.
        cdlQuanyiAdapter=new CDL3QuanyiAdapter(mContext);
    }

    @Override
    protected void initView() {
        cdl_sucess_list= (ListView) findViewById(R.id.cdl_sucess_list);
        View headView= UIUtils.inflate(R.layout.view_cdl_sucess_head);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set; it occupies position 0, so adapter rows start at
        // position 1.
        cdl_sucess_list.addHeaderView(headView);
        cdl_sucess_list.setAdapter(cdlQuanyiAdapter);
        cdl_3_btn= (Button) findViewById(R.id.cdl_3_btn);
        // All of these views live in the inflated header, so they are looked up on headView rather
        // than on the activity.
        card_2_leficon_img= (ImageView) headView.findViewById(R.id.card_2_leficon_img);
        cdl_card2_code_text= (TextView) headView.findViewById(R.id.cdl_card2_code_text);
        cdl_card2_time_text= (TextView) headView.findViewById(R.id.cdl_card2_time_text);
        cdl_card2_name_text= (TextView) headView.findViewById(R.id.cdl_card2_name_text);
        cdl_sucess_country_text= (TextView) headView.findViewById(R.id.cdl_sucess_country_text);
        cdl_sucess_time_text= (TextView) headView.findViewById(R.id.cdl_sucess_time_text);
        cdl_sucess_coupon_right_text= (TextView) headView.findViewById(R.id.cdl_sucess_coupon_right_text);
        cdl_sucess_coupon_text= (TextView) headView.findViewById(R.id.cdl_sucess_coupon_text);
        cdl_sucess_coupon_layout= (LinearLayout) headView.findViewById(R.id.cdl_sucess_coupon_layout);
        cdl_sucess_coupon_title_text= (TextView) headView.findViewById(R.id.cdl_sucess_coupon_title_text);
        cdl_sucess_car_text= (TextView) headView.findViewById(R.id.cdl_sucess_car_text);
        rl_pacx_group=(RelativeLayout)headView.findViewById(R.id.rl_pacx_group);
        ll_time_group=(RelativeLayout)headView.findViewById(R.id.ll_time_group);
        ll_address_group= (RelativeLayout) headView.findViewById(R.id.ll_address_group);
        ll_qianzheng_jipiao_group=(RelativeLayout)headView.findViewById(R.id.ll_qianzheng_jipiao_group);
        ll_plant_content= (LinearLayout) headView.findViewById(R.id.ll_plant_content);
        tv_sx_ts= (TextView) headView.findViewById(R.id.tv_sx_ts);
        ll_jipiao= (LinearLayout) headView.findViewById(R.id.ll_jipiao);
        img_jp= (ImageView) headView.findViewById(R.id.img_jp);
        tv_jp= (TextView) headView.findViewById(R.id.tv_jp);
        img_jz= (ImageView) headView.findViewById(R.id.img_jz);
        tv_jz= (TextView) headView.findViewById(R.id.tv_jz);
        ll_qianzheng= (LinearLayout) headView.findViewById(R.id.ll_qianzheng);
        ll_creat= (LinearLayout) headView.findViewById(R.id.ll_creat);
        ll_change= (LinearLayout) headView.findViewById(R.id.ll_change);
    }
    @Override
    protected void initData() {
        String profileNo = UserSp.getInstance().getProfileNo();
        // Without a profile number no request is made and the header keeps its layout defaults.
        if (TextUtils.isEmpty(profileNo)) {
            return;
        }
        // The request runs on the io scheduler and delivers on the main thread, because
        // refreshView and the toast both touch views.
        mSubscription= RetrofitManager.builder()
                .getCDLUserInof(profileNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserCDLResp>() {
                    @Override
                    public void call(final UserCDLResp userCdlResp) {
                        LogUtils.e("userCdlResp--", JSON.toJSONString(userCdlResp));
                        // Only this initial response is stored here; the change and create buttons
                        // read their URLs from it, even after activation responses have repainted
                        // the screen.
                        muserCDLResp = userCdlResp;
                        refreshView(userCdlResp);
                        if(quanyiPro){
                            Toast toast= Toast.makeText(CDLActivationActivity3.this,"激活成功",Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged, so the screen keeps its layout defaults and is
                        // not retried.
                        LogUtils.e(throwable.getMessage());

                    }
                })
        ;
    }
    private void timeUpdate(int time) {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable,2 * 1000);
        handler.removeCallbacks(runnable);
    }
    public UserCDLResp muserCDLResp;
    /**
     * Expects the response to carry a travel plan and card details, and activation info when the
     * plan is not valid, since these are read without null checks.
     */
    private void refreshView(final UserCDLResp userCDLResp){
        //弹窗部分
        if (userCDLResp.getCdlRemind() != null) {
            // The banner is only ever made visible here; any isOn value other than "1" leaves it
            // as the layout or an earlier call set it.
            if (userCDLResp.getCdlRemind().getIsOn().equals("1")) {
                cdl_sucess_coupon_layout.setVisibility(View.VISIBLE);
                cdl_sucess_coupon_text.setText(userCDLResp.getCdlRemind().getContent());
                cdl_sucess_coupon_right_text.setText(userCDLResp.getCdlRemind().getButtonText());
                cdl_sucess_coupon_title_text.setText(userCDLResp.getCdlRemind().getTitle());
                cdl_sucess_coupon_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The link is read when the banner is tapped, from the response that
                        // installed this listener.
                        UIUtils.change2Page(userCDLResp.getCdlRemind().getLink());
                    }
                });
            }
        }


                // A valid plan shows its details and the change button; an invalid one shows the
                // tip text and the create button instead.
                if (userCDLResp.getTravelPlan().isValid()) {
                    tv_sx_ts.setVisibility(View.GONE);
                    ll_plant_content.setVisibility(View.VISIBLE);
                    // The car row appears only when the model preference is non-null and
                    // non-empty.
                    if ((userCDLResp.getTravelPlan().getModelPreference() != null) && !(userCDLResp.getTravelPlan().getModelPreference().equals(""))) {
                        rl_pacx_group.setVisibility(View.VISIBLE);
                        cdl_sucess_car_text.setText(userCDLResp.getTravelPlan().getModelPreference());
                    } else {
                        rl_pacx_group.setVisibility(View.GONE);
                    }
                    // A reservation made shows the check icon in one colour; one not made still
                    // shows its text with the other icon and colour if text exists; with no text
                    // the flight row is hidden.
                    if (userCDLResp.getTravelPlan().isEservations()) {
                        ll_jipiao.setVisibility(View.VISIBLE);
                        img_jp.setImageResource(R.drawable.icon_duigou);
                        tv_jp.setText(userCDLResp.getTravelPlan().getFlightReservation());
                        tv_jp.setTextColor(ContextCompat.getColor(mContext, R.color.c0fbc8b));
                    } else {
                        if ((userCDLResp.getTravelPlan().getFlightReservation() != null) && !(userCDLResp.getTravelPlan().getFlightReservation().equals(""))) {
                            ll_jipiao.setVisibility(View.VISIBLE);
                            img_jp.setImageResource(R.drawable.icon_nohas);
                            tv_jp.setText(userCDLResp.getTravelPlan().getFlightReservation());
                            tv_jp.setTextColor(ContextCompat.getColor(mContext, R.color.c9fb0bf));
                        } else {
                            ll_jipiao.setVisibility(View.GONE);
                        }
                    }
                    // Visa status "1" or "3" gets the check icon and "2" the other icon; in both
                    // cases an empty description hides the row again. Any other non-empty status
                    // leaves the row's visibility unchanged.
                    if ("1".equals(userCDLResp.getTravelPlan().getIsApplyVisa())||"3".equals(userCDLResp.getTravelPlan().getIsApplyVisa())) {
                        ll_qianzheng.setVisibility(View.VISIBLE);
                        img_jz.setImageResource(R.drawable.icon_duigou);
                        tv_jz.setText(userCDLResp.getTravelPlan().getApplyVisaDesc());
                        tv_jz.setTextColor(ContextCompat.getColor(mContext, R.color.c0fbc8b));
                        if((userCDLResp.getTravelPlan().getApplyVisaDesc() == null)||userCDLResp.getTravelPlan().getApplyVisaDesc().equals("")){
                            ll_qianzheng.setVisibility(View.GONE);
                        }
                    } else if ("2".equals(userCDLResp.getTravelPlan().getIsApplyVisa())) {
                        ll_qianzheng.setVisibility(View.VISIBLE);
                        img_jz.setImageResource(R.drawable.icon_nohas);
                        tv_jz.setText(userCDLResp.getTravelPlan().getApplyVisaDesc());
                        tv_jz.setTextColor(ContextCompat.getColor(mContext, R.color.c9fb0bf));
                        if((userCDLResp.getTravelPlan().getApplyVisaDesc() == null)||userCDLResp.getTravelPlan().getApplyVisaDesc().equals("")){
                            ll_qianzheng.setVisibility(View.GONE);
                        }
                    } else {
                        if ((userCDLResp.getTravelPlan().getIsApplyVisa() == null) || userCDLResp.getTravelPlan().getIsApplyVisa().equals("")) {
                            ll_qianzheng.setVisibility(View.GONE);
                        }
                    }
                    // The group that holds the flight and visa rows uses the same model-preference
                    // test as the car row. For example, with an empty model preference and a
                    // reservation made, the flight row is set visible but its whole group is
                    // hidden.
                    if ((userCDLResp.getTravelPlan().getModelPreference() != null) && !(userCDLResp.getTravelPlan().getModelPreference().equals(""))) {
                        ll_qianzheng_jipiao_group.setVisibility(View.VISIBLE);
                    } else {
                        ll_qianzheng_jipiao_group.setVisibility(View.GONE);
                    }
                    // Exactly one of the change and create buttons is visible after either branch.
                    ll_change.setVisibility(View.VISIBLE);
                    ll_creat.setVisibility(View.GONE);
                    ll_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Opens the plan update page in WebViewActivity with empty share
                            // fields; the URL comes from muserCDLResp, the initial fetch.
                            Intent xunircarIntent = new Intent(UIUtils.getContext(), WebViewActivity.class)
                                    .putExtra("url", muserCDLResp.getCdlActivation().getTravelPlanUpdateUrl())
                                    .putExtra("no_title", "no")
                                    .putExtra("from", "usercenter")
                                    .putExtra("shareTitle", "")
                                    .putExtra("shareContent", "")
                                    .putExtra("shareImgUrl", "");
                            startActivity(xunircarIntent);
                        }
                    });
                } else {
                    tv_sx_ts.setVisibility(View.VISIBLE);
                    // The tip text comes from the activation info, so the response must carry it
                    // whenever the plan is invalid.
                    tv_sx_ts.setText(userCDLResp.getCdlActivation().getPlanUpdateTips());
                    ll_plant_content.setVisibility(View.GONE);
                    ll_change.setVisibility(View.GONE);
                    ll_creat.setVisibility(View.VISIBLE);
                    ll_creat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Same web page setup as the change button, but with the plan creation
                            // URL.
                            Intent xunircarIntent = new Intent(UIUtils.getContext(), WebViewActivity.class)
                                    .putExtra("url", muserCDLResp.getCdlActivation().getTravelPlanCreateUrl())
                                    .putExtra("no_title", "no")
                                    .putExtra("from", "usercenter")
                                    .putExtra("shareTitle", "")
                                    .putExtra("shareContent", "")
                                    .putExtra("shareImgUrl", "");
                            startActivity(xunircarIntent);
                        }
                    });
                }


        // Rows follow the order of getCdlRights, so list position i maps to rights index i - 1.
        cdlQuanyiAdapter.refreshItems(userCDLResp.getCdlRights());
        // Each refreshView call replaces this listener, so taps after an activation response index
        // into that newer response's rights list.
        cdl_sucess_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // position 0 is the list header
                if (i > 0) {
                    LogUtils.e("cdlreqp----------", userCDLResp.getCdlRights().get(i - 1).toString());
                    // Rights already marked drawn are ignored, so tapping again while a request is
                    // pending sends no second request.
                    if (!userCDLResp.getCdlRights().get(i - 1).isDraw()) {
                        LogUtils.e("cdlreqp----------", "---555----");
                        // The right is marked drawn and the list redrawn before the request is
                        // sent, so the row changes at once.
                        userCDLResp.getCdlRights().get(i - 1).setDraw(true);
                        cdlQuanyiAdapter.refreshItems(userCDLResp.getCdlRights());
                        // Every activation request is kept here, and onDestroy cancels them all.
                        final int rightIndex = i - 1;
                        // The profile number and policy ID are read at tap time, from the stored
                        // user and the tapped right.
                        mSubscription2.add(
                                RetrofitManager.builder().activationRights(UserSp.getInstance().getProfileNo(), userCDLResp.getCdlRights().get(i - 1).getPolicyID())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<UserCDLResp>() {
                                            @Override
                                            public void call(UserCDLResp userCDLResp) {
                                                LogUtils.e("----userCDLResp", userCDLResp.toString());
                                                // The success response repaints the whole header
                                                // through refreshView, which also installs a new
                                                // item listener bound to this response.
                                                refreshView(userCDLResp);
                                                cdlQuanyiAdapter.refreshItems(userCDLResp.getCdlRights());
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                LogUtils.e("----userCDLResp-error", throwable.getMessage());
                                                // On failure the right is marked not drawn again
                                                // and the list is redrawn, so it can be tapped again.
                                                userCDLResp.getCdlRights().get(rightIndex).setDraw(false);
                                                cdlQuanyiAdapter.refreshItems(userCDLResp.getCdlRights());
                                            }
                                        }))
                        ;
                    }
                }
            }
        });
        // Card name, effective date and license type come straight from the card details, with no
        // empty-value handling.
        cdl_card2_name_text.setText(userCDLResp.getCdlDetail().getName());
        cdl_card2_time_text.setText(userCDLResp.getCdlDetail().getEffectiveDate());
        cdl_card2_code_text.setText(userCDLResp.getCdlDetail().getLicenseType());
        // The country row is shown only for a non-null, non-empty country.
        if ((userCDLResp.getTravelPlan().getPlanCountry() != null) && !(userCDLResp.getTravelPlan().getPlanCountry().equals(""))) {
            ll_address_group.setVisibility(View.VISIBLE);
            cdl_sucess_country_text.setText(userCDLResp.getTravelPlan().getPlanCountry());
        } else {
            ll_address_group.setVisibility(View.GONE);
        }
        // With a plan time the row shows it. Without one, the row is hidden if a country or model
        // preference exists; with neither, it stays visible with placeholder text, e.g. empty
        // time, country and preference give the placeholder.
        if ((userCDLResp.getTravelPlan().getPlanTime() != null) && !(userCDLResp.getTravelPlan().getPlanTime().equals(""))) {
            ll_time_group.setVisibility(View.VISIBLE);
            cdl_sucess_time_text.setText(userCDLResp.getTravelPlan().getPlanTime());
        } else {
            if ((userCDLResp.getTravelPlan().getPlanCountry() != null) && !(userCDLResp.getTravelPlan().getPlanCountry().equals(""))) {
                ll_time_group.setVisibility(View.GONE);
            } else if((userCDLResp.getTravelPlan().getModelPreference() != null) && !(userCDLResp.getTravelPlan().getModelPreference().equals(""))) {
                ll_time_group.setVisibility(View.GONE);
            }else{
                ll_time_group.setVisibility(View.VISIBLE);
                cdl_sucess_time_text.setText("暂无");
            }
        }

        // Glide loads the card image into the header icon, bound to this activity's lifecycle.
        Glide.with(this).load(userCDLResp.getCdlDetail().getCdlImg()).into(card_2_leficon_img);

        // A missing invitation hides the button; a present one sets its title and click action.
        if (userCDLResp.getInvitation() == null) {
            cdl_3_btn.setVisibility(View.GONE);
        } else {
            cdl_3_btn.setVisibility(View.VISIBLE);
            cdl_3_btn.setText(userCDLResp.getInvitation().getTitle());
            cdl_3_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    HZCAnalytics.analyticsForCDLInvateFriend(CDLActivationActivity3.this);

                    // The cardholder name is appended as-is to the end of the invitation URL
                    // before the page is opened.
                    UIUtils.change2Page(userCDLResp.getInvitation().getInvitationLinkUrl()+userCDLResp.getCdlDetail().getName());
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
        }
        if (mSubscription2 != null) {
            if (!mSubscription2.isUnsubscribed()) {
                mSubscription2.unsubscribe();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // The default back handling runs first and then the app returns to the main activity.
        super.onBackPressed();
        UIUtils.goBack2MainActivity(this);
    }
}
