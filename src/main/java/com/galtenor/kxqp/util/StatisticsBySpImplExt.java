/*
 * Keeps usage counters in two SharedPreferences files: "statistics" holds named totals,
 * per-channel keys, id sets, the report time and two flags, while "statistics_icon" holds per-id
 * icon click counts. init must run first, because it is the only place sp_icon is assigned, and
 * the plain getters and setters use whichever sp instance was last fetched. Each setter writes one
 * key and commits synchronously. Each *Finish method re-fetches "statistics" and then resets or
 * removes one group of counters. needReport decides when a report is due, and allFinish stamps the
 * report time and clears the force flag.
 */
package com.galtenor.kxqp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class StatisticsBySpImplExt implements IStatisticsExt {
	/**
	 * Main store. Every *Finish method and setFilter reassign it, so later getters and setters
	 * read through the most recently fetched instance.
	 */
	SharedPreferences sp;
	/**
	 * Icon click store, assigned only in init. Its keys are the caller's ids as given, optionally
	 * followed by "_" and a type.
	 */
	SharedPreferences sp_icon;

	@Override
	public void init(Context c) {
		// MODE_MULTI_PROCESS is not available below Honeycomb, so MODE_PRIVATE is used there. From
		// Honeycomb on, multi-process mode lets a fetch reload the file after another process has
		// changed it.
		sp = c.getSharedPreferences("statistics", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
		sp_icon = c.getSharedPreferences("statistics_icon", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
	}

	@Override
	public void getFinish(Context c) {
		sp = c.getSharedPreferences("statistics", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
		// Named totals are set to 0 rather than removed, so their keys remain in the file.
		sp.edit()
		.putInt("bdRsGet", 0)
		.putInt("bdBannerGet", 0)
		.putInt("bdIconGet", 0)
		.putInt("wdjBannerGet", 0)
				.putInt("tryLuckyGet", 0)
		.commit();
		// Only channels 1 through 7 are cleared, so a per-channel key written with any other
		// channel number survives this reset. A key is removed only when its count is above 0.
		for (int index = 1; index < 8; index++) {
			if(getBannerGetCount(index) > 0) {
				sp.edit().remove("bannerGet_" + index).commit();
			}

			if(getRsGetCount(index) > 0) {
				sp.edit().remove("rsGet_" + index).commit();
			}
		}
	}

	@Override
	public void showFinish(Context c) {
		sp = c.getSharedPreferences("statistics", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
		sp.edit()
		.putInt("otherIconShow", 0)
		.putInt("otherBannerShow", 0)
		.putInt("ban1Show", 0)
		.putInt("ban2Show", 0)
		.putInt("bdRsShow", 0)
		.putInt("bdBannerShow", 0)
		.putInt("bdIconShow", 0)
		.putInt("wdjBannerShow", 0)
		.putInt("tryLuckyShow", 0)
		.commit();

		// Per-id show keys cannot be listed by prefix here. The id set filled by
		// addOtherBannerShowBid names each otherBannerShow_<id> key to delete, and the set itself
		// is removed after those keys.
		Set<String> bids = getOtherBannerShowBids();
		// A null or empty set means no per-id keys were recorded, so this step removes nothing.
		if(bids != null && bids.size() > 0) {
			String[] bidArr = bids.toArray(new String[bids.size()]);
			for(int i = 0; i < bidArr.length; i++) {
				sp.edit().remove("otherBannerShow_" + bidArr[i]).commit();
			}
			sp.edit().remove("otherBannerShowBids").commit();
		}

		// Same pattern for the icon show ids recorded by addOtherIconGid, which name the
		// otherIconShow_<id> keys.
		Set<String> gids = getOtherIconGids();
		if(gids != null && gids.size() > 0) {
			String[] gidArr = gids.toArray(new String[gids.size()]);
			for(int i = 0; i < gidArr.length; i++) {
				sp.edit().remove("otherIconShow_" + gidArr[i]).commit();
			}
			sp.edit().remove("otherIconShowGids").commit();
		}

		for (int index = 1; index < 8; index++) {
			if(getBannerShowCount(index) > 0) {
				sp.edit().remove("bannerShow_" + index).commit();
			}
			
			if(getRsShowCount(index) > 0) {
				sp.edit().remove("rsShow_" + index).commit();
			}
		}
	}

	@Override
	public void clickFinish(Context c) {
		sp = c.getSharedPreferences("statistics", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
		sp.edit()
		.putInt("outTryLuckyClick", 0)
				.putInt("otherClick", 0)
		.putInt("bdRsClick", 0)
		.putInt("bdBannerClick", 0)
		.putInt("bdIconClick", 0)
		.putInt("wdjBannerClick", 0)
				.putInt("tryLuckyClick", 0)
		.commit();
		// The accumulated wdjPkgs set is dropped here as well as in downloadFinish.
		sp.edit().remove("wdjPkgs").commit();

		// Ids recorded by addOtherBannerClickBid name the otherClick_<id> keys to remove. The id
		// set goes last.
		Set<String> bids = getOtherBannerClickBids();
		if(bids != null && bids.size() > 0) {
			String[] bidArr = bids.toArray(new String[bids.size()]);
			for(int i = 0; i < bidArr.length; i++) {
				sp.edit().remove("otherClick_" + bidArr[i]).commit();
			}
			sp.edit().remove("otherBannerClickBids").commit();
		}

		for (int index = 1; index < 8; index++) {
			if(getBannerClickCount(index) > 0) {
				sp.edit().remove("bannerClick_" + index).commit();
			}

			if(getRsClickCount(index) > 0) {
				sp.edit().remove("rsClick_" + index).commit();
			}
		}
	}

	@Override
	public void downloadFinish(Context c) {
		sp = c.getSharedPreferences("statistics", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
		sp.edit()
		.remove("wdjPkgs")
		.commit();

		// Empties the whole icon file, which removes every per-id and per-id-and-type click count.
		// This relies on init having assigned sp_icon.
		sp_icon.edit().clear().commit();
	}

	@Override
	public void getSuccessFinish(Context c) {
		sp = c.getSharedPreferences("statistics", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
		// The try-lucky success total lives under bdTryLuckyGetSuccess, the same key its getter
		// and setter use.
		sp.edit()
		.putInt("bdRsGetSuccess", 0)
		.putInt("bdBannerGetSuccess", 0)
		.putInt("bdIconGetSuccess", 0)
				.putInt("bdTryLuckyGetSuccess", 0)
		.commit();

		for (int index = 1; index < 8; index++) {
			if(getBannerGetSuccessCount(index) > 0) {
				sp.edit().remove("bannerGetSuccess_" + index).commit();
			}

			if(getRsGetSuccessCount(index) > 0) {
				sp.edit().remove("rsGetSuccess_" + index).commit();
			}
		}
	}

	@Override
	public void enterFinish(Context c) {
		sp = c.getSharedPreferences("statistics", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
		// Zeroes the entry counts, two of which feed needReport's threshold.
		sp.edit()
		.putInt("enterByIcon", 0)
		.putInt("enterByMain", 0)
		.putInt("enterByShortcut", 0)
		.commit();
	}

	@Override
	public boolean isFilter(Context c) {
		// Reads the cached sp without fetching it again, so it needs an earlier init, *Finish or
		// setFilter call.
		return sp.getBoolean("isFilter", false);
	}

	@Override
	public void setFilter(Context c, boolean isFilter) {
		sp = c.getSharedPreferences("statistics", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
		sp.edit()
		.putBoolean("isFilter", isFilter)
		.commit();
	}

	@Override
	public void allFinish(Context c) {
		sp = c.getSharedPreferences("statistics", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
		// Stamping the time and removing forceUp clears two of needReport's three triggers. The
		// entry counts are reset separately, by enterFinish.
		sp.edit().putLong("lastTimeToServer", System.currentTimeMillis()).commit();
		sp.edit().remove("forceUp").commit();
	}

	@Override
	public boolean needReport() {
		// A report is due in three cases. The first is when at least an hour (3,600,000 ms) lies
		// between now and the stored time, in either direction because of Math.abs. The second is
		// when main plus shortcut entries exceed 10: 6 + 5 = 11 is due, 5 + 5 = 10 is not, and
		// icon entries are not counted. The third is when forceUp is set.
		return Math.abs(System.currentTimeMillis() - getLastTimeToServer()) >= 3600 * 1000
				|| getEnterSkByMain() + getEnterSkByShortcut() > 10
				|| getUploadFlag();
	}

	@Override
	public long getLastTimeToServer() {
		// With no stored time the default is the current time, so the elapsed-time check starts
		// near 0 until allFinish or setLastTimeToServer writes a value.
		return sp.getLong("lastTimeToServer", System.currentTimeMillis());
	}

	@Override
	public boolean getUploadFlag() {
		return sp.getBoolean("forceUp", false);
	}

	@Override
	public void setUploadFlag(boolean isUp) {
		// Passing true makes needReport return true until allFinish removes the flag.
		sp.edit().putBoolean("forceUp", isUp).commit();
	}

	@Override
	public int getEnterSkByMain() {
		return sp.getInt("enterByMain", 0);
	}

	@Override
	public int getEnterSkByShortcut() {
		return sp.getInt("enterByShortcut", 0);
	}

	@Override
	public int getEnterSKByIcon() {
		return sp.getInt("enterByIcon", 0);
	}

	@Override
	public int getBdRsGetCount() {
		return sp.getInt("bdRsGet", 0);
	}

	@Override
	public int getBdRsShowCount() {
		return sp.getInt("bdRsShow", 0);
	}

	@Override
	public int getBdRsClickCount() {
		return sp.getInt("bdRsClick", 0);
	}

	@Override
	public int getBdBannerGetCount() {
		return sp.getInt("bdBannerGet", 0);
	}

	@Override
	public int getBannerGetCount(int channel) {
		// The channel number is appended as text, so channel 3 reads bannerGet_3.
		return sp.getInt("bannerGet_" + channel, 0);
	}

	@Override
	public int getBdBannerShowCount() {
		return sp.getInt("bdBannerShow", 0);
	}

	@Override
	public int getBannerShowCount(int channel) {
		return sp.getInt("bannerShow_" + channel, 0);
	}

	@Override
	public int getOtherShowCount() {
		return sp.getInt("otherBannerShow", 0);
	}

	@Override
	public int getOtherShowCount(String msg) {
		return sp.getInt("otherBannerShow_" + msg, 0);
	}

	@Override
	public int getBan1ShowCount() {
		return sp.getInt("ban1Show", 0);
	}

	@Override
	public int getBan2ShowCount() {
		return sp.getInt("ban2Show", 0);
	}

	@Override
	public int getBdBannerClickCount() {
		return sp.getInt("bdBannerClick", 0);
	}

	@Override
	public int getBannerClickCount(int channel) {
		return sp.getInt("bannerClick_" + channel, 0);
	}

	@Override
	public int getOtherClickCount() {
		return sp.getInt("otherClick", 0);
	}

	@Override
	public int getOtherClickCount(String msg) {
		return sp.getInt("otherClick_" + msg, 0);
	}

	@Override
	public int getBdIconGetCount() {
		return sp.getInt("bdIconGet", 0);
	}

	@Override
	public int getBdIconShowCount() {
		return sp.getInt("bdIconShow", 0);
	}

	@Override
	public int getBdIconClickCount() {
		return sp.getInt("bdIconClick", 0);
	}

	@Override
	public int getOtherIconShowCount() {
		return sp.getInt("otherIconShow", 0);
	}

	@Override
	public int getOtherIconShowCount(String msg) {
		return sp.getInt("otherIconShow_" + msg, 0);
	}

	@Override
	public int getWdjBannerGetCount() {
		return sp.getInt("wdjBannerGet", 0);
	}

	@Override
	public int getWdjBannerClickCount() {
		return sp.getInt("wdjBannerClick", 0);
	}

	@Override
	public int getWdjBannerShowCount() {
		return sp.getInt("wdjBannerShow", 0);
	}

	@Override
	public Set<String> getWdjDownloadCount() {
		// Returns null when nothing has been recorded. The returned set is the instance held by
		// SharedPreferences.
		return sp.getStringSet("wdjPkgs", null);
	}

	@Override
	public int getOtherIconClickCount(String msg) {
		// Looks up the raw id in the icon file. An id of "a_2" therefore reads the same key as the
		// two-argument form with id "a" and type 2.
		return sp_icon.getInt(msg, 0);
	}

	@Override
	public int getOtherIconClickCount(String msg, int type) {
		return sp_icon.getInt(msg + "_" + type, 0);
	}

	@Override
	public void setLastTimeToServer(long count) {
		sp.edit().putLong("lastTimeToServer", count).commit();
	}

	@Override
	public void setEnterSkByMain(int sharePreCount) {
		// Overwrites the total with the given value rather than adding to it. enterFinish sets it
		// back to 0.
		sp.edit().putInt("enterByMain", sharePreCount).commit();
	}

	@Override
	public void setEnterSkByShortcut(int sharePreCount) {
		sp.edit().putInt("enterByShortcut", sharePreCount).commit();
	}

	@Override
	public void setEnterSKByIcon(int sharePreCount) {
		sp.edit().putInt("enterByIcon", sharePreCount).commit();
	}

	@Override
	public void setBdRsGetCount(int count) {
		sp.edit().putInt("bdRsGet", count).commit();
	}

	@Override
	public void setBdRsShowCount(int count) {
		sp.edit().putInt("bdRsShow", count).commit();
	}

	@Override
	public void setBdRsClickCount(int count) {
		sp.edit().putInt("bdRsClick", count).commit();
	}

	@Override
	public void setBdBannerGetCount(int count) {
		sp.edit().putInt("bdBannerGet", count).commit();
	}

	@Override
	public void setBannerGetCount(int count, int channel) {
		sp.edit().putInt("bannerGet_" + channel, count).commit();
	}

	@Override
	public void setBdBannerShowCount(int count) {
		sp.edit().putInt("bdBannerShow", count).commit();
	}

	@Override
	public void setBannerShowCount(int count, int channel) {
		sp.edit().putInt("bannerShow_" + channel, count).commit();
	}

	@Override
	public void setOtherShowCount(int count) {
		sp.edit().putInt("otherBannerShow", count).commit();
	}

	@Override
	public void setOtherShowCount(String msg, int count) {
		// Null and empty ids are ignored, so no key without an id is written and no empty id
		// enters the id set.
		if(msg != null && msg.length() != 0) {
			sp.edit().putInt("otherBannerShow_" + msg, count).commit();
			addOtherBannerShowBid(msg);
		}
	}

	@Override
	public void addOtherBannerShowBid(String msg) {
		// Records the id so that showFinish can later find and remove its otherBannerShow_<id>
		// key. Adding an id that is already present leaves the set unchanged.
		Set<String> sets = sp.getStringSet("otherBannerShowBids", null);
		if(sets == null) {
			sets = new HashSet<>();
		} else {
			// copy: the instance held by SharedPreferences must not be modified
			sets = new HashSet<>(sets);
		}
		sets.add(msg);
		sp.edit().putStringSet("otherBannerShowBids", sets).commit();
	}

	@Override
	public Set<String> getOtherBannerShowBids() {
		return sp.getStringSet("otherBannerShowBids", null);
	}

	@Override
	public void setBan1ShowCount(int count) {
		sp.edit().putInt("ban1Show", count).commit();
	}

	@Override
	public void setBan2ShowCount(int count) {
		sp.edit().putInt("ban2Show", count).commit();
	}

	@Override
	public void setBdBannerClickCount(int count) {
		sp.edit().putInt("bdBannerClick", count).commit();
	}

	@Override
	public void setBannerClickCount(int count, int channel) {
		sp.edit().putInt("bannerClick_" + channel, count).commit();
	}

	@Override
	public void setOtherClickCount(int count) {
		sp.edit().putInt("otherClick", count).commit();
	}

	@Override
	public void setOtherClickCount(String msg, int count) {
		if(msg != null && msg.length() != 0) {
			sp.edit().putInt("otherClick_" + msg, count).commit();
			addOtherBannerClickBid(msg);
		}
	}

	@Override
	public void addOtherBannerClickBid(String msg) {
		// Records the id so that clickFinish can remove its otherClick_<id> key. Repeated ids are
		// stored once.
		Set<String> sets = sp.getStringSet("otherBannerClickBids", null);
		if(sets == null) {
			sets = new HashSet<>();
		} else {
			// copy: the instance held by SharedPreferences must not be modified
			sets = new HashSet<>(sets);
		}
		sets.add(msg);
		sp.edit().putStringSet("otherBannerClickBids", sets).commit();
	}

	@Override
	public Set<String> getOtherBannerClickBids() {
		return sp.getStringSet("otherBannerClickBids", null);
	}

	@Override
	public void setBdIconGetCount(int count) {
		sp.edit().putInt("bdIconGet", count).commit();
	}

	@Override
	public void setBdIconShowCount(int count) {
		sp.edit().putInt("bdIconShow", count).commit();
	}

	@Override
	public void setBdIconClickCount(int count) {
		sp.edit().putInt("bdIconClick", count).commit();
	}

	@Override
	public void setOtherIconShowCount(int count) {
		sp.edit().putInt("otherIconShow", count).commit();
	}

	@Override
	public void setOtherIconShowCount(String msg, int count) {
		// Unlike the banner and click variants, this setter does not skip null or empty ids before
		// writing the key and recording the id.
		sp.edit().putInt("otherIconShow_" + msg, count).commit();
		addOtherIconGid(msg);
	}

	@Override
	public void addOtherIconGid(String msg) {
		// Records ids for showFinish, which removes each otherIconShow_<id> key and then this set.
		Set<String> sets = sp.getStringSet("otherIconShowGids", null);
		if(sets == null) {
			sets = new HashSet<>();
		} else {
			// copy: the instance held by SharedPreferences must not be modified
			sets = new HashSet<>(sets);
		}
		sets.add(msg);
		sp.edit().putStringSet("otherIconShowGids", sets).commit();
	}

	@Override
	public Set<String> getOtherIconGids() {
		return sp.getStringSet("otherIconShowGids", null);
	}

	@Override
	public void setWdjBannerGetCount(int count) {
		sp.edit().putInt("wdjBannerGet", count).commit();
	}

	@Override
	public void setWdjBannerClickCount(int count) {
		sp.edit().putInt("wdjBannerClick", count).commit();
	}

	@Override
	public void setWdjBannerShownCount(int count) {
		sp.edit().putInt("wdjBannerShow", count).commit();
	}

	@Override
	public void setWdjDownloadCount(String msg) {
		// Collects distinct values under wdjPkgs until clickFinish or downloadFinish removes the
		// set. getWdjDownloadCount returns it.
		Set<String> sets = sp.getStringSet("wdjPkgs", null);
		if(sets == null) {
			sets = new HashSet<>();
		} else {
			// copy: the instance held by SharedPreferences must not be modified
			sets = new HashSet<>(sets);
		}
		sets.add(msg);
		sp.edit().putStringSet("wdjPkgs", sets).commit();
	}

	@Override
	public void setOtherIconClickCount(String msg, int count) {
		// Written to the icon file, so the clear in downloadFinish removes it.
		sp_icon.edit().putInt(msg, count).commit();
	}

	@Override
    public void setOtherIconClickCount(String msg, int type, int count) {
		// The key is the id, an underscore and the type, so id "a" with type 2 gives "a_2".
		sp_icon.edit().putInt(msg + "_" + type, count).commit();
    }

	@Override
	public void setTryLuckyGetCount(int count) {
		sp.edit().putInt("tryLuckyGet", count).commit();
	}

	@Override
	public void setTryLuckyClickCount(int count) {
		sp.edit().putInt("tryLuckyClick", count).commit();
	}

	@Override
	public void setOutTryLuckyClickCount(int count) {
		sp.edit().putInt("outTryLuckyClick", count).commit();
	}

	@Override
	public void setTryLuckyShownCount(int count) {
		sp.edit().putInt("tryLuckyShow", count).commit();
	}

	@Override
	public int getTryLuckyGetCount() {
		return sp.getInt("tryLuckyGet", 0);
	}

	@Override
	public int getTryLuckyClickCount() {
		return sp.getInt("tryLuckyClick", 0);
	}

	@Override
	public int getOutTryLuckyClickCount() {
		return sp.getInt("outTryLuckyClick", 0);
	}

	@Override
	public int getTryLuckyShownCount() {
		return sp.getInt("tryLuckyShow", 0);
	}

	@Override
	public void setBdRsGetSuccessCount(int count) {
		sp.edit().putInt("bdRsGetSuccess", count).commit();
	}

	@Override
	public void setBdBannerGetSuccessCount(int count) {
		sp.edit().putInt("bdBannerGetSuccess", count).commit();
	}

	@Override
	public void setBannerGetSuccessCount(int count, int channel) {
		sp.edit().putInt("bannerGetSuccess_" + channel, count).commit();
	}

	@Override
	public void setBdIconGetSuccessCount(int count) {
		sp.edit().putInt("bdIconGetSuccess", count).commit();
	}

	@Override
	public void setTryLuckyGetSuccessCount(int count) {
		// Stored under bdTryLuckyGetSuccess, which getSuccessFinish resets to 0.
		sp.edit().putInt("bdTryLuckyGetSuccess", count).commit();
	}

	@Override
	public int getBdRsGetSuccessCount() {
		return sp.getInt("bdRsGetSuccess", 0);
	}

	@Override
	public int getBdBannerGetSuccessCount() {
		return sp.getInt("bdBannerGetSuccess", 0);
	}

	@Override
	public int getBannerGetSuccessCount(int channel) {
		// Channel 3 reads bannerGetSuccess_3. Only channels 1 to 7 are removed by
		// getSuccessFinish.
		return sp.getInt("bannerGetSuccess_" + channel, 0);
	}

	@Override
	public int getBdIconGetSuccessCount() {
		return sp.getInt("bdIconGetSuccess", 0);
	}

	@Override
	public int getTryLuckyGetSuccessCount() {
		return sp.getInt("bdTryLuckyGetSuccess", 0);
	}

	@Override
	public int getRsClickCount(int channel) {
		return sp.getInt("rsClick_" + channel, 0);
	}

	@Override
	public int getRsGetCount(int channel) {
		return sp.getInt("rsGet_" + channel, 0);
	}

	@Override
	public int getRsShowCount(int channel) {
		// rsShow_<channel> keys for channels 1 to 7 are removed by showFinish.
		return sp.getInt("rsShow_" + channel, 0);
	}

	@Override
	public int getRsGetSuccessCount(int channel) {
		return sp.getInt("rsGetSuccess_" + channel, 0);
	}

	@Override
	public void setRsShowCount(int count, int channel) {
		// Writes rsShow_<channel>, for example rsShow_5 for channel 5.
		sp.edit().putInt("rsShow_" + channel, count).commit();
	}

	@Override
	public void setRsClickCount(int count, int channel) {
		sp.edit().putInt("rsClick_" + channel, count).commit();
	}

	@Override
	public void setRsGetCount(int count, int channel) {
		sp.edit().putInt("rsGet_" + channel, count).commit();
	}

	@Override
	public void setRsGetSuccessCount(int count, int channel) {
		// Channels 1 to 7 with a positive count are removed by getSuccessFinish.
		sp.edit().putInt("rsGetSuccess_" + channel, count).commit();
	}
}
