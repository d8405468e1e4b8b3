/*
 * Pairs an ADTYPE_* ad type with a supplier code, handed to AdListCallBack on load and click.
 */
package com.galtenor.kxqp.ads;

public class Ads_TongjiData {

    public int supplier;
    public int ad_type;

    public Ads_TongjiData(int ad_type,int supplier)
    {
        this.ad_type=ad_type;
        this.supplier=supplier;
    }
}
