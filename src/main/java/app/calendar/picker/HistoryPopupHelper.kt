package app.calendar.picker

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.widget.ui.ui.HistoryPopupWindow
import com.core.model.CalculationRecord
import com.history.adapter.HistoryAdapter
import java.util.concurrent.atomic.AtomicReference

object HistoryPopupHelper {
    @SuppressLint("StaticFieldLeak")
    internal lateinit var source: HistoryPopupWindow

    fun show(
        activity: Activity, dialogType: Int, selectType: Int
    ): HistoryPopupWindow {
        // State shared with the dialog's callback
        val startDate = AtomicReference<RelativeLayout?>(null)
        val startPicker = AtomicReference<CheckBox?>(null)
        val endDate = AtomicReference<TextView?>(null)
        val endPicker = AtomicReference<RecyclerView?>(null)
        val startView = AtomicReference<TextView?>(null)
        val endView = AtomicReference<TextView?>(null)
        val isSingleSelection = AtomicReference<Boolean?>(true)
        val pickedDates = ArrayList<CalculationRecord>()
        val selectedItem = AtomicReference<HistoryAdapter?>(null)
        val isRangeSelection = AtomicReference<Boolean?>(false)
        source = HistoryPopupWindow(
            activity, HistoryPopupBinder(
                startDate, startPicker, endDate, endPicker, startView, endView,
                activity, isRangeSelection, pickedDates, selectType, isSingleSelection, selectedItem
            ), 2131493043, dialogType
        )
        return source
    }
}
