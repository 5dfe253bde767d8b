package com.ralrazo.dialog

import com.tj.calendar.auspicious.Backend
import org.junit.Rule
import android.view.View
import android.widget.TextView
import com.dramenia.Ui
import com.elberio.nmmmj.calendar.CalendarFragment
import com.elberio.nmmmj.ffggh.MonthBillFragment
import com.elberio.nmmmj.iopjm.NoteListFragment
import com.elberio.nmmmj.wssdf.ToolsFragment
import com.tj.calendar.auspicious.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** 主页面的四个标签与返回键（工具页的卡片和齿轮由各工具与设置的测试从这里打开） */
@RunWith(RobolectricTestRunner::class)
class MainTabTest {

    @get:Rule
    val backend = Backend()

    private fun open(): MainTabActivity =
        Robolectric.buildActivity(MainTabActivity::class.java).setup().get().also { Ui.idle() }

    /** 点标签：只显示它的页面并高亮它，再点回第一个标签仍是同一个工具页 */
    @Test
    fun tappingATabShowsOnlyItsPage() {
        val main = open()
        val fragments = main.supportFragmentManager
        val tools = fragments.findFragmentById(R.id.content_frame) as ToolsFragment
        fun pages() = fragments.fragments.filter { it.id == R.id.content_frame }
        val tabs = listOf(
            Triple(R.id.ll_two, R.id.tv_two, MonthBillFragment::class.java),
            Triple(R.id.ll_three, R.id.tv_three, CalendarFragment::class.java),
            Triple(R.id.ll_four, R.id.tv_four, NoteListFragment::class.java),
            Triple(R.id.ll_one, R.id.tv_one, ToolsFragment::class.java)
        )
        for ((tab, label, page) in tabs) {
            Ui.click(main, tab)
            assertEquals(listOf(page), pages().filter { !it.isHidden }.map { it.javaClass })
            assertTrue(main.findViewById<View>(tab).isSelected)
            assertEquals(main.getColor(R.color.themText), main.findViewById<TextView>(label).currentTextColor)
            assertEquals(1, tabs.count { main.findViewById<View>(it.first).isSelected })
        }
        assertEquals(tools, pages().single { !it.isHidden })
        assertEquals(4, pages().size)
    }

    /** 重建（如旋转）后留在原标签、页面不重复；隐藏着恢复的工具页显示时才初始化 */
    @Test
    fun recreatedActivityKeepsItsTabAndPages() {
        val controller = Robolectric.buildActivity(MainTabActivity::class.java).setup()
        Ui.click(controller.get(), R.id.ll_three)
        val main = controller.recreate().get().also { Ui.idle() }
        fun shown() = main.supportFragmentManager.fragments.filter { it.id == R.id.content_frame && !it.isHidden }.map { it.javaClass }
        assertEquals(listOf(CalendarFragment::class.java), shown())
        assertTrue(main.findViewById<View>(R.id.ll_three).isSelected)
        Ui.click(main, R.id.ll_one)
        assertEquals(listOf(ToolsFragment::class.java), shown())
        assertTrue(main.findViewById<View>(R.id.iv_setting).hasOnClickListeners())
        assertEquals(2, main.supportFragmentManager.fragments.count { it.id == R.id.content_frame })
    }

    /** 返回键：第一次提示，2 s 内再按才退出（页面用的是系统时钟） */
    @Test
    fun backTwiceWithinTwoSecondsLeaves() {
        val main = open()
        main.onBackPressed()
        assertEquals("请再按一次退出程序", Ui.toast())
        assertFalse(main.isFinishing)
        Thread.sleep(2100)
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
