// 替身：anko-commons 的 AnkoInternals.createIntent（本项目里改名为 lib.helper.ext.intent.IntentFactory，仓库未提供 anko）
package lib.helper.ext.intent

import android.content.Context
import android.content.Intent

/** 生成带参数的 Intent */
object IntentFactory {
    fun newIntent(ctx: Context, clazz: Class<*>, params: Array<Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        for ((key, value) in params) intent.putExtra(key, value as Int)   // 调用方只传 Int 参数
        return intent
    }
}
