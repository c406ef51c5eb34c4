/*
 * Estimates how far a list scrolled between calls. It snapshots the top pixel of each visible
 * child, keyed by adapter position, and compares it with the previous snapshot.
 */
package net.obleza.cssroid.ui;

import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;

public class ScrollOffsetTracker {
    private SparseArray<Integer> previousPositions;
    private final AbsListView listView;

    public ScrollOffsetTracker(AbsListView listView) {
        this.listView = listView;
    }

    /**
     * Returns the top change of the lowest position present in both snapshots: if item 5 was at
     * 100 and is now at 60, the result is -40. The first call, or one with no shared positions,
     * returns 0. visibleItemCount must not exceed the list's child count, since a missing child
     * fails on getTop().
     */
    public int computeScrollDelta(int firstVisibleItemIndex, int visibleItemCount) {
        final SparseArray<Integer> oldChildPositions = previousPositions;

        previousPositions = new SparseArray<>();

        for (int i = 0; i < visibleItemCount; i++) {
            View child = listView.getChildAt(i);
            previousPositions.put(firstVisibleItemIndex + i, child.getTop());
        }

        if (oldChildPositions != null) {
            for (int i = 0; i < oldChildPositions.size(); i++) {
                int key = oldChildPositions.keyAt(i);
                int oldPosition = oldChildPositions.get(key);
                Integer currentPosition = previousPositions.get(key);

                if (currentPosition != null) {
                    return currentPosition - oldPosition;
                }
            }
        }

        return 0;
    }
}
