package app.view.ui.launcher.handler.handler;

import android.view.View;

import com.elberio.nmmmj.dfbnh.wssdf.fgyrt.CalendarDay;

public interface CharClassifier {

    void source(final View view, final CalendarDay calendarDay);

}
