package app.calendar.ui.dialog.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.elberio.nmmmj.dfbnh.wssdf.ewsdf.LSDH
import com.tj.calendar.auspicious.R
import java.util.Calendar

class CalendarPickerDialog(
    activity: Activity, internal var year: Int, internal var month: Int,
    internal var day: Int,
) : Dialog(activity, R.style.DialogTheme){
    internal var isLunarMode = false
    var onPickListener : OnPickListener? = null
    internal var datePicker: LSDH? = null
    internal var solarTab: TextView? = null
    internal var lunarTab: TextView? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_date_picker)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val params: WindowManager.LayoutParams =
            window!!.attributes
        params.gravity = Gravity.CENTER
        window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        initViews()
    }

    fun initViews() {
        solarTab = findViewById<TextView>(R.id.tv_solar_tab)
        lunarTab = findViewById<TextView>(R.id.tv_lunar_tab)
        datePicker = findViewById<LSDH>(R.id.date_picker)

        findViewById<View>(R.id.tv_solar_tab).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.tv_lunar_tab).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.tv_picker_today).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.tv_picker_confirm).setOnClickListener(ButtonClickListener())

        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day)
        datePicker!!.setCalendar(calendar)


        datePicker!!.setOnDateChangedListener(object : LSDH.OnDateChangedListener {
            override fun onDateChanged(calendarData: LSDH.CalendarData) {
                val changedDate = calendarData.calendar
                year = changedDate.get(Calendar.YEAR)
                month = changedDate.get(Calendar.MONTH) + 1
                day = changedDate.get(Calendar.DAY_OF_MONTH)
            }
        })
    }

    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_solar_tab -> {
                    if (isLunarMode) {
                        isLunarMode = false
                        solarTab!!.setTextColor(Color.parseColor("#FFFFFF"))
                        solarTab!!.setBackgroundResource(R.drawable.tab_left_selected)
                        lunarTab!!.setTextColor(Color.parseColor("#F66F48"))
                        lunarTab!!.setBackgroundResource(R.drawable.tab_right_unselected)
                        datePicker!!.setSolarMode()
                    }
                }
                R.id.tv_lunar_tab -> {
                    if (!isLunarMode) {
                        isLunarMode = true
                        solarTab!!.setTextColor(Color.parseColor("#F66F48"))
                        solarTab!!.setBackgroundResource(R.drawable.tab_left_unselected)
                        lunarTab!!.setTextColor(Color.parseColor("#FFFFFF"))
                        lunarTab!!.setBackgroundResource(R.drawable.tab_right_selected)
                        datePicker!!.setLunarMode()
                    }
                }
                R.id.tv_picker_today ->  {
                    onPickListener?.onToday()
                    dismiss()
                }
                R.id.tv_picker_confirm -> {
                    val calendarData = datePicker!!.getCalendarData()
                    val selectedDate = calendarData.calendar
                    val year = selectedDate.get(Calendar.YEAR)
                    val month = selectedDate.get(Calendar.MONTH) + 1
                    val day = selectedDate.get(Calendar.DAY_OF_MONTH)
                    onPickListener?.onConfirm(year, month, day)
                    dismiss()
                }
            }
        }
    }

    interface OnPickListener {
        fun onToday()

        fun onConfirm(year: Int, month: Int, day: Int)
    }

}
