/*
 * Reads one attribute from the context's current theme and falls back to a default resource when
 * the theme leaves it undefined. Each getter obtains a one-element TypedArray, reads index 0 and
 * recycles it.
 */
package app.util.ext

import android.content.Context
import com.tj.calendar.auspicious.R

/**
 * 主题属性
 */
object ThemeAttrs {

    @JvmStatic
    fun getColor(context: Context): Int {
        val attrs = context.theme.obtainStyledAttributes(
            intArrayOf(R.attr.theme_color)
        )
        val color = attrs.getColor(0, context.resources.getColor(R.color.theme_default))
        // The array is recycled only after the read, because a recycled TypedArray cannot be used
        // again.
        attrs.recycle()
        return color
    }

    fun getIconResId(context: Context): Int {
        val attrs = context.theme.obtainStyledAttributes(
            intArrayOf(R.attr.theme_tab_icon)
        )
        val resId = attrs.getResourceId(0, R.mipmap.tab_icon_default)
        attrs.recycle()
        return resId
    }

    fun getBgResId(context: Context): Int {
        val attrs = context.theme.obtainStyledAttributes(
            intArrayOf(R.attr.theme_button_bg)
        )
        val resId = attrs.getResourceId(0, R.mipmap.btn_bg_default)
        attrs.recycle()
        return resId
    }
}
