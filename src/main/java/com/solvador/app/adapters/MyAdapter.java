package com.solvador.app.adapters;

import android.widget.BaseAdapter;

/**
 * Base for the small anonymous grid and list adapters: they give only getCount and getView;
 * rows carry no item object and their id is their position.
 */
public abstract class MyAdapter extends BaseAdapter {

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
