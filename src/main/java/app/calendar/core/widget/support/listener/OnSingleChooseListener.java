package app.calendar.core.widget.support.listener;

import android.view.View;

import com.elberio.nmmmj.dfbnh.wssdf.fgyrt.CalendarDay;

public interface OnSingleChooseListener {

    void onChoose(final View view, final CalendarDay calendarDay);

}
