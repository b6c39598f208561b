/*
 * Renders MessageBean rows from the item_message layout and reuses recycled views through a Holder
 * kept in each view's tag.
 */
package com.solvador.app.adapter;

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
		MessageBean mb  = getItem(position);
		Holder holder;
		// Only new rows inflate the layout and look up their views; a recycled row gets its Holder
		// back from the tag.
		if(convertView == null){
			convertView  = inflater.inflate(R.layout.item_message, parent, false);
			holder = new Holder();
			holder.item_message_content_text = (TextView) convertView.findViewById(R.id.item_message_content_text);
			holder.item_message_title_text = (TextView) convertView.findViewById(R.id.item_message_title_text);
			holder.item_message_date_text = (TextView) convertView.findViewById(R.id.item_message_date_text);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// The title is written on every call, so a recycled row never keeps the previous message's
		// title.
		holder.item_message_title_text.setText(mb.getTitle());
		return convertView;
	}

	/**
	 * Caches the row's text views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class Holder{
		TextView item_message_content_text,item_message_title_text,item_message_date_text;
	}
}
