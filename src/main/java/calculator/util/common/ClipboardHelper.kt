package calculator.util.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.talvinia.dddgb.MainApplication

/** 复制文字到剪贴板并提示 */
object ClipboardHelper {
    fun copyText(text: String) {
        val context = MainApplication.appContext()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
    }
}
