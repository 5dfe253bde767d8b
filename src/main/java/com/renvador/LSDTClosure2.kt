package com.renvador

import android.widget.EditText
import android.widget.Toast
import app.theme.storage.ActivityLauncher
import app.util.ext.ClickBinder
import com.core.model.SocialInsuranceParams
import com.tj.calendar.auspicious.R

class LSDTClosure2(private val activity: TaxCalculatorActivity) : ClickBinder.ItemClickCallback {
    override fun onItemClick() {
        if (activity.tab01.findViewById<EditText>(R.id.et_salary).text.toString().isEmpty()) {
            Toast.makeText(activity, "请输入税前工资！", Toast.LENGTH_SHORT).show()
        } else if (activity.tab01.findViewById<EditText>(R.id.et_salary).text.toString().toDouble() <= 0) {
            Toast.makeText(activity, "税前工资不能为0！", Toast.LENGTH_SHORT).show()
        }else {
            // Arguments in constructor order: title, salary, child education, bonus, then the insurance and fund fields
            val insuranceParams = SocialInsuranceParams(
                activity.titleText?.text.toString(),
                activity.tab01.findViewById<EditText>(R.id.et_salary).text.toString(),
                activity.childEducationInput ?: 0,
                activity.bonusInput?.text.toString(),
                activity.tab01.findViewById<EditText>(R.id.et_unit_pension).text.toString(),
                activity.tab01.findViewById<EditText>(R.id.et_personal_treatment).text.toString(),
                activity.tab01.findViewById<EditText>(R.id.et_unit_treatment).text.toString(),
                activity.tab01.findViewById<EditText>(R.id.et_personal_unemployment).text.toString(),
                activity.tab01.findViewById<EditText>(R.id.et_unit_unemployment).text.toString(),
                activity.tab01.findViewById<EditText>(R.id.et_personal_injury).text.toString(),
                activity.tab01.findViewById<EditText>(R.id.et_unit_injury).text.toString(),
                activity.tab01.findViewById<EditText>(R.id.et_personal_fertility).text.toString(),
                activity.tab01.findViewById<EditText>(R.id.et_unit_fertility).text.toString(),
                activity.tab01.findViewById<EditText>(R.id.et_personal_provident_fund).text.toString(),
                activity.tab01.findViewById<EditText>(R.id.et_unit_provident_fund).text.toString()
            )
            ActivityLauncher.launch(activity) {
                TaxResultActivity.launcher.launch(activity,insuranceParams)
            }
        }
    }
}
