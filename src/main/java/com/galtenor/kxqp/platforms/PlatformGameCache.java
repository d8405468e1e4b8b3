package com.galtenor.kxqp.platforms;

import com.galtenor.kxqp.SearchedGame;

import java.util.List;

/**
 * The platform's game lists shared between the add-app screens: an app is taken out of them once
 * it has been added. Null until a screen fills them.
 */
public class PlatformGameCache {
	public static List<SearchedGame> gameList;
	public static List<SearchedGame> outGames;
}
