/*
 * Shows a list of pocket books as a two-column shelf, where each ListView row draws two
 * consecutive entries of the flat `books` list. getDataFromNet fetches the list through
 * NetDataManager, swaps it into `books` and tells the adapter to redraw. A fetch runs on
 * pull-to-refresh, and also when the fragment becomes visible while the list is empty. Tapping a
 * cover opens one of two activities, chosen by the book's isIsnew flag, with the book passed as a
 * serializable extra.
 */
package com.solvador.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.activities.PocketBookContentsActivity;
import com.solvador.app.activities.PocketBookFirstActivity;
import com.solvador.app.adapters.MyAdapter;
import com.solvador.app.listeners.OnResultListListener;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.net.model.response.PocketBookRespV4;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class PocketBookFragment2 extends BaseFragment {

    /**
     * Bundle key under which changeActivity stores the selected book bean.
     */
    public static final String POCKETBOOK_BEAN = "pocketbook_bean";
    /**
     * @视图
     **/
    private RelativeLayout rl_title;
    private SwipeRefreshLayout srl_pocketbook;
    private ListView lv_pocketbook;

    /**
     * @初始化
     **/
    private List<PocketBookRespV4.BooklistBean> books = new ArrayList<>();
    private MyAdapter adapter = new MyAdapter() {

        @Override
        public int getCount() {
            // Each row holds two books, so the row count is half the list size rounded up: 5 books
            // give ceil(2.5) = 3 rows, and the last row has only a left book. An empty list gives
            // 0 rows.
            return (int) Math.ceil(books.size() / 2.0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled, so both branches below must reset every property of the right
            // slot: visibility, tag, listener and text.
            if (convertView == null) {
                convertView = View.inflate(PocketBookFragment2.this.getActivity(), R.layout.item_pockebook_shelf, null);
            }
            ImageView iv_pocketbook_shelf_left = (ImageView) convertView.findViewById(R.id.iv_pocketbook_shelf_1);
            ImageView iv_pocketbook_shelf_right = (ImageView) convertView.findViewById(R.id.iv_pocketbook_shelf_2);
            TextView tv_pocketbook_shelf_left = (TextView) convertView.findViewById(R.id.tv_pocketbook_1);
            TextView tv_pocketbook_shelf_right = (TextView) convertView.findViewById(R.id.tv_pocketbook_2);

            // Row `position` uses indexes 2*position and 2*position+1. The left index always
            // exists because getCount rounds up; for example, row 2 of 5 books uses index 4.
            PocketBookRespV4.BooklistBean bookLeft = books.get(position * 2);
            DisplayUtils.displayImage(bookLeft.getSmPicture(), iv_pocketbook_shelf_left, R.drawable.bg_default);
            tv_pocketbook_shelf_left.setText(bookLeft.getName());
            // The bean rides on the view's tag, so the click listener opens whichever book the
            // recycled view currently shows.
            iv_pocketbook_shelf_left.setTag(bookLeft);
            iv_pocketbook_shelf_left.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    PocketBookRespV4.BooklistBean bean = (PocketBookRespV4.BooklistBean) v.getTag();
                    changeActivity(bean);
                }
            });

            // The right slot is filled only when index 2*position+1 is inside the list. With 5
            // books, row 2 would need index 5, so it takes the else branch.
            if (books.size() > position * 2 + 1) {
                PocketBookRespV4.BooklistBean bookRight = books.get(position * 2 + 1);
                iv_pocketbook_shelf_right.setVisibility(View.VISIBLE);
                tv_pocketbook_shelf_right.setVisibility(View.VISIBLE);
                DisplayUtils.displayImage(bookRight.getSmPicture(), iv_pocketbook_shelf_right, R.drawable.bg_default);
                tv_pocketbook_shelf_right.setText(bookRight.getName());
                iv_pocketbook_shelf_right.setTag(bookRight);
                iv_pocketbook_shelf_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        PocketBookRespV4.BooklistBean bean = (PocketBookRespV4.BooklistBean) v.getTag();
                        changeActivity(bean);
                    }
                });
            } else {
                // INVISIBLE keeps the slot's space in the row. Clearing the tag and listener stops
                // a row recycled from a full position from opening its old book.
                iv_pocketbook_shelf_right.setVisibility(View.INVISIBLE);
                iv_pocketbook_shelf_right.setTag(null);
                iv_pocketbook_shelf_right.setOnClickListener(null);
                tv_pocketbook_shelf_right.setText("");
                tv_pocketbook_shelf_right.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    };

    @Override
    protected View createView() {
        LogUtils.e("xxxxxxxxxxxx----", "PocketBookFragment2");
        View view = View.inflate(getActivity(), R.layout.fragment_pocketbook_2, null);
        //找到控件
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        srl_pocketbook = (SwipeRefreshLayout) view.findViewById(R.id.srl_pocketbook);
        lv_pocketbook = (ListView) view.findViewById(R.id.lv_pocketbook);

        //适配
        srl_pocketbook.setColorSchemeResources(R.color.theme_text_black);
        srl_pocketbook.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turns the spinner on only if it is not already running, then fetches; onSuccess
                // and onfailure both turn it off.
                if (!srl_pocketbook.isRefreshing()) {
                    srl_pocketbook.setRefreshing(true);
                }
                getDataFromNet();
            }
        });

        //初始化
        View footView = UIUtils.inflate(R.layout.view_tab_blank);
        // The blank footer is added before setAdapter, which older platform versions require; it
        // is not one of the rows counted by getCount.
        lv_pocketbook.addFooterView(footView);
        lv_pocketbook.setAdapter(adapter);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //setRefreshing方法必须要在onCreateView之后使用
        if (isVisibleToUser) {
            // The hint can arrive before createView, while srl_pocketbook is still null; in that
            // case nothing loads. Becoming visible again with books already present does not fetch
            // again.
            if ((books == null || books.size() == 0) && srl_pocketbook != null) {
                if (!srl_pocketbook.isRefreshing()) {
                    srl_pocketbook.setRefreshing(true);
                }
                getDataFromNet();
            }
        }
    }

    private void changeActivity(PocketBookRespV4.BooklistBean bean) {
        Intent intent;
        // A new book opens PocketBookContentsActivity; any other book opens
        // PocketBookFirstActivity.
        if (bean.isIsnew
                ()) {
            intent = new Intent(getActivity(), PocketBookContentsActivity.class);
        } else {
            intent = new Intent(getActivity(), PocketBookFirstActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(POCKETBOOK_BEAN, bean);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    public void getDataFromNet() {
        NetDataManager.getInstance().getPocketBookListNet(new OnResultListListener<PocketBookRespV4.BooklistBean>() {
            @Override
            public void onSuccess(List<PocketBookRespV4.BooklistBean> data) {
                // Replaces the list reference with the returned list; getCount and getView read
                // the `books` field, so notifyDataSetChanged redraws from the new data.
                srl_pocketbook.setRefreshing(false);
                books = data;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onfailure(String errorCode, String errorMsg) {
                // On failure, the previous list stays on screen and only the spinner stops.
                srl_pocketbook.setRefreshing(false);
            }
        });
    }

    public void hideTitle() {
        // rl_title is set in createView, so this must be called after the view exists.
        rl_title.setVisibility(View.GONE);
    }
}
