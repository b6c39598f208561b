/*
 * Wraps one list of hot products on top of ResponseBase and gives it value semantics: toString,
 * equals and hashCode each look only at that list, through its getter.
 */
package com.solvador.app.net.model.response;

import com.solvador.app.net.model.base.ResponseBase;
import com.solvador.app.net.model.bean.HotProduct;

import java.util.List;

public class HotProductListResponse extends ResponseBase {
    List<HotProduct> hotProducts;

    @Override
    public String toString() {
        return "HotProductListResponse(hotProducts=" + getHotProducts() + ")";
    }

    @Override
    public boolean canEqual(Object other) {
        // Returning true for any HotProductListResponse lets equals reject objects of a subclass
        // that narrows canEqual, keeping equality symmetric.
        return other instanceof HotProductListResponse;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HotProductListResponse)) {
            return false;
        }
        HotProductListResponse other = (HotProductListResponse) o;
        if (!other.canEqual(this)) {
            return false;
        }
        List<HotProduct> thisHotProducts = getHotProducts();
        List<HotProduct> otherHotProducts = other.getHotProducts();
        return thisHotProducts == null ? otherHotProducts == null : thisHotProducts.equals(otherHotProducts);
    }

    @Override
    public int hashCode() {
        List<HotProduct> thisHotProducts = getHotProducts();
        // A null list hashes to 59; otherwise the result is 59 plus the list's hash, which depends
        // on every element's hashCode.
        return 59 + (thisHotProducts == null ? 0 : thisHotProducts.hashCode());
    }

    public List<HotProduct> getHotProducts() {
        return hotProducts;
    }

    public void setHotProducts(List<HotProduct> hotProducts) {
        this.hotProducts = hotProducts;
    }
}
