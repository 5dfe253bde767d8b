/*
 * A dialog that asks the user to confirm withdrawing consent to the privacy policy. It fills
 * tv_content with a notice that repeats the app name three times. Its sure button calls
 * onConfirmListener and then dismisses. Its cancel button only dismisses.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.theme.storage.click
import com.blankj.utilcode.util.SpanUtils
import com.tj.calendar.auspicious.R

/**
 * 隐私政策撤销对话框
 */
class PrivacyPolicyDialog(context: Context) : BaseDialog(context) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * When no listener is set, confirming only closes the dialog.
     */
    var onConfirmListener: OnConfirmListener? = null

    override fun getShowAnimator(): AnimatorSet? = null

    override fun getDismissAnimator(): AnimatorSet? = null

    override fun getLayoutId(): Int = R.layout.dialog_privacy_policy
    override fun getDimAmount(): Float = 0.8f

    override fun initView() {
        findViewById<TextView>(R.id.tv_sure).click {
            // The listener runs before dismiss(), so the dialog is still showing when it is
            // called.
            onConfirmListener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
        // SpanUtils collects the appended pieces, and create() writes the combined text into
        // tv_content.
        SpanUtils.with(findViewById<TextView>(R.id.tv_content)).apply {
            append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            append(context.getString(R.string.app_name))
            append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            append(context.getString(R.string.app_name))
            append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            append(context.getString(R.string.app_name))
            append("的服务。确定撤销?")
        }.create()
    }
}
