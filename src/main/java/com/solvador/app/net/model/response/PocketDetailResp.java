/*
 * Holds a chapter list of ProcketBookDetailBean items and defines toString, equals and hashCode
 * from that list alone; it has no superclass.
 */
package com.solvador.app.net.model.response;

import com.solvador.app.net.model.bean.ProcketBookDetailBean;

import java.util.List;

public class PocketDetailResp {
    private List<ProcketBookDetailBean> chaptersList;

    @Override
    public String toString() {
        // A null list prints as the word null.
        return "PocketDetailResp(chaptersList=" + getChaptersList() + ")";
    }

    public boolean canEqual(Object other) {
        return other instanceof PocketDetailResp;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PocketDetailResp)) {
            return false;
        }
        PocketDetailResp other = (PocketDetailResp) o;
        if (!other.canEqual(this)) {
            return false;
        }
        List<ProcketBookDetailBean> thisChaptersList = getChaptersList();
        List<ProcketBookDetailBean> otherChaptersList = other.getChaptersList();
        // Equal only when both lists are null or both hold equal chapters in the same order.
        return thisChaptersList == null ? otherChaptersList == null : thisChaptersList.equals(otherChaptersList);
    }

    @Override
    public int hashCode() {
        List<ProcketBookDetailBean> thisChaptersList = getChaptersList();
        return 59 + (thisChaptersList == null ? 0 : thisChaptersList.hashCode());
    }

    public List<ProcketBookDetailBean> getChaptersList() {
        return chaptersList;
    }

    /**
     * Keeps the caller's reference; changing that list afterwards changes the equals and hashCode
     * results for this response.
     */
    public void setChaptersList(List<ProcketBookDetailBean> chaptersList) {
        this.chaptersList = chaptersList;
    }
}
