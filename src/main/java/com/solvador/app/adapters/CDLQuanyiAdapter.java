/*
 * Renders rights entries as list rows that always use the inactive look: the title, the content,
 * the entry's inactive image loaded through Glide, and the row at half opacity. Child views are
 * found once per inflated row and kept in a Holder set as the row's tag, so recycled rows skip the
 * lookups.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvador.app.R;
import com.solvador.app.net.model.response.UserCDLResp;

public class CDLQuanyiAdapter extends AFBaseAdapter<UserCDLResp.CdlRightsEntity> {

    public CDLQuanyiAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserCDLResp.CdlRightsEntity item = getItem(position);
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cdl_quanyi, parent, false);
            holder = new Holder();
            holder.item_cdl_quanyi_title_text = (TextView) convertView.findViewById(R.id.item_cdl_quanyi_title_text);
            holder.item_cdl_quanyi_context_text = (TextView) convertView.findViewById(R.id.item_cdl_quanyi_context_text);
            holder.cdl_1_flag_img = (ImageView) convertView.findViewById(R.id.cdl_1_flag_img);
            holder.item_cdl_quanyi_ll = (LinearLayout) convertView.findViewById(R.id.item_cdl_quanyi_ll);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.item_cdl_quanyi_title_text.setText(item.getTitle());
        holder.item_cdl_quanyi_context_text.setText(item.getContent());
        // No field of the entry changes this value, so every row is drawn at half opacity.
        holder.item_cdl_quanyi_ll.setAlpha((float) 0.5);
        // Glide.with(mContext) ties the image load to the context given at construction.
        Glide.with(mContext).load(item.getInactiveImgUrl()).into(holder.cdl_1_flag_img);

        return convertView;
    }

    class Holder {
        TextView item_cdl_quanyi_title_text;
        TextView item_cdl_quanyi_context_text;
        ImageView cdl_1_flag_img;
        LinearLayout item_cdl_quanyi_ll;

    }
}
