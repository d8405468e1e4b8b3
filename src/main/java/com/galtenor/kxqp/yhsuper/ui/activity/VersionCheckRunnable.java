/*
 * Fetches the update descriptor on a worker thread and hands the result to the activity's
 * main-thread handler. run reads the main entry URL from ApkVersionInfo, sends a GET with a 5000
 * ms connect timeout, and parses the response body with ApkXMLReadUtil. It writes updateUrl and
 * versionName directly into the activity's fields, stores the MD5, version name and version code
 * in SpUtils, and sends message 1000 with a Bundle. A null parse result sends nothing; exceptions
 * are printed, and the stream and connection are closed in finally.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.galtenor.kxqp.util.ApkVersionInfo;
import com.galtenor.kxqp.util.ApkXMLReadUtil;
import com.galtenor.kxqp.util.SpUtils;
import com.galtenor.kxqp.util.Upl;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class VersionCheckRunnable implements Runnable {
    /**
     * The runnable reads the activity's context, fields and handler, so it must run only after
     * onCreate has set context.
     */
    final MainActivitySuperYh activity;

    VersionCheckRunnable(MainActivitySuperYh mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        String path = ApkVersionInfo.getInstance(activity.context).getUrlPath(ApkVersionInfo.ENTRY_MAIN);
        Log.d("MainActivitySuperYh", "path = " + path);

        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            if (path != null && path.startsWith("https")) {

            }

            // A null or malformed path makes the URL constructor throw, which the catch below
            // absorbs, so no message is sent.
            URL url = new URL(path);

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);

            conn.setRequestMethod("GET");
            inputStream = conn.getInputStream();
            Upl upl = ApkXMLReadUtil.getInstance().readXML(inputStream);
            if (upl != null) {
                String serverVersionCode = upl.getVc();
                activity.updateUrl = upl.getUrl();
                String md5 = upl.getMd5();
                SpUtils.getInstance(activity.context).putString("MD5", md5);
                activity.versionName = upl.getVn();
                String showDialog = upl.getShowDialog();
                String content = upl.getContent();
                Message message = new Message();
                // These keys must match the ones handleMessage and showUpdateDialog read. Optional
                // values are put only when non-empty, so the handler sees null, or 0 for size,
                // when they are missing. A size that fails to parse is skipped rather than
                // aborting the check.
                Bundle bundle = new Bundle();
                bundle.putString("serverVersionCode", serverVersionCode);
                if(!TextUtils.isEmpty(showDialog)){
                    bundle.putString("showDialog", showDialog);
                }
                String size = upl.getSize();
                if (size != null && size.length() > 0) {
                    try {
                        bundle.putFloat("size", Float.parseFloat(size));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(activity.updateUrl)) {
                    bundle.putString("url", activity.updateUrl);
                }
                if (!TextUtils.isEmpty(activity.versionName)) {
                    bundle.putString("verName", activity.versionName);
                }
                if(!TextUtils.isEmpty(content)){
                    bundle.putString("content",content);
                }
                message.setData(bundle);

                Log.d("MainActivitySuperYh", "verName = " + activity.versionName);
                SpUtils.getInstance(activity.context).putString("mVerName", activity.versionName);
                SpUtils.getInstance(activity.context).putString("mVerCose", serverVersionCode);
                // This must equal MSG_VERSION_CHECK, the only message code handleMessage acts on.
                message.what = 1000;
                activity.handler.sendMessage(message);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
