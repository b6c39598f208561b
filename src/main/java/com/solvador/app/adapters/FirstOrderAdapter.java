/*
 * Builds order rows from one layout and shows the pending-payment block only for orders at stage
 * 1. The stage also decides which holder fields are looked up when a row is first inflated: stage
 * 1 fills the block and its timer text, and stage 3 fills a time text. Only those two stages store
 * the holder as the row's tag. A TimeOutListener can be registered to receive a row position.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.net.model.bean.FirstOrder;
import com.solvador.app.views.TimerTextView;

public class FirstOrderAdapter extends AFBaseAdapter<FirstOrder> {

    public void setTimeOutListener(TimeOutListener timeOutListener) {
        this.timeOutListener = timeOutListener;
    }

    public TimeOutListener timeOutListener;

    public FirstOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FirstOrder bo = getItem(position);
        Holder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_first_order, parent, false);
            holder = new Holder();
            // The switch runs only on fresh inflation, so a recycled row keeps the holder set up
            // for the stage of the order it was first created for.
            switch (bo.getOrderStage()) {
                case 1:
                    holder.first_order_daizhifu_rlayout = (RelativeLayout) convertView.findViewById(R.id.first_order_daizhifu_rlayout);
                    holder.first_order_daizhifu_rlayout.setVisibility(View.VISIBLE);
                    holder.first_order_content_text = (TimerTextView) convertView.findViewById(R.id.first_order_content_text);
                    convertView.setTag(holder);
                    break;
                case 2:
                    break;
                case 3:
                    holder.first_order_time_text = (TimerTextView) convertView.findViewById(R.id.first_order_time_text);
                    convertView.setTag(holder);
                    break;
                case 4:
                    break;
                case 5:
                    RelativeLayout first_order_daipingjia_rlayout = (RelativeLayout) convertView.findViewById(R.id.first_order_daipingjia_rlayout);
                    TextView first_order_gocomment_text = (TextView) convertView.findViewById(R.id.first_order_gocomment_text);
                    break;
                default:
                    break;
            }
        } else {
            // Rows inflated for stages other than 1 and 3 carry no tag, so holder is null for them
            // here; the code below does not use holder.
            holder = (Holder) convertView.getTag();
        }
        // Looked up again on each call rather than taken from the holder, which holds it only for
        // stage-1 rows. Setting visibility every time also hides the block on a recycled row that
        // showed it earlier.
        RelativeLayout daizhifu_rlayout = (RelativeLayout) convertView.findViewById(R.id.first_order_daizhifu_rlayout);
        daizhifu_rlayout.setVisibility(bo.getOrderStage() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class Holder {
        RelativeLayout first_order_daizhifu_rlayout;
        TimerTextView first_order_content_text;
        TimerTextView first_order_time_text;
    }

    /**
     * Callback that receives the position of a row.
     */
    public interface TimeOutListener {
        void onTimeOuT(int position);
    }

}
