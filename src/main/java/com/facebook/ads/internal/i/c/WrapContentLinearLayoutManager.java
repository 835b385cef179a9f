/*
 * A LinearLayoutManager that measures itself from its first item when its parent does not fix its
 * cross-axis size. onMeasure either defers to default measuring, takes a {width, height} pair
 * stored under measureKey in the shared MeasureCache, or measures item 0 through ItemMeasurer and
 * stores the result. Both scroll paths use scrollOffset: scrollToPosition passes it to
 * scrollToPositionWithOffset, and the inner OffsetSmoothScroller snaps its target to the start and
 * adds the offset to the horizontal delta. setSpeedFactor rescales millisecondsPerInch, which the
 * scroller turns into its per-pixel speed.
 */
package com.facebook.ads.internal.i.c;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Linear layout manager that can size itself from one measured item, store that size under a key,
 * and scroll with an extra offset.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    private final Context context;
    /**
     * One instance is reused by every smoothScrollToPosition call and is replaced only by
     * setSpeedFactor.
     */
    private OffsetSmoothScroller smoothScroller;
    private final ItemMeasurer itemMeasurer;
    private final MeasureCache measureCache;
    /**
     * Managers that share one cache and use the same key also share one measured size.
     */
    private int measureKey;
    private int[] itemSize;
    /**
     * Pixels added by scrollToPosition and by the smooth scroller. At 0, items snap to the start
     * edge with no extra shift.
     */
    private int scrollOffset = 0;
    /**
     * Milliseconds per inch of scroll. calculateSpeedPerPixel divides it by the screen dpi.
     */
    private float millisecondsPerInch = 50f;

    public WrapContentLinearLayoutManager(Context context, ItemMeasurer measurer,
             MeasureCache cache) {
        super(context);
        this.context = context;
        this.itemMeasurer = measurer;
        this.measureCache = cache;
        // -1 means no cache key, so measured sizes are never stored.
        this.measureKey = -1;
        this.smoothScroller = new OffsetSmoothScroller(this.context);
    }

    public void setSpeedFactor(double speedFactor) {
        if (speedFactor <= 0) {
            speedFactor = 1;
        }
        // Zero or negative factors fall back to 1. A factor of 2 gives 25 and a factor of 0.5
        // gives 100.
        this.millisecondsPerInch = (float) (50f / speedFactor);
        // The scroller is rebuilt so that a fresh LinearSmoothScroller computes its speed from the
        // new millisecondsPerInch.
        this.smoothScroller = new OffsetSmoothScroller(context);
    }

    public void setMeasureKey(int measureKey) {
        // Must be set before the first measure pass, because onMeasure reads the key and uses any
        // size already stored under it without measuring.
        this.measureKey = measureKey;
    }

    // RecyclerView's auto-measure would replace the size set in onMeasure with its children's.
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler,
                  RecyclerView.State state, int widthSpec,
                  int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        // When the width of a vertical list or the height of a horizontal list is exact, default
        // measuring is used. Otherwise the size comes from the cache or from the first item.
        if (widthMode == View.MeasureSpec.EXACTLY && getOrientation() == VERTICAL
                || heightMode == View.MeasureSpec.EXACTLY
                && getOrientation() == HORIZONTAL) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {
            final int widthSize = View.MeasureSpec.getSize(widthSpec);
            final int heightSize = View.MeasureSpec.getSize(heightSpec);

            final int[] dimensions;
            // A stored size is used even when the list now has different items, or none.
            if (measureCache.contains(measureKey)) {
                dimensions = measureCache.get(measureKey);
            } else {
                dimensions = new int[]{0, 0};

                // With no items the size stays 0 by 0 and nothing is cached.
                final int itemCount = state.getItemCount();

                // Measuring starts at item 0, so a list with items always has its first item
                // measured.
                if (itemCount >= 1) {
                    int numberOfItemsUsedForMeasuring = 1;
                    for (int i = 0; i < numberOfItemsUsedForMeasuring; i++) {
                        // Only item 0 is measured, with unbounded specs, so the result assumes
                        // every item has its size.
                        itemSize = itemMeasurer.measure(recycler, i, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                        // Horizontal list: widths add up along the axis, and the height is the
                        // first item's height plus top and bottom padding.
                        if (getOrientation() == HORIZONTAL) {
                            dimensions[0] += itemSize[0];
                            if (i == 0) {
                                dimensions[1] = itemSize[1] + getPaddingTop() + getPaddingBottom();
                            }
                        } else {
                            // Vertical list: heights add up along the axis, and the width is the
                            // first item's width plus left and right padding. A 40 by 30 item with
                            // top margin 5 and no padding gives {40, 35}.
                            dimensions[1] += itemSize[1];
                            if (i == 0) {
                                dimensions[0] = itemSize[0] + getPaddingLeft() + getPaddingRight();
                            }
                        }
                    }
                    // Once stored, this entry is reused on later passes for the same key, even if
                    // the items change.
                    if (measureKey != -1)measureCache.put(measureKey, dimensions);
                }
            }

            // Exact specs override measured or cached values.
            if (widthMode == View.MeasureSpec.EXACTLY) {
                dimensions[0] = widthSize;
            }

            if (heightMode == View.MeasureSpec.EXACTLY) {
                dimensions[1] = heightSize;
            }

            // Setting the layout manager's measured dimension sets the RecyclerView's own measured
            // size.
            setMeasuredDimension(dimensions[0], dimensions[1]);
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The same scroller object is aimed at the new position each time before it is started.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
    public void setScrollOffset(int offset) {
        this.scrollOffset = offset;
    }

    // Scrolls to the position keeping the configured offset
    @Override
    public void scrollToPosition(int position) {
        // Uses the same scrollOffset that smooth scrolling adds.
        super.scrollToPositionWithOffset(position, scrollOffset);
    }


    class OffsetSmoothScroller extends LinearSmoothScroller {

        public OffsetSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to LinearLayoutManager for the direction towards the target. The scroller
            // relies on this while the target view is not laid out yet.
            return WrapContentLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            // -1 is LinearSmoothScroller's SNAP_TO_START, so the target's left edge lines up with
            // the left padding before scrollOffset is added.
            return -1;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // millisecondsPerInch is read on every call, so a value of 50 on a 320 dpi screen
            // gives 0.15625.
            return millisecondsPerInch / displayMetrics.densityDpi;
        }

        @Override
        public int calculateDxToMakeVisible(View view, int snapPreference) {
            // Only horizontal scrolling gets the offset. For a vertical list dt stays 0 here.
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            int dt = 0;
            if (layoutManager.canScrollHorizontally()) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // start and end include the margins, so the margin edge is the edge that snaps.
                int start = layoutManager.getDecoratedLeft(view) - layoutParams.leftMargin;
                int end = layoutManager.getDecoratedRight(view) + layoutParams.rightMargin;
                // With SNAP_TO_START the delta is the left padding minus start. An item starting
                // at 300 with no padding gives -300, and an offset of 12 makes it -288, so the
                // scroll stops with the item's margin edge 12 px from the start.
                dt = calculateDtToFit(start, end, layoutManager.getPaddingLeft(),
                        layoutManager.getWidth() - layoutManager.getPaddingRight(),
                        snapPreference);
                // The configured offset is added after the snap delta, which shifts the final
                // position by scrollOffset pixels.
                dt += scrollOffset;
            }
            return dt;
        }

    }

}
