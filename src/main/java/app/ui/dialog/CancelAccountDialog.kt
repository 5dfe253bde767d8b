/*
 * Shows an account-cancellation dialog whose button, title and body text depend on type: 1 gives
 * the final confirmation wording, and any other value gives the earlier warning wording. In both,
 * part of the body is shown in red through Html.fromHtml. initView fills the texts and wires both
 * buttons, and the sure button calls onSureListener before dismissing.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.widget.TextView
import app.theme.storage.click
import com.tj.calendar.auspicious.R

/**
 *
 *
 * 注销账号弹窗
 */

class CancelAccountDialog(context: Context, private val type: Int) : BaseDialog(context) {

    /**
     * Optional; when null, tapping the sure button only dismisses the dialog.
     */
    var onSureListener: OnSureListener? = null
    override fun getLayoutId(): Int {
        return R.layout.display_choker_typeable
    }

    /**
     * No animator set is supplied here or in getDismissAnimator.
     */
    override fun getShowAnimator(): AnimatorSet? {
        return null
    }

    override fun getDismissAnimator(): AnimatorSet? {
        return null
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

        // Only exactly 1 selects the confirm texts; 0, 2 or any other value falls to the warning
        // branch.
        if (type == 1){
            findViewById<TextView>(R.id.tv_sure).text = "确定"
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(
                "我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，" +
                        "请确认是否注销"
            )
        }else{
            findViewById<TextView>(R.id.tv_sure).text = "注销"
            findViewById<TextView>(R.id.tv_title).text = "注销提示"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(
                "注销账号是" +
                        "<font color=\"#FF3E3E\">" +
                        "不可恢复的操作，" +
                        "</font>" +
                        "操作之前请确认与账号相关的服务均可进行妥善处理"
            )
        }
        // The listener runs before dismiss, so it acts while the dialog is still showing.
        findViewById<TextView>(R.id.tv_sure).click {
            onSureListener?.onSure()
            this@CancelAccountDialog.dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            this@CancelAccountDialog.dismiss()
        }
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    interface OnSureListener {
        fun onSure()
    }


}
