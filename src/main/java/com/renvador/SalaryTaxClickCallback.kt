/*
 * Checks the salary tab of TaxCalculatorActivity when it is clicked. The pre-tax salary field must
 * be non-empty and above zero, and a toast reports the first check that fails. On success it
 * gathers the city, the salary and the activity's totalSum into a SocialInsuranceParams. It adds
 * the personal and unit rates for pension, treatment, unemployment, injury, fertility and
 * provident fund. It then opens TaxResultActivity with those params inside the block given to
 * loadInterAd.
 */
package com.renvador

import android.widget.EditText
import android.widget.Toast
import app.theme.storage.loadInterAd
import app.util.ext.ClickDebouncer
import com.core.model.SocialInsuranceParams
import com.tj.calendar.auspicious.R

class SalaryTaxClickCallback(private val activity: TaxCalculatorActivity) : ClickDebouncer.ItemClickCallback {
    override fun onClick() {
        // Only the salary is validated; the other fields are passed as text unchecked. If
        // cityTextView or personalPensionInput is null, its text becomes the string "null" through
        // toString, and a null totalSum becomes 0.
        if (activity.tabOne.findViewById<EditText>(R.id.et_salary).text.toString().isEmpty()) {
            Toast.makeText(activity, "请输入税前工资！", Toast.LENGTH_SHORT).show()
        } else if (activity.tabOne.findViewById<EditText>(R.id.et_salary).text.toString().toDouble() <= 0) {
            Toast.makeText(activity, "税前工资不能为0！", Toast.LENGTH_SHORT).show()
        }else {
            // Arguments in constructor order: city, salary, special deduction sum, then the insurance and fund rates
            val insuranceParams = SocialInsuranceParams(
                activity.cityTextView?.text.toString(),
                activity.tabOne.findViewById<EditText>(R.id.et_salary).text.toString(),
                activity.totalSum ?: 0,
                activity.personalPensionInput?.text.toString(),
                activity.tabOne.findViewById<EditText>(R.id.et_unit_pension).text.toString(),
                activity.tabOne.findViewById<EditText>(R.id.et_personal_treatment).text.toString(),
                activity.tabOne.findViewById<EditText>(R.id.et_unit_treatment).text.toString(),
                activity.tabOne.findViewById<EditText>(R.id.et_personal_unemployment).text.toString(),
                activity.tabOne.findViewById<EditText>(R.id.et_unit_unemployment).text.toString(),
                activity.tabOne.findViewById<EditText>(R.id.et_personal_injury).text.toString(),
                activity.tabOne.findViewById<EditText>(R.id.et_unit_injury).text.toString(),
                activity.tabOne.findViewById<EditText>(R.id.et_personal_fertility).text.toString(),
                activity.tabOne.findViewById<EditText>(R.id.et_unit_fertility).text.toString(),
                activity.tabOne.findViewById<EditText>(R.id.et_personal_provident_fund).text.toString(),
                activity.tabOne.findViewById<EditText>(R.id.et_unit_provident_fund).text.toString()
            )
            // The params are built before loadInterAd, so the result screen receives the field
            // values as they stood at the click.
            activity.loadInterAd {
                TaxResultActivity.start(activity,insuranceParams)
            }
        }
    }
}
