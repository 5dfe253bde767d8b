package app.util.ext

import java.text.SimpleDateFormat
import java.util.Locale

/** 按格式把时间文字转成毫秒，无法解析时为 0 */
fun String.formatDate(pattern: String): Long {
    return try {
        SimpleDateFormat(pattern, Locale.getDefault()).parse(this)?.time ?: 0L
    } catch (e: Exception) {
        0L
    }
}
