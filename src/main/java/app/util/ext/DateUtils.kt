package app.util.ext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期工具
 */
object DateUtils {

    /** 按格式把日期文字转成 Date */
    fun parse(date: String?, pattern: String): Date {
        return SimpleDateFormat(pattern, Locale.getDefault()).parse(date ?: "")!!
    }
}
