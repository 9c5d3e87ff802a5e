/*
 * Tests SnapCarouselView inside a 1000 by 100 px box filled with fixed-width items. They check
 * which positions its listener reports, isFullyVisible, and the gravity that updateGravity sets on
 * its private GravitySnapHelper. carousel builds a fresh activity and view, points the listener at
 * reported[0], then measures and lays out the view so the RecyclerView has placed its children
 * before any assertion.
 */
package com.my.target;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnapCarouselViewTest {
    /**
     * A one-element array so the listener lambda can store into it; it holds the latest report and
     * each carousel call overwrites it.
     */
    private final int[][] reported = new int[1][];

    @Test
    public void reportsHalfVisibleItemsAndBounds() throws Exception {
        // 450px items in 1000px: 0 and 1 are whole, 2 shows 100px of 450.
        final SnapCarouselView view = carousel(450, 5);
        // Item 2 shows 100 of 450 px, about 22%, so only 0 and 1 are reported.
        assertArrayEquals(new int[] { 0, 1 }, reported[0]);
        assertTrue(view.isFullyVisible(0));
        assertTrue(view.isFullyVisible(1));
        assertFalse(view.isFullyVisible(2));
        view.updateGravity();
        // With 450 px items the snap helper keeps START.
        assertEquals(Gravity.START, gravity(view));

        // 600px items: 1 shows 400px of 600, so it is reported but not fully visible.
        final SnapCarouselView wide = carousel(600, 5);
        // Item 1 shows 400 of 600 px, two thirds, so it is reported while only partly in view.
        assertArrayEquals(new int[] { 0, 1 }, reported[0]);
        assertFalse(wide.isFullyVisible(1));
        wide.updateGravity();
        // With 600 px items updateGravity switches the helper to CENTER.
        assertEquals(Gravity.CENTER, gravity(wide));
    }

    @Test
    public void centersNarrowRow() {
        // Two 300 px items take 600 of 1000 px, leaving 400; centred, that is 200 on each side, so
        // the items start at 200 and 500.
        final SnapCarouselView view = carousel(300, 2);
        // The cast assumes the RecyclerView is the carousel's first child.
        final ViewGroup recyclerView = (ViewGroup) view.getChildAt(0);
        assertEquals(200, recyclerView.getChildAt(0).getLeft());
        assertEquals(500, recyclerView.getChildAt(1).getLeft());
        assertArrayEquals(new int[] { 0, 1 }, reported[0]);
    }

    private SnapCarouselView carousel(final int itemWidth, final int count) {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SnapCarouselView view = new SnapCarouselView(activity);
        view.setListener(positions -> reported[0] = positions);
        view.setAdapter(new CarouselAdapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int type) {
                final View item = new View(parent.getContext());
                // Fixed width and 100 px height make the visibility numbers exact.
                item.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, 100));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        // EXACTLY specs force the 1000 by 100 box whatever the view would ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 100);
        return view;
    }

    private static int gravity(@NonNull final SnapCarouselView view) throws Exception {
        // snapHelper is private, so reflection reads it to get the gravity.
        final Field field = SnapCarouselView.class.getDeclaredField("snapHelper");
        field.setAccessible(true);
        return ((GravitySnapHelper) field.get(view)).getGravity();
    }
}
