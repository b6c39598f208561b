/*
 * Shows FAQ groups in a list, where each row has a group title above a two-column grid of that
 * group's child questions. getView reuses row views through a Holder kept as the view's tag. The
 * grid's layout manager and divider are set up only when a row is first inflated. Each call then
 * gives the grid a new FourthAdapter over the row's children. Tapping a child question calls
 * VdsAgent.onClick and then passes the child's url to UIUtils.change2Page.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.retrofit.response.CommonQuestionResp;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.DividerGridItemDecoration;

import java.util.List;

public class ServiceFaqAdapter extends AFBaseAdapter<CommonQuestionResp.FaqListBean> {

    public ServiceFaqAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        final Holder holder;
        // A null convertview means a fresh row, so its views are looked up once and cached; a
        // recycled row gets its cached Holder back from the tag instead.
        if (convertview == null) {
            convertview = inflater.inflate(R.layout.item_service_faqquestion, parent, false);
            holder = new Holder();
            holder.rv_question_item = (RecyclerView) convertview.findViewById(R.id.rv_question_item);
            holder.tv_question_title = (TextView) convertview.findViewById(R.id.tv_question_title);
            // The layout manager and divider are set only on inflate because addItemDecoration
            // adds a new decoration on each call, so doing it on reuse would stack dividers on the
            // same grid.
            holder.rv_question_item.setLayoutManager(new GridLayoutManager(mContext, 2));
            holder.rv_question_item.addItemDecoration(new DividerGridItemDecoration(mContext));
            convertview.setTag(holder);
        } else {
            holder = (Holder) convertview.getTag();
        }
        CommonQuestionResp.FaqListBean faqListBean = getItem(position);
        // A new child adapter is made on every bind and replaces the one left from the row's
        // earlier group. It holds the children list by reference.
        holder.rv_question_item.setAdapter(new FourthAdapter(faqListBean.getChildren()));
        holder.tv_question_title.setText(faqListBean.getTitle());
        return convertview;
    }

    /**
     * Inner RecyclerView adapter for one group's child questions, inflating item_common_question
     * per child and reading titles and urls from the list given at construction.
     */
    class FourthAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private List<CommonQuestionResp.FaqListBean.ChildrenBean> datas;

        public FourthAdapter(List<CommonQuestionResp.FaqListBean.ChildrenBean> datas) {
            this.datas = datas;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_common_question, parent,
                    false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv_question_item.setText(datas.get(position).getTitle());
            holder.tv_question_item.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    UIUtils.change2Page(datas.get(position).getUrl());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The grid's cell count is the number of children in the group.
            return datas.size();
        }
    }

    /**
     * Caches the single title view of a child-question cell so binds skip findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * 二级问题
         */
        TextView tv_question_item;

        public MyViewHolder(View parent) {
            super(parent);
            tv_question_item = (TextView) parent.findViewById(R.id.tv_question_item);
        }
    }


    /**
     * Per-row cache of the nested grid and title view, stored as the row view's tag.
     */
    class Holder {
        /**
         * 一级问题item布局
         */
        RecyclerView rv_question_item;
        /**
         * 一级问题的标题
         */
        TextView tv_question_title;

    }


}
