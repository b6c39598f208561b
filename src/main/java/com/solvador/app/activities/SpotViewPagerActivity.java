/*
 * Shows a swipeable full-screen gallery of images, each with a caption, and the toolbar title
 * tracks the position, for example "3/5". The images come from one of two sources. An intent with
 * a pocketbook content id makes initData fetch that content's spots over the network, falling back
 * to the last cached response. Without one, init turns a JSON preview payload into the same list
 * and starts at its current index. The pager adapter reads the shared list live, so each
 * replacement of the list is followed by notifyDataSetChanged. The share menu, offered only for
 * fetched content, merges the current page's image with a share background and opens a share
 * dialog.
 */
package com.solvador.app.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.dialogs.ShareDialog;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.bean.H5ImagePreview;
import com.solvador.app.net.model.bean.PocketBookSpot;
import com.solvador.app.net.model.request.PocketBookSpotRequest;
import com.solvador.app.net.model.response.PocketBookSpotResp;
import com.solvador.app.utils.BitmapUtils;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.touchview.ExtendeViewPager;
import com.solvador.app.views.touchview.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class SpotViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ExtendeViewPager extendeViewPager;
    /**
     * This list backs the adapter, the caption, the title and sharing. Network callbacks replace
     * it outright instead of filling it, so every reader sees the latest list.
     */
    private List<PocketBookSpot> list = new ArrayList<>();
    private TouchImageAdapter touchImageAdapter = new TouchImageAdapter();
    private TextView spot_text;

    /**
     * Holds the last image loaded for sharing. It is assigned only inside the share load callback.
     */
    Bitmap image;

    @Override
    protected void init() {
        // content_id decides the mode for the rest of the activity. It is read here before
        // setContentView, so initData and the share menu can branch on it.
        content_id = getIntent().getStringExtra("pocketbook_content_id");
        if (TextUtils.isEmpty(content_id)) {
            String data = getIntent().getStringExtra("imgesPreview_data");
            // Each preview image becomes a PocketBookSpot so both modes share one list type. If
            // the payload does not parse to an object, the list stays empty and the gallery shows
            // no pages.
            H5ImagePreview h5ImagePreview = JSON.parseObject(data, H5ImagePreview.class);
            if (h5ImagePreview != null) {
                // The field initializer for postion has already run at construction, so the index
                // set here survives until initData uses it.
                postion = h5ImagePreview.getCurIndex();
                for (H5ImagePreview.ImgsBean img : h5ImagePreview.getImgs()) {
                    PocketBookSpot pocketBookSpot = new PocketBookSpot();
                    pocketBookSpot.setImgurl(img.getUrl());
                    pocketBookSpot.setDesc(img.getContent());
                    list.add(pocketBookSpot);
                }
            }
        }
        setContentView(R.layout.activity_spot);
        Log.e("xaxx", "SpotViewPagerActivity------->>>");
    }

    @Override
    protected void initView() {
        extendeViewPager = (ExtendeViewPager) findViewById(R.id.spot_view_pager);
        extendeViewPager.setAdapter(touchImageAdapter);
        spot_text = (TextView) findViewById(R.id.spot_text);
        // The activity is its own page listener, so each swipe updates the caption, the title and
        // the index used for sharing.
        extendeViewPager.addOnPageChangeListener(this);
    }


    private boolean isfirstpic = true;
    private String content_id;

    @Override
    protected void initData() {
        // Preview mode never touches the network. Its list is already full from init, so this only
        // syncs the view to the starting index and returns.
        if (StringUtils.isEmpty(content_id)) {
            if (list != null && list.size() > 0) {
                spot_text.setText(list.get(postion).getDesc());
                // The title is 1-based. For example, postion 2 in a list of five shows "3/5".
                setTitle((postion + 1) + "/" + list.size());
                // setCurrentItem is skipped when the pager is already on the target page, which
                // avoids a redundant page change.
                if (extendeViewPager != null && extendeViewPager.getCurrentItem() != postion) {
                    extendeViewPager.setCurrentItem(postion);
                }
                touchImageAdapter.notifyDataSetChanged();
            }
            return;
        }

        PocketBookSpotRequest pocketBookSpotRequest = new PocketBookSpotRequest();
        pocketBookSpotRequest.setContentid(content_id);
        HttpUtil.postJson(UrlConfig.URL + "v4/pocketBook/pocketBookSpotList", UrlConfig.SPOT_CODE, pocketBookSpotRequest, new RequestCallBackImpl() {
            @Override
            public void success(String result) {
                PocketBookSpotResp pocketBookSpotResp = JSON.parseObject(result, PocketBookSpotResp.class);
                List<PocketBookSpot> spots = pocketBookSpotResp == null ? null : pocketBookSpotResp.getBookSpot();
                // A missing body or spot list becomes an empty list rather than null, so getCount
                // and the later size checks never see null.
                list = spots == null ? new ArrayList<PocketBookSpot>() : spots;
                LogUtils.d("POCKETBOOK <==" + (list == null ? 0 : list.size()));
                if (list != null && list.size() > 0) {
                    // The raw response is cached per content only when it holds spots, so the failure
                    // path can reuse this content's last non-empty result.
                    CacheUtils.putString("cache_pocketbooklist" + content_id, result);
                    touchImageAdapter.notifyDataSetChanged();
                    // After a fetch the caption shows the first spot while the title uses the
                    // stored postion, which starts at 0, giving "1/n".
                    spot_text.setText(list.get(0).getDesc());
                    setTitle((postion + 1) + "/" + list.size());
                }
            }

            @Override
            public void failure(String code, String message) {
                // On failure this content's last cached response is used. With no cache, the list
                // is left as it was.
                String result = CacheUtils.getString("cache_pocketbooklist" + content_id, "");
                if (!StringUtils.isEmpty(result)) {
                    PocketBookSpotResp pocketBookSpotResp = JSON.parseObject(result, PocketBookSpotResp.class);
                    list = pocketBookSpotResp.getBookSpot();
                }
                touchImageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Current page index, written by init and onPageSelected and read by the title and the share
     * action.
     */
    private int postion = 0;

    @Override
    public void onPageSelected(int postion) {
        // The caption is set before the empty check that guards the title, so selecting a page
        // assumes the list has an entry at that index.
        spot_text.setText(list.get(postion).getDesc());
        if (!list.isEmpty())
            setTitle((postion + 1) + "/" + list.size());
        // Stored so the share action uses the page the user is looking at.
        this.postion = postion;
    }

    @Override
    public void onPageScrolled(int positionIndex, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Each page is inflated new in instantiateItem and removed in destroyItem, with no recycling.
     * getCount reads the activity's current list each time it is asked.
     */
    class TouchImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {

            View view = UIUtils.inflate(R.layout.view_spot_viewpager);
            final TouchImageView mImageView = (TouchImageView) view.findViewById(R.id.spot_touchimageview);
            // The same default drawable covers loading, an empty URL and a failed load. Memory and
            // disk caching let revisited pages and the share action reuse the downloaded bitmap.
            ImageLoader.getInstance().displayImage(list.get(position).getImgurl(), mImageView, new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.pocketbookfirstdefault)//连接中，未加载显示的图片
                    .showImageForEmptyUri(R.drawable.pocketbookfirstdefault)
                    .showImageOnFail(R.drawable.pocketbookfirstdefault)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .resetViewBeforeLoading(true).build(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // A progress dialog is shown when each page's load starts and hidden by any of
                    // the three ending callbacks. The pager builds neighbouring pages too, so
                    // several loads can overlap on one dialog.
                    showProgressDialog();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    hideProgressDialog();
                }

                @Override
                public void onLoadingComplete(String imageUri,
                                              View view, Bitmap loadedImage) {
                    hideProgressDialog();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    hideProgressDialog();
                }
            });
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        MenuItem share = menu.findItem(R.id.btn_share);
        // Sharing is offered only in content-id mode. Preview galleries never show the button.
        share.setVisible(!StringUtils.isEmpty(content_id));
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        if (item.getItemId() == R.id.btn_share) {
            // With an empty list there is nothing to share, so the tap does nothing.
            if (!list.isEmpty()) {
                // The current page's image is loaded again through the cache, so an image already
                // shown usually comes back without a download.
                ImageLoader.getInstance().loadImage(list.get(postion).getImgurl(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);

                        image = loadedImage;
                        Bitmap mBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_share_add);
                        // The page image and the share background are merged into one bitmap, and
                        // only the merged bitmap is passed to the share dialog.
                        Bitmap mBitmap2 = BitmapUtils.add2Bitmapv(image, mBitmap1);


                        ShareDialog dialog = new ShareDialog(SpotViewPagerActivity.this, mBitmap2);
                        dialog.show();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                    }
                });

            }

        }
        // The default handling result is reported to the analytics agent and then returned
        // unchanged.
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }
}
