/*
 * Holds a typed item list and a layout inflater for ListView-style adapters, so subclasses only
 * write getView. getCount and getItem read the current list. The methods that change the list
 * differ in whether they redraw the view.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AFBaseAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected Context mContext;
    protected List<T> items;

    public AFBaseAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        items = new ArrayList<T>();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // The null check covers a null list passed to initItems or refreshItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public void clearItems() {
        // Swaps in a new empty list without notifying, so rows already on screen stay until a
        // later notify.
        items = new ArrayList<T>();
    }

    public void appendItem(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void initItems(List<T> items) {
        // Keeps the caller's list itself and does not notify, which suits filling the adapter
        // before it is attached.
        this.items = items;
    }

    public void refreshItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
