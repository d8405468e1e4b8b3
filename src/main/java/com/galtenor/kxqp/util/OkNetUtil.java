package com.galtenor.kxqp.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client. post sends body as text to url; the answer's body, or the reason for a
 * failure, comes back on the main thread.
 */
public class OkNetUtil {
    private static volatile OkNetUtil instance;

    public interface Callback {
        void onSuccess(String result);

        void onFailed(String msg);
    }

    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OkNetUtil getInstance() {
        if (instance == null) {
            synchronized (OkNetUtil.class) {
                if (instance == null) {
                    instance = new OkNetUtil();
                }
            }
        }
        return instance;
    }

    public void post(String url, String body, final Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(body == null ? "" : body, MediaType.parse("text/plain; charset=utf-8")))
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailed(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text;
                try {
                    text = response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                final int code = response.code();
                response.close();
                if (response.isSuccessful()) {
                    mainHandler.post(() -> callback.onSuccess(text));
                } else {
                    mainHandler.post(() -> callback.onFailed("http " + code));
                }
            }
        });
    }

    /** Another name of post. */
    public void request(String url, String body, Callback callback) {
        post(url, body, callback);
    }
}
