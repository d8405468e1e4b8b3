/*
 * Orders CachedAppInfo entries by sort letter from A to Z, with all "#" entries after the letters;
 * e.g. "B", "#", "A" sorts to "A", "B", "#".
 */
package com.galtenor.kxqp.swipe;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		CachedAppInfo cachedAppInfo1 = (CachedAppInfo) o1;
		CachedAppInfo cachedAppInfo2 = (CachedAppInfo) o2;
		if (cachedAppInfo2.getSortLetters().equals("#")) {
			return cachedAppInfo1.getSortLetters().equals("#") ? 0 : -1;
		} else if (cachedAppInfo1.getSortLetters().equals("#")) {
			return 1;
		} else {
			return cachedAppInfo1.getSortLetters().compareTo(cachedAppInfo2.getSortLetters());
		}
	}

}
