/*
 * Request type with no fields of its own. Its equals treats any two instances that pass each
 * other's canEqual check as equal. Its hashCode returns the constant 1 to match that.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

public class HomeIndexReq extends RequestBase{

    @Override
    public String toString() {
        return "HomeIndexReq()";
    }

    public boolean canEqual(Object other) {
        return other instanceof HomeIndexReq;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof HomeIndexReq)) return false;
        final HomeIndexReq other = (HomeIndexReq) o;
        if (!other.canEqual(this)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        return result;
    }
}
