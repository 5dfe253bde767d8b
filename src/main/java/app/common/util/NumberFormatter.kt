package app.common.util

/** 整数字符串加千分位，已有的逗号先去掉 */
object NumberFormatter {
    fun format(number: String): String =
        number.replace(",", "").reversed().chunked(3).joinToString(",").reversed()
}
