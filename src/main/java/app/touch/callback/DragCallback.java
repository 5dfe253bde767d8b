/*
 * Sets up drag and swipe for RecyclerView items and forwards the resulting events to pluggable
 * objects. Movement flags come from the FlagProvider when one is set, otherwise from the layout
 * manager's type and orientation. Moves and swipes go to the DragTarget, and selection changes go
 * to the SelectionListener. Swiped items fade as they travel, and two setter-controlled booleans
 * switch long-press drag and swipe on or off.
 */
package app.touch.callback;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DragCallback extends ItemTouchHelper.Callback {

    /**
     * Any of these three may be null; each callback checks first and falls back to defaults, false
     * or nothing.
     */
    public FlagProvider flagProvider;
    public DragTarget dragTarget;
    public SelectionListener listener;

    public boolean swipeEnabled;
    public boolean longPressDragEnabled;

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Idle is reported to the listener only here, because onSelectedChanged filters it out, so
        // the listener learns a drag or swipe ended once the base class has cleared the view.
        super.clearView(recyclerView, viewHolder);
        if (listener != null) {
            listener.onSelectedChanged(viewHolder, ItemTouchHelper.ACTION_STATE_IDLE);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A provider, when present, fully overrides the layout-based defaults below.
        if (flagProvider != null) {
            int dragFlags = flagProvider.getDragFlags(recyclerView, viewHolder);
            int swipeFlags = flagProvider.getSwipeFlags(recyclerView, viewHolder);
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

        // GridLayoutManager extends LinearLayoutManager, so this test must come first or grids
        // would take the list branch. Grids drag in all four directions and swipe across their
        // orientation, so a horizontal grid swipes up or down.
        if (lm instanceof GridLayoutManager) {
            int orientation = ((LinearLayoutManager) lm).getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL)
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            else
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        // Lists drag along their scroll axis and swipe across it.
        if (lm instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) lm).getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL)
                return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            else
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }
        // Other layout managers get no drag and no swipe.
        return makeMovementFlags(0, 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // Fade the item out as it is swiped away
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            float alpha = 1.0f;
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

            // A horizontal list swipes vertically, so dY is measured against item height: dY of
            // -50 on a 200-pixel item gives alpha 0.75. Vertical lists use dX against width the
            // same way.
            if (lm instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) lm).getOrientation();
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    alpha = 1.0f - Math.abs(dY) / viewHolder.itemView.getHeight();
                } else if (orientation == LinearLayoutManager.VERTICAL) {
                    alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
                }
            }
            viewHolder.itemView.setAlpha(alpha);
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The returned value tells ItemTouchHelper whether the item really moved; with no target,
        // false keeps it in place.
        if (dragTarget != null) {
            return dragTarget.move(viewHolder, target);
        }
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (listener != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            listener.onSelectedChanged(viewHolder, actionState);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swipe direction is not passed on.
        if (dragTarget != null)
            dragTarget.swipe(viewHolder);
    }

    public void setDragTarget(DragTarget dragTarget) {
        this.dragTarget = dragTarget;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setFlagProvider(FlagProvider provider) {
        this.flagProvider = provider;
    }
}
