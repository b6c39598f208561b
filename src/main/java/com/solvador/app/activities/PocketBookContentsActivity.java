/*
 * Shows one pocket book's contents page. initN takes the book from the "pocketbook_bean" extra and
 * builds a pull-to-zoom scroll view from header, zoom and footer layouts. It also fades the top
 * title bar in as the page scrolls. initData fills in the title, reader count and header image,
 * requests the book's chapters by id, and sets a list adapter with one row per type-4 chapter,
 * each holding a horizontal strip of content cards. The request callback fills bookChapters2 and
 * refreshes that adapter; tapping a card opens PocketBookDetailActivity2 with the card and the
 * type-4 chapter list.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.adapters.MyAdapter;
import com.solvador.app.listeners.OnResultListListener;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.net.model.response.PocketBookRespV4;
import com.solvador.app.net.model.response.PocketbookFirstResp;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.ScreenUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.NoScrollListView;
import com.solvador.app.views.pulltozommview.PullToZoomScrollViewEx;

import java.util.ArrayList;
import java.util.List;

public class PocketBookContentsActivity extends NoTitleBaseActivity {


    /**
     * Bundle keys for pocket book data; in this class POCKETBOOK_CELL and POCKETBOOK_CELL_LIST
     * carry the tapped card and its chapter list.
     */
    public static final String POCKETBOOK_WAY_TITLE = "pocketbook_way_title";
    public static final String POCKETBOOK_WAY_LIST = "pocketbook_way_list";
    public static final String POCKETBOOK_SPOT_TITLE = "pocketbook_spot_title";
    public static final String POCKETBOOK_SPOT_LIST = "pocketbook_spot_list";
    public static final String POCKETBOOK_CELL = "pocketbook_cell";
    public static final String POCKETBOOK_CELL_LIST = "pocketbook_cell_list";
    public static final String POCKETBOOK_CONTENT_ID = "pocketbook_content_id";
    private NoScrollListView nslv_chapter_4;
    private TextView tv_pocketbook_content_title;
    private TextView tv_pocketbook_readers;
    private MyAdapter chapterAdapter4;
    private ImageView iv_pocketbook_headpic;
    /**
     * Raw chapter list of every type from the last response; only type-4 entries are copied into
     * bookChapters2.
     */
    private List<PocketbookFirstResp.BookChaptersBean> bookChapters;
    private PocketBookRespV4.BooklistBean book;
    @Override
    protected void initN() {
        LogUtils.e("xxxxxxxxxxxx----","pocketBookContentsActivity");
        // Null when the extra is absent; initData then skips the book fields, and getDataFromNet
        // skips the request.
        book = (PocketBookRespV4.BooklistBean) getIntent().getSerializableExtra("pocketbook_bean");
        setContentView(R.layout.activity_pocketbook_contents);



        PullToZoomScrollViewEx ptzsv_pocketbook_content = (PullToZoomScrollViewEx) findViewById(R.id.ptzsv_pocketbook_content);

        // The header is as wide as the screen and 480dp tall, converted to pixels.
        ptzsv_pocketbook_content.setHeaderLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(this), UIUtils.dip2px(480)));
        ptzsv_pocketbook_content.setHeaderView(LayoutInflater.from(this).inflate(R.layout.activity_pocketbook_contents_header, null, false));
        ptzsv_pocketbook_content.setZoomView(LayoutInflater.from(this).inflate(R.layout.activity_pocketbook_contents_zoom, null, false));
        ptzsv_pocketbook_content.setScrollContentView(LayoutInflater.from(this).inflate(R.layout.activity_pocketbook_contents_foot, null, false));

        rl_pocketbook_title = (RelativeLayout) findViewById(R.id.rl_pocketbook_title);
        iv_pocketbook_headpic = (ImageView) findViewById(R.id.iv_pocketbook_headpic);
        // The title bar starts fully transparent and only becomes visible through the scroll
        // listener below.
        rl_pocketbook_title.setAlpha(0);
        findViewById(R.id.iv_arrow_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // VdsAgent.onClick reports the click to the GrowingIO analytics SDK before the
                // handler's own action runs.
                VdsAgent.onClick(this, view);
                finish();
            }
        });

        // The inner scroll view is taken from the pull-to-zoom container so its raw scroll offsets
        // can drive the title fade.
        PullToZoomScrollViewEx.InternalScrollView pullRootView = (PullToZoomScrollViewEx.InternalScrollView) ptzsv_pocketbook_content.getPullRootView();
        pullRootView.setOnScrollViewChangedListener(new PullToZoomScrollViewEx.OnScrollViewChangedListener() {
            @Override
            public void onInternalScrollChanged(int l, int t, int oldl, int oldt) {
                // Fade the title bar in as the header scrolls away
                float yProgress = (float) t / (iv_pocketbook_headpic.getMeasuredHeight() - rl_pocketbook_title.getMeasuredHeight());
                // Progress is the scroll offset over the distance the header image can scroll
                // before the title bar covers it. For example, a 960px header and a 160px bar with
                // t=400 give 400/800 = 0.5, so alpha is 127 and setAlpha gets about 0.498.
                int alpha = (int) (255 * yProgress);
                // Past that full distance the progress exceeds 1, so alpha is capped at opaque.
                if (alpha >= 255){
                    alpha = 255;
                }
                // Values up to 10, including any negative t, snap to fully transparent; t=30 with
                // the numbers above gives 9, which becomes 0.
                if (alpha <= 10){
                    alpha = 0;
                }
                rl_pocketbook_title.setAlpha(alpha / 255f);
            }
        });

    }

    /**
     * Number badges for the first five chapter rows, indexed by row position.
     */
    private int[] numIcon = {R.drawable.num_01,R.drawable.num_02,R.drawable.num_03,R.drawable.num_04,R.drawable.num_05};

    @Override
    protected void initView() {
        nslv_chapter_4 = (NoScrollListView) findViewById(R.id.nslv_chapter_4);
        //取消listview焦点
        nslv_chapter_4.setFocusable(false);
        tv_pocketbook_readers = (TextView) findViewById(R.id.tv_pocketbook_readers);
        tv_pocketbook_content_title = (TextView) findViewById(R.id.tv_pocketbook_content_title);
    }

    /**
     * Type-4 chapters shown by chapterAdapter4; as an ArrayList it can be passed as a parcelable
     * list when a card is tapped.
     */
    private List<PocketbookFirstResp.BookChaptersBean> bookChapters2 = new ArrayList<>();


    @Override
    protected void initData() {
        if (book != null){
            tv_pocketbook_content_title.setText(book.getName());
            tv_pocketbook_readers.setText(book.getReaders() + "");
            DisplayUtils.displayImage(book.getBigPicture(), iv_pocketbook_headpic, R.drawable.bg_default_header);
        }

        getDataFromNet();

        // The row count follows bookChapters2, so the list is empty until the chapter request
        // succeeds.
        chapterAdapter4 = new MyAdapter(){
            @Override
            public int getCount() {
                return bookChapters2.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final String chaptername = bookChapters2.get(position).getChaptername();
                String ename = bookChapters2.get(position).getEname();
                final List<PocketbookFirstResp.BookChaptersBean.BookcontentBean> bookContents = bookChapters2.get(position).getBookcontent();


                // Each call inflates a new row with its own horizontal RecyclerView holding that
                // chapter's content cards.
                View itemPocketbookPart = View.inflate(PocketBookContentsActivity.this, R.layout.item_pocketbook_part, null);

                RecyclerView rv_pocketbook_part = (RecyclerView) itemPocketbookPart.findViewById(R.id.rv_pocketbook_part);

                LinearLayoutManager layoutManager = new LinearLayoutManager(PocketBookContentsActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv_pocketbook_part.setLayoutManager(layoutManager);
                rv_pocketbook_part.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                        int space = UIUtils.dip2px(8);
                        // Every card gets 8dp on its left, and only the last card also gets 8dp on
                        // its right; in a 3-card strip, index 2 gets both sides.
                        outRect.set(space, 0, itemPosition == bookContents.size() - 1 ? space : 0, 0);
                    }
                });
                rv_pocketbook_part.setAdapter(new FourthAdapter(bookContents));


                TextView tv_pocketbook_title = (TextView) itemPocketbookPart.findViewById(R.id.tv_pocketbook_title);
                TextView tv_pocketbook_title_english = (TextView) itemPocketbookPart.findViewById(R.id.tv_pocketbook_title_english);
                ImageView iv_pocketbook_part_icon = (ImageView) itemPocketbookPart.findViewById(R.id.iv_pocketbook_part_icon);

                tv_pocketbook_title.setText(chaptername);
                tv_pocketbook_title_english.setText(ename);
                // Rows after the fifth get no badge from numIcon and keep the layout's own
                // background.
                if (position < numIcon.length) {
                    iv_pocketbook_part_icon.setBackgroundResource(numIcon[position]);
                }
                return itemPocketbookPart;
            }
        };
        nslv_chapter_4.setAdapter(chapterAdapter4);
    }

    public void getDataFromNet() {
        // Without a book there is no id to request, so neither the dialog nor the call happens.
        if (book == null) {
            return;
        }
        showProgressDialog();

        // The book id is sent as a string, and both callbacks close the progress dialog opened
        // above.
        NetDataManager.getInstance().getPocketBookFirstNet("" + book.getBookiD(), new OnResultListListener<PocketbookFirstResp.BookChaptersBean>() {
            @Override
            public void onSuccess(List<PocketbookFirstResp.BookChaptersBean> pocketbookWayResps) {
                hideProgressDialog();
                notifyDataChanged(pocketbookWayResps);
            }

            @Override
            public void onfailure(String failureCode, String errorMsg) {
                hideProgressDialog();
                // On failure the list keeps its current rows, and only the error message is shown.
                UIUtils.showShortToastSafe(errorMsg);

            }
        });
    }

    private void notifyDataChanged(List<PocketbookFirstResp.BookChaptersBean> pocketbookWayResps) {
        bookChapters = pocketbookWayResps;
        // A null or empty response adds nothing, but the adapter is still notified.
        if (bookChapters != null && bookChapters.size() > 0){
            for (PocketbookFirstResp.BookChaptersBean bookChapter : bookChapters) {
                int type = bookChapter.getType();
                if (type == 4){
                    // Matching chapters are appended to bookChapters2 in response order, without
                    // clearing it first.
                    bookChapters2.add(bookChapter);
                }
            }
        }
        chapterAdapter4.notifyDataSetChanged();


    }

    private RelativeLayout rl_pocketbook_title;


    /**
     * Binds one chapter's content entries to the cards in a chapter row's horizontal strip.
     */
    class FourthAdapter extends RecyclerView.Adapter<FourthAdapter.MyViewHolder> {
        private List<PocketbookFirstResp.BookChaptersBean.BookcontentBean> datas;
        public FourthAdapter(List<PocketbookFirstResp.BookChaptersBean.BookcontentBean> datas){
            this.datas = datas;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(PocketBookContentsActivity.this).inflate(R.layout.item_pocketbook_cell, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv_pocketbook_cell_title.setText(datas.get(position).getContentname());
            DisplayUtils.displayRoundRectImage(datas.get(position).getImgurl(), holder.iv_pocketbook_cell, 4, R.drawable.bg_default);
            holder.iv_pocketbook_cell.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    Intent intent = new Intent(UIUtils.getContext(), PocketBookDetailActivity2.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the tapped content entry and the whole type-4
                    // chapter list, so both bean types must be Parcelable for these puts.
                    bundle.putParcelable(POCKETBOOK_CELL, datas.get(position));
                    bundle.putParcelableArrayList(POCKETBOOK_CELL_LIST, (ArrayList<? extends Parcelable>) bookChapters2);
                    intent.putExtras(bundle);
                    UIUtils.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * Holds the card image and title, looked up once for each created item view.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{
            ImageView iv_pocketbook_cell;
            TextView tv_pocketbook_cell_title;

            public MyViewHolder(View itemView) {
                super(itemView);
                iv_pocketbook_cell = (ImageView) itemView.findViewById(R.id.iv_pocketbook_cell);
                tv_pocketbook_cell_title = (TextView) itemView.findViewById(R.id.tv_pocketbook_cell_title);
            }
        }
    }


}
