/*
 * Holds one list of ProcketBook items with value-style toString, equals and hashCode computed from
 * that list alone; there is no superclass.
 */
package com.solvador.app.net.model.response;

import com.solvador.app.net.model.bean.ProcketBook;

import java.util.List;

public class PocketBookResp {
    private List<ProcketBook> pocketList;

    @Override
    public String toString() {
        return "PocketBookResp(pocketList=" + getPocketList() + ")";
    }

    public boolean canEqual(Object other) {
        return other instanceof PocketBookResp;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PocketBookResp)) {
            return false;
        }
        PocketBookResp other = (PocketBookResp) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Two responses whose lists are both null are equal; a null list never equals an empty
        // one.
        List<ProcketBook> thisPocketList = getPocketList();
        List<ProcketBook> otherPocketList = other.getPocketList();
        return thisPocketList == null ? otherPocketList == null : thisPocketList.equals(otherPocketList);
    }

    @Override
    public int hashCode() {
        List<ProcketBook> thisPocketList = getPocketList();
        // An empty list has hash 1 under the List contract, giving 60, while a null list gives 59.
        return 59 + (thisPocketList == null ? 0 : thisPocketList.hashCode());
    }

    public List<ProcketBook> getPocketList() {
        return pocketList;
    }

    /**
     * Stores the reference, so later changes to the caller's list alter this response's equality
     * and hash.
     */
    public void setPocketList(List<ProcketBook> pocketList) {
        this.pocketList = pocketList;
    }
}
