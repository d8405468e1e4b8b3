/*
 * Binds one row of the hot list, which sits at the top of the adapter, so its index equals the
 * adapter position. Only the first hot row shows a section header, labelled with the hot count,
 * and the letter header is never shown. The icon is resolved the same way as for full-list rows. A
 * one-line description is looked up by package name in a fixed table shared by every holder.
 */
package com.selrinor.da.nui.module.addgame2

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.app.resource.R
import com.android.helper.PackageHelper
import com.selrinor.diagnostics.AppInfo
import com.selrinor.diagnostics.GameUtil

class HotHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * No letter text or divider is bound here, so only these parts of the shared row layout are
     * touched.
     */
    private val context: Context = view.context
    private val headerLayout: View = view.findViewById(R.id.game_item_header_layout)
    private val header2Layout: View = view.findViewById(R.id.game_item_header2_layout)
    private val header2Text: TextView = view.findViewById(R.id.game_item_header2)
    private val icon: ImageView = view.findViewById(R.id.add_game_iv)
    private val addGameText: TextView = view.findViewById(R.id.add_game_tv)
    private val descText: TextView = view.findViewById(R.id.app_desc)

    /**
     * A fresh holder shows the default icon until bind replaces it.
     */
    init {
        icon.setImageDrawable(
            ResourcesCompat.getDrawable(
                view.resources,
                R.drawable.default_icon,
                context.theme
            )
        )
    }

    fun bind(data: AppInfo, hotList: List<AppInfo>, i: Int) {
        // Both header parts are set on every bind, so a recycled holder that last showed the first
        // row does not keep its header.
        if (i == 0) {
            headerLayout.visibility = View.GONE
            header2Layout.visibility = View.VISIBLE
            // The count comes from hotList.size, so five hot entries give a label ending in (5).
            header2Text.text = "热门应用(${hotList.size})"
        } else {
            header2Layout.visibility = View.GONE
            headerLayout.visibility = View.GONE
        }
        // The looked-up icon is stored on the AppInfo, so the package lookup runs only while the
        // icon is still null. If the lookup fails or finds no package, the icon stays null and the
        // default icon is shown.
        if (data.icon == null) {
            try {
                val packageInfo = PackageHelper.getPackageInfo(context, data.packageName)
                if (packageInfo != null) {
                    data.icon =
                        GameUtil.getAppIcon(packageInfo.applicationInfo, context.packageManager)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        icon.setImageDrawable(
            data.icon ?: ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.default_icon,
                context.theme
            )
        )
        addGameText.text = data.name
        // The description line is made visible on every bind; a package with no entry in
        // descriptions gets null text, so the line stays visible but empty.
        descText.visibility = View.VISIBLE
        // The key is pkgName, a separate field from the packageName used for the icon lookup
        // above.
        val s = descriptions[data.pkgName]
        descText.text = s
    }

    companion object {
        /**
         * Created once with the class and shared by all instances, keyed by package name; several
         * keys share the same text, and lookups for unknown keys return null.
         */
        private val descriptions: Map<String, String> = mapOf(
            "com.tencent.mm" to "多个微信，工作生活两不误",
            "com.taobao.taobao" to "两个账号，一起刷口碑好货",
            "com.ninesixshop.say" to "用分身，赚的多",
            "com.yicong.ants" to "开启无店铺的大数据时代",
            "zanyouninesix.say" to "精选商城，发现更多商机",
            "com.chain.tourist.master" to "精打细算，淘商业联盟",
            "com.jingdong.app.mall" to "掌上双开，限时折扣享不停",
            "com.eg.android.AlipayGphone" to "不同帐号，资金流转更安全",
            "com.ifreetalk.ftalk" to "千万人一起答题猜图欢乐多",
            "com.ss.android.ugc.aweme" to "各行各业随时记录，美好共享",
            "com.taobao.idlefish" to "随时随地一键转卖，立即变现",
            "com.tencent.mobileqq" to "同时在线，想聊就聊",
            "com.kuaishou.nebula" to "多账号刷视频，领红包",
            "com.chain.tourist.xrs" to "全打造和搜索景区商机",
            "com.xunmeng.pinduoduo" to "多账号一起团购，实惠又便宜",
            "com.sina.weibo" to "看到不一样的世界",
            "com.smile.gifmaker" to "一起同框看视频，越玩越有戏",
            "com.sankuai.meituan.meituanwaimaibusiness" to "全方位服务商家，让每一单都充满爱",
            "cn.weizhennic.plus" to "商户随时随地实现交易查询",
            "cn.xuexi.android" to "让学习更多样，更便捷",
            "com.unionpay" to "卡管理一步到位，优惠一网打尽",
            "com.pggcn.pggvideo" to "资金周转不用愁",
            "com.tencent.wework" to "把同事、老板、客户移出朋友圈",
            "com.jd.pingou" to "跟着买，购物省钱省心",
            "com.jd.jdlite" to "同时享受实惠购物和赚钱乐趣",
            "com.netease.sky" to "与爱人携手，在王国中翱翔",
            "com.ss.android.ugc.aweme.lite" to "一起看视频，领现金",
            "com.aniversary.videoline" to "一个会赚钱的短视频播放器",
            "com.immomo.momo" to "一起聊天玩游戏，认识新朋友",
            "com.alibaba.android.rimet" to "让工作沟通更顺畅",
            "cn.com.xinwei.zhongye" to "迈开双腿，走上大神巅峰",
            "me.ele.napos" to "实现多商家更高效接单服务",
            "com.taobao.litetao" to "多买多省，好便宜",
            "com.yestuyouyixiang.tuyou" to "礼包多多，登录就能领取福利",
            "com.netease.sky.huawei" to "与爱人携手，在王国中翱翔",
            "com.buli" to "组CP一起玩更有趣",
            "com.sankuai.meituan" to "吃喝玩乐，团购停不下来",
            "com.xingin.xhs" to "和全世界年轻人一起找到美好",
            "tv.danmaku.bili" to "ACG原创及二创内容分享",
            "com.ss.android.article.lite" to "快速看资讯，拿现金",
            "com.netease.sky.vivo" to "与爱人携手，在王国中翱翔",
            "com.tencent.karaoke" to "歌神麦霸，就是我",
            "com.baidu.netdisk" to "两个帐号，更大的空间",
            "com.tencent.tmgp.sgame" to "无处不团，好友齐聚",
        )
    }
}
