package ru.quararel.utils.handyonlineradio.activity.playlist;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Keeps rows from crossing the fixed divider row. Rows below it stay below, and rows above it stay
 * above.
 */
public final class PlaylistDragController extends DragSortController {
    private final DragSortListView listView;
    private final PlaylistAdapter adapter;
    private int itemHeight = -1;
    private int position;

    public PlaylistDragController(DragSortListView listView, PlaylistAdapter adapter) {
        super(listView);
        setRemoveEnabled(true);
        setDragInitMode(DragSortController.ON_DRAG);
        this.listView = listView;
        this.adapter = adapter;
    }

    /**
     * Returns -1 for the divider item so that it can't be dragged.
     */
    @Override
    public final int startDragPosition(MotionEvent event) {
        final int pos = super.dragHandleHitPosition(event);
        return pos == adapter.getDividerPosition() ? -1 : pos;
    }

    @Override
    public final View onCreateFloatView(int position) {
        // Stored so the clamp in onDragFloatView knows which side of the divider the dragged row
        // started on.
        this.position = position;
        final View item = adapter.getView(position, null, listView);
        // Level 10000 is the top of the drawable level range, which selects the drag appearance of
        // the row background.
        item.getBackground().setLevel(10000);
        return item;
    }

    @Override
    public final void onDestroyFloatView(View e) {
        // do nothing
    }

    @Override
    public final void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
        int firstPosition = listView.getFirstVisiblePosition();
        int dividerHeight = listView.getDividerHeight();
        if (itemHeight == -1) {
            itemHeight = floatView.getHeight();
        }

        // This is null when the divider row is scrolled off screen, and then no clamp is applied.
        View last = listView.getChildAt(adapter.getDividerPosition() - firstPosition);

        if (last != null) {
            if (position > adapter.getDividerPosition()) {
                // don't allow floating View to go where unmoveable
                // item is shown
                int limit = last.getBottom() + dividerHeight;
                if (floatPoint.y < limit) {
                    floatPoint.y = limit;
                }
            } else if (floatView != null) {
                // don't allow floating View to go below
                // the unmoveable item
                int limit = last.getTop() - dividerHeight - floatView.getHeight();
                if (floatPoint.y > limit) {
                    floatPoint.y = limit;
                }
            }
        }
    }

}
