package com.galtenor.kxqp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * Handler that runs config file writes on the looper it is given; callers on other threads pass
 * work to it by message.
 */
class VersionManagerExt$1
  extends Handler
{
  final VersionManagerExt owner;

  VersionManagerExt$1(VersionManagerExt paramVersionManagerExt, Looper paramLooper)
  {
    super(paramLooper);
    this.owner = paramVersionManagerExt;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    // what 1 writes "content" to "dstPath" through a sibling ".tmp" file; null or empty content
    // writes nothing.
    case 1:
    {
      Bundle localBundle = paramMessage.getData();
      String dstPath = localBundle.getString("dstPath");
      String content = localBundle.getString("content");
      String tmpPath = dstPath + ".tmp";
      if ((content == null) || (content.length() == 0)) {
        break;
      }
      File dstFile = new File(dstPath);
      File localFile = new File(tmpPath);
      try
      {
        // Creates parent directories when there is no temp file; otherwise drops the old temp file
        // before rewriting it.
        if (!localFile.exists()) {
          localFile.getParentFile().mkdirs();
        } else {
          localFile.delete();
        }
        OutputStreamWriter localOutputStreamWriter = new OutputStreamWriter(new FileOutputStream(localFile), "UTF-8");
        BufferedWriter localBufferedWriter = new BufferedWriter(localOutputStreamWriter);
        localBufferedWriter.write(content);
        localBufferedWriter.close();
        // write to a temporary file first, then move it into place
        localFile.renameTo(dstFile);
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      break;
    }
    // what 2 adds a glist entry for the GameDetail in obj to app_list.config.
    case 2:
    {
      GameDetail localGameDetail = (GameDetail)paramMessage.obj;
      String configPath = this.owner.getCfgRootPath() + "game_res/3rd/config/app_list.config";
      String tmpConfigPath = this.owner.getCfgRootPath() + "game_res/3rd/config/app_list.config.tmp";
      String listContent = this.owner.getAppListFileContent(configPath);
      Log.d("VersionManagerExt", "addToAppListFile():content=" + listContent);
      boolean bool;
      // A missing list starts as an empty listpack document, and the flag makes the insert go
      // before its closing tag.
      if (listContent == null)
      {
        Log.d("VersionManagerExt", "addToAppListFile(): empty content");
        listContent = "<?xml version=\"1.0\" encoding=\"utf-8\"?><listpack ver=\"1.0\"></listpack>";
        bool = true;
      }
      else
      {
        bool = false;
      }
      StringBuilder localStringBuilder = new StringBuilder(listContent);
      // If the gid or glib is already listed, processing stops here unless the owner says the
      // installed game should still be added.
      if ((localStringBuilder.indexOf("gid=\"" + localGameDetail.gameId + "\"") >= 0) || (localStringBuilder.indexOf("glib=\"" + localGameDetail.gameLib + "\"") >= 0))
      {
        Log.d("VersionManagerExt", "add to list return" + localGameDetail.gameName);
        if (!this.owner.isInstalledGameAndShouldAdd(localGameDetail)) {
          return;
        }
      }
      int insertPos;
      // In an existing list the entry goes after the last "/>", or before the last closing tag
      // when there is none.
      if (!bool)
      {
        if (localStringBuilder.lastIndexOf("/>") >= 0) {
          insertPos = localStringBuilder.lastIndexOf("/>") + 2;
        } else {
          insertPos = localStringBuilder.lastIndexOf("</");
        }
      }
      else
      {
        insertPos = localStringBuilder.lastIndexOf("</listpack>");
      }
      int libPos = localStringBuilder.indexOf("glib=\"" + localGameDetail.gameLib + "\"");
      // dstatus and the entry end are taken from the first match at or after the glib. A same-lib
      // entry with this gtype is re-added only in status 7.
      if (libPos >= 0)
      {
        int typePos = localStringBuilder.indexOf("gtype=\"" + localGameDetail.gameType + "\"", libPos);
        int statusStart = localStringBuilder.indexOf("\"", localStringBuilder.indexOf("dstatus=", libPos)) + 1;
        String downloadStatus = localStringBuilder.substring(statusStart, localStringBuilder.indexOf("\"", statusStart));
        int entryEnd = localStringBuilder.indexOf("/>", libPos);
        // an entry of the same type already exists and is not in status 7
        if ((typePos >= 0) && (typePos < entryEnd) && (!"7".equals(downloadStatus))) {
          return;
        }
      }
      String gamePath = null;
      String iconPath;
      String savePath;
      // A save path outside the root dir is kept, with an empty gpath. One inside must contain
      // "jar/", or substring throws. For example, "/r/jar/x.apk" with lib "g" and no icon gives
      // "/r/icon/g.png".
      if ((localGameDetail.savePath.length() > 1) && (!localGameDetail.savePath.contains(this.owner.getRootDirName())))
      {
        iconPath = localGameDetail.icon;
        savePath = localGameDetail.savePath;
        gamePath = "";
      }
      else if (localGameDetail.savePath.length() > 1)
      {
        iconPath = localGameDetail.savePath.substring(0, localGameDetail.savePath.indexOf("jar/")) + "icon/" + localGameDetail.gameLib + ((localGameDetail.icon != null) && (localGameDetail.icon.length() > 0) ? localGameDetail.icon.substring(localGameDetail.icon.lastIndexOf(".")) : ".png");
        savePath = localGameDetail.savePath.replace(".dload", "").replace(".apk", ".jar");
        if (localGameDetail.url != null) {
          gamePath = localGameDetail.url.replaceAll("&", "&amp;");
        }
      }
      else
      {
        iconPath = "";
        savePath = "";
        gamePath = "";
      }
      // Only gname has "&" escaped, and only when it holds no "&amp;" yet; other attributes go in
      // as they are.
      localStringBuilder.insert(insertPos, new StringBuilder().append("<glist gid=\"" + localGameDetail.gameId + "\" ").append("gver=\"" + localGameDetail.version + "\" ").append("glvl=\"" + localGameDetail.level + "\" ").append("gfup=\"" + localGameDetail.forceUpdate + "\" ").append("gname=\"" + (!localGameDetail.gameName.contains("&amp;") ? localGameDetail.gameName.replaceAll("&", "&amp;") : localGameDetail.gameName) + "\" ").append("glib=\"" + localGameDetail.gameLib + "\" ").append("gpath=\"" + gamePath + "\" ").append("gsize=\"" + localGameDetail.size + "\" ").append("ppath=\"" + iconPath + "\" ").append("gtype=\"" + localGameDetail.gameType + "\" ").append("gtime=\"" + localGameDetail.gameTime + "\" ").append("gcid=\"" + localGameDetail.cid + "\" ").append("gnet=\"" + localGameDetail.nettype + "\" ").append("gsid=\"" + localGameDetail.sid + "\" ").append("patch=\"0\" ").append("omd5=\"" + localGameDetail.omd5 + "\" ").append("nmd5=\"" + localGameDetail.nmd5 + "\" ").append("dmd5=\"" + localGameDetail.dmd5 + "\" ").append("flag=\"" + localGameDetail.flag + "\" ").append("notifytitle=\"" + localGameDetail.notifyTitle + "\" ").append("notifymsg=\"" + localGameDetail.notifyMsg + "\" ").append("dstatus=\"" + localGameDetail.downloadStatus + "\" ").append(localGameDetail.appProvider != null ? "tm=\"" + localGameDetail.appProvider + "\" " : "").append("savepath=\"" + savePath + "\" ").append("gprc=\"0\" />").toString());
      // Polls every 20 ms, with no timeout, while another writer's tmp file exists.
      while (new File(tmpConfigPath).exists())
      {
        Log.d("VersionManagerExt", "tmpConfigPath exists");
        try
        {
          Thread.sleep(20L);
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
        }
      }
      // The list is staged as "app_list.config.tmp.tmp" and renamed over the config, so readers
      // never see a partly written list.
      File localFile = new File(tmpConfigPath + ".tmp");
      try
      {
        if (!localFile.exists()) {
          localFile.getParentFile().mkdirs();
        } else {
          localFile.delete();
        }
        localFile.createNewFile();
        OutputStreamWriter localOutputStreamWriter = new OutputStreamWriter(new FileOutputStream(localFile), "UTF-8");
        BufferedWriter localBufferedWriter = new BufferedWriter(localOutputStreamWriter);
        localBufferedWriter.write(localStringBuilder.toString());
        localBufferedWriter.close();
        new File(tmpConfigPath + ".tmp").renameTo(new File(configPath));
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      break;
    }
    default:
      break;
    }
  }
}
