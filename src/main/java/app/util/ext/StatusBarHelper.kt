package app.util.ext

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * 状态栏
 */
object StatusBarHelper {

    /**
     * 标题栏顶部留出状态栏的高度
     */
    fun setup(activity: Activity?, view: View?) {
        if (activity == null || view == null) return
        ImmersionBar.setTitleBar(activity, view)
    }

    /**
     * 透明状态栏，isLightMode 时用深色图标
     */
    fun setLightMode(activity: Activity?, isLightMode: Boolean = true) {
        if (activity == null) return
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(isLightMode).init()
    }
}
