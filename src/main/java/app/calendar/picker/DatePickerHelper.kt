package app.calendar.picker

import android.annotation.SuppressLint
import android.app.Activity
import app.widget.ui.ui.PickerDialog
import java.util.concurrent.atomic.AtomicReference

object DatePickerHelper {
    @SuppressLint("StaticFieldLeak")
    internal lateinit var source: PickerDialog

    fun show(
        activity: Activity, dialogType: Int, selectType: Int
    ): PickerDialog {
        // State shared with the dialog's callback
        val startDate = AtomicReference<Any?>(null)
        val endDate = AtomicReference<Any?>(null)
        val startView = AtomicReference<Any?>(null)
        val endView = AtomicReference<Any?>(null)
        val startPicker = AtomicReference<Any?>(null)
        val endPicker = AtomicReference<Any?>(null)
        val isSingleSelection = AtomicReference<Boolean?>(true)
        val pickedDates = ArrayList<Any?>()
        val selectedItem = AtomicReference<Any?>(null)
        val isRangeSelection = AtomicReference<Boolean?>(false)
        source = PickerDialog(
            activity, Uae38ubbf8ubbf8uc2dcubbf8uc2dcuac00Closure(
                startDate, startPicker, endDate, endPicker, startView, endView,
                activity, isRangeSelection, pickedDates, selectType, isSingleSelection, selectedItem
            ), 2131493043, dialogType
        )
        return source
    }
}
