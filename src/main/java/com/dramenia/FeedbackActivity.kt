/*
 * Collects user feedback and hands it to the view model. All setup runs in initArguments: the
 * radio group records a numeric feedback type, and the commit button checks the phone and content
 * fields, then builds a FeedbackRequest and submits it through mViewModel. observeData then shows
 * the message the view model posts and closes the screen. A separate dialog copies a fixed contact
 * string to the clipboard.
 */
package com.dramenia

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.elberio.nmmmj.wwdee.ViewModelActivity
import com.tj.calendar.auspicious.R
import com.core.model.FeedbackRequest
import com.valvimex.feedback.FeedbackViewModel
import app.theme.storage.isMobileNumber
import app.util.ext.StatusBarHelper
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackActivity : ViewModelActivity<FeedbackViewModel>() {
    /**
     * Codes are 1, 2, 3 and 99 for the four radio options; if the user never changes the
     * selection, 1 is sent.
     */
    private var feedbackType: Int = 1

    override fun initViews() {
    }

    override fun initArguments(b: Bundle?) {
        StatusBarHelper.setup(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setLightMode(this)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "意见反馈"
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener {
            finish()
        }

        val etIdea = findViewById<EditText>(R.id.et_idea)
        etIdea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This only warns. It fires on every change while the text is 300 characters or
                // longer, so each extra keystroke shows the toast again.
                if (etIdea.text.length >= 300) {
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        val rgFeedback = findViewById<RadioGroup>(R.id.rg_feedback)
        rgFeedback.setOnCheckedChangeListener { radioGroup, checkedId ->
            when (checkedId) {
                R.id.rb_ProblemFeedback -> feedbackType = 1
                R.id.rb_suggest -> feedbackType = 2
                R.id.rb_commend -> feedbackType = 3
                R.id.rb_other -> feedbackType = 99
            }
        }
        ivBack.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            val etPhone = findViewById<EditText>(R.id.et_phone)
            // Checked on the raw, untrimmed text: it must be exactly 11 characters and also pass
            // isMobileNumber.
            if (etPhone.text.toString().length != 11 || !isMobileNumber(etPhone.text.toString())) {

                ToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            // Trimming every character up to and including a space strips control characters and
            // spaces at both ends. Content made only of whitespace therefore becomes empty and is
            // rejected below.
            val idea = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            val contactPer = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            // The raw phone already has 11 characters here, so in practice this catches empty
            // content or a phone that trimming emptied.
            if (StringUtils.isEmpty(idea) || StringUtils.isEmpty(contactPer) || etPhone.text.toString().length != 11) {

                ToastUtils.showShort("反馈内容或者联系人不能为空")
                return@setOnClickListener
            }
            val request = FeedbackRequest()
            request.appSource = "jsrl"
            request.appVersion = AppUtils.getAppVersionName()
            request.deviceId = DeviceUtils.getUniqueDeviceId()
            request.content = idea
            request.contactInformation = contactPer
            request.feedbackType = feedbackType
            // The outcome is not returned here; it arrives through the feedback data observed in
            // observeData.
            mViewModel.submitFeedback(request)

        }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showQqDialog()
        }
    }

    /**
     * Created once and reused. Content view and click listeners are set again on every call.
     */
    private var qqDialog: Dialog? = null
    private fun showQqDialog() {
        if (qqDialog == null) {
            qqDialog = Dialog(this,R.style.mm_dialog)
        }
        qqDialog!!.setContentView(R.layout.dialog_qq)
        qqDialog!!.findViewById<View>(R.id.tv_cancel_im).setOnClickListener { qqDialog!!.dismiss() }
        // The dialog stays open after copying; only the cancel view dismisses it, or a touch
        // outside.
        qqDialog!!.findViewById<View>(R.id.tv_qq).setOnClickListener {
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            val text = "123456789"
            cm.setPrimaryClip(ClipData.newPlainText("Label", text))

            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        qqDialog!!.setCanceledOnTouchOutside(true)
        qqDialog!!.show()
    }

    override fun observeData() {
        // Every posted message is shown and then ends the activity, whatever the message says.
        mViewModel.feedback.observe(this) {
            ToastUtils.showShort(it)
            finish()
        }
    }

    /**
     * Koin's getViewModel resolves the FeedbackViewModel scoped to this activity.
     */
    override fun createViewModel(): FeedbackViewModel {
        return getViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }
}
