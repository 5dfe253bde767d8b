package app.util.ext

import com.nlf.calendar.Solar

/**
 * 农历属性
 */
object LunarAttributes {

    /** 生肖，如 "属蛇"（按农历年，正月初一起换） */
    fun getAttributes(year: Int, month: Int, day: Int): String {
        return "属" + Solar.fromYmd(year, month, day).lunar.yearShengXiao
    }
}
