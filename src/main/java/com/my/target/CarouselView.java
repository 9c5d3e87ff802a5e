package com.my.target;

import androidx.annotation.NonNull;

/**
 * Horizontal carousel of items
 */
public interface CarouselView {

    /**
     * Smoothly scrolls the carousel to the item at the given position.
     */
    void smoothScrollTo(int position);

    /**
     * Sets the listener that receives the positions of the visible items.
     */
    void setListener(@NonNull VisiblePositionsListener listener);

    /**
     * Chooses the snapping gravity from the current item and carousel widths.
     */
    void updateGravity();

    /**
     * Receives the positions of the items that are at least half visible.
     */
    interface VisiblePositionsListener {
        void onVisiblePositionsChanged(@NonNull int[] positions);
    }
}
