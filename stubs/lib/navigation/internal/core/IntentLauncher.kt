// 替身：anko-commons 的 AnkoInternals.internalStartActivityForResult（本项目里改名为 lib.navigation.internal.core.IntentLauncher，仓库未提供 anko）
package lib.navigation.internal.core

import android.app.Activity
import lib.helper.ext.intent.IntentFactory

/** 带参数启动页面并等待结果 */
object IntentLauncher {
    fun startForResult(act: Activity, activity: Class<out Activity>, requestCode: Int, vararg params: Pair<String, Any?>) {
        act.startActivityForResult(IntentFactory.newIntent(act, activity, arrayOf(*params)), requestCode)
    }
}
