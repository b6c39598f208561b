/*
 * Backs a ListView of tag names in which one entry at a time is shown as selected, in bold with a
 * highlight color, and the rest in normal gray text. The selected state lives on each
 * HotPlaceBean, so setCurrentPosition rewrites the flags and getView reads them.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.retrofit.bean.HotPlaceBean;

import java.util.List;

public class HotPlaceLeftAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private List<HotPlaceBean> beans;

public List<HotPlaceBean> getBeans() {
    return beans;
}
    /**
     * Clears the flag on every bean first so that only the chosen one stays selected; on an empty
     * list it returns before indexing, and otherwise position must be within 0..size-1.
     */
    public void setCurrentPosition(int position){
        for(int j=0;j<beans.size();j++) {
            beans.get(j).setSelected(false);
        }
        if(beans.size()==0){
            return;
        }
        beans.get(position).setSelected(true);
        notifyDataSetChanged();
    }
    public void setBeans(List<HotPlaceBean> beans) {
        this.beans = beans;
    }

    public HotPlaceLeftAdapter(Context context, List<HotPlaceBean> beans) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder=null;
        // A new row inflates the layout and keeps its TextView in a MyHolder stored as the view's
        // tag; a recycled row reuses that holder.
        if (convertView == null) {
            convertView=inflater.inflate(R.layout.item_lefthotplace, null);
            holder=new MyHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder= (MyHolder) convertView.getTag();
        }
        holder.tv_name.setText(beans.get(position).getTagname());
        // Both branches set color and typeface, because a recycled row may still carry the style
        // of a previously selected entry.
        if(beans.get(position).isSelected()){
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.c0fbc8b));
            holder.tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else{
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.text_gray_768fa4));
            holder.tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return convertView;
    }
    public static class MyHolder{
        TextView tv_name;
    }



}
