/*
 * Turns a list of recommendation entities into rows of a home-page list, one of five row kinds per
 * entity. getItemViewType picks the kind from each entity's type strings. getView either inflates
 * a new row and caches its child views in a holder stored as the row's tag, or reuses a recycled
 * row and its tag, then binds data and click handlers for that kind. Product and comment rows each
 * hold a horizontal CleverRecyclerView fed by the inner ProductAdapter or CommentAdapter over the
 * entity's contents. Every click first logs through HZCAnalytics with the fragment's analytics
 * parameters and then navigates; video rows also read header text from the shared firstRecommend,
 * which must be set before they bind.
 */
package com.solvador.app.adapters;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.activities.VideoActivity;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.application.HZCAnalytics;
import com.solvador.app.dialogs.PublicDialog;
import com.solvador.app.fragments.FirstPageFragment3;
import com.solvador.app.net.model.response.FirstRecommend;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.cleverrecyclerview.CleverRecyclerView;

import java.util.List;

@Deprecated
public class FirstRecommendAdapter extends AFBaseAdapter<FirstRecommend.RecommendedEntity> {

    /**
     * Row kinds returned by getItemViewType; they must stay consecutive from 0 because the list
     * recycler indexes its scrap heaps by these values.
     */
    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_PRODUCT = 1;
    private static final int TYPE_COMMENT = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_EMPTY = 4;
    /**
     * Derived as the highest kind plus one (4 + 1 = 5), so a new kind added after TYPE_EMPTY has
     * to be reflected here or getViewTypeCount would be too small.
     */
    private static final int TYPE_MAX_COUNT = TYPE_EMPTY + 1;

    /**
     * Whole recommendation response; only the video row binding reads it, for the header title and
     * subtitle, so it must be non-null before any TYPE_VIDEO row is shown.
     */
    private FirstRecommend firstRecommend;
    /**
     * Supplies the context passed to the superclass and, at click time, the context and analytics
     * parameters for every HZCAnalytics call in this file.
     */
    private FirstPageFragment3 fragment3;

    public FirstRecommend getFirstRecommend() {
        return firstRecommend;
    }

    public void setFirstRecommend(FirstRecommend firstRecommend) {
        this.firstRecommend = firstRecommend;
    }

    public void setGoMoreListener(GoMoreListener goMoreListener) {
        this.goMoreListener = goMoreListener;
    }

    public interface GoMoreListener {
        void gomore(View v);
    }

    public GoMoreListener goMoreListener;

    /**
     * The fragment must already have a context when the adapter is built, because getContext() is
     * handed straight to the superclass here.
     */
    public FirstRecommendAdapter(FirstPageFragment3 fragment3) {
        super(fragment3.getContext());
        this.fragment3 = fragment3;
    }

    int count = 0;

    @Override
    public int getItemViewType(int position) {
        // Articles whose show type is "video" get their own row layout
        FirstRecommend.RecommendedEntity recommendedEntity = getItem(position);
        // Mapping examples: ("article", "video") gives 3, ("article", anything else) gives 0,
        // "product" gives 1, "comment" gives 2, and any other type gives 4. A null recommended
        // type or a null show type on an article throws here, since equals is called on the
        // returned value.
        if (recommendedEntity.getRecommendedType().equals("article")) {
            if (recommendedEntity.getShowType().equals("video")) {
                return TYPE_VIDEO;
            } else {
                return TYPE_ARTICLE;
            }
        } else if (recommendedEntity.getRecommendedType().equals("product")) {
            return TYPE_PRODUCT;
        } else if (recommendedEntity.getRecommendedType().equals("comment")) {
            return TYPE_COMMENT;
        } else
            return TYPE_EMPTY;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder that matches the row kind gets assigned; the others stay null and are
        // never touched in the later binding switch for that kind.
        View rowView = null;
        ArticleHolder holder_article = null;
        VideoHolder holder_video = null;
        ProductHolder holder_product = null;
        commentHolder holder_comment = null;
        final FirstRecommend.RecommendedEntity recommendedEntityitem = getItem(position);

        // The recycler only hands back a convertView that was built for the same kind, which is
        // what makes the tag casts in the reuse branch below match.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_EMPTY:
                    // Unknown kinds get an empty placeholder view with no tag, so there is nothing
                    // to bind and nothing to read back when it is reused.
                    rowView = new View(mContext);
                    break;
                case TYPE_ARTICLE:
                    rowView = inflater.inflate(R.layout.item_recommend_article, parent, false);
                    holder_article = new ArticleHolder();
                    holder_article.recommend_article_parent_layout = (LinearLayout) rowView.findViewById(R.id.recommend_article_parent_layout);
                    holder_article.recommend_videoplay_img = (ImageView) rowView.findViewById(R.id.recommend_videoplay_img);
                    // Play-icon visibility is decided once, when the row is inflated, from the
                    // entity that triggered the inflation; reused rows keep it as it was.
                    if (recommendedEntityitem.getShowType().equals("video")) {
                        holder_article.recommend_videoplay_img.setVisibility(View.VISIBLE);
                    } else {
                        holder_article.recommend_videoplay_img.setVisibility(View.GONE);
                    }
                    holder_article.recommend_article_img = (ImageView) rowView.findViewById(R.id.recommend_article_img);
                    holder_article.recommend_article_content_text = (TextView) rowView.findViewById(R.id.recommend_article_content_text);
                    holder_article.recommend_article_title_text = (TextView) rowView.findViewById(R.id.recommend_article_title_text);


                    rowView.setTag(holder_article);
                    break;
                case TYPE_VIDEO:
                    rowView = inflater.inflate(R.layout.item_recommend_video, parent, false);
                    holder_video = new VideoHolder();
                    holder_video.recommend_article_parent_layout = (LinearLayout) rowView.findViewById(R.id.recommend_article_parent_layout);
                    holder_video.recommend_videoplay_img = (ImageView) rowView.findViewById(R.id.recommend_videoplay_img);
                    holder_video.first_recommend_head_ll = (LinearLayout) rowView.findViewById(R.id.first_recommend_head_ll);
                    if (recommendedEntityitem.getShowType().equals("video")) {
                        holder_video.recommend_videoplay_img.setVisibility(View.VISIBLE);
                    } else {
                        holder_video.recommend_videoplay_img.setVisibility(View.GONE);
                    }
                    holder_video.recommend_article_img = (ImageView) rowView.findViewById(R.id.recommend_article_img);
                    holder_video.recommend_article_content_text = (TextView) rowView.findViewById(R.id.recommend_article_content_text);
                    holder_video.recommend_article_title_text = (TextView) rowView.findViewById(R.id.recommend_article_title_text);
                    holder_video.first_recommend_title_text = (TextView) rowView.findViewById(R.id.first_recommend_title_text);
                    holder_video.first_recommend_subtitle_text = (TextView) rowView.findViewById(R.id.first_recommend_subtitle_text);
                    rowView.setTag(holder_video);
                    break;
                case TYPE_PRODUCT:
                    rowView = inflater.inflate(R.layout.item_recommend_carlist, parent, false);
                    holder_product = new ProductHolder();
                    holder_product.recommend_horizontal_rl = (CleverRecyclerView) rowView.findViewById(R.id.recommend_horizontal_rl);
                    // Keeps the embedded horizontal list from taking focus away from the outer
                    // list row.
                    holder_product.recommend_horizontal_rl.setFocusable(false);
                    holder_product.recommend_gomore_text = (TextView) rowView.findViewById(R.id.home_comment_gomore_text);
                    holder_product.recommend_carlist_text = (TextView) rowView.findViewById(R.id.recommend_carlist_text);
                    // Both horizontal-list rows share the same scrolling setup: 300 ms scroll
                    // animation, fling friction 0.6 and a zero sliding threshold.
                    holder_product.recommend_horizontal_rl.setOrientation(GridLayoutManager.HORIZONTAL);
                    holder_product.recommend_horizontal_rl.setScrollAnimationDuration(300);
                    holder_product.recommend_horizontal_rl.setFlingFriction(0.6f);
                    holder_product.recommend_horizontal_rl.setSlidingThreshold(0f);
                    rowView.setTag(holder_product);
                    break;
                case TYPE_COMMENT:
                    // Comment rows reuse the product row layout; they differ in that the binding
                    // step below shows the comment count block and hides the list title.
                    rowView = inflater.inflate(R.layout.item_recommend_carlist, parent, false);
                    holder_comment = new commentHolder();
                    holder_comment.recommend_horizontal_rl = (CleverRecyclerView) rowView.findViewById(R.id.recommend_horizontal_rl);
                    holder_comment.recommend_horizontal_rl.setFocusable(false);
                    holder_comment.recommend_comment_layout = (LinearLayout) rowView.findViewById(R.id.recommend_comment_layout);
                    holder_comment.recommend_carlist_text = (TextView) rowView.findViewById(R.id.recommend_carlist_text);
                    holder_comment.recommend_gomore_text = (TextView) rowView.findViewById(R.id.home_comment_gomore_text);
                    holder_comment.recommend_comment_count_text = (TextView) rowView.findViewById(R.id.recommend_comment_count_text);
                    holder_comment.recommend_horizontal_rl.setOrientation(GridLayoutManager.HORIZONTAL);
                    holder_comment.recommend_horizontal_rl.setScrollAnimationDuration(300);
                    holder_comment.recommend_horizontal_rl.setFlingFriction(0.6f);
                    holder_comment.recommend_horizontal_rl.setSlidingThreshold(0f);
                    rowView.setTag(holder_comment);
                    break;
            }
        } else {
            // Reuse path: the holder is recovered from the tag set at inflation, so all child
            // lookups are skipped.
            switch (type) {
                case TYPE_ARTICLE:
                    rowView = convertView;
                    holder_article = (ArticleHolder) rowView.getTag();
                    break;
                case TYPE_VIDEO:
                    rowView = convertView;
                    holder_video = (VideoHolder) rowView.getTag();
                    break;
                case TYPE_PRODUCT:
                    rowView = convertView;
                    holder_product = (ProductHolder) rowView.getTag();
                    break;
                case TYPE_COMMENT:
                    rowView = convertView;
                    holder_comment = (commentHolder) rowView.getTag();
                    break;
                default:
                    // Covers TYPE_EMPTY, whose recycled placeholder is returned unchanged.
                    rowView = convertView;
                    break;
            }
        }
        switch (type) {
            case TYPE_EMPTY:
                break;
            case TYPE_ARTICLE:
                // Article and video rows show only the first element of the entity's contents, so
                // contents must hold at least one item or get(0) throws.
                DisplayUtils.displayImage(getItem(position).getContents().get(0).getImageUrl(), holder_article.recommend_article_img);
                holder_article.recommend_article_content_text.setText(getItem(position).getContents().get(0).getIntro());
                holder_article.recommend_article_title_text.setText(getItem(position).getContents().get(0).getTitle());
                // The listener is replaced on every binding, so a recycled row always opens the
                // content of the entity it currently shows.
                holder_article.recommend_article_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Analytics is sent before navigation, with the URL of the first content
                        // item.
                        HZCAnalytics.analyticsForRecommendWithUrl(fragment3.getContext(), recommendedEntityitem.getContents().get(0).getContentUrl(), fragment3.getAnalyticsParmas());
                        UIUtils.change2Page(recommendedEntityitem.getContents().get(0).getContentUrl(), recommendedEntityitem.getContents().get(0).getShareTitle(),
                                recommendedEntityitem.getContents().get(0).getShareDescription(), recommendedEntityitem.getContents().get(0).getShareImg());
                    }
                });

                break;
            case TYPE_PRODUCT:
                // A new horizontal adapter is built on every binding over this entity's contents
                // list, so a recycled row never shows items from its previous entity.
                ProductAdapter carListAdapter = new ProductAdapter(getItem(position).getContents());
                holder_product.recommend_horizontal_rl.setAdapter(carListAdapter);
                carListAdapter.notifyDataSetChanged();
                holder_product.recommend_carlist_text.setText(getItem(position).getTitle());
                holder_product.recommend_gomore_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "More" on a product row logs the entity's link and opens it in
                        // WebViewActivity through the "url" extra.
                        HZCAnalytics.analyticsForCarTypeWithUrl(fragment3.getContext(), recommendedEntityitem.getLink(), fragment3.getAnalyticsParmas());
                        mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", recommendedEntityitem.getLink()));
                    }
                });
                break;
            case TYPE_COMMENT:
                CommentAdapter commentAdapter = new CommentAdapter(getItem(position).getContents());
                holder_comment.recommend_horizontal_rl.setAdapter(commentAdapter);
                commentAdapter.notifyDataSetChanged();
                // Switches the shared carlist layout into comment mode: the count block shows the
                // entity's subtitle and the list title is hidden.
                holder_comment.recommend_comment_layout.setVisibility(View.VISIBLE);
                holder_comment.recommend_comment_count_text.setText(getItem(position).getSubtitle());
                holder_comment.recommend_carlist_text.setVisibility(View.GONE);
                holder_comment.recommend_gomore_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "More" on a comment row logs the entity link and then goes through
                        // UIUtils.change2Page together with the entity-level share fields.
                        HZCAnalytics.analyticsForCommentWithUrl(fragment3.getContext(), recommendedEntityitem.getLink(), fragment3.getAnalyticsParmas());
                        UIUtils.change2Page(recommendedEntityitem.getLink(), recommendedEntityitem.getShareTitle(), recommendedEntityitem.getShareDescription(), recommendedEntityitem.getShareImg());
                    }
                });
                break;
            case TYPE_VIDEO:
                DisplayUtils.displayImage(getItem(position).getContents().get(0).getImageUrl(), holder_video.recommend_article_img);
                holder_video.recommend_article_content_text.setText(getItem(position).getContents().get(0).getIntro());
                holder_video.recommend_article_title_text.setText(getItem(position).getContents().get(0).getTitle());
                // Header text comes from the response as a whole, not from this entity, so every
                // video row shows the same title and subtitle.
                holder_video.first_recommend_title_text.setText(firstRecommend.getTitle());
                holder_video.first_recommend_subtitle_text.setText(firstRecommend.getSubTitle());
                if (recommendedEntityitem.getShowType().equals("video")) {
                    holder_video.recommend_article_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HZCAnalytics.analyticsForRecommendWithUrl(fragment3.getContext(), recommendedEntityitem.getContents().get(0).getContentUrl(), fragment3.getAnalyticsParmas());
                            // When Wi-Fi is not active, playback waits for the user to confirm in
                            // backDialog; with Wi-Fi the player starts at once with the URL in the
                            // "videourl" extra.
                            if (!AppUtils.isWiFiActive(mContext)) {
                                backDialog("提示", "是否使用流量播放视频?", recommendedEntityitem.getContents().get(0).getContentUrl());
                            } else {
                                Intent intent = new Intent(mContext, VideoActivity.class);
                                intent.putExtra("videourl", recommendedEntityitem.getContents().get(0).getContentUrl());
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
                break;
        }
        return rowView;
    }
    /**
     * Shows a two-button confirmation. OK builds the VideoActivity intent with the same "videourl"
     * extra as the direct path, dismisses the dialog and then starts the player; Cancel only
     * dismisses it. The url is captured as final so the click handler can read it later.
     */
    private void backDialog(String title, String message, final String url) {
        final PublicDialog dialogService = new PublicDialog(mContext, title, message);
        dialogService.show();
        dialogService.setOKButtonTitle("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoActivity.class);
                intent.putExtra("videourl", url);
                dialogService.dismiss();
                mContext.startActivity(intent);
            }
        });
        dialogService.setCancelButtonTitle("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogService.dismiss();
            }
        });

    }

    /**
     * Must be greater than every value getItemViewType can return (0 to 4 here); otherwise the
     * list recycler fails when it files a row under its kind.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }


    /**
     * Child views of an article row, looked up once at inflation and stored as the row's tag.
     */
    class ArticleHolder {
        LinearLayout recommend_article_parent_layout;
        ImageView recommend_videoplay_img;
        ImageView recommend_article_img;
        TextView recommend_article_content_text;
        TextView recommend_article_title_text;
    }

    /**
     * Like ArticleHolder, plus the header block that holds the shared title and subtitle from
     * firstRecommend.
     */
    class VideoHolder {
        LinearLayout recommend_article_parent_layout;
        ImageView recommend_videoplay_img;
        ImageView recommend_article_img;
        TextView recommend_article_content_text;
        TextView recommend_article_title_text;
        LinearLayout first_recommend_head_ll;
        TextView first_recommend_title_text;
        TextView first_recommend_subtitle_text;
    }

    /**
     * Child views of a product row: the horizontal list, its title and the "more" link.
     */
    class ProductHolder {
        CleverRecyclerView recommend_horizontal_rl;
        TextView recommend_carlist_text;
        TextView recommend_gomore_text;
    }

    /**
     * Child views of a comment row. The layout file is the same as for product rows, but it also
     * holds the comment count block.
     */
    class commentHolder {
        CleverRecyclerView recommend_horizontal_rl;
        TextView recommend_carlist_text;
        TextView recommend_gomore_text;
        TextView recommend_comment_count_text;
        LinearLayout recommend_comment_layout;
    }

    /**
     * Feeds one product row's horizontal list with that entity's contents, one card per content
     * item. The list is held by reference, so the adapter shows whatever the entity's list holds
     * at binding time.
     */
    class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
        List<FirstRecommend.RecommendedEntity.ContentsEntity> datas;

        public ProductAdapter(List<FirstRecommend.RecommendedEntity.ContentsEntity> list) {
            this.datas = list;
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every card uses the same layout, so viewType is ignored.
            return new ProductViewHolder(inflater.inflate(R.layout.item_recommend_carlist_img, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, final int position) {
            DisplayUtils.displayImage(datas.get(position).getImageUrl(), holder.recommend_carlist_img);
            // The whole title is shown first and then overwritten by the first piece in cases 1 to
            // 3; a title that splits into four or more pieces matches no case and keeps the full
            // text.
            holder.first_recommend_carlist_tag_text.setText(datas.get(position).getTitle());
            // The title is split on a literal '|'. For example, "SUV|4WD|Auto" gives three pieces
            // and shows three tags, while "SUV" gives one. Java drops trailing empty pieces, so a
            // title made only of separators such as "|" gives length 0.
            String[] tagarray = datas.get(position).getTitle().split("\\|");
            switch (tagarray.length) {
                case 0:
                    holder.first_recommend_carlist_tag2_text.setVisibility(View.GONE);
                    holder.first_recommend_carlist_tag3_text.setVisibility(View.GONE);
                    holder.first_recommend_carlist_tag3_text.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.first_recommend_carlist_tag2_text.setVisibility(View.GONE);
                    holder.first_recommend_carlist_tag3_text.setVisibility(View.GONE);
                    holder.first_recommend_carlist_tag_text.setText(tagarray[0]);
                    break;
                case 2:
                    holder.first_recommend_carlist_tag2_text.setVisibility(View.VISIBLE);
                    holder.first_recommend_carlist_tag3_text.setVisibility(View.GONE);
                    holder.first_recommend_carlist_tag_text.setText(tagarray[0]);
                    holder.first_recommend_carlist_tag2_text.setText(tagarray[1]);
                    break;
                case 3:
                    holder.first_recommend_carlist_tag2_text.setVisibility(View.VISIBLE);
                    holder.first_recommend_carlist_tag3_text.setVisibility(View.VISIBLE);
                    holder.first_recommend_carlist_tag_text.setText(tagarray[0]);
                    holder.first_recommend_carlist_tag2_text.setText(tagarray[1]);
                    holder.first_recommend_carlist_tag3_text.setText(tagarray[2]);
                    break;
            }
            holder.recommend_carlist_price1_text.setText(datas.get(position).getPrice());
            // The click captures the bind-time position and opens that item's content URL in
            // WebViewActivity after logging it.
            holder.recommend_carlist_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HZCAnalytics.analyticsForRecommendWithUrl(fragment3.getContext(), datas.get(position).getContentUrl(), fragment3.getAnalyticsParmas());
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", datas.get(position).getContentUrl()));
                }
            });

        }

        @Override
        public int getItemCount() {
            // Card count equals the contents size; an empty list gives a row with an empty
            // horizontal strip.
            return datas.size();
        }

        /**
         * Looks up the card's image, three tag texts and price text once per created view holder.
         */
        class ProductViewHolder extends RecyclerView.ViewHolder {
            ImageView recommend_carlist_img;
            TextView first_recommend_carlist_tag_text;
            TextView recommend_carlist_price1_text;
            TextView first_recommend_carlist_tag2_text;
            TextView first_recommend_carlist_tag3_text;

            public ProductViewHolder(View itemView) {
                super(itemView);
                recommend_carlist_img = (ImageView) itemView.findViewById(R.id.recommend_carlist_img);
                first_recommend_carlist_tag_text = (TextView) itemView.findViewById(R.id.first_recommend_carlist_tag_text);
                recommend_carlist_price1_text = (TextView) itemView.findViewById(R.id.recommend_carlist_price1_text);
                first_recommend_carlist_tag2_text = (TextView) itemView.findViewById(R.id.first_recommend_carlist_tag2_text);
                first_recommend_carlist_tag3_text = (TextView) itemView.findViewById(R.id.first_recommend_carlist_tag3_text);
            }
        }
    }


    /**
     * Feeds one comment row's horizontal list, one card per content item of the entity, using the
     * comment fields of each item (user, location, date, car type).
     */
    class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
        List<FirstRecommend.RecommendedEntity.ContentsEntity> datas;

        public CommentAdapter(List<FirstRecommend.RecommendedEntity.ContentsEntity> list) {
            this.datas = list;
        }

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommentViewHolder(inflater.inflate(R.layout.item_recommend_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, final int position) {
            DisplayUtils.displayImage(datas.get(position).getImageUrl(), holder.recommend_comment_img);
            holder.recommend_comment_content_text.setText(datas.get(position).getIntro());
            holder.recommend_comment_name_text.setText(datas.get(position).getCommentUser());
            holder.first_recommend_comment_location_text.setText(datas.get(position).getCommentLocation());
            holder.first_recommend_comment_date_text.setText(datas.get(position).getCommentDate());
            holder.first_recommend_comment_cartype_text.setText(datas.get(position).getCarType());
            // An empty title hides the badge text and a non-empty one shows it with the title; a
            // null title throws here, since isEmpty is called on it directly.
            if (datas.get(position).getTitle().isEmpty()) {
                holder.first_recommend_comment_tiexinzu_text.setVisibility(View.GONE);
            } else {
                holder.first_recommend_comment_tiexinzu_text.setVisibility(View.VISIBLE);
                holder.first_recommend_comment_tiexinzu_text.setText(datas.get(position).getTitle());
            }
            // Taps anywhere on the card log the item's content URL and then open it through
            // UIUtils.change2Page, along with the item's share title, description and image.
            holder.recommend_comment_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HZCAnalytics.analyticsForCommentWithUrl(fragment3.getContext(), datas.get(position).getContentUrl(), fragment3.getAnalyticsParmas());
                    UIUtils.change2Page(datas.get(position).getContentUrl(), datas.get(position).getShareTitle(), datas.get(position).getShareDescription(),
                            datas.get(position).getShareImg());
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * Several fields take ids with different names: recommend_comment_img holds the user icon
         * and recommend_comment_name_text holds the user name view.
         */
        class CommentViewHolder extends RecyclerView.ViewHolder {
            ImageView recommend_comment_img;
            TextView recommend_comment_content_text;
            TextView recommend_comment_name_text;
            TextView first_recommend_comment_location_text;
            TextView first_recommend_comment_cartype_text;
            TextView first_recommend_comment_date_text;
            TextView first_recommend_comment_tiexinzu_text;
            CardView recommend_comment_card;

            public CommentViewHolder(View itemView) {
                super(itemView);
                recommend_comment_img = (ImageView) itemView.findViewById(R.id.first_recommend_comment_user_icon);
                recommend_comment_content_text = (TextView) itemView.findViewById(R.id.recommend_comment_content_text);
                recommend_comment_name_text = (TextView) itemView.findViewById(R.id.first_recommend_comment_user_name);
                first_recommend_comment_cartype_text = (TextView) itemView.findViewById(R.id.first_recommend_comment_cartype_text);
                first_recommend_comment_tiexinzu_text = (TextView) itemView.findViewById(R.id.first_recommend_comment_tiexinzu_text);
                first_recommend_comment_location_text = (TextView) itemView.findViewById(R.id.first_recommend_comment_location_text);
                first_recommend_comment_date_text = (TextView) itemView.findViewById(R.id.first_recommend_comment_date_text);
                recommend_comment_card = (CardView) itemView.findViewById(R.id.recommend_comment_card);
            }
        }
    }
}
