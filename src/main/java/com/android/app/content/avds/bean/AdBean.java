package com.android.app.content.avds.bean;

/**
 * One insert ad as its reports describe it: position, style (2 the remove-ad banner, else the
 * button), platform, ad id, price, strategy tag, loop index and the id of this showing.
 */
public class AdBean {
    public int position;
    public int style;
    public int platform;
    public String adId;
    public String price;
    public String tag;
    public int loopIndex;
    public String uniqueId;
}
