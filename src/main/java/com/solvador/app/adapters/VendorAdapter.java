package com.solvador.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.net.model.bean.VendorBean;
import com.solvador.app.utils.DisplayUtils;

/**
 * A–Z brand list: logo and name per row, with the letter heading above the first brand of each
 * letter. Rows keep the order of the list given (sorted by name), one row per brand.
 */
public class VendorAdapter extends AFBaseAdapter<VendorBean> {

    public VendorAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_vendor, parent, false);
            holder = new ViewHolder();
            holder.tv_vendor_letter = (TextView) convertView.findViewById(R.id.tv_vendor_letter);
            holder.iv_vendor_logo = (ImageView) convertView.findViewById(R.id.iv_vendor_logo);
            holder.tv_vendor_name = (TextView) convertView.findViewById(R.id.tv_vendor_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VendorBean vendorBean = getItem(position);
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.tv_vendor_letter.setVisibility(View.VISIBLE);
            holder.tv_vendor_letter.setText(String.valueOf((char) section));
        } else {
            holder.tv_vendor_letter.setVisibility(View.GONE);
        }
        DisplayUtils.displayImage(vendorBean.getVendorLogo(), holder.iv_vendor_logo);
        holder.tv_vendor_name.setText(vendorBean.getVendorName());
        return convertView;
    }

    /**
     * The section of a row is the upper-case first letter of the brand name, or '#' when the name
     * does not start with a letter A–Z.
     */
    public int getSectionForPosition(int position) {
        String name = items.get(position).getVendorName();
        char first = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return first >= 'A' && first <= 'Z' ? first : '#';
    }

    /**
     * First row of the given letter, or -1 when no brand falls under it.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    class ViewHolder {
        TextView tv_vendor_letter;
        ImageView iv_vendor_logo;
        TextView tv_vendor_name;
    }
}
