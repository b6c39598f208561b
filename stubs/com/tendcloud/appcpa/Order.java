package com.tendcloud.appcpa;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TalkingData ad-tracking SDK's Order: keeps the order and its items as given;
 * the real SDK cannot be had here.
 * <p>
 * Test hook: the public fields; each entry of {@link #items} is {category, name, unitPrice, amount}.
 */
public class Order {

    public final String orderId;
    public final int total;
    public final String currencyType;
    public final List<Object[]> items = new ArrayList<Object[]>();

    private Order(String orderId, int total, String currencyType) {
        this.orderId = orderId;
        this.total = total;
        this.currencyType = currencyType;
    }

    public static Order createOrder(String orderId, int total, String currencyType) {
        return new Order(orderId, total, currencyType);
    }

    public Order addItem(String category, String name, int unitPrice, int amount) {
        items.add(new Object[]{category, name, unitPrice, amount});
        return this;
    }
}
