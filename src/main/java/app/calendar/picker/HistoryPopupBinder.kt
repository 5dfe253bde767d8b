/*
 * Connects a history popup's views to one of two history stores: type 0 reads BasicHistory and any
 * other type reads ScienceHistoryStore. bind looks up the popup's views, stores them in
 * AtomicReference holders shared with the caller, attaches click listeners, and then calls
 * updateButtons. updateButtons sets the button states from the store's size and calls loadHistory,
 * which refills historyList and creates or refreshes the adapter. Selection is tracked in each
 * record's isSelected flag and in allSelectedRef. The select-all box, the per-item listener and
 * the delete confirmation keep these two in step.
 */
package app.calendar.picker

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.ext.ScienceHistoryStore
import app.theme.storage.BasicHistory
import app.ui.dialog.DeleteHistoryDialog
import app.widget.popup.PopupHelper
import com.history.adapter.HistoryAdapter
import com.tj.calendar.auspicious.R
import com.core.model.CalculationRecord
import java.util.concurrent.atomic.AtomicReference

/**
 * historyList is the adapter's backing list, so it must be changed in place and never replaced.
 * Deletion handles type 0 and type 1 only, but reads send every non-zero type to
 * ScienceHistoryStore.
 */
class HistoryPopupBinder(val layoutRef: AtomicReference<RelativeLayout?>, val checkBoxRef: AtomicReference<CheckBox?>, val selectedTextRef: AtomicReference<TextView?>, val recyclerRef: AtomicReference<RecyclerView?>, val editRef: AtomicReference<TextView?>, val deleteRef: AtomicReference<TextView?>, val activity: Activity, val allSelectedRef: AtomicReference<Boolean?>, val historyList: MutableList<CalculationRecord>, val type: Int, val normalModeRef: AtomicReference<Boolean?>, val adapterRef: AtomicReference<HistoryAdapter?>) : PopupHelper.ViewBinder {
    override fun bind(view: View?) {
        // The listeners, updateButtons and loadHistory read these views later through the refs. A
        // view missing from the layout leaves its ref null, and each use of it is then skipped.
        layoutRef.set(view?.findViewById(R.id.rl_edit_bar))
        checkBoxRef.set(view?.findViewById(R.id.cb_select_all))
        selectedTextRef.set(view?.findViewById(R.id.tv_selected_count))
        recyclerRef.set(view?.findViewById(R.id.rv_history))
        editRef.set(view?.findViewById(R.id.tv_history_edit))
        deleteRef.set(view?.findViewById(R.id.tv_history_delete))
        recyclerRef.get()?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        deleteRef.get()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The delete button has two roles, chosen by its label. In edit mode it reads "删除"
                // and asks for confirmation; any other label means the back role, which dismisses
                // the popup held by HistoryPopupHelper.
                if (deleteRef.get()?.text.toString() == "删除") {
                    // 使用自定义删除确认对话框
                    val historyDialog = DeleteHistoryDialog(activity)
                    historyDialog.listener = object : DeleteHistoryDialog.OnConfirmListener {
                        override fun onConfirm() {
                            // Select-all wipes the whole store rather than removing records one by
                            // one. Nothing happens when historyList is empty.
                            if (allSelectedRef.get() == true) {
                                if (historyList.size > 0) {
                                    var historyIds = ""
                                    for (record in historyList) {
                                        historyIds += record.id.toString() + ","
                                    }
                                    // The checkbox, counter and delete button are reset before the
                                    // store changes, so the bar shows nothing selected once
                                    // updateButtons reloads the list.
                                    checkBoxRef.get()?.isChecked = false
                                    selectedTextRef.get()?.text = "已选择0项"
                                    deleteRef.get()?.isEnabled = false
                                    if (type == 0) {
                                        BasicHistory.clear()
                                    } else if (type == 1) {
                                        ScienceHistoryStore.clearHistory()
                                    }
                                    updateButtons()
                                }
                            } else {
                                if (historyList.size > 0) {
                                    // Every record must have a non-null isSelected. Selected ids
                                    // are joined with a trailing comma, e.g. ids 4 and 9 give
                                    // "4,9,", which splits into "4", "9" and "". The empty last
                                    // part is skipped by the isEmpty check.
                                    var historyIds = ""
                                    for (i in historyList) {
                                        if (i.isSelected!!) {
                                            historyIds += i.id.toString() + ","
                                        }
                                    }
                                    checkBoxRef.get()?.isChecked = false
                                    selectedTextRef.get()?.text = "已选择0项"
                                    deleteRef.get()?.isEnabled = false
                                    if (!TextUtils.isEmpty(historyIds)) {
                                        val split = historyIds.split(",")
                                        for (i in split) {
                                            if (!TextUtils.isEmpty(i)) {
                                                if (type == 0) {
                                                    // findById must find the id, or the !! throws.
                                                    // updateButtons runs after each removal, so
                                                    // historyList and the adapter are reloaded once per
                                                    // deleted record.
                                                    BasicHistory.removeHistory(BasicHistory.findById(i)!!)
                                                } else if (type == 1) {
                                                    ScienceHistoryStore.removeHistory(ScienceHistoryStore.findById(i)!!)
                                                }
                                                updateButtons()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    historyDialog.show()
                } else {
                    HistoryPopupHelper.popup.dismiss()
                }
            }
        })
        editRef.get()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // normalModeRef true means the popup is in normal mode, so this click enters edit
                // mode. Its labels become cancel and delete, and the edit bar is shown. Leaving
                // edit mode puts the delete button back in its enabled back role.
                if (normalModeRef.get() == true) {
                    editRef.get()?.text = "取消"
                    deleteRef.get()?.text = "删除"
                    layoutRef.get()?.visibility = View.VISIBLE
                } else {
                    editRef.get()?.text = "编辑"
                    deleteRef.get()?.text = "返回"
                    deleteRef.get()?.isEnabled = true
                    layoutRef.get()?.visibility = View.GONE
                }
                normalModeRef.set(normalModeRef.get() != true)
                // The flag is flipped first, so the adapter gets the new mode value.
                adapterRef.get()?.setEditMode(normalModeRef.get() == true)
                adapterRef.get()?.notifyDataSetChanged()
            }
        })
        checkBoxRef.get()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The click flips the stored flag instead of reading the checkbox, and writes it
                // back so the two cannot drift apart.
                allSelectedRef.set(allSelectedRef.get() != true)
                Log.e("全选", allSelectedRef.get().toString())
                checkBoxRef.get()?.isChecked = allSelectedRef.get() == true
                if (allSelectedRef.get() == true) {
                    if (!historyList.isEmpty()) {
                        // The count is historyList.size: with 4 records the label reads "已选择4项".
                        selectedTextRef.get()?.text = "已选择" + historyList.size + "项"
                    } else {
                        selectedTextRef.get()?.text = "已选择0项"
                    }
                    deleteRef.get()?.isEnabled = true
                } else {
                    selectedTextRef.get()?.text = "已选择0项"
                    deleteRef.get()?.isEnabled = false
                }
                // Every record's isSelected is overwritten to match select-all, so any earlier
                // per-item choices are discarded.
                for (his in historyList) {
                    his.isSelected = allSelectedRef.get() == true
                }
                adapterRef.get()?.notifyDataSetChanged()
            }
        })

        updateButtons()
    }

    internal fun updateButtons() {
        val list: MutableList<out CalculationRecord> = if (type == 0) {
            BasicHistory.getList()
        } else {
            ScienceHistoryStore.getHistory()
        }
        Log.e("historyList ", list.toString())
        // With an empty store, edit is disabled and the bar is forced back to normal mode. The
        // delete button stays enabled with the "返回" label, so it only closes the popup.
        if (list.size <= 0) {
            editRef.get()?.isEnabled = false
            deleteRef.get()?.isEnabled = true
            editRef.get()?.text = "编辑"
            deleteRef.get()?.text = "返回"
            layoutRef.get()?.visibility = View.GONE
        } else {
            editRef.get()?.isEnabled = true
        }

        loadHistory()
    }

    fun loadHistory() {
        historyList.clear()

        // list.reverse() changes the returned list itself before its items are copied into
        // historyList.
        var list: MutableList<out CalculationRecord> = if (type == 0) {
            BasicHistory.getList()
        } else {
            ScienceHistoryStore.getHistory()
        }

        list.reverse()

        historyList.addAll(list)

        // The adapter is created once, on the first load, and bound to historyList. Later loads
        // only notify it, because historyList was changed in place.
        if(adapterRef.get() == null) {
            adapterRef.set(HistoryAdapter(activity, historyList))
            recyclerRef.get()?.adapter = adapterRef.get()
        } else {
            adapterRef.get()?.notifyDataSetChanged()
        }
        // The listener is registered again on every load, so the newest listener is the one in
        // use.
        adapterRef.get()?.setOnItemCheckedListener(object : HistoryAdapter.OnItemCheckedListener {
            override fun onItemChecked(position: Int, checkbox: CheckBox?) {
                // position is only used to build one comma-separated entry per selected record.
                // The label counts those entries, e.g. 2 selected records at position 5 give
                // "5,5", which is 2 items.
                val id = position
                var historyIds = ""
                Log.e("historyIds", "" + id)
                // assume everything is selected until an unselected record shows up
                allSelectedRef.set(true)
                var flag = false
                for (i in historyList) {
                    if (i.isSelected!!) {
                        if (TextUtils.isEmpty(historyIds)) {
                            historyIds += id
                            Log.e("historyIds111", historyIds)
                        } else {
                            historyIds += "," + id
                            Log.e("historyIds222", historyIds)
                        }
                        // flag records whether at least one record is selected. Delete is enabled
                        // only when it is.
                        flag = true
                    } else {
                        allSelectedRef.set(false)
                    }
                }
                // With an empty historyList the loop never runs. allSelectedRef then stays true
                // and the box is checked, while delete stays disabled.
                checkBoxRef.get()?.isChecked = allSelectedRef.get() == true
                deleteRef.get()?.isEnabled = flag
                if (!TextUtils.isEmpty(historyIds)) {
                    val split = historyIds.split(",")
                    selectedTextRef.get()?.text = "已选择" + split.size + "项"
                } else {
                    selectedTextRef.get()?.text = "已选择0项"
                }
            }
        })
    }
}
