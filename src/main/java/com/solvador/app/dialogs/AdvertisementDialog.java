/*
 * Shows a top-anchored dialog that pages through the large advertising entries of an
 * AdvertisingMainResp, with a row of indicator dots and an optional "more" row. initView binds the
 * views and click handlers, and initData builds the page adapter, the dots and the page listener.
 * Tapping a page image or the "more" row opens its link through UIUtils.change2Page and dismisses
 * the dialog. Tapping the outer frame plays an exit animation and dismisses once the animation
 * ends. previousEnabledPosition links the page listener to the dots, so that after each page
 * change only the current page's dot is enabled.
 */
package com.solvador.app.dialogs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.application.HZCAnalytics;
import com.solvador.app.retrofit.response.AdvertisingMainResp;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;

import java.util.List;

public class AdvertisementDialog extends BaseDialog {

    private Context mContext;
    private AdvertisingMainResp advertisingMainResp;
    private ViewPager vp_advertisement;
    /**
     * Taken from the response in the constructor; both the adapter's page count and the number of
     * dots come from this list.
     */
    private List<AdvertisingMainResp.BigAdvertisingOperationBean> imgList;
    private PagerAdapter pagerAdapter;
    private LinearLayout ll_indicator_dot;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * 之前的可用位置
     */
    private int previousEnabledPosition;
    private LinearLayout ll_ad_more;
    private LinearLayout ll_dialog;
    private FrameLayout fl_dialog;

    public AdvertisementDialog(Context context, AdvertisingMainResp advertisingMainResp) {
        super(context);
        mContext = context;
        this.advertisingMainResp = advertisingMainResp;
        imgList = advertisingMainResp.getBigAdvertisingOperation();
    }

    @Override
    protected void initView() {

        getWindow().setGravity(Gravity.TOP);

        setContentView(R.layout.dialog_advertisement);

        vp_advertisement = findViewById(R.id.vp_advertisement);
        ll_indicator_dot = findViewById(R.id.ll_indicator_dot);
        ll_ad_more = findViewById(R.id.ll_ad_more);
        ll_dialog = findViewById(R.id.ll_dialog);
        fl_dialog = findViewById(R.id.fl_dialog);

        // The title of the HomeTypeDTO decides whether the "more" row appears; an empty title
        // hides it.
        String title = advertisingMainResp.getHomeTypeDTO().getTitle();
        if (StringUtils.isEmpty(title)) {
            ll_ad_more.setVisibility(View.GONE);
        } else {
            ll_ad_more.setVisibility(View.VISIBLE);
            TextView ad_more = (TextView) findViewById(R.id.tv_ad_more);
            ad_more.setText(title);
        }

        // Dots are shown only when there are two or more ads; with a single ad there is nothing to
        // page through.
        ll_indicator_dot.setVisibility(advertisingMainResp.getBigAdvertisingOperation().size() > 1 ? View.VISIBLE : View.GONE);

        findViewById(R.id.ll_ad_more).setOnClickListener(new View.OnClickListener(){

            @Override
            @Instrumented
            public void onClick(View view) {
                // Passes the click to VdsAgent before running the dialog's own handling.
                VdsAgent.onClick(this, view);
                AdvertisingMainResp.HomeTypeDTOBean homeTypeDTO = advertisingMainResp.getHomeTypeDTO();
                // Opens the home-type link along with its share title, description and icon.
                UIUtils.change2Page(homeTypeDTO.getLinkUrl(),homeTypeDTO.getShareTitle(),homeTypeDTO.getShareDes(),homeTypeDTO.getShareIcon());
                dismiss();
            }
        });

        fl_dialog.setOnClickListener(new View.OnClickListener(){

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // dismiss is delayed until the exit animation ends; dismissing at once would
                // remove the window before the animation could be seen.
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit_anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dismiss();
                    }
                });
                // The animation runs on the inner ll_dialog, not on the tapped outer frame.
                ll_dialog.startAnimation(anim);

            }
        });

    }

    @Override
    protected void initData() {

        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page gets a freshly inflated view. It must be added to the container and
                // also returned, because isViewFromObject matches pages by comparing the returned
                // object with the view.
                View view = UIUtils.inflate(R.layout.item_advertisement);

                ImageView ad_imageview = view.findViewById(R.id.iv_advertisement);
                DisplayUtils.displayRoundRectImage(imgList.get(position).getImageUrl(),
                        ad_imageview, 4);

                ad_imageview.setOnClickListener(new View.OnClickListener(){

                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // position is the captured final parameter, so the analytics call and the
                        // link lookup both use this page's own index.
                        HZCAnalytics.analyticsForYxad(mContext,position);
                        AdvertisingMainResp.BigAdvertisingOperationBean bean = imgList.get(position);
                        UIUtils.change2Page(bean.getLinkUrl(),bean.getShareTitle(),bean.getShareDes(),bean.getShareIcon());
                        dismiss();
                    }
                });


                container.addView(view);

                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Drops the page view when the ViewPager discards it, matching the addView in
                // instantiateItem.
                container.removeView((View) object);
            }
        };
        vp_advertisement.setAdapter(pagerAdapter);

        //动态添加点
        if (imgList != null && imgList.size() > 0) {
            // Existing dots are removed first so that repeated calls do not stack extra dots. Each
            // dot is 6dp square, and every dot after the first has a 10dp left margin. For
            // example, three images give three dots with left margins of 0, 10 and 10dp.
            ll_indicator_dot.removeAllViews();
            for (int i = 0; i < imgList.size(); i++) {
                View dot = new View(mContext);
                dot.setBackgroundResource(R.drawable.indicator_dot_white_gray);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(6), UIUtils.dip2px(6));
                if (i != 0) {
                    params.leftMargin = UIUtils.dip2px(10);
                }
                dot.setLayoutParams(params);
                //默认未选中
                dot.setEnabled(false);
                //添加到线性布局中
                ll_indicator_dot.addView(dot);
            }
            //默认第一个点选中
            previousEnabledPosition = 0;
            // Only the first dot starts enabled, matching the ViewPager's initial page 0.
            ll_indicator_dot.getChildAt(0).setEnabled(true);
        }

        // 设置ViewPager Scroll的监听
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            /**
             * 当新页面被选中的时候，调用这个方法
             */
            @Override
            public void onPageSelected(int position) {
                //获取之前的点，设置为false
                ll_indicator_dot.getChildAt(previousEnabledPosition).setEnabled(false);
                //当前的位置，位置可用
                ll_indicator_dot.getChildAt(position).setEnabled(true);
                // For example, moving from page 0 to page 2 disables dot 0, enables dot 2 and
                // stores 2, so the next change disables dot 2.
                previousEnabledPosition = position;
            }

            /**
             * 当页面正在滚动的时候，会调用这个方法
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            /**
             * 当页面滚动状态发生变化的时候，会调用这个方法
             */
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        vp_advertisement.addOnPageChangeListener(onPageChangeListener);

    }
}
