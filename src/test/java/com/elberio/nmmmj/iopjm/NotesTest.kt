package com.elberio.nmmmj.iopjm

import com.tj.calendar.auspicious.Backend
import org.junit.Rule
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextClock
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.note.store.ConfirmDialog
import app.note.store.data.NoteRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brilarix.main.home.db.Note
import com.brilarix.main.home.db.NoteDatabase
import com.ralrazo.dialog.MainTabActivity
import com.tj.calendar.auspicious.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** 便签（第四个标签）：列表、添加、编辑、删除、置顶，编辑页的校验，以及整页的便签列表 LSEE；用真实的 Room 数据库 */
@RunWith(RobolectricTestRunner::class)
class NotesTest {

    @get:Rule
    val backend = Backend()
    private lateinit var main: Activity
    private lateinit var fragment: NoteListFragment

    @Before
    fun setUp() {
        // 数据库和仓库是进程内单例：每个用例换成新的应用和空数据库
        NoteDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        NoteRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        RuntimeEnvironment.getApplication().deleteDatabase("_APP_DATABASE")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** 数据库在后台线程读写，结果回到主线程：边等边跑主线程 */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            Thread.sleep(5)
            idle()
        }
    }

    /** 打开主页面，点第四个标签 */
    private fun openTab() {
        main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_four).performClick()
        idle()
        fragment = (main as MainTabActivity).supportFragmentManager.fragments.filterIsInstance<NoteListFragment>().single()
        waitFor("empty list") { emptyShown(list()) }
    }

    /** 没有便签时列表只显示空视图 */
    private fun emptyShown(rv: RecyclerView) = rv.findViewHolderForAdapterPosition(0)?.itemViewType == BaseQuickAdapter.EMPTY_VIEW

    /** 等一会儿，让误发的数据库操作有机会完成 */
    private fun settle() {
        Thread.sleep(300)
        idle()
    }

    private fun list() = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
    private fun shown(): List<Note> = fragment.noteAdapter!!.data

    private fun row(rv: RecyclerView, pos: Int): View {
        idle()
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** 页面打开的编辑页 */
    private fun editorStartedBy(host: Activity) = shadowOf(host).nextStartedActivityForResult.intent.let { it to editor(it) }

    /** Robolectric 不把窗口可见的消息传给 TextClock，这里替系统通知它开始走时 */
    private fun editor(intent: Intent) = Robolectric.buildActivity(EditNoteActivity::class.java, intent).setup().get().also {
        it.findViewById<TextClock>(R.id.tc_create_time).onVisibilityAggregated(true)
    }

    private fun type(editor: Activity, title: String, content: String) {
        editor.findViewById<EditText>(R.id.et_title).setText(title)
        editor.findViewById<EditText>(R.id.et_content).setText(content)
    }

    private fun save(editor: Activity) {
        editor.findViewById<View>(R.id.tv_add).performClick()
        idle()
    }

    /** 编辑页关闭后回到页面，等列表重新读取 */
    private fun closeEditor(host: Activity, intent: Intent, editor: Activity, reloaded: () -> Boolean) {
        waitFor("editor closed") { editor.isFinishing }
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, null)
        waitFor("list reloaded", reloaded)
    }

    /** 点右上角添加一条便签，返回编辑页上显示的时间 */
    private fun addNote(title: String, content: String): String {
        val count = shown().size
        fragment.requireView().findViewById<View>(R.id.iv_notelist_add).performClick()
        val (intent, editor) = editorStartedBy(main)
        val time = editor.findViewById<TextClock>(R.id.tc_create_time).text.toString()
        type(editor, title, content)
        save(editor)
        closeEditor(main, intent, editor) { shown().size == count + 1 }
        return time
    }

    @Test
    fun emptyTabThenAddedNoteIsListedWithTheTimeShown() {
        openTab()

        fragment.requireView().findViewById<View>(R.id.iv_notelist_add).performClick()
        val (intent, editor) = editorStartedBy(main)
        assertEquals(-1, intent.getIntExtra("note_id", 0))
        assertEquals("添加便签", editor.findViewById<TextView>(R.id.tv_title).text.toString())
        val time = editor.findViewById<TextClock>(R.id.tc_create_time).text.toString()
        assertTrue(time, time.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")))
        type(editor, "买菜", "鸡蛋 两斤")
        save(editor)
        closeEditor(main, intent, editor) { shown().size == 1 }

        val note = shown().single()
        assertEquals(listOf("买菜", "鸡蛋 两斤", time), listOf(note.title, note.content, note.createTime))
        val item = row(list(), 0)
        assertEquals("买菜", item.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(time, item.findViewById<TextView>(R.id.tv_time).text)
        assertEquals("置顶", item.findViewById<TextView>(R.id.iv_top).text)
    }

    @Test
    fun emptyTitleOrContentIsRefused() {
        openTab()
        fragment.requireView().findViewById<View>(R.id.iv_notelist_add).performClick()
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val editors = listOf(Triple("", "内容", "请输入标题！"), Triple("标题", "", "请输入内容！")).map { (title, content, toast) ->
            val editor = editor(intent)
            type(editor, title, content)
            save(editor)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            editor
        }
        settle()
        assertEquals(listOf(false, false), editors.map { it.isFinishing })
    }

    @Test
    fun editOpensTheNoteAndSavesIt() {
        openTab()
        addNote("旧标题", "旧内容")
        val id = shown().single().id

        row(list(), 0).findViewById<View>(R.id.iv_share).performClick()
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(id, intent.getIntExtra("note_id", -1))
        val editor = editor(intent)
        assertEquals("编辑便签", editor.findViewById<TextView>(R.id.tv_title).text.toString())
        waitFor("note read") { editor.findViewById<EditText>(R.id.et_title).text.toString() == "旧标题" }
        assertEquals("旧内容", editor.findViewById<EditText>(R.id.et_content).text.toString())
        type(editor, "新标题", "新内容")
        save(editor)
        closeEditor(main, intent, editor) { shown().singleOrNull()?.title == "新标题" }
        assertEquals(listOf(id, "新内容"), listOf(shown().single().id, shown().single().content))
    }

    @Test
    fun deleteAsksFirstAndCancelKeepsTheNote() {
        openTab()
        addNote("要删的", "内容")

        row(list(), 0).findViewById<View>(R.id.iv_delete).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ConfirmDialog && dialog.isShowing)
        dialog.findViewById<View>(R.id.txt_cancel).performClick()
        assertFalse(dialog.isShowing)
        settle()
        assertEquals(1, shown().size)

        row(list(), 0).findViewById<View>(R.id.iv_delete).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        confirm.findViewById<View>(R.id.txt_confirm).performClick()
        assertFalse(confirm.isShowing)
        waitFor("note deleted") { shown().isEmpty() }
        waitFor("empty view") { emptyShown(list()) }
    }

    @Test
    fun pinnedNotesComeFirstThenNewestFirst() {
        openTab()
        val older = addNote("早", "1")
        // 添加按钮 2 秒内只响应一次；编辑页的时间按秒显示
        Thread.sleep(2000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val newer = addNote("晚", "2")
        assertTrue("$older < $newer", older < newer)
        assertEquals(listOf("晚", "早"), shown().map { it.title })

        row(list(), 1).findViewById<View>(R.id.iv_top).performClick()
        waitFor("pinned") { shown().first().title == "早" }
        assertEquals("取消置顶", row(list(), 0).findViewById<TextView>(R.id.iv_top).text)
        assertEquals("置顶", row(list(), 1).findViewById<TextView>(R.id.iv_top).text)

        row(list(), 0).findViewById<View>(R.id.iv_top).performClick()
        waitFor("unpinned") { shown().first().title == "晚" }
        assertEquals(listOf(false, false), shown().map { it.isTop })
        assertEquals("置顶", row(list(), 1).findViewById<TextView>(R.id.iv_top).text)

        // 编辑旧便签（保存时记下当时的时间）不改变次序：按编号，新的在前
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        row(list(), 1).findViewById<View>(R.id.iv_share).performClick()
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val editor = editor(intent)
        waitFor("note read") { editor.findViewById<EditText>(R.id.et_title).text.toString() == "早" }
        type(editor, "早", "改过")
        save(editor)
        closeEditor(main, intent, editor) { shown().any { it.content == "改过" } }
        assertEquals(listOf("晚", "早"), shown().map { it.title })
    }

    @Test
    fun notePageDoesTheSameJobsWithABackArrow() {
        val page = Robolectric.buildActivity(LSEE::class.java).setup().get()
        val rv = page.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = rv.adapter as NoteAdapter
        waitFor("empty view") { emptyShown(rv) }

        page.findViewById<View>(R.id.iv_notelist_add).performClick()
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(999, started.requestCode)
        val editor = editor(started.intent)
        type(editor, "整页", "内容")
        save(editor)
        closeEditor(page, started.intent, editor) { adapter.data.size == 1 }

        row(rv, 0).findViewById<View>(R.id.iv_top).performClick()
        waitFor("pinned") { row(rv, 0).findViewById<TextView>(R.id.iv_top).text.toString() == "取消置顶" }

        row(rv, 0).findViewById<View>(R.id.iv_share).performClick()
        val edit = shadowOf(page).nextStartedActivityForResult
        assertEquals(999 to adapter.data.single().id, edit.requestCode to edit.intent.getIntExtra("note_id", -1))

        row(rv, 0).findViewById<View>(R.id.iv_delete).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ConfirmDialog)
        dialog.findViewById<View>(R.id.txt_confirm).performClick()
        waitFor("note deleted") { adapter.data.isEmpty() }

        page.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(page.isFinishing)
    }
}
