/*
 * Calls page-side JavaScript functions by building a "javascript:" URL that names the function
 * plus at most one argument, then loading it into the given WebView. Every public helper goes
 * through callJSMethod, which posts the load to the main thread. String arguments are wrapped in
 * single quotes, while int arguments and AndroidPayResult's argument are inserted bare. The class
 * keeps no state; SUCCESS and FAILURE are the codes for the pay and share callbacks.
 */
package com.solvador.app.application;

import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;

/**
 * Java调用JS每次只能接收一个参数, 具体解析交给JS去解析
 * Java调用JS功能类
 */
public class JSCallback {

    /**
     * Passed as state to JSPayState or JSShareState: SUCCESS produces "javascript:PaySuccess(1)".
     */
    public static final int SUCCESS = 1;
    public static final int FAILURE = 0;


    /**
     * 调用webView的js函数changeDate来做相应改动
     */
    public static void changeDate(WebView mWebView) {
        callJSMethod(mWebView,"javascript:changeDate()");
    }

    /**
     * 返回上一步
     */
    public static void goBackStep(WebView mWebView){
        callJSMethod(mWebView,"javascript:goBackStep()");
    }

    /**
     * 从phone端上传日期和时间,用于web修改租车时间
     */
    public static void setPickupTime(WebView mWebView,String params){
        // params is wrapped in single quotes, so "abc" becomes setPickupTime('abc') and the page
        // receives a string.
        callJSMethod(mWebView,"javascript:setPickupTime('"+params+"')");
    }

    public static void setReturnTime(WebView mWebView,String params){
        callJSMethod(mWebView,"javascript:setReturnTime('"+params+"')");
    }

    /**
     * 登录成功回调
     */
    public static void loginSuccessCallBack(WebView mWebView){
        callJSMethod(mWebView,"javascript:loginSuccessCallBack()");
    }

    /**
     * 改变地点时的回调
     * @param mWebView
     */
    public static void changeAppPoi(WebView mWebView){
        callJSMethod(mWebView,"javascript:changeAppPoi()");
    }

    /**
     * Android原生返回事件的回调
     * @param mWebView
     */
    public static void nativeBack(WebView mWebView){
        callJSMethod(mWebView,"javascript:nativeBack()");
    }


    public static void ApplePayAvailable(WebView mWebView,int param){
        // The int is inserted bare, so 1 becomes ApplePayAvailable(1) and the page receives a
        // number.
        callJSMethod(mWebView,"javascript:ApplePayAvailable("+param+")");
    }

    public static void AndroidPayResult(WebView mWebView,String param){
        // With no quotes, the caller must pass text that is already a valid JS expression, such as
        // a number or JSON object text.
        callJSMethod(mWebView,"javascript:AndroidPayResult("+param+")");
    }
    /**
     * 支付结果的回调
     * @param mWebView
     * @param state SUCCESS--成功, FAILURE--失败
     */
    public static void JSPayState(WebView mWebView, int state) {
        callJSMethod(mWebView, "javascript:PaySuccess("+state+")");
    }


    /**
     * JS分享按钮的回调
     * @param state SUCCESS--成功, FAILURE--失败
     */
    public static void JSShareState(WebView mWebView, int state){
        callJSMethod(mWebView, "javascript:shareSuccess("+state+")");
    }

    /**
     * 传递appToken
     */
    public static void JSGetAppToken(WebView mWebView, String token){
        callJSMethod(mWebView,"javascript:setAppToken('"+token+"')");
    }

    /**
     * 传递appToken
     */
    public static void JSFetchAppToken(WebView mWebView, String token){
        callJSMethod(mWebView,"javascript:setAppHeader('"+token+"')");
    }

    /**
     * 在主线程中执行JS代码
     */
    private static void callJSMethod(final WebView webView, final String jsStr) {
        LogUtils.i(Tags.TAG_REQ, jsStr);
        // WebView.loadUrl must run on the UI thread, and callers such as JSCallJava.getAppToken
        // run on the WebView's JavaScript bridge thread, so the load is posted here.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception is caught and only logged, so callers never learn whether the
                    // script ran.
                    webView.loadUrl(jsStr);
                    VdsAgent.loadUrl(webView, jsStr);
                }catch (Exception ex){
                    LogUtils.e("不明异常");
                }
            }
        });
    }

    /**
     * 传递分享数据
     */
    public static void JSFetchAppShareData(WebView mWebView, String data){
        LogUtils.e("----->"+data);
        // data is quoted like the token helpers, so the page function receives it as a string
        // argument.
        callJSMethod(mWebView,"javascript:setAppShareData('"+data+"')");
    }

    /**
     * 切换为使用js分享
     * @param mWebView
     */
    public static void useJsShare(WebView mWebView){
        callJSMethod(mWebView,"javascript:useJsShare()");
    }

    public static void saveGetCatImgResult(WebView mWebView, String param){
        callJSMethod(mWebView,"javascript:setSaveGetCatImgResult('"+param+"')");
    }
}
