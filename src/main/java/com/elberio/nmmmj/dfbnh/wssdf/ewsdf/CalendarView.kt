package com.elberio.nmmmj.dfbnh.wssdf.ewsdf

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.calendar.core.widget.support.listener.OnPagerChangeListener
import app.calendar.core.widget.support.listener.OnSingleChooseListener
import app.util.ext.DayCounter
import app.util.ext.ThemeAttrs
import com.elberio.nmmmj.dfbnh.wssdf.fgyrt.CalendarDay
import com.nlf.calendar.Solar
import java.util.GregorianCalendar

/**
 * 月历：左右滑动切换月份（1901.1 - 2100.12），每格显示公历日和农历日，单选一天
 */
class CalendarView(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    /** 初始显示的年月 */
    private var initMonth = intArrayOf(START_YEAR, 1)

    /** 初始选中的日期（今天），回到今日时回到这里 */
    private var home = intArrayOf(START_YEAR, 1, 1)

    /** 当前选中的日期 [年, 月, 日] */
    private var selected = intArrayOf(START_YEAR, 1, 1)

    private var pagerChangeListener: OnPagerChangeListener? = null
    private var singleChooseListener: OnSingleChooseListener? = null

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                pagerChangeListener?.onPagerChange(position, intArrayOf(yearOf(position), monthOf(position), selected[2]))
            }
        })
    }

    /** 初始显示的年月，格式 "y.m" */
    fun setYearMonthLabel(label: String) {
        initMonth = label.split(".").map { it.toInt() }.toIntArray()
    }

    /** 初始选中的日期，格式 "y.m.d" */
    fun setDateLabel(label: String) {
        home = label.split(".").map { it.toInt() }.toIntArray()
        selected = home.copyOf()
    }

    /** 生成月份页面并显示初始月份 */
    fun refresh() {
        adapter = MonthAdapter()
        setCurrentItem(positionOf(initMonth[0], initMonth[1]), false)
    }

    fun setOnPagerChangeListener(listener: OnPagerChangeListener) {
        pagerChangeListener = listener
    }

    fun setOnSingleChooseListener(listener: OnSingleChooseListener) {
        singleChooseListener = listener
    }

    /** 跳到某月并选中某天 */
    fun selectDate(year: Int, month: Int, day: Int) {
        selected = intArrayOf(year, month, day)
        setCurrentItem(positionOf(year, month), false)
        for (i in 0 until childCount) (getChildAt(i) as? MonthView)?.bind()
    }

    /** 回到今日 */
    fun resetToToday() {
        selectDate(home[0], home[1], home[2])
    }

    private fun positionOf(year: Int, month: Int) = (year - START_YEAR) * 12 + month - 1
    private fun yearOf(position: Int) = START_YEAR + position / 12
    private fun monthOf(position: Int) = position % 12 + 1

    inner class MonthAdapter : PagerAdapter() {
        override fun getCount() = (END_YEAR - START_YEAR + 1) * 12

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = MonthView(yearOf(position), monthOf(position))
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    /** 一个月的格子：星期行 + 6 行 7 列，周日在前 */
    inner class MonthView(private val year: Int, private val month: Int) : LinearLayout(context) {
        private val cells = ArrayList<TextView>()
        private val offset = GregorianCalendar(year, month - 1, 1).get(GregorianCalendar.DAY_OF_WEEK) - 1
        private val days = DayCounter.getDaysInMonth(year, month)

        init {
            orientation = VERTICAL
            for (r in 0..6) {
                val row = LinearLayout(context)
                addView(row, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
                for (c in 0..6) {
                    val cell = TextView(context)
                    cell.gravity = Gravity.CENTER
                    row.addView(cell, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
                    if (r == 0) cell.text = WEEK[c] else cells.add(cell)
                }
            }
            for (d in 1..days) {
                val cell = cells[offset + d - 1]
                val lunar = lunarText(year, month, d)
                val text = SpannableString("$d\n$lunar")
                text.setSpan(RelativeSizeSpan(0.7f), text.length - lunar.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                cell.text = text
                cell.tag = "$year-$month-$d"
                cell.setOnClickListener { singleChooseListener?.onChoose(it, CalendarDay(intArrayOf(year, month, d), lunar)) }
            }
            bind()
        }

        /** 标出选中的一天和今天 */
        fun bind() {
            val color = ThemeAttrs.getColor(context)
            for (d in 1..days) {
                val cell = cells[offset + d - 1]
                val isSelected = selected[0] == year && selected[1] == month && selected[2] == d
                val isHome = home[0] == year && home[1] == month && home[2] == d
                cell.isSelected = isSelected
                cell.background = if (isSelected) GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(color) } else null
                cell.setTextColor(if (isSelected) Color.WHITE else if (isHome) color else Color.BLACK)
            }
        }
    }

    companion object {
        const val START_YEAR = 1901
        const val END_YEAR = 2100
        private val WEEK = arrayOf("日", "一", "二", "三", "四", "五", "六")

        /** 格子里的农历文字：农历节日、公历节日、节气，初一显示月份，否则农历日 */
        private fun lunarText(year: Int, month: Int, day: Int): String {
            val solar = Solar.fromYmd(year, month, day)
            val lunar = solar.lunar
            return lunar.festivals.firstOrNull() ?: solar.festivals.firstOrNull()
                ?: lunar.jieQi.ifEmpty { if (lunar.day == 1) lunar.monthInChinese + "月" else lunar.dayInChinese }
        }
    }
}
