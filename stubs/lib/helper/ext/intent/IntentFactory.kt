// 替身：anko-commons 的 AnkoInternals.createIntent（本项目里改名为 lib.helper.ext.intent.IntentFactory，仓库未提供 anko）
package lib.helper.ext.intent

import android.content.Context
import android.content.Intent
import java.io.Serializable

/** 生成带参数的 Intent */
object IntentFactory {
    fun newIntent(ctx: Context, clazz: Class<*>, params: Array<Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        for ((key, value) in params) {
            when (value) {
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
            }
        }
        return intent
    }
}
