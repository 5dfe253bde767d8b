/*
 * Supplies separate swipe and drag flag integers for each view holder within its RecyclerView.
 */
package app.touch.callback;

import androidx.recyclerview.widget.RecyclerView;

public interface FlagProvider {

    int getSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
    int getDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
