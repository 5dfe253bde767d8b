package app.ui.prefs

import app.util.ext.KeyValueStore

/**
 * 用户设置：按键音、主题序号、计算器模式
 */
class UserSettings private constructor() {

    val isSoundEnabled: Boolean
        get() = KeyValueStore.getBoolean("sound_enabled", true)

    val themePosition: Int
        get() = KeyValueStore.getInt("theme_position", 0)

    /** 计算结果的小数位数，0 表示未设置 */
    val precision: Int
        get() = KeyValueStore.getInt("precision", 0)

    fun isScienceMode(): Boolean = KeyValueStore.getBoolean("science_mode", false)

    fun setScienceMode(scienceMode: Boolean) {
        KeyValueStore.put("science_mode", scienceMode)
    }

    companion object {
        private val manager by lazy { UserSettings() }

        @JvmStatic
        fun getInstance(): UserSettings = manager
    }
}
