/*
 * Binds the self-driving entries of a first-page response to RecyclerView cards. Each card shows
 * an icon, a title, and a detail and a price split out of one description string. Tapping a card
 * logs the link through HZCAnalytics and then hands the link and share fields to
 * UIUtils.change2Page. The adapter starts with an empty list, and setDatas replaces it without
 * notifying, so callers must refresh the view themselves.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.application.HZCAnalytics;
import com.solvador.app.net.model.response.FirstPage1Resp;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstDriverAdapter extends RecyclerView.Adapter<FirstDriverAdapter.FirstDriverViewHolder> {

    Context mContext;
    List<FirstPage1Resp.NecessarySelfDrivingEntity.SubStanceEntity> datas;

    public List<FirstPage1Resp.NecessarySelfDrivingEntity.SubStanceEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<FirstPage1Resp.NecessarySelfDrivingEntity.SubStanceEntity> datas) {
        this.datas = datas;
    }

    public FirstDriverAdapter(Context mContext) {
        this.mContext = mContext;
        this.datas = new ArrayList<>();

    }

    @Override
    public FirstDriverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FirstDriverViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_first_driver_rl, parent, false));
    }

    @Override
    public void onBindViewHolder(final FirstDriverViewHolder holder, final int position) {
        DisplayUtils.displayImage(datas.get(position).getIconUrl(), holder.first_driver_1_img);
        holder.first_driver_title1_text.setText(datas.get(position).getTitle());
        // The same description is split twice, once for the detail and once for the price.
        holder.first_driver_detail1_text.setText(cuttingprice(datas.get(position).getDes(), false));
        holder.first_driver_price1_text.setText(cuttingprice(datas.get(position).getDes(), true));
        // The listener is replaced on every bind, so a recycled card navigates for the position it
        // was bound to last.
        holder.first_driver_1_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The analytics call runs before navigation and uses the same link URL.
                HZCAnalytics.analyticsForZiJiaBiBei(mContext, datas.get(position).getLinkUrl());
                UIUtils.change2Page(datas.get(position).getLinkUrl(), datas.get(position).getShareTitle(), datas.get(position).getShareDes(), datas.get(position).getShareIcon());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class FirstDriverViewHolder extends RecyclerView.ViewHolder {
        ImageView first_driver_1_img;
        TextView first_driver_title1_text;
        TextView first_driver_detail1_text;
        TextView first_driver_price1_text;
        RelativeLayout first_driver_1_layout;

        public FirstDriverViewHolder(View itemView) {
            super(itemView);
            first_driver_1_img = (ImageView) itemView.findViewById(R.id.first_driver_1_img);
            first_driver_title1_text = (TextView) itemView.findViewById(R.id.first_driver_title1_text);
            first_driver_detail1_text = (TextView) itemView.findViewById(R.id.first_driver_detail1_text);
            first_driver_price1_text = (TextView) itemView.findViewById(R.id.first_driver_price1_text);
            first_driver_1_layout = (RelativeLayout) itemView.findViewById(R.id.first_driver_1_layout);
        }
    }

    // "price|detail": true returns the price part, false the detail part
    private String cuttingprice(String content, boolean b) {
        // split takes a regular expression, so the pipe is escaped. Trailing empty parts are
        // dropped, so "199|" yields one part and the method returns "".
        String s[] = content.split("\\|");
        // Example: "¥199|Two-day trip" returns "¥199" for true and "Two-day trip" for false. Parts
        // after the second are ignored, and text without a pipe returns "".
        if (s.length >= 2) {
            if (b) {
                return s[0];
            } else {
                return s[1];
            }
        }
        return "";
    }


}
