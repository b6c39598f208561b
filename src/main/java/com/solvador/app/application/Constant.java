package com.solvador.app.application;

import com.solvador.app.net.model.bean.Area;

import java.util.ArrayList;

/**
 * Third-party app ids and the phone areas the sign-in screens offer.
 */
public class Constant {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * WeChat app secret, the same one WXEntryActivity sends to exchange a sign-in code.
     */
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

    /**
     * Phone areas with their dialling code and the length of a mobile number there. The first is
     * the default choice.
     */
    public static ArrayList<Area> areaList = new ArrayList<Area>();

    static {
        areaList.add(new Area("中国大陆", "+86", 11));
        areaList.add(new Area("香港", "+852", 8));
        areaList.add(new Area("澳门", "+853", 8));
        areaList.add(new Area("台湾", "+886", 9));
        areaList.add(new Area("泰国", "+66", 10));
        areaList.add(new Area("美国", "+1", 10));
    }

    public static String getWXAppId() {
        return WX_APP_ID;
    }

    public static String getQQAppId() {
        return QQ_APP_ID;
    }

    public static String getWeiboAppKey() {
        return WEIBO_APP_KEY;
    }
}
