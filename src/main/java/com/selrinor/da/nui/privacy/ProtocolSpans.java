package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.selrinor.da.nui.privacy.gesturelock.PrivacyUrls;

/**
 * Links in the login screen's agreement line: each opens its page in WebViewActivity.
 */
public class ProtocolSpans {

    public static ClickableSpan createPrivacySpan(Context context, boolean underline, int color) {
        return create(context, PrivacyUrls.privacyPolicyUrl, "privacy", underline, color);
    }

    public static ClickableSpan createAgreementSpan(Context context, boolean underline, int color) {
        return create(context, PrivacyUrls.userAgreementUrl, "user_agreement", underline, color);
    }

    public static ClickableSpan createPrivacySummarySpan(Context context, boolean underline, int color) {
        return create(context, PrivacyUrls.privacySummaryUrl, "privacy_summary", underline, color);
    }

    private static ClickableSpan create(final Context context, final String url, final String from,
                                        final boolean underline, final int color) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("click_url", url);
                intent.putExtra("from", from);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        };
    }
}
