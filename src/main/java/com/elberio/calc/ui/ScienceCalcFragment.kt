package com.elberio.calc.ui

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import app.audio.Calculator
import app.audio.ext.KeySoundPlayer
import app.audio.ext.ScienceHistoryStore
import app.calendar.picker.HistoryPopupHelper
import app.guide.widget.core.controller.GuideController
import app.theme.storage.isChineseOrEndsWithN
import app.ui.dialog.ResultDialog
import app.util.ext.NumericChecker
import app.util.ext.ThemeAttrs
import app.util.ext.KeyValueStore
import calculator.keyboard.layout.KeyLayouts
import calculator.util.common.ClipboardHelper
import com.blankj.utilcode.util.SizeUtils
import com.core.model.CalculationRecord
import com.cydevex.view.CalcEditText
import com.elberio.nmmmj.wwdee.BaseFragment
import com.tj.calendar.auspicious.R

/**
 * 科学计算器：数字和四则运算键在本页，函数键分两页（ScientificKeypadFragment、AdvancedKeypadFragment），
 * 可切换角度/弧度，结果记入科学计算的历史
 */
class ScienceCalcFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /** 逐字播报结果的消息 */
        const val repeatWhat = 201

        /** 出结果后为 false，再按其他键才能按等号 */
        var allowInput = true
    }

    private val presenter = Calculator()
    private var spoken = ""
    private var cursor = -1
    private var popupHeight = 0

    // 每 500 ms 播报结果的一个字
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == repeatWhat && ++cursor < spoken.length) {
                KeySoundPlayer.play(spoken[cursor].toString())
                sendEmptyMessageDelayed(repeatWhat, 500L)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_science_calc

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    private fun <T : View> find(id: Int): T = requireView().findViewById(id)

    override fun initViews() {
        val input = find<CalcEditText>(R.id.et_ca_input)
        presenter.setListener(object : Calculator.CalcListener {
            override fun showFormula(text: String?) {
                input.setTextColor(resources.getColor(R.color.calc_input_text))
                input.setText(text)
            }

            override fun showResult(text: String?) {
                allowInput = false
                input.setTextColor(ThemeAttrs.getColor(requireContext()))
                if (text == null || isChineseOrEndsWithN(text)) return
                if (text.replace(",", "").length <= 16) {
                    spoken = text
                    cursor = -1
                    handler.sendEmptyMessageDelayed(repeatWhat, 500L)
                }
                val id = KeyValueStore.getInt("science_history_id") + 1
                KeyValueStore.put("science_history_id", id)
                val formula = find<TextView>(R.id.tv_ca_formula).text.toString()
                ScienceHistoryStore.addHistory(CalculationRecord(id, formula, text, System.currentTimeMillis(), false))
            }

            override fun showHistory(text: String?) {
                find<TextView>(R.id.tv_ca_formula).text = text
            }

            // 大写
            override fun showCapital() {
                val text = input.text.toString().replace(",", "").ifEmpty { "0" }
                if (NumericChecker.isNumeric(text) && !text.startsWith("-")) {
                    ResultDialog(requireActivity(), text).show()
                } else {
                    Toast.makeText(activity, "不是数字格式！", Toast.LENGTH_SHORT).show()
                }
            }
        })
        // 让引擎与本页的角度模式一致
        presenter.handleInput(presenter.angleMode)
        find<TextView>(R.id.calc_btn_angle).text = "弧度"
        find<ViewPager>(R.id.vp_science_keys).adapter = KeypadPagerAdapter(
            requireContext(), childFragmentManager,
            listOf(ScientificKeypadFragment(presenter, handler), AdvancedKeypadFragment(presenter, handler))
        )
        val top = find<View>(R.id.ll_input_top)
        top.post { popupHeight = resources.displayMetrics.heightPixels - top.height - SizeUtils.dp2px(43f) }
        if (!KeyValueStore.getBoolean("isGuideFirst")) showGuide()
    }

    /** 首次进入时的引导层，点“知道了”后不再显示 */
    private fun showGuide() {
        GuideController(requireActivity(), R.layout.layout_science_guide).apply {
            onGuideChangedListener = GuideStateLogger()
            onPageChangedListener = GuidePageLogger()
            onLayoutInflated = { view, controller ->
                view.findViewById<View>(R.id.tv_guide_close).setOnClickListener(GuideCloseListener(controller))
            }
        }.show()
    }

    override fun loadData() {
        val ids = KeyLayouts.CALCULATOR.buttonIds + intArrayOf(
            R.id.calc_btn_add, R.id.calc_btn_sub, R.id.calc_btn_mul, R.id.calc_btn_div, R.id.calc_btn_decimal,
            R.id.calc_btn_percent, R.id.calc_btn_sign, R.id.calc_btn_equal, R.id.calc_btn_clear, R.id.calc_btn_erase,
            R.id.calc_btn_angle, R.id.calc_btn_copy, R.id.calc_btn_history
        )
        ids.forEach { find<View>(it).setOnClickListener(this) }
    }

    override fun onClick(v: View?) {
        if (v!!.id != R.id.calc_btn_history && v.id != R.id.calc_btn_copy) {
            handler.removeMessages(repeatWhat)
            if (v.id != R.id.calc_btn_equal) allowInput = true
        }
        val digit = KeyLayouts.CALCULATOR.buttonIds.indexOf(v.id)
        if (digit >= 0) {
            KeySoundPlayer.play(digit.toString())
            presenter.handleInput(digit.toString())
            return
        }
        when (v.id) {
            R.id.calc_btn_add -> presenter.handleInput("+")
            R.id.calc_btn_sub -> presenter.handleInput("-")
            R.id.calc_btn_mul -> presenter.handleInput("×")
            R.id.calc_btn_div -> presenter.handleInput("÷")
            R.id.calc_btn_decimal -> { KeySoundPlayer.play("."); presenter.handleInput(".") }
            R.id.calc_btn_percent -> { KeySoundPlayer.play(200000); presenter.handleInput("%") }
            R.id.calc_btn_sign -> presenter.handleInput("+/-")
            R.id.calc_btn_equal -> if (allowInput) presenter.handleInput("=")
            R.id.calc_btn_clear -> presenter.clearInput(presenter.CLEAR_ALL)
            R.id.calc_btn_erase -> presenter.clearInput(presenter.BACKSPACE)
            R.id.calc_btn_angle -> {
                val radians = presenter.angleMode == presenter.RADIANS
                presenter.handleInput(if (radians) presenter.DEGREES else presenter.RADIANS)
                (v as TextView).text = if (radians) "角度" else "弧度"
            }
            R.id.calc_btn_copy -> ClipboardHelper.copyText(find<CalcEditText>(R.id.et_ca_input).text.toString().ifEmpty { "0" })
            R.id.calc_btn_history -> HistoryPopupHelper.show(requireActivity(), popupHeight, 1).showAsDropDown(find(R.id.ll_input_top))
        }
    }
}
