package com.solvador.app.application;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solvador.app.net.model.bean.Place;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;

import java.util.List;

import cn.xiaoneng.uiapi.Ntalker;

public class DataUtils {

    /**
     * Xiaoneng (Ntalker) customer-service group the app's chats go to.
     */
    private static final String NTALKER_SETTING_ID = "YOUR_NTALKER_SETTING_ID";

    private DataUtils() {
    }

    /**
     * Opens the online customer-service chat, signed in as the current member when logged in.
     */
    public static void startNTalkerPage(Context context) {
        if (AppUtils.isLogin()) {
            Ntalker.getBaseInstance().login(UserSp.getInstance().getProfileNo(), UserSp.getInstance().getMobile(), 0);
        }
        int result = Ntalker.getBaseInstance().startChat(context, NTALKER_SETTING_ID, "在线客服", null);
        LogUtils.i("=dev=nTalker-->", "startChat " + result);
    }

    /**
     * The most recent place kept under cacheKey (a JSON list, newest first), or Los Angeles
     * International Airport when there is none. Never null.
     */
    public static Place getDefaultPlace(String cacheKey) {
        String cacheStr = CacheUtils.getString(cacheKey, "");
        if (!StringUtils.isEmpty(cacheStr)) {
            List<Place> places = JSON.parseArray(cacheStr, Place.class);
            if (places != null && places.size() > 0) {
                return places.get(0);
            }
        }
        Place place = new Place();
        place.setCode("LAX");
        place.setCtryname("美国");
        place.setCtyname("洛杉矶");
        place.setEname("Los Angeles International Airport");
        place.setName("洛杉矶国际机场");
        place.setTyp(1);
        return place;
    }
}
