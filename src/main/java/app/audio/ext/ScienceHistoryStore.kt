/*
 * Stores calculation history as one JSON array string under a single key-value entry. Each
 * operation reads the whole list with getHistory, changes that copy in memory, then writes it back
 * with saveHistory or an empty string.
 */
package app.audio.ext

import android.text.TextUtils
import app.util.ext.KeyValueStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.core.model.CalculationRecord

// 历史记录的存取
object ScienceHistoryStore {

    // 按id从历史记录中查找
    fun findById(id: String): CalculationRecord? {
        val historyEntities = getHistory()
        var result: CalculationRecord? = null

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
    fun saveHistory(list: MutableList<CalculationRecord>) {
        // An empty list is never written, so callers that empty the list must clear the entry
        // themselves.
        if (list.isEmpty()) {
            return
        }

        KeyValueStore.put("science_history_manager", Gson().toJson(list))
    }

    // 移除历史记录
    fun removeHistory(bean: CalculationRecord): Boolean {
        try {
            val historyEntityList = getHistory()
            var findDelete: CalculationRecord? = null
            historyEntityList.forEach {
                if (it.id == bean.id) {
                    findDelete = it
                }
            }
            findDelete?.let { historyEntityList.remove(it) }

            if (historyEntityList.size > 0) {
                saveHistory(historyEntityList)
            } else {
                // Needed because saveHistory skips empty lists; otherwise the removed last record
                // would stay stored.
                KeyValueStore.put("science_history_manager", "")
            }

            // True even when no record matched; false only if reading or writing throws.
            return true
        } catch (e: Exception) {
        }

        return false
    }

    // 添加一个历史
    fun addHistory(historyEntity: CalculationRecord) {
        val historyEntityList = getHistory()

        val iterator = historyEntityList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.id == historyEntity.id) {
                iterator.remove()
            }
        }
        // Any older record with the same id was dropped above, so re-adding moves it to the end.
        historyEntityList.add(historyEntity)

        saveHistory(historyEntityList)
    }

    // 获取历史记录
    fun getHistory(): MutableList<CalculationRecord> {
        val json = KeyValueStore.getString("science_history_manager")
        // Covers both a missing entry and the empty string written by clearHistory.
        if (TextUtils.isEmpty(json)) {
            return mutableListOf()
        }

        return Gson().fromJson<MutableList<CalculationRecord>>(
            json,
            object : TypeToken<List<CalculationRecord>>() {}.type
        )

    }
}
