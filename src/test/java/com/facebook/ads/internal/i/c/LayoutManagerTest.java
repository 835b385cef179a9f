/*
 * Robolectric tests for WrapContentLinearLayoutManager. They build a real RecyclerView over plain
 * fixed-size items, measure it with AT_MOST specs to take the wrap-content path, and check three
 * things: the size taken from item 0 and the MeasureCache, the speed the smooth scroller derives
 * from setSpeedFactor, and the offset scrollToPosition applies.
 */
package com.facebook.ads.internal.i.c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test object for each method, so every test starts with an empty cache.
     */
    private final MeasureCache cache = new MeasureCache();

    /** A list of items sized width x height with a top margin of 5. */
    private RecyclerView list(WrapContentLinearLayoutManager manager, final int items, final int width, final int height) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(context);
                // With the UNSPECIFIED specs used by ItemMeasurer, these fixed sizes are measured
                // exactly; the 5 top margin is added to the height.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, height);
                params.topMargin = 5;
                item.setLayoutParams(params);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items;
            }
        });
        return list;
    }

    private static int[] wrapped(RecyclerView list) {
        // AT_MOST is not exact in either direction, so the default vertical manager takes the
        // measure-or-cache path.
        int spec = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST);
        list.measure(spec, spec);
        return new int[]{list.getMeasuredWidth(), list.getMeasuredHeight()};
    }

    @Test
    public void sizesAWrapContentListFromItsFirstItemAndReusesTheSizeKeptUnderItsKey() {
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(context, new ItemMeasurer(), cache);
        manager.setMeasureKey(7);
        // 40 wide, and 30 plus the top margin of 5 tall.
        assertArrayEquals(new int[]{40, 35}, wrapped(list(manager, 3, 40, 30)));
        assertArrayEquals(new int[]{40, 35}, cache.get(7));

        WrapContentLinearLayoutManager sameKey = new WrapContentLinearLayoutManager(context, new ItemMeasurer(), cache);
        sameKey.setMeasureKey(7);
        // Items of 60 by 50 would measure as {60, 55}, but the size stored under key 7 is used
        // unchanged.
        assertArrayEquals(new int[]{40, 35}, wrapped(list(sameKey, 3, 60, 50)));
    }

    @Test
    public void keepsNoSizeWithoutAKey() {
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(context, new ItemMeasurer(), cache);
        // No key is set, so the list is measured fresh: 60 wide and 50 plus 5 tall.
        assertArrayEquals(new int[]{60, 55}, wrapped(list(manager, 2, 60, 50)));
        // The default key of -1 is never written to the cache.
        assertFalse(cache.contains(-1));
    }

    @Test
    public void speedFactorDividesTheScrollSpeedAndFallsBackToOneForZeroOrLess() {
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(context, new ItemMeasurer(), cache);
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.densityDpi = 320;
        // The default of 50 ms per inch on a 320 dpi screen gives 50 / 320.
        assertEquals(0.15625f, manager.new OffsetSmoothScroller(context).calculateSpeedPerPixel(metrics), 1e-6);
        manager.setSpeedFactor(2.0);
        // A factor of 2 halves 50 to 25.
        assertEquals(25f / 320, manager.new OffsetSmoothScroller(context).calculateSpeedPerPixel(metrics), 1e-6);
        manager.setSpeedFactor(0.0);
        // Zero and negative factors both reset to 1, giving 50 again.
        assertEquals(50f / 320, manager.new OffsetSmoothScroller(context).calculateSpeedPerPixel(metrics), 1e-6);
        manager.setSpeedFactor(-3.0);
        assertEquals(50f / 320, manager.new OffsetSmoothScroller(context).calculateSpeedPerPixel(metrics), 1e-6);
    }

    @Test
    public void scrollingToAPositionKeepsTheOffset() {
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(context, new ItemMeasurer(), cache);
        manager.setScrollOffset(12);
        RecyclerView list = list(manager, 20, 40, 30);
        // Called before the first layout, so the position and offset are still pending and are
        // applied by the layout below.
        manager.scrollToPosition(5);
        // An exact width on a vertical list sends onMeasure to default measuring.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 200);
        // The offset of 12, then the item's top margin of 5.
        assertEquals(17, manager.findViewByPosition(5).getTop());
    }
}
