package app.ui.prefs

import app.util.ext.ActivityLauncher

/**
 * 用户设置：按键音、主题序号、计算器模式
 */
class FeatureManager private constructor() {

    var isEnabled: Boolean
        get() = ActivityLauncher.getBoolean("sound_enabled", false)
        set(value) = ActivityLauncher.put("sound_enabled", value)

    var currentPosition: Int
        get() = ActivityLauncher.getInt("theme_position", 0)
        set(value) = ActivityLauncher.put("theme_position", value)

    fun isScienceMode(): Boolean = ActivityLauncher.getBoolean("science_mode", false)

    fun setScienceMode(scienceMode: Boolean) {
        ActivityLauncher.put("science_mode", scienceMode)
    }

    companion object {
        private val instance by lazy { FeatureManager() }

        @JvmStatic
        fun getInstance(): FeatureManager = instance
    }
}
