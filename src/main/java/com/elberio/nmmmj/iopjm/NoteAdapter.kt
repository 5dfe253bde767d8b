/*
 * Binds each Note to an item_note row, showing its title, content and createTime. It registers
 * share, delete and top as child click views, so the hosting list handles them through the
 * adapter's child click listener.
 */
package com.elberio.nmmmj.iopjm

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.brilarix.main.home.db.Note
import com.tj.calendar.auspicious.R

class NoteAdapter(activity: Activity) :
    BaseQuickAdapter<Note, BaseViewHolder>(R.layout.item_note) {
    init {
        // 注册子控件事件监听
        addChildClickViewIds(
            R.id.iv_share,
            R.id.iv_delete,
            R.id.iv_top
        )
    }

    override fun convert(holder: BaseViewHolder, item: Note) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, item.content)
        holder.setText(R.id.tv_time,item.createTime)
        // The top button label follows isTop: one text to unpin, another to pin.
        if(item.isTop){
            holder.setText(R.id.iv_top,"取消置顶")
        }else{
            holder.setText(R.id.iv_top,"置顶")
        }
        // Closing the swipe layout on every bind stops a recycled row from showing the previous
        // item's revealed actions.
        holder.getView<SwipeRevealLayout>(R.id.swipeLayout).close(true)
    }

}
