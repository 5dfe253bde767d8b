package app.ui.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.util.ext.ClickListener
import com.text.span.SpanBuilder
import com.tj.calendar.auspicious.R

/**
 * 隐私政策撤销对话框
 */
class PrivacyPolicyDialog(context: Context) : Constants(context) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    var onConfirmListener: OnConfirmListener? = null

    override val enterAnimator: AnimatorSet?
        get() = null

    override val exitAnimator: AnimatorSet?
        get() = null

    override val layoutId: Int
        get() = 2131492939
    override val dimAmount: Float
        get() = 0.8f

    override fun initView() {
        ClickListener.setOnClick(findViewById<TextView>(R.id.tv_sure)) {
            onConfirmListener?.onConfirm()
            dismiss()
        }
        ClickListener.setOnClick(findViewById<TextView>(R.id.tv_cancel)) {
            dismiss()
        }
        SpanBuilder.with(findViewById<TextView>(R.id.tv_content)).apply {
            append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            append(context.getString(com.umeng.umzid.R.string.app_name))
            append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            append(context.getString(com.umeng.umzid.R.string.app_name))
            append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            append(context.getString(com.umeng.umzid.R.string.app_name))
            append("的服务。确定撤销?")
        }.create()
    }
}
