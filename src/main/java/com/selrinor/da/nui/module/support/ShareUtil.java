package com.selrinor.da.nui.module.support;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a web page (title, link and description) through the system share sheet.
 */
public class ShareUtil {

    public static void share(Context context, String title, String imageUrl, String url, String desc) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append('\n');
        }
        if (!TextUtils.isEmpty(desc)) {
            text.append(desc).append('\n');
        }
        text.append(url);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
