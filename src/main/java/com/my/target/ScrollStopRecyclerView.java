package com.my.target;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that lets a touch stopping a settling scroll reach a fully visible item
 */
public class ScrollStopRecyclerView extends RecyclerView {
    @Nullable
    private ItemVisibilityChecker moveStopListener;

    public ScrollStopRecyclerView(@NonNull final Context context) {
        super(context);
    }

    /**
     * Sets the checker asked whether the item under a scroll-stopping touch is fully visible.
     */
    public void setMoveStopListener(@Nullable final ItemVisibilityChecker moveStopListener) {
        this.moveStopListener = moveStopListener;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // Read before super, because on a down super moves a settling scroll to dragging.
        final boolean settling = getScrollState() == SCROLL_STATE_SETTLING;
        // RecyclerView records the touch here and, while settling, intercepts it.
        final boolean intercepted = super.onInterceptTouchEvent(event);
        final ItemVisibilityChecker checker = moveStopListener;
        // Only a down during a settling scroll, with a checker set, is reconsidered.
        if (!settling || checker == null || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return intercepted;
        }
        final View child = findChildViewUnder(event.getX(), event.getY());
        // A touch between items or on a view without an adapter position keeps the default result.
        final int position = child == null ? NO_POSITION : getChildAdapterPosition(child);
        if (position != NO_POSITION && checker.isFullyVisible(position)) {
            // The scroll stops and the touch goes on to the item.
            stopScroll();
            // Returning false lets this touch reach the child; a partly visible item keeps the
            // default intercept.
            return false;
        }
        return intercepted;
    }

    /**
     * Tells whether the item at a position is fully visible.
     */
    public interface ItemVisibilityChecker {
        boolean isFullyVisible(int position);
    }
}
