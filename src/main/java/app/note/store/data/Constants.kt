package app.note.store.data

import com.brilarix.main.home.db.Note
import com.brilarix.main.home.db.NoteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 데이터 관리 클래스
// 回调在主线程执行；Room 的 suspend 查询自己切到后台线程
class Constants {
    
    companion object {
        private var exponents: Constants? = null
        // 线程安全的懒加载单例
        @Synchronized
        fun source() = exponents ?: Constants().also { exponents = it }
    }
    // 懒加载
    private val widthHeightRatio: NoteDatabase?
    by lazy { NoteDatabase.getInstance() }

    // 插入note
    fun insertNote(bean: Note, then: (() -> Unit)?) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                widthHeightRatio?.noteDao()?.insertNote(bean)
                then?.invoke()
            } catch (e: Exception) {
                then?.invoke()
            }
        }
    }
    // 查询笔记列表，置顶的排在前面
    fun getTopList(then: ((MutableList<Note>?)->Unit)?) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val b1 = widthHeightRatio?.noteDao()!!.queryTopAll(true)
                val b2 = widthHeightRatio?.noteDao()!!.queryTopAll(false)
                b1?.sortWith(Comparator { o1, o2 -> o2.id - o1.id })
                b2?.sortWith(Comparator { o1, o2 -> o2.id - o1.id })
                val list = mutableListOf<Note>()
                if (b1 != null && b1.isNotEmpty()) { list.addAll(b1) }
                if (b2 != null && b2.isNotEmpty()) { list.addAll(b2) }
                then?.invoke(list)
            } catch (e: Exception) {
                then?.invoke(null)
            }
        }
    }

    // 查询note
    fun queryNote(id: Int, then: ((Note?)->Unit)?) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val b = widthHeightRatio?.noteDao()?.queryNote(id)
                then?.invoke(b)
            } catch (e: Exception) {
                then?.invoke(null)
            }
        }
    }

    // 更新note
    fun updateNote(bean: Note, then: (() -> Unit)?) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                widthHeightRatio?.noteDao()?.updateNote(bean)
                then?.invoke()
            } catch (e: Exception) {
                then?.invoke()
            }
        }
    }

    // 删除note
    fun deleteNote(bean: Note, then: (() -> Unit)?) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                widthHeightRatio?.noteDao()?.deleteNote(bean)
                then?.invoke()
            } catch (e: Exception) {
                then?.invoke()
            }
        }
    }
}
