/*
 * Shows city groups in a RecyclerView, each row a letter title above a two-column nested grid of
 * that group's cities, with an optional header view at position 0. When headerView is non-null,
 * the header takes position 0 and every group row moves one position later. Each group row owns a
 * LeftChildCityAdapter created in onCreateViewHolder; onBindViewHolder hands it the group's cities
 * and the shared click listener, so city taps from every grid reach the one OnclickItemtLister.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.retrofit.response.HotCityTag;

public class LeftCityAdapter extends RecyclerView.Adapter {
    HotCityTag list= new HotCityTag();
    /**
     * Controls whether the header's ll_group section is shown; it is applied when the header
     * holder is created and again on each bind.
     */
    public boolean isShowHeader=true;
    LeftChildCityAdapter.OnclickItemtLister onclickItemtLister=null;
    Context context;
    View headerView;

    public LeftCityAdapter(Context context,View  headerView){
        this.context = context;
        this.headerView=headerView;
    }

    public boolean isShowHeader() {
        return isShowHeader;
    }

    public void setShowHeader(boolean showHeader) {
        isShowHeader = showHeader;
    }

    public HotCityTag getList() {
        return list;
    }

    public void setList(HotCityTag list) {
        this.list = list;
    }

    public void setOnclickItemtLister(LeftChildCityAdapter.OnclickItemtLister onclickItemtLister) {
        this.onclickItemtLister = onclickItemtLister;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is returned only for the header, so this branch wraps the headerView passed
        // to the constructor instead of inflating a new view.
        if(viewType==0){
            HeaderHolder headerHolder = new HeaderHolder(headerView);
            if(isShowHeader){
                headerHolder.ll_group.setVisibility(View.VISIBLE);
            }else{
                headerHolder.ll_group.setVisibility(View.GONE);
            }
            return headerHolder;
        }else{
            View view=LayoutInflater.from(context).inflate(R.layout.item_countrycitys_layout,parent,false);
            MyHolder holder=new MyHolder(view);

            LeftChildCityAdapter childCityAdapter=new LeftChildCityAdapter(context);
            // The listener reaches the child adapter here only if it was set before the holder was
            // created; the bind step sets it again.
            if(onclickItemtLister!=null){
                childCityAdapter.setOnclickItemtLister(onclickItemtLister);
            }
            GridLayoutManager manager=new GridLayoutManager(context,2);
            holder.rl_citys.setLayoutManager(manager);
            holder.rl_citys.setAdapter(childCityAdapter);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType( position)!=0){
            MyHolder myHolder= (MyHolder) holder;
            // The index skips past the header: with a headerView, position 3 reads group 2;
            // without one, position 3 reads group 3.
            HotCityTag.CityGroupBean cityGroupBean = list.getCityGroup().get(headerView!=null ? position-1 : position);
            myHolder.tv_title.setText(cityGroupBean.getLetter());
            LeftChildCityAdapter adapter= (LeftChildCityAdapter) myHolder.rl_citys.getAdapter();
            adapter.setList(cityGroupBean.getCities());
            if(onclickItemtLister!=null){
                adapter.setOnclickItemtLister(onclickItemtLister);
            }
            myHolder.rl_citys.setAdapter(adapter);
            // The child adapter's setList sends no notification itself, so the grid is refreshed
            // here after its list is swapped.
            adapter.notifyDataSetChanged();
        }
        else {
            HeaderHolder headerHolder= (HeaderHolder) holder;
            if(isShowHeader){
                headerHolder.ll_group.setVisibility(View.VISIBLE);
            }else{
                headerHolder.ll_group.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: three groups with a headerView give 4 items, and without one they give 3.
        if(headerView!=null){
            return list.getCityGroup().size()+1;
        }
        return list.getCityGroup().size();
    }

    @Override
    public int getItemViewType(int position) {
        if(headerView!=null&&position==0){
            return 0;
        }
        return 1;
    }

    public static class MyHolder extends RecyclerView.ViewHolder{
        TextView tv_title;
        RecyclerView rl_citys;
        public MyHolder(View itemView) {
            super(itemView);
            tv_title= (TextView) itemView.findViewById(R.id.tv_title);
            rl_citys= (RecyclerView) itemView.findViewById(R.id.rl_citys);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder{
        LinearLayout ll_group;
        public HeaderHolder(View itemView) {
            super(itemView);
            ll_group= (LinearLayout) itemView.findViewById(R.id.ll_group);
        }
    }
}
