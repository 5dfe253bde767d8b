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
    activity: Activity, internal var needed: Int, internal var settings: Int,
    internal var milestones: Int,
) : Dialog(activity, 2131821074){
    internal var isRangeMode = false
    var terms : OnPickListener? = null
    internal var calendarView: LSDH? = null
    internal var singleTab: TextView? = null
    internal var rangeTab: TextView? = null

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
        singleTab = findViewById<TextView>(2131297140)
        rangeTab = findViewById<TextView>(2131297085)
        calendarView = findViewById<LSDH>(2131296416)

        findViewById<View>(2131297140).setOnClickListener(CharClassifier())
        findViewById<View>(2131297085).setOnClickListener(CharClassifier())
        findViewById<View>(2131297153).setOnClickListener(CharClassifier())
        findViewById<View>(2131297142).setOnClickListener(CharClassifier())

        val calendar = Calendar.getInstance()
        calendar.set(needed, settings - 1, milestones)
        calendarView!!.setCalendar(calendar)


        calendarView!!.setOnDateChangedListener(object : LSDH.OnDateChangedListener {
            override fun onDateChanged(calendarData: LSDH.CalendarData) {
                val changedDate = calendarData.calendar
                needed = changedDate.get(Calendar.YEAR)
                settings = changedDate.get(Calendar.MONTH) + 1
                milestones = changedDate.get(Calendar.DAY_OF_MONTH)
            }
        })
    }

    inner class CharClassifier : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                2131297140 -> {
                    if (isRangeMode) {
                        isRangeMode = false
                        singleTab!!.setTextColor(Color.parseColor("#FFFFFF"))
                        singleTab!!.setBackgroundResource(2131230970)
                        rangeTab!!.setTextColor(Color.parseColor("#F66F48"))
                        rangeTab!!.setBackgroundResource(2131230972)
                        calendarView!!.setSingleSelection()
                    }
                }
                2131297085 -> {
                    if (!isRangeMode) {
                        isRangeMode = true
                        singleTab!!.setTextColor(Color.parseColor("#F66F48"))
                        singleTab!!.setBackgroundResource(2131230967)
                        rangeTab!!.setTextColor(Color.parseColor("#FFFFFF"))
                        rangeTab!!.setBackgroundResource(2131230971)
                        calendarView!!.setRangeSelection()
                    }
                }
                2131297153 ->  {
                    terms?.onCancel()
                    dismiss()
                }
                2131297142 -> {
                    val calendarData = calendarView!!.getCalendarData()
                    val selectedDate = calendarData.calendar
                    val year = selectedDate.get(Calendar.YEAR)
                    val month = selectedDate.get(Calendar.MONTH) + 1
                    val day = selectedDate.get(Calendar.DAY_OF_MONTH)
                    terms?.onConfirm(year, month, day)
                    dismiss()
                }
            }
        }
    }

    interface OnPickListener {
        fun onCancel()

        fun onConfirm(year: Int, month: Int, day: Int)
    }

}
