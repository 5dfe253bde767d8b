package calculator.util.common

/** 金额转中文大写，如 1,234.56 → 壹仟贰佰叁拾肆元伍角陆分（可带千分位和末尾的小数点） */
object MoneyConverter {
    private const val DIGITS = "零壹贰叁肆伍陆柒捌玖"
    private val UNITS = arrayOf("", "拾", "佰", "仟")

    fun toCapital(amount: String): String {
        val text = amount.replace(",", "")
        if (text.contains('E')) return "不是数字格式！"
        val integer = text.substringBefore(".").trimStart('0')
        val decimal = text.substringAfter(".", "").padEnd(2, '0')
        val jiao = decimal[0] - '0'
        val fen = decimal[1] - '0'
        val sb = StringBuilder()
        if (integer.isNotEmpty()) sb.append(integerPart(integer)).append('元')
        else if (jiao == 0 && fen == 0) sb.append("零元")
        if (jiao > 0) sb.append(DIGITS[jiao]).append('角')
        if (fen > 0) {
            if (jiao == 0 && integer.isNotEmpty()) sb.append('零')
            sb.append(DIGITS[fen]).append('分')
        }
        return sb.toString()
    }

    /** 整数部分，四位一组加万、亿，组内及组间的连续零读一个零 */
    private fun integerPart(digits: String): String {
        val sb = StringBuilder()
        var zero = false
        for (i in digits.indices) {
            val d = digits[i] - '0'
            val pos = digits.length - 1 - i
            if (d == 0) {
                zero = true
            } else {
                if (zero) sb.append('零')
                zero = false
                sb.append(DIGITS[d]).append(UNITS[pos % 4])
            }
            if (pos % 4 == 0 && pos > 0 && digits.substring(maxOf(0, i - 3), i + 1).any { it != '0' }) {
                sb.append("万".repeat(pos / 4 % 2) + "亿".repeat(pos / 8)) // 万、亿、万亿、亿亿……
            }
        }
        return sb.toString()
    }
}
