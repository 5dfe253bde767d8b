package app.audio.ext

import android.text.TextUtils
import app.util.ext.KeyValueStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.core.model.CalculationRecord as LSEV

// 历史记录的存取
object CharClassifier {

    // 按id从历史记录中查找
    fun findById(id: String): LSEV? {
        val historyEntities = getHistory()
        var result: LSEV? = null

        if (historyEntities.size > 0) {
            historyEntities.forEach { historyEntity ->
                if (TextUtils.equals(id, historyEntity.id.toString())) {
                    result = historyEntity
                }
            }
        }

        return result
    }

    // 历史记录清空
    fun clearHistory() {
        KeyValueStore.put("science_history_manager", "")
    }

    // 保存历史
    fun saveHistory(list: MutableList<LSEV>) {
        if (list.isEmpty()) {
            return
        }

        KeyValueStore.put("science_history_manager", Gson().toJson(list))
    }

    // 移除历史记录
    fun removeHistory(bean: LSEV): Boolean {
        try {
            val historyEntityList = getHistory()
            var findDelete: LSEV? = null
            historyEntityList.forEach {
                if (it.id == bean.id) {
                    findDelete = it
                }
            }
            findDelete?.let { historyEntityList.remove(it) }

            if (historyEntityList.size > 0) {
                saveHistory(historyEntityList)
            } else {
                KeyValueStore.put("science_history_manager", "")
            }

            return true
        } catch (e: Exception) {
        }

        return false
    }

    // 添加一个历史
    fun addHistory(historyEntity: LSEV) {
        val historyEntityList = getHistory()

        val iterator = historyEntityList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.id == historyEntity.id) {
                iterator.remove()
            }
        }
        historyEntityList.add(historyEntity)

        saveHistory(historyEntityList)
    }

    // 获取历史记录
    fun getHistory(): MutableList<LSEV> {
        val json = KeyValueStore.getString("science_history_manager")
        if (TextUtils.isEmpty(json)) {
            return mutableListOf()
        }

        return Gson().fromJson<MutableList<LSEV>>(
            json,
            object : TypeToken<List<LSEV>>() {}.type
        )

    }
}
