/*
 * Binds each ResourceMapping to a cell whose background is the mapped resource, and shows the
 * selection marker only in the cell whose position equals the saved theme position.
 */
package com.bratelio.ssdfr

import app.ui.prefs.UserSettings
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.core.model.ResourceMapping
import com.tj.calendar.auspicious.R

class BackgroundPickerAdapter : BaseQuickAdapter<ResourceMapping, BaseViewHolder>(R.layout.activity_eaxp) {
    override fun convert(holder: BaseViewHolder, item: ResourceMapping) {
        holder.setBackgroundResource(R.id.eubq,item.resouceId)
        // Holders are recycled, so both branches set the marker explicitly.
        if (UserSettings.getInstance().themePosition == holder.position ){
            holder.setVisible(R.id.euaw,true)
        }else{
            holder.setGone(R.id.euaw,true)
        }
    }
}
