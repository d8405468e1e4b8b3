/*
 * Picks a cloud region. It pulls candidate regions from the server, pings every IP in them, groups
 * the delays by region and reports them back; the server may answer with a chosen node.
 * pingRegions sends one ThreadUtil task per distinct IP. Each task hands its ten delays to the
 * single HandlerThread behind handler, where results are collected. A timer posted to that same
 * thread ends the round after 5 s unless only a region query was asked for. A shared AtomicBoolean
 * makes sure the callback fires at most once: with all results, with a partial set at timeout, or
 * with null. Stored region server settings are read through SecurePrefs.
 */
package app.cloud.repository;

import app.cloud.codec.IpPinger;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.SparseArray;

import applist.ActivityHooks;

import com.android.app.cloud.data.CloudNode;
import com.android.app.cloud.data.RegionEntry;
import com.android.app.cloud.data.RegionServer;
import com.android.app.cloud.data.ReportResult;
import com.android.app.cloud.data.RegionPing;
import com.android.app.cloud.data.request.PingReportRequest;
import com.selrinor.da.nui.privacy.SecurePrefs;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.model.BaseResponse;
import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import retrofit2.Response;

import app.cloud.session.CloudApi;
import app.cloud.session.SessionManager;
import app.config.ServerConfig;
import network.NetworkUtil;

public class RegionRepository {
    /**
     * volatile supports the double-checked locking in getInstance, so only one handler thread is
     * started.
     */
    public volatile static RegionRepository instance;
    public int requestCount = 1;
    public Application app;
    /**
     * Counts results received in the current round; it is only logged and is reset to 0 after
     * results are delivered.
     */
    public static volatile int mPingIpCount = 0;

    /**
     * Every onSinglePingDone and onPingTimeout runs on this one thread, so the check-and-set on
     * isTimeOut and the writes to delayMap happen one at a time.
     */
    public final Handler handler;

    public RegionRepository() {
        app = ActivityHooks.getApplication();
        // 初始化 Handler
        HandlerThread thread = new HandlerThread("RegionRepositoryHandlerThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static RegionRepository getInstance() {
        if (instance == null) {
            synchronized (RegionRepository.class) {
                if (instance == null) {
                    instance = new RegionRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Blocking call with 3 s timeouts instead of the 30 s used elsewhere. Returns null when the
     * request throws or the body or its data is null. The HTTP status and server code are not
     * checked.
     */
    public List<RegionEntry> pullRegionListFromServer(Context context) {
        Response<BaseResponse<List<RegionEntry>>> responseData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // If building the JSON throws partway, the fields already put are still sent.
            try {
                int uid = SessionManager.getInstance().getUserId();
                jsonObject.put("c_rid", uid);
                jsonObject.put("c_uuid", DualaidApkInfoUser.getDeviceUuid(context));
                jsonObject.put("oaid", DualaidApkInfoUser.getOAID(context));
                jsonObject.put("aid", NetworkUtil.getAid(context));
                jsonObject.put("pkg", context.getPackageName());

                // Uses the region stored for uid 0; pingip and pingregid are sent only when a
                // region is stored.
                CloudNode regionInfo = SessionManager.getInstance().getRegionInfo(0);
                if (regionInfo != null) {
                    jsonObject.put("pingip", regionInfo.pingIP);
                    jsonObject.put("pingregid", regionInfo.regionId + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            responseData = CloudApi.getInstance()
                    .newService(app,
                            3000L,
                            3000L,
                            ServerConfig.getServerUrl())
                    .pullRegionList(jsonObject.toString()).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug("RegionRepository", "pullRegionListFromServer: " + (responseData == null ? "is responseData == null" : "is responseData != null "));
        if (responseData != null && responseData.body() != null && responseData.body().data != null) {
            LogUtil.debug("RegionRepository", "pullRegionListFromServer: size = " + responseData.body().data.size());
            return responseData.body().data;
        }

        return null;
    }

    /**
     * Falls back to the default region server of the app's server setting whenever the stored
     * region fails RegionServer.isValid.
     */
    public String getRegionServerUrl() {
        RegionServer regionServer = loadRegionInfo();
        String serverUrl;
        if (RegionServer.isValid(regionServer)) {
            // For example, ip "host" and port "8080" give "host:8080". No scheme is added.
            serverUrl = regionServer.ip + ":" + regionServer.port;
        } else {
            serverUrl = CommonData.CLOUD_REGION_SERVER_URL;
        }
        return serverUrl;
    }

    public RegionServer loadRegionInfo() {
        SharedPreferences sp = app.getSharedPreferences("CLOUD_USER_INFO", Context.MODE_PRIVATE);
        SecurePrefs securePrefs = SecurePrefs.getInstance();
        RegionServer regionServer = new RegionServer();
        // The region server id, IP and port share the "CLOUD_USER_INFO" preferences with the
        // account and version data.
        regionServer.id = securePrefs.getInt(sp, "KEY_REGION_ID");
        regionServer.ip = securePrefs.getString(sp, "KEY_REGION_IP");
        regionServer.port = securePrefs.getString(sp, "KEY_REGION_PORT");
        return regionServer;
    }


    /**
     * Receives null when there were no regions, or when no IP had finished by the timeout.
     */
    public interface PingResultCallback {
        void onPingResult(List<RegionPing> regionPingList);
    }

    /**
     * 开启异步线程ping，在回调中返回结果
     *
     * @param delayOffsetMap 各IP延迟的修正值
     * @param onlyQueryRegion 为true时不设置超时回调
     * @param pingResultCallback 回调ping结果
     */
    public synchronized void pingRegions(List<RegionEntry> regionResultList,  Map<String, Integer> delayOffsetMap, boolean onlyQueryRegion, PingResultCallback pingResultCallback){
        // With no regions, the callback runs at once on the caller's thread instead of the handler
        // thread.
        if (regionResultList == null || regionResultList.size() == 0) {
            pingResultCallback.onPingResult(null);
            return;
        }

        LogUtil.info("RegionRepository", "pingRegionsWithCallback: regions = " + regionResultList.size() + ", onlyQueryRegion = " + onlyQueryRegion);
        // Keyed by IP, so an IP listed under two regions is pinged once and belongs to the region
        // listed last. For example, A[ip1, ip2] and B[ip2] give two IPs, with ip2 in B.
        Map<String, RegionEntry> ipAndRegionMap = new HashMap<>();
        for (RegionEntry regionEntry : regionResultList) {
            List<String> ipList = regionEntry.ipList;
            for (String ip : ipList) {
                ipAndRegionMap.put(ip, regionEntry);
            }
        }

        // Set by whichever comes first, full completion or the timeout; from then on, every later
        // result or timeout is ignored.
        AtomicBoolean isTimeOut = new AtomicBoolean(false);
        // The number of distinct IPs, not of list entries; completion means delayMap holds this
        // many keys.
        int ipCount = ipAndRegionMap.size();
        Map<String, List<Integer>> delayMap = new HashMap<>();
        LogUtil.debug("RegionRepository","pingRegionsWithCallback ipList size = " + ipCount);
        int ipNumber=0;
        for (Map.Entry<String, RegionEntry> entry : ipAndRegionMap.entrySet()) {
            // The 1-based index is used only in the log.
            final int index = ++ipNumber;
            ThreadUtil.execute(() -> pingIpWithCallback(entry, delayMap, delayOffsetMap, index, ipCount, isTimeOut, pingResultCallback, ipAndRegionMap));
        }
        if (!onlyQueryRegion) {
            // The 5 s run from dispatch, not from the last ping. With onlyQueryRegion true, there
            // is no timer, and the callback waits until every IP has answered.
            handler.postDelayed(() -> onPingTimeout(isTimeOut, ipCount, delayMap, pingResultCallback, ipAndRegionMap), 5000L);
        }

        return ;
    }


    /**
     * Runs on a ThreadUtil worker. Pings the IP 10 times and adds the delayOffsetMap correction to
     * each rounded result, clamping at 0. Example: 37.6 with -50 gives 38 - 50 = -12, stored as 0,
     * and with +20 gives 58. Without a correction, no clamp is applied.
     */
    private void pingIpWithCallback(Map.Entry<String, RegionEntry> entry,
                                    Map<String, List<Integer>> delayMap,
                                    Map<String, Integer> delayOffsetMap,
                                    int index,
                                    int ipCount,
                                    AtomicBoolean isTimeOut,
                                    PingResultCallback pingResultCallback,
                                    Map<String, RegionEntry> ipAndRegionMap) {
        long startTime = System.currentTimeMillis();
        String ip = entry.getKey();
        // Results are written only on the handler thread after all ten pings, so the map normally
        // has no list for this IP yet and a new one is made.
        List<Integer> delayList = delayMap.get(ip);
        int delayOffset = 0;
        if(delayOffsetMap!=null&&delayOffsetMap.containsKey(ip)){
            delayOffset = delayOffsetMap.get(ip);
        }
        LogUtil.info("RegionRepository", "pingRegionsWithCallback: ip = " + ip + ", tmpTime = "+delayOffset + ", index = " + index + ", size = " + ipCount + ", delayList = " + (delayList != null ? delayList.size() : 0));
        if (delayList == null) {
            delayList = new ArrayList<>();
        }
        for (int i = 0; i < 10; i++) {
            double delay = IpPinger.ping(ip);
            if(delayOffset!=0){
                int correctedDelay = (int)Math.round(delay)+delayOffset;
                if(correctedDelay < 0){
                    correctedDelay = 0;
                }
                delayList.add(correctedDelay);
            }else{
                delayList.add((int) Math.round(delay));
            }
        }
        LogUtil.debug("RegionRepository","pingRegionsWithCallback ping ip :" + ip + ", 10 times result = " + (System.currentTimeMillis() - startTime) + " ms, mPingIpCount = " + mPingIpCount + ",  size = " + ipCount);

        final List<Integer> finalDelayList = delayList;
        // The delays are handed to the handler thread, so this worker never touches delayMap or
        // isTimeOut.
        handler.post(() -> onSinglePingDone(isTimeOut, delayMap, ip, finalDelayList, ipCount, pingResultCallback, ipAndRegionMap));
    }

    private void onSinglePingDone(AtomicBoolean isTimeOut,
                                  Map<String, List<Integer>> delayMap,
                                  String ip,
                                  List<Integer> delayList,
                                  int ipCount,
                                  PingResultCallback pingResultCallback,
                                  Map<String, RegionEntry> ipAndRegionMap) {
        // A result that arrives after delivery or after the timeout is dropped.
        if (isTimeOut.get()) {
            LogUtil.warn("RegionRepository", "pingRegionsWithCallback: has timeout");
            return;
        }
        mPingIpCount++;
        delayMap.put(ip, delayList);
        LogUtil.info("RegionRepository", "pingRegionsWithCallback: managerHandler => mPingIpCount = " + mPingIpCount + ", size = " + ipCount + ", delayMap size = " + delayMap.size());
        // All distinct IPs have answered; setting the flag first makes the pending timer return
        // without a second callback.
        if (delayMap.size() == ipCount) {
            isTimeOut.set(true);
            List<RegionPing> regionPingList = buildRegionPings(ipAndRegionMap, delayMap);
            pingResultCallback.onPingResult(regionPingList);
            mPingIpCount = 0;
        }
    }

    private void onPingTimeout(AtomicBoolean isTimeOut,
                               int ipCount,
                               Map<String, List<Integer>> delayMap,
                               PingResultCallback pingResultCallback,
                               Map<String, RegionEntry> ipAndRegionMap) {
        if (isTimeOut.get()) {
            LogUtil.warn("RegionRepository", "pingRegionsWithCallback: has callBacked");
            return;
        }
        isTimeOut.set(true);
        LogUtil.warn("RegionRepository", "pingRegionsWithCallback: timeout, mPingIpCount = " + mPingIpCount + ", size = " + ipCount + ", delayMap size = " + delayMap.size());

        // Delivers partial results. For example, with 3 IPs and 2 finished, the list covers those
        // 2, and the third result is later dropped in onSinglePingDone.
        if (!delayMap.isEmpty()) {
            List<RegionPing> regionPingList = buildRegionPings(ipAndRegionMap, delayMap);
            pingResultCallback.onPingResult(regionPingList);
            mPingIpCount = 0;
        } else {
            pingResultCallback.onPingResult(null);
        }
    }

    /**
     * Groups IP delay lists by region id. The SparseArray keeps keys sorted, so the output is in
     * ascending regionId order, with one RegionPing per region that has at least one result.
     */
    public final List<RegionPing> buildRegionPings(Map<String, RegionEntry> ipAndRegionMap, Map<String, List<Integer>> delayMap) {
        SparseArray<List<RegionPing.PingItem>> pingsByRegion = new SparseArray<>();
        for (Map.Entry<String, List<Integer>> entry : delayMap.entrySet()) {
            String ip = entry.getKey();
            RegionPing.PingItem pingItem = new RegionPing.PingItem(ip);
            pingItem.pingDelay = entry.getValue();

            RegionEntry regionEntry = ipAndRegionMap.get(ip);
            // A delay for an IP with no known region is left out.
            if (regionEntry == null) {
                continue;
            }
            int regionId = regionEntry.regionId;
            List<RegionPing.PingItem> pingList = pingsByRegion.get(regionId);
            if (pingList == null) {
                pingList = new ArrayList<>();
            }
            pingList.add(pingItem);
            // For a key already present, append acts as a put and stores the same list object
            // again.
            pingsByRegion.append(regionId, pingList);
        }

        List<RegionPing> regionPingList = new ArrayList<>();
        for (int i = 0; i < pingsByRegion.size(); i++) {
            int regionId = pingsByRegion.keyAt(i);
            List<RegionPing.PingItem> pingList = pingsByRegion.get(regionId);
            RegionPing regionPing = new RegionPing(regionId);
            regionPing.pingList = pingList;
            regionPingList.add(regionPing);
        }
        return regionPingList;
    }

    /**
     * 上报ping结果
     */
    public ReportResult reportRegionPingResult(List<RegionPing> regionPingList) {
        LogUtil.info("RegionRepository", "reportRegionPingResult: regionPings = " + regionPingList);
        if(regionPingList==null||regionPingList.size()==0){
            return null;
        }
        LogUtil.info("RegionRepository", "reportRegionPingResult: regionPings size = " + regionPingList.size());

        Response<BaseResponse<CloudNode>> responseData = null;
        try {
            int userId = SessionManager.getInstance().getUserId();
            String serverHostUrl = ServerConfig.getServerUrl();// 上报ping结果的服务器与获取ping ip的服务器是同一个
            responseData = CloudApi.getInstance()
                    .newService(app,
                            30000L,
                            30000L,
                            serverHostUrl)
                    .reportRegionPing(new PingReportRequest(DualaidApkInfoUser.getDeviceUuid(app),
                            regionPingList,
                            DualaidApkInfoUser.getOAID(app),
                            NetworkUtil.getAid(app),
                            userId,
                            app.getPackageName())).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts as -1 with no node; only the branches below change it.
        ReportResult reportResult = new ReportResult(-1, null);
        BaseResponse<CloudNode> responseBody = null;
        // An unsuccessful HTTP status leaves responseBody null, so the code stays -1 and no
        // message is set.
        if (responseData != null && responseData.isSuccessful()) {
            responseBody = responseData.body();
            if(responseBody!=null&&!TextUtils.isEmpty(responseBody.msg)){
                reportResult.message = responseBody.msg;
            }
        }

        if (responseData == null) {
            reportResult.code = -1;
            reportResult.node = null;
        } else if (responseBody != null && CloudNode.isValid(responseBody.data)) {
            reportResult.code = 0;
            reportResult.node = responseBody.data;
            // The analytics event is sent only when the node has a non-empty pingIP and a positive
            // ping_avg.
            if(!TextUtils.isEmpty(responseBody.data.pingIP)&&responseBody.data.ping_avg>0){
                BiReport.builder()
                        .putKey("da_cloud_ip", responseBody.data.pingIP)
                        .putKey("da_cloud_ping_time", responseBody.data.ping_avg)
                        .apply("da_cloud_region");
            }
        } else if (responseBody != null && responseBody.code == 3) {
            reportResult.code = -2;
            reportResult.node = null;
        } else if (responseBody != null && responseBody.code == 4) {
            reportResult.code = -3;
            reportResult.node = null;
        }
        LogUtil.info("RegionRepository", "reportRegionPingResult: reportResult = " + reportResult);
        return reportResult;
    }


}
