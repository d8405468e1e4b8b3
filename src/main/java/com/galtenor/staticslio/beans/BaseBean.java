package com.galtenor.staticslio.beans;

/**
 * A row of the statistics database: one statistic of a function (type id) for an app, with its
 * state, retry count, data and the time it last changed. Rows chain through mNext.
 */
public abstract class BaseBean {
    public abstract int getTypeID();

    public abstract int getmFunId();

    public abstract void setmFunId(int funId);

    public abstract int getmDataOption();

    public abstract void setmDataOption(int mDataOption);

    public abstract int getmReTryCount();

    public abstract void setmReTryCount(int mReTryCount);

    public abstract int getmState();

    public abstract void setmState(int mState);

    public abstract BaseBean getmNext();

    public abstract void setmNext(BaseBean mNext);

    public abstract String getmData();

    public abstract void setmData(String data);

    public abstract int getAppId();

    public abstract void setAppId(int appId);

    public abstract long getLastTime();

    public abstract void setLastTime(long lastTime);
}
