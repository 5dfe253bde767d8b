/*
 * Builds a tools screen whose header has a settings button and whose cards open mortgage, tax, BMI
 * and calculator screens. All wiring happens in initViews through requireView, so it must run once
 * the fragment's view exists. The mortgage and tax cards start their activity only from the
 * loadInterAd callback, while the other cards start theirs at once.
 */
package com.elberio.nmmmj.wssdf

import android.content.Intent
import android.widget.ImageView
import app.theme.storage.loadInterAd
import app.util.ext.ClickDebouncer
import app.util.ext.StatusBarHelper
import com.dramenia.SettingsActivity
import com.elberio.calc.ui.CalculatorActivity
import com.elberio.nmmmj.wssdf.bnhju.BmiActivity
import com.galvitor.mortgage.feature.loan.LoanTypeActivity
import com.renvador.TaxCalculatorActivity
import com.elberio.nmmmj.wwdee.BaseFragment
import com.tj.calendar.auspicious.R

class ToolsFragment : BaseFragment() {

    // layout resource id
    override fun getLayoutId(): Int = R.layout.fragment_tools

    /**
     * Nothing is fetched, because the screen holds only static navigation.
     */
    override fun loadData() {}

    override fun initViews() {
        val activity = requireActivity()
        // Hands the top bar view to StatusBarHelper along with the host activity.
        StatusBarHelper.setup(activity, requireView().findViewById(R.id.rl_convert_top))

        // 设置按钮点击
        requireView().findViewById<ImageView>(R.id.iv_setting)
            .setOnClickListener {
                // Settings opens from a plain listener, outside ClickDebouncer and with no ad
                // step.
                startActivity(Intent(requireContext(), SettingsActivity::class.java))
            }

        // 工具卡片
        ClickDebouncer.bindClick(requireView().findViewById(R.id.con_btn_mortgage), object : ClickDebouncer.ItemClickCallback {
            override fun onClick() {
                // The activity starts inside the callback, so navigation happens only when
                // loadInterAd invokes it.
                requireActivity().loadInterAd {
                    startActivity(Intent(requireContext(), LoanTypeActivity::class.java))
                }
            }
        })
        ClickDebouncer.bindClick(requireView().findViewById(R.id.con_btn_tax), object : ClickDebouncer.ItemClickCallback {
            override fun onClick() {
                requireActivity().loadInterAd {
                    startActivity(Intent(requireContext(), TaxCalculatorActivity::class.java))
                }
            }
        })
        // The BMI and calculator cards skip loadInterAd and open directly.
        ClickDebouncer.bindClick(requireView().findViewById(R.id.con_btn_bmi), object : ClickDebouncer.ItemClickCallback {
            override fun onClick() {
                startActivity(Intent(requireContext(), BmiActivity::class.java))
            }
        })
        ClickDebouncer.bindClick(requireView().findViewById(R.id.con_btn_calculator), object : ClickDebouncer.ItemClickCallback {
            override fun onClick() {
                startActivity(Intent(requireContext(), CalculatorActivity::class.java))
            }
        })
    }

    override fun onDestroyView() {
        // This only calls the base class, since this fragment keeps no view references to release.
        super.onDestroyView()
    }
}
