package app.cloud.session;

import android.content.Context;

import com.android.app.cloud.data.CloudNode;
import com.android.app.cloud.data.DirUsedResult;
import com.android.app.cloud.data.EngineInfo;
import com.android.app.cloud.data.EngineInfoRequest;
import com.android.app.cloud.data.RegionEntry;
import com.android.app.cloud.data.request.ApiService;
import com.android.app.cloud.data.request.PingReportRequest;
import com.galtenor.kxqp.model.BaseResponse;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The cloud server's Retrofit services: the engine, region and space calls, and the space removal
 * of the icon service host.
 */
public class CloudApi {
    private static final CloudApi instance = new CloudApi();

    public static CloudApi getInstance() {
        return instance;
    }

    /** A service on baseUrl with the given connect and read timeouts in milliseconds. */
    public CloudService newService(Context context, long connectTimeout, long readTimeout, String baseUrl) {
        return retrofit(baseUrl, connectTimeout, readTimeout).create(CloudService.class);
    }

    public IconService getIconService(String baseUrl) {
        return retrofit(baseUrl, 30000L, 30000L).create(IconService.class);
    }

    private static Retrofit retrofit(String baseUrl, long connectTimeout, long readTimeout) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public interface CloudService {
        @POST("engine/checkupdate")
        Call<BaseResponse<EngineInfo>> checkUpdate(@Body EngineInfoRequest request);

        @POST("engine/getinfo")
        Call<BaseResponse<EngineInfo>> queryEngineInfo(@Body EngineInfoRequest request);

        @POST("engine/dirused")
        Call<BaseResponse<DirUsedResult>> refreshDirUsed(@Body EngineInfoRequest request);

        @POST("engine/reset")
        Call<BaseResponse<String>> resetEngine(@Body EngineInfoRequest request);

        /** The request is the JSON text of the device, account and current region. */
        @FormUrlEncoded
        @POST("region/getlist")
        Call<BaseResponse<List<RegionEntry>>> pullRegionList(@Field("data") String request);

        @POST("region/reportping")
        Call<BaseResponse<CloudNode>> reportRegionPing(@Body PingReportRequest request);

        @POST("space/reset")
        Call<BaseResponse<String>> resetSpace(@Body ApiService request);
    }

    public interface IconService {
        @FormUrlEncoded
        @POST("cloud/delspace")
        Call<BaseResponse<String>> resetCloudSpace(@Field("space_id") int spaceId, @Field("username") String userName,
                                                   @Field("launch_uid") int launchUid);
    }
}
