/*
 * Renders rights entries as list rows in one of two styles, chosen by a flag that applies to the
 * whole adapter. With the flag off, each row shows the highlight image at full opacity and either
 * a text or an image on the right, depending on whether the entry is drawn. With the flag on, each
 * row shows the inactive image at half opacity. Child views are cached in a Holder stored as the
 * row's tag.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvador.app.R;
import com.solvador.app.net.model.response.UserCDLResp;

public class CDL3QuanyiAdapter extends AFBaseAdapter<UserCDLResp.CdlRightsEntity> {
    /**
     * Read in every getView call. setProFlag does not call notifyDataSetChanged, so rows already
     * shown keep their old style until the list is redrawn.
     */
    private boolean proFlag = false;

    public void setProFlag(boolean proFlag) {
        this.proFlag = proFlag;
    }

    public CDL3QuanyiAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserCDLResp.CdlRightsEntity item = getItem(position);
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cdl_quanyi2, parent, false);
            holder = new Holder();
            holder.item_cdl_quanyi2_title_text = (TextView) convertView.findViewById(R.id.item_cdl_quanyi2_title_text);
            holder.item_cdl_quanyi2_context_text = (TextView) convertView.findViewById(R.id.item_cdl_quanyi2_context_text);
            holder.cdl_quanyi2_right_text = (TextView) convertView.findViewById(R.id.cdl_quanyi2_right_text);
            holder.cdl_2_flag_img = (ImageView) convertView.findViewById(R.id.cdl_2_flag_img);
            holder.cdl_quanyi2_right_pro = (ProgressBar) convertView.findViewById(R.id.cdl_quanyi2_right_pro);
            holder.cdl_quanyi2_right_img = (ImageView) convertView.findViewById(R.id.cdl_quanyi2_right_img);
            holder.item_cdl_quanyi2_ll = (LinearLayout) convertView.findViewById(R.id.item_cdl_quanyi2_ll);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Each style sets opacity explicitly because a recycled row may still carry the other
        // style's 0.5 or 1.
        if (!proFlag) {
            // Not drawn shows the right-side text and drawn shows the right-side image; the
            // progress bar is hidden either way.
            if (!item.isDraw()) {
                holder.cdl_quanyi2_right_text.setVisibility(View.VISIBLE);
                holder.cdl_quanyi2_right_img.setVisibility(View.GONE);
            } else {
                holder.cdl_quanyi2_right_text.setVisibility(View.GONE);
                holder.cdl_quanyi2_right_img.setVisibility(View.VISIBLE);
            }
            holder.cdl_quanyi2_right_pro.setVisibility(View.GONE);
            Glide.with(mContext).load(item.getHighLightImgUrl()).into(holder.cdl_2_flag_img);
            holder.item_cdl_quanyi2_ll.setAlpha(1);
        } else {
            // This branch leaves the right-side text, image and progress bar visibility as the
            // inflated or recycled view already had them.
            Glide.with(mContext).load(item.getInactiveImgUrl()).into(holder.cdl_2_flag_img);
            holder.item_cdl_quanyi2_ll.setAlpha((float) 0.5);
        }
        holder.item_cdl_quanyi2_title_text.setText(item.getTitle());
        holder.item_cdl_quanyi2_context_text.setText(item.getContent());
        return convertView;
    }

    class Holder {
        LinearLayout item_cdl_quanyi2_ll;
        TextView item_cdl_quanyi2_title_text;
        TextView item_cdl_quanyi2_context_text;
        TextView cdl_quanyi2_right_text;
        ProgressBar cdl_quanyi2_right_pro;
        ImageView cdl_quanyi2_right_img;
        ImageView cdl_2_flag_img;
    }
}
