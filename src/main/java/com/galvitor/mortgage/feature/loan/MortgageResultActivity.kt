package com.galvitor.mortgage.feature.loan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ext.StatusBarHelper
import com.bratelio.ssdfr.LoanDetailAdapter
import com.core.model.MortgageParams
import com.core.model.RepaymentDetail
import com.elberio.nmmmj.wwdee.BaseActivity
import com.tj.calendar.auspicious.R
import kotlin.math.pow

/**
 * @Description: 房贷计算结果（商业贷款、公积金贷款或组合贷款的汇总与逐月还款明细）
 */
class MortgageResultActivity : BaseActivity() {

    companion object launcher {
        private var mortgage: MortgageParams? = null

        fun start(activity: Activity, mortgage: MortgageParams) {
            launcher.mortgage = mortgage
            activity.startActivity(Intent(activity, MortgageResultActivity::class.java).putExtra("mortgage", mortgage))
        }
    }

    override fun getLayoutId() = R.layout.activity_mortgage_result

    override fun initArguments(bundle: Bundle?) {
        // 进程被回收后静态字段为空，从 Intent 取回
        mortgage = intent.getSerializableExtra("mortgage") as MortgageParams
        StatusBarHelper.setup(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setLightMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "房贷计算结果"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initViews() {
        val setting = mortgage!!
        val months = (setting.time!!.toDouble() * 12).toInt()
        // 商业部分与公积金部分各自计算，组合贷款逐月相加（单位：万元）
        val loans = listOf(setting.busAmount to setting.busRate, setting.fundAmount to setting.fundRate)
            .filter { !it.first.isNullOrEmpty() }
        val amount = loans.sumOf { it.first!!.toDouble() }
        val parts = loans.map { schedule(it.first!!.toDouble(), it.second!!.toDouble(), months, setting.way) }
        val details = (0 until months).map { i ->
            RepaymentDetail(parts.sumOf { it[i].monthlyPayment }, parts.sumOf { it[i].principal },
                parts.sumOf { it[i].interest }, parts.sumOf { it[i].remainingLoan })
        }
        val interest = details.sumOf { it.interest }
        findViewById<TextView>(R.id.tv_way).text = setting.way
        findViewById<TextView>(R.id.tv_total_amount).text = yuan(amount)
        findViewById<TextView>(R.id.tv_total_interest).text = yuan(interest)
        findViewById<TextView>(R.id.tv_total_repay).text = yuan(amount + interest)
        findViewById<TextView>(R.id.tv_first_month).text = yuan(details.firstOrNull()?.monthlyPayment ?: 0.0)
        findViewById<RecyclerView>(R.id.rv_loan_detail).run {
            layoutManager = LinearLayoutManager(this@MortgageResultActivity)
            adapter = LoanDetailAdapter().apply { setList(details) }
        }
    }

    /** 万元换算为元，保留两位小数 */
    private fun yuan(value: Double) = String.format("%.2f", value * 10000)

    /**
     * 逐月还款明细：等额本息月供 P·r(1+r)^n/((1+r)^n−1)；等额本金每月本金 P/n，利息为剩余本金×r
     * @param amount 贷款金额（万元） @param rate 年利率（%） @param months 期数
     */
    private fun schedule(amount: Double, rate: Double, months: Int, way: String?): List<RepaymentDetail> {
        val r = rate / 100 / 12
        val equalPayment = if (r == 0.0) amount / months
        else amount * r * (1 + r).pow(months) / ((1 + r).pow(months) - 1)
        var remaining = amount
        return (1..months).map {
            val interest = remaining * r
            val principal = if (way == "等额本金") amount / months else equalPayment - interest
            remaining = (remaining - principal).coerceAtLeast(0.0)
            RepaymentDetail(principal + interest, principal, interest, remaining)
        }
    }
}
