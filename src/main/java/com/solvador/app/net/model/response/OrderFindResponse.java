/*
 * Carries an order and a charter order, either of which may be null, and compares, hashes and
 * prints instances by those two fields only, reading them through their getters.
 */
package com.solvador.app.net.model.response;

import com.solvador.app.net.model.base.ResponseBase;
import com.solvador.app.net.model.bean.CharterOrder;
import com.solvador.app.net.model.bean.Order;

public class OrderFindResponse extends ResponseBase{
    private Order order;
    private CharterOrder charterOrder;

    @Override
    public String toString() {
        // A null field prints as the word null.
        return "OrderFindResponse(order=" + getOrder() + ", charterOrder=" + getCharterOrder() + ")";
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof OrderFindResponse;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OrderFindResponse)) {
            return false;
        }
        OrderFindResponse other = (OrderFindResponse) o;
        if (!other.canEqual(this)) {
            return false;
        }
        Order thisOrder = getOrder();
        Order otherOrder = other.getOrder();
        // Returns false early if the orders differ, where two nulls count as equal; only then are
        // the charter orders compared.
        if (thisOrder == null ? otherOrder != null : !thisOrder.equals(otherOrder)) {
            return false;
        }
        CharterOrder thisCharterOrder = getCharterOrder();
        CharterOrder otherCharterOrder = other.getCharterOrder();
        return thisCharterOrder == null ? otherCharterOrder == null : thisCharterOrder.equals(otherCharterOrder);
    }

    @Override
    public int hashCode() {
        Order thisOrder = getOrder();
        // Trace with both fields null: result is 0 + 59 = 59, then 59 * 59 + 0 = 3481; int
        // arithmetic wraps silently on overflow.
        int result = (thisOrder == null ? 0 : thisOrder.hashCode()) + 59;
        CharterOrder thisCharterOrder = getCharterOrder();
        return result * 59 + (thisCharterOrder == null ? 0 : thisCharterOrder.hashCode());
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public CharterOrder getCharterOrder() {
        return charterOrder;
    }

    public void setCharterOrder(CharterOrder charterOrder) {
        this.charterOrder = charterOrder;
    }
}
