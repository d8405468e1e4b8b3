package com.galtenor.kxqp;

import android.content.Context;

import java.io.File;

public class GameUtilBuild {
    /**
     * The app's own data folder, ending with a separator; game_res/... lives under it.
     */
    public static String getAppRootDir(Context context) {
        return context.getFilesDir().getParent() + File.separator;
    }
}
