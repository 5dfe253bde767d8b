package app.calendar.core.widget.support.utils

import com.nlf.calendar.Solar

/**
 * 公历转农历
 */
object DateUtils {

    /** 农历 [月份(如 "闰六月"), 日(如 "初一"), 农历节日(没有为 "")] */
    fun getLunarParts(year: Int, month: Int, day: Int): Array<String> {
        val lunar = Solar.fromYmd(year, month, day).lunar
        return arrayOf(lunar.monthInChinese + "月", lunar.dayInChinese, lunar.festivals.firstOrNull() ?: "")
    }
}
