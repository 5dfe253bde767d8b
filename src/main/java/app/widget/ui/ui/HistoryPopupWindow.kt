package app.widget.ui.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import app.widget.popup.PopupHelper

/** 计算历史的弹出窗口：加载布局交给 binder 绑定，宽度铺满，高度给定 */
class HistoryPopupWindow(activity: Activity, binder: PopupHelper.ViewBinder, layoutId: Int, height: Int) :
    PopupWindow(LayoutInflater.from(activity).inflate(layoutId, null), ViewGroup.LayoutParams.MATCH_PARENT, height, true) {
    init {
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binder.bind(contentView)
    }
}
