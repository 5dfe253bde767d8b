package app.calendar.core.widget.support.listener;

public interface OnPagerChangeListener {

    void onPagerChange(final int position, final int[] date);

}
