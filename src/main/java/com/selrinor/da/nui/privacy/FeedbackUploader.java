package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.galtenor.kxqp.model.FeedbackInfo;
import com.galtenor.kxqp.util.CommonData;
import com.selrinor.da.nui.util.LogUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a feedback (type, content, contact, source and its pictures) to the service that lists
 * the feedback records (help/reductionfeedbacklist). Blocking: call it off the main thread.
 */
public class FeedbackUploader {
    public static final String UPLOAD_URL = CommonData.API_SERVICE_DOMAIN_URL + "help/reductionfeedback";
    private static final FeedbackUploader instance = new FeedbackUploader();
    private final OkHttpClient client = new OkHttpClient();

    public static FeedbackUploader getInstance() {
        return instance;
    }

    /**
     * Whether the service took the feedback.
     */
    public boolean upload(Context context, FeedbackInfo info) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", String.valueOf(info.getType()))
                .addFormDataPart("content", info.getContent() == null ? "" : info.getContent())
                .addFormDataPart("contact", info.getContact() == null ? "" : info.getContact())
                .addFormDataPart("source", String.valueOf(info.getSource()))
                .addFormDataPart("pkgName", context.getPackageName());
        if (info.getPicPaths() != null) {
            for (String path : info.getPicPaths()) {
                File file = new File(path);
                if (file.isFile()) {
                    body.addFormDataPart("images", file.getName(),
                            RequestBody.create(file, MediaType.parse("image/*")));
                }
            }
        }
        Request request = new Request.Builder().url(UPLOAD_URL).post(body.build()).build();
        try (Response response = client.newCall(request).execute()) {
            LogUtil.debug("FeedbackUploader", "upload: " + response.code());
            return response.isSuccessful();
        } catch (Exception e) {
            LogUtil.debug("FeedbackUploader", "upload failed: " + e);
            return false;
        }
    }
}
