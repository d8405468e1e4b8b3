package com.galtenor.kxqp;

import android.os.Build;
import android.util.Log;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Reports an app status to openstate.php as a GET carrying version, channel, device and ABI
 * fields.
 */
class VersionManagerExt$8
  extends Thread
{
  final VersionManagerExt owner;
  final int status;
  final String pkgInfo;

  VersionManagerExt$8(VersionManagerExt paramVersionManagerExt, int paramInt, String paramString)
  {
    this.owner = paramVersionManagerExt;
    this.status = paramInt;
    this.pkgInfo = paramString;
  }
  
  @Override
  public void run()
  {
    GameUtilExt localGameUtilExt = GameUtilExt.getIntance();
    String spareDomain = GameUtilExt.getSpareDomain(this.owner.context);
    String url;
    // A non-empty spare domain replaces the default host, as "folder.<domain>".
    if ((spareDomain != null) && (spareDomain.length() > 0)) {
      url = "http://folder." + spareDomain + "/openstate.php";
    } else {
      url = "http://stats.example/openstate.php";
    }
    StringBuilder localStringBuilder = new StringBuilder(url);
    localStringBuilder.append("?sdkver=" + GameUtilExt.getOTAVersion(this.owner.context));
    localStringBuilder.append("&compver=" + this.owner.getCompVersion());
    localStringBuilder.append("&mainver=" + localGameUtilExt.getCurrentMainVersion());
    localStringBuilder.append("&chid=" + GameUtilExt.getApkMainCh(this.owner.context));
    localStringBuilder.append("&subchid=" + GameUtilExt.getApkSubCh(this.owner.context));
    String str = this.owner.getUserId();
    // The uid parameter is left out entirely when the owner has none.
    if (str != null) {
      localStringBuilder.append("&uid=" + str);
    }
    localStringBuilder.append("&type=" + localGameUtilExt.getPlatformType(this.owner.context));
    // Only failure reports split pkgInfo. "com.a/1.2" sends pkg=com.a&vername=1.2, while "a/b/c"
    // sends the whole string as pkg.
    if (this.status == VersionManagerExt.APP_STATUS_FAIL)
    {
      try
      {
        // pkgInfo is either "package" or "package/versionName"
        String[] arrayOfString = this.pkgInfo.split("/");
        if (arrayOfString != null)
        {
          if (arrayOfString.length == 2)
          {
            localStringBuilder.append("&pkg=" + arrayOfString[0]);
            localStringBuilder.append("&vername=" + arrayOfString[1]);
          }
          else
          {
            localStringBuilder.append("&pkg=" + this.pkgInfo);
          }
        }
      }
      catch (Exception localException)
      {
        localStringBuilder.append("&pkg=" + this.pkgInfo);
      }
    }
    else
    {
      localStringBuilder.append("&pkg=" + this.pkgInfo);
    }
    localStringBuilder.append("&api=" + Build.VERSION.SDK_INT);
    localStringBuilder.append("&release=" + Build.VERSION.RELEASE);
    // URLEncoder writes spaces as "+", which are turned into "%20". Any failure skips the
    // remaining device fields, but the request is still sent.
    try
    {
      localStringBuilder.append("&abi=" + URLEncoder.encode(Build.CPU_ABI, "UTF-8").replaceAll("\\+", "%20"));
      localStringBuilder.append("&abi2=" + URLEncoder.encode(Build.CPU_ABI2, "UTF-8").replaceAll("\\+", "%20"));
      localStringBuilder.append("&abilist=" + URLEncoder.encode(VersionManagerExt.getString("ro.product.cpu.abilist"), "UTF-8").replaceAll("\\+", "%20"));
      localStringBuilder.append("&abilist32=" + URLEncoder.encode(VersionManagerExt.getString("ro.product.cpu.abilist32"), "UTF-8").replaceAll("\\+", "%20"));
      localStringBuilder.append("&abilist64=" + URLEncoder.encode(VersionManagerExt.getString("ro.product.cpu.abilist64"), "UTF-8").replaceAll("\\+", "%20"));
      localStringBuilder.append("&brand=" + URLEncoder.encode(Build.BRAND, "UTF-8").replaceAll("\\+", "%20"));
      localStringBuilder.append("&manufacturer=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8").replaceAll("\\+", "%20"));
      localStringBuilder.append("&model=" + URLEncoder.encode(Build.MODEL, "UTF-8").replaceAll("\\+", "%20"));
      localStringBuilder.append("&product=" + URLEncoder.encode(Build.PRODUCT, "UTF-8").replaceAll("\\+", "%20"));
    }
    catch (Exception localException) {}
    localStringBuilder.append("&st=" + this.status);
    try
    {
      // Connect and read timeouts are 3 s each; a non-200 status or an exception is only logged.
      HttpGet localHttpGet = new HttpGet(localStringBuilder.toString());
      BasicHttpParams localBasicHttpParams = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, 3000);
      HttpConnectionParams.setSoTimeout(localBasicHttpParams, 3000);
      HttpResponse localHttpResponse = new DefaultHttpClient(localBasicHttpParams).execute(localHttpGet);
      if (localHttpResponse.getStatusLine().getStatusCode() != 200) {
        Log.d("VersionManagerExt", "notifyAppStatus error getStatusCode:" + localHttpResponse.getStatusLine().getStatusCode());
      }
      return;
    }
    catch (Exception localException2)
    {
      Log.d("VersionManagerExt", "notifyAppStatus e=" + localException2);
      localException2.printStackTrace();
      return;
    }
  }
}
