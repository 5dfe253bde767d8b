package app.calendar.core.widget.support.utils

import java.util.Calendar

/**
 * 日历常用数据
 */
object Constants {

    /** 今天的日期 [年, 月(1-12), 日] */
    fun todayDate(): IntArray {
        val calendar = Calendar.getInstance()
        return intArrayOf(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
    }
}
