/*
 * Binds one row of the full app list. A letter header is shown when the entry's first sortLetters
 * character differs, ignoring case, from the previous entry's. The very first row also shows a
 * section header with the list size. The app icon is looked up once and stored on the AppInfo,
 * with a default drawable used when it is missing.
 */
package com.selrinor.da.nui.module.addgame2

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.app.resource.R
import packages.PackageHelper
import com.selrinor.diagnostics.AppInfo
import com.selrinor.diagnostics.GameUtil

class GameItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val context: Context = view.context
    private val headerLayout: View = view.findViewById(R.id.game_item_header_layout)
    private val headerText: TextView = view.findViewById(R.id.game_item_header)
    private val itemLayout: View = view.findViewById(R.id.game_item_ll)
    private val header2Layout: View = view.findViewById(R.id.game_item_header2_layout)
    private val header2Text: TextView = view.findViewById(R.id.game_item_header2)
    private val icon: ImageView = view.findViewById(R.id.add_game_iv)
    private val addGameText: TextView = view.findViewById(R.id.add_game_tv)
    private val descText: TextView = view.findViewById(R.id.app_desc)
    private val divider: View = view.findViewById(R.id.list_divider)

    /**
     * Shows the default icon on a fresh holder before its first bind.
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

    /**
     * i is the index within list, not the adapter position; every entry that reaches this method
     * needs a non-empty sortLetters, because its first character is read.
     */
    fun bind(data: AppInfo, i: Int, list: List<AppInfo>) {
        val size = list.size
        if (isNewLetterSection(data, list, i)) {
            if (i == 0) {
                headerLayout.visibility = View.VISIBLE
                header2Layout.visibility = View.VISIBLE
                headerText.text = data.sortLetters[0].toString()
                // adapterPosition is 0 only when no hot entries sit ahead of the full list, and
                // that case selects the first of the two labels; both labels show the list size.
                if (adapterPosition == 0) {
                    header2Text.text = "所有应用($size)"
                } else {
                    header2Text.text = "其他应用($size)"
                }

            } else {
                headerLayout.visibility = View.VISIBLE
                header2Layout.visibility = View.GONE
                headerText.text = data.sortLetters[0].toString()
            }
        } else {
            // Both headers are set in every branch because a recycled holder keeps the visibility
            // from its previous row.
            headerLayout.visibility = View.GONE
            header2Layout.visibility = View.GONE
        }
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
        descText.visibility = View.GONE
    }

    private fun isNewLetterSection(data: AppInfo, list: List<AppInfo>, i: Int): Boolean {
        if (i == 0) {
            return true
        }
        val curLetter: Char = data.sortLetters[0]
        // Example: a previous entry of 'a' followed by 'B' starts a new section, while 'b' after
        // 'B' does not.
        val beforeLetter: Char = list[i - 1].sortLetters[0]
        return Character.toUpperCase(curLetter) != Character.toUpperCase(beforeLetter)
    }
}
