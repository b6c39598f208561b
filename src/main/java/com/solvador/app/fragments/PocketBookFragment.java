/*
 * Shows a pull-to-refresh grid of pocket books fetched by a JSON POST and opens
 * PocketBookFirstActivity for published items. A load runs when the fragment becomes visible with
 * an empty list, or on pull-down. Success parses the response, updates the list field and adapter,
 * and caches the raw JSON; failure falls back to that cached JSON. The list field is shared with
 * onItemClick, which indexes it by grid position.
 */
package com.solvador.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.activities.PocketBookFirstActivity;
import com.solvador.app.adapters.ProcketBookApdater;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.bean.ProcketBook;
import com.solvador.app.net.model.request.PocketRequest;
import com.solvador.app.net.model.response.PocketBookResp;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.MyGridView;

import java.util.List;

/**
 * @Description:口袋书籍
 */

public class PocketBookFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private MyGridView pocket_book_grid;
    private List<ProcketBook> list;
    private ProcketBookApdater pocketBookApdater;
    private SwipeRefreshLayout pocketbook_swipe_refresh_layout;
    private RelativeLayout rl_title;

    @Override
    protected View createView() {
        View view = UIUtils.inflate(R.layout.fragment_pocketbook);
        pocket_book_grid = (MyGridView) view.findViewById(R.id.pocket_book_grid);
        pocketbook_swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.pocketbook_swipe_refresh_layout);
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);

        pocket_book_grid.setOnItemClickListener(this);
        // The adapter is attached empty here and filled later through refreshItems.
        pocketBookApdater = new ProcketBookApdater(getActivity());
        pocket_book_grid.setAdapter(pocketBookApdater);
        pocketbook_swipe_refresh_layout.setColorSchemeResources(R.color.theme_title_blue);
        pocketbook_swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!pocketbook_swipe_refresh_layout.isRefreshing()) {
                    pocketbook_swipe_refresh_layout.setRefreshing(true);
                }
                initDate();
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requires the view to exist (the refresh layout is set in createView) and the list to be
        // null or empty, so a page that already has books is not reloaded when shown again.
        if (isVisibleToUser && pocketbook_swipe_refresh_layout != null && (list == null || list.size() == 0)) {
            if (!pocketbook_swipe_refresh_layout.isRefreshing()) {
                pocketbook_swipe_refresh_layout.setRefreshing(true);
            }
            initDate();
        }
    }

    private void initDate() {
        PocketRequest requestEntity = new PocketRequest();
        // Builds the endpoint from UrlConfig.URL and posts a freshly created PocketRequest.
        String url = UrlConfig.URL + "v2/pocketBook/pocketBookList";

        HttpUtil.postJson(url, "20005001", requestEntity, new RequestCallBackImpl() {
            @Override
            public void success(String result) {
                PocketBookResp pocketBook = JSON.parseObject(result, PocketBookResp.class);
                list = pocketBook.getPocketList();
                pocketBookApdater.refreshItems(list);
                pocketbook_swipe_refresh_layout.setRefreshing(false);
                // The raw response string is cached only after it has been parsed and shown, so
                // the cache holds the last response that got this far.
                CacheUtils.putString("cache_pocketbooklist", result);
            }

            @Override
            public void failure(String errCode, String errMsg) {
                pocketbook_swipe_refresh_layout.setRefreshing(false);
                // fall back to the last cached list
                String jsonStr = CacheUtils.getString("cache_pocketbooklist", "");
                // If nothing is cached, list keeps its previous value, which is still null after a
                // failed first load, and that value is passed to refreshItems.
                if (!StringUtils.isEmpty(jsonStr)) {
                    PocketBookResp pocketBook = JSON.parseObject(jsonStr, PocketBookResp.class);
                    list = pocketBook.getPocketList();
                }
                pocketBookApdater.refreshItems(list);
            }
        });
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The position indexes list directly, so the grid must show list in the same order; items
        // whose published flag is false ignore the tap.
        boolean published = list.get(position).getPublished();
        if (!published) {
            return;
        }
        Intent intent = new Intent(getActivity(), PocketBookFirstActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Works only after createView has set rl_title.
     */
    public void hideTitle() {
        rl_title.setVisibility(View.GONE);
    }
}
