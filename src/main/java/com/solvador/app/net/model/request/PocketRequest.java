/*
 * Field-less request. Lombok skips generating the hand-written methods below, so equals accepts
 * any two instances that pass each other's canEqual check, and hashCode is always 1.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

@Data
public class PocketRequest extends RequestBase {



    @Override
    public String toString() {
        return "PocketRequest()";
    }

    public boolean canEqual(Object other) {
        return other instanceof PocketRequest;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PocketRequest)) return false;
        final PocketRequest other = (PocketRequest) o;
        if (!other.canEqual(this)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        return result;
    }
}
