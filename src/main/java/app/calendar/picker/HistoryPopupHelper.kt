/*
 * Builds a history popup for an activity, creating empty view holders, mode flags and a record
 * list, passing them all to a HistoryPopupBinder, and storing the window in one shared field.
 */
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
import com.tj.calendar.auspicious.R
import java.util.concurrent.atomic.AtomicReference

object HistoryPopupHelper {
    /**
     * Holds only the latest popup; reading it before any show call throws
     * UninitializedPropertyAccessException.
     */
    @SuppressLint("StaticFieldLeak")
    internal lateinit var popup: HistoryPopupWindow

    fun show(
        activity: Activity, height: Int, historyType: Int
    ): HistoryPopupWindow {
        // State shared with the dialog's callback
        val editBar = AtomicReference<RelativeLayout?>(null)
        val selectAll = AtomicReference<CheckBox?>(null)
        val selectedCount = AtomicReference<TextView?>(null)
        val historyRecycler = AtomicReference<RecyclerView?>(null)
        val editButton = AtomicReference<TextView?>(null)
        val deleteButton = AtomicReference<TextView?>(null)
        // Starts in normal mode with nothing selected; the binder gets these same reference
        // objects, so any value it sets is visible through them.
        val isNormalMode = AtomicReference<Boolean?>(true)
        val records = ArrayList<CalculationRecord>()
        val adapter = AtomicReference<HistoryAdapter?>(null)
        val isAllSelected = AtomicReference<Boolean?>(false)
        // Each call makes a new window with fresh state and overwrites popup.
        popup = HistoryPopupWindow(
            activity, HistoryPopupBinder(
                editBar, selectAll, selectedCount, historyRecycler, editButton, deleteButton,
                activity, isAllSelected, records, historyType, isNormalMode, adapter
            ), R.layout.popup_history, height
        )
        return popup
    }
}
