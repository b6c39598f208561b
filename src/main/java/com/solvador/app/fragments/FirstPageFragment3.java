/*
 * Builds the home tab: createView inflates the layout, gives each block its own adapter, and
 * starts two requests. getFirstPageData delivers the top content to showFirstPageData, which
 * refills the title and adapter of each block the response includes. getHomeComment loads the
 * comment list for the pick-up place code read from the cached place history. Both requests work
 * on the io scheduler and deliver on the main thread, so adapters are only touched there.
 * isSelected repeats both requests once the view exists, and the same adapter instances are
 * refilled each time.
 */
package com.solvador.app.fragments;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.adapters.FirstDriverAdapter;
import com.solvador.app.adapters.FirstRecommendArticleAdapter;
import com.solvador.app.adapters.FirstRecommendCommentAdapter;
import com.solvador.app.adapters.FirstServiceAdapter;
import com.solvador.app.adapters.HotGongLueAdapter;
import com.solvador.app.adapters.TjCarAdapter;
import com.solvador.app.application.DataUtils;
import com.solvador.app.application.UserSp;
import com.solvador.app.net.model.request.HomeCommentReq;
import com.solvador.app.net.model.response.FirstPage1Resp;
import com.solvador.app.net.model.response.HomeCommentResp;
import com.solvador.app.retrofit.BaseSubscriber;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.views.MyGridView;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Home tab: the v5/homes/topMain content (self-drive essentials, special services, hot guides,
 * recommended cars, recommended articles) and the user comments of homes/homeComment/v1 for the
 * default pick-up place. The main screen's loading dialog is hidden once the top content has
 * come back.
 */
public class FirstPageFragment3 extends BaseFragment {

    /**
     * Read by FirstRecommendCommentAdapter for its image grids.
     */
    public Context context;

    /**
     * Set in createView; isSelected treats a non-null value as the sign that the adapters exist.
     */
    private View view;
    /**
     * These titles come from the response, so they keep their layout text until data arrives.
     */
    private TextView tv_first_driver_title;
    private TextView tv_first_service_title;
    private TextView tv_tjcar_title;
    private TextView tv_recommend_title;

    /**
     * Each adapter is created once per createView and refilled by every later response.
     */
    private FirstDriverAdapter firstDriverAdapter;
    private FirstServiceAdapter firstServiceAdapter;
    private HotGongLueAdapter hotGongLueAdapter;
    private TjCarAdapter tjCarAdapter;
    private FirstRecommendArticleAdapter firstRecommendArticleAdapter;
    private FirstRecommendCommentAdapter firstRecommendCommentAdapter;

    @Override
    protected View createView() {
        // Assigned before any adapter is built, so the adapters given the fragment itself find the
        // context already set.
        context = getActivity();
        // The view is inflated without a parent and returned as the fragment's view.
        view = View.inflate(getActivity(), R.layout.fragment_first_page_3, null);

        tv_first_driver_title = (TextView) view.findViewById(R.id.tv_first_driver_title);
        RecyclerView rv_first_driver = (RecyclerView) view.findViewById(R.id.rv_first_driver);
        // This row and the hot-guide and car rows scroll horizontally; the article and comment
        // lists scroll vertically.
        rv_first_driver.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        firstDriverAdapter = new FirstDriverAdapter(context);
        rv_first_driver.setAdapter(firstDriverAdapter);

        tv_first_service_title = (TextView) view.findViewById(R.id.tv_first_service_title);
        MyGridView gv_first_service = (MyGridView) view.findViewById(R.id.gv_first_service);
        firstServiceAdapter = new FirstServiceAdapter(context);
        gv_first_service.setAdapter(firstServiceAdapter);

        RecyclerView rv_hot_gonglue = (RecyclerView) view.findViewById(R.id.rv_hot_gonglue);
        rv_hot_gonglue.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        hotGongLueAdapter = new HotGongLueAdapter(context);
        rv_hot_gonglue.setAdapter(hotGongLueAdapter);

        tv_tjcar_title = (TextView) view.findViewById(R.id.tv_tjcar_title);
        RecyclerView rv_tjcar = (RecyclerView) view.findViewById(R.id.rv_tjcar);
        rv_tjcar.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tjCarAdapter = new TjCarAdapter(context);
        rv_tjcar.setAdapter(tjCarAdapter);

        tv_recommend_title = (TextView) view.findViewById(R.id.tv_recommend_title);
        RecyclerView rv_recommend_article = (RecyclerView) view.findViewById(R.id.rv_recommend_article);
        rv_recommend_article.setLayoutManager(new LinearLayoutManager(context));
        // The article and comment adapters receive the fragment rather than a Context.
        firstRecommendArticleAdapter = new FirstRecommendArticleAdapter(this);
        rv_recommend_article.setAdapter(firstRecommendArticleAdapter);

        RecyclerView rv_home_comment = (RecyclerView) view.findViewById(R.id.rv_home_comment);
        rv_home_comment.setLayoutManager(new LinearLayoutManager(context));
        firstRecommendCommentAdapter = new FirstRecommendCommentAdapter(this);
        rv_home_comment.setAdapter(firstRecommendCommentAdapter);

        // Both requests start while the view is being built; their results arrive later, after the
        // view has been returned.
        getFirstPageData();
        getHomeComment();
        return view;
    }

    /**
     * Called by MainActivity on every tap of the home tab: the content is fetched again.
     */
    public void isSelected() {
        // Before createView has run, view is null and the adapters do not exist, so a tap then
        // does nothing.
        if (view != null) {
            getFirstPageData();
            getHomeComment();
        }
    }

    /**
     * Parameters sent with the recommendation analytics events: who looks and for which pick-up
     * place the home page is shown.
     */
    public Map<String, String> getAnalyticsParmas() {
        Map<String, String> params = new HashMap<>();
        params.put("profileNo", UserSp.getInstance().getProfileNo());
        // The same place lookup feeds getHomeComment, so the analytics events and the comment
        // request name the same place.
        params.put("pickupPlaceCode", getPickupPlaceCode());
        return params;
    }

    private String getPickupPlaceCode() {
        // getDefaultPlace falls back to its fixed place, so with no place history this code is
        // "LAX".
        return DataUtils.getDefaultPlace("pre_search_place_history_get").getCode();
    }

    private void getFirstPageData() {
        // The second Action1 handles errors; RxJava would otherwise raise them as unhandled.
        RetrofitManager.builder().getFirstPage1Data()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FirstPage1Resp>() {
                    @Override
                    public void call(FirstPage1Resp firstPage1Resp) {
                        // Loading is hidden on both success and failure, so the main screen's
                        // dialog does not outlast this request.
                        hideMainLoading();
                        // A null response leaves every block as it was.
                        if (firstPage1Resp != null) {
                            showFirstPageData(firstPage1Resp);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideMainLoading();
                        LogUtils.e("firstPageData---", throwable.getMessage());
                    }
                });
    }

    private void showFirstPageData(FirstPage1Resp resp) {
        FirstPage1Resp.NecessarySelfDrivingEntity necessarySelfDriving = resp.getNecessarySelfDriving();
        // Each block changes only when its part of the response is present. For example, a refresh
        // without specialService keeps the services shown before.
        if (necessarySelfDriving != null && necessarySelfDriving.getSubStance() != null) {
            tv_first_driver_title.setText(necessarySelfDriving.getTitle());
            firstDriverAdapter.setDatas(necessarySelfDriving.getSubStance());
            firstDriverAdapter.notifyDataSetChanged();
        }
        FirstPage1Resp.SpecialServiceEntity specialService = resp.getSpecialService();
        if (specialService != null && specialService.getSubStance() != null) {
            tv_first_service_title.setText(specialService.getTitle());
            firstServiceAdapter.refreshItems(specialService.getSubStance());
        }
        if (resp.getBooks() != null) {
            hotGongLueAdapter.setData(resp.getBooks());
            hotGongLueAdapter.notifyDataSetChanged();
        }
        if (resp.getCarRecommendList() != null) {
            tv_tjcar_title.setText(resp.getCarRecommendList().getTitle());
            // The car adapter is given the whole response, not just the car list.
            tjCarAdapter.setData(resp);
            tjCarAdapter.notifyDataSetChanged();
        }
        // The recommendation title and articles change together, only when the recommends part is
        // present.
        if (resp.getRecommends() != null) {
            tv_recommend_title.setText(resp.getRecommends().getTitle());
            firstRecommendArticleAdapter.setDatas(resp.getRecommends().getRecommended());
            firstRecommendArticleAdapter.notifyDataSetChanged();
        }
    }

    private void getHomeComment() {
        // The request is built afresh each time with the current profile and place, so a changed
        // place history shows on the next refresh.
        HomeCommentReq req = new HomeCommentReq(UserSp.getInstance().getProfileNo(), getPickupPlaceCode());
        RetrofitManager.builder().homeComment(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HomeCommentResp>() {
                    @Override
                    protected void onNextN(HomeCommentResp homeCommentResp) {
                        // A missing body or comment list leaves the shown comments unchanged.
                        if (homeCommentResp != null && homeCommentResp.getComments() != null) {
                            firstRecommendCommentAdapter.refreshItems(homeCommentResp.getComments());
                            firstRecommendCommentAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void hideMainLoading() {
        // instanceof is false when getActivity() is null, so a response arriving after the
        // fragment is detached skips this call.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideProgressDialog();
        }
    }
}
