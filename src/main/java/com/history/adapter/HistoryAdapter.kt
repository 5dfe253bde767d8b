package com.history.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.core.model.CalculationRecord
import com.tj.calendar.auspicious.R

/** 计算历史列表：算式、结果，编辑时带勾选框 */
class HistoryAdapter(private val activity: Activity, private val list: MutableList<CalculationRecord>) :
    RecyclerView.Adapter<HistoryAdapter.Holder>() {

    private var normal = true
    private var listener: OnItemCheckedListener? = null

    interface OnItemCheckedListener {
        fun onItemChecked(position: Int, checkbox: CheckBox?)
    }

    /** normal 为 true 时是浏览状态，不显示勾选框 */
    fun setEditMode(normal: Boolean) {
        this.normal = normal
    }

    fun setOnItemCheckedListener(listener: OnItemCheckedListener) {
        this.listener = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val expression: TextView = view.findViewById(R.id.tv_history_expression)
        val result: TextView = view.findViewById(R.id.tv_history_result)
        val check: CheckBox = view.findViewById(R.id.cb_history_item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_calc_history, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val record = list[position]
        holder.expression.text = record.expression
        holder.result.text = record.result
        holder.check.visibility = if (normal) View.GONE else View.VISIBLE
        holder.check.isChecked = record.isSelected == true
        holder.check.setOnClickListener {
            record.isSelected = holder.check.isChecked
            listener?.onItemChecked(holder.adapterPosition, holder.check)
        }
    }
}
