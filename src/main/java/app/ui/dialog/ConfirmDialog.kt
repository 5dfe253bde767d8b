/*
 * Shows a two-button confirmation dialog: cancel only dismisses, while the delete button first
 * calls onDeleteListener's delete and then dismisses.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import com.tj.calendar.auspicious.R

/**
 *
 *
 * 删除弹窗
 */

class ConfirmDialog(activity: Activity) : BaseDialog(activity) {

    /**
     * When null, the delete button behaves like cancel.
     */
    var onDeleteListener: OnConfirmListener? = null

    override fun getLayoutId(): Int {
        return R.layout.exclusive_fence_insertable
    }

    /**
     * Nothing? admits only null, so no animator is given for show or dismiss.
     */
    override fun getShowAnimator(): Nothing? {
        return null
    }

    override fun getDismissAnimator(): Nothing? {
        return null
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            this@ConfirmDialog.dismiss()
        }

        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            onDeleteListener?.delete()
            this@ConfirmDialog.dismiss()
        }
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    interface OnConfirmListener {
        fun delete()
    }

}
