package com.tendcloud.appcpa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the TalkingData ad-tracking SDK's TalkingDataAppCpa: records what it is given; the
 * real SDK cannot be had here.
 * <p>
 * Test hook: {@link #calls}, one entry per call: the method name, then the arguments as given.
 */
public class TalkingDataAppCpa {

    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

    public static void onRegister(String account) {
        calls.add(new Object[]{"onRegister", account});
    }

    public static void onPlaceOrder(String account, Order order) {
        calls.add(new Object[]{"onPlaceOrder", account, order});
    }

    public static void onPay(String account, String orderId, int amount, String currencyType, String payType,
                             Order order) {
        calls.add(new Object[]{"onPay", account, orderId, amount, currencyType, payType, order});
    }
}
