/*
 * Extends ResponseBase with a list of places and bases toString, equals and hashCode on that list
 * only.
 */
package com.solvador.app.net.model.response;

import com.solvador.app.net.model.base.ResponseBase;
import com.solvador.app.net.model.bean.Place;

import java.util.List;

public class PlaceFindResponse extends ResponseBase {
    private List<Place> places;

    @Override
    public String toString() {
        return "PlaceFindResponse(places=" + getPlaces() + ")";
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof PlaceFindResponse;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PlaceFindResponse)) {
            return false;
        }
        PlaceFindResponse other = (PlaceFindResponse) o;
        // Asks the other object, not this one, whether it accepts the comparison, so equality
        // stays symmetric if a subclass narrows canEqual.
        if (!other.canEqual(this)) {
            return false;
        }
        List<Place> thisPlaces = getPlaces();
        List<Place> otherPlaces = other.getPlaces();
        // Lists compare element by element in order, so the same places in a different order are
        // not equal.
        return thisPlaces == null ? otherPlaces == null : thisPlaces.equals(otherPlaces);
    }

    @Override
    public int hashCode() {
        List<Place> thisPlaces = getPlaces();
        return 59 + (thisPlaces == null ? 0 : thisPlaces.hashCode());
    }

    public List<Place> getPlaces() {
        return places;
    }

    public void setPlaces(List<Place> places) {
        this.places = places;
    }
}
