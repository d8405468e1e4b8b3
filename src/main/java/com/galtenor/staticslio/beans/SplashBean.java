/*
 * Holds one row of splash statistics under the table name splash_info, keyed by the fields marked
 * @ID, appId and mState. The row also has a last time and show, click, request and
 * successful-request counters. The counter setters return this for chaining, while the BaseBean
 * overrides keep the shared bookkeeping: a state, a retry count starting at 0, a data option
 * defaulting to 3, a string payload and an mNext link to a following bean. getTypeID returns 1001
 * and getmFunId reports that same value.
 */
package com.galtenor.staticslio.beans;

import com.galtenor.staticslio.annotation.Column;
import com.galtenor.staticslio.annotation.ID;
import com.galtenor.staticslio.annotation.TableName;

/**
 * 开屏实体类
 */
@TableName("splash_info")
public class SplashBean extends BaseBean {
    //应用ID
    @ID(isPrimaryKey = true)
    @Column("appid")
    private int appId;

    //应用状态
    @ID(isPrimaryKey = true)
    @Column("mState")
    private int mState;

    //最后时间
    @Column("lastTime")
    private long lastTime;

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

    //备用数据
    private int mDataOption = 3;

    //重试次数
    private int mReTryCount = 0;

    //下一个数据
    private BaseBean mNext;

    //数据
    private String mData;

    public SplashBean() {
    }

    /**
     * Only appId is set; counters, mState and lastTime stay 0.
     */
    public SplashBean(int appId) {
        this.appId = appId;
    }

    /**
     * Counters go in the order show, click, request, request success; mState and lastTime stay 0
     * until their setters are called.
     */
    public SplashBean(int appId, int showCount, int clickCount, int askCount, int askSuccessCount) {
        this.appId = appId;
        this.showCount = showCount;
        this.clickCount = clickCount;
        this.askCount = askCount;
        this.askSuccessCount = askSuccessCount;
    }

    @Override
    public int getTypeID() {
        return 1001;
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
     * Taken from getTypeID rather than from setmFunId, so it is 1001 for every SplashBean.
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

    public int getShowCount() {
        return showCount;
    }

    public SplashBean setShowCount(int showCount) {
        this.showCount = showCount;
        return this;
    }

    public int getClickCount() {
        return clickCount;
    }

    public SplashBean setClickCount(int clickCount) {
        this.clickCount = clickCount;
        return this;
    }

    public int getAskCount() {
        return askCount;
    }

    public SplashBean setAskCount(int askCount) {
        this.askCount = askCount;
        return this;
    }

    public int getAskSuccessCount() {
        return askSuccessCount;
    }

    public SplashBean setAskSuccessCount(int askSuccessCount) {
        this.askSuccessCount = askSuccessCount;
        return this;
    }

    /**
     * mNext is expanded through its own toString, so any beans linked after this one print nested
     * inside; a null mNext or mData prints as null.
     */
    @Override
    public String toString() {
        return "SplashBean{" +
                "appId=" + appId +
                ", mState=" + mState +
                ", lastTime=" + lastTime +
                ", showCount=" + showCount +
                ", clickCount=" + clickCount +
                ", askCount=" + askCount +
                ", askSuccessCount=" + askSuccessCount +
                ", mDataOption=" + mDataOption +
                ", mReTryCount=" + mReTryCount +
                ", mNext=" + mNext +
                ", mData='" + mData + '\'' +
                '}';
    }
}
