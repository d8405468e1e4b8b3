/*
 * Binds one hot-app row: a section header, the app icon, its name and a fixed one-line description
 * looked up by package name. The adapter passes the item, the whole hot list and the row position.
 * The first position shows the hot header with the list size, and every other row hides both
 * headers. A missing icon is loaded from the package manager and stored back on the AppInfo, so
 * later binds of the same item reuse it without another lookup.
 */
package app.addgame

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.app.resource.R
import com.selrinor.diagnostics.AppInfo
import com.selrinor.diagnostics.GameUtil
import constants.PackageConstants
import packages.PackageHelper

/**
 * AppInfo ->热门应用
 */
class GameViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    /**
     * Taken from the inflated row, so package lookups and theme resources use the RecyclerView's
     * context.
     */
    val context: Context = itemView.context
    private val headerLayout: View =
        itemView.findViewById(R.id.game_item_header_layout)
    private val hotHeaderLayout: View =
        itemView.findViewById(R.id.game_item_header2_layout)
    private val hotHeaderText: TextView =
        itemView.findViewById(R.id.game_item_header2)
    private val iconView: ImageView =
        itemView.findViewById(R.id.add_game_iv)
    private val nameView: TextView =
        itemView.findViewById(R.id.add_game_tv)
    private val descView: TextView =
        itemView.findViewById(R.id.app_desc)

    /**
     * Shows the default icon from creation, before the first bind supplies a real one.
     */
    init {
        iconView.setImageDrawable(
            ResourcesCompat.getDrawable(
                itemView.resources,
                R.drawable.default_icon,
                context.theme
            )
        )
    }

    companion object {
        @JvmField
        val appDescriptions: Map<String, String> = mapOf(
            PackageConstants.MTC to "多个账号，工作生活两不误",
            PackageConstants.dualAccountPkg to "两个账号，一起刷口碑好货",
            "com.ninesixshop.say" to "用分身，赚的多",
            "com.yicong.ants" to "开启无店铺的大数据时代",
            "zanyouninesix.say" to "精选商城，发现更多商机",
            "com.chain.tourist.master" to "精打细算，淘商业联盟",
            "com.jingdong.app.mall" to "掌上双开，限时折扣享不停",
            "com.eg.android.AlipayGphone" to "不同帐号，资金流转更安全",
            "com.ifreetalk.ftalk" to "千万人一起答题猜图欢乐多",
            "com.ss.android.ugc.aweme" to "各行各业随时记录，美好共享",
            "com.taobao.idlefish" to "随时随地一键转卖，立即变现",
            PackageConstants.chatPkg to "同时在线，想聊就聊",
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
            "com.tencent.tmgp.sgame" to "无处不团，好友齐聚"
        )
    }

    @SuppressLint("SetTextI18n")
    fun bind(
        data: AppInfo,
        hotList: List<AppInfo>,
        position: Int
    ) {
        // 控制标题显示状态
        if (position == 0) {
            // Only the first hot row carries the header. With three hot apps it reads 热门应用(3), and
            // the generic header stays hidden on hot rows.
            headerLayout.visibility = View.GONE
            hotHeaderLayout.visibility = View.VISIBLE
            hotHeaderText.text = "热门应用(" + hotList.size + ")"
        } else {
            // Rows after the first hide both headers, which also resets a recycled view that
            // previously held the first row.
            if (position == 1) {
                hotHeaderLayout.visibility = View.GONE
                headerLayout.visibility = View.GONE
            } else {
                hotHeaderLayout.visibility = View.GONE
                headerLayout.visibility = View.GONE
            }
        }
        // The lookup runs only while the item has no icon, so once an icon has loaded it is not
        // fetched again.
        if (data.icon == null) {
            try {
                // If the package is not found or loading throws, icon stays null and the row
                // shows the default icon below.
                val info: PackageInfo? = PackageHelper.getPackageInfo(
                    context,
                    data.packageName
                )
                // The drawable is written onto the AppInfo itself, so it persists between binds of
                // that item.
                if (info != null) data.icon =
                    GameUtil.loadIcon(
                        info.applicationInfo,
                        context.packageManager
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Icon, name and description are overwritten on every bind, so a recycled row keeps no
        // data from its previous item.
        iconView.setImageDrawable(
            data.icon ?: ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.default_icon,
                context.theme
            )
        )
        nameView.text = data.name
        // A package missing from appDescriptions yields null, which leaves the description empty.
        descView.text = appDescriptions[data.packageName]
    }
}
