/*
 * Shows a seven-page image guide in a ViewPager with a rotating page transition and a row of
 * indicator dots that tracks the current page, plus an optional image passed in by URI. initN
 * reads the URI, builds one dot per page and attaches the adapter; initView binds the close button
 * and the image view; initData draws the URI image, so it needs both earlier steps. The file
 * behind that URI is deleted when the activity is destroyed.
 */
package com.solvador.app.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.FileUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.transformer.RotatePageTransformer;

@Instrumented
public class MyViewPagerActivity extends NoTitleBaseActivity implements View.OnClickListener{

    /**
     * Drawable ids of the guide pages; their count sets both the number of pages and the number of
     * dots, and their order sets page order.
     */
    private int[] guideIds = new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4, R.drawable.guide_5, R.drawable.guide_6, R.drawable.guide_7};
    private ViewPager mOrientedViewPager;
    /**
     * Index of the dot currently enabled, kept so the listener can disable exactly that dot on the
     * next page change.
     */
    private int previousEnabledPosition;
    private LinearLayout ll_indicator_dot;
    private PagerAdapter pagerAdapter;
    private  Uri u1;
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int selected) {
            // Dot index equals page index because initN adds exactly one dot per page in order;
            // moving from page 2 to page 3 disables child 2 and enables child 3.
            ll_indicator_dot.getChildAt(previousEnabledPosition).setEnabled(false);
            ll_indicator_dot.getChildAt(selected).setEnabled(true);
            previousEnabledPosition = selected;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private ImageView iv_img_1;

    @Override
    protected void initN() {
        u1 = getIntent().getParcelableExtra("uri1");
        setContentView(R.layout.activity_my_viewpager);
        ll_indicator_dot = (LinearLayout) findViewById(R.id.ll_indicator_dot);
        if(guideIds != null && guideIds.length > 0){
            // Clears any children declared in the layout so child positions line up with page
            // positions.
            ll_indicator_dot.removeAllViews();
            for(int i = 0; i < guideIds.length; i++){
                View view = new View(this);
                view.setBackgroundResource(R.drawable.indicator_guide);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(10), UIUtils.dip2px(13));
                // Every dot after the first gets a 3 dp gap on its left, so seven dots take 7 × 10
                // dp plus 6 × 3 dp, 88 dp of width.
                if(i != 0){
                    params.leftMargin = UIUtils.dip2px(3);
                }
                view.setLayoutParams(params);
                view.setEnabled(false);
                ll_indicator_dot.addView(view);
            }
            previousEnabledPosition = 0;
            ll_indicator_dot.getChildAt(0).setEnabled(true);

        }
        mOrientedViewPager = (ViewPager) findViewById(R.id.vp_guide);
        mOrientedViewPager.setPageTransformer(true, new RotatePageTransformer());
        mOrientedViewPager.setOnPageChangeListener(onPageChangeListener);
        pagerAdapter = new PagerAdapter() {

            public int getCount() {
                return guideIds.length;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View view = UIUtils.inflate(R.layout.view_guide_item);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_guide);
                // Both buttons appear only on the last page, position 6 of 7; INVISIBLE rather
                // than GONE keeps their space, so earlier pages lay out the same.
                view.findViewById(R.id.bt_rentcar).setVisibility(
                        position==guideIds.length - 1?View.VISIBLE:View.INVISIBLE);
                view.findViewById(R.id.bt_firstpage).setVisibility(
                        position==guideIds.length-1?View.VISIBLE:View.INVISIBLE);

                // Each page decodes its bitmap anew whenever the pager instantiates it, then
                // passes it through DisplayUtils.fillet before display.
                Bitmap bitmap = BitmapFactory.decodeResource(
                        UIUtils.getResources(), guideIds[position]);
                bitmap = DisplayUtils.fillet(347120, bitmap, UIUtils.dip2px(4));
                imageView.setImageBitmap(bitmap);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough here and destroyItem can cast the key back to a View.
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        mOrientedViewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_guide_close).setOnClickListener(this);
        iv_img_1 = (ImageView)findViewById(R.id.iv_img_1);
    }

    @Override
    protected void initData() {
        if(null!=u1){
            iv_img_1.setImageBitmap(FileUtils.uri2Bitmap(this,u1));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_guide_close:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if(null!=u1){
            // Removes the file at the URI path; its image was already decoded into iv_img_1 by
            // initData.
            FileUtils.delete(u1.getPath());
        }
        super.onDestroy();
    }
}
