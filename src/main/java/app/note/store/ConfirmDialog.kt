/*
 * Shows a non-cancelable confirmation dialog with cancel and confirm buttons, sized to a fraction
 * of the screen width. onCreate inflates the layout, centres the window on a transparent
 * background, caches the display metrics and wires both buttons. When the window attaches, those
 * cached metrics set its width, so onCreate must run first. Confirm calls the optional
 * ConfirmListener and then dismisses, while cancel only dismisses.
 */
package app.note.store

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tj.calendar.auspicious.R

class ConfirmDialog(private val activity: Activity) : Dialog(activity, R.style.AppTheme_AlertDialog) {

    /**
     * Fraction of the screen width given to the dialog; 0 means wrap content.
     */
    private var widthRatio = 1.0f
    /**
     * Set in onCreate and read with !! when the window attaches.
     */
    private var metrics: DisplayMetrics? = null
    private var listener: ConfirmListener? = null

    // 对话框宽度（像素）
    private var dialogWidth: Int = 0

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val window = window
        widthRatio = 0.9f
        // 比例为 0 时自适应内容，否则按屏幕宽度的比例计算
        dialogWidth = if (widthRatio == 0.0f) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            (metrics!!.widthPixels * widthRatio).toInt()
        }
        val params = window!!.attributes
        params.width = dialogWidth
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT

        window.attributes = params
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置布局
        setContentView(R.layout.p_dialog_edit_share_confirm)
        // 设置无法点击外部关闭
        setCanceledOnTouchOutside(false)
        // 设置无法取消
        setCancelable(false)

        // 设置居中显示
        window!!.attributes.gravity = Gravity.CENTER
        // 设置窗口背景色
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        metrics = activity.resources.displayMetrics

        bindButtons()
    }

    fun bindButtons() {
        findViewById<View>(R.id.txt_cancel).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.txt_confirm).setOnClickListener(ButtonClickListener())
    }

    /**
     * Both buttons share this listener, which picks the action by view id; any other id does
     * nothing.
     */
    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
            //region 取消
                R.id.txt_cancel -> dismiss()
            //endregion
            //region 确认
                R.id.txt_confirm -> {
                    // With no listener set, confirm simply closes the dialog.
                    if (listener != null) {
                        listener!!.onConfirm()
                    }
                    dismiss()
                }
            //endregion
            }
        }
    }

    fun setListener(listener: ConfirmListener?) {
        this.listener = listener
    }

    fun getListener(): ConfirmListener? {
        return listener
    }

    interface ConfirmListener {
        fun onConfirm()
    }
}
