/*
 * Binds each UnitItem to a row by writing its name and its unit into two text views, with no other
 * state or logic involved.
 */
package com.bratelio.ssdfr

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.core.model.UnitItem
import com.tj.calendar.auspicious.R

class UnitItemAdapter : BaseQuickAdapter<UnitItem, BaseViewHolder>(R.layout.activity_edbn) {

    override fun convert(holder: BaseViewHolder, item: UnitItem) {
        holder.setText(R.id.eftq, item.name)
        holder.setText(R.id.ecxe, item.unit)
    }


}
