package com.renvador

import android.content.Intent
import android.widget.EditText
import android.widget.Toast
import app.theme.storage.ActivityLauncher
import app.util.ext.ClickBinder
import com.tj.calendar.auspicious.R

class LSDTClosure5(private val activity: TaxCalculatorActivity) : ClickBinder.ItemClickCallback {
    override fun onItemClick() {
        if (activity.tab02.findViewById<EditText>(R.id.et_awards).text.toString().isEmpty() ){
            Toast.makeText(activity, "请输入年终奖！", Toast.LENGTH_SHORT).show()
        }else if(activity.tab02.findViewById<EditText>(R.id.et_awards).text.toString().toDouble() <= 0){
            Toast.makeText(activity, "年终奖不能为0！", Toast.LENGTH_SHORT).show()
        }else if(activity.tab02.findViewById<EditText>(R.id.et_month_salary).text.toString().isEmpty()){
            Toast.makeText(activity, "请输入当月工资！", Toast.LENGTH_SHORT).show()
        } else if(activity.tab02.findViewById<EditText>(R.id.et_month_salary).text.toString().toDouble() <= 0){
            Toast.makeText(activity, "当月工资不能为0！", Toast.LENGTH_SHORT).show()
        }else{
            ActivityLauncher.launch(activity) {
                val intent = Intent(activity, IncomeTaxResultActivity::class.java)
                intent.putExtra("preTaxIncome", activity.tab02.findViewById<EditText>(R.id.et_awards).text.toString()) //年终奖金额
                intent.putExtra("monthSalary", activity.tab02.findViewById<EditText>(R.id.et_month_salary).text.toString()) //工资月薪
                activity.startActivity(intent)
            }
        }
    }
}
