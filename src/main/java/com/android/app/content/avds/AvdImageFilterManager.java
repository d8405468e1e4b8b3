package com.android.app.content.avds;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the image urls of the banner ads shown in this round, so a round does not show the same
 * picture twice; the banner managers clear the list before each new load.
 */
public class AvdImageFilterManager {
    private static final AvdImageFilterManager INSTANCE = new AvdImageFilterManager();
    private final List<String> bannerList = new ArrayList<>();

    public static AvdImageFilterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void cleanBannerList() {
        bannerList.clear();
    }
}
