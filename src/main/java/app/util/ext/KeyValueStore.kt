package app.util.ext

import com.tencent.mmkv.MMKV

/**
 * 键值存储（MMKV）
 */
object KeyValueStore {

    private val kv: MMKV
        get() = MMKV.defaultMMKV()

    fun put(key: String, value: String?) {
        kv.encode(key, value)
    }

    fun put(key: String, value: Boolean) {
        kv.encode(key, value)
    }

    fun put(key: String, value: Int) {
        kv.encode(key, value)
    }

    fun getString(key: String): String? = kv.decodeString(key)

    /** 协议链接 */
    fun getUrl(key: String): String? = getString(key)

    fun putUrl(key: String, url: String?) = put(key, url)

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = kv.decodeBool(key, defaultValue)

    fun getInt(key: String, defaultValue: Int = 0): Int = kv.decodeInt(key, defaultValue)
}
