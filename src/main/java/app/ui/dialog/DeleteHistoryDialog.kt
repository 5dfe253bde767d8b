/*
 * Shows a plain Dialog with the Dialog_CustomBgDim style rather than a BaseDialog. onCreate sets
 * the layout and cancel rules, then routes both buttons to this one onClick. Confirm calls
 * listener's onConfirm before dismissing; cancel, a tap outside or back dismisses without calling
 * it.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tj.calendar.auspicious.R

/**
 *
 *
 * 确认弹窗
 */
class DeleteHistoryDialog(activity: Activity) : Dialog(activity, R.style.Dialog_CustomBgDim),
    View.OnClickListener {

    var listener: OnConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exciter_window_design)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        // Clicks are wired after setContentView, since findViewById needs the layout inflated
        // first.
        setupClicks()
    }

    private fun setupClicks() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                this@DeleteHistoryDialog.dismiss()
            }
            R.id.tv_confirm -> {
                listener?.onConfirm()
                this@DeleteHistoryDialog.dismiss()
            }
        }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
