/*
 * Request type with no fields of its own. Its equals reports any two instances that pass each
 * other's canEqual check as equal. Its hashCode returns the constant 1, so equal instances share
 * one hash.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

public class HomeBannerReq extends RequestBase{
    @Override
    public String toString() {
        return "HomeBannerReq()";
    }

    public boolean canEqual(Object other) {
        return other instanceof HomeBannerReq;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof HomeBannerReq)) return false;
        final HomeBannerReq other = (HomeBannerReq) o;
        if (!other.canEqual(this)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        return result;
    }
}
