package com.elberio.nmmmj.calendar

import com.tj.calendar.auspicious.Backend
import org.junit.Rule
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.ui.dialog.ui.CalendarPickerDialog
import backend.BackendServer
import com.elberio.nmmmj.dfbnh.wssdf.ewsdf.CalendarView
import com.elberio.nmmmj.dfbnh.wssdf.ewsdf.LSDH
import com.ralrazo.dialog.MainTabActivity
import com.tj.calendar.auspicious.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** 日历页（第三个标签）：月历、选日、翻月、回到今日、日期选择弹框、历史上的今天，以及农历规则 */
@RunWith(RobolectricTestRunner::class)
class CalendarTabTest {

    @get:Rule
    val backend = Backend()
    private val server get() = backend.server
    private lateinit var fragment: CalendarFragment

    /** 打开主页面，点第三个标签；日历页在创建时把“今天”定为 date */
    private fun openTab(vararg date: Int) {
        val activity = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                if (f is CalendarFragment) f.today = date
            }
        }, false)
        activity.findViewById<View>(R.id.ll_three).performClick()
        idle()
        fragment = activity.supportFragmentManager.fragments.filterIsInstance<CalendarFragment>().single()
    }

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    private fun <T : View> view(id: Int): T = fragment.requireView().findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private val grid get() = view<CalendarView>(R.id.calendarView)
    private fun cell(y: Int, m: Int, d: Int): TextView = grid.findViewWithTag("$y-$m-$d")

    /** 标题、农历、属性三行，和“回到今日”是否显示 */
    private fun assertShows(title: String, lunarDay: String, attributes: String, todayIcon: Int) {
        assertEquals(title, text(R.id.tv_title))
        assertEquals(lunarDay, text(R.id.tv_lunarDay))
        assertEquals(attributes, text(R.id.tv_attributes))
        assertEquals(todayIcon, view<ImageView>(R.id.iv_today).visibility)
    }

    private fun swipe(by: Int) {
        grid.setCurrentItem(grid.currentItem + by, true)
        idle()
    }

    private fun openPicker(): CalendarPickerDialog {
        view<TextView>(R.id.tv_title).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as CalendarPickerDialog
        assertTrue(dialog.isShowing)
        return dialog
    }

    /** 像手指拨动滚轮一样改一个滚轮的位置 */
    private fun turn(wheel: NumberPicker, index: Int) {
        val old = wheel.value
        wheel.value = index
        shadowOf(wheel).onValueChangeListener.onValueChange(wheel, old, index)
    }

    private fun wheels(dialog: CalendarPickerDialog): List<NumberPicker> {
        val picker = dialog.findViewById<LSDH>(R.id.date_picker)
        return (0 until picker.childCount).map { picker.getChildAt(it) as NumberPicker }
    }

    private fun shown(wheel: NumberPicker) = wheel.displayedValues[wheel.value]

    @Test
    fun monthGridOpensOnToday() {
        openTab(2025, 5, 3)
        assertShows("2025年5月", "四月初六", "乙巳年 庚辰月 壬申日 属蛇", View.GONE)
        assertEquals("5月3日", text(R.id.tv_today_history_date))
        assertTrue(cell(2025, 5, 3).isSelected)
        assertEquals("3\n初六", cell(2025, 5, 3).text.toString())
        assertEquals("1\n劳动节", cell(2025, 5, 1).text.toString())
    }

    @Test
    fun swipingSelectsLastDayFirstDayOrToday() {
        openTab(2025, 5, 3)
        swipe(-1)
        assertShows("2025年4月", "四月初三", "乙巳年 庚辰月 己巳日 属蛇", View.VISIBLE)
        assertTrue(cell(2025, 4, 30).isSelected)
        swipe(1)
        assertShows("2025年5月", "四月初六", "乙巳年 庚辰月 壬申日 属蛇", View.GONE)
        swipe(1)
        assertShows("2025年6月", "五月初六", "乙巳年 辛巳月 辛丑日 属蛇", View.VISIBLE)
        assertTrue(cell(2025, 6, 1).isSelected)
    }

    @Test
    fun tappingADayFollowsItAndTodayIconReturns() {
        openTab(2025, 5, 3)
        cell(2025, 5, 20).performClick()
        assertShows("2025年5月", "四月廿三", "乙巳年 辛巳月 己丑日 属蛇", View.VISIBLE)
        assertTrue(cell(2025, 5, 20).isSelected)
        assertFalse(cell(2025, 5, 3).isSelected)
        swipe(3)
        view<ImageView>(R.id.iv_today).performClick()
        idle()
        assertShows("2025年5月", "四月初六", "乙巳年 庚辰月 壬申日 属蛇", View.GONE)
        assertTrue(cell(2025, 5, 3).isSelected)
        assertFalse(cell(2025, 5, 20).isSelected)
    }

    @Test
    fun datePickerConfirmsTheChosenDayAndReturnsToToday() {
        openTab(2025, 5, 3)
        var dialog = openPicker()
        val (year, month, day) = wheels(dialog)
        assertEquals(listOf("2025年", "5月", "3日"), listOf(shown(year), shown(month), shown(day)))
        turn(month, 6)
        turn(day, 19)
        dialog.findViewById<View>(R.id.tv_picker_confirm).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertShows("2025年7月", "六月廿六", "乙巳年 癸未月 庚寅日 属蛇", View.VISIBLE)
        assertTrue(cell(2025, 7, 20).isSelected)
        // 从弹框跳过来之后，往前翻一页仍选中上个月最后一天
        swipe(-1)
        assertTrue(cell(2025, 6, 30).isSelected)
        dialog = openPicker()
        dialog.findViewById<View>(R.id.tv_picker_today).performClick()
        idle()
        assertShows("2025年5月", "四月初六", "乙巳年 庚辰月 壬申日 属蛇", View.GONE)
        assertTrue(cell(2025, 5, 3).isSelected)
    }

    @Test
    fun todayInHistoryPagesOfSeven() {
        (1901..1909).forEach { server.events.add(BackendServer.Event("$it", "5", "3", "事件$it", "内容$it")) }
        server.events.add(BackendServer.Event("1950", "5", "4", "别的日子", "不该出现"))
        openTab(2025, 5, 3)
        val list = view<RecyclerView>(R.id.tv_today_history_recycler)
        val deadline = System.currentTimeMillis() + 10_000
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        idle()
        assertEquals("5月3日", text(R.id.tv_today_history_date))
        assertEquals(9, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("1901年", first.findViewById<TextView>(R.id.item_calendar_today_history_year).text.toString())
        assertEquals("事件1901", first.findViewById<TextView>(R.id.item_calendar_today_history_title).text.toString())
        fun onScreen(position: Int) = list.findViewHolderForAdapterPosition(position)?.itemView?.let { it.left >= 0 && it.left < list.width } == true
        assertTrue(onScreen(6) && !onScreen(7))
        view<ImageView>(R.id.tv_today_history_date_after).performClick()
        idle()
        assertTrue(onScreen(7) && onScreen(8) && !onScreen(0))
        view<ImageView>(R.id.tv_today_history_date_after).performClick()
        idle()
        assertTrue(onScreen(7))
        view<ImageView>(R.id.tv_today_history_date_before).performClick()
        idle()
        assertTrue(onScreen(0) && !onScreen(7))
    }

    @Test
    fun leapMonthInLabelGridAndPicker() {
        openTab(2025, 7, 25)
        assertShows("2025年7月", "闰六月初一", "乙巳年 癸未月 乙未日 属蛇", View.GONE)
        assertEquals("25\n闰六月", cell(2025, 7, 25).text.toString())
        val dialog = openPicker()
        dialog.findViewById<View>(R.id.tv_lunar_tab).performClick()
        val (_, month, day) = wheels(dialog)
        assertEquals("闰六月", shown(month))
        assertEquals(13, month.displayedValues.size)
        assertEquals(28, day.maxValue)
        turn(day, 28)
        dialog.findViewById<View>(R.id.tv_picker_confirm).performClick()
        idle()
        assertShows("2025年8月", "闰六月廿九", "乙巳年 甲申月 癸亥日 属蛇", View.VISIBLE)

        // 农历年滚轮从 1900 年起：1901-02-01 是农历 1900 年腊月十三，改日不跳年
        val first = openPicker()
        val (y, m, d) = wheels(first)
        turn(y, 0)
        turn(m, 1)
        turn(d, 0)
        first.findViewById<View>(R.id.tv_lunar_tab).performClick()
        assertEquals(listOf("1900年", "腊月", "十三"), listOf(shown(y), shown(m), shown(d)))
        turn(d, 14)
        first.findViewById<View>(R.id.tv_picker_confirm).performClick()
        idle()
        assertEquals("1901年2月" to "腊月十五", text(R.id.tv_title) to text(R.id.tv_lunarDay))
    }

    @Test
    fun lunarYearChangesOnItsFirstDay() {
        openTab(2025, 1, 29)
        assertShows("2025年1月", "正月初一", "乙巳年 丁丑月 戊戌日 属蛇", View.GONE)
        assertEquals("29\n春节", cell(2025, 1, 29).text.toString())
        cell(2025, 1, 28).performClick()
        assertShows("2025年1月", "腊月廿九", "甲辰年 丁丑月 丁酉日 属龙", View.VISIBLE)
    }
}
