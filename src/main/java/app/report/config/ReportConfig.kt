package app.report.config

import android.app.Application
import app.util.ext.getChannel
import com.umeng.commonsdk.UMConfigure

/**
 * 统计上报配置
 */
object ReportConfig {

    /** 预初始化友盟（同意协议前不采集，同意后由 initUmeng 正式初始化） */
    fun apply(app: Application) {
        UMConfigure.preInit(app, "YOUR_UMENG_APPKEY", getChannel(app))
    }
}
