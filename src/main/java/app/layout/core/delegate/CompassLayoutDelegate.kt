package app.layout.core.delegate

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.tj.calendar.auspicious.R

/**
 * 布局尺寸委托：由 XML 属性 compassSquare（宽高取同一尺寸）和 compassHalf（高度减半）决定宿主的测量与布局
 */
class CompassLayoutDelegate(private val host: ViewGroup, context: Context, attrs: AttributeSet?) {

    private val square: Boolean
    private val halfHeight: Boolean

    /** 减半前的布局高度，未减半时为 null */
    private var originalHeight: Int? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CompassLayout)
        square = a.getBoolean(R.styleable.CompassLayout_compassSquare, false)
        halfHeight = a.getBoolean(R.styleable.CompassLayout_compassHalf, false)
        a.recycle()
    }

    fun isSquare() = square

    fun isHalfHeight() = halfHeight

    /** 高度设为 px，只设一次，避免每次布局再减半 */
    fun setHalvedHeight(px: Int) {
        val params = host.layoutParams ?: return
        if (originalHeight != null) return
        originalHeight = params.height
        params.height = px
        host.post { host.layoutParams = params }
    }

    /** 恢复减半前的高度 */
    fun resetHeight() {
        val params = host.layoutParams ?: return
        params.height = originalHeight ?: return
        originalHeight = null
        host.layoutParams = params
    }
}
