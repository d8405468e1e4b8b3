/*
 * Holds one row of icon statistics under the table name icon_info, keyed by the two fields marked
 * @ID, appId and mState. Besides show, click and request counters it carries download, install,
 * launch, delete and auto-delete counts, each with a fluent setter returning this. The BaseBean
 * overrides keep the same bookkeeping as the other beans: a state, a retry count starting at 0, a
 * data option defaulting to 3, a string payload and an mNext link to a following bean. getTypeID
 * returns 1003 and getmFunId reports that same value.
 */
package com.galtenor.staticslio.beans;

import com.galtenor.staticslio.annotation.Column;
import com.galtenor.staticslio.annotation.ID;
import com.galtenor.staticslio.annotation.TableName;

/**
 * 图标实体类
 */
@TableName("icon_info")
public class IconBean extends BaseBean {
    //应用ID
    @ID(isPrimaryKey = true)
    @Column("appid")
    private int appId;

    //应用状态
    @ID(isPrimaryKey = true)
    @Column("mState")
    private int mState;

    //下载量
    @Column("downCnt")
    private int downCount;

    //下载成功量
    @Column("downSuccCnt")
    private int downSuccessCount;

    //安装量
    @Column("installCnt")
    private int installCount;

    //安装成功量
    @Column("installSuccCnt")
    private int installSuccessCount;

    //启动量
    @Column("launchCnt")
    private int launchCount;

    //删除量
    @Column("deleteCnt")
    private int deleteCount;

    //显示量
    @Column("showCnt")
    private int showCount;

    //点击量
    @Column("clickCnt")
    private int clickCount;

    //请求量
    @Column("askCnt")
    private int askCount;

    //请求成功量
    @Column("askSuccCnt")
    private int askSuccessCount;

    //自动删除量
    @Column("autoDeleteCnt")
    private int autoDeleteCount;

    //最后时间
    @Column("lastTime")
    private long lastTime;

    //备用数据
    private int mDataOption = 3;

    //重试次数
    private int mReTryCount = 0;

    //下一个数据
    private BaseBean mNext;

    //数据
    private String mData;

    public IconBean() {
    }

    /**
     * Only appId is set; all counters, mState and lastTime stay 0.
     */
    public IconBean(int appId) {
        this.appId = appId;
    }

    /**
     * Takes ten counters in a fixed order: downloads, download successes, installs, install
     * successes, launches, deletes, shows, clicks, requests, request successes. autoDeleteCount,
     * mState and lastTime are not parameters and start at 0, so set them afterwards with their
     * setters. Swapping two int arguments compiles silently, so keep the order when calling.
     */
    public IconBean(int appId, int downCount, int downSuccessCount, int installCount, int installSuccessCount, int launchCount, int deleteCount, int showCount, int clickCount, int askCount, int askSuccessCount) {
        this.appId = appId;
        this.downCount = downCount;
        this.downSuccessCount = downSuccessCount;
        this.installCount = installCount;
        this.installSuccessCount = installSuccessCount;
        this.launchCount = launchCount;
        this.deleteCount = deleteCount;
        this.showCount = showCount;
        this.clickCount = clickCount;
        this.askCount = askCount;
        this.askSuccessCount = askSuccessCount;
    }

    /**
     * A fixed 1003 for icons, distinct from the 1001, 1002 and 2000 returned by the splash, banner
     * and other beans.
     */
    @Override
    public int getTypeID() {
        return 1003;
    }

    public int getDownCount() {
        return downCount;
    }

    /**
     * Like every counter setter in this class it returns this, so several counts can be set in one
     * expression, e.g. new IconBean(3).setDownCount(5).setDownSuccessCount(4) gives appId 3,
     * downCount 5, downSuccessCount 4.
     */
    public IconBean setDownCount(int downCount) {
        this.downCount = downCount;
        return this;
    }

    public int getDownSuccessCount() {
        return downSuccessCount;
    }

    public IconBean setDownSuccessCount(int downSuccessCount) {
        this.downSuccessCount = downSuccessCount;
        return this;
    }

    public int getInstallCount() {
        return installCount;
    }

    public IconBean setInstallCount(int installCount) {
        this.installCount = installCount;
        return this;
    }

    public int getInstallSuccessCount() {
        return installSuccessCount;
    }

    public IconBean setInstallSuccessCount(int installSuccessCount) {
        this.installSuccessCount = installSuccessCount;
        return this;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public IconBean setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
        return this;
    }

    public int getDeleteCount() {
        return deleteCount;
    }

    public IconBean setDeleteCount(int deleteCount) {
        this.deleteCount = deleteCount;
        return this;
    }

    public int getShowCount() {
        return showCount;
    }

    public IconBean setShowCount(int showCount) {
        this.showCount = showCount;
        return this;
    }

    public int getClickCount() {
        return clickCount;
    }

    public IconBean setClickCount(int clickCount) {
        this.clickCount = clickCount;
        return this;
    }

    public int getAskCount() {
        return askCount;
    }

    public IconBean setAskCount(int askCount) {
        this.askCount = askCount;
        return this;
    }

    public int getAskSuccessCount() {
        return askSuccessCount;
    }

    public IconBean setAskSuccessCount(int askSuccessCount) {
        this.askSuccessCount = askSuccessCount;
        return this;
    }

    public int getAutoDeleteCount() {
        return autoDeleteCount;
    }

    public IconBean setAutoDeleteCount(int autoDeleteCount) {
        this.autoDeleteCount = autoDeleteCount;
        return this;
    }

    @Override
    public long getLastTime() {
        return lastTime;
    }

    @Override
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Returns getTypeID rather than a stored id, so it is 1003 for every IconBean.
     */
    @Override
    public int getmFunId() {
        return getTypeID();
    }

    /**
     * funId is discarded; getmFunId keeps reporting the type ID.
     */
    @Override
    public void setmFunId(int funId) {

    }

    @Override
    public int getmDataOption() {
        return mDataOption;
    }

    @Override
    public void setmDataOption(int mDataOption) {
        this.mDataOption = mDataOption;
    }

    @Override
    public int getmReTryCount() {
        return mReTryCount;
    }

    @Override
    public void setmReTryCount(int mReTryCount) {
        this.mReTryCount = mReTryCount;
    }

    @Override
    public int getmState() {
        return mState;
    }

    @Override
    public void setmState(int mState) {
        this.mState = mState;
    }

    @Override
    public BaseBean getmNext() {
        return mNext;
    }

    /**
     * The field is typed as BaseBean, so the next bean in a chain may be of any bean type, not
     * only IconBean.
     */
    @Override
    public void setmNext(BaseBean mNext) {
        this.mNext = mNext;
    }

    @Override
    public String getmData() {
        return mData;
    }

    @Override
    public void setmData(String mData) {
        this.mData = mData;
    }

    @Override
    public int getAppId() {
        return appId;
    }

    @Override
    public void setAppId(int appId) {
        this.appId = appId;
    }
}
