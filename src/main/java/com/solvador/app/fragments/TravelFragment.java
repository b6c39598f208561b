/*
 * Shows the logged-in user's rental and airport-transfer orders, plus links to order lists and a
 * translation page. Each onResume calls initData, which takes the stored phone number and requests
 * orders through NetDataManager. On success, processData reads the response from the manager's
 * shared orderFindResponse field and fills the two order cards independently, hiding a card whose
 * order is missing. All buttons share one click listener that branches on view id and opens either
 * a share dialog or WebViewActivity. createView must run before onResume, since the callbacks
 * write into the views it looks up.
 */
package com.solvador.app.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.dialogs.DialogShare;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.listeners.OnCommResultListener;
import com.solvador.app.net.model.bean.CharterOrder;
import com.solvador.app.net.model.bean.Order;
import com.solvador.app.net.model.response.OrderFindResponse;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;

public class TravelFragment extends BaseFragment {

    /**
     * Shown only after a successful order lookup and made invisible after a failed one.
     */
    private ImageButton ib_travel_share;
    private LinearLayout ll_travel_rent_car;    //包车租车LinearLayout
    private LinearLayout ll_airport_trans;      //接送机LinearLayout
    private LinearLayout ll_xingcheng;          //行程LinearLayout
    private TextView tv_xingcheng_none;
    private TextView tv_travel_driver_name;     //主驾驶员
    private TextView tv_vendor_name;
    private TextView tv_vendor_confirm_num;
    private TextView tv_getCar_time;            //取车时间
    private TextView tv_returnCar_time;         //还车时间
    private TextView tv_order_getCar_place;     //取车地点
    private TextView tv_order_returnCar_place;  //还车地点
    private TextView tv_order_getCar_street;    //取车店铺地址
    private ImageView iv_order_is_pay;          //是否支付图片
    private TextView tv_order_total_price;      //总价

    private TextView tv_airport_trans_city;
    private TextView tv_airport_trans_orderState;
    private TextView tv_airport_trans_contact;
    private TextView tv_airport_trans_time;
    private TextView tv_airport_trans_travel;
    private TextView tv_airport_trans_price;


    /**
     * Set from NetDataManager in processData and read only there.
     */
    private OrderFindResponse orderFindResponse;

    @Override
    protected View createView() {

        View view = UIUtils.inflate(R.layout.fragment_travel);

        ib_travel_share = (ImageButton) view.findViewById(R.id.ib_travel_share);
        tv_travel_driver_name = (TextView) view.findViewById(R.id.tv_travel_driver_name);
        tv_vendor_name = (TextView) view.findViewById(R.id.tv_vendor_name);
        tv_vendor_confirm_num = (TextView) view.findViewById(R.id.tv_vendor_confirm_num);
        tv_getCar_time = (TextView) view.findViewById(R.id.tv_getCar_time);
        tv_returnCar_time = (TextView) view.findViewById(R.id.tv_returnCar_time);
        tv_order_getCar_place = (TextView) view.findViewById(R.id.tv_order_getCar_place);
        tv_order_returnCar_place = (TextView) view.findViewById(R.id.tv_order_returnCar_place);
        tv_order_getCar_street = (TextView) view.findViewById(R.id.tv_order_getCar_street);
        iv_order_is_pay = (ImageView) view.findViewById(R.id.iv_order_is_pay);
        tv_order_total_price = (TextView) view.findViewById(R.id.tv_order_total_price);

        tv_xingcheng_none = (TextView) view.findViewById(R.id.tv_xingcheng_none);
        ll_xingcheng = (LinearLayout) view.findViewById(R.id.ll_xingcheng);
        tv_airport_trans_city = (TextView) view.findViewById(R.id.tv_airport_trans_city);
        tv_airport_trans_orderState = (TextView) view.findViewById(R.id.tv_airport_trans_orderState);
        tv_airport_trans_contact = (TextView) view.findViewById(R.id.tv_airport_trans_contact);
        tv_airport_trans_time = (TextView) view.findViewById(R.id.tv_airport_trans_time);
        tv_airport_trans_travel = (TextView) view.findViewById(R.id.tv_airport_trans_travel);
        tv_airport_trans_price = (TextView) view.findViewById(R.id.tv_airport_trans_price);

        ll_travel_rent_car = (LinearLayout) view.findViewById(R.id.ll_travel_rent_car);
        ll_airport_trans = (LinearLayout) view.findViewById(R.id.ll_airport_trans);

        // All four clickable views share onClickListener, which tells them apart by view id.
        view.findViewById(R.id.ib_travel_share).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_travel_more).setOnClickListener(onClickListener);
        view.findViewById(R.id.bt_transport_translate).setOnClickListener(onClickListener);
        view.findViewById(R.id.bt_airport_trans_detail).setOnClickListener(onClickListener);

        return view;
    }

    private void initData() {
        // The value stored under IS_LOGIN is used as the phone number; when it is empty nothing is
        // requested and the views keep whatever state they already had.
        String phone = CacheUtils.getString("IS_LOGIN", "");
        if (!StringUtils.isEmpty(phone)) {
            NetDataManager.getInstance().getOrderFind(phone, new OnCommResultListener() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        // Success reveals the share button and the itinerary block and hides the
                        // empty-state text; failure does the reverse, with the share button set
                        // INVISIBLE so it keeps its place while the block is removed with GONE.
                        ib_travel_share.setVisibility(View.VISIBLE);
                        ll_xingcheng.setVisibility(View.VISIBLE);
                        tv_xingcheng_none.setVisibility(View.GONE);
                        processData();
                    } else {
                        ib_travel_share.setVisibility(View.INVISIBLE);
                        ll_xingcheng.setVisibility(View.GONE);
                        tv_xingcheng_none.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }

    private void processData() {
        // The data arrives through the manager's shared field, not through the callback, so this
        // must only run after getOrderFind reports success.
        orderFindResponse = NetDataManager.getInstance().orderFindResponse;

        //租车订单
        Order order = orderFindResponse.getOrder();
        // The rental and airport-transfer cards are decided separately, so either, both or neither
        // can show.
        if (order == null) {
            ll_travel_rent_car.setVisibility(View.GONE);
        } else {
            ll_travel_rent_car.setVisibility(View.VISIBLE);

            tv_travel_driver_name.setText("主驾驶员：" + order.getDriversName());
            // The highlight range runs from 1 to length - 2: for a two-character vendor name the
            // string is 9 characters long, so the range is 1 to 7, around the name at indices 3
            // and 4.
            String venderName = "由  " + order.getVendorName() + "  提供";
            tv_vendor_name.setText(StringUtils.getHighLightText(venderName, UIUtils.getColor(R.color.text_color_green),
                    1, venderName.length() - 2));
            tv_vendor_confirm_num.setText(order.getVendorConfirmNo());
            tv_getCar_time.setText(order.getPickupTime());
            tv_returnCar_time.setText(order.getReturnTime());
            tv_order_getCar_place.setText(order.getPickupLocation());
            tv_order_returnCar_place.setText(order.getReturnLocation());
            tv_order_getCar_street.setText(order.getPickupStreetNum());

            // Type 1 shows the unpaid icon and types 2 or 4 the paid icon; any other type leaves
            // the icon as it was, which after a repeated onResume may be the icon from the
            // previous load.
            if (order.getPaymentType() == 1) {
                iv_order_is_pay.setImageResource(R.drawable.icon_xingcheng_unpay);
            } else if (order.getPaymentType() == 2 || order.getPaymentType() == 4) {
                iv_order_is_pay.setImageResource(R.drawable.icon_xingcheng_pay);
            }

            // The price is shown as the raw value after a yuan sign, with no further formatting.
            tv_order_total_price.setText("￥" + order.getOrderPriceRmb());
        }

        //接送机订单
        CharterOrder charterOrder = orderFindResponse.getCharterOrder();
        if (charterOrder == null) {
            ll_airport_trans.setVisibility(View.GONE);
        } else {
            ll_airport_trans.setVisibility(View.VISIBLE);

            // The city name gets a fixed suffix; the price below uses the same yuan-sign prefix as
            // the rental card.
            tv_airport_trans_city.setText(charterOrder.getCity() + "接送机服务");
            tv_airport_trans_orderState.setText(charterOrder.getOrderState());
            tv_airport_trans_contact.setText(charterOrder.getOrderContact());
            tv_airport_trans_time.setText(charterOrder.getUseDate());
            tv_airport_trans_travel.setText(charterOrder.getProductName());
            tv_airport_trans_price.setText("￥" + charterOrder.getAmount());
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each listed id opens its own screen; clicks from any other id fall through and do
            // nothing.
            switch (v.getId()) {

                case R.id.ib_travel_share:
                    //分享功能
                    DialogShare dialogShare = new DialogShare(getActivity());
                    dialogShare.setCanceledOnTouchOutside(true);
                    dialogShare.setShareUrl("http://m.rental.example/");
                    dialogShare.setTitle("快行帮我实现了炒鸡炫酷的海外游");
                    dialogShare.setContent("快行帮我实现了炒鸡炫酷的海外游");
                    dialogShare.show();
                    break;
                case R.id.tv_travel_more:
                    //查看更多订单
                    UIUtils.startActivity(new Intent(getActivity(), WebViewActivity.class)
                            .putExtra("title", UIUtils.getString(R.string.title_order_list))
                            .putExtra("url", UIUtils.getH5Url(R.string.url_order_list))
                    );
                    break;
                case R.id.bt_airport_trans_detail:
                    //查看接送机订单列表
                    UIUtils.startActivity(new Intent(getActivity(), WebViewActivity.class)
                            .putExtra("title", UIUtils.getString(R.string.title_overseas_order_list))
                            .putExtra("url", UIUtils.getString(R.string.url_overseas_order_list))
                    );
                    break;
                case R.id.bt_transport_translate:
                    //旅游翻译
                    UIUtils.startActivity(new Intent(getActivity(), WebViewActivity.class)
                            .putExtra("title", UIUtils.getString(R.string.title_chinese_translate))
                            .putExtra("url", UIUtils.getH5Url(R.string.url_chinese_translate))
                    );
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from any of the opened web pages refreshes both
        // order cards.
        initData();
    }
}
