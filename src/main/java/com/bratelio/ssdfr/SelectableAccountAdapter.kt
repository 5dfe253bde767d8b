/*
 * Shows selectable accounts with a checkbox, a name and an account value, and highlights the
 * account value only while the item is checked.
 */
package com.bratelio.ssdfr

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.core.model.SelectableAccount
import com.tj.calendar.auspicious.R

class SelectableAccountAdapter : BaseQuickAdapter<SelectableAccount, BaseViewHolder>(R.layout.activity_eblc) {

    override fun convert(holder: BaseViewHolder, item: SelectableAccount) {
        holder.getView<CheckBox>(R.id.eblg).isChecked = item.isCheck
        holder.setText(R.id.eftq, item.name)
        holder.setText(R.id.eapo,item.account.toString())
        if(item.isCheck){
            holder.setBackgroundResource(R.id.eapo,R.drawable.a3t)
        }else {
            // Resource 0 clears the highlight so a recycled row doesn't keep it.
            holder.setBackgroundResource(R.id.eapo,0)
        }
        // View efnj is hidden only for the row at adapter position 5.
        if(holder.adapterPosition == 5){
            holder.setGone(R.id.efnj,true)
        }else {
            holder.setVisible(R.id.efnj,true)
        }

    }
}
