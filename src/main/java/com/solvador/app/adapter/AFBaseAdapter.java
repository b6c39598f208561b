/*
 * Generic list adapter that holds the rows in a List and implements count and item lookup, while
 * subclasses provide getView.
 */
package com.solvador.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AFBaseAdapter<T> extends BaseAdapter {
	protected List<T> items;
	protected Context mContext;
	protected LayoutInflater inflater;
	
	public AFBaseAdapter(Context context){
		mContext =  context;
		inflater = LayoutInflater.from(mContext);
		items = new ArrayList<T>();
	}
	
	@Override
	public int getCount() {
		// A null list, possible after initItems(null), yields zero rows.
		return  items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}
	
	public List<T> getItems() {
		return items;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**  清空初始化 */
	public void clearItems() {
		// Replaces the list without notifying the view, so the old rows stay on screen until the
		// next notify.
		items = new ArrayList<T>();
	}

	/**  增加数据 */
	public void appendItem(List<T> datas) {
		// Adds to the current list; after initItems or refreshItems that list is the caller's own,
		// which this modifies.
		items.addAll(datas);
		notifyDataSetChanged();
	}

	/**  初始化 */
	public void initItems(List<T> datas) {
		// Stores the caller's list by reference without notifying; refreshItems does the same and
		// then notifies.
		items = datas;
	}

	/**  刷新 */
	public void refreshItems(List<T> datas) {
		items = datas;
		notifyDataSetChanged();
	}
}
