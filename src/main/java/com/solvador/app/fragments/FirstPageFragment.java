/*
 * Builds the home tab: a swipe-to-refresh container, an auto-scrolling banner pager with dot
 * indicators, five middle menu tiles, four bottom event tiles, a brand grid and a horizontal
 * brand-ad list. Data comes through NetDataManager in two requests. initData asks
 * getHomeDataLocal, then getDataFromNet asks getHomeDataNet, and each success callback stores
 * every list that passes its size check in a field and redraws that section. The adapters and the
 * shared click handler read those fields (upBanners, middleMenu, bottomEvent, brands, brandAds) at
 * call time, so assigning a field and notifying its adapter is what changes the screen. Most taps
 * end in change2SharePage, which opens WebViewActivity only when the entry has a link.
 */
package com.solvador.app.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.activities.RentCarActivity;
import com.solvador.app.activities.VendorActivity;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.activities.WebViewActivity2;
import com.solvador.app.activities.WhereCanDriveActivity;
import com.solvador.app.adapters.MyAdapter;
import com.solvador.app.dialogs.NewMemDialog;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.net.model.response.HomeResp;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.ScreenUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.AutoScrollViewPager;
import com.solvador.app.views.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class FirstPageFragment extends BaseFragment {

    /**
     * Banner pager. Its adapter is attached and auto scroll is started only by processData, once
     * at least one banner has loaded.
     */
    private AutoScrollViewPager mvp_auto_scroll_view;
    private LinearLayout ll_indicator_dot;
    /**
     * Index of the one indicator dot that is enabled. onPageSelected disables this child before
     * enabling the new one, and processData resets it to 0 after rebuilding the dots.
     */
    private int previousEnabledPosition;
    /**
     * Retry panel, hidden at start. Only getDataFromNet's failure path reveals it, and only while
     * no usable menu has loaded; tapping it calls getDataFromNet again.
     */
    private LinearLayout ll_no_net;
    private ImageView iv_icon_gps;
    private TextView tv_gps_1;
    private TextView tv_gps_2;
    private ImageView iv_hui_promise;
    private TextView tv_promise_1;
    private TextView tv_promise_2;
    private ImageView iv_license_translate;
    private TextView tv_translate_1;
    private TextView tv_translate_2;
    private ImageView iv_icon_insurance;
    private TextView tv_insurance_1;
    private TextView tv_insurance_2;
    private ImageView iv_cdl;
    private TextView tv_cdl_1;
    private TextView tv_cdl_2;
    private ImageView iv_bottom_1;
    private TextView tv_bottom_1_1;
    private TextView tv_bottom_1_2;
    private ImageView iv_bottom_2;
    private TextView tv_bottom_2_1;
    private TextView tv_bottom_2_2;
    private ImageView iv_bottom_3;
    private TextView tv_bottom_3_1;
    private TextView tv_bottom_3_2;
    private ImageView iv_bottom_4;
    private TextView tv_bottom_4_1;
    private TextView tv_bottom_4_2;
    private ImageView iv_new_member;
    private TextView tv_new_member;
    private GridView gv_fourth_brand;
    private RecyclerView rv_firth_brand_ad;
    /**
     * Both list adapters read the brands and brandAds fields on each call instead of holding their
     * own copies, so a load callback swaps the data by reassigning the field and then notifying.
     */
    private MyAdapter fourthAdapter;
    private FifthAdapter fifthAdapter;
    private MySwipeRefreshLayout srl_home_refresh;
    /**
     * Created on the first banner load and reused for every later one.
     */
    private MyViewPagerAdapter upBannerAdapter;
    /**
     * Null until a load returns at least one banner. MyViewPagerAdapter.getCount reads it, which
     * is why the pager adapter is created only after this is set.
     */
    private List<HomeResp.BannersEntity> upBanners;
    /**
     * Starts as an empty ArrayList in initView and is later replaced whole by a load's operator
     * list rather than mutated.
     */
    private List<HomeResp.OperatorEntity> brands;
    private List<HomeResp.SupplierEntity> brandAds;
    /**
     * Null until a load returns more than three menu entries. The network failure path uses its
     * null-or-empty state to decide whether to show ll_no_net.
     */
    private List<HomeResp.MenuEntity> middleMenu;
    /**
     * Set only from loads with more than three events, because the four bottom tiles read indices
     * 0 to 3.
     */
    private List<HomeResp.EventEntity> bottomEvent;
    /**
     * Read by the new-member tile and showNewMemDialog; both do nothing while it is null or empty.
     */
    private List<HomeResp.YokoEntity> newYoko;

    @Override
    protected View createView() {
        View view = UIUtils.inflate(R.layout.fragment_first_page);
        mvp_auto_scroll_view = (AutoScrollViewPager) view.findViewById(R.id.mvp_auto_scroll_view);
        mvp_auto_scroll_view.setInterval(3 * 1000);
        ll_indicator_dot = (LinearLayout) view.findViewById(R.id.ll_indicator_dot);
        // Gets a white background, then is hidden until a network failure finds no menu data to
        // show.
        ll_no_net = (LinearLayout) view.findViewById(R.id.ll_no_net);
        ll_no_net.setBackgroundColor(UIUtils.getColor(R.color.white));
        ll_no_net.setVisibility(View.GONE);

        srl_home_refresh = (MySwipeRefreshLayout) view.findViewById(R.id.srl_home_refresh);
        srl_home_refresh.setColorSchemeResources(R.color.theme_title_blue);
        // Turns the spinner on if the gesture has not already done so, then fetches. Both
        // callbacks of getDataFromNet, success and failure, turn it back off.
        srl_home_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!srl_home_refresh.isRefreshing()) {
                    srl_home_refresh.setRefreshing(true);
                }
                getDataFromNet();
            }
        });

        iv_icon_gps = (ImageView) view.findViewById(R.id.iv_icon_gps);
        iv_hui_promise = (ImageView) view.findViewById(R.id.iv_hui_promise);
        iv_license_translate = (ImageView) view.findViewById(R.id.iv_license_translate);
        iv_icon_insurance = (ImageView) view.findViewById(R.id.iv_icon_insurance);
        iv_cdl = (ImageView) view.findViewById(R.id.iv_cdl);
        tv_gps_1 = (TextView) view.findViewById(R.id.tv_gps_1);
        tv_gps_2 = (TextView) view.findViewById(R.id.tv_gps_2);
        tv_promise_1 = (TextView) view.findViewById(R.id.tv_promise_1);
        tv_promise_2 = (TextView) view.findViewById(R.id.tv_promise_2);
        tv_translate_1 = (TextView) view.findViewById(R.id.tv_translate_1);
        tv_translate_2 = (TextView) view.findViewById(R.id.tv_translate_2);
        tv_insurance_1 = (TextView) view.findViewById(R.id.tv_insurance_1);
        tv_insurance_2 = (TextView) view.findViewById(R.id.tv_insurance_2);
        tv_cdl_1 = (TextView) view.findViewById(R.id.tv_cdl_1);
        tv_cdl_2 = (TextView) view.findViewById(R.id.tv_cdl_2);
        tv_bottom_1_1 = (TextView) view.findViewById(R.id.tv_bottom_1_1);
        tv_bottom_1_2 = (TextView) view.findViewById(R.id.tv_bottom_1_2);
        tv_bottom_2_1 = (TextView) view.findViewById(R.id.tv_bottom_2_1);
        tv_bottom_2_2 = (TextView) view.findViewById(R.id.tv_bottom_2_2);
        tv_bottom_3_1 = (TextView) view.findViewById(R.id.tv_bottom_3_1);
        tv_bottom_3_2 = (TextView) view.findViewById(R.id.tv_bottom_3_2);
        tv_bottom_4_1 = (TextView) view.findViewById(R.id.tv_bottom_4_1);
        tv_bottom_4_2 = (TextView) view.findViewById(R.id.tv_bottom_4_2);
        iv_bottom_1 = (ImageView) view.findViewById(R.id.iv_bottom_1);
        iv_bottom_2 = (ImageView) view.findViewById(R.id.iv_bottom_2);
        iv_bottom_3 = (ImageView) view.findViewById(R.id.iv_bottom_3);
        iv_bottom_4 = (ImageView) view.findViewById(R.id.iv_bottom_4);
        iv_new_member = (ImageView) view.findViewById(R.id.iv_new_member);
        tv_new_member = (TextView) view.findViewById(R.id.tv_new_member);
        gv_fourth_brand = (GridView) view.findViewById(R.id.gv_fourth_brand);
        rv_firth_brand_ad = (RecyclerView) view.findViewById(R.id.rv_firth_brand_ad);

        // Every tappable tile shares one listener that dispatches on the view id.
        ll_no_net.setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_rent_car).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_airport_car).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_home_middle_1).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_home_middle_2).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_home_middle_3).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_home_middle_4).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_home_middle_5).setOnClickListener(onClickListener);
        view.findViewById(R.id.ll_new_member).setOnClickListener(onClickListener);
        view.findViewById(R.id.ll_home_bottom_1).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_home_bottom_2).setOnClickListener(onClickListener);
        view.findViewById(R.id.ll_home_bottom_3).setOnClickListener(onClickListener);
        view.findViewById(R.id.ll_home_bottom_4).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_brand_all).setOnClickListener(onClickListener);

        // initView must run before initData. The load callbacks call notifyDataSetChanged on
        // fourthAdapter and fifthAdapter, and initView is what creates them.
        initView();

        initData();
        return view;
    }

    /**
     * Attaches the brand grid and the horizontal ad list to empty lists, so both report zero items
     * until a load replaces brands or brandAds.
     */
    private void initView() {
        brands = new ArrayList<>();
        // Anonymous grid adapter. Because getCount and getView read the brands field each time,
        // reassigning brands followed by notifyDataSetChanged is enough to switch the grid to the
        // new list.
        fourthAdapter = new MyAdapter() {
            @Override
            public int getCount() {
                return brands.size();
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Inflates only when GridView offers no recycled view. A recycled view keeps its
                // layout and only gets a new image.
                if (view == null) {
                    view = View.inflate(getActivity(), R.layout.item_brand, null);
                }
                ImageView iv_brand = (ImageView) view.findViewById(R.id.iv_brand);
                DisplayUtils.displayRoundRectImage(brands.get(i).getImgurl(), iv_brand, 2);
                return view;
            }
        };
        gv_fourth_brand.setAdapter(fourthAdapter);
        gv_fourth_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                HomeResp.OperatorEntity brand = brands.get(i);
                // A brand without a link does nothing on tap. Note that getDes, not a
                // share-specific description, is passed as the share content.
                if (!StringUtils.isEmpty(brand.getLnkurl())) {
                    change2SharePage(brand.getLnkurl(), brand.getSharettl(), brand.getDes(), brand.getSharepic());
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation lays the ads out in one sideways-scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_firth_brand_ad.setLayoutManager(linearLayoutManager);
        brandAds = new ArrayList<>();
        fifthAdapter = new FifthAdapter();
        rv_firth_brand_ad.setAdapter(fifthAdapter);
    }

    /**
     * Issues the local request first, then starts the network request right after it. Each section
     * ends up showing the data from whichever success callback updates it last.
     */
    private void initData() {
        NetDataManager.getInstance().getHomeDataLocal(new NetDataManager.OnHomeDataListener() {
            @Override
            public void onfailure(String code, String msg) {
                if (srl_home_refresh.isRefreshing()) {
                    srl_home_refresh.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(List<HomeResp.BannersEntity> banner, List<HomeResp.BusinessModule> businessModule, List<HomeResp.MenuEntity> menu, List<HomeResp.EventEntity> event, List<HomeResp.OperatorEntity> operator, List<HomeResp.SupplierEntity> supplier) {
                if (srl_home_refresh.isRefreshing()) {
                    srl_home_refresh.setRefreshing(false);
                }
                // Each section is replaced only when its list passes its own check, so a null,
                // empty or short list leaves the current content in place. Banners, operators and
                // suppliers need at least one entry; menus and events need at least four.
                if (banner != null && banner.size() > 0) {
                    upBanners = banner;
                    refreshBannerData(upBanners);
                }
                if (menu != null && menu.size() > 3) {
                    middleMenu = menu;
                    refreshMiddleData(middleMenu);
                }
                if (event != null && event.size() > 3) {
                    bottomEvent = event;
                    refreshBottomData(event);
                }
                if (operator != null && operator.size() > 0) {
                    brands = operator;
                    fourthAdapter.notifyDataSetChanged();
                }
                if (supplier != null && supplier.size() > 0) {
                    brandAds = supplier;
                    fifthAdapter.notifyDataSetChanged();
                }
            }
        });
        getDataFromNet();
    }

    private void getDataFromNet() {
        NetDataManager.getInstance().getHomeDataNet(new NetDataManager.OnHomeDataListener() {
            @Override
            public void onfailure(String code, String msg) {
                if (srl_home_refresh.isRefreshing()) {
                    srl_home_refresh.setRefreshing(false);
                }
                if (middleMenu == null || middleMenu.size() == 0) {
                    ll_no_net.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(List<HomeResp.BannersEntity> banner, List<HomeResp.BusinessModule> businessModule, List<HomeResp.MenuEntity> menu, List<HomeResp.EventEntity> event, List<HomeResp.OperatorEntity> operator, List<HomeResp.SupplierEntity> supplier) {
                if (srl_home_refresh.isRefreshing()) {
                    srl_home_refresh.setRefreshing(false);
                }
                if (banner != null && banner.size() > 0) {
                    upBanners = banner;
                    refreshBannerData(upBanners);
                }
                // A usable menu is what counts as page content, so the retry panel is hidden here
                // and not when other sections load.
                if (menu != null && menu.size() > 3) {
                    middleMenu = menu;
                    refreshMiddleData(middleMenu);
                    ll_no_net.setVisibility(View.GONE);
                }
                if (event != null && event.size() > 3) {
                    bottomEvent = event;
                    refreshBottomData(event);
                }

                if (operator != null && operator.size() > 0) {
                    brands = operator;
                    fourthAdapter.notifyDataSetChanged();
                }
                if (supplier != null && supplier.size() > 0) {
                    brandAds = supplier;
                    fifthAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Banner refresh is entirely processData. Callers pass upBanners, so the argument and the
     * field the pager adapter reads are the same list.
     */
    private void refreshBannerData(List<HomeResp.BannersEntity> banner) {
        processData(banner);

    }

    private void refreshMiddleData(List<HomeResp.MenuEntity> menu) {
        // Needs five entries (indices 0 to 4), while its callers accept any list with more than
        // three. With exactly four menu entries, middleMenu is stored but the five tiles keep
        // their previous images and text.
        if (menu != null && menu.size() > 4) {
            DisplayUtils.displayImage(menu.get(0).getImgurl(), iv_icon_gps);
            DisplayUtils.displayImage(menu.get(1).getImgurl(), iv_hui_promise);
            DisplayUtils.displayImage(menu.get(2).getImgurl(), iv_license_translate);
            DisplayUtils.displayImage(menu.get(3).getImgurl(), iv_icon_insurance);
            DisplayUtils.displayImage(menu.get(4).getImgurl(), iv_cdl);
            tv_gps_1.setText(menu.get(0).getTtl());
            tv_gps_2.setText(menu.get(0).getDes());
            tv_promise_1.setText(menu.get(1).getTtl());
            tv_promise_2.setText(menu.get(1).getDes());
            tv_translate_1.setText(menu.get(2).getTtl());
            tv_translate_2.setText(menu.get(2).getDes());
            tv_insurance_1.setText(menu.get(3).getTtl());
            tv_insurance_2.setText(menu.get(3).getDes());
            tv_cdl_1.setText(menu.get(4).getTtl());
            tv_cdl_2.setText(menu.get(4).getDes());
        }
    }

    /**
     * Fills the new-member tile from the first entry only; a null or empty list leaves it
     * unchanged.
     */
    private void refreshNewMemData(List<HomeResp.YokoEntity> newyoko) {
        if (newyoko != null && newyoko.size() > 0) {
            DisplayUtils.displayImage(newyoko.get(0).getImgurl(), iv_new_member);
            tv_new_member.setText(newyoko.get(0).getTtl());
        }
    }

    /**
     * Bottom tile k shows event k-1 for k = 1 to 4. Events beyond the fourth are ignored.
     */
    private void refreshBottomData(List<HomeResp.EventEntity> event) {
        if (event.size() > 3) {
            DisplayUtils.displayImage(event.get(0).getImgurl(), iv_bottom_1);
            DisplayUtils.displayImage(event.get(1).getImgurl(), iv_bottom_2);
            DisplayUtils.displayImage(event.get(2).getImgurl(), iv_bottom_3);
            DisplayUtils.displayImage(event.get(3).getImgurl(), iv_bottom_4);
            tv_bottom_1_1.setText(event.get(0).getTtl());
            tv_bottom_1_2.setText(event.get(0).getDes());
            tv_bottom_2_1.setText(event.get(1).getTtl());
            tv_bottom_2_2.setText(event.get(1).getDes());
            tv_bottom_3_1.setText(event.get(2).getTtl());
            tv_bottom_3_2.setText(event.get(2).getDes());
            tv_bottom_4_1.setText(event.get(3).getTtl());
            tv_bottom_4_2.setText(event.get(3).getDes());
        }
    }

    /**
     * Builds the dialog from the first newYoko entry's description and does nothing when newYoko
     * is null or empty.
     */
    public void showNewMemDialog() {
        if (newYoko != null && newYoko.size() > 0) {
            NewMemDialog newMemDialog = new NewMemDialog(getActivity(), newYoko.get(0).getDes());
            if (!(newMemDialog instanceof Dialog)) {
                newMemDialog.show();
            } else {
                VdsAgent.showDialog(newMemDialog);
            }
        }

    }

    /**
     * Rebuilds the pager and dots for a banner list. The adapter counts upBanners, while the dots
     * are counted from the argument; callers pass upBanners, so the two counts match.
     */
    private void processData(List<HomeResp.BannersEntity> banner) {
        if (upBannerAdapter == null) {
            upBannerAdapter = new MyViewPagerAdapter();
            mvp_auto_scroll_view.setAdapter(upBannerAdapter);
        } else {
            upBannerAdapter.notifyDataSetChanged();
            mvp_auto_scroll_view.setAdapter(upBannerAdapter);
        }
        if (banner != null && banner.size() > 0) {
            // Old dots are removed first so the dot count equals banner.size(). For example, going
            // from 5 banners to 3 leaves exactly 3 dots.
            ll_indicator_dot.removeAllViews();
            for (int i = 0; i < banner.size(); i++) {
                View view = new View(getActivity());
                view.setBackgroundResource(R.drawable.dot_indicator);

                // Each dot is 10dp square, and every dot after the first gets a 10dp left margin.
                // So n dots span 10n + 10(n-1) dp; for example, 3 dots take 30 + 20 = 50dp.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(10), UIUtils.dip2px(10));
                if (i != 0) {
                    params.leftMargin = UIUtils.dip2px(10);//不是第一个点，左侧添加10dp的间距
                }
                view.setLayoutParams(params);
                // All dots start disabled; right after the loop only dot 0 is enabled, matching
                // page 0.
                view.setEnabled(false);
                ll_indicator_dot.addView(view);
            }
            previousEnabledPosition = 0;
            ll_indicator_dot.getChildAt(0).setEnabled(true);
            // Removing before adding keeps a single registration of the listener across repeated
            // banner loads.
            mvp_auto_scroll_view.removeOnPageChangeListener(onPageChangeListener);
            mvp_auto_scroll_view.addOnPageChangeListener(onPageChangeListener);

            // Auto scroll and swiping are switched on here, inside the branch that needs at least
            // one banner.
            mvp_auto_scroll_view.startAutoScroll();
            mvp_auto_scroll_view.setCanScroll(true);
        }
    }

    /**
     * One handler serves every tile. Each data-driven case re-checks its list and size on each
     * tap, because a tap can come before any load has stored the list.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            switch (view.getId()) {
                case R.id.ll_no_net:
                    getDataFromNet();
                    break;
                case R.id.rl_rent_car:
                    UIUtils.startActivity(new Intent(getActivity(), RentCarActivity.class));
                    break;
                case R.id.rl_airport_car:
                    // Opens WebViewActivity2 with a fixed "url" extra that does not depend on
                    // loaded data.
                    UIUtils.startActivity(new Intent(UIUtils.getContext(), WebViewActivity2.class).putExtra("url", "http://203.0.113.10:81/Pages/testApp.html"));
                    break;
                case R.id.rl_home_middle_1:
                    // The first four middle tiles need more than three entries; the fifth checks
                    // for more than four, because it reads index 4.
                    if (middleMenu != null && middleMenu.size() > 3) {
                        HomeResp.MenuEntity menuEntity = middleMenu.get(0);
                        change2SharePage(menuEntity.getLnkurl(), menuEntity.getSharettl(), menuEntity.getSharedes(), menuEntity.getSharepic());
                    }
                    break;
                case R.id.rl_home_middle_3:
                    if (middleMenu != null && middleMenu.size() > 3) {
                        HomeResp.MenuEntity menuEntity = middleMenu.get(2);
                        change2SharePage(menuEntity.getLnkurl(), menuEntity.getSharettl(), menuEntity.getSharedes(), menuEntity.getSharepic());
                    }
                    break;
                case R.id.rl_home_middle_5:
                    if (middleMenu != null && middleMenu.size() > 4) {
                        HomeResp.MenuEntity menuEntity = middleMenu.get(4);
                        change2SharePage(menuEntity.getLnkurl(), menuEntity.getSharettl(), menuEntity.getSharedes(), menuEntity.getSharepic());
                    }
                    break;
                case R.id.rl_home_middle_2:
                    if (middleMenu != null && middleMenu.size() > 3) {
                        HomeResp.MenuEntity menuEntity = middleMenu.get(1);
                        change2SharePage(menuEntity.getLnkurl(), menuEntity.getSharettl(), menuEntity.getSharedes(), menuEntity.getSharepic());
                    }
                    break;
                case R.id.rl_home_middle_4:
                    if (middleMenu != null && middleMenu.size() > 3) {
                        HomeResp.MenuEntity menuEntity = middleMenu.get(3);
                        change2SharePage(menuEntity.getLnkurl(), menuEntity.getSharettl(), menuEntity.getSharedes(), menuEntity.getSharepic());
                    }
                    break;
                case R.id.ll_new_member:
                    // If the first entry has no link, the tile shows the new-member dialog;
                    // otherwise it opens the share page for that same entry.
                    if (newYoko != null && newYoko.size() > 0) {
                        HomeResp.YokoEntity yokoEntity = newYoko.get(0);
                        if (StringUtils.isEmpty(yokoEntity.getLnkurl())) {
                            showNewMemDialog();
                        } else {
                            HomeResp.YokoEntity yokoEntity2 = newYoko.get(0);
                            change2SharePage(yokoEntity2.getLnkurl(), yokoEntity2.getSharettl(), yokoEntity2.getSharedes(), yokoEntity2.getSharepic());
                        }
                    }
                    break;
                case R.id.tv_brand_all:
                    Intent intent = new Intent(getActivity(), VendorActivity.class);
                    // Sends the current brands field as the "hot_vendor_list" extra: either
                    // initView's empty ArrayList or the operator list a load stored.
                    intent.putParcelableArrayListExtra("hot_vendor_list", (ArrayList<? extends Parcelable>) brands);
                    UIUtils.startActivity(intent);
                    break;
                // Bottom tiles 1 and 3 do nothing when their event is missing or has no link. Tile
                // 2 then falls back to WhereCanDriveActivity, and tile 4 falls back to page 2 of
                // MainActivity.
                case R.id.ll_home_bottom_1:
                    if (bottomEvent != null && bottomEvent.size() > 3 && !StringUtils.isEmpty(bottomEvent.get(0).getLnkurl())) {
                        HomeResp.EventEntity eventEntity = bottomEvent.get(0);
                        change2SharePage(eventEntity.getLnkurl(), eventEntity.getSharettl(), eventEntity.getSharedes(), eventEntity.getSharepic());
                    }
                    break;
                case R.id.rl_home_bottom_2:
                    if (bottomEvent != null && bottomEvent.size() > 3 && !StringUtils.isEmpty(bottomEvent.get(1).getLnkurl())) {
                        HomeResp.EventEntity eventEntity = bottomEvent.get(1);
                        change2SharePage(eventEntity.getLnkurl(), eventEntity.getSharettl(), eventEntity.getSharedes(), eventEntity.getSharepic());
                    } else {
                        UIUtils.startActivity(new Intent(getActivity(), WhereCanDriveActivity.class));
                    }
                    break;
                case R.id.ll_home_bottom_3:
                    if (bottomEvent != null && bottomEvent.size() > 3 && !StringUtils.isEmpty(bottomEvent.get(2).getLnkurl())) {
                        HomeResp.EventEntity eventEntity = bottomEvent.get(2);
                        change2SharePage(eventEntity.getLnkurl(), eventEntity.getSharettl(), eventEntity.getSharedes(), eventEntity.getSharepic());
                    }
                    break;
                case R.id.ll_home_bottom_4:
                    if (bottomEvent != null && bottomEvent.size() > 3 && !StringUtils.isEmpty(bottomEvent.get(3).getLnkurl())) {
                        HomeResp.EventEntity eventEntity = bottomEvent.get(3);
                        change2SharePage(eventEntity.getLnkurl(), eventEntity.getSharettl(), eventEntity.getSharedes(), eventEntity.getSharepic());
                    } else {
                        ((MainActivity) getActivity()).setCurrentItem(2);
                    }
                    break;
            }
        }
    };



    /**
     * Keeps exactly one dot enabled by moving the enabled state from previousEnabledPosition to
     * the selected page. This relies on the dot count equaling the page count, which processData
     * keeps by building both from the same banner list.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // For example, moving from page 2 to page 3 disables child 2, enables child 3 and
            // stores 3.
            ll_indicator_dot.getChildAt(previousEnabledPosition).setEnabled(false);
            ll_indicator_dot.getChildAt(position).setEnabled(true);
            previousEnabledPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Single exit to the web page. An empty url makes every caller a no-op; otherwise the four
     * values are passed as the extras url, shareContent, shareImgUrl and shareTitle, as given.
     */
    public void change2SharePage(String url, String shareTitle, String shareContent, String shareImgUrl) {
        if (!StringUtils.isEmpty(url)) {
            UIUtils.startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("url", url).putExtra("shareContent", shareContent).putExtra("shareImgUrl", shareImgUrl).putExtra("shareTitle", shareTitle));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts banner auto scroll each time the fragment resumes, paired with the stop in
        // onPause, so the pager does not advance while the fragment is paused.
        mvp_auto_scroll_view.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mvp_auto_scroll_view.stopAutoScroll();

    }

    /**
     * Creates one ImageView per banner on demand, reading upBanners on every call. That is why it
     * must not be attached before upBanners is set, which processData guarantees.
     */
    class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return upBanners.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final HomeResp.BannersEntity banner = upBanners.get(position);
            ImageView view = new ImageView(UIUtils.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // bg_default is set first, and displayImage is then given the banner's image URL for
            // the same view.
            view.setImageResource(R.drawable.bg_default);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Banners use getTtl and getDes as the share title and content, where the menu
                    // and event tiles use getSharettl and getSharedes.
                    if (!StringUtils.isEmpty(banner.getLnkurl())) {
                        change2SharePage(banner.getLnkurl(), banner.getTtl(), banner.getDes(), banner.getSharepic());
                    }
                }
            });
            DisplayUtils.displayImage(upBanners.get(position).getImgurl(), view);
            container.addView(view);
            return view;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem adds the view to the container and returns that same view, so
            // removing the object removes the page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because the key object instantiateItem returns is the page
            // view itself.
            return view == object;
        }
    }

    /**
     * Binds brandAds into the horizontal list. It reads the field on every call, like the grid
     * adapter, so a load swaps the list by reassignment plus notifyDataSetChanged.
     */
    class FifthAdapter extends RecyclerView.Adapter<FifthAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_brand_ad, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // With a single ad, the image is set to the screen width minus 16dp with an 8dp left
            // margin, leaving 8dp on each side; on a 360dp-wide screen that is 344dp. With several
            // ads, each image gets a 3dp left margin instead, set on every bind because holders
            // are recycled.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iv_brand_ad.getLayoutParams();
            if (brandAds.size() == 1) {
                params.width = ScreenUtils.getScreenWidth(getActivity()) - UIUtils.dip2px(16);
                params.leftMargin = UIUtils.dip2px(8);
            } else {
                params.leftMargin = UIUtils.dip2px(3);
            }
            holder.iv_brand_ad.setLayoutParams(params);

            final HomeResp.SupplierEntity brandAd = brandAds.get(position);
            DisplayUtils.displayRoundRectImage(brandAd.getImgurl(), holder.iv_brand_ad, 4);
            // A new listener is attached on each bind, capturing this position's ad, so a recycled
            // holder opens the link of the item it currently shows.
            holder.iv_brand_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (!StringUtils.isEmpty(brandAd.getLnkurl())) {
                        change2SharePage(brandAd.getLnkurl(), brandAd.getSharettl(), brandAd.getDes(), brandAd.getSharepic());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return brandAds.size();
        }

        /**
         * Holds the image view looked up once per created holder, so binding does not search the
         * layout again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_brand_ad;

            public MyViewHolder(View itemView) {
                super(itemView);
                iv_brand_ad = (ImageView) itemView.findViewById(R.id.iv_brand_ad);
            }
        }
    }


}
