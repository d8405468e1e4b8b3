package com.selrinor.da.nui.module.support;

import com.selrinor.da.nui.privacy.gesturelock.PrivacyUrls;

/**
 * The protocol pages the article screen opens with a "withdraw consent" button: the same
 * addresses as PrivacyUrls.
 */
public class ProtocolUrls {
    public static final String SERVICE_PROTOCOL = PrivacyUrls.userAgreementUrl;
    public static final String PRIVACY_POLICY = PrivacyUrls.privacyPolicyUrl;
    public static final String PRIVACY_SUMMARY = PrivacyUrls.privacySummaryUrl;
}
