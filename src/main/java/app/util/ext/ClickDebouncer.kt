/*
 * Throttles a view's clicks through RxView. The first click reaches the callback, and further
 * clicks in the next two seconds are dropped.
 */
package app.util.ext

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 点击事件防抖处理
 */
object ClickDebouncer {

    var listener: ItemClickCallback? = null

    interface ItemClickCallback {
        fun onClick()
    }

    fun bindClick(view: View, onEvent: ItemClickCallback) {
        RxView.clicks(view)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                onEvent.onClick()
            }
    }
}
