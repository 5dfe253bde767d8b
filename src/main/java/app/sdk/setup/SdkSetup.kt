package app.sdk.setup

import android.app.Application
import com.blankj.utilcode.util.Utils

/**
 * 初始化工具库（AndroidUtilCode）
 */
fun init(app: Application) {
    Utils.init(app)
}
