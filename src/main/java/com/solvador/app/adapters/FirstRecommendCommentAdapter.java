/*
 * Renders home-page user comments as cards with avatar, vendor logo, date, name, location, comment
 * text and a row of thumbnails. The comment text is built from the comment's experience entries as
 * bold titles followed by their content. It is clipped to five lines, with a toggle that expands
 * or collapses it. The expanded state is kept per adapter position in isShowAllCommentMap: the
 * holder's click handler flips it and onBindViewHolder reads it back. Thumbnails are shown by the
 * inner CommentImageAdapter in a MyGridView, and tapping one opens SpotViewPagerActivity with a
 * JSON preview of all the comment's images.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.activities.SpotViewPagerActivity;
import com.solvador.app.fragments.FirstPageFragment3;
import com.solvador.app.net.model.bean.H5ImagePreview;
import com.solvador.app.net.model.response.HomeCommentResp;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirstRecommendCommentAdapter extends RecyclerView.Adapter<FirstRecommendCommentAdapter.CommentViewHolder>{

    private Context context;
    private FirstPageFragment3 fragment3;
    private LayoutInflater inflater;
    /**
     * Line limit for collapsed comment text. Whether the text overflows this limit decides if the
     * toggle stays visible.
     */
    final int MAX_COMMENT_CONTENT_TEXT_LINE = 5;
    /**
     * Last state written by a holder click. onBindViewHolder reads the map rather than this field.
     */
    boolean isShowAllCommentContentText = false;


    /**
     * Expanded state per adapter position, where a missing key means collapsed. It is keyed by
     * position, so it stays valid across appendItem and is cleared by refreshItems.
     */
    private Map<Integer, Boolean> isShowAllCommentMap = new HashMap<>();

    List<HomeCommentResp.HomeComment> datas = new ArrayList<>();

    public FirstRecommendCommentAdapter(FirstPageFragment3 fragment3) {
        this.fragment3 = fragment3;
        context = fragment3.getContext();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Starts over with a new list and clears every expanded state, since old positions no longer
     * match new entries. The caller must notify the RecyclerView afterwards.
     */
    public void refreshItems(List<HomeCommentResp.HomeComment> datas) {
        this.isShowAllCommentMap = new HashMap<>();
        this.datas = datas;
    }

    /**
     * Adds to the end of the current list, so existing positions and their expanded states stay
     * valid. Like refreshItems, it does not notify the view.
     */
    public void appendItem(List<HomeCommentResp.HomeComment> homeComments) {
        datas.addAll(homeComments);
    }

    public HomeCommentResp.HomeComment getItem(int position) {
        return datas.get(position);
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is passed in as the holder's initial position. onBindViewHolder overwrites
        // it before any click can read it.
        CommentViewHolder holder = new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_comment, parent, false),viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final CommentViewHolder commentViewHolder, final int position) {
        final HomeCommentResp.HomeComment homeComment = getItem(position);
        // The holder's click handler uses this to find its entry in isShowAllCommentMap, so it
        // must be refreshed on every bind of a recycled holder.
        commentViewHolder.position = position;
        //默认头像
        DisplayUtils.displayRoundImage(StringUtils.isEmpty(homeComment.getHeadUrl())?"drawable://2131165582":homeComment.getHeadUrl(), commentViewHolder.first_recommend_comment_user_icon);
        DisplayUtils.displayImage(homeComment.getVendorLog(), commentViewHolder.first_recommend_comment_vendor_icon);
        commentViewHolder.first_recommend_comment_date_text.setText(homeComment.getCreateTime());
        commentViewHolder.first_recommend_comment_user_name.setText(homeComment.getNickName());
        //comment content
        StringBuilder contentBuilder = new StringBuilder();
        // Joins entries as "title：content" separated by newlines, with no newline after the last.
        // For example, titles "Food" and "Stay" with contents "ok" and "fine" give
        // "Food：ok\nStay：fine".
        for (int experienceIndex = 0; experienceIndex < homeComment.getExperience().size(); experienceIndex++) {
            HomeCommentResp.CommentExperience commentExperience = homeComment.getExperience().get(experienceIndex);
            contentBuilder.append(commentExperience.getTitle() + "：");
            contentBuilder.append(commentExperience.getContent());
            if (experienceIndex < homeComment.getExperience().size() - 1) {
                contentBuilder.append("\n");
            }
        }

        SpannableString boldSpannableString = new SpannableString(contentBuilder.toString());
        // Each bold span covers one title. The next title starts title length + content length + 2
        // later, the 2 being the full-width colon and the newline. In the example above, the first
        // span is 0..4 and the next start is 0+4+2+2 = 8, which is exactly where "Stay" begins.
        int start = 0;
        for (HomeCommentResp.CommentExperience commentExperience : homeComment.getExperience()) {
            contentBuilder.append(commentExperience.getTitle());
            // 加粗
            boldSpannableString.setSpan(new StyleSpan(Typeface.BOLD), start, start + commentExperience.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += commentExperience.getTitle().length() + commentExperience.getContent().length() + 2;
        }

        commentViewHolder.recommend_comment_content_text.setText(boldSpannableString);
        // Expanded entries drop the ellipsis and line limit and keep the toggle visible reading
        // "收起" (collapse). Collapsed entries end in an ellipsis at five lines, with the toggle
        // reading "全文" (full text).
        if (isShowAllCommentMap.containsKey(position) && isShowAllCommentMap.get(position)) {
            commentViewHolder.recommend_comment_content_text.setEllipsize(null);
            commentViewHolder.recommend_comment_content_text.setSingleLine(false);
            commentViewHolder.recommend_comment_content_more.setVisibility(View.VISIBLE);
            commentViewHolder.recommend_comment_content_more.setText("收起");
        } else {
            commentViewHolder.recommend_comment_content_text.setEllipsize(TextUtils.TruncateAt.END);
            commentViewHolder.recommend_comment_content_text.setMaxLines(MAX_COMMENT_CONTENT_TEXT_LINE);
            commentViewHolder.recommend_comment_content_more.setText("全文");
        }
        // 设置是否有省略号
        commentViewHolder.recommend_comment_content_text.post(new Runnable() {
            @Override
            public void run() {
                final TextView textView = commentViewHolder.recommend_comment_content_text;
                //不同情况处理
                if (textView.getLayout().getEllipsisCount(textView.getLineCount() - 1) <= 0
                        && !(isShowAllCommentMap.containsKey(position) && isShowAllCommentMap.get(position))) {
                    commentViewHolder.recommend_comment_content_more.setVisibility(View.GONE);
                } else {
                    commentViewHolder.recommend_comment_content_more.setVisibility(View.VISIBLE);
                }
            }
        });
        // The holder itself handles the toggle click, using the position stored at bind time.
        commentViewHolder.recommend_comment_content_more.setOnClickListener(commentViewHolder);
        // 是否有图片
        if (homeComment.hasImg()) {
            //GridView adapter
            final CommentImageAdapter mCommentImageAdapter = new CommentImageAdapter(context);
            MyGridView comment_img_horizontal_rl = commentViewHolder.comment_img_horizontal_rl;
            comment_img_horizontal_rl.setAdapter(mCommentImageAdapter);
            if (homeComment.getImages() != null) {
                // One column per shown image, so the thumbnails fill a single row.
                comment_img_horizontal_rl.setNumColumns(homeComment.getShowImgs().size());
            }
            mCommentImageAdapter.setDatas(fragment3.context,homeComment.getImages());
            mCommentImageAdapter.refreshItems(homeComment.getShowImgs());
            mCommentImageAdapter.notifyDataSetChanged();
            comment_img_horizontal_rl.setVisibility(View.VISIBLE);
        } else {
            commentViewHolder.comment_img_horizontal_rl.setVisibility(View.GONE);
        }
        // 国家-城市
        commentViewHolder.first_recommend_comment_location_text.setText(homeComment.getCountryName() + "-" + homeComment.getCityName());
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds one comment card's views and handles the expand/collapse toggle for the entry at its
     * current position.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView recommend_comment_card;
        ImageView first_recommend_comment_user_icon;
        ImageView first_recommend_comment_vendor_icon;
        TextView first_recommend_comment_user_name;
        TextView first_recommend_comment_date_text;
        TextView recommend_comment_content_text;
        TextView recommend_comment_content_more;
        MyGridView comment_img_horizontal_rl;
        TextView first_recommend_comment_location_text;
        /**
         * Adapter position of the bound entry, set in onBindViewHolder and used as the key into
         * isShowAllCommentMap.
         */
        int position;

        public CommentViewHolder(@NonNull View itemView, final int position) {
            super(itemView);
            this.position = position;
            this.recommend_comment_card = (CardView) itemView.findViewById(R.id.recommend_comment_card);
            first_recommend_comment_user_icon = (ImageView) itemView.findViewById(R.id.first_recommend_comment_user_icon);
            first_recommend_comment_vendor_icon = (ImageView) itemView.findViewById(R.id.first_recommend_comment_vendor_icon);

            comment_img_horizontal_rl = (MyGridView) itemView.findViewById(R.id.comment_img_horizontal_rl);
            comment_img_horizontal_rl.setFocusable(false);
            first_recommend_comment_user_name = (TextView) itemView.findViewById(R.id.first_recommend_comment_user_name);
            first_recommend_comment_date_text = (TextView) itemView.findViewById(R.id.first_recommend_comment_date_text);
            recommend_comment_content_text = (TextView) itemView.findViewById(R.id.recommend_comment_content_text);
            recommend_comment_content_more = (TextView) itemView.findViewById(R.id.recommend_comment_content_more);
            first_recommend_comment_location_text = (TextView) itemView.findViewById(R.id.first_recommend_comment_location_text);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Flips the stored state for this position, treating a missing key as collapsed so the
            // first tap expands. It then applies the view settings for that state directly.
            // Collapsing here calls setLines, which fixes the text at exactly five lines, whereas
            // onBindViewHolder sets a maximum of five.
            if (v.getId() == R.id.recommend_comment_content_more) {
                if (isShowAllCommentMap.containsKey(position)) {
                    isShowAllCommentMap.put(position, !isShowAllCommentMap.get(position));
                } else {
                    isShowAllCommentMap.put(position, true);
                }
                isShowAllCommentContentText = isShowAllCommentMap.get(position);
                if (isShowAllCommentContentText) {
                    recommend_comment_content_text.setEllipsize(null);
                    recommend_comment_content_text.setSingleLine(false);
                    recommend_comment_content_more.setText("收起");
                } else {
                    recommend_comment_content_text.setEllipsize(TextUtils.TruncateAt.END);
                    recommend_comment_content_text.setLines(MAX_COMMENT_CONTENT_TEXT_LINE);
                    recommend_comment_content_more.setText("全文");
                }
            }
        }
    }

    /**
     * Grid adapter for one comment's thumbnails. refreshItems receives the shown images, while
     * datas holds the full image list from setDatas; both the cell images and the preview JSON
     * index that full list by position.
     */
    class CommentImageAdapter extends AFBaseAdapter<HomeCommentResp.CommentImg> {
        /**
         * With more than this many images, the cell at index MAX_SHOW_IMG - 1 carries the
         * total-count label.
         */
        final int MAX_SHOW_IMG = 3;
        List<HomeCommentResp.CommentImg> datas;
        private Context context;

        public CommentImageAdapter(Context context) {
            super(context);
            this.context = context;
        }

        public void setDatas(Context context, List<HomeCommentResp.CommentImg> images) {
            this.context = context;
            this.datas = images;
        }

        /**
         * Serializes, via fastjson, the tapped index plus every image's large URL with empty
         * content into H5ImagePreview JSON. For example, tapping the second of five images gives
         * curIndex 1 and five URLs.
         */
        public String getImgsPreviewString(int index) {
            H5ImagePreview h5ImagePreview = new H5ImagePreview();
            h5ImagePreview.setCurIndex(index);
            List<H5ImagePreview.ImgsBean> imgs = new ArrayList<>();
            h5ImagePreview.setImgs(imgs);
            for (HomeCommentResp.CommentImg img : datas) {
                H5ImagePreview.ImgsBean imgsBean = new H5ImagePreview.ImgsBean();
                imgsBean.setUrl(img.getLargeImageUrl());
                imgsBean.setContent("");
                imgs.add(imgsBean);
            }
            return JSON.toJSONString(h5ImagePreview);
        }

        public CommentImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_comment_img, parent, false);
            CommentImageHolder commentImageHolder = new CommentImageHolder(view);
            return commentImageHolder;
        }

        public void onBindViewHolder(@NonNull CommentImageHolder commentImageHolder, final int position) {
            DisplayUtils.displayImage(datas.get(position).getSmallImageUrl(), commentImageHolder.imageView);
            // Only position 2 gets the label, and only when there are more than three images. For
            // example, with 7 images that cell reads "共7张" (7 in total).
            if (datas.size() > MAX_SHOW_IMG && position == (MAX_SHOW_IMG - 1)) {
                commentImageHolder.tv_home_comment_img_count.setText("共" + datas.size() + "张");
                commentImageHolder.tv_home_comment_img_count.setVisibility(View.VISIBLE);
            } else {
                commentImageHolder.tv_home_comment_img_count.setVisibility(View.GONE);
            }

            commentImageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The preview opens at the tapped position, with the JSON from
                    // getImgsPreviewString under the "imgesPreview_data" extra.
                    UIUtils.startActivity(new Intent(mContext, SpotViewPagerActivity.class).putExtra("imgesPreview_data",getImgsPreviewString(position)));
                }
            });
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view and holder are built on every call, and convertView is not reused.
            View contentView = inflater.inflate(R.layout.item_recommend_comment_img,parent,false);
            CommentImageHolder holder = new CommentImageHolder(contentView);
            onBindViewHolder(holder,position);
            return contentView;
        }
    }

    /**
     * Holds the thumbnail and count label of one image-grid cell.
     */
    class CommentImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tv_home_comment_img_count;

        public CommentImageHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.home_comment_item_img);
            this.tv_home_comment_img_count = (TextView) itemView.findViewById(R.id.tv_home_comment_img_count);
        }
    }
}
