/*
 * A fixed, ordered list of eight Chinese labels for ad events, from the start of an ad fetch to
 * leaving the app via deeplink.
 */
package app.tracking

object AdEventLabels {
    val adEventNames: List<String> = ArrayList<String>().apply {
        add("广告开始拉取")
        add("广告拉取成功")
        add("广告jar展示回调")
        add("广告自渲染曝光")
        add("广告平台展示回调")
        add("广告素材点击")
        add("deeplink离开app")
        add("deeplink离开app完全遮盖")
    }
}
