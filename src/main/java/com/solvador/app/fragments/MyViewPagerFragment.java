/*
 * Builds a seven-page guide pager of rounded images with a row of indicator dots. createView
 * inflates the layout, sets a RotatePageTransformer and calls initData. initData creates one dot
 * per entry in guideIds, attaches a page listener that moves the enabled dot, and sets an adapter
 * that inflates each page on demand. Only the last page shows its two buttons.
 */
package com.solvador.app.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvador.app.R;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.transformer.RotatePageTransformer;

public class MyViewPagerFragment extends BaseFragment {
    private PagerAdapter pagerAdapter;
    private ViewPager mOrientedViewPager;
    private LinearLayout ll_indicator_dot;
    private int previousEnabledPosition;

    /**
     * The array length fixes both the page count and the dot count; pages and dots are matched by
     * index.
     */
    private int[] guideIds = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3,
            R.drawable.guide_4, R.drawable.guide_5, R.drawable.guide_6, R.drawable.guide_7 };

    @Override
    protected View createView() {
        View view = UIUtils.inflate(R.layout.activity_my_viewpager);
        ll_indicator_dot = (LinearLayout)view.findViewById(R.id.ll_indicator_dot);
        mOrientedViewPager = (ViewPager)view.findViewById(R.id.vp_guide);
        mOrientedViewPager.setPageTransformer(true,new RotatePageTransformer());
        initData();
        return view;
    }

    private void initData() {
        if (guideIds != null &&	guideIds.length > 0) {
            ll_indicator_dot.removeAllViews();
            for (int i=0;i<guideIds.length;i++){
                View view=new View(getActivity());
                view.setBackgroundResource(R.drawable.indicator_guide);
                // Each dot is 10 by 13 dp, with a 3 dp gap before every dot but the first, so
                // seven dots span 7 × 10 + 6 × 3 = 88 dp.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(UIUtils.dip2px(10), UIUtils.dip2px(13));
                if(i!=0){
                    params.leftMargin=UIUtils.dip2px(3);
                }
                view.setLayoutParams(params);
                // All dots start disabled and only index 0 is then enabled; the enabled state is
                // what marks the current page.
                view.setEnabled(false);
                ll_indicator_dot.addView(view);
            }
            previousEnabledPosition=0;
            ll_indicator_dot.getChildAt(0).setEnabled(true);
        }

        mOrientedViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Disables the dot recorded as previous and enables the new one, so one dot stays
                // enabled; moving from page 2 to 3 disables child 2 and enables child 3.
                ll_indicator_dot.getChildAt(previousEnabledPosition).setEnabled(false);
                ll_indicator_dot.getChildAt(position).setEnabled(true);
                previousEnabledPosition=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return guideIds.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = UIUtils.inflate(R.layout.view_guide_item);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_guide);
                View bt_rentcar =view.findViewById(R.id.bt_rentcar);
                // The buttons are shown only on index guideIds.length - 1, which is 6 for seven
                // images; INVISIBLE keeps their space on the other pages.
                bt_rentcar.setVisibility(position == guideIds.length - 1 ? View.VISIBLE:View.INVISIBLE);
                View bt_homepage=view.findViewById(R.id.bt_firstpage);
                bt_homepage.setVisibility(position == guideIds.length - 1 ?View.VISIBLE:View.INVISIBLE);
                // Each page decodes its bitmap from resources when instantiated; pages the pager
                // destroys are removed from the container and decoded again if revisited.
                Bitmap bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), guideIds[position]);
                imageView.setImageBitmap(DisplayUtils.fillet(347120, bitmap, UIUtils.dip2px(4)));

                container.addView(view);
                return view;
            }
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Pages are keyed by their own root view, which is what instantiateItem returns.
                return arg0 == arg1;
            }
        };
        mOrientedViewPager.setAdapter(pagerAdapter);

    }

}
