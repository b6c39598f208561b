/*
 * Holds an order summary as nested plain data. The outer object wraps one list entity, which
 * carries a current order id, a count, a current stage and a list of per-order entries. Every
 * member is a field with a getter and setter that only read or assign it, with no validation or
 * conversion, so nulls and defaults pass through unchanged. Nothing links the count, the current
 * id or the current stage to the entries in the list, so callers must keep them consistent
 * themselves. Primitive fields read 0 or false until set, and reference fields read null.
 */
package com.solvador.app.net.model.response;

import java.util.List;

public class FirstOrderResp {

    /**
     * Null until setOrderRepresentList is called, so callers must check it before reaching into
     * the nested list entity.
     */
    private OrderRepresentListEntity orderRepresentList;

    public OrderRepresentListEntity getOrderRepresentList() {
        return orderRepresentList;
    }

    public void setOrderRepresentList(OrderRepresentListEntity orderRepresentList) {
        this.orderRepresentList = orderRepresentList;
    }

    /**
     * Static nested, so it can be built without an enclosing FirstOrderResp instance and then
     * attached through the setter.
     */
    public static class OrderRepresentListEntity {

        // 当前使用之中的订单 id
        private String currentOrderId;
        /**
         * Stored on its own rather than derived from orderRepresents, so it can differ from that
         * list's size; nothing here recomputes or checks it.
         */
        private int orderCount;
        /**
         * The setter stores the given list reference and the getter hands back that same
         * reference, so a caller that adds or removes entries changes this object's state. It
         * stays null if never set.
         */
        private List<OrderRepresentsEntity> orderRepresents;
        /**
         * 当前被设为 首要 的 订单 阶段
         */
        private int currentOrderStage;

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        /**
         * Returns null rather than an empty list when no list has been set, so callers iterating
         * it need a null check.
         */
        public List<OrderRepresentsEntity> getOrderRepresents() {
            return orderRepresents;
        }

        public void setOrderRepresents(List<OrderRepresentsEntity> orderRepresents) {
            this.orderRepresents = orderRepresents;
        }

        public int getCurrentOrderStage() {
            return currentOrderStage;
        }

        public void setCurrentOrderStage(int currentOrderStage) {
            this.currentOrderStage = currentOrderStage;
        }

        public String getCurrentOrderId() {
            return currentOrderId;
        }

        public void setCurrentOrderId(String currentOrderId) {
            this.currentOrderId = currentOrderId;
        }

        /**
         * Static nested and describes a single order: ids, stages, status codes, prices, times,
         * cities and several link strings. Most money amounts are held as strings and most times
         * as longs.
         */
        public static class OrderRepresentsEntity {

            /**
             * Held as a long, but its setter takes an int, so any value stored through that setter
             * lies within int range.
             */
            private long bargainEventEndTimeRemain;
            /**
             * An int id, unlike orderId and orderPackageId which are strings, so it reads 0 when
             * absent instead of null.
             */
            private int bargainEventId;
            /**
             * Prices in this class are kept as text, so any comparison or arithmetic needs the
             * caller to parse them first.
             */
            private String bargainEventMaxDiscountPrice;
            private String bargainEventPrice;
            private int bargainEventStage;
            private String bargainEventStageName;
            private String bargainEventUrl;
            private String carName;
            private String cashbackUrl;
            private String commentContent;
            private String commentUrl;
            /**
             * The only amount held as a number; being a primitive double it reads 0.0 when never
             * set, so an unset value cannot be told apart from a real zero.
             */
            private double couponCashbackPrice;
            private String orderId;
            private String orderPackageId;
            /**
             * Each stage and status is stored twice, as an int code and as a separate name string;
             * setting one never updates the other.
             */
            private int orderStage;
            private String orderStageName;
            private int orderStatus;
            private long orderTime;
            private long paymentEndTimeRemain;
            private int paymentStatus;
            private String paymentStatusName;
            private String paymentUrl;
            private String pickupCity;
            /**
             * Pickup time is kept in three independent forms, this long plus two strings, and no
             * setter keeps them in step with each other.
             */
            private long pickupTime;
            private String pickupTimePretty;
            private String pickupTimeInner;
            private String profileNo;
            private String returnCity;
            /**
             * Return time mirrors pickup time: a long plus two separately set strings, none
             * derived from the others.
             */
            private long returnTime;
            private String returnTimePretty;
            private String returnTimeInner;
            /**
             * A primitive boolean, so it reads false both when explicitly set false and when never
             * set at all.
             */
            private boolean specify;
            private String detailUrl;

            public String getPickupTimePretty() {
                return pickupTimePretty;
            }

            public void setPickupTimePretty(String pickupTimePretty) {
                this.pickupTimePretty = pickupTimePretty;
            }

            public String getReturnTimePretty() {
                return returnTimePretty;
            }

            public void setReturnTimePretty(String returnTimePretty) {
                this.returnTimePretty = returnTimePretty;
            }

            public String getReturnTimeInner() {
                return returnTimeInner;
            }

            public void setReturnTimeInner(String returnTimeInner) {
                this.returnTimeInner = returnTimeInner;
            }

            public String getPickupTimeInner() {
                return pickupTimeInner;
            }

            public void setPickupTimeInner(String pickupTimeInner) {
                this.pickupTimeInner = pickupTimeInner;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            public String getBargainEventMaxDiscountPrice() {
                return bargainEventMaxDiscountPrice;
            }

            public void setBargainEventMaxDiscountPrice(String bargainEventMaxDiscountPrice) {
                this.bargainEventMaxDiscountPrice = bargainEventMaxDiscountPrice;
            }

            public String getCommentContent() {
                return commentContent;
            }

            public void setCommentContent(String commentContent) {
                this.commentContent = commentContent;
            }

            public long getBargainEventEndTimeRemain() {
                return bargainEventEndTimeRemain;
            }

            /**
             * Takes an int although the field is a long; Java widens the argument on assignment,
             * so the getter returns a long carrying the same value.
             */
            public void setBargainEventEndTimeRemain(int bargainEventEndTimeRemain) {
                this.bargainEventEndTimeRemain = bargainEventEndTimeRemain;
            }

            public int getBargainEventId() {
                return bargainEventId;
            }

            public void setBargainEventId(int bargainEventId) {
                this.bargainEventId = bargainEventId;
            }

            public String getBargainEventPrice() {
                return bargainEventPrice;
            }

            public void setBargainEventPrice(String bargainEventPrice) {
                this.bargainEventPrice = bargainEventPrice;
            }

            public int getBargainEventStage() {
                return bargainEventStage;
            }

            public void setBargainEventStage(int bargainEventStage) {
                this.bargainEventStage = bargainEventStage;
            }

            public String getBargainEventStageName() {
                return bargainEventStageName;
            }

            public void setBargainEventStageName(String bargainEventStageName) {
                this.bargainEventStageName = bargainEventStageName;
            }

            public String getBargainEventUrl() {
                return bargainEventUrl;
            }

            public void setBargainEventUrl(String bargainEventUrl) {
                this.bargainEventUrl = bargainEventUrl;
            }

            public String getCarName() {
                return carName;
            }

            public void setCarName(String carName) {
                this.carName = carName;
            }

            public String getCashbackUrl() {
                return cashbackUrl;
            }

            public void setCashbackUrl(String cashbackUrl) {
                this.cashbackUrl = cashbackUrl;
            }

            public String getCommentUrl() {
                return commentUrl;
            }

            public void setCommentUrl(String commentUrl) {
                this.commentUrl = commentUrl;
            }

            public double getCouponCashbackPrice() {
                return couponCashbackPrice;
            }

            public void setCouponCashbackPrice(double couponCashbackPrice) {
                this.couponCashbackPrice = couponCashbackPrice;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getOrderPackageId() {
                return orderPackageId;
            }

            public void setOrderPackageId(String orderPackageId) {
                this.orderPackageId = orderPackageId;
            }

            public int getOrderStage() {
                return orderStage;
            }

            public void setOrderStage(int orderStage) {
                this.orderStage = orderStage;
            }

            public String getOrderStageName() {
                return orderStageName;
            }

            public void setOrderStageName(String orderStageName) {
                this.orderStageName = orderStageName;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
            }

            public long getOrderTime() {
                return orderTime;
            }

            public void setOrderTime(long orderTime) {
                this.orderTime = orderTime;
            }

            public long getPaymentEndTimeRemain() {
                return paymentEndTimeRemain;
            }

            /**
             * As with the bargain end time, the int argument is widened into the long field.
             */
            public void setPaymentEndTimeRemain(int paymentEndTimeRemain) {
                this.paymentEndTimeRemain = paymentEndTimeRemain;
            }

            public int getPaymentStatus() {
                return paymentStatus;
            }

            public void setPaymentStatus(int paymentStatus) {
                this.paymentStatus = paymentStatus;
            }

            public String getPaymentStatusName() {
                return paymentStatusName;
            }

            public void setPaymentStatusName(String paymentStatusName) {
                this.paymentStatusName = paymentStatusName;
            }

            public String getPaymentUrl() {
                return paymentUrl;
            }

            public void setPaymentUrl(String paymentUrl) {
                this.paymentUrl = paymentUrl;
            }

            public String getPickupCity() {
                return pickupCity;
            }

            public void setPickupCity(String pickupCity) {
                this.pickupCity = pickupCity;
            }

            public long getPickupTime() {
                return pickupTime;
            }

            public void setPickupTime(long pickupTime) {
                this.pickupTime = pickupTime;
            }

            public String getProfileNo() {
                return profileNo;
            }

            public void setProfileNo(String profileNo) {
                this.profileNo = profileNo;
            }

            public String getReturnCity() {
                return returnCity;
            }

            public void setReturnCity(String returnCity) {
                this.returnCity = returnCity;
            }

            public long getReturnTime() {
                return returnTime;
            }

            public void setReturnTime(long returnTime) {
                this.returnTime = returnTime;
            }

            /**
             * Uses the is prefix that the JavaBeans convention gives to boolean getters, so tools
             * that follow that convention map it to a property named specify.
             */
            public boolean isSpecify() {
                return specify;
            }

            public void setSpecify(boolean specify) {
                this.specify = specify;
            }
        }
    }
}
