/*
 * Builds the list of package names treated as blacklisted. getBlackList starts with the built-in
 * external package, if one is stored, and then adds either the saved ";"-separated list or the
 * static defaults. refreshDefaultBlackList can replace that static default array with a merged one
 * for the whole process. Once it has run, later getBlackList calls without a saved list return the
 * merged defaults.
 */
package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.AppContextHolder;

import java.util.ArrayList;
import java.util.Arrays;

import config.ChannelUtil;

import constants.PackageConstants;

import net.NetworkUtil;

public class BlackListUtil {
    private static final String TAG = "GuideAddUtil";

    /**
     * desc 获取黑名单列表
     * 有保存的黑名单时使用保存的黑名单，否则使用默认列表
     */
    public static ArrayList<String> getBlackList(Context context){
        ArrayList<String> blackList = new ArrayList<>();

        // 获取内置外部特制包的包名
        String builtInPkg = SpM.getString(context,"ext_app_info","pkg",null);
        // Added first and not deduplicated, so the same name can also appear again from the saved
        // or default list.
        if(!TextUtils.isEmpty(builtInPkg)){
            blackList.add(builtInPkg);
        }

        // 如果 优先内置的黑名单有 那么优先使用内置的黑名单
        SharedPreferences mPref = context.getSharedPreferences("appsConfig", Context.MODE_PRIVATE);
        String tempBlackList = mPref.getString("black_list",null);
        // Defaults are used only when no value is saved at all. A saved empty string yields no
        // entries beyond the built-in package, and "a;;b" yields a and b.
        if(tempBlackList == null){
            // 获取默认的黑名单
            blackList.addAll(Arrays.asList(PackageConstants.defaultBlackList));
        }else{
            // 优先使用内置的包名
            String[] entries = tempBlackList.split(";");
            for(String pkg:entries){
                if(!TextUtils.isEmpty(pkg)){
                    blackList.add(pkg);
                }
            }
        }
        return blackList;
    }

    /**
     * desc: 刷新默认黑名单列表，将额外的黑名单合并到默认黑名单中
     * @param context
     */
    public static void refreshDefaultBlackList(Context context){
        LogUtil.debug(TAG,"updateDefaultBlackList: start " + (context)
                + ", " + (context.getApplicationContext())
                + ", " + (AppContextHolder.getContext()));
        // The merge runs only for a domestic channel with proxy enabled, and then only when the
        // SDK is below P with proxy supported, or when proxy is forced.
        if(ChannelUtil.isDomesticChannel(context)){
            if(NetworkUtil.isProxyEnabled()){
                if((Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                        && NetworkUtil.isProxySupported(context))
                        || NetworkUtil.isProxyForced()){
                    LogUtil.debug(TAG,"updateDefaultBlackList: count = " + PackageConstants.defaultBlackList.length);
                    ArrayList<String> mergedList = new ArrayList<String>(Arrays.asList(PackageConstants.defaultBlackList));
                    ArrayList<String> extraList = new ArrayList<String>(Arrays.asList(PackageConstants.extraBlackList));
                    // The contains check skips names already present, so repeated refreshes do not
                    // grow the array.
                    for(String pkg:extraList){
                        if(mergedList.contains(pkg)){
                            continue;
                        }
                        mergedList.add(pkg);
                    }
                    // Replaces the shared static array, which every later default lookup in the
                    // process sees.
                    PackageConstants.defaultBlackList = mergedList.toArray(new String[]{});

                    LogUtil.debug(TAG,"2updateDefaultBlackList: count = " + PackageConstants.defaultBlackList.length);

                }
            }
        }
        LogUtil.debug(TAG,"updateDefaultBlackList: end");
    }
}
