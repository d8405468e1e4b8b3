/*
 * Declares the contract for a statistics store: integer counters of shows, fetches, successful
 * fetches and clicks for each banner, icon and other placement, some keyed by an int channel and
 * some by a string gid, plus sets of ids, an upload flag and a last-sent time as a long. Counters
 * come only as get/set pairs with no increment method, so a caller adds one by reading, adding and
 * writing back. A second group of Context-taking methods covers initialisation, per-event finish
 * hooks, a filter flag and needReport.
 */
package com.galtenor.kxqp.util;

import android.content.Context;

import java.util.Set;

public interface IStatisticsExt {

    boolean getUploadFlag();

    void setUploadFlag(boolean flag);

    /**
     * Channel-keyed setters take the count first and the channel second, while the gid-keyed
     * setters further down take the gid first.
     */
    int getBannerShowCount(int channel);

    void setBannerShowCount(int count, int channel);

    int getBannerGetCount(int channel);

    void setBannerGetCount(int count, int channel);

    int getBannerGetSuccessCount(int channel);

    void setBannerGetSuccessCount(int count, int channel);

    int getBannerClickCount(int channel);

    void setBannerClickCount(int count, int channel);

    int getBdRsShowCount();

    void setBdRsShowCount(int count);

    int getBdRsGetCount();

    void setBdRsGetCount(int count);

    int getBdRsGetSuccessCount();

    void setBdRsGetSuccessCount(int count);

    int getBdRsClickCount();

    void setBdRsClickCount(int count);

    int getRsShowCount(int channel);

    void setRsShowCount(int count, int channel);

    int getRsGetCount(int channel);

    void setRsGetCount(int count, int channel);

    int getRsGetSuccessCount(int channel);

    void setRsGetSuccessCount(int count, int channel);

    int getRsClickCount(int channel);

    void setRsClickCount(int count, int channel);

    int getBdBannerShowCount();

    void setBdBannerShowCount(int count);

    int getBdBannerGetCount();

    void setBdBannerGetCount(int count);

    int getBdBannerGetSuccessCount();

    void setBdBannerGetSuccessCount(int count);

    int getBdBannerClickCount();

    void setBdBannerClickCount(int count);

    int getBdIconShowCount();

    void setBdIconShowCount(int count);

    int getBdIconGetCount();

    void setBdIconGetCount(int count);

    int getBdIconGetSuccessCount();

    void setBdIconGetSuccessCount(int count);

    int getBdIconClickCount();

    void setBdIconClickCount(int count);

    int getWdjBannerShowCount();

    /**
     * This setter's name ends in ShownCount while the matching getter uses ShowCount, so
     * implementations and callers must use each name exactly as declared.
     */
    void setWdjBannerShownCount(int count);

    int getWdjBannerGetCount();

    void setWdjBannerGetCount(int count);

    int getWdjBannerClickCount();

    void setWdjBannerClickCount(int count);

    int getBan1ShowCount();

    void setBan1ShowCount(int count);

    int getBan2ShowCount();

    void setBan2ShowCount(int count);

    int getOtherShowCount();

    void setOtherShowCount(int count);

    int getEnterSkByMain();

    void setEnterSkByMain(int count);

    int getEnterSKByIcon();

    void setEnterSKByIcon(int count);

    int getEnterSkByShortcut();

    void setEnterSkByShortcut(int count);

    int getOutTryLuckyClickCount();

    void setOutTryLuckyClickCount(int count);

    int getTryLuckyGetCount();

    void setTryLuckyGetCount(int count);

    int getTryLuckyShownCount();

    void setTryLuckyShownCount(int count);

    int getTryLuckyGetSuccessCount();

    void setTryLuckyGetSuccessCount(int count);

    int getTryLuckyClickCount();

    void setTryLuckyClickCount(int count);

    /**
     * Download records are a set of package names rather than a number, and the setter takes a
     * single package name per call, not a whole set.
     */
    Set<String> getWdjDownloadCount();

    void setWdjDownloadCount(String pkg);

    void setLastTimeToServer(long time);

    long getLastTimeToServer();



    /**************************** 基础 ****************************/

    void init(Context context);

    void enterFinish(Context context);

    void showFinish(Context context);

    void clickFinish(Context context);

    void downloadFinish(Context context);

    void getFinish(Context context);

    void getSuccessFinish(Context context);

    void allFinish(Context context);

    boolean isFilter(Context context);

    void setFilter(Context context, boolean isFilter);

    /**
     * Unlike the neighbouring lifecycle methods it takes no Context, so it answers only from state
     * the implementation already holds.
     */
    boolean needReport();

    /**************************** other ****************************/
    void addOtherBannerShowBid(String bid);

    /**
     * Overloads the int-only setOtherShowCount: this form is keyed by gid, while the int-only form
     * holds one count with no gid.
     */
    void setOtherShowCount(String gid, int count);

    int getOtherShowCount(String gid);

    void setOtherClickCount(String gid, int count);

    int getOtherClickCount(String gid);

    void setOtherClickCount(int count);

    int getOtherClickCount();

    Set<String> getOtherBannerShowBids();

    void addOtherBannerClickBid(String bid);

    Set<String> getOtherBannerClickBids();

    void addOtherIconGid(String gid);

    Set<String> getOtherIconGids();

    void setOtherIconShowCount(String gid, int count);

    int getOtherIconShowCount(String gid);

    int getOtherIconShowCount();

    void setOtherIconShowCount(int count);

    /**
     * Icon click counts can be keyed by gid together with an int type, or by gid alone through the
     * two-argument overloads that follow.
     */
    void setOtherIconClickCount(String gid, int type, int count);

    int getOtherIconClickCount(String gid, int type);

    void setOtherIconClickCount(String gid, int count);

    int getOtherIconClickCount(String gid);

}
