/*
 * Lists SearchCountryResp countries by name and shows a letter title above the first row of each
 * initial, the initial being the uppercased first character of getCtrypyname.
 * getSectionForPosition turns a row into that character's code, and getPositionForSection finds
 * the first row that carries it; getView compares the two to decide whether to show the title.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.net.model.response.SearchCountryResp;
import com.solvador.app.utils.UIUtils;

public class SearchCountryAdapter extends AFBaseAdapter<SearchCountryResp> {

    public SearchCountryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchCountryResp resp = getItem(position);
        final ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = UIUtils.inflate(R.layout.item_searchcountry);
            holder.search_country_content_text = (TextView) convertView.findViewById(R.id.search_country_content_text);
            holder.search_country_title_text = (TextView) convertView.findViewById(R.id.search_country_title_text);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        int section = getSectionForPosition(position);
        // Example: initials a, a, b give sections 65, 65, 66; rows 0 and 2 show A and B, and row 1
        // hides its title.
        if(position == getPositionForSection(section)){
            holder.search_country_title_text.setVisibility(View.VISIBLE);
            holder.search_country_title_text.setText(resp.getCtrypyname().substring(0,1).toUpperCase());
        }else{
            holder.search_country_title_text.setVisibility(View.GONE);
        }

        holder.search_country_content_text.setText(resp.getCtryname());
        return convertView;
    }

    class ViewHolder{
        TextView search_country_content_text;
        TextView search_country_title_text;
    }

    public int getSectionForPosition(int position) {
        return items.get(position).getCtrypyname().substring(0,1).toUpperCase().charAt(0);
    }

    /**
     * Scans from the first row, so the cost grows with the list, and returns -1 when no row has
     * that initial.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).getCtrypyname().substring(0,1).toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
