package com.solvador.app.sortlistview;

/**
 * An entry of a letter-indexed list: sortLetters is its index letter, "#" for entries that do not
 * start with a letter.
 */
public class SortModel {

    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
