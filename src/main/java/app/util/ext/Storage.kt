package app.util.ext

import com.core.model.HomeBillState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 账本存储：月账单列表（HomeBillState 的 JSON）存于应用的键值存储
 */
class Storage private constructor() {

    /** 读取月账单列表，没有记录时为 null */
    fun getList(key: String): MutableList<HomeBillState>? {
        val json = KeyValueStore.getString(key) ?: return null
        return Gson().fromJson<MutableList<HomeBillState>>(json, object : TypeToken<MutableList<HomeBillState>>() {}.type)
    }

    /** 保存月账单列表 */
    fun put(key: String, list: List<HomeBillState>) {
        KeyValueStore.put(key, Gson().toJson(list))
    }

    companion object {
        private val storage by lazy { Storage() }

        @JvmStatic
        fun getInstance(): Storage = storage
    }
}
