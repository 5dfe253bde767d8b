package app.theme.storage

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.remote.api.RemoteConfig
import app.remote.api.ResultCallback
import app.util.ext.KeyValueStore
import com.blankj.utilcode.util.ThreadUtils
import com.talvinia.dddgb.MainApplication
import java.util.regex.Matcher
import java.util.regex.Pattern

fun View.viewColor(colorRes: Int): Int {
    return context.contextColor(colorRes)
}

/**
 *
 * @param colorRes Int
 * @return Int
 */
fun Context.contextColor(colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

/**
 * 资源转化ID
 * @receiver TypedValue
 * @param attr Int
 * @param theme Resources.Theme
 * @return Int
 */
fun TypedValue.resolveResourceId(attr: Int, theme: Resources.Theme): Int {
    // Passing true follows attribute references, so resourceId holds the final resource rather
    // than another attribute.
    theme.resolveAttribute(attr, this, true)
    return this.resourceId
}

/**
 * Click
 * @receiver T
 * @param block Function1<T, Unit>
 */
fun <T : View> T.click(block: (T) -> Unit) {
    // The cast holds because the listener is set on this same view.
    setOnClickListener { block(it as T) }
}

/**
 * 校验手机号合法性
 * @param mobiles
 * @return
 */
fun isMobileNumber(mobiles: String?): Boolean {
    try {
        val p: Pattern =
            Pattern.compile("^1[3-9]\\d{9}$")
        // A null input makes matcher throw; the catch turns that into false.
        val m: Matcher = p.matcher(mobiles)
        return m.matches()
    } catch (e: Exception) {
    }
    return false
}

/**
 * 检测字符串是否包含中文或者以N结尾
 * @param str String
 * @return Boolean
 */
fun isChineseOrEndsWithN(str: String?): Boolean {
    // Range U+4E00 to U+9FA5 covers common CJK ideographs; one match anywhere is enough.
    val pattern = Pattern.compile("[\u4e00-\u9fa5]")
    // 检查是否包含中文字符
    val isChinese = pattern.matcher(str).find()
    // 检查是否以N结尾
    val endsWithN = str!!.endsWith("N")

    return isChinese || endsWithN
}

/**
 * 获取极速数据appkey--只调用接口拿一次，之后从sp里拿，如果sp为空就调用接口获取一次
 * @receiver T
 * @param block Function1<String, Unit>?
 */
fun <T> T.getJisuAppKey(block: ((String) -> Unit)?) {
    val key = "jisu_ak"
    val sp_jisu_ak = KeyValueStore.getString(key)
    // Empty counts as missing, so the request repeats on each call until a non-empty key is
    // stored.
    if (sp_jisu_ak.isNullOrEmpty()) {
        RemoteConfig.request("jsrl", false, "lxtjkj", object : ResultCallback() {
            override fun onResult(result: String?) {
                if (!result.isNullOrEmpty()) {
                    KeyValueStore.put(key, result)
                    block?.invoke(result)
                }
            }
        })
    } else {
        block?.invoke(sp_jisu_ak)
    }
}

/**
 * 全屏最新广告类
 * @receiver Activity
 * @param block Function0<Unit>?
 */
fun Activity.loadFullAd(block: (() -> Unit)?) {

    // No ad is loaded; the block runs at once.
    block?.invoke()

}

/**
 * 插屏最新广告类
 * @receiver Activity
 * @param block Function0<Unit>?
 */
fun Activity.loadInterAd(block: (() -> Unit)?) {

    block?.invoke()
}

/**
 * 原生广告占位，当前不加载
 * @receiver Activity
 * @param viewGroup ViewGroup
 * @param style Int
 */
fun Activity.loadNative(viewGroup:ViewGroup, style: Int=0) {

}

/**
 * 提示
 * @param str
 */
fun showToast(str: String) {
    // Posted to the UI thread so it can be called from any thread.
    ThreadUtils.runOnUiThread { Toast.makeText(MainApplication.appContext(), str, Toast.LENGTH_LONG).show() }
}
