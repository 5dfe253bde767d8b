// Stand-in for TimePickerBuilder of Android-PickerView (renamed app.picker.ext in this app; not served):
// only the members the bill editor calls. A dialog with year/month/day wheels (NumberPicker) that calls back on confirm.
package app.picker.ext.builder

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import app.picker.ext.listener.OnDateSelectListener
import java.util.Calendar

/** 年月日选择器的构建器 */
class TimePickerBuilder(private val context: Context, private val listener: OnDateSelectListener) {
    private var fields = booleanArrayOf(true, true, true, false, false, false)
    private var cancelText = "取消"
    private var confirmText = "确定"
    private var title = ""
    private var itemTextSize = 18
    private var titleTextSize = 18
    private var cyclic = false
    private var cancelOutside = true
    private var cancelable = true
    private var titleColor = Color.BLACK
    private var cancelColor = Color.BLACK
    private var confirmColor = Color.BLACK
    private var centerColor = Color.BLACK
    private var wheelColor = Color.GRAY
    private var selected: Calendar = Calendar.getInstance()
    private var start: Calendar? = null
    private var end: Calendar? = null
    private var labels = arrayOf("年", "月", "日", "", "", "")
    private var enableLabel = true

    fun setVisibleFields(year: Boolean, month: Boolean, day: Boolean, hour: Boolean, minute: Boolean, second: Boolean) {
        fields = booleanArrayOf(year, month, day, hour, minute, second)
    }
    fun setCancelText(text: String) { cancelText = text }
    fun setConfirmText(text: String) { confirmText = text }
    fun setItemTextSize(size: Int) { itemTextSize = size }
    fun setTitleTextSize(size: Int) { titleTextSize = size }
    fun setTitle(text: String) { title = text }
    fun setCyclic(cyclic: Boolean) { this.cyclic = cyclic }
    fun setCanceledOnTouchOutside(cancel: Boolean) { cancelOutside = cancel }
    fun setTitleColor(color: Int) { titleColor = color }
    fun setCancelColor(color: Int) { cancelColor = color }
    fun setConfirmColor(color: Int) { confirmColor = color }
    fun setCenterColor(color: Int) { centerColor = color }
    fun setWheelColor(color: Int) { wheelColor = color }
    fun setSelectedDate(date: Calendar) { selected = date }
    fun setDateRange(start: Calendar, end: Calendar) { this.start = start; this.end = end }
    fun setLabels(year: String, month: String, day: String, hour: String, minute: String, second: String) {
        labels = arrayOf(year, month, day, hour, minute, second)
    }
    /** 为 true 时单位单独显示在滚轮旁，否则写在每一项后面 */
    fun setEnableLabel(enable: Boolean) { enableLabel = enable }
    /** 为 false 时返回键不关闭，只能点按钮关闭 */
    fun setDismissOnClick(dismiss: Boolean) { cancelable = dismiss }

    /** 生成选择器对话框 */
    fun build(): Dialog {
        val dialog = Dialog(context)
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.WHITE) }
        val bar = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        val cancel = button(cancelText, cancelColor)
        val titleView = button(title, titleColor).apply { gravity = Gravity.CENTER; textSize = titleTextSize.toFloat() }
        val confirm = button(confirmText, confirmColor)
        bar.addView(cancel)
        bar.addView(titleView, LinearLayout.LayoutParams(0, -2, 1f))
        bar.addView(confirm)
        root.addView(bar)
        val wheels = LinearLayout(context).apply { gravity = Gravity.CENTER }
        val minYear = start?.get(Calendar.YEAR) ?: 1900
        val maxYear = end?.get(Calendar.YEAR) ?: 2100
        val year = wheel(minYear, maxYear, selected.get(Calendar.YEAR).coerceIn(minYear, maxYear), 0)
        val month = wheel(1, 12, selected.get(Calendar.MONTH) + 1, 1)
        val day = wheel(1, 31, selected.get(Calendar.DAY_OF_MONTH), 2)
        // 年、月变化时更新当月天数
        val updateDays = NumberPicker.OnValueChangeListener { _, _, _ ->
            val c = Calendar.getInstance().apply { set(year.value, month.value - 1, 1) }
            day.displayedValues = null
            day.maxValue = c.getActualMaximum(Calendar.DAY_OF_MONTH)
            if (!enableLabel) day.displayedValues = (1..day.maxValue).map { "$it${labels[2]}" }.toTypedArray()
            day.wrapSelectorWheel = cyclic
        }
        year.setOnValueChangedListener(updateDays)
        month.setOnValueChangedListener(updateDays)
        updateDays.onValueChange(year, 0, 0)
        day.value = selected.get(Calendar.DAY_OF_MONTH).coerceAtMost(day.maxValue)
        listOf(year, month, day).forEachIndexed { i, picker ->
            if (fields[i]) {
                wheels.addView(picker)
                if (enableLabel) wheels.addView(button(labels[i], wheelColor))
            }
        }
        root.addView(wheels)
        cancel.setOnClickListener { dialog.dismiss() }
        confirm.setOnClickListener { v ->
            val c = Calendar.getInstance().apply { clear(); set(year.value, month.value - 1, day.value) }
            listener.onDateSelected(c.time, v)
            dialog.dismiss()
        }
        dialog.setContentView(root)
        dialog.setCanceledOnTouchOutside(cancelOutside)
        dialog.setCancelable(cancelable)
        return dialog
    }

    private fun button(text: String, color: Int) = TextView(context).apply {
        this.text = text
        setTextColor(color)
        setPadding(40, 30, 40, 30)
    }

    private fun wheel(min: Int, max: Int, value: Int, field: Int) = NumberPicker(context).apply {
        minValue = min
        maxValue = max
        if (!enableLabel) displayedValues = (min..max).map { "$it${labels[field]}" }.toTypedArray()
        this.value = value
        wrapSelectorWheel = cyclic
        textSize = itemTextSize * context.resources.displayMetrics.scaledDensity
        textColor = centerColor
    }
}
