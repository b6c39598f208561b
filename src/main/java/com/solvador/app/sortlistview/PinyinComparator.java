/*
 * Sorts SortModel items by their sort letters in ascending order, with every "#" item placed after
 * all others.
 */
package com.solvador.app.sortlistview;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		// When both letters are "#" the result is 0. When only o2 is "#", o1 goes first, and when
		// only o1 is "#", o1 goes last.
		if (o2.getSortLetters().equals("#")) {
			return o1.getSortLetters().equals("#") ? 0 : -1;
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
