package com.ralrazo.dialog.calendar.ui

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/**
 * 让横向 RecyclerView 按整页滚动，并告诉外面翻到了第几页
 */
class HistoryPagerHelper {

    private var recyclerView: RecyclerView? = null
    private var offsetX = 0
    private var listener: OnPageChangeListener? = null

    fun attachTo(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                val width = recyclerView.width
                if (width == 0) return false
                val page = if (velocityX > 0) (offsetX + width - 1) / width else offsetX / width
                currentPosition = page.coerceIn(0, max(0, pageCount - 1))
                return true
            }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                offsetX += dx
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val width = recyclerView.width
                if (newState != RecyclerView.SCROLL_STATE_IDLE || width == 0) return
                val page = (offsetX + width / 2) / width
                // 停在两页之间就吸附到最近的一页，停稳了再通知
                if (offsetX != page * width) currentPosition = page else listener?.onPageSelected(page)
            }
        })
    }

    /** 重新从第一页算起 */
    fun reset() {
        offsetX = 0
    }

    /** 当前页；赋值时滚动到那一页 */
    var currentPosition: Int
        get() = recyclerView?.width?.takeIf { it > 0 }?.let { offsetX / it } ?: 0
        set(value) {
            val recyclerView = recyclerView ?: return
            recyclerView.smoothScrollBy(value * recyclerView.width - offsetX, 0)
        }

    /** 总页数 */
    val pageCount: Int
        get() {
            val recyclerView = recyclerView ?: return 0
            val extent = recyclerView.computeHorizontalScrollExtent()
            return if (extent == 0) 0 else recyclerView.computeHorizontalScrollRange() / extent
        }

    fun setOnPageChangeListener(listener: OnPageChangeListener) {
        this.listener = listener
    }

    interface OnPageChangeListener {
        fun onPageSelected(position: Int)
    }
}
