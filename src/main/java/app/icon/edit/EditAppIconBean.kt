/*
 * Holds one selectable icon entry whose equality and hash cover all five fields, so two entries
 * match only if id, bitmap, path and both flags agree.
 */
package app.icon.edit

import android.graphics.Bitmap

class EditAppIconBean(val resId: Int, var icon: Bitmap?, var path: String, var isSelected: Boolean, var isCustomIcon: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditAppIconBean) return false

        if (resId != other.resId) return false
        // Android's Bitmap doesn't override equals, so this is reference identity and two copies
        // of one image differ.
        if (icon != other.icon) return false
        if (path != other.path) return false
        if (isSelected != other.isSelected) return false
        if (isCustomIcon != other.isCustomIcon) return false

        return true
    }

    override fun hashCode(): Int {
        var result = resId
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + path.hashCode()
        // isSelected is mutable and hashed, so toggling it after use as a map key or set member
        // makes the entry unfindable.
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + (if (isCustomIcon) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "EditAppIconBean(resId=$resId, icon=$icon, path=$path, isSelected=$isSelected, isCustomIcon=$isCustomIcon)"
    }

}
