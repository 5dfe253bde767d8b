/*
 * Shows a salary result screen. From one SocialInsuranceParams it computes the employee's social
 * insurance and provident fund contributions, the monthly income tax, the take-home pay and the
 * employer's contributions, and writes each into a TextView. start keeps the parameters both in a
 * companion field and as an intent extra, and initArguments reads them back from the extra and
 * sets up the header. initViews, which dereferences taxBean with !!, does all the arithmetic. Each
 * contribution is a rate in percent times a base that ContributionBase returns for the income and
 * city, and the tax step feeds the monthly taxable income to calculateIncomeTax on a yearly scale.
 */
package com.renvador

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.data.index.model.index.ContributionBase
import app.util.ext.StatusBarHelper
import com.elberio.nmmmj.wwdee.BaseActivity
import com.core.model.SocialInsuranceParams
import com.tj.calendar.auspicious.R
import java.math.BigDecimal

/**
 * Layout, arguments and views come through the BaseActivity overrides; the only state shared
 * between them is the companion taxBean.
 */
class TaxResultActivity : BaseActivity() {
    companion object {
        /**
         * Companion field shared by start, initArguments and initViews; every instance of this
         * screen sees the same value.
         */
        private var taxBean: SocialInsuranceParams? = null

        /**
         * Keeps the parameters in two places: in the static field and as the "taxBean" extra of
         * the launching intent, which initArguments requires.
         */
        fun start(activity: Activity, taxBean: SocialInsuranceParams) {
            Companion.taxBean = taxBean
            val intent = Intent(activity, TaxResultActivity::class.java)
            intent.putExtra("taxBean", taxBean)
            activity.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        // layout resource of this screen
        return R.layout.activity_tax_result
    }
    /**
     * Reads the parameters, lets the header under rl_top sit below the status bar, switches the
     * status bar to light mode, sets the title and wires the back button.
     */
    override fun initArguments(bundle: Bundle?) {
        // the static field is empty when the process was killed meanwhile: read the parameters from the intent
        taxBean = intent.getSerializableExtra("taxBean") as SocialInsuranceParams

        StatusBarHelper.setup(
            this@TaxResultActivity,
            findViewById<RelativeLayout>(R.id.rl_top)
        )

        StatusBarHelper.setLightMode(this@TaxResultActivity, true)


        findViewById<TextView>(R.id.tv_title).text = "工资计算结果"

        // Back closes this screen only; nothing is returned to the caller.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    // progressive rate on the taxable income minus the bracket's quick deduction
    fun calculateIncomeTax(taxableIncome: BigDecimal): BigDecimal {
        // Bounds are compared as doubles and each upper bound belongs to the lower bracket. The
        // quick deductions keep the result continuous: at exactly 36000 the 3% branch gives 1080,
        // and the 10% formula would also give 3600 − 2520 = 1080.
        return if (taxableIncome.toDouble() <= 36000) {
            taxableIncome.multiply(BigDecimal("0.03"))
        } else if (taxableIncome.toDouble() > 36000 && taxableIncome.toDouble() <= 144000) {
            // For example, a yearly 120000 lands here: 12000 − 2520 = 9480.
            taxableIncome.multiply(BigDecimal("0.1")).subtract(BigDecimal("2520"))
        } else if (taxableIncome.toDouble() > 144000 && taxableIncome.toDouble() <= 300000) {
            taxableIncome.multiply(BigDecimal("0.2")).subtract(BigDecimal("16920"))
        } else if (taxableIncome.toDouble() > 300000 && taxableIncome.toDouble() <= 420000) {
            taxableIncome.multiply(BigDecimal("0.25"))
                .subtract(BigDecimal("31920"))
        } else if (taxableIncome.toDouble() > 420000 && taxableIncome.toDouble() <= 660000) {
            taxableIncome.multiply(BigDecimal("0.3"))
                .subtract(BigDecimal("52920"))
        } else if (taxableIncome.toDouble() > 660000 && taxableIncome.toDouble() <= 960000) {
            taxableIncome.multiply(BigDecimal("0.35"))
                .subtract(BigDecimal("85920"))
        } else if (taxableIncome.toDouble() > 960000) {
            taxableIncome.multiply(BigDecimal("0.45"))
                .subtract(BigDecimal("181920"))
        } else {
            BigDecimal.ZERO
        }
    }

    override fun initViews() {
        // Parsed from the string, then rounded half up to two places, so 8000.005 becomes 8000.01;
        // this value is the start of the tax and take-home arithmetic.
        val preTaxIncome = BigDecimal(taxBean!!.preTaxIncome).setScale(2, BigDecimal.ROUND_HALF_UP)
        // Every rate below is a percentage string, and a null or empty one counts as 0.0.
        val personalPensionRate =
            if (!taxBean?.personalPension.isNullOrEmpty()) taxBean?.personalPension!!
                .toDouble() else 0.0
        val personalTreatmentRate =
            if (!taxBean?.personalTreatment.isNullOrEmpty()) taxBean?.personalTreatment!!
                .toDouble() else 0.0
        val personalUnemploymentRate =
            if (!taxBean?.personalUnemployment.isNullOrEmpty()) taxBean?.personalUnemployment!!
                .toDouble() else 0.0
        val personalInjuryRate =
            if (!taxBean?.personalInjury.isNullOrEmpty()) taxBean?.personalInjury!!
                .toDouble() else 0.0
        val personalFertilityRate =
            if (!taxBean?.personalFertility.isNullOrEmpty()) taxBean?.personalFertility!!
                .toDouble() else 0.0
        // A double copy of the income, used only to look up the contribution bases.
        val preTaxIncomeD =
            if (!taxBean?.preTaxIncome.isNullOrEmpty()) taxBean?.preTaxIncome!!
                .toDouble() else 0.0
        val personalProvidentFundRate =
            if (!taxBean?.personalProvidentFund.isNullOrEmpty()) taxBean?.personalProvidentFund!!
                .toDouble() else 0.0
        findViewById<TextView>(R.id.tv_preTaxIncome).setText(preTaxIncome.toString())
        // Only the five social insurance kinds are summed here. The provident fund uses its own
        // base, so it is computed separately.
        var personalRateSum = personalPensionRate + personalTreatmentRate + personalUnemploymentRate +
                personalInjuryRate + personalFertilityRate
        // For example, rates 8 + 2 + 0.5 on a base of 10000 give 10.5 × 0.01 × 10000 = 1050.00.
        val totalPersonalSocialSecurity =
            personalRateSum *
                    0.01 * ContributionBase.getSocialSecurityBase(preTaxIncomeD, taxBean!!.city)
        findViewById<TextView>(R.id.tv_total_personal_social_security).setText(
            String.format(
                "%.2f",
                totalPersonalSocialSecurity
            )
        )
        val totalPersonalProvidentFund = (personalProvidentFundRate *
                0.01 * ContributionBase.getProvidentFundBase(preTaxIncomeD, taxBean!!.city))
        findViewById<TextView>(R.id.tv_total_personal_provident_fund).setText(
            String.format(
                "%.2f",
                totalPersonalProvidentFund
            )
        )
        // BigDecimal(double) keeps the exact binary value of the double, so long fractions are
        // carried along until the setScale calls on display.
        val totalPersonalSecurityData = BigDecimal(totalPersonalSocialSecurity)
        val totalPersonalProvidentFundData = BigDecimal(totalPersonalProvidentFund)
        // taxable part after contributions, special deductions and the 5000 threshold
        val taxableIncome =
            preTaxIncome.subtract(totalPersonalSecurityData).subtract(totalPersonalProvidentFundData)
                .subtract(BigDecimal(taxBean!!.specialDeduction))
                .subtract(BigDecimal("5000"))
        // the brackets are yearly: the tax of twelve such months, shared over one month
        val incomeTaxAmount: BigDecimal =
            if (taxableIncome.toDouble() <= 0) BigDecimal.ZERO else calculateIncomeTax(taxableIncome.multiply(BigDecimal(12))).divide(BigDecimal(12), 10, BigDecimal.ROUND_HALF_UP)
        // A zero or negative taxable income shows 0.00. A monthly taxable 10000 becomes yearly
        // 120000, which gives 9480 in tax, and 9480 / 12 shows as 790.00.
        findViewById<TextView>(R.id.tv_incomeTax).setText(
            incomeTaxAmount.setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).toString()
        )
        // Total taken from the employee: social insurance plus provident fund plus income tax,
        // using the unrounded amounts.
        val personalAmount = totalPersonalSecurityData.add(totalPersonalProvidentFundData)
            .add(incomeTaxAmount)

        findViewById<TextView>(R.id.tv_personal_amount).setText(
            personalAmount.setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).toString()
        )
        // Take-home pay is the rounded pre-tax income minus that total. For example, 10000 − (1050
        // + 1200 + 0) = 7750.00.
        val handSalary = preTaxIncome.subtract(personalAmount)

        findViewById<TextView>(R.id.tv_hand_salary).setText(
            handSalary.setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).toString()
        )

        // The employer rates use the same parsing rule as the personal ones.
        val unitPensionRate =
            if (!taxBean?.unitPension.isNullOrEmpty()) taxBean?.unitPension!!
                .toDouble() else 0.0
        val unitTreatmentRate =
            if (!taxBean?.unitTreatment.isNullOrEmpty()) taxBean?.unitTreatment!!
                .toDouble() else 0.0
        val unitUnemploymentRate =
            if (!taxBean?.unitUnemployment.isNullOrEmpty()) taxBean?.unitUnemployment!!
                .toDouble() else 0.0
        val unitInjuryRate =
            if (!taxBean?.unitInjury.isNullOrEmpty()) taxBean?.unitInjury!!
                .toDouble() else 0.0
        val unitFertilityRate =
            if (!taxBean?.unitFertility.isNullOrEmpty()) taxBean?.unitFertility!!
                .toDouble() else 0.0
        val unitProvidentFundRate =
            if (!taxBean?.unitProvidentFund.isNullOrEmpty()) taxBean?.unitProvidentFund!!
                .toDouble() else 0.0

        var unitRateSum = unitPensionRate + unitTreatmentRate +
                unitUnemploymentRate +
                unitInjuryRate + unitFertilityRate
        // The employer total puts the five social insurance rates on the social security base and
        // the fund rate on the provident fund base. It is only displayed and is not subtracted
        // from the take-home pay.
        val unitAmount =
            unitRateSum * 0.01 *
                    ContributionBase.getSocialSecurityBase(preTaxIncomeD,
                        taxBean!!.city) +
                    unitProvidentFundRate *
                    0.01 * ContributionBase.getProvidentFundBase(preTaxIncomeD, taxBean!!.city)
        findViewById<TextView>(R.id.tv_unit_amount).setText(String.format("%.2f", unitAmount))
        // Each item below recomputes its own rate × 0.01 × base and formats it to two places on
        // its own, so the shown items need not add up exactly to the totals shown above.
        findViewById<TextView>(R.id.tv_personal_pension).setText(
            String.format(
                "%.2f",
                personalPensionRate *
                        0.01 * ContributionBase.getSocialSecurityBase(preTaxIncomeD,
                    taxBean!!.city)
            )
        )
        findViewById<TextView>(R.id.tv_unit_pension).setText(
            String.format(
                "%.2f",
                unitPensionRate *
                        0.01 * ContributionBase.getSocialSecurityBase(preTaxIncomeD,
                    taxBean!!.city)
            )
        )
        findViewById<TextView>(R.id.tv_personal_treatment).setText(
            String.format(
                "%.2f",
                personalTreatmentRate *
                        0.01 * ContributionBase.getSocialSecurityBase(preTaxIncomeD,
                    taxBean!!.city)
            )
        )
        findViewById<TextView>(R.id.tv_unit_treatment).setText(
            String.format(
                "%.2f",
                unitTreatmentRate *
                        0.01 * ContributionBase.getSocialSecurityBase(preTaxIncomeD,
                    taxBean!!.city)
            )
        )
        findViewById<TextView>(R.id.tv_personal_unemployment).setText(
            String.format(
                "%.2f",
                personalUnemploymentRate *
                        0.01 *
                        ContributionBase.getSocialSecurityBase(preTaxIncomeD, taxBean!!.city)
            )
        )
        findViewById<TextView>(R.id.tv_unit_unemployment).setText(
            String.format(
                "%.2f",
                unitUnemploymentRate * 0.01 *
                        ContributionBase.getSocialSecurityBase(preTaxIncomeD, taxBean!!.city)
            )
        )
        findViewById<TextView>(R.id.tv_personal_injury).setText(
            String.format(
                "%.2f",
                personalInjuryRate * 0.01 *
                        ContributionBase.getSocialSecurityBase(preTaxIncomeD, taxBean!!.city)
            )
        )
        findViewById<TextView>(R.id.tv_unit_injury).setText(
            String.format(
                "%.2f",
                unitInjuryRate *
                        0.01 * ContributionBase.getSocialSecurityBase(preTaxIncomeD, taxBean!!.city)
            )
        )
        findViewById<TextView>(R.id.tv_personal_fertility).setText(
            String.format(
                "%.2f",
                personalFertilityRate *
                        0.01 * ContributionBase.getSocialSecurityBase(preTaxIncomeD,
                    taxBean!!.city)
            )
        )
        findViewById<TextView>(R.id.tv_unit_fertility).setText(
            String.format(
                "%.2f",
                unitFertilityRate * 0.01 *
                        ContributionBase.getSocialSecurityBase(preTaxIncomeD, taxBean!!.city)
            )
        )
        // Both provident fund rows use the provident fund base, not the social security base.
        findViewById<TextView>(R.id.tv_personal_provident_fund).setText(
            String.format(
                "%.2f",
                personalProvidentFundRate *
                        0.01 *
                        ContributionBase.getProvidentFundBase(preTaxIncomeD,
                            taxBean!!.city)
            )
        )
        findViewById<TextView>(R.id.tv_unit_provident_fund).setText(
            String.format(
                "%.2f",
                unitProvidentFundRate *
                        0.01 * ContributionBase.getProvidentFundBase(preTaxIncomeD, taxBean!!.city)
            )
        )
    }
}
