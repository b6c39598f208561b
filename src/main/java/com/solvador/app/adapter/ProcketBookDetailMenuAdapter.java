/*
 * Renders the menu entries of a pocket book as "sequence. title" text and highlights the row whose
 * position equals the static PocketBookDetailActivity.select_item.
 */
package com.solvador.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.activities.PocketBookDetailActivity;
import com.solvador.app.net.model.bean.ProcketBookDetailBean;

public class ProcketBookDetailMenuAdapter  extends AFBaseAdapter<ProcketBookDetailBean>{

	public ProcketBookDetailMenuAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProcketBookDetailBean procketBookDetailBean = getItem(position);
		Holder holder;
		if(convertView == null){
			convertView  = inflater.inflate(R.layout.item_procket_book_meun, parent, false);
			holder = new Holder();
			holder.item_procket_book_menu_text = (TextView) convertView.findViewById(R.id.item_procket_book_menu_text);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// select_item is read on every bind, so visible rows change color only after the adapter
		// is notified of a change.
		int select_item  = PocketBookDetailActivity.select_item;
		// The color is set in both branches because a recycled row may still carry the highlight
		// from a previous position.
		if(select_item == position){
			holder.item_procket_book_menu_text.setTextColor(mContext.getResources().getColor(R.color.text_bookdetail_menu));
		}else{
			holder.item_procket_book_menu_text.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		// For example, sequence 3 and title "Intro" display as "3. Intro".
		holder.item_procket_book_menu_text.setText(procketBookDetailBean.getSequence() + ". " + procketBookDetailBean.getTitle());
		return convertView;
	}

	class Holder{
		TextView item_procket_book_menu_text;
	}
}
