/*
 * Request type with no fields of its own. Its equals treats any two instances that accept each
 * other through canEqual as equal. Its hashCode returns the constant 1, which stays consistent
 * with that.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

public class DriveCtryReq extends RequestBase{
    @Override
    public String toString() {
        return "DriveCtryReq()";
    }

    public boolean canEqual(Object other) {
        return other instanceof DriveCtryReq;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DriveCtryReq)) return false;
        final DriveCtryReq other = (DriveCtryReq) o;
        if (!other.canEqual(this)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        return result;
    }
}
