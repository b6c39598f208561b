/*
 * Runs the overseas car-rental search form: it shows pickup and return places and times, lets the
 * user change each one through picker activities, and builds a car-list web URL from the chosen
 * values. init reads an optional JSON change-place parameter from the intent. Whether that
 * parameter is present decides three things: where initData takes places and dates from, which
 * pickers onClick opens, and whether onSearch returns a result or starts the list page.
 * onActivityResult takes picker results, replaces the place and date fields, and redraws the
 * labels through showCalender and the refresh helpers. A search with non-zero place types caches
 * both places, so a later initData without the parameter can restore them.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.application.DataUtils;
import com.solvador.app.application.HZCAnalytics;
import com.solvador.app.application.UserSp;
import com.solvador.app.dialogs.PhoneServiceDialog;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.bean.ChangePoiParam;
import com.solvador.app.net.model.bean.Place;
import com.solvador.app.net.model.request.OrderNotPayReq;
import com.solvador.app.net.model.response.OrderNotPayResp;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.DateUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RentCarActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_getCar_place_en, tv_getCar_place_cn, tv_returnCar_place_en, tv_returnCar_place_cn,
            tv_getCar_date, tv_returnCar_date, tv_getCar_time, tv_returnCar_time;
    private TextView tv_wait_payment,tv_driving_license,tv_rent_time;
    /**
     * Current pickup and return places. After a pickup pick in onActivityResult, both fields point
     * to the same Place object, so changing one also changes the other.
     */
    private Place getCarPlace, returnCarPlace;
    /**
     * Pickup and return instants. showCalender, onSearch and the time pickers read them, and
     * onActivityResult replaces them after a time pick.
     */
    private Date getCarDate, returnCarDate;
    /**
     * Rental length shown as "共N天" and sent to the list page as the "days" extra. It starts at 7
     * and is recomputed in initData and after each time pick.
     */
    private int days = 7;

    //取车、还车地点、时间的请求码
    public static final int REQUEST_CODE_GET_CAR = 1;
    public static final int REQUEST_CODE_RETURN_CAR = 2;
    /**
     * Results for the two time requests are matched only by request code and non-null data, so any
     * result code is accepted.
     */
    public static final int REQUEST_TIME_GET_CAR = 3;
    public static final int REQUEST_TIME_RETURN_CAR = 4;
    public static final int REQUEST_CHANGE_GET_CAR_PLACE = 6;//修改取车地点
    public static final int REQUEST_CHANGE_RETURN_CAR_PLACE = 7;//修改还车地点


    /**
     * Non-null only when the intent carried the "flag_changepoi_param" JSON. It then supplies the
     * initial places and dates, routes place taps to SearchHotCityActivity, and makes onSearch
     * finish with result code 3 instead of opening the list.
     */
    private ChangePoiParam changePoiParam;
    @Override
    protected void init() {
        setContentView(R.layout.activity_rent_car);
        setTitle("海外租车");
        // 获取修改地点参数
        String changePoiParamJson = getIntent().getStringExtra("flag_changepoi_param");
        // A missing or empty extra leaves changePoiParam null, so the normal search flow applies.
        if (!StringUtils.isEmpty(changePoiParamJson)) {
            changePoiParam = JSON.parseObject(changePoiParamJson,ChangePoiParam.class);
            LogUtils.e("fromwebactivitypoi---",changePoiParamJson);
        }
    }

    @Override
    protected void initView() {
        tv_getCar_place_en = (TextView) findViewById(R.id.tv_getCar_place_en);
        tv_getCar_place_cn = (TextView) findViewById(R.id.tv_getCar_place_cn);
        tv_returnCar_place_en = (TextView) findViewById(R.id.tv_returnCar_place_en);
        tv_returnCar_place_cn = (TextView) findViewById(R.id.tv_returnCar_place_cn);
        tv_getCar_date = (TextView) findViewById(R.id.tv_getCar_date);
        tv_returnCar_date = (TextView) findViewById(R.id.tv_returnCar_date);
        tv_getCar_time = (TextView) findViewById(R.id.tv_getCar_time);
        tv_returnCar_time = (TextView) findViewById(R.id.tv_returnCar_time);
        tv_wait_payment = (TextView) findViewById(R.id.tv_wait_payment);
        tv_driving_license = (TextView) findViewById(R.id.tv_driving_license);
        tv_rent_time = (TextView) findViewById(R.id.tv_rent_time);

        findViewById(R.id.ll_getCar_place).setOnClickListener(this);
        findViewById(R.id.ll_returnCar_place).setOnClickListener(this);
        findViewById(R.id.ll_getCar_time).setOnClickListener(this);
        findViewById(R.id.ll_returnCar_time).setOnClickListener(this);
        findViewById(R.id.bt_search_rentcar).setOnClickListener(this);

        //待付款订单
        tv_wait_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                UIUtils.startActivity(new Intent(mContext, WebViewActivity.class)
                        .putExtra("url", UIUtils.getH5Url(R.string.url_common_order_carRental)));
            }
        });

    }

    @Override
    protected void initData() {
        // Without a change parameter, the place comes from DataUtils under the same keys that
        // onSearch caches under, so the last searched places are restored.
        getCarPlace = initDataPlace("pre_search_place_history_get");

        if (getCarPlace != null) {
            // Only the pickup place drives the driving-licence hint line.
            makedtAnm(getCarPlace);
            // Types -1 and -2 show the vicinity as the second line, and every other type shows the
            // name.
            if(getCarPlace.getTyp()==-1 || getCarPlace.getTyp() ==-2){
                tv_getCar_place_en.setText(getCarPlace.getEname());
                tv_getCar_place_cn.setText(getCarPlace.getVicinity());
            }else {
                tv_getCar_place_en.setText(getCarPlace.getEname());
                tv_getCar_place_cn.setText(getCarPlace.getName());
            }
        }
        returnCarPlace = initDataPlace("pre_search_place_history_return");
        if (returnCarPlace != null) {
            if(returnCarPlace.getTyp()==-1 || returnCarPlace.getTyp() ==-2){
                tv_returnCar_place_en.setText(returnCarPlace.getEname());
                tv_returnCar_place_cn.setText(returnCarPlace.getVicinity());
            }else {
                tv_returnCar_place_en.setText(returnCarPlace.getEname());
                tv_returnCar_place_cn.setText(returnCarPlace.getName());
            }

        }

        Date curDate = new Date();
        if(changePoiParam==null){
            getCarDate = DateUtils.nextDay(curDate, 14);
            // Formatting with a literal "10:00" and parsing again pins the time to 10:00. Pickup
            // is 14 days after today and return 21 days after today, so the default rental spans 7
            // days.
            getCarDate = DateUtils.parse(DateUtils.format(getCarDate, "yyyy-MM-dd 10:00"), "yyyy-MM-dd HH:mm");

            returnCarDate = DateUtils.nextDay(curDate, 14 + 7);
            returnCarDate = DateUtils.parse(DateUtils.format(returnCarDate, "yyyy-MM-dd 10:00"), "yyyy-MM-dd HH:mm");
        }else {
            // In change mode, both dates come from the pt and rt strings, which must match
            // "yyyy-MM-dd HH:mm".
            getCarDate = DateUtils.parse(changePoiParam.getPt(), "yyyy-MM-dd HH:mm");
            returnCarDate = DateUtils.parse(changePoiParam.getRt(), "yyyy-MM-dd HH:mm");
        }

        showCalender(tv_getCar_date, tv_getCar_time, getCarDate);
        showCalender(tv_returnCar_date, tv_returnCar_time, returnCarDate);
        // The result replaces the default 7, both in the label and in the "days" extra that
        // onSearch sends.
        days = DateUtils.daysBetween(getCarDate,returnCarDate);
        tv_rent_time.setText("共"+days+"天");

        OrderNotPayReq orderNotPayReq =new OrderNotPayReq();
        // The unpaid-order request is sent only when the stored profile number is non-empty.
        if(!UserSp.getInstance().getProfileNo().isEmpty()){
            orderNotPayReq.setProfileNo(UserSp.getInstance().getProfileNo());
            HttpUtil.postJson(UrlConfig.URL + "v3/homes/orderNotPay", "20024001", orderNotPayReq, new RequestCallBackImpl() {
                @Override
                public void success(String msg) {
                    OrderNotPayResp orderNotPay = JSON.parseObject(msg, OrderNotPayResp.class);
                    String OrderNotPay = orderNotPay.getOrderNotPay();
                    // An empty text leaves the banner as it is, so it is never hidden here.
                    if (!TextUtils.isEmpty(OrderNotPay)){
                        tv_wait_payment.setVisibility(View.VISIBLE);
                        String body = getNumbers(OrderNotPay);
                        // The highlight covers the first digit run wherever it appears in the
                        // text. With no digits the span is empty.
                        int start = OrderNotPay.indexOf(body);
                        tv_wait_payment.setText(StringUtils.getHighLightText(OrderNotPay, UIUtils.getColor(R.color.text_red_f25b42),
                                start, start + body.length()));
                    }
                }

                @Override
                public void failure(String errorNo, String strMsg) {

                }
            });
        }
    }

    /**
     * Builds a Place from the change parameter: p-prefixed fields for the pickup key and
     * r-prefixed fields for any other key. Without a change parameter, it falls back to the cached
     * place.
     */
    private Place initDataPlace(String sp_key){
        if(changePoiParam!=null){
            Place place = new Place();
            if(sp_key=="pre_search_place_history_get") {
                // The type string must be numeric, otherwise Integer.valueOf throws
                // NumberFormatException. The same holds for the coordinate strings parsed with
                // Double.valueOf below.
                place.setTyp(Integer.valueOf(changePoiParam.getPstype()));
                if (changePoiParam.getPstype().equals("-1")) {
                    place.setEname(changePoiParam.getPnE());
                    place.setVicinity(changePoiParam.getPn());
                } else if (changePoiParam.getPstype().equals("-2")) {
                    place.setEname(changePoiParam.getPnE());
                    // When the English name is the literal "当前位置", the vicinity is blanked, so the
                    // second label line stays empty.
                    if(changePoiParam.getPnE().equals("当前位置")){
                        place.setVicinity("");
                    }else {
                        place.setVicinity(changePoiParam.getPn());
                    }
                } else {
                    place.setEname(changePoiParam.getPnE());
                    place.setName(changePoiParam.getPn());
                }

                place.setCode(changePoiParam.getPl());
                place.setCtyname(changePoiParam.getPc());
                place.setCtryshortname(changePoiParam.getPccode());
                place.setLatitude(Double.valueOf(changePoiParam.getPlat()));
                place.setLongitude(Double.valueOf(changePoiParam.getPlot()));
                place.setCityID(changePoiParam.getPcd());
            }else {
                place.setTyp(Integer.valueOf(changePoiParam.getRstype()));
                if (changePoiParam.getRstype().equals("-1")) {
                    place.setEname(changePoiParam.getRnE());
                    place.setVicinity(changePoiParam.getRn());
                } else if (changePoiParam.getRstype().equals("-2")) {
                    place.setEname(changePoiParam.getRnE());
                    if(changePoiParam.getRnE().equals("当前位置")){
                        place.setVicinity("");
                    }else {
                        place.setVicinity(changePoiParam.getRn());
                    }
                } else {
                    place.setEname(changePoiParam.getRnE());
                    place.setName(changePoiParam.getRn());
                }
                place.setCode(changePoiParam.getRl());
                place.setCtyname(changePoiParam.getRc());
                place.setCtryshortname(changePoiParam.getRccode());
                place.setLatitude(Double.valueOf(changePoiParam.getRlat()));
                place.setLongitude(Double.valueOf(changePoiParam.getRlot()));
                place.setCityID(changePoiParam.getRcd());
            }
            return place;
        }else {
            return  DataUtils.getDefaultPlace(sp_key);
        }
    }

    /**
     * @param body 提示文本
     * @return 截取后的数字
     */
    public String getNumbers(String body) {
        // Returns the first run of digits or an empty string. For example, "abc12de3" gives "12".
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(body);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }
    /**
     * Sets the licence hint from the place's city name. For the "当前位置" label, it uses fixed
     * wording instead. A null English name would throw here.
     */
    private void makedtAnm(Place place) {
        if(place.getEname().equals("当前位置")){
            tv_driving_license.setText("中国驾照可在当前位置租车");
        }else {
            String driving_license = "中国驾照可在" + place.getCtyname() + "租车";
            tv_driving_license.setText(driving_license);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_getCar_place://取车地点
                // Marks the current place as selected before it is passed to the picker as the
                // "place" extra.
                getCarPlace.setSelectPlace(true);
                // Normal mode uses SearchPlaceActivity with requestType 1 and expects result code
                // 1 back. Change mode uses SearchHotCityActivity and expects RESULT_RENT_CAR_CODE.
                if(changePoiParam==null){
                    // 跳转搜索取车地点页面
                    startActivityForResult(new Intent(UIUtils.getContext(), SearchPlaceActivity.class)
                            .putExtra("requestType", 1)
                            .putExtra("from", "1")
                            .putExtra("place", getCarPlace), REQUEST_CODE_GET_CAR);
                }else {
                    startActivityForResult(new Intent(UIUtils.getContext(), SearchHotCityActivity.class)
                            .putExtra("from", "1")
                            .putExtra("place", getCarPlace),
                            REQUEST_CHANGE_GET_CAR_PLACE);
                }
                break;
            case R.id.ll_returnCar_place://还车地点
                returnCarPlace.setSelectPlace(true);
                if(changePoiParam==null){
                    startActivityForResult(new Intent(UIUtils.getContext(), SearchPlaceActivity.class)
                            .putExtra("requestType", 2)
                            .putExtra("from", "2")
                            .putExtra("place", returnCarPlace), REQUEST_CODE_RETURN_CAR);
                }else {
                    startActivityForResult(new Intent(UIUtils.getContext(), SearchHotCityActivity.class)
                            .putExtra("from", "2")
                            .putExtra("place", returnCarPlace),
                            REQUEST_CHANGE_RETURN_CAR_PLACE);
                }
                break;
            case R.id.ll_getCar_time://取车时间
                // The picker receives the current pickup time in epoch milliseconds.
                startActivityForResult(new Intent(mContext, TimesSquareActivity.class).putExtra("time", getCarDate.getTime()), REQUEST_TIME_GET_CAR);
                break;
            case R.id.ll_returnCar_time://还车时间
                // The return picker gets both times, in milliseconds, so it can relate the return
                // to the pickup.
                startActivityForResult(new Intent(mContext, TimesSquareReturnActivity.class).putExtra("getCarTime", getCarDate.getTime()).putExtra("returnCarTime", returnCarDate.getTime()), REQUEST_TIME_RETURN_CAR);
                break;
            case R.id.bt_search_rentcar:
                // Records the analytics event before the search runs.
                HZCAnalytics.analyticsForLijisousuo(mContext);
                onSearch();
                break;
            case R.id.tv_rent://租车按钮
                UIUtils.startActivity(new Intent(UIUtils.getContext(),RentCarActivity.class));
                break;
        }
    }

    private void onSearch() {
        // Search needs both dates and both places, and a return before pickup is rejected here. The
        // return-time picker result is not checked against pickup.
        if (getCarDate == null || returnCarDate == null) {//日期起止异常，不搜索
            return;
        }
        if (getCarPlace == null || returnCarPlace == null) {
            return;
        }
        if (returnCarDate.before(getCarDate)) {//还车日期在取车之前
            UIUtils.showToastSafe("还车时间应晚于取车时间");
            return;
        }
        // These short "MM-dd HH:mm" strings are only for the web page extras. The URL uses full
        // dates.
        String pickUpTime = DateUtils.dateToString(getCarDate, "MM-dd HH:mm");
        String returnTime = DateUtils.dateToString(returnCarDate, "MM-dd HH:mm");
        String policyUrl = "";
        if (getCarPlace != null && returnCarPlace != null) {//地点存在
            String dtAnm = ""; // 取车地点英文名/城市名
            String itAnm = "";
            // The "英文名/城市名" label is built only for types -1 and -2. For other types it stays
            // empty and is not sent.
            if(getCarPlace.getTyp()==-1){
                dtAnm = getCarPlace.getEname()+"/"+getCarPlace.getCtyname();
            }else if(getCarPlace.getTyp()==-2){
                dtAnm = getCarPlace.getEname()+"/"+getCarPlace.getCtyname();
            }


            if(returnCarPlace.getTyp()==-1){
                itAnm = returnCarPlace.getEname()+"/"+returnCarPlace.getCtyname();// 还车地点英文名/城市名
            }else if(returnCarPlace.getTyp()==-2){
                itAnm = returnCarPlace.getEname()+"/"+returnCarPlace.getCtyname();
            }


            StringBuilder builder = new StringBuilder(UIUtils.getH5Url(R.string.url_car_list));
            // Positive types send their station code as pl and rl. Other types send an empty value
            // and rely on the coordinates added below.
            if(getCarPlace.getTyp()>0){
                builder.append("?pl=").append(getCarPlace.getCode());// 取车地点站ID
            }else {
                builder.append("?pl=").append("");// 取车地点站ID
            }

            if(returnCarPlace.getTyp()>0){
                builder.append("&rl=").append(returnCarPlace.getCode());// 还车地点站ID
            }else {
                builder.append("&rl=").append("");// 还车地点站ID
            }
            // Date and time are joined with "T", so a 10:00 pickup becomes pt=yyyy-MM-ddT10:00,
            // and rt follows the same pattern.
            builder.append("&pt=").append(DateUtils.format(getCarDate, "yyyy-MM-dd")); //取车日期
            builder.append("T").append(DateUtils.format(getCarDate, "HH:mm")); //取车时间
            builder.append("&rt=").append(DateUtils.format(returnCarDate, "yyyy-MM-dd")); //还车日期
            builder.append("T").append(DateUtils.format(returnCarDate, "HH:mm"));//还车时间

            // Negative types add coordinates as "longitude,latitude", the Uri-encoded label and
            // the country code. Uri.encode also encodes the "/" separator as %2F.
            if(getCarPlace.getTyp()<0){
                builder.append("&plon=").append(getCarPlace.getLongitude()+","+getCarPlace.getLatitude());// 取车地点经纬度
                builder.append("&ppn=").append(Uri.encode(dtAnm));// 取车地点英文名
                builder.append("&pccode=").append(getCarPlace.getCtryshortname());// 取车国家代码
            }
            builder.append("&pstype=").append(getCarPlace.getTyp());// 取车地点类型

            if(returnCarPlace.getTyp()<0){
                builder.append("&rlon=").append(returnCarPlace.getLongitude()+","+returnCarPlace.getLatitude());// 还车地点经纬度
                builder.append("&rpn=").append(Uri.encode(itAnm));// 还车地点英文名
                builder.append("&rccode=").append(returnCarPlace.getCtryshortname());// 还车国家代码
            }
            builder.append("&rstype=").append(returnCarPlace.getTyp());// 还车地点类型

            policyUrl=builder.toString();
        }
        // The extras carry city names, short times, the title and the day count alongside the URL.
        Intent intent = new Intent(this, WebViewActivity.class)
                .putExtra("getCarPlace", getCarPlace.getCtyname())
                .putExtra("returnCarPlace", returnCarPlace.getCtyname())
                .putExtra("getCarDate", pickUpTime)
                .putExtra("returnCarDate", returnTime)
                .putExtra("title", UIUtils.getString(R.string.title_car_list))
                .putExtra("days", days);

        // In change mode, an optional pck value is appended and the URL goes back to the caller as
        // result code 3. Otherwise the list page is started.
        if(changePoiParam!=null){

            if(!StringUtils.isEmpty(changePoiParam.getPck())){
                policyUrl =  policyUrl + "&pck="+ changePoiParam.getPck();
            }
            intent.putExtra("url", policyUrl);
            setResult(3, intent);
            finish();
        }else {
            intent.putExtra("url", policyUrl);
            UIUtils.startActivity(intent);
        }

        // Caching still runs after finish or startActivity. It is skipped when either place has
        // type 0, and positive types are also written to the station and city history keys.
        if(getCarPlace.getTyp()!=0 && returnCarPlace.getTyp()!=0){
            DataUtils.cacheData("pre_search_place_history_get", getCarPlace);
            DataUtils.cacheData("pre_search_place_history_return", returnCarPlace);
            if(getCarPlace.getTyp()>0){
                DataUtils.cacheData("search_place_history_get_2", getCarPlace);
                DataUtils.cacheData(CacheUtils.SEARCH_CITY_HISTORY_GET, getCarPlace);
            }
            if(returnCarPlace.getTyp()>0){
                DataUtils.cacheData("search_place_history_return_2", returnCarPlace);
                DataUtils.cacheData(CacheUtils.SEARCH_CITY_HISTORY_RETURN, returnCarPlace);
            }
        }
    }
    /**
     * The slide-out animation applies only in change mode, matching the finish that onSearch
     * triggers there.
     */
    @Override
    public void finish() {
        super.finish();
        if(changePoiParam!=null){
            overridePendingTransition(R.anim.slide_unchange,R.anim.slide_out_to_bottom);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new pickup place also becomes the return place, and both labels are redrawn. Only type
        // -1 uses the vicinity in this branch.
        if (requestCode == REQUEST_CODE_GET_CAR && resultCode == 1) {
            if (data != null) {
                getCarPlace = data.getParcelableExtra("place");
                if(getCarPlace!=null){
                    returnCarPlace = getCarPlace;
                    makedtAnm(getCarPlace);

                    if(getCarPlace.getTyp()==-1){
                        refreshGetCarView(getCarPlace.getEname(), getCarPlace.getVicinity());// 选择的联想地点
                        refreshReturnCarView(returnCarPlace.getEname(), returnCarPlace.getVicinity());// 选择的联想地点
                    }else {
                        refreshGetCarView(getCarPlace.getEname(), getCarPlace.getName());
                        refreshReturnCarView(returnCarPlace.getEname(), returnCarPlace.getName());
                    }
                }

            }
        } else if (requestCode == REQUEST_CODE_RETURN_CAR && resultCode == 2) {
            // A return pick changes only the return place, but it rewrites the licence hint from
            // that place.
            if (data != null) {
                returnCarPlace = data.getParcelableExtra("place");
                if(returnCarPlace!=null){
                    makedtAnm(returnCarPlace);
                    if(returnCarPlace.getTyp()==-1){
                        refreshReturnCarView(returnCarPlace.getEname(), returnCarPlace.getVicinity());// 选择的联想地点
                    }else {
                        refreshReturnCarView(returnCarPlace.getEname(), returnCarPlace.getName());// 选择的地点
                    }
                }

            }
        } else if (requestCode == REQUEST_CHANGE_GET_CAR_PLACE && resultCode == SearchHotCityActivity.RESULT_RENT_CAR_CODE) {
            // Change-mode pickup. Here both -1 and -2 use the vicinity, and the return place is
            // again set to the same object.
            if (data != null) {
                getCarPlace = data.getParcelableExtra("place");
                returnCarPlace = getCarPlace;

                makedtAnm(getCarPlace);

                if(getCarPlace.getTyp()==-1 || getCarPlace.getTyp() ==-2){
                    refreshGetCarView(getCarPlace.getEname(), getCarPlace.getVicinity());// 选择的联想地点
                    refreshReturnCarView(returnCarPlace.getEname(), returnCarPlace.getVicinity());// 选择的联想地点
                }else {
                    refreshGetCarView(getCarPlace.getEname(), getCarPlace.getName());
                    refreshReturnCarView(returnCarPlace.getEname(), returnCarPlace.getName());
                }

            }
        } else if (requestCode == REQUEST_CHANGE_RETURN_CAR_PLACE && resultCode == SearchHotCityActivity.RESULT_RENT_CAR_CODE) {
            if (data != null) {
                returnCarPlace = data.getParcelableExtra("place");
                makedtAnm(returnCarPlace);
                if(returnCarPlace.getTyp()==-1 || returnCarPlace.getTyp() ==-2){
                    refreshReturnCarView(returnCarPlace.getEname(), returnCarPlace.getVicinity());
                }else {
                    refreshReturnCarView(returnCarPlace.getEname(), returnCarPlace.getName());
                }

            }
        } else if (requestCode == REQUEST_TIME_GET_CAR && data != null) {
            // A missing extra yields 0 milliseconds, and the dates and day count are then computed
            // from that instant.
            long time = data.getLongExtra("getCarTimeSelect", 0);
            getCarDate = new Date(time);
            showCalender(tv_getCar_date, tv_getCar_time, getCarDate);
            int renttime = DateUtils.daysBetween(getCarDate,returnCarDate);
            // When pickup and return fall zero days apart, the return moves 7 days past the pickup
            // and the count is recomputed.
            if (renttime == 0){
                returnCarDate = DateUtils.nextDay(getCarDate, 7);
                showCalender(tv_returnCar_date, tv_returnCar_time, returnCarDate);
                renttime = DateUtils.daysBetween(getCarDate,returnCarDate);
            }
            tv_rent_time.setText("共"+renttime+"天");
            days = renttime;

            // A pickup after the return resets the return to 7 days later. It also overwrites the
            // possibly negative count set just above with 7, so this check must run after it.
            if (getCarDate.after(returnCarDate)) {
                returnCarDate = DateUtils.nextDay(getCarDate, 7);
                showCalender(tv_returnCar_date, tv_returnCar_time, returnCarDate);
                tv_rent_time.setText("共7天");
                days = 7;
            }

        } else if (requestCode == REQUEST_TIME_RETURN_CAR && data != null) {
            long time = data.getLongExtra("returnCarTimeSelect", 0);
            returnCarDate = new Date(time);
            showCalender(tv_returnCar_date, tv_returnCar_time, returnCarDate);
            // The count is recomputed against the current pickup, and nothing here checks the
            // return against the pickup. onSearch performs that check.
            int renttime = DateUtils.daysBetween(getCarDate,returnCarDate);
            tv_rent_time.setText("共"+renttime+"天");
            days = renttime;
        }
    }

    /**
     * 刷新界面取车地点
     */
    private void refreshGetCarView(String line1_E, String line2) {
        tv_getCar_place_en.setText(line1_E);
        tv_getCar_place_cn.setText(line2);
    }

    /**
     * 刷新界面还车地点
     */
    private void refreshReturnCarView(String line1_E, String line2) {
        tv_returnCar_place_en.setText(line1_E);
        tv_returnCar_place_cn.setText(line2);
    }

    /**
     * Renders the date as "M月D日", a newline, the weekday and "YYYY年". The text after the newline
     * is drawn smaller in gray. Calendar months start at 0, hence the +1.
     */
    private void showCalender(TextView date, TextView time, Date timeInMillis) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(timeInMillis);
        String string = mCalendar.get(Calendar.MONTH) + 1 + "月" + mCalendar.get(Calendar.DATE) + "日" + "\n" + DateUtils.getWeek(mCalendar.get(Calendar.DAY_OF_WEEK)) + " | " + mCalendar.get(Calendar.YEAR)+ "年";
        date.setText(StringUtils.getHighLightSizeText(string, UIUtils.sp2px(13.0F), UIUtils.getColor(R.color.text_gray_989898), string.lastIndexOf("\n") + 1, string.length()));
        // Minutes below 10 get a leading zero, while hours are not padded. For example, 9:05 shows
        // "时间：9:05".
        if (mCalendar.get(Calendar.MINUTE) < 10) {
            time.setText("时间：" + mCalendar.get(Calendar.HOUR_OF_DAY) + ":" + "0" + mCalendar.get(Calendar.MINUTE));
        } else {
            time.setText("时间：" + mCalendar.get(Calendar.HOUR_OF_DAY) + ":" + mCalendar.get(Calendar.MINUTE));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the service menu that holds the phone button.
        getMenuInflater().inflate(R.menu.menu_service, menu);
        return true;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        int id = item.getItemId();
        // The service button logs the event and shows the phone dialog. Every item is still passed
        // to super, and its result is reported and returned.
        if (id == R.id.btn_service){
            HZCAnalytics.analyticsForousuocall(this);
            PhoneServiceDialog dialog = new PhoneServiceDialog(this);
            dialog.show();
        }

        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(Boolean.valueOf(handled));
        return handled;
    }
}
