package com.facebook.ads.internal.i.c;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import unnamed.ItemMeasurer;
import unnamed.MeasureCache;
import unnamed.SmoothScrollerBase;

/**
 * Linear layout manager that can size itself from one measured item, store that size under a key,
 * and scroll with an extra offset.
 */
public class b extends LinearLayoutManager {

    private final Context c;
    private a g;
    private final ItemMeasurer a;
    private final MeasureCache b_4;
    private int h;
    private int[] d;
    private int e = 0;
    private float f = 50f;

    public b(Context context, ItemMeasurer measurer,
             MeasureCache cache) {
        super(context);
        this.c = context;
        this.a = measurer;
        this.b_4 = cache;
        // -1 means no cache key, so measured sizes are never stored.
        this.h = -1;
        this.g = new a(this.c);
    }

    public void a(double speedFactor) {
        if (speedFactor <= 0) {
            speedFactor = 1;
        }
        // Zero or negative factors fall back to 1. A factor of 2 gives 25 and a factor of 0.5
        // gives 100.
        this.f = (float) (50f / speedFactor);
        this.g = new a(c);
    }

    public void a(int measureKey) {
        this.h = measureKey;
    }

    @Override
    public void a(RecyclerView.o recycler,
                  RecyclerView.s state, int widthSpec,
                  int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        // When the width of a vertical list or the height of a horizontal list is exact, default
        // measuring is used. Otherwise the size comes from the cache or from the first item.
        if (widthMode == View.MeasureSpec.EXACTLY && b() == VERTICAL
                || heightMode == View.MeasureSpec.EXACTLY
                && b() == HORIZONTAL) {
            super.a(recycler, state, widthSpec, heightSpec);
        } else {
            final int widthSize = View.MeasureSpec.getSize(widthSpec);
            final int heightSize = View.MeasureSpec.getSize(heightSpec);

            final int[] dimensions;
            if (b_4.b(h)) {
                dimensions = b_4.a(h);
            } else {
                dimensions = new int[]{0, 0};

                // With no items the size stays 0 by 0 and nothing is cached.
                final int itemCount = state.f();

                if (itemCount >= 1) {
                    int numberOfItemsUsedForMeasuring = 1;
                    for (int i = 0; i < numberOfItemsUsedForMeasuring; i++) {
                        // Only item 0 is measured, with unbounded specs, so the result assumes
                        // every item has its size.
                        d = a.a(recycler, i, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                        if (b() == HORIZONTAL) {
                            dimensions[0] += d[0];
                            if (i == 0) {
                                dimensions[1] = d[1] + K() + M();
                            }
                        } else {
                            dimensions[1] += d[1];
                            if (i == 0) {
                                dimensions[0] = d[0] + J() + L();
                            }
                        }
                    }
                    // Once stored, this entry is reused on later passes for the same key, even if
                    // the items change.
                    if (h != -1)b_4.a(h, dimensions);
                }
            }

            // Exact specs override measured or cached values.
            if (widthMode == View.MeasureSpec.EXACTLY) {
                dimensions[0] = widthSize;
            }

            if (heightMode == View.MeasureSpec.EXACTLY) {
                dimensions[1] = heightSize;
            }

            f(dimensions[0], dimensions[1]);
        }
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.s state, int position) {
        g.d(position);
        a(g);
    }
    public void f(int offset) {
        this.e = offset;
    }

    // Scrolls to the position keeping the configured offset
    @Override
    public void q(int position) {
        // Uses the same offset e that smooth scrolling adds.
        super.b(position, e);
    }


    class a extends SmoothScrollerBase {

        public a(Context context) {
            super(context);
        }

        @Override
        public PointF a(int targetPosition) {
            return b.this.d(targetPosition);
        }

        @Override
        protected int g() {
            return -1;
        }

        @Override
        protected float a(DisplayMetrics displayMetrics) {
            // f is read on every call, so a value of 50 on a 320 dpi screen gives 0.15625.
            return b.this.f / displayMetrics.densityDpi;
        }

        @Override
        public int b(View view, int snapPreference) {
            RecyclerView.h layoutManager = i();
            int dt = 0;
            if (layoutManager.n()) {
                RecyclerView.i layoutParams = (RecyclerView.i) view.getLayoutParams();
                int start = layoutManager.c(view) - layoutParams.leftMargin;
                int end = layoutManager.e(view) + layoutParams.rightMargin;
                dt = a(start, end, layoutManager.J(),
                        layoutManager.H() - layoutManager.L(),
                        snapPreference);
                // The configured offset is added after the snap delta, which shifts the final
                // position by e pixels.
                dt += b.this.e;
            }
            return dt;
        }

    }

}
