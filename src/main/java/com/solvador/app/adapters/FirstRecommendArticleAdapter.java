/*
 * Binds recommended entries into home-page cards, where each card shows the image, title and intro
 * of its entity's first content item, and a tap opens that item. Entries whose show type is
 * "video" get a play icon and open VideoActivity with the content URL: on Wi-Fi they go straight
 * there, and otherwise only after a confirm dialog. All other entries open through
 * UIUtils.change2Page with the URL and share fields. Every tap first logs the URL through
 * HZCAnalytics with the fragment's analytics parameters. The list shows nothing until setDatas has
 * supplied data.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.activities.VideoActivity;
import com.solvador.app.application.HZCAnalytics;
import com.solvador.app.dialogs.PublicDialog;
import com.solvador.app.fragments.FirstPageFragment3;
import com.solvador.app.net.model.response.FirstRecommend;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.UIUtils;

import java.util.List;

public class FirstRecommendArticleAdapter extends RecyclerView.Adapter<FirstRecommendArticleAdapter.ArticleViewHolder>{

    /**
     * Entries shown in order. The list is null until setDatas runs, and getItemCount counts a null
     * list as zero rows.
     */
    List<FirstRecommend.RecommendedEntity> datas;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Supplies the context and the analytics parameters sent with every tap.
     */
    private FirstPageFragment3 fragment3;

    public FirstRecommendArticleAdapter(FirstPageFragment3 fragment3) {
        this.fragment3 = fragment3;
        context = fragment3.getContext();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference only, so the caller has to notify the RecyclerView afterwards
     * for the change to appear.
     */
    public void setDatas(List<FirstRecommend.RecommendedEntity> datas) {
        this.datas = datas;
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(inflater.inflate(R.layout.item_recommend_article, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ArticleViewHolder holder, int position) {
        // Only the first element of getContents() is read anywhere in this adapter, so each entity
        // needs at least one content item.
        final FirstRecommend.RecommendedEntity recommendedEntity = datas.get(position);
        DisplayUtils.displayImage(recommendedEntity.getContents().get(0).getImageUrl(),holder.recommend_article_img);
        holder.recommend_article_content_text.setText(recommendedEntity.getContents().get(0).getIntro());
        holder.recommend_article_title_text.setText(recommendedEntity.getContents().get(0).getTitle());
        // Both branches set the play icon's visibility and a new click listener, so a recycled
        // holder does not keep the icon or tap target of the entry it showed before.
        if (recommendedEntity.getShowType().equals("video")){
            holder.recommend_videoplay_img.setVisibility(View.VISIBLE);
            //入口
            holder.recommend_article_img.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    //分析统计
                    HZCAnalytics.analyticsForRecommendWithUrl(fragment3.getContext(),recommendedEntity.getContents().get(0).getContentUrl(),fragment3.getAnalyticsParmas());
                    // On Wi-Fi the video opens at once. On any other connection the user confirms
                    // in backDialog, which starts the same VideoActivity with the same "videourl"
                    // extra.
                    if (AppUtils.isWiFiActive(context)){
                        Intent intent = new Intent(context,VideoActivity.class);
                        intent.putExtra("videourl",recommendedEntity.getContents().get(0).getContentUrl());
                        context.startActivity(intent);
                    }else{
                        backDialog("提示","是否使用流量播放视频?",recommendedEntity.getContents().get(0).getContentUrl());
                    }
                }
            });
        }else{
            holder.recommend_videoplay_img.setVisibility(View.GONE);
            //入口
            holder.recommend_article_img.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    //分析统计
                    HZCAnalytics.analyticsForRecommendWithUrl(context,recommendedEntity.getContents().get(0).getContentUrl(),fragment3.getAnalyticsParmas());
                    // Non-video content is opened by URL, with the share title, description and
                    // image passed along.
                    UIUtils.change2Page(recommendedEntity.getContents().get(0).getContentUrl(),
                            recommendedEntity.getContents().get(0).getShareTitle(),
                            recommendedEntity.getContents().get(0).getShareDescription(),
                            recommendedEntity.getContents().get(0).getShareImg());
                }
            });
        }

    }
    /**
     * Shows a confirm dialog. OK dismisses it and then starts VideoActivity with url under the
     * "videourl" extra; cancel only dismisses it.
     */
    private void backDialog(String title, String message, final String url) {
        final PublicDialog dialogService = new PublicDialog(context, title, message);
        dialogService.show();
        VdsAgent.showDialog(dialogService);
        dialogService.setOKButtonTitle("确定", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(context,VideoActivity.class);
                    intent.putExtra("videourl",url);
                    dialogService.dismiss();
                    context.startActivity(intent);
                }
        });
        dialogService.setCancelButtonTitle("取消", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialogService.dismiss();
            }
        });
    }


    @Override
    public int getItemCount() {
        // Because a null list counts as zero rows, the adapter can be attached before setDatas is
        // called.
        return datas == null ? 0 : datas.size();
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder{
            CardView recommend_article_parent_layout;
            ImageView recommend_videoplay_img;
            ImageView recommend_article_img;
            TextView recommend_article_content_text;
            TextView recommend_article_title_text;
            LinearLayout article_item_wrap;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            recommend_article_parent_layout = (CardView) itemView.findViewById(R.id.recommend_article_parent_layout);
            recommend_videoplay_img = (ImageView) itemView.findViewById(R.id.recommend_videoplay_img);
            // Hidden by default; onBindViewHolder shows it for video entries.
            recommend_videoplay_img.setVisibility(View.GONE);//默认隐藏视频按钮
            recommend_article_img = (ImageView) itemView.findViewById(R.id.recommend_article_img);
            recommend_article_content_text = (TextView) itemView.findViewById(R.id.recommend_article_content_text);
            recommend_article_title_text = (TextView) itemView.findViewById(R.id.recommend_article_title_text);
            article_item_wrap = itemView.findViewById(R.id.article_item_wrap);
        }
    }
}
