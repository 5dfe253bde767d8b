package com.ralrazo.dialog.calendar.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/**
 * 横向分页布局：每页 rows 行 columns 列，一页接一页横向排开
 */
class HistoryLayoutManager(private val rows: Int, private val columns: Int) : RecyclerView.LayoutManager() {

    /** 横向已滚动的距离 */
    private var offsetX = 0
    private var totalWidth = 0

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun canScrollHorizontally() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        val pageSize = rows * columns
        totalWidth = (itemCount + pageSize - 1) / pageSize * width
        offsetX = offsetX.coerceIn(0, max(0, totalWidth - width))
        fill(recycler)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val moved = (offsetX + dx).coerceIn(0, max(0, totalWidth - width)) - offsetX
        offsetX += moved
        fill(recycler)
        return moved
    }

    /** 只摆放当前看得见的条目 */
    private fun fill(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        val itemWidth = (width - paddingLeft - paddingRight) / columns
        val itemHeight = (height - paddingTop - paddingBottom) / rows
        for (i in 0 until itemCount) {
            val inPage = i % (rows * columns)
            val left = i / (rows * columns) * width + paddingLeft + inPage % columns * itemWidth - offsetX
            if (left + itemWidth <= 0 || left >= width) continue
            val top = paddingTop + inPage / columns * itemHeight
            val view = recycler.getViewForPosition(i)
            addView(view)
            view.measure(
                View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY)
            )
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight)
        }
        for (holder in recycler.scrapList.toList()) recycler.recycleView(holder.itemView)
    }

    override fun computeHorizontalScrollRange(state: RecyclerView.State) = totalWidth

    override fun computeHorizontalScrollExtent(state: RecyclerView.State) = width

    override fun computeHorizontalScrollOffset(state: RecyclerView.State) = offsetX
}
