package calculator.util.common

import app.common.util.NumberFormatter

/** 金额输入：数字、小数点、退格、清空，输出带千分位的金额（空时为 "0"） */
class AmountInput {
    var listener: Listener? = null
    private var amount = ""

    interface Listener {
        fun onAmountChanged(formattedValue: String?)
        fun onAmountRejected(reason: String?)
    }

    fun inputDigit(digit: Int) {
        amount = if (amount == "0") digit.toString() else amount + digit
        notifyChanged()
    }

    fun decimal() {
        if (amount.contains(".")) {
            listener?.onAmountRejected("已有小数点")
            return
        }
        amount = (if (amount.isEmpty()) "0" else amount) + "."
        notifyChanged()
    }

    fun erase() {
        amount = amount.dropLast(1)
        notifyChanged()
    }

    fun clear() {
        amount = ""
        notifyChanged()
    }

    private fun notifyChanged() {
        if (amount.isEmpty()) {
            listener?.onAmountChanged("0")
            return
        }
        val integer = NumberFormatter.format(amount.substringBefore("."))
        listener?.onAmountChanged(if (amount.contains(".")) integer + "." + amount.substringAfter(".") else integer)
    }
}
