/*
 * Holds one string value and defines toString, equals and hashCode over it alone; unlike several
 * response types here it has no superclass.
 */
package com.solvador.app.net.model.response;

/**
 * 有未支付的订单
 */
public class OrderNotPayResp {
    private String orderNotPay;

    @Override
    public String toString() {
        return "OrderNotPayResp(orderNotPay=" + getOrderNotPay() + ")";
    }

    public boolean canEqual(Object other) {
        return other instanceof OrderNotPayResp;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OrderNotPayResp)) {
            return false;
        }
        OrderNotPayResp other = (OrderNotPayResp) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String thisOrderNotPay = getOrderNotPay();
        String otherOrderNotPay = other.getOrderNotPay();
        return thisOrderNotPay == null ? otherOrderNotPay == null : thisOrderNotPay.equals(otherOrderNotPay);
    }

    @Override
    public int hashCode() {
        String thisOrderNotPay = getOrderNotPay();
        // Null hashes to 59, matching equals, which treats two nulls as equal.
        return 59 + (thisOrderNotPay == null ? 0 : thisOrderNotPay.hashCode());
    }

    public String getOrderNotPay() {
        return orderNotPay;
    }

    public void setOrderNotPay(String orderNotPay) {
        this.orderNotPay = orderNotPay;
    }
}
