package com.elberio.nmmmj.wssdf

import android.widget.ImageView
import app.login.ext.ActivityLauncher
import app.util.ext.ClickDebouncer
import app.util.ext.StatusBarHelper2
import com.dramenia.SettingsActivity
import com.elberio.calc.ui.CalculatorActivity
import com.elberio.nmmmj.wssdf.bnhju.BmiActivity
import com.galvitor.mortgage.feature.loan.LoanTypeActivity
import com.renvador.TaxCalculatorActivity
import com.elberio.nmmmj.wwdee.BaseFragment
import com.tj.calendar.auspicious.R
import org.jetbrains.anko.support.v4.startActivity

class ToolsFragment : BaseFragment() {

    // layout resource id
    override fun getLayoutId(): Int = 2131492947

    override fun loadData() {}

    override fun initViews() {
        val activity = requireActivity()
        StatusBarHelper2.setupTopBar(activity, requireView().findViewById(R.id.rl_convert_top))

        // 设置按钮点击
        requireView().findViewById<ImageView>(R.id.iv_setting)
            .setOnClickListener {
                startActivity<SettingsActivity>()
            }

        // 工具卡片
        ClickDebouncer.bind(requireView().findViewById(R.id.con_btn_mortgage), object : ClickDebouncer.ClickListener {
            override fun onClick() {
                ActivityLauncher.requireLogin(requireActivity()) {
                    startActivity<LoanTypeActivity>()
                }
            }
        })
        ClickDebouncer.bind(requireView().findViewById(R.id.con_btn_tax), object : ClickDebouncer.ClickListener {
            override fun onClick() {
                ActivityLauncher.requireLogin(requireActivity()) {
                    startActivity<TaxCalculatorActivity>()
                }
            }
        })
        ClickDebouncer.bind(requireView().findViewById(R.id.con_btn_bmi), object : ClickDebouncer.ClickListener {
            override fun onClick() {
                startActivity<BmiActivity>()
            }
        })
        ClickDebouncer.bind(requireView().findViewById(R.id.con_btn_calculator), object : ClickDebouncer.ClickListener {
            override fun onClick() {
                startActivity<CalculatorActivity>()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
