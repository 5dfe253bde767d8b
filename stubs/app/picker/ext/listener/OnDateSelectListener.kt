// Stand-in for the date-select listener of Android-PickerView (renamed app.picker.ext in this app; not served).
package app.picker.ext.listener

import android.view.View
import java.util.Date

/** 日期选择回调 */
interface OnDateSelectListener {
    fun onDateSelected(date: Date, v: View)
}
