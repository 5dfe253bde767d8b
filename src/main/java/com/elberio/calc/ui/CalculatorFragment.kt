/*
 * A calculator screen that sends button presses to a Calculator as token strings and shows its
 * callbacks in an input field and a formula line. Digit and operator keys play a key sound, cancel
 * any pending spoken readout and forward a token. A shown result is formatted, read out one
 * character at a time through the main-thread handler, and saved as a history record with an
 * incrementing id. Views are found through a lazily built id cache that is emptied with the view.
 * The history popup height is measured once after the first layout pass and stays 0 until then.
 */
package com.elberio.calc.ui

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.audio.ext.KeySoundPlayer
import calculator.keyboard.layout.KeyLayouts
import app.audio.Calculator
import app.theme.storage.BasicHistory
import com.blankj.utilcode.util.SizeUtils
import calculator.util.common.ClipboardHelper
import app.common.util.DebugLog
import app.common.util.NumberFormatter
import app.util.ext.KeyValueStore
import app.util.ext.NumericChecker
import app.util.ext.ThemeAttrs
import app.calendar.picker.HistoryPopupHelper
import app.ui.dialog.ResultDialog
import app.theme.storage.isChineseOrEndsWithN
import app.widget.ui.ui.HistoryPopupWindow
import com.elberio.nmmmj.wwdee.BaseFragment
import com.cydevex.view.CalcEditText
import com.core.model.CalculationRecord
import com.widget.calculator.EraseButton
import com.tj.calendar.auspicious.R

class CalculatorFragment : BaseFragment(), View.OnClickListener {
    /**
     * Created in initViews and dereferenced with !! in the click handlers, so initViews must run
     * before any key listener fires.
     */
    private var calculator: Calculator? = null
    /**
     * Cleared when a result is shown and set again by any key except equals, copy, history and
     * capital; while false, equals is ignored, so pressing it twice does not compute or save the
     * result again.
     */
    private var equalEnabled = true
    /**
     * The message what value for every readout step, also used to cancel pending steps.
     */
    private var refreshCode = 200
    var spoken = ""
    /**
     * Index of the last character played from spoken; -1 means nothing has been played yet.
     */
    var cursor = -1
    private var popupWindow: HistoryPopupWindow? = null
    private var popupHeight = 0
    /**
     * Null until the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Announces the spoken text one character at a time, every 500 ms.
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == refreshCode) {
                // Drops any other queued step so only one readout chain runs at a time.
                removeMessages(refreshCode)
                ++cursor
                // With spoken "12.5" (length 4), steps play '1', '2', '.', '5' 500 ms apart; the
                // fifth step sees cursor 4 and stops without rescheduling.
                if (cursor < spoken.length) {
                    KeySoundPlayer.play(spoken[cursor].toString())
                    sendEmptyMessageDelayed(refreshCode, 500L)
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_calculator

    override fun onDestroy() {
        super.onDestroy()
        // Removes all pending readout steps so no sound plays after the fragment is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, lookups after the view is recreated would return views from the old
        // hierarchy.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks up a view of the fragment by id and keeps it until the cache is cleared.
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var found = viewCache!![id]
        if (found == null) {
            // Before the view exists this returns null and caches nothing.
            val root = getView() ?: return null
            found = root.findViewById(id)
            // A missing id is stored as null, so it is looked up again on every call.
            viewCache!![id] = found
        }
        return found
    }

    override fun initViews() {
        calculator = Calculator()
        calculator!!.setListener(object : Calculator.CalcListener {
            override fun showFormula(text: String?) {
                (findCachedViewById(R.id.et_ca_input) as CalcEditText).setTextColor(resources.getColor(R.color.calc_input_text))
                (findCachedViewById(R.id.et_ca_input) as CalcEditText).setText(text)
            }

            override fun showResult(result: String?) {
                // Blocks an immediate repeat of equals until another key re-enables it.
                equalEnabled = false
                (findCachedViewById(R.id.et_ca_input) as CalcEditText).setTextColor(ThemeAttrs.getColor(requireContext()))
                result?.let {
                    // Results for which isChineseOrEndsWithN is true are displayed but neither
                    // read out nor saved.
                    if (!isChineseOrEndsWithN(it)) {
                        var integerString = it
                        var decimalString = ""
                        // The split needs a dot after index 0: "-1234.50" gives integer "-1234"
                        // and decimal "50", while ".5" is kept whole as the integer part.
                        if (it.indexOf(".") > 0) {
                            integerString = it.substring(0, it.indexOf("."))
                            decimalString = it.substring(it.indexOf(".") + 1)
                        }
                        var negative = ""
                        val absoluteString = if (integerString.startsWith("-")) {
                            negative = "-"
                            integerString.substring(1)
                        } else integerString
                        // Integer parts longer than 16 digits skip the readout, but the result is
                        // still saved to history below.
                        if (absoluteString.length <= 16) {
                            spoken = if (TextUtils.isEmpty(decimalString)) {
                                // Zero bypasses NumberFormatter and is spoken as "0".
                                negative + if (absoluteString != "0") NumberFormatter.format(absoluteString) else "0"
                            } else {
                                negative + (if (absoluteString != "0") NumberFormatter.format(absoluteString) else "0") + "." + decimalString
                            }
                            if (!TextUtils.isEmpty(spoken)) {
                                // Restarts the readout from the first character, replacing any
                                // readout still in progress.
                                cursor = -1
                                handler.removeMessages(refreshCode)
                                handler.sendEmptyMessageDelayed(refreshCode, 500L)
                            }
                        }
                        // Reads, increments and stores the counter, so the first record gets id 1
                        // when nothing is stored yet.
                        val id = KeyValueStore.getInt("basic_history_id", 0) + 1
                        KeyValueStore.put("basic_history_id", id)
                        // The record takes its text from the formula view and the input field as
                        // they currently read, not from the result argument.
                        val formula = (findCachedViewById(R.id.tv_ca_formula) as TextView).text.toString()
                        val resultText = (findCachedViewById(R.id.et_ca_input) as CalcEditText).text.toString()
                        BasicHistory.addHistory(CalculationRecord(id, formula, resultText, System.currentTimeMillis(), false))
                    }
                }
            }

            override fun showHistory(formula: String?) {
                (findCachedViewById(R.id.tv_ca_formula) as TextView).text = formula
            }

            override fun showCapital() {
                val input = findCachedViewById(R.id.et_ca_input) as CalcEditText
                // An empty field counts as "0"; commas are stripped before the numeric check.
                var text = if (TextUtils.isEmpty(input.text.toString())) "0" else (findCachedViewById(R.id.et_ca_input) as CalcEditText).text.toString().replace(",", "")
                // Negative values and text starting with "N" get a short error toast instead of
                // the dialog.
                if (NumericChecker.isNumeric(text) && !text.startsWith("-") && !text.startsWith("N")) {
                    ResultDialog(requireActivity(), text).show()
                } else {
                    Toast.makeText(activity, "不是数字格式！", Toast.LENGTH_SHORT).show()
                }
            }
        })

        (findCachedViewById(R.id.ll_input_top) as LinearLayout).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                (findCachedViewById(R.id.ll_input_top) as LinearLayout).viewTreeObserver.removeOnGlobalLayoutListener(this)
                val rect = Rect()
                requireActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
                val height = requireActivity().windowManager.defaultDisplay.height
                DebugLog.print("screen height $height")
                val llHeight = (findCachedViewById(R.id.ll_input_top) as LinearLayout).height
                DebugLog.print("ll height $llHeight")
                DebugLog.print("reHeight height ${rect.top}")
                // Display height minus the input area minus 43 dp: a 2000 px display with a 600 px
                // area at density 3 gives 2000 - 600 - 129 = 1271.
                popupHeight = height - llHeight - SizeUtils.dp2px(43f)
                DebugLog.print("pop height $popupHeight")
            }
        })
    }

    override fun loadData() {
        // Digit buttons come from the layout table in index order, and button i sends the string
        // of i.
        for (index in 0..9) {
            view!!.findViewById<TextView>(KeyLayouts.CALCULATOR.buttonIds[index]).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    equalEnabled = true
                    // Any digit cancels a readout that is still playing.
                    handler.removeMessages(refreshCode)
                    KeySoundPlayer.play(index.toString())
                    calculator!!.handleInput(index.toString())
                }
            })
        }

        (findCachedViewById(R.id.calc_btn_add) as TextView).setOnClickListener(this)
        (findCachedViewById(R.id.calc_btn_sub) as TextView).setOnClickListener(this)
        (findCachedViewById(R.id.calc_btn_mul) as TextView).setOnClickListener(this)
        (findCachedViewById(R.id.calc_btn_div) as TextView).setOnClickListener(this)
        (findCachedViewById(R.id.calc_btn_erase) as EraseButton).setOnClickListener(this)
        (findCachedViewById(R.id.calc_btn_clear) as Button).setOnClickListener(this)
        (findCachedViewById(R.id.calc_btn_sign) as TextView).setOnClickListener(this)
        (findCachedViewById(R.id.calc_btn_decimal) as TextView).setOnClickListener(this)
        (findCachedViewById(R.id.calc_btn_equal) as TextView).setOnClickListener(this)
        (findCachedViewById(R.id.calc_btn_brackets) as TextView).setOnClickListener(this)
        (findCachedViewById(R.id.calc_btn_percent) as TextView).setOnClickListener(this)
        (findCachedViewById(R.id.calc_btn_copy) as Button).setOnClickListener(this)
        (findCachedViewById(R.id.calc_btn_history) as Button).setOnClickListener(this)
        (findCachedViewById(R.id.calc_btn_capital) as Button).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Copy, history and capital leave a running readout and the equals lock untouched.
        if (view!!.id != R.id.calc_btn_history && view.id != R.id.calc_btn_copy && view.id != R.id.calc_btn_capital) {
            handler.removeMessages(refreshCode)
            // Equals does not re-enable itself, so the lock set by showResult holds until another
            // key is pressed.
            if (view.id != R.id.calc_btn_equal) equalEnabled = true
        }

        when (view.id) {
            R.id.calc_btn_decimal -> { KeySoundPlayer.play("."); calculator!!.handleInput(".") }
            R.id.calc_btn_add -> { KeySoundPlayer.play(R.id.calc_btn_add); calculator!!.handleInput("+") }
            R.id.calc_btn_sub -> { KeySoundPlayer.play(R.id.calc_btn_sub); calculator!!.handleInput("-") }
            R.id.calc_btn_mul -> { KeySoundPlayer.play(R.id.calc_btn_mul); calculator!!.handleInput("×") }
            R.id.calc_btn_div -> { KeySoundPlayer.play(R.id.calc_btn_div); calculator!!.handleInput("÷") }
            R.id.calc_btn_clear -> { KeySoundPlayer.play(R.id.calc_btn_clear); calculator!!.clearInput(calculator!!.CLEAR_ALL) }
            R.id.calc_btn_percent -> { KeySoundPlayer.play(200000); calculator!!.handleInput("%") }
            // While the lock is set, equals returns before playing any sound.
            R.id.calc_btn_equal -> { if (!equalEnabled) return; KeySoundPlayer.play(R.id.calc_btn_equal); calculator!!.handleInput("=") }
            R.id.calc_btn_sign -> { KeySoundPlayer.play(R.id.calc_btn_sign); calculator!!.handleInput("+/-") }
            R.id.calc_btn_erase -> { KeySoundPlayer.play(R.id.calc_btn_erase); calculator!!.clearInput(calculator!!.BACKSPACE) }
            R.id.calc_btn_copy -> {
                val input = (findCachedViewById(R.id.et_ca_input) as CalcEditText).text.toString()
                // An empty input field is copied as "0".
                val value = if (input.isEmpty()) "0" else input
                ClipboardHelper.copyText(value)
            }
            R.id.calc_btn_history -> {
                // The popup uses the measured height, which is 0 if no layout pass has run yet,
                // and drops down below the input area.
                popupWindow = HistoryPopupHelper.show(requireActivity(), popupHeight, 0)
                popupWindow?.showAsDropDown(findCachedViewById(R.id.ll_input_top) as LinearLayout)
            }
            // Capital plays no key sound and uses a safe call instead of !!.
            R.id.calc_btn_capital -> calculator?.handleInput("大写")
            R.id.calc_btn_brackets -> { KeySoundPlayer.play(300000); calculator!!.handleInput("(") }
        }
    }
}
