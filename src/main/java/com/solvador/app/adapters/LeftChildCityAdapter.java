/*
 * Lists CitiesBean names as tappable items in a RecyclerView and passes a tapped city to an
 * OnclickItemtLister set by the caller. onBindViewHolder stores each row's bean on its TextView,
 * and the click handler reads the bean back from the view instead of using the bound position.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.net.model.bean.CitiesBean;

import java.util.ArrayList;
import java.util.List;

public class LeftChildCityAdapter extends RecyclerView.Adapter {
    List<CitiesBean> list=new ArrayList<>();
    /**
     * Stays null until a listener is set, and taps are ignored while it is null.
     */
    OnclickItemtLister onclickItemtLister=null;
    Context  context;
    public LeftChildCityAdapter(Context context){
        this.context=context;
    }

    public void setOnclickItemtLister(OnclickItemtLister onclickItemtLister) {
        this.onclickItemtLister = onclickItemtLister;
    }

    public List<CitiesBean> getList() {
        return list;
    }
    /**
     * Replaces the list by reference without notifying; LeftCityAdapter calls notifyDataSetChanged
     * after setting it.
     */
    public void setList(List<CitiesBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_city,parent,false);
        MyHolder holder=new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder= (MyHolder) holder;
        final CitiesBean citiesBean = list.get(position);
        myHolder.tv_city.setText(citiesBean.getCityName());
        // Tagging the bean lets the handler read the exact city bound to this view, even after the
        // row has been rebound.
        myHolder.tv_city.setTag(citiesBean);
        myHolder.tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CitiesBean bean= (CitiesBean) v.getTag();
                if(onclickItemtLister!=null){
                    onclickItemtLister.click(bean);
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder{
        TextView tv_city;
        public MyHolder(View itemView) {
            super(itemView);
            tv_city= (TextView) itemView.findViewById(R.id.tv_city);
        }
    }
     /**
      * Callback that receives the CitiesBean of the tapped city.
      */
     public interface OnclickItemtLister{
         void click(CitiesBean bean);
     }

}
