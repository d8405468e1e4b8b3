/*
 * A started service that, on the upload action, reads every ad and entry counter from the shared
 * statistics object, adds the download counts kept in the "statistics_icon" preferences, packs
 * them into one StatisticEntity and hands it to StatisticsToServerExt for sending. onCreate must
 * run first, because it fetches and initialises the statistics object and opens the preferences
 * that buildStatisticEntity reads. Each part of the upload reports back through a
 * StatisticsCallback method, which tells the same statistics object that this part is done.
 * onAllFinish is the step that stops the service. Rows in the entity are keyed by plat and adtp
 * codes, and the same pairs recur across the get, get-success, shown and click lists.
 */
package com.galtenor.kxqp.platforms;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.galtenor.kxqp.util.IStatisticsExt;
import com.galtenor.kxqp.util.SpUtils;
import com.galtenor.kxqp.util.StatisticsFactroyExt;
import com.galtenor.kxqp.util.StatisticsToServerExt;
import com.galtenor.kxqp.util.StatisticsToServerExt.StatisticEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 收集广告统计数据并上传
 */
public class StatisticsServiceExt extends Service {

    private String TAG = "StatisticsServiceExt";
    /**
     * The only action onStartCommand acts on; any other action, or a null intent, returns without
     * uploading and leaves the service running.
     */
    public static final String ACTION_UPLOAD = "com.galtenor.kxqp.action.upload";
    /**
     * Set once in onCreate and read both by buildStatisticEntity and by every callback method, so
     * the object that supplied the counters is the one told when each part finishes.
     */
    private IStatisticsExt statistics;
    /**
     * Opened in onCreate; buildStatisticEntity treats each key as a download package entry and
     * each value as its count.
     */
    private SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched and initialised here so it is ready before onStartCommand, which Android
        // delivers only after onCreate for a new service instance.
        statistics = StatisticsFactroyExt.getStatistics();
        statistics.init(this);

        // MODE_MULTI_PROCESS exists only from Honeycomb (API 11) on, so older systems fall back to
        // MODE_PRIVATE; on newer ones the flag makes the file be checked for changes on disk even
        // when it is already loaded in this process.
        prefs = getSharedPreferences("statistics_icon", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service restarted by the system can receive a null intent, so the action is read only
        // when there is an intent.
        String action = intent == null ? null : intent.getAction();
        if (action != null) {
            if (action.equals(ACTION_UPLOAD)) {
                // The entity holds the counter values as they are at this call; anything counted
                // afterwards is not part of this upload.
                StatisticEntity entity = buildStatisticEntity(statistics);
                // Each upload uses a new StatisticsToServerExt; the anonymous callback refers to
                // this service so each finish step can reach the statistics object and the SpUtils
                // store.
                new StatisticsToServerExt().count(entity, StatisticsServiceExt.this, new StatisticsCallback() {
                    @Override
                    public void onGetFinish() {
                        statistics.getFinish(StatisticsServiceExt.this);//获取完成
                        // Clears the isStartCount flag in SpUtils once the get counts are reported
                        // done.
                        SpUtils.getInstance(StatisticsServiceExt.this).putBoolean("isStartCount", false);
                        //重置缓存数据
                        StatisticsServiceExt.this.statistics.setBdIconGetCount(SpUtils.getInstance(StatisticsServiceExt.this).getInt("setBdIconGetCount", 0));
                        // The value under setBdIconGetCount is copied into the statistics object
                        // first and only then zeroed; swapping the two steps would always copy 0.
                        SpUtils.getInstance(StatisticsServiceExt.this).putInt("setBdIconGetCount", 0);
                    }

                    @Override
                    public void onClickFinish() {
                        statistics.clickFinish(StatisticsServiceExt.this);//点击计数上传完成
                    }

                    @Override
                    public void onShowFinish() {
                        statistics.showFinish(StatisticsServiceExt.this);//显示计数上传完成
                    }

                    @Override
                    public void onDownloadFinish() {
                        statistics.downloadFinish(StatisticsServiceExt.this);//下载计数上传完成
                    }

                    @Override
                    public void onEnterFinish() {
                        statistics.enterFinish(StatisticsServiceExt.this);//进入计数上传完成
                    }

                    @Override
                    public void onAllFinish() {
                        statistics.allFinish(StatisticsServiceExt.this);

                        // This is the only place the service stops itself, and it happens after
                        // allFinish has been told; if onAllFinish never fires, the service keeps
                        // running.
                        stopSelf();
                    }

                    @Override
                    public void onGetSuccessFinish() {
                        statistics.getSuccessFinish(StatisticsServiceExt.this);
                    }
                });
            }
        }

        // Returns the base Service default whatever the action was, including when no upload
        // started.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 打包数据
     */
    public StatisticEntity buildStatisticEntity(IStatisticsExt statistics) {
        //进入次数
        int enterSkByMain = statistics.getEnterSkByMain();
        // The method first reads every counter into locals, then fills five lists whose rows carry
        // a plat code, an adtp code and a count. For example, plat 1 with adtp 3 is the bd icon
        // row in the get, success, shown and click lists alike. Counters come from the statistics
        // parameter, while prefs is always the field.
        int enterSkByShortcut = statistics.getEnterSkByShortcut();
        int enterSKByIcon = statistics.getEnterSKByIcon();
        //申请多方平台广告
        int bdRsGetCount = statistics.getBdRsGetCount();
        int bdRsShowCount = statistics.getBdRsShowCount();
        int bdRsClickCount = statistics.getBdRsClickCount();
        int bdBannerGetCount = statistics.getBdBannerGetCount();
        int bdBannerShowCount = statistics.getBdBannerShowCount();
        int otherShowCount = statistics.getOtherShowCount();
        Set<String> otherBannerShowBids = statistics.getOtherBannerShowBids();
        int ban1ShowCount = statistics.getBan1ShowCount();
        int ban2ShowCount = statistics.getBan2ShowCount();
        int bdBannerClickCount = statistics.getBdBannerClickCount();
        int otherClickCount = statistics.getOtherClickCount();
        Set<String> otherBannerClickBids = statistics.getOtherBannerClickBids();
        int bdIconGetCount = statistics.getBdIconGetCount();
        int bdIconShowCount = statistics.getBdIconShowCount();
        int bdIconClickCount = statistics.getBdIconClickCount();
        int otherIconShowCount = statistics.getOtherIconShowCount();
        Set<String> otherIconGids = statistics.getOtherIconGids();
        int wdjBannerGetCount = statistics.getWdjBannerGetCount();
        int wdjBannerShowCount = statistics.getWdjBannerShowCount();
        int wdjBannerClickCount = statistics.getWdjBannerClickCount();
        //试试手气
        int tryLuckyGetCount = statistics.getTryLuckyGetCount();
        int tryLuckyShownCount = statistics.getTryLuckyShownCount();
        int tryLuckyClickCount = statistics.getTryLuckyClickCount();
        int outTryLuckyClickCount = statistics.getOutTryLuckyClickCount();
        //申请多方平台广告成功
        int bdRsGetSuccessCount = statistics.getBdRsGetSuccessCount();
        int bdBannerGetSuccessCount = statistics.getBdBannerGetSuccessCount();
        int bdIconGetSuccessCount = statistics.getBdIconGetSuccessCount();
        int tryLuckyGetSuccessCount = statistics.getTryLuckyGetSuccessCount();
        //应用宝下载
        Set<String> wdjDownloadCount = statistics.getWdjDownloadCount();
        // A snapshot of every entry in the statistics_icon preferences, turned into the plat 3
        // download rows near the end.
        Map<String, ?> all = prefs.getAll();

        //开始构建统计实体
        StatisticsToServerExt statisticsToServer = new StatisticsToServerExt();
        // StatisticEntity is an inner class, so it needs an enclosing StatisticsToServerExt
        // instance; each bean below is likewise created through statisticEntity.
        StatisticEntity statisticEntity = statisticsToServer.new StatisticEntity();
        // All lists are filled below and attached to the entity near the end; the download list is
        // attached only when it receives at least one row.
        List<StatisticEntity.AdGetBean> adGetBeanList = new ArrayList<>();
        List<StatisticEntity.AdShownBean> adShownBeanList = new ArrayList<>();
        List<StatisticEntity.AdClickBean> adClickBeanList = new ArrayList<>();
        List<StatisticEntity.AdDownLoadBean> adDownLoadBeanList = new ArrayList<>();
        List<StatisticEntity.AdGetSuccessBean> adGetSuccessBeanList = new ArrayList<>();

        //封装各入口的进入次数
        StatisticEntity.SKEnterBean skEnterBean = statisticEntity.new SKEnterBean();
        skEnterBean.setMcnt(enterSkByMain);
        skEnterBean.setScnt(enterSkByShortcut);
        skEnterBean.setIcnt(enterSKByIcon);
        // Entry counts by main screen, shortcut and icon go into one bean rather than a list.
        statisticEntity.setSkEnterBean(skEnterBean);

        //封装申请次数集合
        StatisticEntity.AdGetBean bd_rs_getBean = statisticEntity.new AdGetBean();//申请绑多方激励广告
        // The fixed rows use plat 1 for bd and the try-lucky button and plat 2 for wdj, and they
        // are added even when the count is 0.
        bd_rs_getBean.setPlat(1);
        bd_rs_getBean.setAdtp(1);
        bd_rs_getBean.setCnt(bdRsGetCount);
        adGetBeanList.add(bd_rs_getBean);

        StatisticEntity.AdGetBean bd_banner_getBean = statisticEntity.new AdGetBean();//申请绑多方banner广告
        bd_banner_getBean.setPlat(1);
        bd_banner_getBean.setAdtp(2);
        bd_banner_getBean.setCnt(bdBannerGetCount);
        adGetBeanList.add(bd_banner_getBean);

        StatisticEntity.AdGetBean bd_icon_get_countBean = statisticEntity.new AdGetBean();//申请绑多方icon广告
        bd_icon_get_countBean.setPlat(1);
        bd_icon_get_countBean.setAdtp(3);
        bd_icon_get_countBean.setCnt(bdIconGetCount);
        adGetBeanList.add(bd_icon_get_countBean);

        StatisticEntity.AdGetBean wdj_banner_getBean = statisticEntity.new AdGetBean();//申请应用宝广告
        wdj_banner_getBean.setPlat(2);
        wdj_banner_getBean.setAdtp(2);
        wdj_banner_getBean.setCnt(wdjBannerGetCount);
        adGetBeanList.add(wdj_banner_getBean);

        StatisticEntity.AdGetBean try_lucky_getCountBean = statisticEntity.new AdGetBean();//申请试试手气广告
        try_lucky_getCountBean.setPlat(1);
        try_lucky_getCountBean.setAdtp(4);
        try_lucky_getCountBean.setCnt(tryLuckyGetCount);
        adGetBeanList.add(try_lucky_getCountBean);

        // Platforms 1 to 7 each add a banner row and a rewarded row, but only when that count is
        // above 0. These rows can share plat and adtp with the fixed rows above; for example a
        // positive getBannerGetCount(1) adds a second plat 1, adtp 2 row beside bd_banner_getBean.
        for(int i = 1; i < 8; i++) {
            if(statistics.getBannerGetCount(i) > 0) {
                StatisticEntity.AdGetBean beanOther = statisticEntity.new AdGetBean();//申请其他平台的banner广告
                beanOther.setPlat(i);
                beanOther.setAdtp(2);
                beanOther.setCnt(statistics.getBannerGetCount(i));
                adGetBeanList.add(beanOther);
            }

            if(statistics.getRsGetCount(i) > 0) {
                StatisticEntity.AdGetBean beanOther = statisticEntity.new AdGetBean();//申请其他平台的激励广告
                beanOther.setPlat(i);
                beanOther.setAdtp(1);
                beanOther.setCnt(statistics.getRsGetCount(i));
                adGetBeanList.add(beanOther);
            }
        }

        //封装AdGetSuccessBean申请成功的广告
        StatisticEntity.AdGetSuccessBean bd_rs_adGetSuccessBean = statisticEntity.new AdGetSuccessBean();//申请到绑多方激励广告
        bd_rs_adGetSuccessBean.setPlat(1);
        bd_rs_adGetSuccessBean.setAdtp(1);
        bd_rs_adGetSuccessBean.setCnt(bdRsGetSuccessCount);
        adGetSuccessBeanList.add(bd_rs_adGetSuccessBean);

        StatisticEntity.AdGetSuccessBean bd_banner_getSuccessBean = statisticEntity.new AdGetSuccessBean();//申请到绑多方banner广告
        bd_banner_getSuccessBean.setPlat(1);
        bd_banner_getSuccessBean.setAdtp(2);
        bd_banner_getSuccessBean.setCnt(bdBannerGetSuccessCount);
        adGetSuccessBeanList.add(bd_banner_getSuccessBean);

        StatisticEntity.AdGetSuccessBean bd_icon_getSuccessCountBean = statisticEntity.new AdGetSuccessBean();//申请到绑多方icon广告
        bd_icon_getSuccessCountBean.setPlat(1);
        bd_icon_getSuccessCountBean.setAdtp(3);
        bd_icon_getSuccessCountBean.setCnt(bdIconGetSuccessCount);
        adGetSuccessBeanList.add(bd_icon_getSuccessCountBean);

        StatisticEntity.AdGetSuccessBean try_lucky_getSuccessCountBean = statisticEntity.new AdGetSuccessBean();//申请到试试手气广告
        try_lucky_getSuccessCountBean.setPlat(1);
        try_lucky_getSuccessCountBean.setAdtp(4);
        try_lucky_getSuccessCountBean.setCnt(tryLuckyGetSuccessCount);
        adGetSuccessBeanList.add(try_lucky_getSuccessCountBean);

        // Same 1 to 7 scan as for the get list, using the success counters, so only platforms with
        // at least one success appear.
        for(int i = 1; i < 8; i++) {
            if(statistics.getBannerGetSuccessCount(i) > 0) {
                StatisticEntity.AdGetSuccessBean beanOther = statisticEntity.new AdGetSuccessBean();//申请到其他平台的banner广告
                beanOther.setPlat(i);
                beanOther.setAdtp(2);
                beanOther.setCnt(statistics.getBannerGetSuccessCount(i));
                adGetSuccessBeanList.add(beanOther);
            }

            if(statistics.getRsGetSuccessCount(i) > 0) {
                StatisticEntity.AdGetSuccessBean beanOther = statisticEntity.new AdGetSuccessBean();//申请到其他平台的激励广告
                beanOther.setPlat(i);
                beanOther.setAdtp(1);
                beanOther.setCnt(statistics.getRsGetSuccessCount(i));
                adGetSuccessBeanList.add(beanOther);
            }
        }

        //封装显示次数集合
        StatisticEntity.AdShownBean bd_rs_adShownBean = statisticEntity.new AdShownBean();//绑多方激励广告显示次数
        bd_rs_adShownBean.setPlat(1);
        bd_rs_adShownBean.setAdtp(1);
        bd_rs_adShownBean.setCnt(bdRsShowCount);
        adShownBeanList.add(bd_rs_adShownBean);

        StatisticEntity.AdShownBean bd_banner_showBean = statisticEntity.new AdShownBean();//绑多方banner广告显示次数
        bd_banner_showBean.setPlat(1);
        bd_banner_showBean.setAdtp(2);
        bd_banner_showBean.setCnt(bdBannerShowCount);
        adShownBeanList.add(bd_banner_showBean);

        StatisticEntity.AdShownBean bd_icon_showCountBean = statisticEntity.new AdShownBean();//绑多方icon广告显示次数
        bd_icon_showCountBean.setPlat(1);
        bd_icon_showCountBean.setAdtp(3);
        bd_icon_showCountBean.setCnt(bdIconShowCount);
        adShownBeanList.add(bd_icon_showCountBean);

        StatisticEntity.AdShownBean wdj_banner_showBean = statisticEntity.new AdShownBean();//应用宝banner广告显示次数
        wdj_banner_showBean.setPlat(2);
        wdj_banner_showBean.setAdtp(2);
        wdj_banner_showBean.setCnt(wdjBannerShowCount);
        adShownBeanList.add(wdj_banner_showBean);

        StatisticEntity.AdShownBean other_banner_showBean = statisticEntity.new AdShownBean();//其他平台banner广告的显示次数
        // The aggregate third-party banner row is added even at 0 and also carries the ban1 and
        // ban2 counts; per-ad rows with the same plat 3, adtp 2 follow.
        other_banner_showBean.setPlat(3);
        other_banner_showBean.setAdtp(2);
        other_banner_showBean.setCnt(otherShowCount);
        other_banner_showBean.setBan1(ban1ShowCount);
        other_banner_showBean.setBan2(ban2ShowCount);
        adShownBeanList.add(other_banner_showBean);
        String[] bannerShowBids;
        // A null or empty id set adds no per-ad rows. Otherwise each id is looked up for its own
        // count, and only ids above 0 get a row tagged with the id as adid.
        if(otherBannerShowBids != null && otherBannerShowBids.size() > 0) {
            bannerShowBids = otherBannerShowBids.toArray(new String[otherBannerShowBids.size()]);
            for(int i = 0; i < bannerShowBids.length; i++) {
                int otherShowCountById = statistics.getOtherShowCount(bannerShowBids[i]);
                if(otherShowCountById > 0) {
                    StatisticEntity.AdShownBean bean = statisticEntity.new AdShownBean();
                    bean.setPlat(3);//第三方统计
                    bean.setAdtp(2);
                    bean.setCnt(otherShowCountById);
                    bean.setAdid(bannerShowBids[i]);
                    adShownBeanList.add(bean);
                }
            }
        }


        StatisticEntity.AdShownBean other_icon_showBean = statisticEntity.new AdShownBean();//其他平台icon广告的显示次数
        other_icon_showBean.setPlat(3);
        other_icon_showBean.setAdtp(3);
        other_icon_showBean.setCnt(otherIconShowCount);
        // Like the banner total, this icon total row is added even when its count is 0.
        adShownBeanList.add(other_icon_showBean);

        String[] iconGids;
        // Same pattern as the banner ids: per-icon rows at plat 3, adtp 3, skipped when the set is
        // null or empty or when an id's count is 0.
        if(otherIconGids != null && otherIconGids.size() > 0) {
            iconGids = otherIconGids.toArray(new String[otherIconGids.size()]);
            for(int i = 0; i < iconGids.length; i++) {
                int otherIconShowCountById = statistics.getOtherIconShowCount(iconGids[i]);
                if(otherIconShowCountById > 0) {
                    StatisticEntity.AdShownBean bean = statisticEntity.new AdShownBean();
                    bean.setPlat(3);//第三方统计
                    bean.setAdtp(3);
                    bean.setAdid(iconGids[i]);
                    bean.setCnt(otherIconShowCountById);
                    adShownBeanList.add(bean);
                }
            }
        }

        StatisticEntity.AdShownBean try_lucky_showCountBean = statisticEntity.new AdShownBean();//试试手气按钮显示次数
        try_lucky_showCountBean.setPlat(1);
        try_lucky_showCountBean.setAdtp(4);
        try_lucky_showCountBean.setCnt(tryLuckyShownCount);
        adShownBeanList.add(try_lucky_showCountBean);

        // Shown counts for platforms 1 to 7, filtered the same way as the get and success loops.
        for(int i = 1; i < 8; i++) {
            if (statistics.getBannerShowCount(i) > 0) {
                StatisticEntity.AdShownBean beanOther = statisticEntity.new AdShownBean();//其他平台banner广告显示次数
                beanOther.setPlat(i);
                beanOther.setAdtp(2);
                beanOther.setCnt(statistics.getBannerShowCount(i));
                adShownBeanList.add(beanOther);
            }

            if(statistics.getRsShowCount(i) > 0) {
                StatisticEntity.AdShownBean beanOther = statisticEntity.new AdShownBean();//其他平台激励广告显示次数
                beanOther.setPlat(i);
                beanOther.setAdtp(1);
                beanOther.setCnt(statistics.getRsShowCount(i));
                adShownBeanList.add(beanOther);
            }
        }

        //封装点击集合
        StatisticEntity.AdClickBean bd_rs_adClickBean = statisticEntity.new AdClickBean();//绑多方激励广告
        bd_rs_adClickBean.setPlat(1);
        bd_rs_adClickBean.setAdtp(1);
        bd_rs_adClickBean.setCnt(bdRsClickCount);
        adClickBeanList.add(bd_rs_adClickBean);

        StatisticEntity.AdClickBean bd_banner_clickBean = statisticEntity.new AdClickBean();//绑多方banner广告
        bd_banner_clickBean.setPlat(1);
        bd_banner_clickBean.setAdtp(2);
        bd_banner_clickBean.setCnt(bdBannerClickCount);
        adClickBeanList.add(bd_banner_clickBean);

        StatisticEntity.AdClickBean bd_icon_clickCountBean = statisticEntity.new AdClickBean();//绑多方icon广告
        bd_icon_clickCountBean.setPlat(1);
        bd_icon_clickCountBean.setAdtp(3);
        bd_icon_clickCountBean.setCnt(bdIconClickCount);
        adClickBeanList.add(bd_icon_clickCountBean);

        StatisticEntity.AdClickBean wdj_banner_clickBean = statisticEntity.new AdClickBean();//应用宝广告
        wdj_banner_clickBean.setPlat(2);
        wdj_banner_clickBean.setAdtp(2);
        wdj_banner_clickBean.setCnt(wdjBannerClickCount);
        adClickBeanList.add(wdj_banner_clickBean);

        // Unlike the shown list, the aggregate third-party click row is added only when its count
        // is above 0, so a zero total sends no plat 3 aggregate click row.
        if(otherClickCount > 0) {//第三方的点击都是针对Banner类型广告
            StatisticEntity.AdClickBean other_banner_clickBeanTemp = statisticEntity.new AdClickBean();//第三方统计点击
            other_banner_clickBeanTemp.setPlat(3);
            other_banner_clickBeanTemp.setAdtp(2);
            other_banner_clickBeanTemp.setCnt(otherClickCount);
            adClickBeanList.add(other_banner_clickBeanTemp);
        }

        String[] bannerClickBids;
        // Per-ad click rows, built exactly like the per-ad shown rows and skipped for ids whose
        // click count is 0.
        if(otherBannerClickBids != null && otherBannerClickBids.size() > 0) {
            bannerClickBids = otherBannerClickBids.toArray(new String[otherBannerClickBids.size()]);
            for(int i = 0; i < bannerClickBids.length; i++) {
                int otherClickCountById = statistics.getOtherClickCount(bannerClickBids[i]);
                if(otherClickCountById > 0) {
                    StatisticEntity.AdClickBean bean = statisticEntity.new AdClickBean();
                    bean.setPlat(3);//第三方统计
                    bean.setAdtp(2);
                    bean.setCnt(otherClickCountById);
                    bean.setAdid(bannerClickBids[i]);
                    adClickBeanList.add(bean);
                }
            }
        }

        StatisticEntity.AdClickBean try_lucky_clickCountBean = statisticEntity.new AdClickBean();//试试手气按钮
        try_lucky_clickCountBean.setPlat(1);
        try_lucky_clickCountBean.setAdtp(4);
        try_lucky_clickCountBean.setCnt(tryLuckyClickCount);
        // The try-lucky click row also carries the separate out-of-button count in otl.
        try_lucky_clickCountBean.setOtl(outTryLuckyClickCount);
        adClickBeanList.add(try_lucky_clickCountBean);

        // Click counts for platforms 1 to 7, again only for counts above 0.
        for(int i = 1; i < 8; i++) {
            if (statistics.getBannerClickCount(i) > 0) {
                StatisticEntity.AdClickBean beanOther = statisticEntity.new AdClickBean();//其他平台的banner点击
                beanOther.setPlat(i);
                beanOther.setAdtp(2);
                beanOther.setCnt(statistics.getBannerClickCount(i));
                adClickBeanList.add(beanOther);
            }

            if(statistics.getRsClickCount(i) > 0) {
                StatisticEntity.AdClickBean beanOther = statisticEntity.new AdClickBean();//其他平台的激励点击
                beanOther.setPlat(i);
                beanOther.setAdtp(1);
                beanOther.setCnt(statistics.getRsClickCount(i));
                adClickBeanList.add(beanOther);
            }
        }

        // These four lists are attached even when some of their rows hold only zero counts.
        statisticEntity.setAdClickBeanList(adClickBeanList);

        statisticEntity.setAdGetBeanList(adGetBeanList);
        statisticEntity.setAdGetSuccessBeanList(adGetSuccessBeanList);
        statisticEntity.setAdShownBeanList(adShownBeanList);

        // A set holds each package once, so each wdj package gets exactly one plat 2 row with cnt
        // fixed at 1.
        if(wdjDownloadCount != null && wdjDownloadCount.size() > 0) {//应用宝下载统计
            String[] pkgs = wdjDownloadCount.toArray(new String[wdjDownloadCount.size()]);
            for(int j = 0; j < pkgs.length; j++) {
                StatisticEntity.AdDownLoadBean wdj_downloadCountBean = statisticEntity.new AdDownLoadBean();
                wdj_downloadCountBean.setPlat(2);
                wdj_downloadCountBean.setPkg(pkgs[j]);
                wdj_downloadCountBean.setCnt(1);
                adDownLoadBeanList.add(wdj_downloadCountBean);
            }
            // The same list is set again below after the plat 3 rows are appended; if both
            // download sources are empty, the setter is never called at all.
            statisticEntity.setAdDownLoadBeanList(adDownLoadBeanList);
        }

        if(all != null && all.size() > 0) {//第三方商城下载统计，key为 包名 或 包名_类型
            Set<String> keySet = all.keySet();
            for(String key : keySet) {
                // Each preference key becomes one plat 3 download row.
                StatisticEntity.AdDownLoadBean bean = statisticEntity.new AdDownLoadBean();
                bean.setPlat(3);

                // Keys are split at the last underscore. "com.a.b_2" gives pkg "com.a.b" and type
                // 2. A key with no underscore, one only at index 0 such as "_2", or one whose
                // suffix is not all digits such as "com.my_app", is sent whole as pkg.
                int indexTpye = key != null ? key.lastIndexOf("_") : -1;
                String type = indexTpye > 0 ? key.substring(indexTpye + 1) : null;
                // String.matches needs the whole suffix to match; at most 9 digits always fit an int.
                if(type != null && type.matches("[0-9]{1,9}")) {
                    // pkg drops the underscore and the suffix, and type is set only in this
                    // branch; the other keys leave type at the bean's own starting value.
                    bean.setPkg(key.substring(0, indexTpye));
                    bean.setType(Integer.parseInt(type));
                } else {
                    bean.setPkg(key);
                }
                // Each stored value must be an Integer; a value of any other type fails this cast
                // with ClassCastException and aborts the whole build.
                bean.setCnt((Integer) all.get(key));
                adDownLoadBeanList.add(bean);
            }
            statisticEntity.setAdDownLoadBeanList(adDownLoadBeanList);
        }

        return statisticEntity;
    }

    //数据上传成功之后的回调接口
    public interface StatisticsCallback {
        /**
         * Each method marks one part of the upload as done. In onStartCommand each is forwarded to
         * the matching method on the statistics object, and onGetFinish also resets the SpUtils
         * values.
         */
        void onGetFinish();
        void onClickFinish();
        void onShowFinish();
        void onDownloadFinish();
        void onEnterFinish();
        /**
         * In onStartCommand this is the one callback that stops the service.
         */
        void onAllFinish();
        void onGetSuccessFinish();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives binding clients no interface, so the service is driven only through
        // start requests carrying ACTION_UPLOAD.
        return null;
    }
}
