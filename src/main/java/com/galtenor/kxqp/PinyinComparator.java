package com.galtenor.kxqp;

import java.util.Comparator;

/**
 * Orders the app lists' SearchedGame entries by their sort letter, with "#" last.
 */
public class PinyinComparator implements Comparator<SearchedGame> {

	@Override
	public int compare(SearchedGame game1, SearchedGame game2) {
		if (game2.getSortLetters().equals("#")) {
			return game1.getSortLetters().equals("#") ? 0 : -1;
		} else if (game1.getSortLetters().equals("#")) {
			return 1;
		} else {
			return game1.getSortLetters().compareTo(game2.getSortLetters());
		}
	}
}
