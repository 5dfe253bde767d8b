/*
 * Wraps the note database in one shared instance. Its insert, list, lookup, update and delete
 * calls each launch a coroutine on the main dispatcher and answer only through an optional
 * callback. Exceptions are swallowed, so reads then report null and writes still signal
 * completion.
 */
package app.note.store.data

import com.brilarix.main.home.db.Note
import com.brilarix.main.home.db.NoteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 데이터 관리 클래스
// 回调在主线程执行；Room 的 suspend 查询自己切到后台线程
class NoteRepository {
    
    companion object {
        private var instance: NoteRepository? = null
        // 线程安全的懒加载单例
        @Synchronized
        fun getInstance() = instance ?: NoteRepository().also { instance = it }
    }
    // 懒加载
    private val database: NoteDatabase?
    by lazy { NoteDatabase.getInstance() }

    // 插入note
    fun insertNote(bean: Note, then: (() -> Unit)?) {
        // A new scope is made for each call and no job is returned, so the caller cannot cancel
        // the work.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                database?.noteDao()?.insertNote(bean)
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
                // The !! makes a null database or dao throw, and the catch turns that into a null
                // list.
                val topNotes = database?.noteDao()!!.queryTopAll(true)
                val otherNotes = database?.noteDao()!!.queryTopAll(false)
                // Sorts by descending id, so ids 3, 7, 5 become 7, 5, 3 within each group.
                topNotes?.sortWith(Comparator { o1, o2 -> o2.id - o1.id })
                otherNotes?.sortWith(Comparator { o1, o2 -> o2.id - o1.id })
                val list = mutableListOf<Note>()
                // Pinned notes are added first, giving pinned-then-rest order; no notes at all
                // yields an empty list, not null.
                if (topNotes != null && topNotes.isNotEmpty()) { list.addAll(topNotes) }
                if (otherNotes != null && otherNotes.isNotEmpty()) { list.addAll(otherNotes) }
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
                // A missing database and a missing note both give null, the same as an error.
                val note = database?.noteDao()?.queryNote(id)
                then?.invoke(note)
            } catch (e: Exception) {
                then?.invoke(null)
            }
        }
    }

    // 更新note
    fun updateNote(bean: Note, then: (() -> Unit)?) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                database?.noteDao()?.updateNote(bean)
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
                database?.noteDao()?.deleteNote(bean)
                then?.invoke()
            } catch (e: Exception) {
                // As in insert and update, the callback fires on failure too, so it only signals
                // that the attempt finished.
                then?.invoke()
            }
        }
    }
}
