/*
 * Treats an int as a bit mask of channel types: bit n set means type n (0 to 7), and -1 stands for
 * all eight bits. getChannel picks the next enabled channel after the last one shown, wrapping to
 * the lowest. getChannels lists every enabled channel in ascending order.
 */
package com.galtenor.kxqp.ads;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/**
 * cpu频道管理类
 * 频道类型及其默认顺序
 * 频道为:娱乐,体育,图片，手机，金融，汽车,房产,热点
 * @className CpuChannelType
 */
public class CpuChannelType {
	private static final String TAG = "CpuChannelType";
	
	public static final int CHANNEL_ALL = -1;//表示通选所有频道,
	
	public static final int CHANNEL_ENTERTAINMENT = 0; //娱乐
    public static final int CHANNEL_SPORT = 1;       //体育
    public static final int CHANNEL_PICTURE = 2;      //图片
    public static final int CHANNEL_MOBILE = 3;      //手机
    public static final int CHANNEL_FINANCE = 4;      //金融
    public static final int CHANNEL_AUTOMOTIVE = 5;  //汽车
    public static final int CHANNEL_HOUSE = 6;    //房产
    public static final int CHANNEL_HOTSPOT = 7;    //热点

    public static final int CHANNEL_NULL = -1;
    
    public static Channel getChannel(int channelNum, int lastChannelType, Context context) {
    	// -1 becomes 255, the sum of bits 0 to 7.
    	if (channelNum == CHANNEL_ALL) {
    		channelNum = 0;
    		int maxChannel = 7;
    		for (int i = 0; i <= maxChannel; i++) {
    			channelNum = channelNum + (1 << i);
    		}
    	}

    	Log.v(TAG, "channelNum:"+channelNum+" lastChannelType:"+lastChannelType);
    	int bitPos = -1;
    	// Start after lastChannelType only if some bit above it is set; otherwise restart from bit
    	// 0. Example: mask 10 (bits 1 and 3) with last 1 gives 10 >= 4, so the search starts at
    	// bit 2 and returns type 3. With last 3, 10 < 16, so the search restarts and returns type
    	// 1.
    	if (lastChannelType >= 0 && channelNum  >= (1 << (lastChannelType+1))) {
    		bitPos = lastChannelType;
    	}
        bitPos++;
        int result;
        while ( channelNum > 0 ) {
        	 result = (1 << bitPos);
        	 if ((channelNum & result) == result) {
        		 return new Channel(bitPos, context);
        	 } else {
        		 // Once the probe bit exceeds the mask no higher bit can be set, so the search
        		 // ends with null; a mask of 0 or less skips the loop and also gives null.
        		 if (channelNum < result) {
        			 break;
        		 }
        	 }
             bitPos++;
        }
        
        return null;

    }
    
    public static ArrayList getChannels(int channelNum, Context context) {
    	ArrayList channels = new ArrayList();
    	if (channelNum == CHANNEL_ALL) {
    		channelNum = (1 << (CHANNEL_HOTSPOT + 1)) - 1;
    	}
    	int bitPos = 0;
    	int result;
        while ( true ) {
        	 result = (1 << bitPos);
        	 if ((channelNum & result) == result) {
        		 channels.add(new Channel(bitPos, context));
        	 } else {
        		 // A mask of 0 stops at the first probe and gives an empty list.
        		 if (channelNum < result) {
        			 break;
        		 }
        	 }
             bitPos++;
        }
        
        return channels;
    }
    
}
