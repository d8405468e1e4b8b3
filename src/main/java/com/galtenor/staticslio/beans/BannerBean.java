/*
 * Holds one row of banner statistics under the table name banner_info. The row has show, click,
 * request and successful-request counts and a last time, keyed by the two fields marked @ID, appId
 * and mState. The BaseBean overrides carry shared bookkeeping: a state, a retry count starting at
 * 0, a data option defaulting to 3, a string payload and an mNext link so beans can be chained.
 * getTypeID returns the constant 1002 and getmFunId echoes it, while the counter setters return
 * this so they can follow a constructor in one expression.
 */
package com.galtenor.staticslio.beans;

import com.galtenor.staticslio.annotation.Column;
import com.galtenor.staticslio.annotation.ID;
import com.galtenor.staticslio.annotation.TableName;

/**
 * 横幅实体类
 */
@TableName("banner_info")
public class BannerBean extends BaseBean {
    //应用ID
    @ID(isPrimaryKey = true)
    @Column("appid")
    private int appId;

    //应用状态
    @ID(isPrimaryKey = true)
    @Column("mState")
    private int mState;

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

    //功能id
    private int mFunId;

    public BannerBean() {
    }

    /**
     * Only appId is set; every counter, mState and lastTime stay at 0.
     */
    public BannerBean(int appId) {
        this.appId = appId;
    }

    /**
     * mState and lastTime are not parameters and stay 0, so set them afterwards with setmState and
     * setLastTime when needed.
     */
    public BannerBean(int appId, int showCount, int clickCount, int askCount, int askSuccessCount) {
        this.appId = appId;
        this.showCount = showCount;
        this.clickCount = clickCount;
        this.askCount = askCount;
        this.askSuccessCount = askSuccessCount;
    }

    @Override
    public int getTypeID() {
        return 1002;
    }

    /**
     * Derived from getTypeID, so it is 1002 for every BannerBean whatever was passed to setmFunId.
     */
    @Override
    public int getmFunId() {
        return getTypeID();
    }

    /**
     * The argument is not stored; the function id always comes from getTypeID.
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

    /**
     * Null until setmNext is called, so a null here marks the last bean of a chain.
     */
    @Override
    public BaseBean getmNext() {
        return mNext;
    }

    @Override
    public void setmNext(BaseBean mNext) {
        this.mNext = mNext;
    }

    @Override
    public String getmData() {
        return mData;
    }

    @Override
    public void setmData(String data) {
        this.mData = data;
    }

    @Override
    public int getAppId() {
        return appId;
    }

    @Override
    public void setAppId(int appId) {
        this.appId = appId;
    }

    @Override
    public long getLastTime() {
        return lastTime;
    }

    @Override
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getShowCount() {
        return showCount;
    }

    /**
     * Returns this so calls chain, e.g. new BannerBean(7).setShowCount(10).setClickCount(2) yields
     * appId 7, showCount 10, clickCount 2 and the other counters 0.
     */
    public BannerBean setShowCount(int showCount) {
        this.showCount = showCount;
        return this;
    }

    public int getClickCount() {
        return clickCount;
    }

    public BannerBean setClickCount(int clickCount) {
        this.clickCount = clickCount;
        return this;
    }

    public int getAskCount() {
        return askCount;
    }

    public BannerBean setAskCount(int askCount) {
        this.askCount = askCount;
        return this;
    }

    public int getAskSuccessCount() {
        return askSuccessCount;
    }

    public BannerBean setAskSuccessCount(int askSuccessCount) {
        this.askSuccessCount = askSuccessCount;
        return this;
    }

    /**
     * mNext is printed through its own toString, so any beans linked after this one appear nested
     * inside its text; a null mNext or mData prints as null, and mFunId shows the 1002 from
     * getmFunId.
     */
    @Override
    public String toString() {
        return "BannerBean{" +
                "appId=" + appId +
                ", mState=" + mState +
                ", showCount=" + showCount +
                ", clickCount=" + clickCount +
                ", askCount=" + askCount +
                ", askSuccessCount=" + askSuccessCount +
                ", lastTime=" + lastTime +
                ", mDataOption=" + mDataOption +
                ", mReTryCount=" + mReTryCount +
                ", mNext=" + mNext +
                ", mData='" + mData + '\'' +
                ", mFunId=" + getmFunId() +
                '}';
    }
}
