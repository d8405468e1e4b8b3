/*
 * Clickable span for the about page's filing line that opens CommonData.GOV_BEIAN_URL. It uses an
 * outside app when one can handle the link, and otherwise GameUtil.openWebViewActivity.
 */
package com.selrinor.da.nui.uuu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.util.CommonData;

/**
 * {@link android.text.style.ClickableSpan} 实现：应用备案跳转。
 */
public class AppRecordSpan extends ClickableSpan {
    public final Context context;

    public AppRecordSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Uri uri = Uri.parse(CommonData.GOV_BEIAN_URL);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // Checking resolvability first avoids calling startActivity with no handler, which would
        // throw ActivityNotFoundException.
        boolean can = GameUtil.isIntentResolvable(context, intent);
        if (!can) {
            LogUtil.warn("AppToolsForUserUtil", "getAppRecordSpan? >>> false");
            GameUtil.openWebViewActivity(context, CommonData.GOV_BEIAN_URL, null);
        } else {
            context.startActivity(intent);
        }
    }
}
