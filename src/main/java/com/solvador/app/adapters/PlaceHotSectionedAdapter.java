/*
 * Backs a sectioned list in which each HotPlaceBean is a section headed by its tag name, and each
 * of its places is a row with a display name, an English name, a divider and a selected tick.
 * Selection is kept as a flag on each Place object, so setPlace and setOnSelected change flags in
 * the shared beans and getItemView only reads them. Section and row counts come straight from the
 * bean list and from each bean's place list.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.net.model.bean.Place;
import com.solvador.app.retrofit.bean.HotPlaceBean;

import java.util.List;

public class PlaceHotSectionedAdapter extends SectionedBaseAdapter {

    private Context mContext;
    private List<HotPlaceBean> beans;
    private Place place;

    public Place getPlace() {
        return place;
    }

    /**
     * Stores the place; then, only if that place is flagged selected, it marks every place in any
     * section whose code matches, so a code listed in two sections gets two ticks. Earlier flags
     * are not cleared here, and an unselected place returns before any redraw.
     */
    public void setPlace(Place place) {
        this.place = place;
        if(place.isSelectPlace()==false) return;
        for(int i=0;i<beans.size();i++){
            for(int j=0;j<beans.get(i).getPlaces().size();j++){
                if(beans.get(i).getPlaces().get(j).getCode().equals(place.getCode())){
                    beans.get(i).getPlaces().get(j).setSelectPlace(true);
                }
            }
        }
        notifyDataSetChanged();
    }
    public PlaceHotSectionedAdapter(Context context, List<HotPlaceBean>beans ){
        this.mContext=context;
        this.beans=beans;
    }
    /**
     * Clears every flag in all sections before setting the one at section and position, leaving a
     * single selected row.
     */
    public void setOnSelected(int section,int position ){
        for(int i=0;i<beans.size();i++){
            for(int j=0;j<beans.get(i).getPlaces().size();j++){
                beans.get(i).getPlaces().get(j).setSelectPlace(false);
            }
        }

        beans.get(section).getPlaces().get(position).setSelectPlace(true);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int section, int position){
        return beans.get(section).getPlaces().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return (long)position;
    }

    @Override
    public int getSectionCount(){
        return beans.size();
    }

    @Override
    public int getCountForSection(int section){
        return beans.get(section).getPlaces().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent){
        MyHolder holder=null;
        if(convertView==null){
            LayoutInflater li = (LayoutInflater)
                    parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=li.inflate(R.layout.item_search_result3,null);
            holder=new MyHolder();
            holder.tv_chinese_name= (TextView) convertView.findViewById(R.id.tv_chinese_name);
            holder.tv_english_name= (TextView) convertView.findViewById(R.id.tv_english_name);
            holder.line_view= convertView.findViewById(R.id.line_view);
            holder.img_selected= (ImageView) convertView.findViewById(R.id.img_selected);
            convertView.setTag(holder);
        }else{
            holder=(MyHolder)convertView.getTag();
        }
        // The divider is hidden for the last row of each section; in a section of four places, row
        // 3 has no line.
        if(beans.get(section).getPlaces().size() - 1==position){
            holder.line_view.setVisibility(View.GONE);
        }else{
            holder.line_view.setVisibility(View.VISIBLE);
        }
        // Falls back to the English name when the name is null or empty, so a place without a name
        // shows its English name in both text views.
        if(beans.get(section).getPlaces().get(position).getName()!=null&&(!beans.get(section).getPlaces().get(position).getName().equals(""))) {
            holder.tv_chinese_name.setText(beans.get(section).getPlaces().get(position).getName());
        }else{
            holder.tv_chinese_name.setText(beans.get(section).getPlaces().get(position).getEname());
        }
        holder.tv_english_name.setText(beans.get(section).getPlaces().get(position).getEname());
        // Both visibility states are set because a recycled row may come from a selected place.
        if(beans.get(section).getPlaces().get(position).isSelectPlace()) {
            holder.img_selected.setVisibility(View.VISIBLE);
        }else{
            holder.img_selected.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent){
        MyHeaderHolder holder=null;
        if(convertView==null){
            LayoutInflater li = (LayoutInflater)
                    parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=(LinearLayout)li.inflate(R.layout.header_item,null);
            holder=new MyHeaderHolder();
            holder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        }else{
            holder= (MyHeaderHolder) convertView.getTag();
        }
        holder.tv_title.setText(beans.get(section).getTagname());

        return convertView;
    }
    public static class MyHolder{
        TextView tv_chinese_name;
        TextView tv_english_name;
        View line_view;
        ImageView img_selected;
    }
    public static class MyHeaderHolder{
        TextView tv_title;
    }

}
