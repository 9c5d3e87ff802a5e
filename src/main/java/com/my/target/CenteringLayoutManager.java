package com.my.target;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal layout manager that centers the items when together they are narrower than the carousel
 */
public class CenteringLayoutManager extends LinearLayoutManager {
    @Nullable
    private LayoutListener layoutListener;

    public CenteringLayoutManager(@NonNull final Context context) {
        // Left to right and not reversed; centerChildren relies on the first child being leftmost.
        super(context, RecyclerView.HORIZONTAL, false);
    }

    /**
     * Sets the listener called after each layout pass.
     */
    public void setLayoutListener(@Nullable final LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Only the real pass is centered. Pre-layout positions feed RecyclerView's predictive
        // animations.
        if (!state.isPreLayout()) {
            centerChildren();
        }
    }

    @Override
    public void onLayoutCompleted(final RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // The field is read once, so the check and the call use the same listener.
        final LayoutListener listener = layoutListener;
        if (listener != null) {
            listener.onLayoutChanged();
        }
    }

    private void centerChildren() {
        // Only a row whose every item is laid out can be narrower than the carousel.
        final int childCount = getChildCount();
        if (childCount == 0 || childCount != getItemCount()) {
            return;
        }
        final View first = getChildAt(0);
        final View last = getChildAt(childCount - 1);
        if (first == null || last == null) {
            return;
        }
        final int left = getDecoratedLeft(first);
        // Decorated edges include item decoration insets, so those count toward the row width.
        final int itemsWidth = getDecoratedRight(last) - left;
        // The space excludes padding, and the offset adds paddingLeft back.
        final int space = getWidth() - getPaddingLeft() - getPaddingRight();
        // A row as wide as the space or wider is left where normal layout put it.
        if (itemsWidth < space) {
            // For example, two 300px items in a 1000px carousel start at 200px.
            offsetChildrenHorizontal(getPaddingLeft() + (space - itemsWidth) / 2 - left);
        }
    }

    /**
     * Called after each layout pass.
     */
    public interface LayoutListener {
        void onLayoutChanged();
    }
}
