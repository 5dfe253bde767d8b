/*
 * Classifies strings as integers or decimals by trying to parse them, and isNumeric accepts either
 * kind.
 */
package app.util.ext

/**
 * 数字判断
 */
object NumericChecker {

    fun isNumeric(str: String): Boolean =
        isInteger(str) || isDecimal(str)

    fun isDecimal(str: String): Boolean {
        try {
            str.toDouble()
        } catch (e: NumberFormatException) {
            return false
        }
        // A value that parses but has no dot, such as 1e5, is not counted as a decimal here.
        return str.contains(".")
    }

    fun isInteger(str: String): Boolean {
        try {
            str.toBigInteger()
        } catch (e: NumberFormatException) {
            return false
        }
        return true
    }
}
