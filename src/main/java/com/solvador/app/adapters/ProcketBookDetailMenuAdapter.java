/*
 * Renders a menu of ProcketBookDetailBean entries as text rows, coloring the row at
 * PocketBookDetailActivity's static select_item index green and the rest white.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.activities.PocketBookDetailActivity;
import com.solvador.app.net.model.bean.ProcketBookDetailBean;

public class ProcketBookDetailMenuAdapter extends AFBaseAdapter<ProcketBookDetailBean> {

    public ProcketBookDetailMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProcketBookDetailBean detailBean=getItem(position);
        Holder holder=null;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_procket_book_meun,parent,false);
            holder=new Holder();
            holder.item_procket_book_menu_text= (TextView) convertView.findViewById(R.id.item_procket_book_menu_text);
            convertView.setTag(holder);

        }else{
            holder= (Holder) convertView.getTag();
        }
        /* 判断选中的item 变色 */
        if(PocketBookDetailActivity.select_item==position){
            holder.item_procket_book_menu_text.setTextColor(
                    mContext.getResources().getColor(R.color.text_green_67ecdc));
        }else{
            holder.item_procket_book_menu_text.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        // The text is the sequence, a dot and the title; for example, sequence 3 with title Lisbon
        // gives 3. Lisbon.
        holder.item_procket_book_menu_text.setText(detailBean.getSequence()+". "+detailBean.getTitle());

        return convertView;
    }

    /* ViewHolder*/
    class Holder{
        TextView item_procket_book_menu_text;
    }
}
