package app.util.ext

import java.util.GregorianCalendar

/**
 * 月份天数
 */
object DayCounter {

    /** 某年某月(1-12)的天数 */
    fun getDaysInMonth(year: Int, month: Int): Int {
        return GregorianCalendar(year, month - 1, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH)
    }
}
