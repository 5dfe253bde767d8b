package app.widget.popup

import android.view.View

/** 弹出窗口的辅助接口 */
object PopupHelper {
    /** 弹出窗口加载布局后由它绑定视图 */
    interface ViewBinder {
        fun bind(view: View?)
    }
}
