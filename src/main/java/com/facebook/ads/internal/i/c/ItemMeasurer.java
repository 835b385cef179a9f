/*
 * Measures one RecyclerView item off screen. It takes the item's view from the recycler, measures
 * it against the parent's specs using the item's own layout params, adds its margins to the
 * measured size, and gives the view back to the recycler.
 */
package com.facebook.ads.internal.i.c;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Measures one item of a RecyclerView off screen.
 */
public class ItemMeasurer {

    /**
     * Returns {width, height} of the item at position measured with the given specs, margins
     * included.
     */
    public int[] measure(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec) {
        View view = recycler.getViewForPosition(position);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // getChildMeasureSpec is given zero padding, so it combines the parent spec only with the
        // item's requested width or height. Under an UNSPECIFIED parent spec, a fixed item size
        // such as 40 becomes an exact 40.
        view.measure(ViewGroup.getChildMeasureSpec(widthSpec, 0, params.width),
                ViewGroup.getChildMeasureSpec(heightSpec, 0, params.height));
        int[] size = {view.getMeasuredWidth() + params.leftMargin + params.rightMargin,
                view.getMeasuredHeight() + params.topMargin + params.bottomMargin};
        // The size array is built before the view is handed back, so the recycler may reuse the
        // view in later layout passes.
        recycler.recycleView(view);
        return size;
    }
}
