package com.selrinor.diagnostics;

import android.content.Context;

import com.galtenor.kxqp.util.ThreadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps where the clones' resources and config files live (the game resource folder in the app's
 * files) and reads and writes those files. One instance for the process.
 */
public class VersionManager {
    /** The name of the game resource folder. */
    public static final String GAME_RES_FOLDER = "dygameres.apps";

    private static VersionManager instance;

    private Context context;

    public static synchronized VersionManager getInstance() {
        if (instance == null) {
            instance = new VersionManager();
        }
        return instance;
    }

    private VersionManager() {
    }

    /** Keeps the application context; the paths below need it. */
    public void init(Context context) {
        attachContext(context);
    }

    public void attachContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Makes the game resource folder, off the main thread; called after a login. */
    public void start() {
        String path = getGameResPath();
        ThreadUtil.executeIo(() -> new File(path).mkdirs());
    }

    public Context getContext() {
        return context;
    }

    public String getGameResFolderName() {
        return GAME_RES_FOLDER;
    }

    /** The game resource folder, ending with "/". */
    public String getGameResPath() {
        return new File(context.getFilesDir(), GAME_RES_FOLDER).getAbsolutePath() + "/";
    }

    /** Where the config files (game_res/3rd/config/...) live, ending with "/". */
    public String getConfigRootPath() {
        return getGameResPath();
    }

    /** The whole file as UTF-8 text, or null when it cannot be read. */
    public String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the text as UTF-8, making the folders; false when it fails. */
    public boolean writeFile(String path, String content) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The trial-period dialog, shown by the native side like the rest of the trial flow. */
    public native void popTrialDialog(int delayMillis, int showMillis);
}
