/*
 * Wraps a ScrollStopRecyclerView in a frame that fills it, lays items out with
 * CenteringLayoutManager and snaps them with a GravitySnapHelper. Two events end in
 * notifyVisibleItems: layout changes reported back through onLayoutChanged, and calls to
 * updateGravity. notifyVisibleItems sends the listener the run of adapter positions that are at
 * least half visible, as measured by ViewVisibility. Reports made before setListener is called are
 * dropped.
 */
package com.my.target;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

/**
 * Snap carousel view
 */
public class SnapCarouselView extends FrameLayout implements ScrollStopRecyclerView.ItemVisibilityChecker, CenteringLayoutManager.LayoutListener,
        CarouselView
{
    @NonNull
    private final ScrollStopRecyclerView recyclerView;
    /**
     * Same object as the CenteringLayoutManager installed on recyclerView, kept under this type
     * for its position queries.
     */
    @NonNull
    private final LinearLayoutManager layoutManager;
    @NonNull
    private final GravitySnapHelper snapHelper;
    @Nullable
    private CarouselView.VisiblePositionsListener listener;

    public SnapCarouselView(@NonNull final Context context) {
        super(context);

        recyclerView = new ScrollStopRecyclerView(context);
        final CenteringLayoutManager centeringLayoutManager = new CenteringLayoutManager(context);
        centeringLayoutManager.setLayoutListener(this);
        recyclerView.setLayoutManager(centeringLayoutManager);
        layoutManager = centeringLayoutManager;
        snapHelper = new GravitySnapHelper(Gravity.CENTER);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setMoveStopListener(this);

        addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(@NonNull final CarouselAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isFullyVisible(final int itemPosition) {
        // When no item is completely visible, both bounds are -1 (NO_POSITION), so no real
        // position passes.
        return itemPosition >= layoutManager.findFirstCompletelyVisibleItemPosition()
                && itemPosition <= layoutManager.findLastCompletelyVisibleItemPosition();
    }

    @Override
    public void smoothScrollTo(final int position) {
        snapHelper.smoothScrollToPosition(position);
    }

    @Override
    public void setListener(@NonNull final CarouselView.VisiblePositionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateGravity() {
        View firstVisibleView = null;
        final int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstVisiblePosition >= 0) {
            firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition);
        }
        final int childCount = recyclerView.getChildCount();

        // Snaps to centre only when the carousel is at most 1.7 item widths wide: width 1000 with
        // a 600 item gives 1020, so CENTER; with a 500 item it gives 850, so START. START is also
        // used when there are no children or no completely visible item.
        if (childCount != 0 && firstVisibleView != null && getWidth() <= firstVisibleView.getWidth() * 1.7) {
            snapHelper.setGravity(Gravity.CENTER);
        } else {
            snapHelper.setGravity(Gravity.START);
        }
        notifyVisibleItems();
    }

    @Override
    public void onLayoutChanged() {
        notifyVisibleItems();
    }

    private void notifyVisibleItems() {
        final CarouselView.VisiblePositionsListener visiblePositionsListener = listener;
        if (visiblePositionsListener == null) {
            return;
        }
        // Starts from the partially visible range and trims each end whose view is under half
        // visible, e.g. 2..5 with item 2 at 30% becomes 3..5 and is reported as [3, 4, 5].
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if (firstVisiblePosition < 0 || lastVisiblePosition < 0) {
            return;
        }
        if (isLessThanHalfVisible(layoutManager.findViewByPosition(firstVisiblePosition))) {
            firstVisiblePosition++;
        }
        if (isLessThanHalfVisible(layoutManager.findViewByPosition(lastVisiblePosition))) {
            lastVisiblePosition--;
        }
        // A single item under half visible is trimmed from both ends (3 becomes 4..2), so nothing
        // is reported.
        if (firstVisiblePosition > lastVisiblePosition) {
            return;
        }
        final int[] visiblePositions;
        if (firstVisiblePosition == lastVisiblePosition) {
            visiblePositions = new int[] { firstVisiblePosition };
        } else {
            visiblePositions = new int[lastVisiblePosition - firstVisiblePosition + 1];
            for (int i = 0; i < visiblePositions.length; i++) {
                visiblePositions[i] = firstVisiblePosition;
                firstVisiblePosition++;
            }
        }
        visiblePositionsListener.onVisiblePositionsChanged(visiblePositions);
    }

    private boolean isLessThanHalfVisible(@Nullable View view) {
        // A position with no attached view counts as less than half visible, so that end is
        // trimmed.
        if (view == null) {
            return true;
        }
        final double visiblePercent = ViewVisibility.getVisiblePercent(view);
        return visiblePercent < 50;
    }
}
