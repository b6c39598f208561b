/*
 * Renders MessageBean rows in ListView item views inflated from item_message, filling only the
 * title text.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.net.model.bean.MessageBean;

public class MessageAdapter extends AFBaseAdapter<MessageBean> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageBean messageBean=getItem(position);
        Holder holder=null;
        // A new row looks up its three TextViews once and keeps them in a Holder tag; a recycled
        // row takes the Holder back from the tag, so getView does no view lookups on reuse.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_message,parent,false);
            holder=new Holder();
            holder.item_message_content_text= (TextView) convertView.findViewById(R.id.item_message_content_text);
            holder.item_message_title_text= (TextView) convertView.findViewById(R.id.item_message_title_text);
            holder.item_message_date_text= (TextView) convertView.findViewById(R.id.item_message_date_text);
            convertView.setTag(holder);
        }else{
            holder= (Holder) convertView.getTag();
        }
        holder.item_message_title_text.setText(messageBean.getTitle());

        return convertView;
    }
    /**
     * Caches the row's TextViews so they are found only when the row view is first created.
     */
    class Holder{
        TextView item_message_content_text;
        TextView item_message_title_text;
        TextView item_message_date_text;
    }

}
