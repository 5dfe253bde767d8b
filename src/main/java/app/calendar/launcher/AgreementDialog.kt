/*
 * Shows a full-width, untitled consent dialog that asks the user to accept a privacy policy and a
 * user service agreement. The companion show helper builds the dialog, attaches a Listener and the
 * owning Activity, then displays it. onCreate sets up the window, and initView fills in the text
 * and wires the buttons. Tapping either agreement link logs an analytics event, stores a flag in
 * KeyValueStore and opens a page through WebLauncher. Agree calls the listener and then dismisses
 * the dialog, while Cancel only calls the listener.
 */
package app.calendar.launcher

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import app.util.ext.KeyValueStore
import com.blankj.utilcode.util.SpanUtils
import com.tj.calendar.auspicious.R
import com.umeng.analytics.MobclickAgent

@Suppress("UNNECESSARY_SAFE_CALL")
class AgreementDialog : Dialog {

    /**
     * Must be set to a non-null value before any button is tapped, because both button handlers
     * dereference it with !!.
     */
    private var listener: Listener? = null

    companion object {
        /**
         * A null activity returns without showing anything. Setting ownerActivity is what lets the
         * back key in onKeyDown finish that activity.
         */
        fun show(activity: Activity?, listener: Listener?) {
            if (activity == null) {
                return
            }

            val prompt = AgreementDialog(activity)
            prompt.setListener(listener)
            prompt.ownerActivity = activity
            prompt.show()
        }
    }

    constructor(context: Context) : super(context)

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before setContentView, since window features are fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_agreement)
        // Together with onKeyDown consuming every key, the dialog leaves the screen only through
        // its buttons or when the back key finishes the activity.
        setCanceledOnTouchOutside(false)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        initView()
    }

    // Every key is consumed; the back key closes the owning activity.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (android.view.KeyEvent.KEYCODE_BACK == keyCode) {
            ownerActivity?.finish()
        }
        return true
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title)!!.text = "欢迎使用${context.getString(R.string.app_name)}"
        findViewById<TextView>(R.id.tv_agreement)!!.highlightColor = Color.TRANSPARENT
        // SpanUtils applies each setForegroundColor and setClickSpan to the segment appended just
        // before it. create() then writes the built text into the TextView.
        SpanUtils.with(findViewById<TextView>(R.id.tv_agreement)).run {
            append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
            append("《隐私政策》")
            setForegroundColor(Color.parseColor("#F66F48"))
            setClickSpan(object : ClickableSpan() {

                override fun onClick(widget: View) {
                    MobclickAgent.onEvent(context, "ysxy")
                    AgreementLinks.openPrivacyAgreement(context)
                }

                // Sets the color and underline again after the default ClickableSpan styling, so
                // each link keeps the same accent color.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#F66F48")
                    ds.isUnderlineText = true
                }
            })
            append("和")
            append("《用户服务协议》")
            setForegroundColor(Color.parseColor("#F66F48"))
            setClickSpan(object : ClickableSpan() {

                override fun onClick(widget: View) {
                    MobclickAgent.onEvent(context, "yhxy")
                    AgreementLinks.openUserAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#F66F48")
                    ds.isUnderlineText = true
                }
            })
            append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。")
            create()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            listener!!.onCancel()
        }

        // The listener runs before dismiss, so it sees the dialog while it is still showing.
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            listener!!.onAgree()
            dismiss()
        }
    }

    object AgreementLinks {
        fun openUserAgreement(context: Context) {
            // Both links set this same key, so it records that some agreement was opened but not
            // which one.
            KeyValueStore.put("agreementDialogIsClick", true)
            WebLauncher.openPage(context, "user_agreement", "用户协议", 1)
        }

        fun openPrivacyAgreement(context: Context) {
            KeyValueStore.put("agreementDialogIsClick", true)
            WebLauncher.openPage(context, "privacy_agreement", "隐私协议", 1)
        }

    }


    interface Listener {
        fun onCancel()
        fun onAgree()
    }


}
