package app.layout.core.delegate

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.tj.calendar.auspicious.R

/**
 * 布局尺寸委托：由 XML 属性 compassSquare（宽高取同一尺寸）和 compassHalf（高度减半）决定宿主的测量与布局
 */
class CompassLayoutDelegate(private val host: ViewGroup, context: Context, attrs: AttributeSet?) {

    private val measurable: Boolean
    private val compact: Boolean

    /** 减半前的布局高度，未减半时为 null */
    private var originalHeight: Int? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CompassLayout)
        measurable = a.getBoolean(R.styleable.CompassLayout_compassSquare, false)
        compact = a.getBoolean(R.styleable.CompassLayout_compassHalf, false)
        a.recycle()
    }

    fun isMeasurable() = measurable

    fun isCompact() = compact

    /** 高度设为 px，只设一次，避免每次布局再减半 */
    fun setCompactHeight(px: Int) {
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
