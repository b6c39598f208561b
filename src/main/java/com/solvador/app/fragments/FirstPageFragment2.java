/*
 * Builds a home screen from one home-data response: an auto-scrolling top banner with indicator
 * dots, a supplier image banner, and five grids. Each grid adapter and click handler reads its
 * dataPartN field every time it is called, so refreshData only has to swap in a new list and
 * notify the adapter. initData shows locally stored data and also requests the network, and
 * swipe-to-refresh and the no-network panel request the network again. Every result goes through
 * refreshData, which replaces only the sections whose new list is non-empty. createView must run
 * initView before initData, because refreshData notifies adapters that initView creates.
 */
package com.solvador.app.fragments;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.activities.VendorActivity;
import com.solvador.app.adapters.MyAdapter;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.net.model.response.HomeResp;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.AutoScrollViewPager;
import com.solvador.app.views.MySwipeRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class FirstPageFragment2 extends BaseFragment {

    /**
     * Backs the top banner pager. MyViewPagerAdapter reads its size and items, and
     * refreshBannerData sizes the indicator dots from it.
     */
    private List<HomeResp.BannersEntity> dataPart1;
    private List<HomeResp.BusinessModule> dataPart2;
    private List<HomeResp.MenuEntity> dataPart3;
    /**
     * The first up-to-four operators. In refreshData this and dataPart6 are subList views over the
     * same operator list.
     */
    private List<HomeResp.OperatorEntity> dataPart4;
    /**
     * Supplier entries in the same order as the images given to banner_part_5, so a banner
     * position maps back to an entry.
     */
    private List<HomeResp.SupplierEntity> dataPart5;
    /**
     * The operators after the first four, which is empty when there are four or fewer.
     */
    private List<HomeResp.OperatorEntity> dataPart6;
    private List<HomeResp.EventEntity> dataPart7;


    private GridView gv_part_2;
    private GridView gv_part_3;
    private GridView gv_part_4;
    private Banner banner_part_5;
    private GridView gv_part_6;
    private GridView gv_part_7;

    /**
     * Top banner pager. Its page index is also the index of the lit dot in ll_indicator_dot.
     */
    private AutoScrollViewPager mvp_auto_scroll_view;
    private LinearLayout ll_indicator_dot;
    /**
     * Retry panel. It is shown only after a network failure while the menu grid has no data, and
     * tapping it fetches again.
     */
    private LinearLayout ll_no_net;
    private MySwipeRefreshLayout srl_home_refresh;
    private MyAdapter myAdapter2;
    private MyAdapter myAdapter3;
    private MyAdapter myAdapter4;
    private MyAdapter myAdapter6;
    private MyAdapter myAdapter7;
    /**
     * Created on the first banner data and then reused, so later refreshes notify it and set it
     * again.
     */
    private MyViewPagerAdapter upBannerAdapter;
    /**
     * The whole operator list, not split, which is handed to VendorActivity. It stays null until a
     * non-empty operator list arrives.
     */
    private List<HomeResp.OperatorEntity> operatorEntityList;

    @Override
    protected View createView() {
        View view = UIUtils.inflate(R.layout.fragment_first_page_2);
        mvp_auto_scroll_view = (AutoScrollViewPager) view.findViewById(R.id.mvp_auto_scroll_view);
        mvp_auto_scroll_view.setInterval(3000);
        ll_indicator_dot = (LinearLayout) view.findViewById(R.id.ll_indicator_dot);
        ll_no_net = (LinearLayout) view.findViewById(R.id.ll_no_net);
        ll_no_net.setBackgroundColor(UIUtils.getColor(R.color.white));
        // Hidden at start. The network callbacks alone decide when it appears.
        ll_no_net.setVisibility(View.GONE);

        gv_part_2 = (GridView) view.findViewById(R.id.gv_part_2);
        gv_part_3 = (GridView) view.findViewById(R.id.gv_part_3);
        gv_part_4 = (GridView) view.findViewById(R.id.gv_fourth_brand);
        banner_part_5 = (Banner) view.findViewById(R.id.banner_part_5);
        banner_part_5.setBannerStyle(1);
        banner_part_5.setIndicatorGravity(7);
        gv_part_6 = (GridView) view.findViewById(R.id.gv_part_6);
        gv_part_7 = (GridView) view.findViewById(R.id.gv_part_7);

        gv_part_2.setFocusable(false);
        gv_part_3.setFocusable(false);
        gv_part_4.setFocusable(false);
        banner_part_5.setFocusable(false);
        gv_part_6.setFocusable(false);
        gv_part_7.setFocusable(false);


        gv_part_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Reads the field at click time, so the position indexes whatever list the last
                // refreshData set.
                HomeResp.BusinessModule entity = dataPart2.get(position);
                UIUtils.change2Page(entity.getLnkurl(), entity.getSharettl(), entity.getSharedes(), entity.getSharepic());
            }
        });

        gv_part_3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                HomeResp.MenuEntity entity = dataPart3.get(position);
                UIUtils.change2Page(entity.getLnkurl(), entity.getSharettl(), entity.getSharedes(), entity.getSharepic());
            }
        });

        gv_part_4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                HomeResp.OperatorEntity entity = dataPart4.get(position);
                UIUtils.change2Page(entity.getLnkurl(), entity.getSharettl(), entity.getSharedes(), entity.getSharepic());
            }
        });

        banner_part_5.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // Banner 回调的位置从 1 开始
                HomeResp.SupplierEntity entity = dataPart5.get(position - 1);
                UIUtils.change2Page(entity.getLnkurl(), entity.getSharettl(), entity.getSharedes(), entity.getSharepic());
            }
        });

        gv_part_6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                HomeResp.OperatorEntity entity = dataPart6.get(position);
                UIUtils.change2Page(entity.getLnkurl(), entity.getSharettl(), entity.getSharedes(), entity.getSharepic());
            }
        });

        gv_part_7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                HomeResp.EventEntity entity = dataPart7.get(position);
                UIUtils.change2Page(entity.getLnkurl(), entity.getSharettl(), entity.getSharedes(), entity.getSharepic());
            }
        });


        srl_home_refresh = (MySwipeRefreshLayout) view.findViewById(R.id.srl_home_refresh);
        srl_home_refresh.setColorSchemeColors(UIUtils.getColor(R.color.theme_title_blue));
        srl_home_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The swipe gesture normally sets the spinner already. This also covers any other
                // call, and both network callbacks clear it.
                if (!srl_home_refresh.isRefreshing()) {
                    srl_home_refresh.setRefreshing(true);
                }
                getDataFromNet();
            }
        });

        // Both clickable views share one listener that switches on the view id.
        ll_no_net.setOnClickListener(onClickListener);

        view.findViewById(R.id.rl_brand_all).setOnClickListener(onClickListener);
        // initView creates the adapters that refreshData notifies, so it has to come before
        // initData starts loading.
        initView();
        initData();
        return view;
    }


    private void initView() {
        //轮播图部分
        dataPart1 = new ArrayList<>();

        //第二部分：对应的集合
        dataPart2 = new ArrayList<>();
        myAdapter2 = new MyAdapter() {

            @Override
            public int getCount() {
                return dataPart2.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the GridView passes one and only inflates when there
                // is none. The child views are looked up again on each call.
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.item_home_part_2, null);
                }
                ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);

                // The position comes from the GridView and is within getCount, which is the size
                // of the same field.
                HomeResp.BusinessModule entity = dataPart2.get(position);
                DisplayUtils.displayImage(entity.getImgurl(), iv_icon);

                tv_title.setText(entity.getTtl());

                return convertView;
            }
        };
        //第二部分
        gv_part_2.setAdapter(myAdapter2);


        //第三部分：对应的集合
        dataPart3 = new ArrayList<>();
        myAdapter3 = new MyAdapter() {

            @Override
            public int getCount() {
                return dataPart3.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.item_home_part_3, null);
                }
                ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                TextView tv_title_2 = (TextView) convertView.findViewById(R.id.tv_title_2);

                HomeResp.MenuEntity entity = dataPart3.get(position);
                DisplayUtils.displayImage(entity.getImgurl(), iv_icon);

                tv_title.setText(entity.getTtl());
                // The colour is picked by position from part3TextColors, which has six entries; a
                // seventh item starts the colours again.
                tv_title.setTextColor(UIUtils.getColor(part3TextColors[position % part3TextColors.length]));
                tv_title_2.setText(entity.getDes());

                return convertView;
            }
        };
        //第三部分
        gv_part_3.setAdapter(myAdapter3);


        //第四部分
        dataPart4 = new ArrayList<>();
        myAdapter4 = new MyAdapter() {

            @Override
            public int getCount() {
                return dataPart4.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.item_home_part_4, null);
                }
                ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                TextView tv_title_2 = (TextView) convertView.findViewById(R.id.tv_title_2);

                HomeResp.OperatorEntity entity = dataPart4.get(position);
                DisplayUtils.displayImage(entity.getImgurl(), iv_icon);

                tv_title.setText(entity.getTtl());
                tv_title_2.setText(entity.getDes());

                return convertView;
            }
        };
        //第四部分
        gv_part_4.setAdapter(myAdapter4);


        //第五部分
        dataPart5 = new ArrayList<>();


        //第六部分
        dataPart6 = new ArrayList<>();
        myAdapter6 = new MyAdapter() {

            @Override
            public int getCount() {
                return dataPart6.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Uses the same item layout as the fourth section, because both show
                    // OperatorEntity rows with an icon, a title and a description.
                    convertView = View.inflate(getActivity(), R.layout.item_home_part_4, null);
                }
                ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                TextView tv_title_2 = (TextView) convertView.findViewById(R.id.tv_title_2);

                HomeResp.OperatorEntity entity = dataPart6.get(position);
                DisplayUtils.displayImage(entity.getImgurl(), iv_icon);

                tv_title.setText(entity.getTtl());
                tv_title_2.setText(entity.getDes());

                return convertView;
            }
        };
        //第六部分
        gv_part_6.setAdapter(myAdapter6);


        //第七部分
        dataPart7 = new ArrayList<>();
        myAdapter7 = new MyAdapter() {

            @Override
            public int getCount() {
                return dataPart7.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.item_home_part_7, null);
                }
                ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                TextView tv_title_2 = (TextView) convertView.findViewById(R.id.tv_title_2);

                HomeResp.EventEntity entity = dataPart7.get(position);
                DisplayUtils.displayImage(entity.getImgurl(), iv_icon);

                tv_title.setText(entity.getTtl());
                tv_title_2.setText(entity.getDes());

                return convertView;
            }
        };
        //第七部分
        gv_part_7.setAdapter(myAdapter7);
    }

    /**
     * 加载本地数据，然后从网络获取
     */
    private void initData() {
        // The local result goes through the same refreshData as the network result. Whichever
        // arrives later overwrites every section it has non-empty data for.
        NetDataManager.getInstance().getHomeDataLocal(new NetDataManager.OnHomeDataListener() {
            @Override
            public void onfailure(String code, String msg) {
                UIUtils.showShortToastSafe(msg);
                if (srl_home_refresh.isRefreshing()) {
                    srl_home_refresh.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(List<HomeResp.BannersEntity> banners, List<HomeResp.BusinessModule> businessModule, List<HomeResp.MenuEntity> menu, List<HomeResp.EventEntity> event, List<HomeResp.OperatorEntity> operator, List<HomeResp.SupplierEntity> supplier) {
                if (srl_home_refresh.isRefreshing()) {
                    srl_home_refresh.setRefreshing(false);
                }
                refreshData(banners, businessModule, menu, event, operator, supplier);

            }
        });
        // Starts straight after the local request instead of waiting for its callback.
        getDataFromNet();
    }

    private void getDataFromNet() {
        NetDataManager.getInstance().getHomeDataNet(new NetDataManager.OnHomeDataListener() {
            @Override
            public void onfailure(String code, String msg) {
                UIUtils.showShortToastSafe(msg);
                if (srl_home_refresh.isRefreshing()) {
                    srl_home_refresh.setRefreshing(false);
                }

                // An empty menu list is taken to mean nothing is on screen, and only then does the
                // full-screen retry panel replace the content. If cached data is showing, the
                // toast is the only sign of the failure.
                if (dataPart3 == null || dataPart3.size() == 0) {
                    ll_no_net.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(List<HomeResp.BannersEntity> banners, List<HomeResp.BusinessModule> businessModule, List<HomeResp.MenuEntity> menu, List<HomeResp.EventEntity> event, List<HomeResp.OperatorEntity> operator, List<HomeResp.SupplierEntity> supplier) {
                if (srl_home_refresh.isRefreshing()) {
                    srl_home_refresh.setRefreshing(false);
                }
                // Any success hides the retry panel, even one that left some sections unchanged.
                ll_no_net.setVisibility(View.GONE);

                refreshData(banners, businessModule, menu, event, operator, supplier);
            }
        });
    }

    private void refreshData(List<HomeResp.BannersEntity> banners, List<HomeResp.BusinessModule> businessModule, List<HomeResp.MenuEntity> menu,
                             List<HomeResp.EventEntity> event, List<HomeResp.OperatorEntity> operator, List<HomeResp.SupplierEntity> supplier) {
        // Each section is replaced only when its new list is non-null and non-empty. An empty
        // section in a response therefore keeps the old items and never clears them.
        if (banners != null && banners.size() > 0) {
            dataPart1 = banners;
            refreshBannerData(dataPart1);
        }
        if (businessModule != null && businessModule.size() > 0) {
            dataPart2 = businessModule;
            myAdapter2.notifyDataSetChanged();
        }
        if (menu != null && menu.size() > 0) {
            dataPart3 = menu;
            myAdapter3.notifyDataSetChanged();
        }
        if (operator != null && operator.size() > 0) {
            operatorEntityList = operator;
            // 前四个放第四部分，其余放第六部分
            int split = Math.min(4, operator.size());
            // subList returns views over operator, not copies, so both grids read the list that
            // operatorEntityList also holds.
            dataPart4 = operator.subList(0, split);
            dataPart6 = operator.subList(split, operator.size());
            myAdapter4.notifyDataSetChanged();
            myAdapter6.notifyDataSetChanged();
        }
        if (supplier != null && supplier.size() > 0) {
            dataPart5 = supplier;
            // The URLs are collected in supplier order, so banner position n (counted from 1) is
            // dataPart5 index n minus 1 in the click handler.
            ArrayList<String> imgUrls = new ArrayList<String>();
            for (HomeResp.SupplierEntity supplierEntity : supplier) {
                imgUrls.add(supplierEntity.getImgurl());
            }
            banner_part_5.setImages(imgUrls);
        }
        if (event != null && event.size() > 0) {
            dataPart7 = event;
            myAdapter7.notifyDataSetChanged();
        }
    }

    /**
     * 刷新首页Banner数据
     */
    private void refreshBannerData(List<HomeResp.BannersEntity> banners) {
        // The first call creates and sets the adapter. Later calls notify it and set it again so
        // the pager rebuilds its pages for the new list.
        if (upBannerAdapter == null) {
            upBannerAdapter = new MyViewPagerAdapter();
            mvp_auto_scroll_view.setAdapter(upBannerAdapter);
        } else {
            upBannerAdapter.notifyDataSetChanged();
            mvp_auto_scroll_view.setAdapter(upBannerAdapter);
        }


        if (banners != null && banners.size() > 0) {
            // The dots are rebuilt from nothing, one per banner, so the dot count always matches
            // the adapter count used by onPageSelected.
            ll_indicator_dot.removeAllViews();
            for (int i = 0; i < banners.size(); i++) {
                View view = new View(getActivity());
                view.setBackgroundResource(R.drawable.dot_indicator);
                LinearLayout.LayoutParams params;
                // Every dot is 7dp square. Dots after the first get a 7dp left margin, which puts
                // the gaps only between dots.
                if (i != 0) {
                    params = new LinearLayout.LayoutParams(UIUtils.dip2px(7), UIUtils.dip2px(7));
                    params.leftMargin = UIUtils.dip2px(7);
                } else {
                    params = new LinearLayout.LayoutParams(UIUtils.dip2px(7), UIUtils.dip2px(7));
                }
                view.setLayoutParams(params);
                // The enabled state of a dot marks the current page, so each new dot starts off.
                view.setEnabled(false);
                ll_indicator_dot.addView(view);
            }

            // Rebuilt dots are all off, so the record of the lit dot is reset to 0 to match the
            // dot lit on the next line.
            previousEnabledPosition = 0;
            ll_indicator_dot.getChildAt(0).setEnabled(true);
            // Removing first keeps repeated refreshes from adding the same listener more than
            // once, which would run onPageSelected twice per change.
            mvp_auto_scroll_view.removeOnPageChangeListener(onPageChangeListener);
            mvp_auto_scroll_view.addOnPageChangeListener(onPageChangeListener);
            mvp_auto_scroll_view.startAutoScroll();
            mvp_auto_scroll_view.setCanScroll(true);
        }

    }

    /**
     * Index of the currently lit dot, which onPageSelected turns off before lighting the new one.
     */
    private int previousEnabledPosition;
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // This relies on position being below the dot count, which holds because the pager
            // count and the dots both come from dataPart1.
            ll_indicator_dot.getChildAt(previousEnabledPosition).setEnabled(false);
            ll_indicator_dot.getChildAt(position).setEnabled(true);
            previousEnabledPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * 首页轮播图适配器
     */
    class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return dataPart1.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The entity is captured as final, so the page's click handler keeps the banner it was
            // built for even if dataPart1 is replaced later.
            final HomeResp.BannersEntity banner = dataPart1.get(position);

            final ImageView view = new ImageView(UIUtils.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // A default drawable shows until DisplayUtils loads the image URL into the view.
            view.setImageResource(R.drawable.bg_default);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Banners with an empty link do nothing on tap. Unlike the other sections, the
                    // title and description passed on are ttl and des, not the share fields.
                    if (!StringUtils.isEmpty(banner.getLnkurl())) {
                        UIUtils.change2Page(banner.getLnkurl(),
                                banner.getTtl(),
                                banner.getDes(), banner.getSharepic());
                    }
                }
            });

            DisplayUtils.displayImage(banner.getImgurl(), view);

            // The page view is added to the container here, and destroyItem removes it.
            container.addView(view);

            // The view itself is returned as the page key, so isViewFromObject can compare it by
            // identity.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.ll_no_net:
                    getDataFromNet();
                    break;
                case R.id.rl_brand_all:
                    Intent intent = new Intent(getActivity(), VendorActivity.class);
                    // Sends the full operator list, including the entries split between the fourth
                    // and sixth grids. The cast needs the list object to be an ArrayList when this
                    // runs.
                    intent.putParcelableArrayListExtra("hot_vendor_list", (ArrayList<? extends Parcelable>) operatorEntityList);
                    UIUtils.startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Colour resource ids that the third grid picks by item position modulo the array length.
     */
    private int[] part3TextColors = {R.color.text_blue_2b9cff, R.color.text_blue_22b6ff, R.color.text_red_fb4848, R.color.text_green_12ae3c, R.color.text_green_63b30f, R.color.text_orange_fe942b};
}
