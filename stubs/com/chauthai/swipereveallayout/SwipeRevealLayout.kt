// 替身：SwipeRevealLayout（com.chauthai.swipereveallayout，仓库未提供）。
// 第一个子视图是靠右的按钮区，最后一个子视图是盖在上面的主视图：左滑主视图露出按钮，close 收回。
package com.chauthai.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class SwipeRevealLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var startX = 0f
    private var dragging = false

    private val mainView get() = getChildAt(childCount - 1)
    private val revealWidth get() = getChildAt(0).width.toFloat()

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                startX = mainView.translationX
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > touchSlop) {
                dragging = true
                parent?.requestDisallowInterceptTouchEvent(true)
            }
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                startX = mainView.translationX
            }
            MotionEvent.ACTION_MOVE -> mainView.translationX = (startX + ev.x - downX).coerceIn(-revealWidth, 0f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                moveTo(if (mainView.translationX < -revealWidth / 2) -revealWidth else 0f, true)
            }
        }
        return true
    }

    /** 收回按钮区 */
    fun close(animation: Boolean) {
        moveTo(0f, animation)
    }

    private fun moveTo(x: Float, animation: Boolean) {
        mainView.animate().cancel()
        if (animation) mainView.animate().translationX(x).start() else mainView.translationX = x
    }
}
