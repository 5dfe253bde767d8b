package com.elberio.calc.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.audio.ext.ScienceHistoryStore
import app.theme.storage.BasicHistory
import app.ui.prefs.UserSettings
import app.util.ext.KeyValueStore
import calculator.keyboard.layout.KeyLayouts
import com.elberio.nmmmj.wssdf.capital.CapitalAmountActivity
import com.history.adapter.HistoryAdapter
import com.dramenia.Ui
import com.dramenia.Ui.text
import com.tj.calendar.auspicious.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** 计算器：从工具页打开，基础与科学计算、历史、大写金额、按键音 */
@RunWith(RobolectricTestRunner::class)
class CalculatorTest {

    private val keys = mapOf(
        '+' to R.id.calc_btn_add, '-' to R.id.calc_btn_sub, '*' to R.id.calc_btn_mul, '/' to R.id.calc_btn_div,
        '.' to R.id.calc_btn_decimal, '%' to R.id.calc_btn_percent, '±' to R.id.calc_btn_sign, '=' to R.id.calc_btn_equal,
        '(' to R.id.calc_btn_brackets, 'C' to R.id.calc_btn_clear, '<' to R.id.calc_btn_erase
    )

    private fun open(): CalculatorActivity =
        Ui.start(CalculatorActivity::class.java, Ui.click(R.id.con_btn_calculator, CalculatorActivity::class.java))

    private fun CalculatorActivity.shown(): Fragment =
        supportFragmentManager.fragments.single { (it is CalculatorFragment || it is ScienceCalcFragment) && !it.isHidden }

    /** 在当前显示的计算器上按键（数字、运算符，C 清除，< 退格） */
    private fun CalculatorActivity.press(input: String): View {
        val root = shown().requireView()
        input.forEach { root.findViewById<View>(if (it.isDigit()) KeyLayouts.CALCULATOR.buttonIds[it - '0'] else keys.getValue(it)).performClick() }
        Ui.idle()
        return root
    }

    private fun clipboard(): String {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return cm.primaryClip!!.getItemAt(0).text.toString()
    }

    @Test
    fun opensInLastModeAndSwitchesTabs() {
        UserSettings.getInstance().setScienceMode(true)
        val science = open()
        assertTrue(science.findViewById<View>(R.id.tv_science).isSelected)
        assertTrue(science.shown() is ScienceCalcFragment)

        science.findViewById<View>(R.id.tv_basic).performClick()
        Ui.idle()
        assertTrue(science.shown() is CalculatorFragment)
        assertEquals(science.getColor(R.color.font_background), science.findViewById<TextView>(R.id.tv_basic).currentTextColor)
        assertFalse(UserSettings.getInstance().isScienceMode())

        val basic = open()
        assertTrue(basic.shown() is CalculatorFragment)
        basic.findViewById<View>(R.id.iv_calculator_back).performClick()
        assertTrue(basic.isFinishing)
    }

    /** 重建（如深色模式切换）后仍只有原来那个计算器页面，照常能算 */
    @Test
    fun recreatedActivityKeepsOneCalculator() {
        val calc = Robolectric.buildActivity(CalculatorActivity::class.java).setup().recreate().get().also { Ui.idle() }
        assertEquals("3", calc.press("1+2=").text(R.id.et_ca_input))
        assertEquals(1, calc.supportFragmentManager.fragments.count { it is CalculatorFragment || it is ScienceCalcFragment })
    }

    @Test
    fun basicCalculatorComputesSavesClearsAndCopies() {
        val calc = open()
        var root = calc.press("1234+5*2=")
        assertEquals("1,234+5×2=", root.text(R.id.tv_ca_formula))
        assertEquals("1,244", root.text(R.id.et_ca_input))
        val saved = BasicHistory.getList().single()
        assertEquals("1,234+5×2=" to "1,244", saved.expression to saved.result)

        root.findViewById<View>(R.id.calc_btn_copy).performClick()
        assertEquals("1,244", clipboard())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())

        root = calc.press("C12<")
        assertEquals("1", root.text(R.id.et_ca_input))
        assertEquals("3", calc.press("+2=").text(R.id.et_ca_input))
        assertEquals(2, BasicHistory.getList().size)
    }

    @Test
    fun scientificCalculatorWithGuideAngleSwitchAndKeypads() {
        UserSettings.getInstance().setScienceMode(true)
        val calc = open()
        calc.findViewById<View>(R.id.tv_guide_close).performClick()
        assertNull(calc.findViewById<View>(R.id.tv_guide_close))
        assertTrue(KeyValueStore.getBoolean("isGuideFirst"))

        val science = calc.shown()
        val pages = science.childFragmentManager.fragments
        val sin = pages.first { it is ScientificKeypadFragment }.requireView().findViewById<View>(R.id.calc_btn_sin)
        val square = pages.first { it is AdvancedKeypadFragment }.requireView().findViewById<View>(R.id.calc_btn_X_2)

        val angle = science.requireView().findViewById<TextView>(R.id.calc_btn_angle)
        angle.performClick()
        assertEquals("角度", angle.text.toString())
        sin.performClick()
        val root = calc.press("30=")
        assertEquals("sin(30)=", root.text(R.id.tv_ca_formula))
        assertEquals("0.5", root.text(R.id.et_ca_input))

        calc.press("3")
        square.performClick()
        assertEquals("9", calc.press("=").text(R.id.et_ca_input))
        assertEquals(listOf("0.5", "9"), ScienceHistoryStore.getHistory().map { it.result })
        assertTrue(BasicHistory.getList().isEmpty())
        root.findViewById<View>(R.id.calc_btn_history).performClick()
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_history)
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun historyPopupListsNewestFirstAndDeletes() {
        val calc = open()
        calc.press("1+1=")
        calc.press("2*3=")
        calc.press("4-1=")
        val root = calc.shown().requireView()
        root.findViewById<View>(R.id.calc_btn_history).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val list = popup.findViewById<RecyclerView>(R.id.rv_history)
        val adapter = list.adapter as HistoryAdapter
        fun row(position: Int) = adapter.onCreateViewHolder(list, 0).also { adapter.onBindViewHolder(it, position) }
        assertEquals(listOf("4-1=", "2×3=", "1+1="), (0..2).map { row(it).expression.text.toString() })

        popup.findViewById<View>(R.id.tv_history_edit).performClick()
        assertEquals(View.VISIBLE, popup.findViewById<View>(R.id.rl_edit_bar).visibility)
        assertEquals("删除", popup.text(R.id.tv_history_delete))
        val first = row(0)
        assertEquals(View.VISIBLE, first.check.visibility)
        first.check.performClick()
        assertEquals("已选择1项", popup.text(R.id.tv_selected_count))
        popup.findViewById<View>(R.id.tv_history_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(listOf("1+1=", "2×3="), BasicHistory.getList().map { it.expression })

        popup.findViewById<CheckBox>(R.id.cb_select_all).performClick()
        assertEquals("已选择2项", popup.text(R.id.tv_selected_count))
        popup.findViewById<View>(R.id.tv_history_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(BasicHistory.getList().isEmpty())
        assertEquals(0, adapter.itemCount)
    }

    @Test
    fun capitalOfResult() {
        val calc = open()
        val root = calc.press("1001.05=")
        root.findViewById<View>(R.id.calc_btn_capital).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("壹仟零壹元零伍分", dialog.findViewById<TextView>(R.id.tv_result_capital).text.toString())

        calc.press("5±=")
        root.findViewById<View>(R.id.calc_btn_capital).performClick()
        assertEquals("不是数字格式！", ShadowToast.getTextOfLatestToast())

        // E 记数的结果不换算
        assertEquals("9.9999999999E+16", calc.press("C99999999999*1000000=").text(R.id.et_ca_input))
        root.findViewById<View>(R.id.calc_btn_capital).performClick()
        assertEquals("不是数字格式！", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_result_capital).text.toString())

        // 输入 17 位整数
        calc.press("C1" + "0".repeat(16))
        root.findViewById<View>(R.id.calc_btn_capital).performClick()
        assertEquals("壹亿亿元整", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_result_capital).text.toString())
    }

    @Test
    fun capitalAmountScreen() {
        val screen = Robolectric.buildActivity(CapitalAmountActivity::class.java).setup().get()
        fun press(vararg ids: Int) = ids.forEach { screen.findViewById<View>(it).performClick() }
        val digit = KeyLayouts.CALCULATOR.buttonIds
        press(digit[1], digit[0], digit[0], digit[0], digit[0])
        assertEquals("10,000" to "壹万元整", screen.text(R.id.tv_amount) to screen.text(R.id.tv_cap_amount))
        press(R.id.calc_btn_decimal, digit[5], digit[6], digit[7])
        assertEquals("10,000.56" to "壹万元伍角陆分", screen.text(R.id.tv_amount) to screen.text(R.id.tv_cap_amount))
        press(R.id.calc_btn_erase)
        assertEquals("10,000.5" to "壹万元伍角", screen.text(R.id.tv_amount) to screen.text(R.id.tv_cap_amount))
        press(R.id.tv_cap_amount)
        assertEquals("壹万元伍角", clipboard())
        press(R.id.calc_btn_clear)
        assertEquals("0" to "零元整", screen.text(R.id.tv_amount) to screen.text(R.id.tv_cap_amount))
    }

    @Test
    fun keySoundsAndReadOutUnlessTurnedOff() {
        val calc = open()
        calc.press("C5+3=")
        val sounds = shadowOf(app.audio.ext.KeySoundPlayer.exponents!!)
        assertTrue(sounds.wasResourcePlayed(R.raw.sound_5))
        assertFalse(sounds.wasResourcePlayed(R.raw.sound_8))
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertTrue(sounds.wasResourcePlayed(R.raw.sound_8))

        KeyValueStore.put("sound_enabled", false)
        sounds.clearPlayed()
        calc.press("C2+4=")
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertFalse(listOf(R.raw.sound_2, R.raw.sound_4, R.raw.sound_6).any { sounds.wasResourcePlayed(it) })
    }
}
