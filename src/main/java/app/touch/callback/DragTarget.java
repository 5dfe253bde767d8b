/*
 * Receives RecyclerView item moves, answering with a boolean, and single-holder swipes.
 */
package app.touch.callback;

import androidx.recyclerview.widget.RecyclerView;

public interface DragTarget {
    boolean move(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    void swipe(RecyclerView.ViewHolder target);
}
