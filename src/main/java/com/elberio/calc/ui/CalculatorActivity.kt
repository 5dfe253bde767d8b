package com.elberio.calc.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import app.theme.storage.loadInterAd
import app.ui.prefs.UserSettings
import app.util.ext.StatusBarHelper
import com.elberio.nmmmj.wwdee.BaseActivity
import com.tj.calendar.auspicious.R

class CalculatorActivity : BaseActivity() {
    private var basicFragment: CalculatorFragment? = null
    private var scienceFragment: ScienceCalcFragment? = null
    override fun getLayoutId(): Int = R.layout.activity_calc
    override fun initViews() {}
    override fun initArguments(bundle: Bundle?) {
        val ll_basic_top = findViewById<LinearLayout>(R.id.ll_basic_top)
        StatusBarHelper.setup(this@CalculatorActivity, ll_basic_top)
        val llBack: ImageView = findViewById(R.id.iv_calculator_back)
        llBack.setOnClickListener (object : View.OnClickListener {
            override fun onClick(v:View){
                finish()
            }
        })
        // 重建时找回已恢复的计算器页面
        supportFragmentManager.fragments.forEach {
            if (it is CalculatorFragment) basicFragment = it
            if (it is ScienceCalcFragment) scienceFragment = it
        }
        initModeTabs()
        val basicTab: TextView = findViewById(R.id.tv_basic)
        basicTab.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                Log.e("home","tv_basic")
                val basic = findViewById<TextView>(R.id.tv_basic)
                if (basic.isSelected) {
                    return  // 如果已经选中该模块，则不执行跳转
                }
                Log.e("home","tv_basic111")
                loadInterAd {
                }
                showBasicMode()
            }

        })
        val scienceTab: TextView = findViewById(R.id.tv_science)
        scienceTab.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                Log.e("home","tv_science")
                val science = findViewById<TextView>(R.id.tv_science)
                if (science.isSelected) {
                    return  // 如果已经选中该模块，则不执行跳转
                }
                Log.e("home","tv_science111")
                loadInterAd {
                }

                showScienceMode()
            }

        })
    }

    private fun initModeTabs() {
        val featureManager = UserSettings.getInstance()
        if (featureManager.isScienceMode()) {
            showScienceMode()
        } else {
            showBasicMode()
        }
    }



    private fun showScienceMode() {
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabStyles()
        if (scienceFragment == null) {
            scienceFragment = ScienceCalcFragment().also {
                transaction.add(R.id.flExtand, it)
            }
        } else {
            transaction.show(scienceFragment!!)
        }
        val scienceTab: TextView = findViewById(R.id.tv_science)
        scienceTab.setTextColor(resources.getColor(R.color.font_background))
        findViewById<TextView>(R.id.tv_science).isSelected = true
        UserSettings.getInstance().setScienceMode(true)
        transaction.commit()
    }
    private fun hideAllFragments(transaction: FragmentTransaction) {
        basicFragment?.let { transaction.hide(it) }
        scienceFragment?.let { transaction.hide(it) }
    }

    private fun showBasicMode() {
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabStyles()
        if (basicFragment == null) {
            basicFragment = CalculatorFragment().also {
                transaction.add(R.id.flExtand, it)
            }
        } else {
            transaction.show(basicFragment!!)
        }
        val basicTab: TextView = findViewById(R.id.tv_basic)
        basicTab.setTextColor(resources.getColor(R.color.font_background))
        findViewById<TextView>(R.id.tv_basic).isSelected = true
        UserSettings.getInstance().setScienceMode(false)
        transaction.commit()

    }
    private fun resetTabStyles() {
        findViewById<TextView>(R.id.tv_basic).isSelected = false
        findViewById<TextView>(R.id.tv_science).isSelected = false
        val basicTab: TextView = findViewById(R.id.tv_basic)
        basicTab.setTextColor(resources.getColor(R.color.font_color))
        val scienceTab: TextView = findViewById(R.id.tv_science)
        scienceTab.setTextColor(resources.getColor(R.color.font_color))

    }
}
