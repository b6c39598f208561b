package com.solvador.app.application;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solvador.app.net.model.bean.Place;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import cn.xiaoneng.uiapi.Ntalker;

public class DataUtils {

    /**
     * Xiaoneng (Ntalker) customer-service group the app's chats go to.
     */
    private static final String NTALKER_SETTING_ID = "YOUR_NTALKER_SETTING_ID";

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
     * This never returns null. It gives the most recent cached place, or a fixed LAX airport place
     * when the cache is empty, holds an empty array, or was never written.
     */
    public static Place getDefaultPlace(String cacheType) {
        Place place = null;
        String cacheStr = CacheUtils.getString(cacheType, "");
        if (!StringUtils.isEmpty(cacheStr)) {
            List<Place> places = JSON.parseArray(cacheStr, Place.class);
            if (places != null && places.size() > 0) {
                place = places.get(0);
            }
        }
        if (place == null) {
            place = new Place();
            place.setCode("LAX");
            place.setCtryname("美国");
            place.setCtyname("洛杉矶");
            place.setEname("Los Angeles International Airport");
            place.setName("洛杉矶国际机场");
            place.setTyp(1);
        }
        return place;
    }

    /**
     * Remembers a searched place under strType: the search forms call this only after a search is
     * started, so picking a place without searching leaves the cache unchanged.
     */
    public static void cacheData(String strType, Place data) {
        String placesCacheStr = CacheUtils.getString(strType,
                "");
        List<Place> placesCache = null;
        if (!StringUtils.isEmpty(placesCacheStr)) {
            placesCache = JSON.parseArray(placesCacheStr, Place.class);
            LogUtils.d("store2cache-->" + placesCache.size() + ":"
                    + placesCache.toString());
        }
        if (placesCache == null) {
            placesCache = new ArrayList<Place>();
        }
        // The newest place is put first, and the loop below keeps only the first copy by equals().
        // This gives a most-recent-first list of at most 3 places, which getDefaultPlace reads
        // from index 0.
        placesCache.add(0, data);
        List<Place> placesCacheWithoutDup = new ArrayList<Place>();
        for (Place place : placesCache) {
            if (!placesCacheWithoutDup.contains(place)) {
                placesCacheWithoutDup.add(place);
            }
        }
        if (placesCacheWithoutDup.size() > 3) {
            // subList is a view of the list, but it is serialized straight away, so no copy is
            // needed.
            placesCacheWithoutDup = placesCacheWithoutDup.subList(0, 3);
        }
        CacheUtils.putString(strType,
                JSON.toJSONString(placesCacheWithoutDup));
    }
}
