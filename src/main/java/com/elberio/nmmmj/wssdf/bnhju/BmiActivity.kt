package com.elberio.nmmmj.wssdf.bnhju

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.elberio.nmmmj.wwdee.BaseActivity
import com.tj.calendar.auspicious.R

import java.math.BigDecimal

import app.util.ext.ClickDebouncer
import app.util.ext.NumericChecker
import app.util.ext.StatusBarHelper

/**
 * 计算BMI的activity
 */
class BmiActivity :BaseActivity(){
    private var bmi1Width = 0
    private var bmi2Width = 0
    private var bmi3Width = 0
    private var bmi4Width = 0

    override fun getLayoutId() = R.layout.activity_bmi

    override fun initViews() {
        StatusBarHelper.setup(this,findViewById(R.id.rl_top))
        StatusBarHelper.setLightMode(this,true)
        findViewById<TextView>(R.id.tv_title).text = "BMI指数计算"
        findViewById<ProgressBar>(R.id.progressBar_bmi1).max = 18
        findViewById<ProgressBar>(R.id.progressBar_bmi2).max = 21
        findViewById<ProgressBar>(R.id.progressBar_bmi3).max = 24
        findViewById<ProgressBar>(R.id.progressBar_bmi4).max = 42

        //获取布局位置
        findViewById<ProgressBar>(R.id.progressBar_bmi1).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<ProgressBar>(R.id.progressBar_bmi1).viewTreeObserver.removeOnGlobalLayoutListener(this)
                bmi1Width = findViewById<View>(R.id.progressBar_cl_bmi1).width
            }
        })
        findViewById<ProgressBar>(R.id.progressBar_bmi2).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<ProgressBar>(R.id.progressBar_bmi2).viewTreeObserver.removeOnGlobalLayoutListener(this)
                bmi2Width = findViewById<View>(R.id.progressBar_cl_bmi2).width
            }
        })
        findViewById<ProgressBar>(R.id.progressBar_bmi3).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<ProgressBar>(R.id.progressBar_bmi3).viewTreeObserver.removeOnGlobalLayoutListener(this)
                bmi3Width = findViewById<View>(R.id.progressBar_cl_bmi3).width
            }
        })
        findViewById<ProgressBar>(R.id.progressBar_bmi4).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<ProgressBar>(R.id.progressBar_bmi4).viewTreeObserver.removeOnGlobalLayoutListener(this)
                bmi4Width = findViewById<View>(R.id.progressBar_cl_bmi4).width
            }
        })

    }

    override fun initArguments(arguments: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{finish()}
        ClickDebouncer.bindClick(findViewById<Button>(R.id.bt_js),object :ClickDebouncer.ItemClickCallback{
            override fun onClick() {
                if (findViewById<EditText>(R.id.et_height).text.toString().isEmpty()
                    || findViewById<EditText>(R.id.et_weight).text.toString().isEmpty()) {
                    Toast.makeText(this@BmiActivity, "条件不足！", Toast.LENGTH_SHORT).show()
                    return@onClick
                }else{
                    if(
                        !NumericChecker.isNumeric(findViewById<EditText>(R.id.et_height).text.toString())||
                        !NumericChecker.isNumeric(findViewById<EditText>(R.id.et_weight).text.toString())
                    ){
                        Toast.makeText(this@BmiActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                        return@onClick
                    }
                    if ((findViewById<EditText>(R.id.et_height).text.toString().toDouble() < 50 || findViewById<EditText>(R.id.et_height).text.toString().toDouble() > 250)) {
                        Toast.makeText(this@BmiActivity, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
                        return@onClick
                    }
                    if ((findViewById<EditText>(R.id.et_weight).text.toString().toDouble() < 0 || findViewById<EditText>(R.id.et_weight).text.toString().toDouble() > 300)) {
                        Toast.makeText(this@BmiActivity, "请输入正常的体重！", Toast.LENGTH_SHORT).show()
                        return@onClick
                    }
                }
                hideSoftInput()
                findViewById<LinearLayout>(R.id.ll_js_result).visibility = View.VISIBLE
                /*第一步：身高转为以米为单位*/
                val h: BigDecimal = BigDecimal(findViewById<EditText>(R.id.et_height).text.toString().toDouble() / 100).multiply(
                    BigDecimal((findViewById<EditText>(R.id.et_height).text.toString().toDouble() / 100)))
                /*第二步：计算*/
                val bmiJs: BigDecimal = BigDecimal(findViewById<EditText>(R.id.et_weight).text.toString()).divide(h,2,BigDecimal.ROUND_HALF_UP)
                findViewById<TextView>(R.id.tv_progress).text = bmiJs.toString()
                findViewById<TextView>(R.id.tv_tz).text = findViewById<EditText>(R.id.et_weight).text.toString() + "kg"
                if (bmiJs.toDouble() < 18.5) {
                    findViewById<TextView>(R.id.tv_progress).setBackgroundResource(R.mipmap.bmi_thin)
                    findViewById<TextView>(R.id.tv_zk).text = "偏瘦"
                    findViewById<TextView>(R.id.tv_jb).text = "低"
                    findViewById<TextView>(R.id.tv_hs).text = "你的体型适合当模特"
                    val rangeStart = BigDecimal(18.5)
                    val translationDiff = bmiJs.divide(rangeStart,2,BigDecimal.ROUND_HALF_UP)
                    findViewById<TextView>(R.id.tv_progress).translationX = ((translationDiff.toDouble() * bmi1Width).toFloat())
                    return@onClick
                }
                if (bmiJs.toDouble() >= 18.5 && bmiJs.toDouble() < 23.0) {
                    findViewById<TextView>(R.id.tv_progress).setBackgroundResource(R.mipmap.bmi_normal)
                    findViewById<TextView>(R.id.tv_zk).text = "正常"
                    findViewById<TextView>(R.id.tv_jb).text = "低"
                    findViewById<TextView>(R.id.tv_hs).text = "哇，你的体型好标准"
                    val rangeStart = BigDecimal("18.5")
                    val translationDiff = bmiJs.subtract(rangeStart).divide(BigDecimal("4.5"),2,BigDecimal.ROUND_HALF_UP)
                    findViewById<TextView>(R.id.tv_progress).translationX = (bmi1Width + (translationDiff.toDouble()*bmi2Width).toFloat())
                    return@onClick
                }
                if (bmiJs.toDouble() >= 23.0 && bmiJs.toDouble() < 30.0) {
                    findViewById<TextView>(R.id.tv_progress).setBackgroundResource(R.mipmap.bmi_overweight)
                    findViewById<TextView>(R.id.tv_zk).text = "过重"
                    findViewById<TextView>(R.id.tv_jb).text = "略高"
                    findViewById<TextView>(R.id.tv_hs).text = "您的体型在大唐是标准身材哦"
                    val rangeStart = BigDecimal(23)
                    val translationDiff = bmiJs.subtract(rangeStart).divide(BigDecimal(7),2,BigDecimal.ROUND_HALF_UP)
                    findViewById<TextView>(R.id.tv_progress).translationX = (bmi1Width+bmi2Width+(translationDiff.toDouble()*bmi3Width).toFloat())
                    return@onClick
                } else {
                    findViewById<TextView>(R.id.tv_progress).setBackgroundResource(R.mipmap.bmi_obese)
                    findViewById<TextView>(R.id.tv_zk).text = "肥胖"
                    findViewById<TextView>(R.id.tv_jb).text = "高"
                    findViewById<TextView>(R.id.tv_hs).text = "额～自己开心就好！o(π--π)o"
                    val rangeStart = BigDecimal(30)
                    val translationDiff = bmiJs.subtract(rangeStart).divide(
                        BigDecimal(42-30),
                        2,
                        BigDecimal.ROUND_HALF_UP
                    )
                    findViewById<TextView>(R.id.tv_progress).translationX = if(bmiJs.toDouble()>=42){
                        (bmi1Width+bmi2Width+bmi3Width+bmi4Width).toFloat()
                    }else{
                        (bmi1Width+bmi2Width+bmi3Width+(translationDiff.toDouble()*bmi4Width).toFloat())
                    }
                    return@onClick

                }
            }

        })
    }

    //隐藏软键盘
    fun hideSoftInput() {
        val decorView = getWindow().peekDecorView()
        val inputmanger = (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
        inputmanger.hideSoftInputFromWindow(decorView.windowToken, 0)

    }
}
