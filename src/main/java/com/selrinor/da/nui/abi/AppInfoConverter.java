/*
 * Maps each GaltenorAppInfo to one AppModel, in input order. It carries over ids, names, URLs, and
 * download and install state, and parses the string game type and flag into ints.
 */
package com.selrinor.da.nui.abi;

import com.selrinor.da.nui.AppModel;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class AppInfoConverter {

    public static List<AppModel> convertList(List<GaltenorAppInfo> appInfoList) {
        // A null or empty input gives null rather than an empty list, so callers must check for
        // null.
        if (appInfoList != null && appInfoList.size() > 0) {
            List<AppModel> arrayList = new ArrayList<>();
            for (GaltenorAppInfo appInfo : appInfoList) {
                String imgUrl = appInfo.getPath();
                String iconUrl = appInfo.getIconPath();
                String bookId = appInfo.getGameId();
                // A null or non-numeric game type leaves the type at 0,
                // as the level below falls back too.
                int type = 0;
                try {
                    type = Integer.parseInt(appInfo.getGameType());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String appLevel = appInfo.getFlag();
                String packageName = appInfo.getAppPackageName();
                String name = appInfo.getAppName();
                int apkSize = appInfo.getCid();
                // Values the source doesn't supply are passed as fixed constants, such as 1, empty
                // strings, and "1" and "0". The size argument comes from getCid.
                AppModel appModel = new AppModel(bookId, packageName, name, appInfo.getUrl(), type, 1, imgUrl, "", 0, "", "1", "0", iconUrl, apkSize);
                appModel.setDownloadStatus(appInfo.getDownloadStatus());
                appModel.belongFfhPkg = appInfo.getBelongFfhPkg();
                appModel.setInAssistant(appInfo.isInAssistant());
                // getFlag is parsed the same way: "3" gives level 3, while null or "abc" leaves 0.
                int level = 0;
                try {
                    level = Integer.valueOf(appLevel);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                appModel.setLevel(level);
                appModel.setAppInstallType(appInfo.getAppInstallType());
                appModel.setAdt(appInfo.getAdt());
                appModel.iconPath1 = appInfo.iconPath1;
                arrayList.add(appModel);
            }
            return arrayList;
        }
        return null;
    }
}
