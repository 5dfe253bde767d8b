package app.util.ext

import android.content.Context
import android.content.pm.PackageManager

/**
 * 渠道名（清单 meta-data UMENG_CHANNEL）
 */
fun getChannel(context: Context): String {
    val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
    return info.metaData?.getString("UMENG_CHANNEL") ?: ""
}
