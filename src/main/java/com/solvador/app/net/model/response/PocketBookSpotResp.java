/*
 * Holds one list of PocketBookSpot entries and defines toString, equals and hashCode from that
 * list alone; it has no superclass.
 */
package com.solvador.app.net.model.response;

import com.solvador.app.net.model.bean.PocketBookSpot;

import java.util.List;

public class PocketBookSpotResp {
    private List<PocketBookSpot> bookSpot;

    @Override
    public String toString() {
        return "PocketBookSpotResp(bookSpot=" + getBookSpot() + ")";
    }

    public boolean canEqual(Object other) {
        return other instanceof PocketBookSpotResp;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PocketBookSpotResp)) {
            return false;
        }
        PocketBookSpotResp other = (PocketBookSpotResp) o;
        // Calling other.canEqual(this) rather than this.canEqual(other) means a subclass that
        // narrows canEqual cannot be equal to a plain instance in either direction.
        if (!other.canEqual(this)) {
            return false;
        }
        List<PocketBookSpot> thisBookSpot = getBookSpot();
        List<PocketBookSpot> otherBookSpot = other.getBookSpot();
        return thisBookSpot == null ? otherBookSpot == null : thisBookSpot.equals(otherBookSpot);
    }

    @Override
    public int hashCode() {
        List<PocketBookSpot> thisBookSpot = getBookSpot();
        // A null list hashes to 59; a non-null list adds its element-based hash to 59 with int
        // wraparound.
        return 59 + (thisBookSpot == null ? 0 : thisBookSpot.hashCode());
    }

    public List<PocketBookSpot> getBookSpot() {
        return bookSpot;
    }

    public void setBookSpot(List<PocketBookSpot> bookSpot) {
        this.bookSpot = bookSpot;
    }
}
