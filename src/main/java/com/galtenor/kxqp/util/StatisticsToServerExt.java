/*
 * Turns one batch of ad and app-entry counts into statistics requests, posts them to one server
 * endpoint, and reports each completion through a callback. count reads a StatisticEntity and
 * builds at most one URL per category: entry, show, click, download, get and get-success. Each URL
 * carries a cmd number and a Base64, URL-encoded JSON payload, and count records it in urls,
 * urlMap and upLoadFinishMap. startCount then posts the URLs one after another on a background
 * thread, marks each success in urlMap and sends a message per success to mhHandler. The handler
 * maps the URL back to its category, calls the matching callback method, and calls onAllFinish
 * once every URL in urls is marked successful.
 */
package com.galtenor.kxqp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galtenor.kxqp.GameUtilExt;
import com.galtenor.kxqp.VersionManagerExt;
import com.galtenor.kxqp.platforms.StatisticsServiceExt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用、广告统计类
 */

public class StatisticsToServerExt {
    /**
     * Controls only the Log.d and Log.e calls in count; with false, no payload or URL is logged,
     * while the non-200 status log in startCount is written either way.
     */
    private boolean Debug = false;
    //所有待调用接口的URL
    private Map<String, Integer> upLoadFinishMap = new HashMap<>();
    /**
     * Maps each URL to whether its POST returned status 200: count puts false and the worker
     * thread sets true. upLoadFinishMap above maps the same URL to its cmd type, so mhHandler can
     * name the category.
     */
    private Map<String, Boolean> urlMap = new HashMap<>();
    /**
     * Gives the posting order: startCount walks this list front to back, and the handler's
     * completion check walks it too. Every URL in it also has entries in urlMap and
     * upLoadFinishMap, because count adds to all three together, and this class never removes
     * entries.
     */
    private List<String> urls = new ArrayList<>();
    public static final String TAG = "StatisticsToServerExt";

    //平台
    public static final int PLAT_BAIDU = 1;
    /**
     * Of the platform values, only PLAT_OTHER is tested, in the show branch of count; otherwise
     * plat is copied unchanged into each payload.
     */
    public static final int PLAT_WDJ = 2;
    public static final int PLAT_OTHER = 3;
    //广告类型
    public static final int ADTP_RSPALSH = 1;
    /**
     * ADTP_BANNER and ADTP_TRY_LUCKY select extra fields in count: ban1 and ban2 for banner shows,
     * and otl for try-lucky clicks.
     */
    public static final int ADTP_BANNER = 2;
    public static final int ADTP_ICON = 3;
    public static final int ADTP_TRY_LUCKY = 4;
    //安装过程
    public static final int CLICK_SUBTYPE_PLAY = 1; //试玩
    public static final int CLICK_SUBTYPE_DL = 2; //下载
    public static final int CLICK_SUBTYPE_INS_REQ = 3; //要求安装
    public static final int CLICK_SUBTYPE_INS_DONE = 4; //安装
    public static final int CLICK_SUBTYPE_REMOVE = 5; //卸载
    public static final int CLICK_SUBTYPE_AUTO_REMOVE = 6; //自动卸载
    //接口调用情况
    public static final int TYPE_CLICK = 1;
    /**
     * These values double as the cmd query parameter of each request and as the values stored in
     * upLoadFinishMap, which mhHandler switches on to choose the callback method.
     */
    public static final int TYPE_DOWNLOAD = 2;
    public static final int TYPE_SHOW = 3;
    public static final int TYPE_GET = 4;
    public static final int TYPE_GET_SUCCESS = 5;
    /**
     * Private cmd value for the entry request, the one category whose payload is encoded directly
     * rather than through getData.
     */
    private static final int TYPE_ENTER = 101;

    /**
     * Set in startCount on every call, so a later count call replaces the callback that mhHandler
     * uses for messages still pending.
     */
    private StatisticsServiceExt.StatisticsCallback countFinish;
    /**
     * The only message code mhHandler handles; msg.obj carries the URL whose POST returned 200.
     */
    private static final int MESSAGE_FINISH = 0;
    private Context context;

    public static final String KEY_SEPARATOR = "_";

    /**
     * Builds the request URLs and hands them to startCount. The common fields (vc, vn, chid,
     * subchid, and uid when not null) are read once into fields, because getData and every
     * per-item object copy them. A list category adds a URL whenever its list is non-null and
     * non-empty, even if every item is then dropped for zero counts; that request carries dt "[]".
     * If urls is still empty when startCount runs, nothing is posted and no callback method runs.
     */
    public void count(StatisticEntity statisticEntity, Context context, StatisticsServiceExt.StatisticsCallback finish){
        this.context = context;
        List<StatisticEntity.AdShownBean> adShownBeanList = statisticEntity.getAdShownBeanList();
        List<StatisticEntity.AdClickBean> adClickBeanList = statisticEntity.getAdClickBeanList();
        List<StatisticEntity.AdDownLoadBean> adDownLoadBeanList = statisticEntity.getAdDownLoadBeanList();
        List<StatisticEntity.AdGetBean> adGetBeanList = statisticEntity.getAdGetBeanList();
        List<StatisticEntity.AdGetSuccessBean> adGetSuccessBeanList = statisticEntity.getAdGetSuccessBeanList();
        StatisticEntity.SKEnterBean skEnterBean = statisticEntity.getSkEnterBean();
        GameUtilExt.getIntance();
        chid = GameUtilExt.getApkMainCh(context);
        GameUtilExt.getIntance();
        subchid = GameUtilExt.getApkSubCh(context);
        GameUtilExt.getIntance();
        visC = GameUtilExt.getApkVersion(context);
        visN = GameUtilExt.getApkVersionName(context);
        // setContext is called before getUserId. uid may be null, and every payload then omits the
        // uid key.
        VersionManagerExt versionManager = VersionManagerExt.getInstance();
        versionManager.setContext(context);
        uid = versionManager.getUserId();
        // The entry request is sent only when mcnt or scnt is positive, so icnt alone never
        // triggers it. For example, mcnt 0, scnt 0, icnt 3 sends nothing, while mcnt 2, scnt 0,
        // icnt 3 sends mcnt 2 and icnt 3 with scnt left out.
        if(skEnterBean != null && (skEnterBean.getMcnt() > 0 || skEnterBean.getScnt() > 0)){
            StringBuilder url = new StringBuilder(BASEURL);
            url.append("?cmd=" + TYPE_ENTER);
            JSONObject jsonPostData = new JSONObject();
            try {
                jsonPostData.put("vc", visC);
                jsonPostData.put("vn", visN);
                jsonPostData.put("chid", chid);
                jsonPostData.put("subchid", subchid);
                if(uid != null){
                    jsonPostData.put("uid", uid);
                }
                // Zero counts are left out of the object rather than sent as 0.
                if(skEnterBean.getMcnt() != 0) {
                    jsonPostData.put("mcnt", skEnterBean.getMcnt());
                }
                if(skEnterBean.getScnt() != 0) {
                    jsonPostData.put("scnt", skEnterBean.getScnt());
                }
                if(skEnterBean.getIcnt() != 0) {
                    jsonPostData.put("icnt", skEnterBean.getIcnt());
                }
                if(Debug){
                    Log.d(TAG, "enter::::" + jsonPostData.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The entry object is Base64-encoded as it stands, with no dt wrapper. Base64.DEFAULT
            // inserts line breaks, so the encoded text ends with a newline.
            String src = jsonPostData.toString();
            byte[] b = src.getBytes();
            int flags = android.util.Base64.DEFAULT;
            String json = android.util.Base64.encodeToString(b, flags);
            try {
                // URL-encoding is needed because Base64 output can contain +, / and =, and with
                // DEFAULT also line breaks; URLEncoder turns these into %2B, %2F, %3D and %0A.
                json = "&data=" + URLEncoder.encode(json, "UTF-8");
                url.append(json);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String urlStr = url.toString();
            // Each URL is registered as not yet sent. The string itself is the key that links the
            // worker thread's result back to its category.
            urlMap.put(urlStr, false);
            upLoadFinishMap.put(urlStr, TYPE_ENTER);
            urls.add(urlStr);
        }

        // Show items become one JSON object each, and all of them go out in a single request with
        // cmd TYPE_SHOW.
        if(adShownBeanList != null && adShownBeanList.size() > 0) {
            StringBuilder url = new StringBuilder(BASEURL);
            JSONArray jsonArrayPostData = new JSONArray();
            for (int i = 0; i < adShownBeanList.size(); i++) {
                try {
                    JSONObject jsonObj = new JSONObject();
                    int plat = adShownBeanList.get(i).getPlat();
                    int adtp = adShownBeanList.get(i).getAdtp();
                    String adid = adShownBeanList.get(i).getAdid();
                    int cnt = adShownBeanList.get(i).getCnt();
                    int ban1 = adShownBeanList.get(i).getBan1();
                    int ban2 = adShownBeanList.get(i).getBan2();
                    // An item is skipped when cnt, ban1 and ban2 are all zero. For example, plat
                    // PLAT_BAIDU, adtp ADTP_BANNER, cnt 0, ban1 5 is kept, but because the ban
                    // fields are written only for PLAT_OTHER, its object carries no count at all.
                    if(cnt != 0 || ban1 != 0 || ban2 != 0) {
                        jsonObj.put("vc", visC);
                        jsonObj.put("vn", visN);
                        jsonObj.put("chid", chid);
                        jsonObj.put("subchid", subchid);
                        if(uid != null){
                            jsonObj.put("uid", uid);
                        }
                        jsonObj.put("plat", plat);
                        jsonObj.put("adtp", adtp);
                        // adid is sent under the key bannerid, and only when it is non-empty.
                        if (adid != null && adid.length() > 0) {
                            jsonObj.put("bannerid", adid);
                        }
                        if(cnt != 0) {
                            jsonObj.put("cnt", cnt);
                        }
                        // ban1 and ban2 are reported only for banners on PLAT_OTHER; on other
                        // platforms they only decide whether the item is kept.
                        if(adtp == ADTP_BANNER && plat == PLAT_OTHER){
                            if(ban1 != 0) {
                                jsonObj.put("ban1", ban1);
                            }
                            if(ban2 != 0) {
                                jsonObj.put("ban2", ban2);
                            }

                        }
                        jsonArrayPostData.put(jsonObj);
                        if(Debug){
                            Log.d(TAG, "show::::" + jsonArrayPostData.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // getData wraps the array text together with the common fields and Base64-encodes the
            // result; the array becomes a string value under dt, not a nested array.
            String json = getData(jsonArrayPostData.toString());
            try {
                // Registration sits inside the try, so if encoding threw, this category would not
                // be sent at all.
                url.append("?cmd=" + TYPE_SHOW + "&data=" + URLEncoder.encode(json, "UTF-8"));
                if(Debug) {
                    Log.e(TAG, "url=" + url);
                }
                String urlStr = url.toString();
                urlMap.put(urlStr, false);
                upLoadFinishMap.put(urlStr, TYPE_SHOW);
                urls.add(urlStr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Click items are kept when cnt or otl is nonzero, and all of them are sent as one
        // TYPE_CLICK request.
        if(adClickBeanList != null && adClickBeanList.size() > 0){
            StringBuilder url = new StringBuilder(BASEURL);
            JSONArray jsonArrayPostData = new JSONArray();
            for (int i = 0; i < adClickBeanList.size(); i++) {
                try {
                    JSONObject jsonObj = new JSONObject();
                    int plat = adClickBeanList.get(i).getPlat();
                    int adtp = adClickBeanList.get(i).getAdtp();
                    String adid = adClickBeanList.get(i).getAdid();
                    int cnt = adClickBeanList.get(i).getCnt();
                    int otl = adClickBeanList.get(i).getOtl();
                    if(cnt != 0 || otl != 0) {
                        jsonObj.put("vc", visC);
                        jsonObj.put("vn", visN);
                        jsonObj.put("chid", chid);
                        jsonObj.put("subchid", subchid);
                        if(uid != null){
                            jsonObj.put("uid", uid);
                        }
                        jsonObj.put("plat", plat);
                        jsonObj.put("adtp", adtp);
                        if (adid != null && adid.length() > 0) {
                            jsonObj.put("bannerid", adid);
                        }
                        if(cnt != 0) {
                            jsonObj.put("cnt", cnt);
                        }
                        // otl is written only for ADTP_TRY_LUCKY items. For other types, a nonzero
                        // otl with cnt 0 yields an object with plat and adtp but no count.
                        if(adtp == ADTP_TRY_LUCKY && otl != 0){
                            jsonObj.put("otl", otl);
                        }
                        jsonArrayPostData.put(jsonObj);
                        if(Debug){
                            Log.d(TAG, "click::::" + jsonObj.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String json = getData(jsonArrayPostData.toString());
            try {
                url.append("?cmd=" + TYPE_CLICK + "&data=" + URLEncoder.encode(json, "UTF-8"));
                if(Debug) {
                    Log.e(TAG, "url=" + url);
                }
                String urlStr = url.toString();
                urlMap.put(urlStr, false);
                upLoadFinishMap.put(urlStr, TYPE_CLICK);
                urls.add(urlStr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Download items are identified by package name instead of adid, and all of them are sent
        // as one TYPE_DOWNLOAD request.
        if(adDownLoadBeanList != null && adDownLoadBeanList.size() > 0) {
            StringBuilder url = new StringBuilder(BASEURL);
            JSONArray jsonArrayPostData = new JSONArray();
            for (int i = 0; i < adDownLoadBeanList.size(); i++) {
                try {
                    JSONObject jsonObj = new JSONObject();
                    int plat = adDownLoadBeanList.get(i).getPlat();
                    String pkg = adDownLoadBeanList.get(i).getPkg();
                    int type = adDownLoadBeanList.get(i).getType();
                    int cnt = adDownLoadBeanList.get(i).getCnt();
                    // Here only cnt decides whether an item is kept, so cnt is always present in
                    // the object.
                    if(cnt != 0) {
                        jsonObj.put("vc", visC);
                        jsonObj.put("vn", visN);
                        jsonObj.put("chid", chid);
                        jsonObj.put("subchid", subchid);
                        if(uid != null){
                            jsonObj.put("uid", uid);
                        }
                        jsonObj.put("plat", plat);
                        // pkg is written even when null; with org.json, putting a null value
                        // removes the key, so such an object has no pkg entry.
                        jsonObj.put("pkg", pkg);
                        // type is sent as adtype only when it is positive, so 0 and negative
                        // values are omitted.
                        if (type > 0) {
                            jsonObj.put("adtype", type);
                        }
                        jsonObj.put("cnt", cnt);
                        jsonArrayPostData.put(jsonObj);
                        if (Debug) {
                            Log.d(TAG, "down::::" + jsonArrayPostData.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String json = getData(jsonArrayPostData.toString());
            try {
                url.append("?cmd=" + TYPE_DOWNLOAD + "&data=" + URLEncoder.encode(json, "UTF-8"));
                if (Debug) {
                    Log.e(TAG, "url=" + url);
                }
                String urlStr = url.toString();
                urlMap.put(urlStr, false);
                upLoadFinishMap.put(urlStr, TYPE_DOWNLOAD);
                urls.add(urlStr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        
        // Ad request counts per platform and ad type are kept only when cnt is nonzero. They carry
        // no adid or extra fields, and all of them are sent as one TYPE_GET request.
        if(adGetBeanList != null && adGetBeanList.size() > 0){
            StringBuilder url = new StringBuilder(BASEURL);
            JSONArray jsonArrayPostData = new JSONArray();
            for (int i = 0; i < adGetBeanList.size(); i++) {
                try {
                    JSONObject jsonObj = new JSONObject();
                    int plat = adGetBeanList.get(i).getPlat();
                    int adtp = adGetBeanList.get(i).getAdtp();
                    int cnt = adGetBeanList.get(i).getCnt();
                    // As with downloads, an item with cnt 0 contributes nothing, so an all-zero
                    // list still sends dt "[]".
                    if(cnt != 0) {
                        jsonObj.put("vc", visC);
                        jsonObj.put("vn", visN);
                        jsonObj.put("chid", chid);
                        jsonObj.put("subchid", subchid);
                        if(uid != null){
                            jsonObj.put("uid", uid);
                        }
                        jsonObj.put("plat", plat);
                        jsonObj.put("adtp", adtp);
                        jsonObj.put("cnt", cnt);
                        jsonArrayPostData.put(jsonObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String json = getData(jsonArrayPostData.toString());
            try {
                url.append("?cmd=" + TYPE_GET + "&data=" + URLEncoder.encode(json, "UTF-8"));
                if(Debug) {
                    Log.e(TAG, "url=" + url);
                }
                String urlStr = url.toString();
                urlMap.put(urlStr, false);
                upLoadFinishMap.put(urlStr, TYPE_GET);
                urls.add(urlStr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // This has the same shape as the TYPE_GET request, but it is built from the success list
        // and sent with cmd TYPE_GET_SUCCESS.
        if(adGetSuccessBeanList != null && adGetSuccessBeanList.size() > 0){
            StringBuilder url = new StringBuilder(BASEURL);
            JSONArray jsonArrayPostData = new JSONArray();
            for (int i = 0; i < adGetSuccessBeanList.size(); i++) {
                try {
                    JSONObject jsonObj = new JSONObject();
                    int plat = adGetSuccessBeanList.get(i).getPlat();
                    int adtp = adGetSuccessBeanList.get(i).getAdtp();
                    int cnt = adGetSuccessBeanList.get(i).getCnt();
                    if(cnt != 0) {
                        jsonObj.put("vc", visC);
                        jsonObj.put("vn", visN);
                        jsonObj.put("chid", chid);
                        jsonObj.put("subchid", subchid);
                        if(uid != null){
                            jsonObj.put("uid", uid);
                        }
                        jsonObj.put("plat", plat);
                        jsonObj.put("adtp", adtp);
                        jsonObj.put("cnt", cnt);
                        jsonArrayPostData.put(jsonObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String json = getData(jsonArrayPostData.toString());
            try {
                url.append("?cmd=" + TYPE_GET_SUCCESS + "&data=" + URLEncoder.encode(json, "UTF-8"));
                if(Debug) {
                    Log.e(TAG, "url=" + url);
                }
                String urlStr = url.toString();
                urlMap.put(urlStr, false);
                upLoadFinishMap.put(urlStr, TYPE_GET_SUCCESS);
                urls.add(urlStr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // urls is the field itself, so the worker thread and mhHandler iterate the very list that
        // count just filled, including URLs added by earlier calls on this instance.
        startCount(urls, finish);
    }

    /**
     * Builds the outer payload for the list categories: the common fields plus dt holding the
     * array's JSON text, then Base64.DEFAULT over the whole object's bytes. Even dt "[]" produces
     * a full object with vc, vn, chid and subchid.
     */
    private String getData(String jsonData){
        JSONObject jsonPostData = new JSONObject();
        try {
            jsonPostData.put("vc", visC);
            jsonPostData.put("vn", visN);
            jsonPostData.put("chid", chid);
            jsonPostData.put("subchid", subchid);
            if(uid != null){
                jsonPostData.put("uid", uid);
            }
            // jsonData is a String, so it is stored as an escaped string value. For example,
            // [{"cnt":1}] appears as "[{\"cnt\":1}]" inside the outer object.
            jsonPostData.put("dt", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonPostData.toString();
        byte[] b = json.getBytes();
        int flags = android.util.Base64.DEFAULT;
        // getBytes uses the platform default charset. The result may contain Base64.DEFAULT line
        // breaks, which count then URL-encodes.
        json = android.util.Base64.encodeToString(b, flags);
        return json;
    }

    /**
     * The no-argument constructor runs during field initialization, so this handler is tied to the
     * Looper of the thread that constructs this object. That thread must have a Looper, and every
     * callback method runs on it.
     */
    private Handler mhHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MESSAGE_FINISH:
                    String currentUploadUrl = (String) msg.obj;
                    // The URL from msg.obj is mapped back to the cmd type stored by count, and
                    // each case calls one callback method.
                    int type = upLoadFinishMap.get(currentUploadUrl);
                    switch (type){
                        case TYPE_CLICK:
                            countFinish.onClickFinish();
                            break;
                        case TYPE_DOWNLOAD:
                            countFinish.onDownloadFinish();
                            break;
                        case TYPE_SHOW:
                            countFinish.onShowFinish();
                            break;
                        case TYPE_GET:
                            countFinish.onGetFinish();
                            break;
                        case TYPE_GET_SUCCESS:
                            countFinish.onGetSuccessFinish();
                            break;
                        case TYPE_ENTER:
                            countFinish.onEnterFinish();
                            break;
                    }
                    // Completion check: it returns at the first URL in urls still marked false, so
                    // onAllFinish runs only when every URL has returned 200. For example, if there
                    // are three URLs and the second gets 500, messages arrive for the first and
                    // third, but the check stops at the second and onAllFinish never runs, since a
                    // failed URL is not retried.
                    int i = 0;
                    for (i=0; i < urls.size() ; i++) {
                        if(!urlMap.get(urls.get(i))){
                            return;
                        }
                    }
                    if(i == urls.size()){
                        countFinish.onAllFinish();
                    }
                    break;
            }
        }
    };

    /**
     * Posts every URL on a new background thread, one after another, and stores finish as
     * countFinish for mhHandler. The data travels in the query string; the POST itself has no
     * body.
     */
    private void startCount(final List<String> urls, StatisticsServiceExt.StatisticsCallback finish) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < urls.size(); i++) {
                    HttpPost httpPost = new HttpPost(urls.get(i));
                    // A new client is made for each URL and shut down in finally, so no connection
                    // is reused between requests.
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    try {
                        HttpResponse httpResponse = httpClient.execute(httpPost);
                        // Only status 200 counts as success. Other codes are logged, and
                        // exceptions such as network errors are printed; in both cases the URL
                        // stays false in urlMap and the loop moves on to the next one.
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            // The flag is set before the message is sent, so when mhHandler
                            // handles this URL, its completion check already sees it as done.
                            urlMap.put(urls.get(i), true);
                            Message msg = Message.obtain();
                            msg.what = MESSAGE_FINISH;
                            msg.obj = urls.get(i);
                            mhHandler.sendMessage(msg);
                            // The response body is read into a string and discarded; its content
                            // plays no part in success.
                            EntityUtils.toString(httpResponse.getEntity());
                        } else {
                            Log.d(TAG, " APP action error status:" + httpResponse.getStatusLine().getStatusCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after success, failure and exceptions alike, releasing this
                        // client's connections.
                        httpClient.getConnectionManager().shutdown();
                    }
                }
            }
        }).start();

        countFinish = finish;
    }

    /**
     * 版本号
     */
    private int visC;
    /**
     * 版本名
     */
    private String visN;
    /**
     * 主渠道号
     */
    private int chid;
    /**
     * 分渠道号
     */
    private int subchid;
    /**
     * 用户id
     */
    private String uid;
    /**
     * 接口url
     */
    private static final String BASEURL = CommonData.multiOpenServerHostUrlSsl + "adstatis.php";

    /**
     * Holds one batch of counts for count; any getter may return null, which count treats as an
     * empty category. It is a non-static inner class, so it is created through an instance of
     * StatisticsToServerExt, and its bean classes in turn through a StatisticEntity instance.
     */
    public class StatisticEntity{
        private SKEnterBean skEnterBean;
        private List<AdShownBean> adShownBeanList;
        private List<AdClickBean> adClickBeanList;
        private List<AdDownLoadBean> adDownLoadBeanList;
        private List<AdGetBean> adGetBeanList;
        private List<AdGetSuccessBean> adGetSuccessBeanList;

        public List<AdGetSuccessBean> getAdGetSuccessBeanList() {
            return adGetSuccessBeanList;
        }

        public void setAdGetSuccessBeanList(List<AdGetSuccessBean> adGetSuccessBeanList) {
            this.adGetSuccessBeanList = adGetSuccessBeanList;
        }

        public SKEnterBean getSkEnterBean() {
            return skEnterBean;
        }

        public void setSkEnterBean(SKEnterBean skEnterBean) {
            this.skEnterBean = skEnterBean;
        }

        public List<AdClickBean> getAdClickBeanList() {
            return adClickBeanList;
        }

        public void setAdClickBeanList(List<AdClickBean> adClickBeanList) {
            this.adClickBeanList = adClickBeanList;
        }

        public List<AdDownLoadBean> getAdDownLoadBeanList() {
            return adDownLoadBeanList;
        }

        public void setAdDownLoadBeanList(List<AdDownLoadBean> adDownLoadBeanList) {
            this.adDownLoadBeanList = adDownLoadBeanList;
        }

        public List<AdShownBean> getAdShownBeanList() {
            return adShownBeanList;
        }

        public void setAdShownBeanList(List<AdShownBean> adShownBeanList) {
            this.adShownBeanList = adShownBeanList;
        }

        public List<AdGetBean> getAdGetBeanList() {
            return adGetBeanList;
        }

        public void setAdGetBeanList(List<AdGetBean> adGetBeanList) {
            this.adGetBeanList = adGetBeanList;
        }

        /**
         * Holds one click count. Its fields are package-private, so code in this package can set
         * them without the setters.
         */
        public class AdClickBean{
            int plat;
            int adtp;
            String adid;
            int cnt;
            int otl;

            public int getOtl() {
                return otl;
            }

            public void setOtl(int otl) {
                this.otl = otl;
            }

            public int getPlat() {
                return plat;
            }

            public void setPlat(int plat) {
                this.plat = plat;
            }

            public int getAdtp() {
                return adtp;
            }

            public void setAdtp(int adtp) {
                this.adtp = adtp;
            }

            public String getAdid() {
                return adid;
            }

            public void setAdid(String adid) {
                this.adid = adid;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }
        }

        /**
         * Holds one download count for a package; type is sent as adtype only when it is positive.
         */
        public class AdDownLoadBean{
            int plat;
            String pkg;
            int type;
            int cnt;

            public int getPlat() {
                return plat;
            }

            public void setPlat(int plat) {
                this.plat = plat;
            }

            public String getPkg() {
                return pkg;
            }

            public void setPkg(String pkg) {
                this.pkg = pkg;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }
        }

        /**
         * Holds one show count. ban1 and ban2 are sent only for PLAT_OTHER banners, but they can
         * also keep an item whose cnt is zero.
         */
        public class AdShownBean{
            int plat;
            int adtp;
            String adid;
            int cnt;
            int ban1;
            int ban2;

            public int getPlat() {
                return plat;
            }

            public void setPlat(int plat) {
                this.plat = plat;
            }

            public int getAdtp() {
                return adtp;
            }

            public void setAdtp(int adtp) {
                this.adtp = adtp;
            }

            public String getAdid() {
                return adid;
            }

            public void setAdid(String adid) {
                this.adid = adid;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getBan1() {
                return ban1;
            }

            public void setBan1(int ban1) {
                this.ban1 = ban1;
            }

            public int getBan2() {
                return ban2;
            }

            public void setBan2(int ban2) {
                this.ban2 = ban2;
            }
        }

        /**
         * Holds one ad request count per platform and ad type, sent with cmd TYPE_GET.
         */
        public class AdGetBean{
            int plat;
            int adtp;
            int cnt;

            public int getPlat() {
                return plat;
            }

            public void setPlat(int plat) {
                this.plat = plat;
            }

            public int getAdtp() {
                return adtp;
            }

            public void setAdtp(int adtp) {
                this.adtp = adtp;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }
        }

        /**
         * Has the same fields as AdGetBean, but is sent with cmd TYPE_GET_SUCCESS.
         */
        public class AdGetSuccessBean{
            int plat;
            int adtp;
            int cnt;

            public int getPlat() {
                return plat;
            }

            public void setPlat(int plat) {
                this.plat = plat;
            }

            public int getAdtp() {
                return adtp;
            }

            public void setAdtp(int adtp) {
                this.adtp = adtp;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }
        }

        /**
         * Holds the entry counts. count sends them only when mcnt or scnt is positive, and icnt is
         * included only in that case.
         */
        public class SKEnterBean{
            int mcnt;
            int scnt;
            int icnt;

            public int getIcnt() {
                return icnt;
            }

            public void setIcnt(int icnt) {
                this.icnt = icnt;
            }

            public int getMcnt() {
                return mcnt;
            }

            public void setMcnt(int mcnt) {
                this.mcnt = mcnt;
            }

            public int getScnt() {
                return scnt;
            }

            public void setScnt(int scnt) {
                this.scnt = scnt;
            }
        }
    }
}
