/*
 * Picks the app's theme style and keeps a list of calculation records as one JSON string in a
 * key-value store. BasicHistory reads the whole list with getList, changes it in memory and writes
 * it all back through saveList. An empty stored string means there is no history.
 */
package app.theme.storage

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import app.ui.prefs.UserSettings
import android.text.TextUtils
import app.util.ext.KeyValueStore
import com.google.gson.reflect.TypeToken
import com.core.model.CalculationRecord
import com.tj.calendar.auspicious.R

private val gson by lazy {
    Gson()
}

// Falls back to a theme picked by the theme index of UserSettings when nothing is stored under "theme".
fun currentThemeResId(): Int {
    val themeIndex = UserSettings.getInstance().themePosition
    // Index 1 and any unlisted index, such as 8, fall to AppTheme1.
    val default = when (themeIndex) {
        0 -> R.style.AppTheme0
        2 -> R.style.AppTheme2
        3 -> R.style.AppTheme3
        4 -> R.style.AppTheme4
        5 -> R.style.AppTheme5
        6 -> R.style.AppTheme6
        7 -> R.style.AppTheme7
        else -> R.style.AppTheme1
    }
    // A value stored under "theme" overrides this index-based default.
    return MMKV.defaultMMKV().getInt("theme", default)
}

/**
 *
 *
 * 历史记录
 */

object BasicHistory {

    private const val HISTORY_MANAGER = "basic_history_manager"

    fun findById(id: String): CalculationRecord? {
        val list = getList()
        var item: CalculationRecord? = null
        if (list.size > 0) {
            for (l in list) {
                // Ids are compared as strings and the loop does not stop early, so the last match
                // wins; no match returns null.
                if (TextUtils.equals(id, l.id.toString())) {
                    item = l
                }
            }
        }
        return item
    }

    fun clear(){
        KeyValueStore.put(HISTORY_MANAGER, "")
    }
    /**
     * 保存历史记录
     */
    fun saveList(list: List<CalculationRecord>) {
        // An empty list writes nothing, so the old history stays.
        if (list.isEmpty()) return
        val json = Gson().toJson(list)
        KeyValueStore.put(HISTORY_MANAGER, json)
    }

    fun removeHistory(bean: CalculationRecord): Boolean {
        try {
            val homeSearch = getList()
            var found: CalculationRecord? = null
            for (b in homeSearch) {
                if (b.id == bean.id) {
                    found = b
                }
            }
            if (null != found) homeSearch.remove(found)
            if (homeSearch.size > 0) {
                saveList(homeSearch)
            } else {
                // Writes the empty string directly because saveList skips empty lists.
                KeyValueStore.put(HISTORY_MANAGER, "")
            }
        } catch (e: Exception) {
            // Any exception, such as malformed stored JSON, turns into false.
            return false
        }

        return true
    }

    /**
     * 添加历史记录
     */
    fun addHistory(historyEntity: CalculationRecord) {
        val l = getList()
        val iterator = l.iterator()
        // Drops every stored record with the same id, so the re-added record moves to the end.
        while (iterator.hasNext()) {
            if (iterator.next().id == historyEntity.id) {
                iterator.remove()
            }
        }

        l.add(historyEntity)
        saveList(l)
    }

    fun getList(): MutableList<CalculationRecord> {
        val json = KeyValueStore.getString(HISTORY_MANAGER)
        if (TextUtils.isEmpty(json)) return ArrayList()
        // The TypeToken keeps the element type, so Gson builds CalculationRecord objects.
        val listType = object : TypeToken<MutableList<CalculationRecord>>() {
        }.type
        return Gson().fromJson<MutableList<CalculationRecord>>(json, listType)
    }
}
