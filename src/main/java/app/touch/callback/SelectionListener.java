/*
 * Receives a view holder and integer action state on selection changes.
 */
package app.touch.callback;

import androidx.recyclerview.widget.RecyclerView;

public interface SelectionListener {

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
