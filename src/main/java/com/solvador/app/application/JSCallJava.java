/*
 * Serves as the object whose @JavascriptInterface methods page script in a WebView calls as native
 * functions. The constructor stores the WebView and takes its Context, which later calls use for
 * Intents, toasts and package lookups. Most methods either open an activity through UIUtils, parse
 * a JSON argument with fastjson into a bean, or report an order to TalkingData. Work that depends
 * on the hosting screen goes to five abstract hooks that a subclass implements. Replies to the
 * page go out through JSCallback to the same stored WebView, as getAppToken does.
 */
package com.solvador.app.application;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.solvador.app.activities.CDLActivationActivity1;
import com.solvador.app.activities.CDLActivationActivity3;
import com.solvador.app.activities.CDLShareActivity;
import com.solvador.app.activities.PocketBookListActivity;
import com.solvador.app.activities.RentCarActivity;
import com.solvador.app.activities.SpotViewPagerActivity;
import com.solvador.app.activities.TouchImageviewActivity;
import com.solvador.app.net.model.bean.CarListHeader;
import com.solvador.app.net.model.bean.GetCarBean;
import com.solvador.app.net.model.bean.OrderInfo;
import com.solvador.app.net.model.bean.PaySuccess;
import com.solvador.app.net.model.bean.PlaceOrder;
import com.solvador.app.utils.FileUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.SystemUtils;
import com.solvador.app.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;

/**
 * JS调用Java, Java层实现的方法
 * 如果参数是一个字符串, 则客户端提供方法接收一个字符串参数, 若该参数是对象(如{"a": 1}), 则Java提供一个类,
 * 类中有属性"a", 这样Fastjson可转化为Java对象传递参数
 */
public abstract class JSCallJava {

    /**
     * Intent extra key under which imgesPreview hands the picUrls string, unparsed, to
     * SpotViewPagerActivity; the receiving activity must read this same key.
     */
    public static final String IMGESPREVIEW_DATA = "imgesPreview_data";
    /**
     * Target of replies sent back to the page, such as the token in getAppToken.
     */
    private WebView mWebView;
    private Context mContext;

    public JSCallJava(WebView mWebView) {
        this.mWebView = mWebView;
        // The Context is taken once here, so the WebView passed in must not be null.
        mContext = mWebView.getContext();
    }




    /**
     * 跳转到CDL激活页面 - 第三张页面
     */
    @JavascriptInterface
    public void goCDLRight(){
        LogUtils.e("goCDLRight--","oldfunction");
        UIUtils.startActivity(new Intent(mContext, CDLActivationActivity3.class));
    }
    /**
     * JS传入JSON参数, 根据其中的action提示后跳转到CDL激活页面 - 第三张页面
     */
    @JavascriptInterface
    public void goCDLRight1(String type){
        LogUtils.e("goCDLRight--",type);
        // The argument must be JSON object text, since JSON.parseObject throws on malformed text.
        // A missing or different "action" shows no toast, but the navigation below still happens.
        JSONObject mJsonObject = JSON.parseObject(type);
        if("update".equals(mJsonObject.getString("action"))){
            Toast toast = Toast.makeText(mContext,"出行计划更新成功",Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        }else if("create".equals(mJsonObject.getString("action"))){
            Toast toast = Toast.makeText(mContext,"出行计划创建成功",Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        }
        UIUtils.startActivity(new Intent(mContext, CDLActivationActivity3.class));
    }
    /**
     * JS无参, 跳转到CDL激活页面 - 第一张页面
     */
    @JavascriptInterface
    public void goCDLActivation(){
        UIUtils.startActivity(new Intent(mContext, CDLActivationActivity1.class));
    }

    /**
     * JS有参, 根据参数跳转到CDL激活页面 - 第一张页面
     * 参数为"activity"时带上来源标记
     */
    @JavascriptInterface
    public void goCDLActivation1(String type){
        LogUtils.e("goCDLActivation--",type);
        // Only the exact string "activity" adds the "from" extra; null or any other value opens
        // the same page without it.
        if(type!=null&&type.equals("activity")){
            LogUtils.e("goCDLActivation--","====== activity");
            Intent intent = new Intent(mContext, CDLActivationActivity1.class);
            intent.putExtra("from","activity");
            UIUtils.startActivity(intent);
        }else{
            UIUtils.startActivity(new Intent(mContext, CDLActivationActivity1.class));
        }
    }

    @JavascriptInterface
    public void goCDLShare(String json) {
        LogUtils.i("goCDLShare=gyw=<==NetWork", json);
        // The JSON string is passed unparsed as the "json" extra; CDLShareActivity reads it from
        // there.
        UIUtils.startActivity(new Intent(mContext, CDLShareActivity.class).putExtra("json", json));
    }


    @JavascriptInterface
    public void goOuterBrowser(String json) {
        LogUtils.i("goOuterBrowser=gyw=<==NetWork", json);
        if(!TextUtils.isEmpty(json)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Despite its name, the argument is treated as a URI; ACTION_VIEW lets the system pick
            // whichever app handles that URI.
            intent.setData(Uri.parse(json));
            UIUtils.startActivity(intent);
        }
    }

    /**
     * js调用原生复制功能
     */
    @JavascriptInterface
    public void copy2Clipboard(String json) {
        LogUtils.i("copy2Clipboard=gyw=<==NetWork");
        // 拷贝到粘贴板
        SystemUtils.copy2Clipboard(mContext, json);
    }

    /**
     * 参数为0-2时返回主页面对应的页, 否则交给子类处理返回
     */
    @JavascriptInterface
    public void goBack2Main(String index) {
        LogUtils.i("goBack2Main=gyw=<==NetWork", index);
        // 通过参数来判断返回哪个页面, 只有此处单独处理
        int i;
        try {
            i = Integer.parseInt(index);
        } catch (NumberFormatException e) {
            i = -1;
        }
        if(0 <= i && i < 3){
            // Parsing again here cannot throw, because this branch runs only after the first parse
            // succeeded.
            UIUtils.goBack2MainActivity(mContext, Integer.parseInt(index));

        }else{
            // 返回上一页页面, 由子类具体实现
            onJSBack(index);
        }

    }

    /**
     * JS调用启动在线客服系统
     */
    @JavascriptInterface
    public void hzcHelper() {
        LogUtils.i("hzcHelper=gyw=<==NetWork");
        DataUtils.startNTalkerPage(mContext);
    }

    @JavascriptInterface
    public void dialServicePhone(String phoneNum) {
        LogUtils.i("dialServicePhone=gyw=<==NetWork", phoneNum);
        if(!TextUtils.isEmpty(phoneNum)){
            SystemUtils.dialPhoneNum(mContext, phoneNum);
        }
    }

    /**
     * 通过传过来的参数, 会在应用市场打开对应包的app下载页面
     */
    @JavascriptInterface
    public void downAppInMarket(String params){
        LogUtils.i("downAppInMarket=gyw=<==NetWork", params);
        Uri uri = Uri.parse("market://details?id=" + params);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when no installed app handles market URIs; in that case a
        // toast is shown and no intent is started.
        if (goToMarket.resolveActivity(mContext.getPackageManager()) != null) {
            UIUtils.startActivity(goToMarket);
        }else{
            UIUtils.showShortToastSafe("您尚未安装应用市场！");
        }

    }

    @JavascriptInterface
    public void imgesPreview(String picUrls) {
        LogUtils.i("imgesPreview=gyw=<==NetWork", picUrls);
        if(!TextUtils.isEmpty(picUrls)){
            UIUtils.startActivity(new Intent(mContext, SpotViewPagerActivity.class).putExtra(IMGESPREVIEW_DATA, picUrls));
        }

    }

    /**
     * webview图片点击后打开大图页面
     */
    @JavascriptInterface
    public String imageCallBack(String str){
        LogUtils.i("imageCallBack=gyw=<==NetWork", str);
        // This uses UIUtils.getContext() rather than mContext, and always returns the same fixed
        // string to the calling script, whatever str holds.
        UIUtils.startActivity(new Intent(UIUtils.getContext(), TouchImageviewActivity.class).putExtra("touchimg_url", str));
        return "test android";
    }


    @JavascriptInterface
    public void mobilePay(String params) {
        LogUtils.i("mobilePay=gyw=<==NetWork", params);
        // 移动端支付
        if(!StringUtils.isEmpty(params)) {
            // The parsed OrderInfo goes to the subclass through onMobilePay; empty params never
            // reach the hook.
            OrderInfo bean = JSON.parseObject(params, OrderInfo.class);
            onMobilePay(bean);
        }
    }



    @JavascriptInterface
    public void bookPage(){
        LogUtils.i("bookPage=gyw=<==NetWork");

        UIUtils.startActivity(new Intent(mContext, RentCarActivity.class));
    }

    /**
     * 修改用户当前的位置信息
     */
    @JavascriptInterface
    public void changePoi(final String params) {
        LogUtils.i("changePoiParam=gyw=<==NetWork", params);
        onChangePoi(params);
    }

    /**
     * 设置CarList的header信息
     */
    @JavascriptInterface
    public void setCarlistHeader(String params){
        LogUtils.i("setCarlistHeader=gyw=<==NetWork", params);
        // The parsed header goes to the subclass without any check on its fields.
        CarListHeader header = JSON.parseObject(params, CarListHeader.class);
        onSetCarlistHeader(header);
    }

    @JavascriptInterface
    public void goPocketBook(){
        LogUtils.i("goPocketBook=gyw=<==NetWork");
        // 口袋书列表
        UIUtils.startActivity(new Intent(mContext, PocketBookListActivity.class));
    }

    @JavascriptInterface
    public void getAppToken(){
        LogUtils.i("getAppToken=gyw=<==NetWork");
        String token = UserSp.getInstance().getToken();
        // The token is not returned to the caller. Instead, the page's setAppToken function is
        // called, with "0" sent when no token is stored, so the page always receives some value.
        JSCallback.JSGetAppToken(mWebView, StringUtils.isEmpty(token) ? "0" : token);
    }

    @JavascriptInterface
    public void takeCamera(){
        LogUtils.i("takeCamera=gyw=<==NetWork");
        onTakeCamera();
    }

    @JavascriptInterface
    public void saveFile(String json){
        LogUtils.i("saveFile=gyw=<==NetWork", json);
        // The JSON must carry the image url as GetCarBean's url. The image loads asynchronously;
        // on success the bitmap is saved and a toast names the download directory. On failure only
        // super runs, so nothing is saved and the page is not told.
        GetCarBean bean = JSON.parseObject(json, GetCarBean.class);
        // 加载图片并存贮
        ImageLoader.getInstance().loadImage(bean.getUrl(), new SimpleImageLoadingListener(){

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                FileUtils.saveBitmap(mContext, loadedImage);
                UIUtils.showToastSafe("图片已存入"+FileUtils.getDownloadDir());
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
            }
        });

    }

    @JavascriptInterface
    public void AppAnalysisOrder(String json){
        LogUtils.i("AppAnalysisOrder=gyw=<==NetWork", json);
        PaySuccess ps = JSON.parseObject(json, PaySuccess.class);
        // Total, unit price and amount arrive as strings and are parsed to int. Text such as
        // "12.50" throws NumberFormatException before anything is reported. The same parsed total
        // is used for both the Order and onPay, with currency fixed to "CNY".
        Order order = Order.createOrder(ps.getOrderId(), Integer.parseInt(ps.getTotal()), "CNY")
                .addItem(ps.getCategory(),ps.getName(),Integer.parseInt(ps.getUnitPrice()), Integer.parseInt(ps.getAmount()));
        TalkingDataAppCpa.onPay(ps.getAccount(), ps.getOrderId(),Integer.parseInt(ps.getTotal()),"CNY",ps.getPayType(), order);
    }


    @JavascriptInterface
    public void AppAnalysisPlaceOrder(String json){
        LogUtils.i("AppAnalysisPlaceOrder=gyw=<==NetWork", json);

        PlaceOrder po = JSON.parseObject(json, PlaceOrder.class);
        // Here PlaceOrder's getters are passed straight into the Order, with no string-to-int
        // parsing as in AppAnalysisOrder.
        Order order = Order.createOrder(po.getOrderId(), po.getTotal(), "CNY")
                .addItem(po.getCategory(),po.getName(),po.getUnitPrice(), po.getAmount());
        TalkingDataAppCpa.onPlaceOrder(po.getAccount(), order);
    }

    /**
     * 当前类不能自己创建, 需要子类实现
     */
    protected abstract void onChangePoi(String params);

    /**
     * Receives whatever fastjson produced from the page's params.
     */
    protected abstract void onSetCarlistHeader(CarListHeader header);

    /**
     * Called with no arguments; the subclass must take the picture and return any result to the
     * page itself.
     */
    protected abstract void onTakeCamera();

    /**
     * Receives goBack2Main's original string whenever it is not 0, 1 or 2, including null and
     * non-numeric text.
     */
    protected abstract void onJSBack(String params);

    /**
     * Called only for non-empty params, with the bean parsed from them.
     */
    protected abstract void onMobilePay(OrderInfo bean);




}
