/*
 * Hands out a new, uninitialised SharedPreferences-backed statistics store on each call.
 */
package com.galtenor.kxqp.util;

public class StatisticsFactroyExt {

	public static IStatisticsExt getStatistics() {
		return new StatisticsBySpImplExt();
	}
}
