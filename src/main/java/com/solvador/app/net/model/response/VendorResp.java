/*
 * Wraps a list of VendorBean objects and bases equality and hashing on that list.
 */
package com.solvador.app.net.model.response;

import com.solvador.app.net.model.bean.VendorBean;

import java.util.List;

public class VendorResp {
    private List<VendorBean> vendors;

    @Override
    public String toString() {
        return "VendorResp(vendors=" + getVendors() + ")";
    }

    /**
     * equals calls this on the other object, so a subclass can opt out of equality with this type.
     */
    public boolean canEqual(Object other) {
        return other instanceof VendorResp;
    }

    /**
     * Delegates to List.equals, so two instances match only when both lists are null or both hold
     * equal vendors in the same order, as judged by VendorBean.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof VendorResp)) {
            return false;
        }
        VendorResp other = (VendorResp) o;
        if (!other.canEqual(this)) {
            return false;
        }
        List<VendorBean> thisVendors = getVendors();
        List<VendorBean> otherVendors = other.getVendors();
        if (thisVendors == null ? otherVendors != null : !thisVendors.equals(otherVendors)) {
            return false;
        }
        return true;
    }

    /**
     * Adds the list's hash to 59: a null list gives 59, and an empty list, whose hash is 1, gives
     * 60.
     */
    @Override
    public int hashCode() {
        List<VendorBean> vendors = getVendors();
        return 59 + (vendors == null ? 0 : vendors.hashCode());
    }

    public List<VendorBean> getVendors() {
        return vendors;
    }

    public void setVendors(List<VendorBean> vendors) {
        this.vendors = vendors;
    }
}
