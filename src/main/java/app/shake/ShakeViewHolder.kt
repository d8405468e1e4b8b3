/*
 * Looks up the shake-related views once at construction and exposes them as nullable read-only
 * fields. The banner and tip views always come from the activity. Whether the small image, action
 * button and little content come from rootView or the activity depends on FeatureCheck style
 * flags. A lookup failure leaves the remaining fields null instead of failing construction.
 */
package app.shake

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.app.resource.R

import feature.FeatureCheck

internal class ShakeViewHolder(activity: Activity, rootView: View) {

    val bannerLayout: RelativeLayout?
    val bannerImage: ImageView?
    val tip: TextView?
    val smallImage: ImageView?
    val actionButton: TextView?
    val littleContent: View?

    init {
        // Locals start null so every val field is still assigned if the try fails partway, and
        // views found before the exception are kept.
        var bannerViewLayout: RelativeLayout? = null
        var bannerViewImage: ImageView? = null
        var tipTextView: TextView? = null
        var smallImageView: ImageView? = null
        var actionButtonView: TextView? = null
        var littleContentView: View? = null

        try {
            bannerViewLayout = activity.findViewById(R.id.banner_shake)
            bannerViewImage = activity.findViewById(R.id.banner_img_shake)
            tipTextView = activity.findViewById(com.kwad.sdk.R.id.shake_tip)

            // Some layouts keep these views inside the root view instead of the activity.
            if (FeatureCheck.isInlineStyle() || FeatureCheck.isCardStyle() || FeatureCheck.isFeedStyle()) {
                // Inline, card and feed styles search rootView for all three of these views.
                smallImageView = rootView.findViewById(R.id.img_small_shake)
                actionButtonView = rootView.findViewById(com.kwad.sdk.R.id.adv_but_bottom)
                littleContentView = rootView.findViewById(R.id.rl_little_content)
            } else {
                smallImageView = activity.findViewById(R.id.img_small_shake)
                // Other styles take the action button from rootView's adv_but_bottom when there is
                // a bottom button, and otherwise from the activity's adv_but.
                actionButtonView = if (FeatureCheck.hasBottomButton()) {
                    rootView.findViewById(com.kwad.sdk.R.id.adv_but_bottom)
                } else {
                    activity.findViewById(com.kwad.sdk.R.id.adv_but)
                }
                littleContentView = activity.findViewById(R.id.rl_little_content)
            }
        } catch (e: Exception) {
            // Exceptions are only printed. Callers must null-check every field, since findViewById
            // also returns null for an id that is not present.
            e.printStackTrace()
        }

        this.bannerLayout = bannerViewLayout
        this.bannerImage = bannerViewImage
        this.tip = tipTextView
        this.smallImage = smallImageView
        this.actionButton = actionButtonView
        this.littleContent = littleContentView
    }
}
