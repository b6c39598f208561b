/*
 * Builds and runs the personal-center screen. It inflates a pull-to-zoom layout, binds every entry
 * to one click listener, and switches between a logged-out look and a logged-in look. Login state
 * is the token held in UserSp. refreshUserInfo runs on each resume and on each WXBINDINGCALLBACK
 * broadcast: it shows the stored name at once, then asks the server for check states and stores
 * the returned weixin info, rights URL, CDL status and user level before calling userLogin or
 * userLogout. userLogin then fires the profile and plan requests, whose replies fill the order and
 * coupon badges and the plan entry. Values cached in CacheUtils (cache_initialize, planData,
 * CreditExchangeLink, CDL status, level) are shared by the request callbacks, the refresh methods
 * and the click handler, so the screen can draw from them before any reply arrives.
 */
package com.solvador.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.solvador.app.R;
import com.solvador.app.activities.AboutActivity;
import com.solvador.app.activities.CDLActivationActivity1;
import com.solvador.app.activities.CDLActivationActivity3;
import com.solvador.app.activities.LoginActivity2;
import com.solvador.app.activities.SettingActivity;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.application.Constant;
import com.solvador.app.application.HZCAnalytics;
import com.solvador.app.application.UserSp;
import com.solvador.app.listeners.NoDubleClickListener;
import com.solvador.app.managers.WXLoginManager;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.constant.UserLevel;
import com.solvador.app.retrofit.BaseSubscriber;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.response.CheckStatesRespV7;
import com.solvador.app.retrofit.response.InitializeResp;
import com.solvador.app.retrofit.response.MineProfileResp;
import com.solvador.app.retrofit.response.UserCenterResp;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.CommonItemView;
import com.solvador.app.views.CommonItemView2;
import com.solvador.app.views.pulltozommview.PullToZoomScrollViewEx;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

import me.shaohui.shareutil.login.LoginListener;
import me.shaohui.shareutil.login.LoginResult;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 个人中心
 */
public class MineFragment extends BaseFragment {

    /**
     * Registered in initData for the WXBINDINGCALLBACK action and unregistered in onDestroy. Each
     * matching broadcast re-runs refreshUserInfo.
     */
    private BroadcastReceiver receiver;
    private LinearLayout ll_weixin_binding, ll_login, ll_logined, ll_member_entrance;
    private ImageView iv_user_profile, iv_weixin_icon, iv_member_icon, iv_member_arrow;
    private Button bt_mine_login;
    private TextView tv_logined_phone, iv_member_rights_text, iv_member_text, iv_member_text2;
    private CommonItemView civ_common_invite_friends, civ_cdl, renew_cdl, cid_collect, civ_creditexchange;
    private CommonItemView2 civ_cxjh;
    /**
     * Parsed from the cached cache_initialize JSON in initData and null when that cache is empty.
     * Every reader checks for null first, so while it is null the CDL subtitles and the
     * invite-friends link do nothing.
     */
    private InitializeResp initializeResp;
    private IWXAPI api;
    private TextView tv_message_1, tv_message_2, tv_message_3;
    /**
     * Member-rights page address from the latest check-states reply. It is null until the first
     * reply, so member-entrance clicks before then only record analytics.
     */
    private String rightUrl;

    @Override
    protected View createView() {
        api = WXAPIFactory.createWXAPI(getActivity(), Constant.getWXAppId(), true);
        // Inflated with a null parent and attachToRoot false, so the XML root's layout attributes
        // are not turned into layout params here.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, null, false);
        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) view.findViewById(R.id.ptzsv_mine);

        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine_header, null, false);
        View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine_zoom, null, false);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine_foot, null, false);
        // The header, zoom and content layouts are handed to the pull-to-zoom view before any
        // lookup. All the findViewById calls below search from the root view.
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);

        ll_weixin_binding = (LinearLayout) view.findViewById(R.id.ll_weixin_binding);
        iv_user_profile = (ImageView) view.findViewById(R.id.iv_user_profile);
        bt_mine_login = (Button) view.findViewById(R.id.bt_mine_login);
        tv_logined_phone = (TextView) view.findViewById(R.id.tv_logined_phone);
        ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
        ll_logined = (LinearLayout) view.findViewById(R.id.ll_logined);
        iv_weixin_icon = (ImageView) view.findViewById(R.id.iv_weixin_icon);
        iv_member_icon = (ImageView) view.findViewById(R.id.iv_member_icon);
        iv_member_text = (TextView) view.findViewById(R.id.iv_member_text);
        iv_member_text2 = (TextView) view.findViewById(R.id.iv_member_text2);
        tv_message_1 = (TextView) view.findViewById(R.id.tv_message_1);
        tv_message_2 = (TextView) view.findViewById(R.id.tv_message_2);
        tv_message_3 = (TextView) view.findViewById(R.id.tv_message_3);
        civ_common_invite_friends = (CommonItemView) view.findViewById(R.id.civ_common_invite_friends);
        civ_cdl = (CommonItemView) view.findViewById(R.id.civ_cdl);
        renew_cdl = (CommonItemView) view.findViewById(R.id.civ_cdl);
        cid_collect = (CommonItemView) view.findViewById(R.id.civ_collect);//收藏
        civ_creditexchange = (CommonItemView) view.findViewById(R.id.civ_creditexchange);//礼品兑换
        civ_cxjh = (CommonItemView2) view.findViewById(R.id.civ_cxjh);
        iv_member_rights_text = (TextView) view.findViewById(R.id.iv_member_rights_text);
        iv_member_arrow = (ImageView) view.findViewById(R.id.iv_member_arrow);
        ll_member_entrance = (LinearLayout) view.findViewById(R.id.ll_member_entrance);

        // Every clickable entry shares the single onClickListener, which dispatches on the clicked
        // view's id.
        bt_mine_login.setOnClickListener(onClickListener);
        iv_member_rights_text.setOnClickListener(onClickListener);
        iv_member_arrow.setOnClickListener(onClickListener);
        ll_member_entrance.setOnClickListener(onClickListener);
        view.findViewById(R.id.iv_mine_login).setOnClickListener(onClickListener);
        view.findViewById(R.id.fl_rentcar_order).setOnClickListener(onClickListener);
        view.findViewById(R.id.fl_specialcar_order).setOnClickListener(onClickListener);
        view.findViewById(R.id.fl_coupon).setOnClickListener(onClickListener);
        view.findViewById(R.id.civ_cdl).setOnClickListener(onClickListener);
        view.findViewById(R.id.civ_order_other).setOnClickListener(onClickListener);
        view.findViewById(R.id.renew_cdl).setOnClickListener(onClickListener);
        view.findViewById(R.id.civ_common_info).setOnClickListener(onClickListener);
        view.findViewById(R.id.civ_common_address).setOnClickListener(onClickListener);
        view.findViewById(R.id.civ_setting).setOnClickListener(onClickListener);
        view.findViewById(R.id.civ_common_invite_friends).setOnClickListener(onClickListener);
        view.findViewById(R.id.ll_weixin_binding).setOnClickListener(onClickListener);
        view.findViewById(R.id.civ_cxjh).setOnClickListener(onClickListener);
        view.findViewById(R.id.civ_collect).setOnClickListener(onClickListener);
        view.findViewById(R.id.civ_creditexchange).setOnClickListener(onClickListener);

        iv_member_text.setOnClickListener(onClickListener);
        iv_user_profile.setOnClickListener(onClickListener);
        view.findViewById(R.id.civ_about).setOnClickListener(onClickListener);

        // Must run after the lookups above, because initData writes titles into
        // civ_common_invite_friends and civ_cdl.
        initData();
        // The gift-exchange entry is visible only when a non-empty CreditExchangeLink is cached.
        // The click handler reads the same key to pick its target URL.
        if(!CacheUtils.getString("CreditExchangeLink","").equals("")){
            civ_creditexchange.setVisibility(View.VISIBLE);
        }else{
            civ_creditexchange.setVisibility(View.GONE);
        }
        return view;
    }

    private void initData() {
        // Runs on each WXBINDINGCALLBACK broadcast so the screen redraws from the latest user
        // state without waiting for the next resume.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent);
                refreshUserInfo();
            }
        };
        // Paired with the unregister call in onDestroy. The receiver and the filter action must
        // stay in step with the sender of that broadcast.
        UIUtils.registerAppReceiver(getActivity(), receiver, new IntentFilter("com.solvador.app.WXBINDINGCALLBACK"), null);

        // When no initialize JSON is cached, initializeResp stays null and the invite-friends and
        // CDL rows keep whatever titles they already had.
        String initializeStr = CacheUtils.getString("cache_initialize", "");
        if (!StringUtils.isEmpty(initializeStr)) {
            initializeResp = JSON.parseObject(initializeStr, InitializeResp.class);
            if (initializeResp != null) {
                if (initializeResp.getInviteFriends() != null) {
                    civ_common_invite_friends.setCommTitle(initializeResp.getInviteFriends().getTitle());
                    civ_common_invite_friends.setSecondTitle(initializeResp.getInviteFriends().getSubTitle());
                }
                if (initializeResp.getCdltips() != null) {
                    // A first title only. refreshCdlStatusView just below replaces it according to
                    // the cached CDL status.
                    civ_cdl.setSecondTitle("" + initializeResp.getCdltips().getWaitTips());
                }
            }
        }
        // Picks the CDL subtitle from the cached status, so the matching text shows before any
        // network reply.
        refreshCdlStatusView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initData so the fragment is not called back after it
        // is destroyed.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from LoginActivity2 or SettingActivity, both started from this screen, redraws
        // with whatever token is current.
        refreshUserInfo();
    }

    /**
     * Works in two phases. It fills the name from local storage at once, then lets the
     * check-states reply decide between userLogin and userLogout. When there is no token, it draws
     * the logged-out view and the plan entry from cache without any request.
     */
    private void refreshUserInfo() {
        if (isLogin()) {
            bt_mine_login.setVisibility(View.GONE);
            String nickName = UserSp.getInstance().getWxNickname();
            // A weixin nickname takes priority. The mobile number is shown only when no nickname
            // is stored.
            if (!TextUtils.isEmpty(nickName)) {
                tv_logined_phone.setText(nickName);
            } else {
                tv_logined_phone.setText(UserSp.getInstance().getMobile());//显示电话号
            }
            // Fetched on the io scheduler and delivered on the main thread, because the callback
            // touches views and UserSp.
            RetrofitManager.builder().getCheckStates(UserSp.getInstance().getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<CheckStatesRespV7>() {
                        @Override
                        protected void onNextN(CheckStatesRespV7 checkStatesResp) {
                            // If the server reports the token as no longer valid, the login cookie
                            // and all stored user data are removed. The isLogin check further down
                            // then sees no token and shows the logged-out view.
                            if (!checkStatesResp.isTokenSta()) {
                                //执行退出登录操作
                                UIUtils.deleteLoginSyncCookie();
                                UserSp.getInstance().clear();
                            }

                            // Weixin head URL, nickname, openID and unionID are written only when
                            // thirdUser is present. Otherwise this callback leaves the stored
                            // weixin values as they were.
                            CheckStatesRespV7.ThirdUserBean bean = checkStatesResp.getThirdUser();
                            UserSp.getInstance().setIS_InformationValiD(checkStatesResp.isInformationValiD());
                            LogUtils.e("thirdUserBean---", String.valueOf(bean));
                            if (bean != null) {
                                UserSp.getInstance().setUserWXInfo(bean.getWeixinHeadUrl()
                                        , bean.getWeixinNickName()
                                        , bean.getWeixinOpenID()
                                        , bean.getWeixinUnionID());
                            }
                            rightUrl = checkStatesResp.getRightsUrl();

                            // Stored before userLogin runs, because userLogin,
                            // refreshCdlStatusView and refreshUserRightView read these values back
                            // from CacheUtils.
                            CacheUtils.setCdlStatus(checkStatesResp.getCdlStatus());
                            CacheUtils.setUserlevel(checkStatesResp.getLevel());

                            // Login is re-checked here rather than assumed, since the token may
                            // have been cleared a few lines above.
                            if (isLogin()) {
                                userLogin();
                            } else {
                                userLogout();
                            }
                        }
                    });
        } else {
            // Logged-out path: hides all logged-in parts, then shows the login button.
            userLogout();
            bt_mine_login.setVisibility(View.VISIBLE);
            // planData holds the JSON saved by getPlanData on an earlier logged-in visit. An empty
            // value shows the fixed prompt text.
            String planData = CacheUtils.getString("planData", "");
            if (planData.equals("")) {
                civ_cxjh.setSecondTitle("点击查看");
            } else {
                UserCenterResp userData = JSON.parseObject(planData, UserCenterResp.class);
                // With a valid plan the subtitle is the plan's country; otherwise it is the name
                // field. For example, a cached plan with isValid false shows userData.getName().
                if (userData.getTravelPlan().isValid()) {
                    civ_cxjh.setSecondTitle(userData.getTravelPlan().getPlanCountry());

                } else {
                    civ_cxjh.setSecondTitle(userData.getName());
                }
            }
        }
    }

    /**
     * 请求用户个人信息
     */
    private void loadMineProfile(String customerId) {
        // Sends the customer id with the cached travel-experience and travel-with values.
        // showMineProfile writes the values from the reply back to the cache, so the next request
        // carries the latest ones.
        RetrofitManager.builder().getMineProfile(customerId
                        , CacheUtils.getTravelExperience(), CacheUtils.getTravelWith())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MineProfileResp>() {
                    @Override
                    protected void onNextN(MineProfileResp mineProfileResp) {
                        showMineProfile(mineProfileResp);
                    }
                });
    }

    /**
     * 刷新订单数、优惠券数等信息
     */
    private void showMineProfile(MineProfileResp mineProfileResp) {
        // A zero count hides its badge with INVISIBLE, which keeps its space. For example,
        // carOrderCount 0 hides tv_message_1, while 3 shows it with the text "3".
        tv_message_1.setVisibility(mineProfileResp.getCarOrderCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        tv_message_2.setVisibility(mineProfileResp.getCharterOrderCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        tv_message_3.setVisibility(mineProfileResp.getCouponCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        // The empty-string concatenation passes a String, because setText(int) would treat the
        // count as a resource id.
        tv_message_1.setText("" + mineProfileResp.getCarOrderCount());
        tv_message_2.setText("" + mineProfileResp.getCharterOrderCount());
        tv_message_3.setText("" + mineProfileResp.getCouponCount());

        // These cached values are sent back in the next loadMineProfile request.
        CacheUtils.setTravelExperience(mineProfileResp.getCustomerType());
        CacheUtils.setTravelWith(mineProfileResp.getTravelWithType());
    }

    /**
     * 是否登录
     */
    private boolean isLogin() {
        // Logged in means a non-empty token in UserSp. Every gated click and refresh relies on
        // this check.
        String token = UserSp.getInstance().getToken();
        LogUtils.e("token " + token);
        return !StringUtils.isEmpty(token);
    }

    /**
     * 微信是否绑定
     */
    private boolean isBindingWeixin() {
        // The account counts as bound to weixin when a non-empty unionid is stored. setUserWXInfo
        // in the check-states reply is what keeps it current.
        String unionid = UserSp.getInstance().getWxUnionid();
        return !unionid.isEmpty();
    }

    /**
     * Draws the logged-in view from UserSp and CacheUtils, then starts the profile and plan
     * requests.
     */
    private void userLogin() {
        ll_login.setVisibility(View.GONE);
        ll_logined.setVisibility(View.VISIBLE);
        ll_member_entrance.setVisibility(View.VISIBLE);

        String headUrl = UserSp.getInstance().getWxHeadurl();
        // With a head URL, the round avatar and the weixin badge are shown. Without one, the
        // default icon is used and the badge is hidden.
        if (!TextUtils.isEmpty(headUrl)) {
            DisplayUtils.displayRoundImage(headUrl, iv_user_profile);
            iv_weixin_icon.setVisibility(View.VISIBLE);
        } else {
            iv_user_profile.setImageResource(R.drawable.icon_deerlet_login);
            iv_weixin_icon.setVisibility(View.GONE);
        }

        String nickName = UserSp.getInstance().getWxNickname();
        if (!TextUtils.isEmpty(nickName)) {
            tv_logined_phone.setText(nickName);
        } else {
            tv_logined_phone.setText(UserSp.getInstance().getMobile());//显示电话号
        }

        // The binding row is offered only while no unionid is stored.
        if (isBindingWeixin()) {
            ll_weixin_binding.setVisibility(View.GONE);
        } else {
            ll_weixin_binding.setVisibility(View.VISIBLE);
        }

        //有CDL身份,显示CDL标识
        if (CacheUtils.getCdlStatus() == 2) {
            // Cached CDL status 2 is the only value that shows this mark. Any other status hides
            // it with INVISIBLE, so the row keeps its width.
            iv_member_text2.setVisibility(View.VISIBLE);
        } else {
            iv_member_text2.setVisibility(View.INVISIBLE);
        }

        // Both requests need the profile number. Without it, the badges and plan title keep their
        // previous state.
        String customerId = UserSp.getInstance().getProfileNo();
        if (!TextUtils.isEmpty(customerId)) {
            loadMineProfile(customerId);
            getPlanData();
        }
        // Both refreshes read values that the check-states reply stored just before userLogin was
        // called.
        refreshUserRightView();
        refreshCdlStatusView();
    }

    private void refreshUserRightView() {
        // The level cached from check states is mapped through UserLevel.getInstance, and its
        // description becomes the member label.
        iv_member_text.setText(UserLevel.getInstance(CacheUtils.getUserlevel()).description);
    }

    private void refreshCdlStatusView() {
        // Nothing changes when initializeResp or its cdltips is null. Otherwise every status gets
        // a title: 0 acquire, 1 inactive, 2 activated, and any other value, such as 3 or -1, the
        // wait tips.
        if (initializeResp != null && initializeResp.getCdltips() != null) {
            if (CacheUtils.getCdlStatus() == 0) {
                civ_cdl.setSecondTitle(initializeResp.getCdltips().getAcquireTips());
            } else if (CacheUtils.getCdlStatus() == 1) {
                civ_cdl.setSecondTitle(initializeResp.getCdltips().getInactiveTips());
            } else if (CacheUtils.getCdlStatus() == 2) {
                civ_cdl.setSecondTitle(initializeResp.getCdltips().getActivedTips());
            } else {
                civ_cdl.setSecondTitle(initializeResp.getCdltips().getWaitTips());
            }
        }
    }

    /**
     * Only switches views; it does not clear UserSp. The click handler therefore re-checks isLogin
     * on its own instead of trusting what is shown.
     */
    private void userLogout() {
        ll_login.setVisibility(View.VISIBLE);
        ll_logined.setVisibility(View.GONE);
        ll_member_entrance.setVisibility(View.GONE);
        ll_weixin_binding.setVisibility(View.GONE);
        // The three badges are hidden because their counts belong to the previous account.
        tv_message_1.setVisibility(View.INVISIBLE);
        tv_message_2.setVisibility(View.INVISIBLE);
        tv_message_3.setVisibility(View.INVISIBLE);
    }

    /**
     * Single handler for every entry, dispatched by view id. Gated cases start LoginActivity2 when
     * there is no token and then return. Since nothing follows the switch, return and break end
     * the same way.
     */
    NoDubleClickListener onClickListener = new NoDubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                // Does nothing when already logged in. The login image case below behaves the same
                // way.
                case R.id.bt_mine_login:
                    if (!isLogin()) {
                        HZCAnalytics.analyticsForSignIn(getActivity());
                        UIUtils.startActivity(new Intent(getActivity(), LoginActivity2.class));
                    }
                    break;
                case R.id.renew_cdl:
                    //续签CDL
                    if (!isLogin()) {
                        UIUtils.startActivity(new Intent(getActivity(), LoginActivity2.class));
                        return;
                    }
                    // Renewal opens an H5 page built by UIUtils.getH5Url from a string resource.
                    HZCAnalytics.analyticsForotherOrder(getActivity());
                    UIUtils.change2Page(UIUtils.getH5Url(R.string.url_cdl_renew));
                    break;
                case R.id.civ_common_invite_friends:
                    if (!isLogin()) {
                        UIUtils.startActivity(new Intent(getActivity(), LoginActivity2.class));
                        return;
                    }
                    // The invite link comes from the cached initialize data, so the click does
                    // nothing while that data is missing.
                    if (initializeResp != null && initializeResp.getInviteFriends() != null) {
                        UIUtils.change2Page(initializeResp.getInviteFriends().getLinkUrl());
                    }
                    break;
                case R.id.ll_weixin_binding:
                    // Checks the installed-app list first and shows a toast instead of starting
                    // the login flow when the check fails.
                    if (isWeixinAvilible(getContext())) {
                        WXLoginManager.getInstance().login(getActivity(), 3, new LoginListener() {
                            @Override
                            public void loginSuccess(LoginResult result) {
                            }

                            @Override
                            public void loginFailure(Exception e) {
                                // Shows the exception's own message to the user.
                                Toast mToast = Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
                                mToast.show();
                                VdsAgent.showToast(mToast);

                            }

                            @Override
                            public void loginCancel() {
                                Toast mToast = Toast.makeText(getContext(), "用户取消", Toast.LENGTH_SHORT);
                                mToast.show();
                                VdsAgent.showToast(mToast);

                            }
                        });
                    } else {
                        Toast mToast = Toast.makeText(getContext(), "请下载微信进行绑定", Toast.LENGTH_SHORT);
                        mToast.show();
                        VdsAgent.showToast(mToast);

                    }
                    break;
                case R.id.iv_mine_login://登录
                    if (!isLogin()) {
                        HZCAnalytics.analyticsForSignIn(getActivity());
                        UIUtils.startActivity(new Intent(getActivity(), LoginActivity2.class));
                    }
                    break;
                case R.id.fl_rentcar_order://租车订单
                    if (!isLogin()) {
                        UIUtils.startActivity(new Intent(getActivity(), LoginActivity2.class));
                        return;
                    }
                    HZCAnalytics.analyticsForzuchedingdan(getActivity());
                    UIUtils.change2Page(UIUtils.getH5Url(R.string.url_common_order_carRental));
                    break;
                case R.id.fl_specialcar_order:
                    if (!isLogin()) {
                        UIUtils.startActivity(new Intent(getActivity(), LoginActivity2.class));
                        return;
                    }
                    HZCAnalytics.analyticsForzhuanchedingdan(getActivity());
                    // Unlike the other order pages, this URL is built from
                    // UrlConfig.TRANSFER_H5_BASE_URL plus a string resource rather than through
                    // getH5Url.
                    UIUtils.change2Page(UrlConfig.TRANSFER_H5_BASE_URL + UIUtils.getString(R.string.url_order_list));
                    break;
                case R.id.civ_common_info://常用驾驶员信息
                    if (!isLogin()) {
                        UIUtils.startActivity(new Intent(getActivity(), LoginActivity2.class));
                        return;
                    }
                    HZCAnalytics.analyticsForDriver(getActivity());
                    UIUtils.change2Page(UIUtils.getH5Url(R.string.url_common_order_driver));
                    break;
                case R.id.civ_common_address://常用地址
                    if (!isLogin()) {
                        UIUtils.startActivity(new Intent(getActivity(), LoginActivity2.class));
                        return;
                    }
                    HZCAnalytics.analyticsForAddress(getActivity());
                    UIUtils.change2Page(UIUtils.getH5Url(R.string.url_common_order_address));
                    break;
                case R.id.fl_coupon: //优惠券
                    if (!isLogin()) {
                        UIUtils.startActivity(new Intent(getActivity(), LoginActivity2.class));
                        return;
                    }
                    HZCAnalytics.analyticsForCouponList(getActivity());
                    UIUtils.change2Page(UIUtils.getH5Url(R.string.url_common_order_coupon_list));
                    break;
                case R.id.civ_setting://设置
                    // Settings, about and the avatar open their pages without any login check.
                    HZCAnalytics.analyticsForSetting(getActivity());
                    UIUtils.startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                case R.id.civ_cdl://CDL
                    // The analytics event is sent before the login gate, so it also counts clicks
                    // from users who are not logged in.
                    HZCAnalytics.analyticsForCDLEntryWay(getActivity());
                    if (!isLogin()) {
                        UIUtils.startActivity(new Intent(getActivity(), LoginActivity2.class));
                        return;
                    }
                    // Routes by cached status: 0 opens the acquire link, 1 opens the first
                    // activation screen, and 2 opens the third one with quanyiPro false. Any other
                    // status, or missing cdltips, does nothing.
                    if (initializeResp != null && initializeResp.getCdltips() != null) {
                        LogUtils.e("onclick--mine----", "yes-----" + CacheUtils.getCdlStatus());
                        if (CacheUtils.getCdlStatus() == 0) {
                            UIUtils.change2Page(initializeResp.getCdltips().getAcquireTipsUrl());

                        } else if (CacheUtils.getCdlStatus() == 1) {//未激活
                            UIUtils.startActivity(new Intent(getActivity(), CDLActivationActivity1.class));
                        } else if (CacheUtils.getCdlStatus() == 2) {
                            Intent intent = new Intent(getActivity(), CDLActivationActivity3.class);
                            intent.putExtra("quanyiPro", false);
                            UIUtils.startActivity(intent);
                        }
                    }
                    break;
                case R.id.civ_order_other://其他订单
                    if (!isLogin()) {
                        UIUtils.startActivity(new Intent(getActivity(), LoginActivity2.class));
                        return;
                    }
                    HZCAnalytics.analyticsForotherOrder(getActivity());
                    UIUtils.change2Page(UIUtils.getH5Url(R.string.url_common_order_other));
                    break;
                case R.id.iv_member_text://跳转到会员页面
                case R.id.iv_member_rights_text://跳转到会员页面
                case R.id.iv_member_arrow://跳转到会员页面
                case R.id.ll_member_entrance://跳转到会员页面
                    // All four member ids fall through to here. Analytics is always recorded, but
                    // a page opens only once a non-empty rightUrl has arrived.
                    HZCAnalytics.analyticsForMember(getActivity());
                    if (!TextUtils.isEmpty(rightUrl)) {
                        UIUtils.change2Page(rightUrl);
                    }
                    break;
                case R.id.civ_about://关于
                    UIUtils.startActivity(new Intent(getActivity(), AboutActivity.class));
                    break;
                case R.id.iv_user_profile:
                    UIUtils.startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                case R.id.civ_cxjh:
                    // Logged in with no cached planData does nothing. A valid plan opens
                    // WebViewActivity only when the URL is non-empty. An invalid plan also needs a
                    // URL and adds the no_title extra "no".
                    if (isLogin()) {
                        String planData = CacheUtils.getString("planData", "");
                        if (!planData.equals("")) {
                            TCAgent.onEvent(getContext(), "mytravelplan");
                            // Parsed from the same cache that getPlanData fills and the logged-out
                            // branch of refreshUserInfo reads.
                            UserCenterResp userData = JSON.parseObject(planData, UserCenterResp.class);
                            if (userData.getTravelPlan().isValid()) {
                                Intent intent = new Intent(getContext(), WebViewActivity.class);
                                if (userData.getUrl() != null && !userData.getUrl().equals("")) {
                                    intent.putExtra("url", userData.getUrl());
                                    intent.putExtra("from", "usercenter");
                                    startActivity(intent);
                                }
                            } else {
                                if (userData.getUrl() == null || userData.getUrl().equals("")) {
                                    return;
                                } else {
                                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                                    intent.putExtra("no_title", "no");
                                    intent.putExtra("url", userData.getUrl());
                                    intent.putExtra("from", "usercenter");
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        Intent intent = new Intent(getContext(), LoginActivity2.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.civ_collect://收藏
                    if (!isLogin()) {
                        UIUtils.startActivity(new Intent(getActivity(), LoginActivity2.class));
                    } else {
                        // A TCAgent event is recorded only on the logged-in path.
                        TCAgent.onEvent(getActivity(), "me_sc");
                        String StringURL=UIUtils.getH5Url(R.string.url_collect);
                        UIUtils.change2Page(StringURL);
                    }
                    break;
                case R.id.civ_creditexchange:
                    if (!isLogin()) {
                        UIUtils.startActivity(new Intent(getActivity(), LoginActivity2.class));
                    } else {
                        TCAgent.onEvent(getActivity(), "activity");
                        // An empty cached link falls back to the collect page. createView hides
                        // this entry when the same key was empty at creation, but the cache can
                        // change after that.
                        String collectLink=CacheUtils.getString("CreditExchangeLink","");
                        LogUtils.e("collectLink--",collectLink);
                        if(collectLink.equals("")){
                            String StringURL=UIUtils.getH5Url(R.string.url_collect);
                            UIUtils.change2Page(StringURL);
                        }else {
                            UIUtils.change2Page(collectLink);
                        }
                    }
                    break;
            }
        }
    };

    private void toast(String s) {
        // Delegates to UIUtils.showShortToastSafe with the given text.
        UIUtils.showShortToastSafe(s);
    }

    /**
     * Runs the request only with a token. It uses the profile number as the customer id and
     * subscribes with separate success and error actions.
     */
    public void getPlanData() {
        if (isLogin()) {
            String customerId = UserSp.getInstance().getProfileNo();
            LogUtils.e("pro---", customerId);
            RetrofitManager.builder().getUserCenter(customerId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<UserCenterResp>() {
                                @Override
                                public void call(UserCenterResp resp) {
                                    // The reply is cached as JSON under planData for the
                                    // logged-out view and the plan click. It then sets the plan
                                    // subtitle with the same valid-or-name rule used in
                                    // refreshUserInfo.
                                    if (resp != null) {
                                        LogUtils.e("getPlanData----", JSON.toJSONString(resp));
                                        CacheUtils.putString("planData", JSON.toJSONString(resp));
                                        if (resp.getTravelPlan().isValid()) {
                                            civ_cxjh.setSecondTitle(resp.getTravelPlan().getPlanCountry());
                                        } else {
                                            civ_cxjh.setSecondTitle(resp.getName());
                                        }
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Errors are only logged. The cached planData and the subtitle
                                    // keep their previous values.
                                    LogUtils.e(throwable.getMessage());
                                }
                            }
                    );
        }
    }

    /**
     * Reports whether a package with the hard-coded name below is installed. The weixin binding
     * click uses it to decide between starting login and showing a toast.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flags 0 request the basic PackageInfo only, which is all the name comparison needs.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // An exact string match that returns on the first hit. If no package matches, or
                // the list is null, the result is false.
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

}
