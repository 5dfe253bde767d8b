/*
 * Hands this ConstraintLayout's sizing to a CompassLayoutDelegate. After each layout pass it gives
 * the delegate half of the current height, or resets the delegate's height. During measurement it
 * forces an exact square of the smaller current side when the delegate asks for one.
 */
package com.cydevex.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.layout.core.delegate.CompassLayoutDelegate

import kotlin.math.min

/**
 * 布局与测量由 [delegate] 控制的 [ConstraintLayout]。
 */
class CompassLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /** 负责布局尺寸逻辑的委托对象。 */
    val delegate: CompassLayoutDelegate = CompassLayoutDelegate(this, context, attrs)

    /**
     * The height read here already reflects this layout pass. For example, a 600 px tall layout
     * passes 300 when the delegate reports half-height mode.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (delegate.isHalfHeight()) {
            delegate.setHalvedHeight(height / 2)
        } else {
            delegate.resetHeight()
        }
    }

    /**
     * Width and height come from the previous layout pass, so the first measure (both 0) takes the
     * default path. Later, a 400×700 square-mode view is measured as exactly 400×400.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 委托不接管测量或尚无尺寸时走默认路径
        if (!delegate.isSquare() || width <= 0 || height <= 0) {
            return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }

        // 宽高使用同一尺寸精确测量
        val size = min(width, height)
        val sizeSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        super.onMeasure(sizeSpec, sizeSpec)
    }
}
