package com.elberio.nmmmj.dfbnh.wssdf.ewsdf

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.NumberPicker
import app.util.ext.DayCounter
import com.nlf.calendar.Lunar
import com.nlf.calendar.LunarYear
import com.nlf.calendar.Solar
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 年月日滚轮，公历或农历（含闰月）；农历选中的日期换算成公历
 */
class LSDH(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val yearPicker = NumberPicker(context)
    private val monthPicker = NumberPicker(context)
    private val dayPicker = NumberPicker(context)

    /** 选中的公历日期 */
    private var calendar: Calendar = Calendar.getInstance()
    private var lunarMode = false
    private var listener: OnDateChangedListener? = null

    /** 年滚轮的第一年：农历从 1900 年起（1901 年初仍是农历 1900 年） */
    private val firstYear get() = if (lunarMode) START_YEAR - 1 else START_YEAR

    init {
        orientation = HORIZONTAL
        for (picker in arrayOf(yearPicker, monthPicker, dayPicker)) {
            picker.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
            picker.setOnValueChangedListener { p, _, _ -> onWheelChanged(p) }
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setCalendar(calendar: Calendar) {
        this.calendar = calendar.clone() as Calendar
        refresh()
    }

    fun setOnDateChangedListener(listener: OnDateChangedListener) {
        this.listener = listener
    }

    /** 公历滚轮 */
    fun setSolarMode() {
        lunarMode = false
        refresh()
    }

    /** 农历滚轮 */
    fun setLunarMode() {
        lunarMode = true
        refresh()
    }

    fun getCalendarData() = CalendarData(calendar.clone() as Calendar)

    private fun lunarOf(calendar: Calendar) =
        Solar.fromYmd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)).lunar

    /** 按选中的日期和模式填三个滚轮 */
    private fun refresh() {
        val years = (firstYear..END_YEAR).map { "${it}年" }
        if (!lunarMode) {
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH) + 1
            fill(yearPicker, years, year - START_YEAR)
            fill(monthPicker, (1..12).map { "${it}月" }, month - 1)
            fill(dayPicker, (1..DayCounter.getDaysInMonth(year, month)).map { "${it}日" }, calendar.get(Calendar.DAY_OF_MONTH) - 1)
        } else {
            val lunar = lunarOf(calendar)
            val months = LunarYear.fromYear(lunar.year).monthsInYear
            val index = months.indexOfFirst { it.month == lunar.month }
            fill(yearPicker, years, lunar.year - firstYear)
            fill(monthPicker, months.map { Lunar.fromYmd(lunar.year, it.month, 1).monthInChinese + "月" }, index)
            fill(dayPicker, (1..months[index].dayCount).map { Lunar.fromYmd(lunar.year, lunar.month, it).dayInChinese }, lunar.day - 1)
        }
    }

    private fun fill(picker: NumberPicker, values: List<String>, index: Int) {
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = values.size - 1
        picker.displayedValues = values.toTypedArray()
        picker.value = index.coerceIn(0, values.size - 1)
    }

    /** 滚轮变了：算出新的公历日期，日数超出当月时取当月最后一天 */
    private fun onWheelChanged(picker: NumberPicker) {
        val year = firstYear + yearPicker.value
        if (!lunarMode) {
            val month = monthPicker.value + 1
            calendar.set(year, month - 1, min(dayPicker.value + 1, DayCounter.getDaysInMonth(year, month)))
        } else {
            val months = LunarYear.fromYear(year).monthsInYear
            // 换年时保留同一个月份（不是闰月），否则按滚轮位置
            val index = if (picker === yearPicker) max(0, months.indexOfFirst { it.month == abs(lunarOf(calendar).month) })
            else min(monthPicker.value, months.size - 1)
            val month = months[index]
            val solar = Lunar.fromYmd(year, month.month, min(dayPicker.value + 1, month.dayCount)).solar
            calendar.set(solar.year, solar.month - 1, solar.day)
        }
        refresh()
        listener?.onDateChanged(getCalendarData())
    }

    interface OnDateChangedListener {
        fun onDateChanged(calendarData: CalendarData)
    }

    /** 选中的日期（公历） */
    class CalendarData(val calendar: Calendar)

    companion object {
        const val START_YEAR = 1901
        const val END_YEAR = 2100
    }
}
