/*
 * Builds a CPU channel with its type and a display name. The type picks a resource name, which is
 * looked up as a string resource of the app. When no such string exists, the resource name itself
 * is shown with its underscores turned into spaces.
 */
package com.galtenor.kxqp.ads;

import android.content.Context;
import android.content.res.Resources;

/**
 * 频道对象类
 * @className Channel
 */
public class Channel {
    public int channel_type;
    public String channel_name;

    public Channel(int channel_type,Context context){
        this.channel_type = channel_type;
        switch (channel_type){
            case CpuChannelType.CHANNEL_ENTERTAINMENT:
                channel_name = "channel_entertainment";
                break;
            case CpuChannelType.CHANNEL_SPORT:
                channel_name = "channel_sport";
                break;
            case CpuChannelType.CHANNEL_PICTURE:
                channel_name = "channel_picture";
                break;
            case CpuChannelType.CHANNEL_MOBILE:
                channel_name = "channel_mobile";
                break;
            case CpuChannelType.CHANNEL_FINANCE:
                channel_name = "channel_finance";
                break;
            case CpuChannelType.CHANNEL_AUTOMOTIVE:
                channel_name = "channel_automotive";
                break;
            case CpuChannelType.CHANNEL_HOUSE:
                channel_name = "channel_house";
                break;
            case CpuChannelType.CHANNEL_HOTSPOT:
                channel_name = "channel_hotspot";
                break;
            // Any type outside 0 to 7 falls back to the cpu_title resource name.
            default:
                channel_name = "cpu_title";
                break;
        }

        // getIdentifier returns 0 when the package has no string of that name.
        int resId = context.getResources().getIdentifier(channel_name, "string", context.getPackageName());
        try{
            this.channel_name = context.getResources().getString(resId);
        }catch (Resources.NotFoundException notFoundException){
            // getString throws NotFoundException for id 0, so a missing resource turns
            // "channel_sport" into "channel sport".
            this.channel_name = channel_name.replace("_"," ");
        }
    }
}
