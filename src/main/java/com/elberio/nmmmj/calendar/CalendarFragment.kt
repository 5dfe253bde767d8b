/*
 * Shows a month calendar with one selected date, its lunar and stem-branch labels, and a paged
 * "today in history" list below it. setupViews wires every view and listener once, because the
 * initialized flag guards it; initViews calls it, and so does onHiddenChanged each time the
 * fragment is shown again. Taps on a day, the today icon, picker choices and month swipes all end
 * in updateSelectedDate, which stores the date and refreshes the title, the today icon and the
 * lunar labels. While the picker dialog is open, dialogVisible stops swipes from moving the
 * selection, and onDismiss clears it.
 */
package com.elberio.nmmmj.calendar

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calendar.ui.dialog.ui.CalendarPickerDialog
import app.calendar.core.widget.support.listener.OnPagerChangeListener
import app.calendar.core.widget.support.listener.OnSingleChooseListener
import app.calendar.core.widget.support.utils.Constants
import app.calendar.core.widget.support.utils.DateUtils
import com.nlf.calendar.Lunar
import app.theme.storage.getJisuAppKey
import app.util.ext.DayCounter
import app.util.ext.LunarAttributes
import app.util.ext.StatusBarHelper
import com.elberio.nmmmj.wwdee.BaseFragment
import com.elberio.nmmmj.dfbnh.TodayHistoryLoader
import com.ralrazo.dialog.calendar.ui.HistoryLayoutManager
import com.ralrazo.dialog.calendar.ui.HistoryPagerHelper
import com.elberio.nmmmj.dfbnh.wssdf.fgyrt.CalendarDay
import com.elberio.nmmmj.dfbnh.wssdf.ewsdf.CalendarView
import com.elberio.nmmmj.dfbnh.wssdf.ewsdf.TodayHistoryAdapter
import com.tj.calendar.auspicious.R

class CalendarFragment : BaseFragment(), DialogInterface.OnDismissListener {

    var selectedYear = 0
    var selectedMonth = 0
    var selectedDay = 0
    /**
     * Read as [0] year, [1] month, [2] day everywhere below; filled once when the fragment is
     * created and not refreshed afterwards.
     */
    internal var today: IntArray = Constants.todayDate()

    internal var historyAdapter: TodayHistoryAdapter? = null
    internal var pagerHelper = HistoryPagerHelper()
    /**
     * Mirrors the history pager's page index. The arrow handlers keep it between 0 and pageCount -
     * 1 before pushing it back to pagerHelper.
     */
    internal var currentPosition = 0

    /**
     * Set on the first setupViews run so that later calls return at once and listeners are not
     * attached twice.
     */
    var initialized = false

    var dialog: CalendarPickerDialog? = null

    /**
     * Set just before showDialog and cleared only in onDismiss; while it is true, onPagerChange
     * records the page but leaves the selection alone.
     */
    internal var dialogVisible = false

    /**
     * Last known calendar page index, starting at -1 until setupViews reads currentItem.
     * onPagerChange compares it with the new index to tell a backward swipe from a forward one.
     */
    internal var pagePosition = -1


    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar
    }

    /**
     * Becoming visible reruns setupViews, which does nothing after its first run.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupViews()
        }

    }


    override fun initViews() {
        setupViews()
    }

    /**
     * Builds the lunar day from the first two parts of DateUtils.getLunarParts, then writes the
     * year, month and day stem-branch names with 年/月/日 suffixes followed by LunarAttributes for
     * the same date.
     */
    fun updateLabels() {
        var lunarParts = DateUtils.getLunarParts(selectedYear,selectedMonth,selectedDay)
        // findViewById yields null when the layout lacks this label; in that case neither label is
        // written.
        if( requireView().findViewById<TextView>(R.id.tv_lunarDay) == null){
            return
        }
        val lunarDay = requireView().findViewById<TextView>(R.id.tv_lunarDay)
        lunarDay.text = lunarParts[0]+lunarParts[1]
        var lunar = Lunar.fromDate(app.util.ext.DateUtils.parse("$selectedYear-$selectedMonth-$selectedDay","yyyy-MM-dd"))
        var attributes = requireView().findViewById<TextView>(R.id.tv_attributes)
        attributes.text = lunar.yearInGanZhi +"年 "+lunar.monthInGanZhi +"月 "+lunar.dayInGanZhi +"日 "+LunarAttributes.getAttributes(selectedYear,selectedMonth,selectedDay)
    }

    internal fun showDialog() {
        // The picker opens on the currently selected date. Both callbacks move the calendar first
        // and then route the date through updateSelectedDate.
        dialog = CalendarPickerDialog(activity!!,selectedYear,selectedMonth,selectedDay)
       dialog?.onPickListener = object : CalendarPickerDialog.OnPickListener {
            override fun onToday() {
                val calendar = requireView().findViewById<CalendarView>(R.id.calendarView)
                calendar.resetToToday()
                updateSelectedDate(today[0],today[1],today[2])
            }

            override fun onConfirm(year: Int, month: Int, day: Int) {
                val calendar = requireView().findViewById<CalendarView>(R.id.calendarView)
                calendar.selectDate(year, month, day)
                updateSelectedDate(year, month, day)
            }

        }
        // Lets onDismiss clear dialogVisible whichever way the dialog closes.
        dialog?.setOnDismissListener(this)
        dialog?.show()
    }


    override fun loadData() {
        loadTodayHistory()
    }
    @SuppressLint("SetTextI18n")
    fun setupViews() {

        // Guard that makes the rest of this method run once per fragment instance.
        if (initialized) return
        initialized = true
        //顶部区域的高度跟着状态栏默认配置
        StatusBarHelper.setup(requireActivity(),requireView().findViewById<RelativeLayout>(R.id.rl_calendar_top))

        StatusBarHelper.setLightMode(requireActivity(),true)

        val calendarView = requireView().findViewById<CalendarView>(R.id.calendarView)
        calendarView.setYearMonthLabel(today[0].toString() + "." + today[1])
        calendarView.setDateLabel(today[0].toString() + "." + today[1] + "." + today[2])
        calendarView.refresh()
        // Baseline page for the first swipe comparison, read after refresh so that it matches the
        // page on screen.
        pagePosition = calendarView.currentItem
        val historyDate = requireView().findViewById<TextView>(R.id.tv_today_history_date)
        historyDate.text = today[1].toString() + "月" + today[2]+"日"
        //一些事件的监听
        requireView().findViewById<CalendarView>(R.id.calendarView).setOnPagerChangeListener(object : OnPagerChangeListener {
            // p0 is the new page index and p1 holds the year and month shown. For example, last =
            // 5 and p0 = 4 gives "past", while p0 = 6 gives "future", and an equal index does
            // nothing. pagePosition is updated before the dialog check so that page changes made
            // while the picker is open still move the baseline.
            override fun onPagerChange(p0: Int, p1: IntArray?) {
                Log.e("position", p0.toString())
                val last = pagePosition
                pagePosition = p0
                if (dialogVisible) return
                val y = p1!![0]
                val m = p1[1]
                if (p0 < last) {
                    moveSelection(y, m, "past")
                } else if (p0 > last) {
                    moveSelection(y, m, "future")
                }
            }

        })
        requireView().findViewById<CalendarView>(R.id.calendarView).setOnSingleChooseListener(object : OnSingleChooseListener {
            override fun onChoose(view: View, p0: CalendarDay) {
                // The tapped day becomes the selection using its solar year, month and day.
                requireView().findViewById<CalendarView>(R.id.calendarView).selectDate(p0.solar[0],p0.solar[1],p0.solar[2])
                updateSelectedDate(p0.solar[0], p0.solar[1], p0.solar[2])
            }

        })

        //回到今日
        val todayIcon = requireView().findViewById<ImageView>(R.id.iv_today)
        todayIcon.setOnClickListener( object : View.OnClickListener{
            override fun onClick(view: View) {
                val calendar = requireView().findViewById<CalendarView>(R.id.calendarView)
                calendar.resetToToday()
                updateSelectedDate(today[0],today[1],today[2])
            }

        })
        //弹出弹框
        val title = requireView().findViewById<TextView>(R.id.tv_title)
        title.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Set before the dialog opens so that any page change triggered by its selectDate
                // calls does not snap the selection to a month's first or last day.
                dialogVisible = true
                showDialog()
            }

        })

        // Starting on today also hides the today icon through updateSelectedDate.
        updateSelectedDate(today[0], today[1], today[2])
        //下面就是加载历史上的今天

        val historyLayoutManager = HistoryLayoutManager(7, 1)
        pagerHelper.attachTo(requireView().findViewById<RecyclerView>(R.id.tv_today_history_recycler))
        requireView().findViewById<RecyclerView>(R.id.tv_today_history_recycler).layoutManager = historyLayoutManager
        //重置当前position=0(第一页)
        pagerHelper.reset()
        pagerHelper.currentPosition = 0
        requireView().findViewById<RecyclerView>(R.id.tv_today_history_recycler).setHorizontalScrollBarEnabled(false)
        historyAdapter = TodayHistoryAdapter()
        requireView().findViewById<RecyclerView>(R.id.tv_today_history_recycler).adapter = historyAdapter
        pagerHelper.setOnPageChangeListener(object : HistoryPagerHelper.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                currentPosition = position
                Log.e("setOnPageChangeListener", currentPosition.toString() + "")
            }
        })
        requireView().findViewById<ImageView>(R.id.tv_today_history_date_before).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Stays at 0 on the first page; otherwise it steps back one page.
                if (currentPosition <= 0) {
                    currentPosition = 0
                } else {
                    currentPosition -= 1
                }
                pagerHelper.currentPosition = currentPosition
                Log.e("getPositionAndOffset1", currentPosition.toString() + "")
            }

        })
        requireView().findViewById<ImageView>(R.id.tv_today_history_date_after).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Stays on the last page; otherwise it steps forward one page. With pageCount 3
                // and position 2, a tap leaves it at 2.
                if (currentPosition >= pagerHelper.pageCount - 1) {
                    currentPosition = pagerHelper.pageCount - 1
                } else {
                    currentPosition += 1
                }
                pagerHelper.currentPosition = currentPosition
                Log.e("getPositionAndOffset2", currentPosition.toString() + "")
            }

        })
    }



    /**
     * Chooses the day after a month swipe. Landing on the current month selects today. "past"
     * selects the month's last day, using DayCounter's count, and "future" selects day 1. Any
     * other direction string changes nothing.
     */
    internal fun moveSelection(y: Int, m: Int, direction: String) {
        // 如果是本月，就自动定位到今天
        if (today[0] == y && today[1] == m) {
            requireView().findViewById<CalendarView>(R.id.calendarView).resetToToday()
            updateSelectedDate(today[0], today[1], today[2])
            return
        }

        when (direction) {
            "past" -> {
                // 滑到前一月 → 最后一天
                val d = DayCounter.getDaysInMonth(y, m)
                requireView().findViewById<CalendarView>(R.id.calendarView).selectDate(y, m, d)
                updateSelectedDate(y, m, d)
            }
            "future" -> {
                // 滑到后一月 → 第一天
                requireView().findViewById<CalendarView>(R.id.calendarView).selectDate(y, m, 1)
                updateSelectedDate(y, m, 1)
            }
        }
    }

    /**
     * Hands a TodayHistoryLoader bound to this fragment to the activity's getJisuAppKey; the
     * result is handled inside those calls.
     */
    fun loadTodayHistory() {
        requireActivity().getJisuAppKey(TodayHistoryLoader(this))
    }

    /**
     * Every selection change passes through here. It stores the date first because updateLabels
     * reads the stored fields. The today icon shows whenever any of year, month or day differs
     * from today, and the title reads, for example, 2024年3月.
     */
    internal fun updateSelectedDate(year: Int, month: Int, day: Int) {
        selectedYear = year
        selectedMonth = month
        selectedDay = day

        if( today[0] != selectedYear ||  today[1] != selectedMonth || today[2] != selectedDay){
            requireView().findViewById<ImageView>(R.id.iv_today).visibility = View.VISIBLE
        }else{
            requireView().findViewById<ImageView>(R.id.iv_today).visibility = View.GONE
        }
        if( requireView().findViewById<TextView>(R.id.tv_title) == null){
            return
        }
        val title = requireView().findViewById<TextView>(R.id.tv_title)
        title.text = year.toString() + "年" + month + "月"
        updateLabels()
    }
    /**
     * Re-enables swipe-driven selection once the picker closes.
     */
    override fun onDismiss(p0: DialogInterface?) {
        dialogVisible = false
    }


}
