package app.keyboard.ext

import android.app.Activity
import android.graphics.Rect

/**
 * 软键盘显示/隐藏监听
 */
object KeyboardObserver {

    /** 软键盘状态回调 */
    interface KeyboardListener {
        fun onKeyboardChanged(keyboardShown: Boolean)
    }

    /**
     * 监听页面软键盘的显示与隐藏（可见区域比窗口矮四分之一以上即视为弹出）
     * @param onlyChanged 为 true 时只在状态改变时回调
     */
    fun observeKeyboard(activity: Activity, onlyChanged: Boolean, listener: KeyboardListener) {
        val root = activity.window.decorView
        var lastShown: Boolean? = null
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            root.getWindowVisibleDisplayFrame(rect)
            val shown = root.height - rect.bottom > root.height / 4
            if (!onlyChanged || shown != lastShown) {
                lastShown = shown
                listener.onKeyboardChanged(shown)
            }
        }
    }
}
