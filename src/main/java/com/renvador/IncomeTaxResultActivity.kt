/*
 * Shows the tax due on a year-end bonus. initViews parses the preTaxIncome string extra into a
 * BigDecimal and divides it by 12 to get a monthly average. calculateIncomeTax uses that average
 * to pick a bracket, and the tax is subtracted from the bonus. Take-home pay, tax and bonus go
 * into three TextViews at two decimals. initArguments sets up the status bar, the title and the
 * back button, and every view lookup goes through findCachedView.
 */
package com.renvador

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.ext.StatusBarHelper
import com.elberio.nmmmj.wwdee.BaseActivity
import com.tj.calendar.auspicious.R
import java.math.BigDecimal
import java.util.HashMap

class IncomeTaxResultActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_income_tax_result

    /**
     * Set in initViews; calculateIncomeTax reads it with !!, so it must be assigned before that
     * call.
     */
    private var preTaxIncome: BigDecimal? = null
    override fun initArguments(args: Bundle?) {
        StatusBarHelper.setup(this, findCachedView(R.id.rl_top) as RelativeLayout)
            StatusBarHelper.setLightMode(this, true)
        (findCachedView(R.id.tv_title) as TextView).text = "个人所得税计算结果"
        (findCachedView(R.id.iv_back) as ImageView).setOnClickListener {
            finish()
        }

    }

    /**
     * The bracket comes from the monthly average, but the rate and quick deduction apply to the
     * whole bonus. For example, a 60000 bonus averages 5000.00, falls in the band above 3000 and
     * up to 12000, and gives 60000 × 0.1 − 210 = 5790 tax, leaving 54210.00 in hand.
     */
    private fun calculateIncomeTax(monthlySalary: BigDecimal): BigDecimal {
        return if (monthlySalary.toDouble() <= 3000) {
            preTaxIncome!!.multiply(BigDecimal("0.03"))
        } else if (monthlySalary.toDouble() > 3000 && monthlySalary.toDouble() <= 12000) {
            preTaxIncome!!.multiply(BigDecimal("0.1")).subtract(BigDecimal("210"))
        } else if (monthlySalary.toDouble() > 12000 && monthlySalary.toDouble() <= 25000) {
            preTaxIncome!!.multiply(BigDecimal("0.2")).subtract(BigDecimal("1410"))
        } else if (monthlySalary.toDouble() > 25000 && monthlySalary.toDouble() <= 35000) {
            preTaxIncome!!.multiply(BigDecimal("0.25")).subtract(BigDecimal("2660"))
        } else if (monthlySalary.toDouble() > 35000 && monthlySalary.toDouble() <= 55000) {
            preTaxIncome!!.multiply(BigDecimal("0.3")).subtract(BigDecimal("4410"))
        } else if (monthlySalary.toDouble() > 55000 && monthlySalary.toDouble() <= 80000) {
            preTaxIncome!!.multiply(BigDecimal("0.35")).subtract(BigDecimal("7160"))
        } else if (monthlySalary.toDouble() > 80000) {
            preTaxIncome!!.multiply(BigDecimal("0.45")).subtract(BigDecimal("15160"))
        } else {
            BigDecimal.ZERO
        }
    }

    override fun initViews() {
        preTaxIncome = BigDecimal(intent.getStringExtra("preTaxIncome")) //年终奖额

        if (preTaxIncome != null) {
            // 年终奖除以12
            val monthlySalary = preTaxIncome!!.divide(BigDecimal("12"), 2, BigDecimal.ROUND_HALF_UP)
            val tax = calculateIncomeTax(monthlySalary) // 计算个税
            val handSalary = preTaxIncome!!.subtract(tax) //年终奖的手上工资: 年终奖额-个税
            (findCachedView(R.id.tv_hand_salary) as TextView).text = handSalary.setScale(2, BigDecimal.ROUND_HALF_UP).toString() //手上工资
            (findCachedView(R.id.tv_incomeTax) as TextView).text = tax.setScale(2, BigDecimal.ROUND_HALF_UP).toString() //个人所得税
            (findCachedView(R.id.tv_preTaxIncome) as TextView).text = preTaxIncome!!.setScale(2, BigDecimal.ROUND_HALF_UP).toString() //年终奖
        }
    }


    private var viewCache: HashMap<Int, View>? = null
    /**
     * Creates the map on first use and stores each id's findViewById result. Later calls for the
     * same id return the stored View without another lookup.
     */
    fun findCachedView(resId: Int): View {
        if (viewCache == null) viewCache = HashMap()
        var v = viewCache!![resId]
        if (v == null) {
            v = findViewById(resId)
            viewCache!![resId] = v
        }
        return v
    }
}
