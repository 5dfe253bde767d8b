package app.theme.storage

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import app.ui.prefs.LSFM

private val gson by lazy {
    Gson()
}

// Falls back to a theme picked by LSFM's theme index when nothing is stored under "theme".
fun currentThemeResId(): Int {
    val themeIndex = LSFM.getInstance().themeIndex()
    val default = when (themeIndex) {
        0 -> 2131820795
        2 -> 2131820794
        3 -> 2131820793
        4 -> 2131820789
        5 -> 2131820788
        6 -> 2131820792
        7 -> 2131820791
        else -> 2131820790
    }
    return MMKV.defaultMMKV().getInt("theme", default)
}
