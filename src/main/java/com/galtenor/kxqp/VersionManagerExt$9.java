package com.galtenor.kxqp;

import android.util.Base64;
import android.util.Log;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Posts an action code to statistics.php. chid, subchid and the optional uid travel as Base64 JSON
 * in the query.
 */
class VersionManagerExt$9
  extends Thread
{
  final VersionManagerExt owner;
  final int action;

  VersionManagerExt$9(VersionManagerExt paramVersionManagerExt, int paramInt)
  {
    this.owner = paramVersionManagerExt;
    this.action = paramInt;
  }
  
  @Override
  public void run()
  {
    try
    {
      VersionManagerExt localVersionManagerExt = VersionManagerExt.getInstance();
      String spareDomain = GameUtilExt.getSpareDomain(this.owner.context);
      String url;
      if ((spareDomain != null) && (spareDomain.length() > 0)) {
        url = "http://folder." + spareDomain + "/statistics.php";
      } else {
        url = GameConfig.GAME_URL + "/statistics.php";
      }
      StringBuilder localStringBuilder = new StringBuilder(url).append("?action=" + this.action);
      JSONObject localJSONObject = new JSONObject();
      GameUtilExt.getIntance();
      localJSONObject.put("chid", GameUtilExt.getApkMainCh(this.owner.context));
      GameUtilExt.getIntance();
      localJSONObject.put("subchid", GameUtilExt.getApkSubCh(this.owner.context));
      String str = localVersionManagerExt.getUserId();
      if (str != null) {
        localJSONObject.put("uid", str);
      }
      // Flag 0 is Base64.DEFAULT, which adds line breaks. URL encoding keeps those and "+", "/",
      // "=" intact in the query.
      localStringBuilder.append("&data=" + URLEncoder.encode(Base64.encodeToString(localJSONObject.toString().getBytes(), 0), "UTF-8"));
      HttpPost localHttpPost = new HttpPost(localStringBuilder.toString());
      HttpResponse localHttpResponse = new DefaultHttpClient().execute(localHttpPost);
      // A 200 response body is read and discarded; other statuses are only logged.
      if (localHttpResponse.getStatusLine().getStatusCode() == 200)
      {
        EntityUtils.toString(localHttpResponse.getEntity());
        return;
      }
      Log.d("VersionManagerExt", " APP action error status:" + localHttpResponse.getStatusLine().getStatusCode());
      return;
    }
    catch (Exception localException)
    {
      Log.d("VersionManagerExt", "APP Action Exception:");
      localException.printStackTrace();
    }
  }
}
