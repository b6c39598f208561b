/*
 * Fills a list of special-service tiles, each showing the icon, title and description of one
 * SubStanceEntity. Views are recycled through convertView with a Holder stored as its tag, so the
 * child views are looked up only when a view is first inflated. A tap logs the tile's position
 * with HZCAnalytics and opens the entity's link through UIUtils.change2Page, passing its share
 * title, description and icon.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.application.HZCAnalytics;
import com.solvador.app.net.model.response.FirstPage1Resp;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.UIUtils;

public class FirstServiceAdapter extends AFBaseAdapter<FirstPage1Resp.SpecialServiceEntity.SubStanceEntity>{

    public FirstServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FirstPage1Resp.SpecialServiceEntity.SubStanceEntity subStanceEntity = getItem(position);
        Holder holder = null;
        // A null convertView means there is no view to reuse, so one is inflated and its child
        // views are cached in a Holder tag. Otherwise the cached Holder is taken back from the
        // tag.
        if (convertView == null){
            convertView =  inflater.inflate(R.layout.item_first_service,parent,false);
            holder = new Holder();
            holder.first_service_top_img = (ImageView) convertView.findViewById(R.id.first_service_top_img);
            holder.first_service_title1_text = (TextView) convertView.findViewById(R.id.first_service_title1_text);
            holder.first_service_title2_text = (TextView) convertView.findViewById(R.id.first_service_title2_text);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        DisplayUtils.displayImage(subStanceEntity.getIconUrl(), holder.first_service_top_img);
        holder.first_service_title1_text.setText(subStanceEntity.getTitle());
        holder.first_service_title2_text.setText(subStanceEntity.getDes());
        // The listener is replaced on each call so that a reused view logs and opens the entity
        // now at this position, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                HZCAnalytics.analyticsForTeSeFuWu(UIUtils.getContext(),position);
                UIUtils.change2Page(subStanceEntity
                                .getLinkUrl(),
                        subStanceEntity.getShareTitle(),
                        subStanceEntity.getShareDes(),
                        subStanceEntity.getShareIcon());
            }
        });
        return convertView;
    }

    /**
     * Caches the three child views of one tile so that rebinding skips the lookups.
     */
    class Holder{
        ImageView first_service_top_img;
        TextView first_service_title1_text;
        TextView first_service_title2_text;
    }
}
