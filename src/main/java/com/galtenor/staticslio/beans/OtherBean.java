/*
 * Holds one row of statistics keyed by source, position and type rather than by app id, under the
 * table name other_info. The four fields marked @ID are sourceData, positionData, typeData and
 * mState. It keeps show, click, request and successful-request counters and a last time, with
 * fluent setters for the counters and plain void setters for the key parts. getAppId always
 * returns 0 and setAppId discards its argument, since the class has no appId field. getTypeID
 * returns 2000 and getmFunId echoes it, while the other BaseBean overrides hold state, retry
 * count, data option, payload and the mNext link.
 */
package com.galtenor.staticslio.beans;

import com.galtenor.staticslio.annotation.Column;
import com.galtenor.staticslio.annotation.ID;
import com.galtenor.staticslio.annotation.TableName;

@TableName("other_info")
public class OtherBean extends BaseBean {
    @Column("sourceData")
    @ID(isPrimaryKey = true)
    private int sourceData;

    @Column("positionData")
    @ID(isPrimaryKey = true)
    private int positionData;

    @Column("typeData")
    @ID(isPrimaryKey = true)
    private int typeData;

    @Column("mState")
    @ID(isPrimaryKey = true)
    private int mState;

    @Column("lastTime")
    private long lastTime;

    @Column("showCnt")
    private int showCount;

    @Column("clickCnt")
    private int clickCount;

    @Column("askCnt")
    private int askCount;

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

    public OtherBean() {
    }

    /**
     * Delegates with positionData 0 and all counters 0, e.g. new OtherBean(5, 9) gives sourceData
     * 5, positionData 0, typeData 9.
     */
    public OtherBean(int sourceData, int typeData) {
        this(sourceData, 0, typeData, 0, 0, 0, 0);
    }

    /**
     * Same as the full constructor with all four counters at 0.
     */
    public OtherBean(int sourceData, int positionData, int typeData) {
        this(sourceData, positionData, typeData, 0, 0, 0, 0);
    }

    /**
     * Both shorter constructors funnel through here; mState and lastTime are not parameters and
     * stay 0.
     */
    public OtherBean(int sourceData, int positionData, int typeData, int showCount, int clickCount, int askCount, int askSuccessCount) {
        this.sourceData = sourceData;
        this.positionData = positionData;
        this.typeData = typeData;
        this.showCount = showCount;
        this.clickCount = clickCount;
        this.askCount = askCount;
        this.askSuccessCount = askSuccessCount;
    }

    @Override
    public int getTypeID() {
        return 2000;
    }

    @Override
    public long getLastTime() {
        return lastTime;
    }

    @Override
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    public int getmFunId() {
        return getTypeID();
    }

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

    /**
     * There is no appId field in this class, so 0 is returned for every OtherBean.
     */
    @Override
    public int getAppId() {
        return 0;
    }

    /**
     * appId is discarded; the row's identity comes from sourceData, positionData, typeData and
     * mState.
     */
    @Override
    public void setAppId(int appId) {

    }

    public int getShowCount() {
        return showCount;
    }

    public OtherBean setShowCount(int showCount) {
        this.showCount = showCount;
        return this;
    }

    public int getClickCount() {
        return clickCount;
    }

    public OtherBean setClickCount(int clickCount) {
        this.clickCount = clickCount;
        return this;
    }

    public int getAskCount() {
        return askCount;
    }

    public OtherBean setAskCount(int askCount) {
        this.askCount = askCount;
        return this;
    }

    public int getAskSuccessCount() {
        return askSuccessCount;
    }

    public OtherBean setAskSuccessCount(int askSuccessCount) {
        this.askSuccessCount = askSuccessCount;
        return this;
    }

    public int getSourceData() {
        return sourceData;
    }

    /**
     * Unlike the counter setters, the key-part setters return void, so they cannot be chained.
     */
    public void setSourceData(int source) {
        this.sourceData = source;
    }

    public int getPositionData() {
        return positionData;
    }

    public void setPositionData(int position) {
        this.positionData = position;
    }

    public int getTypeData() {
        return typeData;
    }

    public void setTypeData(int type) {
        this.typeData = type;
    }
    
    /**
     * Prints every key part and counter; mNext is expanded through its own toString, so any beans
     * linked after this one appear nested inside, and a null mNext or mData prints as null.
     */
    @Override
    public String toString() {
        return "OtherBean{" +
                "sourceData=" + sourceData +
                ", positionData=" + positionData +
                ", typeData=" + typeData +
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
