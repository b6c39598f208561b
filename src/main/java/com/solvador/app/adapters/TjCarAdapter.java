/*
 * Recycler adapter that shows the recommended cars from a FirstPage1Resp as cards. setData takes
 * the car recommendation list from the response. Until it is called, the list is empty and no
 * items show. Each bind fills the card with the car's name, either its group tags or its location,
 * its daily price, an optional suggestion badge and an image. Tapping a card opens
 * UrlConfig.H5_BASE_URL joined with the car's url through UIUtils.change2Page. MyHolder caches
 * each card's views.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.response.FirstPage1Resp;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TjCarAdapter extends RecyclerView.Adapter {
    private FirstPage1Resp data;
    /**
     * Starts empty so getItemCount returns 0 before any data is set.
     */
    private List<FirstPage1Resp.Recommend> recommends = new ArrayList<>();
    Context context;
    public TjCarAdapter(Context context) {
        this.context = context;
    }

    public FirstPage1Resp getData() {
        return data;
    }

    public void setData(FirstPage1Resp data) {
        this.data = data;
        // Only the field and list are replaced here; the adapter is not notified, so the list
        // shows the new data only after a notify call or a fresh layout.
        recommends = this.data.getCarRecommendList().getRecommends();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_tjcar_layout, parent, false);
        MyHolder viewHolder = new MyHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns MyHolder.
        MyHolder myHolder = (MyHolder) holder;
        FirstPage1Resp.Recommend recommend = recommends.get(position);
        // Brand and name are joined by one space, so brand "B" with name "N" shows "B N".
        myHolder.tv_car_name.setText(recommend.getCarBrand()+" "+recommend.getCarName());
        // At most two tags are shown, joined by " | ". For example, tags [A, B, C] show "A | B".
        // The stored list is also cut to its first two tags, so later binds of this item take the
        // size-2 branch. With no tags, the text is cleared.
        if(recommend.getCarGroupTags().size()>2){
            recommend.setCarGroupTags(recommend.getCarGroupTags().subList(0,2));
            myHolder.tv_car_tips.setText(recommend.getCarGroupTags().get(0)+" | "+recommend.getCarGroupTags().get(1));
        }else if(recommend.getCarGroupTags().size()==2){
            myHolder.tv_car_tips.setText(recommend.getCarGroupTags().get(0));
            myHolder.tv_car_tips.setText(recommend.getCarGroupTags().get(0)+" | "+recommend.getCarGroupTags().get(1));
        }else if(recommend.getCarGroupTags().size()==1){
            myHolder.tv_car_tips.setText(recommend.getCarGroupTags().get(0));
        }else{
            myHolder.tv_car_tips.setText("");
        }

        myHolder.tv_location.setText(recommend.getLocationName());
        // Location and tags share one slot: a null or empty location hides the location and shows
        // the tags, and any other location hides the tags. Both visibilities are set on each bind
        // so a recycled card does not keep the last car's state.
        if(recommend.getLocationName()==null||recommend.getLocationName().equals("")){
            myHolder.tv_location.setVisibility(View.GONE);
            myHolder.tv_car_tips.setVisibility(View.VISIBLE);
        }else{
            myHolder.tv_location.setVisibility(View.VISIBLE);;
            myHolder.tv_car_tips.setVisibility(View.GONE);
        }
        myHolder.tv_price.setText(recommend.getDailyPrice());
        // Only an exactly empty suggestion tag hides the badge; otherwise the badge is made
        // visible and shows that text. Both branches set visibility because holders are recycled.
        if(recommend.getSuggestionTag().equals("")){
            myHolder.tv_top_tips.setVisibility(View.GONE);
        }else{
            myHolder.tv_top_tips.setVisibility(View.VISIBLE);
            myHolder.tv_top_tips.setText(recommend.getSuggestionTag());
        }

        DisplayUtils.displayImage(recommend.getCarImageUrl(), myHolder.img_car);
        // The card's position is stored on the view so the click handler can read it back later.
        myHolder.ll_item_group.setTag(position);
        myHolder.ll_item_group.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Reads the position from the tag set at the last bind, then looks it up in the
                // current recommends list at click time.
                int position = (int) view.getTag();
                FirstPage1Resp.Recommend recommend = recommends.get(position);
                // The car's url is joined to the base by plain string concatenation, so it must be
                // the path that follows H5_BASE_URL.
                UIUtils.change2Page(UrlConfig.H5_BASE_URL+recommend.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per recommendation in the list taken by setData.
        return recommends.size();
    }

    /**
     * Static so it keeps no reference to the adapter; it looks each card view up once when
     * created.
     */
    public static class MyHolder extends RecyclerView.ViewHolder{
        TextView tv_top_tips;
        TextView tv_car_name;
        TextView tv_car_tips;
        TextView tv_location;
        TextView tv_price;
        ImageView img_car;
        LinearLayout ll_item_group;

        public MyHolder(View itemView) {
            super(itemView);
            tv_top_tips=(TextView)itemView.findViewById(R.id.tv_top_tips);
            tv_car_name=(TextView)itemView.findViewById(R.id.tv_car_name);
            tv_car_tips=(TextView)itemView.findViewById(R.id.tv_car_tips);
            tv_location=(TextView)itemView.findViewById(R.id.tv_location);
            tv_price=(TextView)itemView.findViewById(R.id.tv_price);
            img_car=(ImageView)itemView.findViewById(R.id.img_car);
            ll_item_group=(LinearLayout)itemView.findViewById(R.id.ll_item_group);
        }
    }
}
