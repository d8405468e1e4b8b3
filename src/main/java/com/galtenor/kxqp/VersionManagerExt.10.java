package com.galtenor.kxqp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.util.Log;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Edits app_list.config and upgrade_list.config as plain text by searching for attribute strings,
 * not by parsing XML. The update methods are synchronized on the instance, so calls on one
 * instance never interleave their read-modify-write.
 */
public class VersionManagerExt {
    Context context = null;

    /**
     * Updates the first app_list entry whose gid matches. Status 1 sets savepath, 3 sets ppath,
     * and 5 sets tm and gtype; dstatus is then set to the status. Nothing is written if the file
     * can't be read, the gid is absent, or gcid reads "0".
     */
    public synchronized void updateAppListFile(String gameId, int operationStatus, String filePath) {

        String finalFileName_ = getCfgRootPath() + "game_res/3rd/config/app_list.config";
        String tmpFileName_ = getCfgRootPath() + "game_res/3rd/config/app_list.config.tmp";

        //读取文件内容
        String content = getAppListFileContent(finalFileName_);
        if (content == null) {
            return;
        }
        StringBuilder contentGameList = new StringBuilder(content);
        // Quotes are part of the key, so gid="12" never matches gid="123".
        int index = contentGameList.indexOf("gid=\"" + gameId + "\"");
        int gameIdLen = ("gid=\"" + gameId + "\"").length();

        //没有查找到

        if (index >= 0) {
        } else {
            return;
        }

        //如果当前gcid=0，则直接忽略，不更新app_list
        int nTmpStart = contentGameList.indexOf("gcid=", index);
        if (nTmpStart >= 0) {
            nTmpStart = contentGameList.indexOf("\"", nTmpStart);
            nTmpStart++;
            int nTmpEnd = contentGameList.indexOf("\"", nTmpStart);
            String strTmp = contentGameList.substring(nTmpStart, nTmpEnd);
            // A gcid of exactly "0" leaves the file untouched for every status.
            if (strTmp.equals("0")) {
                return;
            }
        }

        int nTmpEnd;
        if (operationStatus == 1) {//下载
            if (filePath != null) {//将下载保存目录更新
                nTmpStart = contentGameList.indexOf("savepath", index);
                int nextIndex = contentGameList.indexOf("gid=", index + 4);
                // savepath belongs to this entry only if it appears before the next "gid=".
                // Starting that search at index + 4 steps past this entry's own "gid=".
                if (nTmpStart >= 0 && (nTmpStart < nextIndex || nextIndex == -1)) {
                    nTmpStart = contentGameList.indexOf("\"", nTmpStart);
                    nTmpStart++;
                    nTmpEnd = contentGameList.indexOf("\"", nTmpStart);
                    contentGameList.delete(nTmpStart, nTmpEnd);
                    contentGameList.insert(nTmpStart, filePath);
                } else {
                    int nInsertPos = contentGameList.indexOf("/>", index);
                    String strInsert = " savepath=\"" + filePath + "\" ";
                    contentGameList.insert(nInsertPos, strInsert);
                }
            }
        } else if (operationStatus == 3) {//下载成功
            if (filePath != null) {//修改资源目录
                //无法解码的图片直接删除
                if (BitmapFactory.decodeFile(filePath) == null) {
                    File file = new File(filePath);
                    file.delete();
                    return;
                }
                nTmpStart = contentGameList.indexOf("ppath=", index);
                if (nTmpStart >= 0) {
                    nTmpStart = contentGameList.indexOf("\"", nTmpStart);
                    nTmpStart++;
                    nTmpEnd = contentGameList.indexOf("\"", nTmpStart);
                    contentGameList.delete(nTmpStart, nTmpEnd);
                    contentGameList.insert(nTmpStart, filePath);
                }
            }
        } else if (operationStatus == 5) {//安装成功
            if (filePath != null) {//修改安装目录
                nTmpStart = contentGameList.indexOf("tm=\"", index);
                if (nTmpStart >= 0) {
                    nTmpStart = contentGameList.indexOf("\"", nTmpStart);
                    nTmpEnd = contentGameList.indexOf("\"", nTmpStart + 1);
                    // With an empty tm="" there is nothing to delete, and the path goes right
                    // after the opening quote.
                    if (nTmpStart + 1 != nTmpEnd) {
                        contentGameList.delete(nTmpStart + 1, nTmpEnd);
                    }
                    contentGameList.insert(nTmpStart + 1, filePath);
                } else {
                    nTmpEnd = contentGameList.indexOf("/>", index);
                    String strInsert = " tm=\"" + filePath + "\" ";
                    contentGameList.insert(nTmpEnd, strInsert);
                }
                Log.d("VersionManagerExt", "updateAppListFile DS_INSTALLED: gameId = " + gameId + ", dstatus = " + operationStatus + ", path = " + filePath
                        + ", index2 = " + nTmpStart + ", index = " + index + ", index3 = " + nTmpEnd
                        + ", sb.substring = " + contentGameList.substring(nTmpEnd - 20));
            }

            //gtype不为2或4时设置为2
            nTmpStart = contentGameList.indexOf("gtype", index);
            if (nTmpStart >= 0) {
                nTmpStart = contentGameList.indexOf("\"", nTmpStart) + 1;
                nTmpEnd = contentGameList.indexOf("\"", nTmpStart);
                String strTmp = contentGameList.substring(nTmpStart, nTmpEnd);
                if ("2".equals(strTmp) || "4".equals(strTmp)) {
                } else {
                    Log.d("VersionManagerExt", "gameId = " + gameId + "  gtype = " + strTmp);
                    contentGameList.replace(nTmpStart, nTmpEnd, "2");
                }
            }
        }

        //找下一项开始了之前
        nTmpStart = contentGameList.indexOf("gid=", gameIdLen + index);
        nTmpEnd = contentGameList.indexOf("dstatus=", index);
        String strRepl = String.valueOf(operationStatus);
        if (nTmpEnd >= 0 && (nTmpEnd < nTmpStart || nTmpStart == -1)) {
            // Adding 8, the length of "dstatus=", leaves nTmpEnd on the opening quote, so the
            // value is the single character at nTmpEnd + 1. Only that one character is swapped:
            // dstatus="0" with status 3 becomes dstatus="3".
            nTmpEnd += 8;
            String cpy = contentGameList.substring(nTmpEnd + 1, nTmpEnd + 2);
            // After a successful download with a path, dstatus is changed only while it still
            // reads 0. A non-digit there throws NumberFormatException out of the method, because
            // this code is outside the try.
            if (filePath != null && operationStatus == 3) {
                int intCpy = Integer.parseInt(cpy);
                if (intCpy == 0) {
                    contentGameList.delete(nTmpEnd + 1, nTmpEnd + 2);
                    contentGameList.insert(nTmpEnd + 1, strRepl);
                }
            } else {
                contentGameList.delete(nTmpEnd + 1, nTmpEnd + 2);
                contentGameList.insert(nTmpEnd + 1, strRepl);
            }
        } else {
            int nInsertPos = contentGameList.indexOf("/>", index);
            String strInsert = " dstatus=\"" + strRepl + "\" ";
            contentGameList.insert(nInsertPos, strInsert);
        }

        String strConfigItem = contentGameList.toString();


        // The new text goes to the .tmp file first and is then renamed over the config, so the
        // config is never half-written. Exceptions are only printed.
        File old = new File(tmpFileName_);
        try {
            if (!old.exists()) {
                old.getParentFile().mkdirs();
            } else {
                old.delete();
            }

            old.createNewFile();
            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(old), "UTF-8");
            BufferedWriter wr = new BufferedWriter(out);
            wr.write(strConfigItem);
            wr.close();
            old = new File(tmpFileName_);
            old.renameTo(new File(finalFileName_));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * APP游玩后修改时长
     *
     * @param strGameId 游戏pkg
     * @param lPlayedTime 游玩的时长
     */
    public synchronized void updateAppPlayTime(String strGameId, long lPlayedTime) {
        String finalFileName_ = getCfgRootPath() + "game_res/3rd/config/app_list.config";
        String tmpFileName_ = getCfgRootPath() + "game_res/3rd/config/app_list.config.tmp";
        //读取文件内容
        String content = getAppListFileContent(finalFileName_);
        if (content == null) {
            return;
        }
        StringBuilder contentGameList = new StringBuilder(content);
        // Play time is keyed on glib (the package), not on gid as in updateAppListFile.
        int strIndex = contentGameList.indexOf("glib=\"" + strGameId + "\"");
        int tmpStart = contentGameList.indexOf("gtime=", strIndex);
        tmpStart = contentGameList.indexOf("\"", tmpStart);
        int tmpEnd = contentGameList.indexOf("\"", tmpStart + 1);
        if (tmpStart < 0 || tmpEnd < 0) {
            return;
        }
        try {
            String gtime = contentGameList.substring(tmpStart + 1, tmpEnd);
            // A gtime of 0 or below is left unchanged.
            if (gtime == null || Integer.parseInt(gtime) <= 0) {
                return;
            }
            int gameTime = Integer.parseInt(gtime);
            // Milliseconds become whole minutes, rounded down. Any positive play under a minute
            // still counts as one: 59,999 ms gives 1, and 150,000 ms gives 2.
            long playedMinutes = lPlayedTime / (1000 * 60);
            if (playedMinutes == 0 && lPlayedTime > 0) {
                playedMinutes = 1;
            }
            contentGameList.delete(tmpStart + 1, tmpEnd);
            // Example: gtime 30 after 2 minutes played becomes 28. Playing 30 or more minutes
            // stores -1, and the check above then leaves that value alone on later calls.
            if (gameTime > playedMinutes) {
                long leftTime = gameTime - playedMinutes;
                contentGameList.insert(tmpStart + 1, String.valueOf(leftTime));
            } else {
                contentGameList.insert(tmpStart + 1, "-1");
            }

            String strConfigItem = contentGameList.toString();

            File old = new File(tmpFileName_);

            if (!old.exists()) {
                old.getParentFile().mkdirs();
            } else {
                old.delete();
            }

            // FileOutputStream creates the file, so no createNewFile call is needed.
            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(old), "UTF-8");
            BufferedWriter wr = new BufferedWriter(out);
            wr.write(strConfigItem);
            wr.close();
            old.renameTo(new File(finalFileName_));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * flag 0 adds an entry, 1 deletes one, and 2 updates status as updateAppListFile does, but
     * keyed on glib instead of gid.
     */
    public synchronized void updateUpgradeAppListFile(String gameId, int flag, int operationStatus, String filePath) {

        String finalFileName_ = getCfgRootPath() + "game_res/3rd/config/upgrade_list.config";
        String tmpFileName_ = getCfgRootPath() + "game_res/3rd/config/upgrade_list.config.tmp";

        //读取文件内容
        String content = getUpgradeListFileContent(finalFileName_);
        Log.d("VersionManagerExt", "update: action = " + flag + ", pkgName = " + gameId + ", dstatus = " + operationStatus);
        switch (flag) {
            // For add, filePath carries entry markup, not a path. It is inserted before
            // </gamelist>, or becomes the whole file when the file is empty. Without </gamelist>,
            // nothing is written.
            case 0://add item
                StringBuilder sb = null;
                if (content == null || content.length() == 0) {
                    generateAppListFile(finalFileName_, filePath);
                } else {
                    sb = new StringBuilder(content);
                    int index = sb.indexOf("</gamelist>");
                    if (index >= 0) {
                        sb.insert(index, filePath);
                        generateAppListFile(finalFileName_, sb.toString());
                    }
                }
                break;
            case 1://delete item
                if (content == null || content.length() <= 0) {
                    return;
                }
                StringBuilder contentGameList = new StringBuilder(content);
                //find item
                int index = contentGameList.indexOf("glib=\"" + gameId + "\"");
                // On install, entries with this glib whose tag, up to the next '>', lacks
                // dstatus="5" are skipped. The search moves on to the next entry with the same
                // glib, and stops with nothing deleted when none is left.
                if (operationStatus == 5) {//install
                    while (true) {
                        if (index < 0) {
                            break;
                        }
                        int indexStatus = contentGameList.indexOf("dstatus=\"" + operationStatus + "\"", index);
                        int indexItemEnd = contentGameList.indexOf(">", index);
                        if (indexStatus >= 0 && indexStatus < indexItemEnd) {
                            break;
                        }
                        index = contentGameList.indexOf("glib=\"" + gameId + "\"", indexItemEnd);
                    }
                }

                if (index < 0) {
                    return;
                } else {
                    // Finds the start of the entry by stepping back 25 characters at a time and
                    // searching forward for "<glist" until one is found at or before the match.
                    // The loop gives up, leaving no head, once the start position is no longer
                    // positive.
                    int pos0 = index - 25;
                    if (pos0 < 0) {
                        pos0 = 0;
                    }
                    int posItemHead = -1;
                    int posItemEnd = -1;
                    while (posItemHead < 0 || posItemHead > index) {
                        if (pos0 > 0) {
                            posItemHead = contentGameList.indexOf("<glist", pos0);
                            pos0 -= 25;
                        } else {
                            break;
                        }
                    }
                    if (posItemHead >= 0) {
                        posItemEnd = contentGameList.indexOf("/>", index);
                    }
                    if (posItemHead >= 0 && posItemEnd >= 0) {
                        // Adding 2 takes in the closing "/>", so the whole self-closing entry is
                        // removed.
                        posItemEnd += 2;
                        contentGameList.delete(posItemHead, posItemEnd);
                        generateAppListFile(finalFileName_, contentGameList.toString());
                    }
                }
                break;
            case 2://modify status

                if (content == null || content.length() <= 0) {
                    return;
                }

                contentGameList = new StringBuilder(content);
                //find item
                index = contentGameList.indexOf("glib=\"" + gameId + "\"");

                //没有查找到

                if (index >= 0) {
                } else {
                    return;
                }
                int tmpStart, tmpEnd, gameIdLen = ("glib=\"" + gameId + "\"").length();
                if (operationStatus == 1) {//下载
                    if (filePath != null) {//将下载保存目录更新
                        tmpStart = contentGameList.indexOf("savepath", index);
                        int nextIndex = contentGameList.indexOf("glib=", index + 4);
                        if (tmpStart >= 0 && (tmpStart < nextIndex || nextIndex == -1)) {
                            tmpStart = contentGameList.indexOf("\"", tmpStart);
                            tmpStart++;
                            tmpEnd = contentGameList.indexOf("\"", tmpStart);
                            contentGameList.delete(tmpStart, tmpEnd);
                            contentGameList.insert(tmpStart, filePath);
                        } else {
                            int nInsertPos = contentGameList.indexOf("/>", index);
                            String strInsert = " savepath=\"" + filePath + "\" ";
                            contentGameList.insert(nInsertPos, strInsert);
                        }
                    }
                } else if (operationStatus == 3) {//下载成功
                    if (filePath != null) {//修改资源目录
                        //无法解码的图片直接删除
                        if (BitmapFactory.decodeFile(filePath) == null) {
                            File file = new File(filePath);
                            file.delete();
                            return;
                        }
                        tmpStart = contentGameList.indexOf("ppath=", index);
                        if (tmpStart >= 0) {
                            tmpStart = contentGameList.indexOf("\"", tmpStart);
                            tmpStart++;
                            tmpEnd = contentGameList.indexOf("\"", tmpStart);
                            contentGameList.delete(tmpStart, tmpEnd);
                            contentGameList.insert(tmpStart, filePath);
                        }
                    }
                } else if (operationStatus == 5) {//安装成功

                    // 查找app_list.config中的对应条目
                    String finalFileName_2 = getCfgRootPath() + "game_res/3rd/config/app_list.config";
                    String configContent = getAppListFileContent(finalFileName_2);
                    if (configContent != null && configContent.length() > 0) {

                        StringBuilder sb0 = new StringBuilder(configContent);
                        int index0 = sb0.indexOf("glib=\"" + gameId + "\"");
                        if (index0 >= 0) {

                            int searchPos = index0 - 25;
                            if (searchPos < 0) {
                                searchPos = 0;
                            }
                            int posHead = -1, posEnd = -1;
                            while (posHead < 0 || posHead > index0) {
                                if (searchPos > 0) {
                                    posHead = sb0.indexOf("<glist", searchPos);
                                    searchPos -= 25;
                                } else {
                                    break;
                                }
                            }

                            if (posHead >= 0) {
                                posEnd = sb0.indexOf("/>", index0);
                            }

                            String gtype = null, gcid = null, savePath = null;
                            if (posHead >= 0 && posEnd >= 0) {
                                int posKey = -1, head = -1, end = -1;

                                posKey = sb0.indexOf("gtype=", posHead);
                                if (posKey >= posHead && posKey < posEnd) {
                                    head = sb0.indexOf("\"", posKey);
                                    end = sb0.indexOf("\"", head + 1);
                                    if (head > posHead && end > posHead && head < posEnd && end < posEnd) {
                                        gtype = sb0.substring(head + 1, end);
                                    }
                                }

                                posKey = sb0.indexOf("gcid=", posHead);
                                if (posKey >= posHead && posKey < posEnd) {
                                    head = sb0.indexOf("\"", posKey);
                                    end = sb0.indexOf("\"", head + 1);
                                    if (head > posHead && end > posHead && head < posEnd && end < posEnd) {
                                        gcid = sb0.substring(head + 1, end);
                                    }
                                }

                                int endIndex = posEnd + 2;
                                // The old entry's savepath is read before the entry is cut out of
                                // sb0. The moved entry is later inserted at posHead, so it takes
                                // the old entry's place.
                                String itemAppList = getVauleOfKeyFromItem(sb0.substring(posHead, endIndex), "savepath");
                                savePath = itemAppList;
                                sb0.delete(posHead, endIndex);
                            }

                            // gcid为0时不移动条目，只按普通流程更新状态
                            if (gcid == null || !gcid.equals("0")) {
                                tmpStart = contentGameList.indexOf("glib=", gameIdLen + index);
                                tmpEnd = contentGameList.indexOf("dstatus=", index);
                                // operationStatus is always 5 on this path, so the else branch
                                // always runs and the moved entry's dstatus becomes 1.
                                String strRepl = String.valueOf("1");
                                if (tmpEnd >= 0 && (tmpEnd < tmpStart || tmpStart == -1)) {
                                    tmpEnd += 8;
                                    String cpy = contentGameList.substring(tmpEnd + 1, tmpEnd + 2);
                                    if (filePath != null && operationStatus == 3) {
                                        int intCpy = Integer.parseInt(cpy);
                                        if (intCpy == 0) {
                                            contentGameList.delete(tmpEnd + 1, tmpEnd + 2);
                                            contentGameList.insert(tmpEnd + 1, strRepl);
                                        }
                                    } else {
                                        contentGameList.delete(tmpEnd + 1, tmpEnd + 2);
                                        contentGameList.insert(tmpEnd + 1, strRepl);
                                    }
                                } else {
                                    int nInsertPos = contentGameList.indexOf("/>", index);
                                    String strInsert = " dstatus=\"" + strRepl + "\" ";
                                    contentGameList.insert(nInsertPos, strInsert);
                                }

                                // app_list.config中原条目的位置
                                int itemHeadInAppList = posHead;
                                int pos0 = index - 25;
                                if (pos0 < 0) {
                                    pos0 = 0;
                                }
                                posHead = -1;
                                posEnd = -1;
                                while (posHead < 0 || posHead > index) {
                                    if (pos0 > 0) {
                                        posHead = contentGameList.indexOf("<glist", pos0);
                                        pos0 -= 25;
                                    } else {
                                        break;
                                    }
                                }
                                if (posHead >= 0) {
                                    posEnd = contentGameList.indexOf("/>", index);
                                    if (gtype != null && gtype.length() > 0) {
                                        int posGType = -1;
                                        posGType = contentGameList.indexOf("gtype=", posHead);
                                        if (posGType >= posHead && posGType < posEnd) {
                                            int gHead = -1, gEnd = -1;
                                            gHead = contentGameList.indexOf("\"", posGType);
                                            gEnd = contentGameList.indexOf("\"", gHead + 1);
                                            if (gHead > posHead && gEnd > posHead && gHead < posEnd && gEnd < posEnd) {
                                                contentGameList.delete(gHead + 1, gEnd);
                                                contentGameList.insert(gHead + 1, gtype);
                                                // Replacing gtype can change the entry's length, so
                                                // the end of the entry is found again.
                                                posEnd = contentGameList.indexOf("/>", index);
                                            }
                                        }
                                    }
                                }

                                String gameIdInOtherCfg = null, gLibInOtherCfg = null;
                                if (posHead >= 0 && posEnd >= 0) {
                                    posEnd += 2;
                                    String itemUpgradeList = contentGameList.substring(posHead, posEnd);
                                    StringBuilder sbItem = new StringBuilder(itemUpgradeList);
                                    // Only the copy loses the text from the first ".dload" up to
                                    // the next quote, e.g. …/a.apk.dload" becomes …/a.apk". gid
                                    // and glib are read from the unmodified text.
                                    int dload = sbItem.indexOf(".dload", 0);
                                    int dEnd = sbItem.indexOf("\"", dload);
                                    sbItem.delete(dload, dEnd);
                                    gameIdInOtherCfg = getVauleOfKeyFromItem(itemUpgradeList, "gid");
                                    gLibInOtherCfg = getVauleOfKeyFromItem(itemUpgradeList, "glib");

                                    sb0.insert(itemHeadInAppList, sbItem);
                                    contentGameList.delete(posHead, posEnd);
                                }
                                Log.i("VersionManagerExt", "updateUpgradeAppListFile gameId:" + gameIdInOtherCfg + ", gLib:" + gLibInOtherCfg);
                                // If the old app_list savepath does not contain getRootDirName(),
                                // the moved entry's gcid is set to 1.
                                if (!savePath.contains(getRootDirName())) {
                                    //gcid改成1
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("gcid", "1");
                                    StringBuilder sbResult = editAppListDetail(gameIdInOtherCfg, gLibInOtherCfg, map, sb0);
                                    generateAppListFile(finalFileName_2, sbResult.toString());
                                } else {
                                    generateAppListFile(finalFileName_2, sb0.toString());
                                }
                                generateAppListFile(finalFileName_, contentGameList.toString());
                                return;
                            }
                        }
                    }
                }

                //找下一项开始了之前
                tmpStart = contentGameList.indexOf("glib=", gameIdLen + index);
                tmpEnd = contentGameList.indexOf("dstatus=", index);
                String strRepl = String.valueOf(operationStatus);
                if (tmpEnd >= 0 && (tmpEnd < tmpStart || tmpStart == -1)) {
                    tmpEnd += 8;
                    String cpy = contentGameList.substring(tmpEnd + 1, tmpEnd + 2);
                    if (filePath != null && operationStatus == 3) {
                        int intCpy = Integer.parseInt(cpy);
                        if (intCpy == 0) {
                            contentGameList.delete(tmpEnd + 1, tmpEnd + 2);
                            contentGameList.insert(tmpEnd + 1, strRepl);
                        }
                    } else {
                        contentGameList.delete(tmpEnd + 1, tmpEnd + 2);
                        contentGameList.insert(tmpEnd + 1, strRepl);
                    }
                } else {
                    int nInsertPos = contentGameList.indexOf("/>", index);
                    String strInsert = " dstatus=\"" + strRepl + "\" ";
                    contentGameList.insert(nInsertPos, strInsert);
                }

                String strConfigItem = contentGameList.toString();

                File old = new File(tmpFileName_);
                try {
                    if (!old.exists()) {
                        old.getParentFile().mkdirs();
                    } else {
                        old.delete();
                    }

                    old.createNewFile();
                    OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(old), "UTF-8");
                    BufferedWriter wr = new BufferedWriter(out);
                    wr.write(strConfigItem);
                    wr.close();
                    old = new File(tmpFileName_);
                    old.renameTo(new File(finalFileName_));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Stores 1 or 0 under customNotify in platform_partner. context must be set beforehand; it is
     * not checked here.
     */
    public void useCustomizedDownloadNotify(boolean bCustomizedDownloadNotify) {
        SharedPreferences device_id;

        int apilevel = android.os.Build.VERSION.SDK_INT;
        if (bCustomizedDownloadNotify) {
            // MODE_MULTI_PROCESS is only available from API 11, so older devices open the file
            // with mode 0.
            device_id = (apilevel < 11) ? context.getSharedPreferences("platform_partner", 0) :
                    context.getSharedPreferences("platform_partner", Context.MODE_MULTI_PROCESS);
            device_id.edit().putInt("customNotify", 1).commit();
        } else {
            device_id = (apilevel < 11) ? context.getSharedPreferences("platform_partner", 0) :
                    context.getSharedPreferences("platform_partner", Context.MODE_MULTI_PROCESS);
            device_id.edit().putInt("customNotify", 0).commit();
        }
    }

    /**
     * 根据游戏包名判断是否需要启动虚拟sd卡；返回true,启动；返回false则不启动
     *
     * @param gamePkg 游戏包名
     * @return 是否启动虚拟sd卡
     */
    public boolean virtualSD(String gamePkg) {

        if (context == null || gamePkg == null) {
            return false;
        }
        int mode = android.os.Build.VERSION.SDK_INT < 11 ? 0 : Context.MODE_MULTI_PROCESS;
        SharedPreferences virtualSDConfig = context.getSharedPreferences("appsConfig",
                mode);
        String strVirtualSD = virtualSDConfig.getString("vt_pkg", null);
        if (strVirtualSD == null) {
            return false;
        }
        // vt_pkg is a semicolon-separated list. Empty parts, as from ";;" or a trailing ";", are
        // skipped.
        String[] packages = strVirtualSD.split(";");
        if (packages == null) {
            return false;
        }
        for (int nPackageIndex = 0; nPackageIndex < packages.length; nPackageIndex++) {
            // Matching is by substring, so a listed "com.a" also enables "com.a.b".
            if (packages[nPackageIndex].length() > 0 && gamePkg.contains(packages[nPackageIndex])) {
                return true;
            }
        }
        return false;
    }

    public void stopDownloadingApp(String gameId) {
    }


}
