package download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on a worker thread; the listener gets the events on the main thread.
 */
public class FileDownloader {
    public interface DownloadListener {
        void onStart();

        void onProgress(int progress);

        void onSuccess(String path);

        void onFailed(String message);
    }

    /** The listener under the name the assistant's download uses. */
    public interface DownloadCallback extends DownloadListener {
    }

    /**
     * Writes the body of url to dest. Progress is in percent (0 when the size is unknown).
     */
    public static void download(Context context, String url, File dest, DownloadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(callback::onStart);
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    main.post(() -> callback.onFailed("http " + code));
                    return;
                }
                long total = connection.getContentLengthLong();
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            main.post(() -> callback.onProgress(percent));
                        }
                    }
                }
                main.post(() -> callback.onSuccess(dest.getAbsolutePath()));
            } catch (Exception e) {
                main.post(() -> callback.onFailed(String.valueOf(e.getMessage())));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "file-download").start();
    }
}
