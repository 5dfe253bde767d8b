/*
 * Checks the year-end-bonus tab of TaxCalculatorActivity when it is clicked. The bonus field
 * (et_awards) and the month salary field (et_month_salary) must each be non-empty and above zero,
 * checked in that order, and a toast reports the first check that fails. When all checks pass, it
 * opens IncomeTaxResultActivity from the block given to loadInterAd, passing both fields as raw
 * strings.
 */
package com.renvador

import android.content.Intent
import android.widget.EditText
import android.widget.Toast
import app.theme.storage.loadInterAd
import app.util.ext.ClickDebouncer
import com.tj.calendar.auspicious.R

class BonusTaxClickCallback(private val activity: TaxCalculatorActivity) : ClickDebouncer.ItemClickCallback {
    override fun onClick() {
        if (activity.tabTwo.findViewById<EditText>(R.id.et_awards).text.toString().isEmpty() ){
            Toast.makeText(activity, "请输入年终奖！", Toast.LENGTH_SHORT).show()
        }else if(activity.tabTwo.findViewById<EditText>(R.id.et_awards).text.toString().toDouble() <= 0){
            Toast.makeText(activity, "年终奖不能为0！", Toast.LENGTH_SHORT).show()
        }else if(activity.tabTwo.findViewById<EditText>(R.id.et_month_salary).text.toString().isEmpty()){
            Toast.makeText(activity, "请输入当月工资！", Toast.LENGTH_SHORT).show()
        } else if(activity.tabTwo.findViewById<EditText>(R.id.et_month_salary).text.toString().toDouble() <= 0){
            Toast.makeText(activity, "当月工资不能为0！", Toast.LENGTH_SHORT).show()
        }else{
            // The fields are read again inside this block, so the extras carry the text present
            // when the block runs.
            activity.loadInterAd {
                val intent = Intent(activity, IncomeTaxResultActivity::class.java)
                intent.putExtra("preTaxIncome", activity.tabTwo.findViewById<EditText>(R.id.et_awards).text.toString()) //年终奖金额
                intent.putExtra("monthSalary", activity.tabTwo.findViewById<EditText>(R.id.et_month_salary).text.toString()) //工资月薪
                activity.startActivity(intent)
            }
        }
    }
}
