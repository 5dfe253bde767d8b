package com.elberio.nmmmj.wssdf.capital

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import calculator.keyboard.layout.KeyLayouts
import calculator.util.common.AmountInput
import calculator.util.common.ClipboardHelper
import calculator.util.common.MoneyConverter
import app.util.ext.StatusBarHelper
import com.elberio.nmmmj.wwdee.BaseActivity
import com.tj.calendar.auspicious.R
import com.widget.calculator.EraseButton
import app.util.ext.ClickDebouncer

/**
 * Turns keypad taps into an amount shown in tv_amount and its MoneyConverter.toCapital text shown
 * in tv_cap_amount, with the font size fitted to that text's length.
 */
class CapitalAmountActivity : BaseActivity() {

    /**
     * Created in initArguments and reached only through safe calls, so a key press before it
     * exists does nothing.
     */
    private var amountInput: AmountInput? = null
    /**
     * The three fields are written only by onAmountChanged; the digit handlers read them to limit
     * further input.
     */
    private var integerPart = ""
    private var decimalPart = ""
    private var amountText = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_capital_amount
    }

    override fun initArguments(arguments: Bundle?) {
        StatusBarHelper.setup(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setLightMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "大写金额"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // A debounced tap copies the capital text currently shown to the clipboard.
        ClickDebouncer.bindClick(findViewById<TextView>(R.id.tv_cap_amount), object : ClickDebouncer.ItemClickCallback {
            override fun onClick() {
            val amount = findViewById<TextView>(R.id.tv_cap_amount).text.toString()
            ClipboardHelper.copyText(amount)
            }
        })

        amountInput = AmountInput()
        amountInput?.listener = object : AmountInput.Listener {

            override fun onAmountChanged(formattedValue: String?) {
                formattedValue ?: return

                // The point must be past index 0; a value starting with "." goes to the else
                // branch and is kept whole as the integer part.
                if (formattedValue.indexOf(".") > 0) {
                    integerPart = formattedValue.substring(0, formattedValue.indexOf("."))
                    decimalPart = formattedValue.substring(formattedValue.indexOf(".") + 1)
                    // Cuts the decimals to two digits, so "12.345" becomes "12.34"; "12." stays
                    // "12." with an empty decimal part.
                    amountText = if (decimalPart.isEmpty()) "$integerPart.$decimalPart"
                    else if (decimalPart.length > 2) integerPart + "." + decimalPart.substring(0, 2)
                    else "$integerPart.$decimalPart"
                } else {
                    integerPart = formattedValue
                    decimalPart = ""
                    amountText = integerPart
                }

                findViewById<TextView>(R.id.tv_amount).text = amountText

                // Whole amounts, including "12.", get the 整 suffix, so "1,200" shows
                // toCapital("1,200") plus 整; amounts with decimals get no suffix.
                when {
                    formattedValue == "0" -> findViewById<TextView>(R.id.tv_cap_amount).text = "零元整"
                    decimalPart.isEmpty() -> {
                        if (integerPart == "0") findViewById<TextView>(R.id.tv_cap_amount).text = "零元整"
                        else findViewById<TextView>(R.id.tv_cap_amount).text = MoneyConverter.toCapital(amountText) + "整"
                    }
                    else -> findViewById<TextView>(R.id.tv_cap_amount).text = MoneyConverter.toCapital(amountText)
                }

                // Commas are removed before counting digits, so "12,345" counts as five.
                val integerDigits = integerPart.replace(",", "")
                // More than 16 integer digits forces size 40; otherwise the size steps down with
                // the capital text's length: up to 14 gives 40, 15 gives 35, 16 to 18 give 30, 19
                // to 22 give 25, and 23 or more give 20 on three lines, so a 20-character text
                // shows at 25.
                if (integerDigits.length > 16) {
                    findViewById<TextView>(R.id.tv_cap_amount).maxLines = 2
                    findViewById<TextView>(R.id.tv_cap_amount).textSize = 40f
                } else if (findViewById<TextView>(R.id.tv_cap_amount).text.toString().length <= 14) {
                    findViewById<TextView>(R.id.tv_cap_amount).maxLines = 2
                    findViewById<TextView>(R.id.tv_cap_amount).textSize = 40f
                } else if (findViewById<TextView>(R.id.tv_cap_amount).text.toString().length == 15) {
                    findViewById<TextView>(R.id.tv_cap_amount).maxLines = 2
                    findViewById<TextView>(R.id.tv_cap_amount).textSize = 35f
                } else if (findViewById<TextView>(R.id.tv_cap_amount).text.toString().length in 16..18) {
                    findViewById<TextView>(R.id.tv_cap_amount).maxLines = 2
                    findViewById<TextView>(R.id.tv_cap_amount).textSize = 30f
                } else if (findViewById<TextView>(R.id.tv_cap_amount).text.toString().length in 19..22) {
                    findViewById<TextView>(R.id.tv_cap_amount).maxLines = 2
                    findViewById<TextView>(R.id.tv_cap_amount).textSize = 25f
                } else if (findViewById<TextView>(R.id.tv_cap_amount).text.toString().length >= 23) {
                    findViewById<TextView>(R.id.tv_cap_amount).maxLines = 3
                    findViewById<TextView>(R.id.tv_cap_amount).textSize = 20f
                }
            }

            // Rejected input leaves the fields and both views unchanged.
            override fun onAmountRejected(reason: String?) {}
        }
    }

    override fun initViews() {
        // Digit i is bound to buttonIds[i], so the layout must supply at least ten ids in digit
        // order.
        for (i in 0..9) {
            findViewById<TextView>(KeyLayouts.CALCULATOR.buttonIds[i]).setOnClickListener {
                // Игнорируем цифру, если в дробной части уже больше двух знаков
                if (decimalPart.isNotEmpty() && decimalPart.length >= 2) return@setOnClickListener
                // Без точки игнорируем цифру, если целая часть (без запятых) длиннее 15 знаков
                if (amountText.indexOf(".") <= 0 && integerPart.replace(",", "").length > 15) return@setOnClickListener
                // Both checks use fields from the last onAmountChanged, so input stops at 16
                // integer digits or two decimals.
                amountInput?.inputDigit(i)
            }
        }

        // Erase, clear and decimal go straight to amountInput; the views change only when it
        // reports back through the listener.
        findViewById<EraseButton>(R.id.calc_btn_erase).setOnEraseListener { amountInput?.erase() }
        findViewById<TextView>(R.id.calc_btn_clear).setOnClickListener { amountInput?.clear() }
        findViewById<TextView>(R.id.calc_btn_decimal).setOnClickListener { amountInput?.decimal() }
    }
}
