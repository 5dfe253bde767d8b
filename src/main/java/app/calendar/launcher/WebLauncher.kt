/*
 * Starts AgreementActivity with the url, title and type passed as intent extras, so showing a page
 * takes one call.
 */
package app.calendar.launcher

import android.content.Context
import android.content.Intent
import com.ralrazo.dialog.agreement.AgreementActivity

object WebLauncher {
    fun openPage(context: Context?, url: String?, title: String?, type: Int = 0) {
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.putExtra("type", type)
        // A null context throws here, so callers must pass a non-null one.
        intent.setClass(context!!, AgreementActivity::class.java)
        context.startActivity(intent)
    }
}
