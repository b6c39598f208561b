/*
 * Field-less request. Lombok's @Data leaves alone the methods written here by hand, so equals
 * accepts any two instances that pass each other's canEqual check, and hashCode stays the constant
 * 1.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

@Data
public class HotCityRequest extends RequestBase {
    @Override
    public String toString() {
        return "HotCityRequest()";
    }

    public boolean canEqual(Object other) {
        return other instanceof HotCityRequest;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof HotCityRequest)) return false;
        final HotCityRequest other = (HotCityRequest) o;
        if (!other.canEqual(this)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        return result;
    }
}
