/*
 * Shows one pocket book passed in by the caller: a zoomable cover image, a header with reader
 * count and last-update date, an introduction, and a button that opens PocketBookDetailActivity.
 * init reads the serialized book from the intent, sets the title and sets the layout. initView
 * builds the pull-to-zoom scroll view and finds the text and image views inside its parts.
 * initData fills those views, so it depends on initView having found them first.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.net.model.response.PocketBookRespV4;
import com.solvador.app.utils.DateUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.views.pulltozommview.PullToZoomScrollViewEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Date;

public class PocketBookFirstActivity extends BaseActivity {

    /**
     * The book taken from the "pocketbook_book" extra; it stays null when the extra is missing,
     * and each later use checks for that.
     */
    private PocketBookRespV4.BooklistBean procketBook;

    private PullToZoomScrollViewEx scrollView;
    private TextView procket_book_detail_text;
    private TextView procket_book_updatetime_text;
    private ImageView procket_book_first_img;
    private Button procket_book_read_btn;
    private TextView procket_book_viewcount_text;

    @Override
    protected void init() {
        // The layout must be set here because initView looks up scroll_view in it.
        setContentView(R.layout.activity_procketbookfirst1);

        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent, which leads to the else
        // branch below.
        procketBook = (PocketBookRespV4.BooklistBean) intent.getSerializableExtra("pocketbook_bean");
        if (procketBook != null){
            if(procketBook.getName()!=null){
                LogUtils.e("name---", "xxxx");
                setTitle(procketBook.getName());
            }
            LogUtils.e("proketBook---", "xxxx");
        }else {
            LogUtils.e("proketBook-2--", "ccc");
        }


    }

    @Override
    protected void initView() {

        // Must run before the lookups below, because the header, zoom and content views it
        // inflates are where those lookups search.
        loadViewForCode();
        procket_book_read_btn = (Button) findViewById(R.id.procket_book_read_btn);

        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int mScreenHeight = localDisplayMetrics.heightPixels;
        int mScreenWidth = localDisplayMetrics.widthPixels;
        // header keeps a 16:9 aspect ratio of the screen width
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
        // For a 1080-pixel-wide screen the height is 9 × (1080 / 16) = 9 × 67.5 = 607.5, which the
        // int cast truncates to 607.
        scrollView.setHeaderLayoutParams(localObject);

        // The update time and view count live in the header view, so they are searched there
        // rather than in the activity layout.
        procket_book_updatetime_text = (TextView) scrollView.getHeaderView().findViewById(R.id.procket_book_updatetime_text);
        procket_book_viewcount_text = (TextView) scrollView.getHeaderView().findViewById(R.id.procket_book_viewcount_text);

        procket_book_detail_text = (TextView)scrollView.getRootView().findViewById(R.id.procket_book_detail_text);
        // The cover image sits in the zoom view, the part the scroll view enlarges when pulled.
        procket_book_first_img = (ImageView) scrollView.getZoomView().findViewById(R.id.procket_book_first_img);

        procket_book_read_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View paramAnonymousView) {
                VdsAgent.onClick(this, paramAnonymousView);
                // With no book passed in, a tap does nothing.
                if(procketBook != null) {

                    Intent intent = new Intent(PocketBookFirstActivity.this, PocketBookDetailActivity.class);
                    // Appending "" turns the id into a String, so the extra is sent as a String.
                    intent.putExtra("book_Id", procketBook.getBookiD() + "");
                    intent.putExtra("book_name", procketBook.getName());
                    startActivity(intent);
                }


            }

        });

    }

    /**
     * Inflates the three layouts without a parent and hands them to the scroll view as its header,
     * zoom and scrolling content. The local scrollView shadows the field, so the field is set only
     * later in initView.
     */
    private void loadViewForCode() {
        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        View headView = LayoutInflater.from(this).inflate(R.layout.view_head_procketbookfirst, null, false);
        View zoomView = LayoutInflater.from(this).inflate(R.layout.view_zoom_view, null, false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_content_procketbookfirst, null, false);

        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
    }


    @Override
    protected void initData() {

        if (procketBook != null ){
            // Appending "" makes a String, so setText shows the count as text.
            procket_book_viewcount_text.setText(procketBook.getReaders() + "");
            // new Date(long) reads the value as milliseconds since the epoch, and the date is
            // shown as year-month-day only.
            procket_book_updatetime_text.setText(DateUtils.format(new Date(procketBook.getLastUpdateTime()),"yyyy-MM-dd"));

            procket_book_detail_text.setText(procketBook.getIntroduction());


            ImageLoader instance = ImageLoader.getInstance();
            String url = procketBook.getBigPicture();


            ImageView imageView = procket_book_first_img;
            // The default drawable is shown while loading, for an empty URL and on failure. Images
            // are cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4.
            // resetViewBeforeLoading clears any earlier image from the view first.
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_default)
                    .showImageForEmptyUri(R.drawable.bg_default)
                    .showImageOnFail(R.drawable.bg_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)

                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true)
                    .build();
            // Loads asynchronously, so the stub image shows until the download or cache hit
            // completes.
            instance.displayImage(url, imageView, displayImageOptions);

        }

    }

}
