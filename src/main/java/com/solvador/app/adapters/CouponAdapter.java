/*
 * Shows the coupons from a layer response's expiry-reminder section as RecyclerView rows. The list
 * is read through getExpiredRemindConfigDTO().getCouponInfos() both for the count and for each
 * bind. Each row picks one of three price layouts from the pricing-rule unit string, fills in a
 * usage-threshold label, and labels how soon the coupon expires.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.retrofit.response.FindAppLayerResp;

public class CouponAdapter extends RecyclerView.Adapter {
    Context context;
    private FindAppLayerResp findAppLayerResp;

    public CouponAdapter(Context context, FindAppLayerResp findAppLayerResp) {
        this.context = context;
        this.findAppLayerResp = findAppLayerResp;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_layout, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        FindAppLayerResp.CouponInfo couponInfo = findAppLayerResp.getExpiredRemindConfigDTO().getCouponInfos().get(position);
        myHolder.tv_couponName.setText(couponInfo.getCouponName());
        myHolder.tv_couponType.setText(couponInfo.getCouponType());
        // All three layouts are hidden first because a recycled holder may still show the layout
        // of the coupon it held before. The branch below reveals the one that applies.
        myHolder.ll_conpon1.setVisibility(View.GONE);
        myHolder.ll_conpon2.setVisibility(View.GONE);
        myHolder.ll_conpon3.setVisibility(View.GONE);
        // Units "3" and "4" share the third layout and differ only in the single character shown
        // to its left. Their threshold text counts days, while units "2" and "1" show the
        // threshold without a day unit.
        if (couponInfo.getPricingRuleUnit().equals("3")) {
            // A null restrict value or the literal "N/A" means no threshold, shown as 无门槛.
            if (couponInfo.getPricingRuleRestrict()!=null && !couponInfo.getPricingRuleRestrict().equals("N/A")) {
                myHolder.tv_pricingRuleRestrict.setText("满"+couponInfo.getPricingRuleRestrict()+"天可用");
            } else {
                myHolder.tv_pricingRuleRestrict.setText("无门槛");
            }
            myHolder.ll_conpon3.setVisibility(View.VISIBLE);
            myHolder.tv_pricingRule3.setText(couponInfo.getPricingRule());
            myHolder.ll_conpon3_lefttips.setText("返");
        } else if (couponInfo.getPricingRuleUnit().equals("4")) {
            if (couponInfo.getPricingRuleRestrict()!=null && !couponInfo.getPricingRuleRestrict().equals("N/A")) {
                myHolder.tv_pricingRuleRestrict.setText("满"+couponInfo.getPricingRuleRestrict()+"天可用");
            } else {
                myHolder.tv_pricingRuleRestrict.setText("无门槛");
            }
            myHolder.ll_conpon3.setVisibility(View.VISIBLE);
            myHolder.tv_pricingRule3.setText(couponInfo.getPricingRule());
            myHolder.ll_conpon3_lefttips.setText("减");
        }else if (couponInfo.getPricingRuleUnit().equals("2")) {
            if (couponInfo.getPricingRuleRestrict()!=null && !couponInfo.getPricingRuleRestrict().equals("N/A")) {
                myHolder.tv_pricingRuleRestrict.setText("满"+couponInfo.getPricingRuleRestrict()+"可用");
            } else {
                myHolder.tv_pricingRuleRestrict.setText("无门槛");
            }
            myHolder.ll_conpon2.setVisibility(View.VISIBLE);
            // discount rate (e.g. 0.85) shown as tenths off the full price
            double zhekou=(100-(100 * Float.valueOf(couponInfo.getPricingRule())));
            // Example: rule "0.8" gives 100 × 0.8 = 80, then 100 − 80 = 20, and here 20 / 10 =
            // 2.0.
            zhekou=zhekou/ 10;
            String zhekous=zhekou+"";
            // Drops the fraction when the text contains ".0", so "2.0" is shown as "2". Rule
            // "0.85" gives "1.5", which is left as it is.
            if (zhekous.contains(".0")){
                zhekous=zhekous.split("\\.")[0];
            }
            myHolder.tv_pricingRule2.setText(zhekous);
        } else if (couponInfo.getPricingRuleUnit().equals("1")) {
            if (couponInfo.getPricingRuleRestrict()!=null  && !couponInfo.getPricingRuleRestrict().equals("N/A")) {
                myHolder.tv_pricingRuleRestrict.setText("满"+couponInfo.getPricingRuleRestrict()+"可用");
            } else {
                myHolder.tv_pricingRuleRestrict.setText("无门槛");
            }
            myHolder.ll_conpon1.setVisibility(View.VISIBLE);
            // Unit "1" shows the pricing rule text unchanged in the first layout.
            myHolder.tv_pricingRule1.setText(couponInfo.getPricingRule());
        }
        // Fewer than five remaining days shows the count plus one before the expiry text, so 2
        // becomes "3天后过期". Five or more shows 即将到期 instead.
        if (couponInfo.getRemainingDays()<5) {
            myHolder.tv_remainingDays.setText((couponInfo.getRemainingDays()+1)+"天后过期");
        } else {
            myHolder.tv_remainingDays.setText("即将到期");
        }
    }

    @Override
    public int getItemCount() {
        // Re-reads the nested list on each call, so the response must carry an expiry-reminder
        // section with a non-null coupon list.
        return findAppLayerResp.getExpiredRemindConfigDTO().getCouponInfos().size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_couponType;
        TextView tv_couponName;
        TextView tv_remainingDays;
        TextView tv_pricingRuleRestrict;
        TextView tv_pricingRule1;
        TextView tv_pricingRule2;
        TextView tv_pricingRule3;
        TextView ll_conpon3_lefttips;
        LinearLayout ll_conpon1;
        LinearLayout ll_conpon2;
        LinearLayout ll_conpon3;

        public MyHolder(View itemView) {
            super(itemView);
            tv_couponType = (TextView) itemView.findViewById(R.id.tv_couponType);
            tv_couponName = (TextView) itemView.findViewById(R.id.tv_couponName);
            tv_pricingRuleRestrict = (TextView) itemView.findViewById(R.id.tv_pricingRuleRestrict);
            tv_remainingDays = (TextView) itemView.findViewById(R.id.tv_remainingDays);
            tv_pricingRule1 = (TextView) itemView.findViewById(R.id.tv_pricingRule1);
            tv_pricingRule2 = (TextView) itemView.findViewById(R.id.tv_pricingRule2);
            tv_pricingRule3 = (TextView) itemView.findViewById(R.id.tv_pricingRule3);
            ll_conpon3_lefttips = (TextView) itemView.findViewById(R.id.ll_conpon3_lefttips);
            ll_conpon1 = (LinearLayout) itemView.findViewById(R.id.ll_conpon1);
            ll_conpon2 = (LinearLayout) itemView.findViewById(R.id.ll_conpon2);
            ll_conpon3 = (LinearLayout) itemView.findViewById(R.id.ll_conpon3);
        }
    }
}
