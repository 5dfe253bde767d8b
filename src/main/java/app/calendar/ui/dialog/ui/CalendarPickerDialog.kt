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
import java.util.Calendar

class CalendarPickerDialog(
    activity: Activity, internal var year: Int, internal var month: Int,
    internal var day: Int,
) : Dialog(activity, 2131821074){
    internal var isLunarMode = false
    var onPickListener : OnPickListener? = null
    internal var datePicker: LSDH? = null
    internal var solarTab: TextView? = null
    internal var lunarTab: TextView? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492934)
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
        solarTab = findViewById<TextView>(2131297140)
        lunarTab = findViewById<TextView>(2131297085)
        datePicker = findViewById<LSDH>(2131296416)

        findViewById<View>(2131297140).setOnClickListener(ButtonClickListener())
        findViewById<View>(2131297085).setOnClickListener(ButtonClickListener())
        findViewById<View>(2131297153).setOnClickListener(ButtonClickListener())
        findViewById<View>(2131297142).setOnClickListener(ButtonClickListener())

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
                2131297140 -> {
                    if (isLunarMode) {
                        isLunarMode = false
                        solarTab!!.setTextColor(Color.parseColor("#FFFFFF"))
                        solarTab!!.setBackgroundResource(2131230970)
                        lunarTab!!.setTextColor(Color.parseColor("#F66F48"))
                        lunarTab!!.setBackgroundResource(2131230972)
                        datePicker!!.setSolarMode()
                    }
                }
                2131297085 -> {
                    if (!isLunarMode) {
                        isLunarMode = true
                        solarTab!!.setTextColor(Color.parseColor("#F66F48"))
                        solarTab!!.setBackgroundResource(2131230967)
                        lunarTab!!.setTextColor(Color.parseColor("#FFFFFF"))
                        lunarTab!!.setBackgroundResource(2131230971)
                        datePicker!!.setLunarMode()
                    }
                }
                2131297153 ->  {
                    onPickListener?.onToday()
                    dismiss()
                }
                2131297142 -> {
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
