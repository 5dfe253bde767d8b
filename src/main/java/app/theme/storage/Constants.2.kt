package app.theme.storage

import android.text.TextUtils
import app.util.ext.ActivityLauncher
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.core.model.LSEV

/**
 *
 *
 * 历史记录
 */

object Constants {

    private const val HISTORY_MANAGER = "basic_history_manager"

    fun findById(id: String): LSEV? {
        val list = getList()
        var item: LSEV? = null
        if (list.size > 0) {
            for (l in list) {
                if (TextUtils.equals(id, l.id.toString())) {
                    item = l
                }
            }
        }
        return item
    }

    fun clear(){
        ActivityLauncher.put(HISTORY_MANAGER, "")
    }
    /**
     * 保存历史记录
     */
    fun saveList(list: List<LSEV>) {
        if (list.isEmpty()) return
        val json = Gson().toJson(list)
        ActivityLauncher.put(HISTORY_MANAGER, json)
    }

    fun removeHistory(bean: LSEV): Boolean {
        try {
            val homeSearch = getList()
            var found: LSEV? = null
            for (b in homeSearch) {
                if (b.id == bean.id) {
                    found = b
                }
            }
            if (null != found) homeSearch.remove(found)
            if (homeSearch.size > 0) {
                saveList(homeSearch)
            } else {
                ActivityLauncher.put(HISTORY_MANAGER, "")
            }
        } catch (e: Exception) {
            return false
        }

        return true
    }

    /**
     * 添加历史记录
     */
    fun addHistory(historyEntity: LSEV) {
        val l = getList()
        val iterator = l.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == historyEntity.id) {
                iterator.remove()
            }
        }

        l.add(historyEntity)
        saveList(l)
    }

    fun getList(): MutableList<LSEV> {
        val json = ActivityLauncher.get(HISTORY_MANAGER)
        if (TextUtils.isEmpty(json)) return ArrayList()
        val listType = object : TypeToken<MutableList<LSEV>>() {
        }.type
        return Gson().fromJson<MutableList<LSEV>>(json, listType)
    }
}
