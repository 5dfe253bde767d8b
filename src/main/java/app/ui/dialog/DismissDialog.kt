/*
 * A cancelable dialog that shows the dialog_dismiss layout in DialogTheme and closes when its
 * tv_sure view is tapped.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.tj.calendar.auspicious.R

class DismissDialog(activity: Activity) : Dialog(activity, R.style.DialogTheme) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_dismiss)
        // A touch outside the window or the back key also closes it.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
        }
    }
}
