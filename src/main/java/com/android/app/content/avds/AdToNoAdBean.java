package com.android.app.content.avds;

/**
 * The ad-to-no-ad config: which ad-removal button the reports name.
 */
public class AdToNoAdBean {

    private String adDelBtn;

    public String getAdDelBtn() {
        return adDelBtn;
    }
}
