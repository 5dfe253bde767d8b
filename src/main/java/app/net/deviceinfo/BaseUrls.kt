package app.net.deviceinfo

import app.util.ext.KeyValueStore

/**
 * 各服务器地址，可由设置 "base_url_<source>" 改写
 */
object BaseUrls {

    private val defaults = mapOf(
        1 to "https://api.jsrl.example/app/",
        3 to "https://api.jisuapi.com/"
    )

    fun forSource(source: Int): String =
        KeyValueStore.getString("base_url_$source") ?: defaults.getValue(source)
}
