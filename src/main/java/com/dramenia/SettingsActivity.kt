package com.dramenia

import android.widget.Toast
import androidx.activity.ComponentActivity
import app.calendar.launcher.WebLauncher
import app.theme.storage.ActivityLauncher
import app.ui.dialog.Complex
import app.ui.dialog.PrivacyPolicyDialog
import app.util.ext.ClickBinder
import com.umeng.analytics.MobclickAgent
import uac00uc2dcuae38uae38ubbf8uac00uc2dcuae38uac00.uae38ubbf8ubbf8uc2dcubbf8uc2dcuac00.uae38ubbf8ubbf8uc2dcubbf8uc2dcuac00.uac00uac00uc2dcuac00ubbf8uae38uae38ubbf8.uae38ubbf8ubbf8uc2dcubbf8uc2dcuac00

class SettingsActivity : ComponentActivity() {

    // 弹窗管理对象
    internal var toaster: PrivacyPolicyDialog? = null
    internal var logoutDialog: Complex? = null

    // 协议点击监听
    inner class UserAgreementClickListener : ClickBinder.ItemClickCallback {
        override fun onClick() {
            MobclickAgent.onEvent(this@SettingsActivity, "yhxy")
            ActivityLauncher.withPrivacyConsent(this@SettingsActivity, UserAgreementOpener())
        }

        // 用户协议跳转实现
        inner class UserAgreementOpener : () -> Unit {
            override fun invoke() {
                WebLauncher.openPage(this@SettingsActivity, "user_agreement", "用户协议", 0)
            }
        }
    }

    // 弹窗点击监听
    inner class DialogClickListener : ClickBinder.ItemClickCallback {
        override fun onClick() {
            ActivityLauncher.withPrivacyConsent(this@SettingsActivity, DialogShower())
        }

        // 弹窗展示实现
        inner class DialogShower : () -> Unit {
            override fun invoke() {
                if (logoutDialog == null) {
                    logoutDialog = Complex(this@SettingsActivity, 0)
                }
                logoutDialog!!.setOnDismissCallback(DialogDismissListener())
                logoutDialog!!.show()
            }

            // 弹窗回调监听
            inner class DialogDismissListener : Complex.DismissCallback{
                override fun onClick() {
                    showAccountCancelDialog()
                }
            }
        }
    }

    // 关于页跳转
    inner class PrivacyClickListener : ClickBinder.ItemClickCallback {
        override fun onClick() {
            ActivityLauncher.withPrivacyConsent(this@SettingsActivity, PrivacyLauncher())
        }

        // 关于页跳转实现
        inner class PrivacyLauncher : () -> Unit {
            override fun invoke() {
                uae38ubbf8ubbf8uc2dcubbf8uc2dcuac00.시길길미미길(this@SettingsActivity, AboutActivity::class.java, arrayOf())
            }
        }
    }

    // 反馈跳转
    inner class ProtocolClickListener : ClickBinder.ItemClickCallback {
        override fun onClick() {
            ActivityLauncher.withPrivacyConsent(this@SettingsActivity, ProtocolLauncher())
        }

        // 反馈页跳转实现
        inner class ProtocolLauncher : () -> Unit {
            override fun invoke() {
                uae38ubbf8ubbf8uc2dcubbf8uc2dcuac00.시길길미미길(this@SettingsActivity, FeedbackActivity::class.java, arrayOf())
            }
        }
    }

    // SDK列表跳转
    inner class SdkListOpener : () -> Unit {
        override fun invoke() {
            WebLauncher.openPage(this@SettingsActivity, "sdk_list_agreement", "第三方SDK列表")
        }
    }

    // 协议撤销
    inner class RevokeClickListener : ClickBinder.ItemClickCallback {
        override fun onClick() {
            ActivityLauncher.withPrivacyConsent(this@SettingsActivity, RevokeDialogShower())
        }

        // 撤销弹窗实现
        inner class RevokeDialogShower : () -> Unit {
            override fun invoke() {
                if (toaster == null) {
                    toaster = PrivacyPolicyDialog(this@SettingsActivity)
                }
                toaster!!.setOnClickCallback(RevokeAgreementListener())
                toaster!!.show()
            }

            // 撤销点击监听
            inner class RevokeAgreementListener : PrivacyPolicyDialog.ClickCallback{
                override fun onClick() {
                    val toast = Toast.makeText(this@SettingsActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    toast.show()

                    handler.postDelayed(exitRunnable,3000)
                }
            }
        }
    }

    // 空实现
    object NoOpAction : () -> Unit {
        override fun invoke() {}
    }
}
