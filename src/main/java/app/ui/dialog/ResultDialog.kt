package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import calculator.util.common.MoneyConverter
import com.tj.calendar.auspicious.R

/**
 * 计算结果的大写金额
 */
class ResultDialog(activity: Activity, private val amount: String) : Dialog(activity, R.style.Dialog_CustomBgDim) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_capital_result)
        setCanceledOnTouchOutside(true)
        val capital = MoneyConverter.toCapital(amount)
        findViewById<TextView>(R.id.tv_result_amount).text = amount
        findViewById<TextView>(R.id.tv_result_capital).text = if (capital.endsWith("元")) capital + "整" else capital
        findViewById<TextView>(R.id.tv_result_close).setOnClickListener { dismiss() }
    }
}
