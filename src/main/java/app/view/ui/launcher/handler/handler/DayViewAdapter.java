/*
 * Maps a container view and a CalendarDay to an array of TextViews for that day.
 */
package app.view.ui.launcher.handler.handler;

import android.view.View;
import android.widget.TextView;

import com.elberio.nmmmj.dfbnh.wssdf.fgyrt.CalendarDay;

public interface DayViewAdapter {

    TextView[] convertView(final View container, final CalendarDay calendarDay);

}
