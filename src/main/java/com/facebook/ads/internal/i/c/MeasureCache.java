/*
 * Keeps measured {width, height} arrays in a SparseArray under int keys. contains looks at the key
 * itself, and get hands back the stored array itself, or null when the key is absent.
 */
package com.facebook.ads.internal.i.c;

import android.util.SparseArray;

/**
 * Measured {width, height} sizes kept under an int key.
 */
public class MeasureCache {

    private final SparseArray<int[]> sizes = new SparseArray<>();

    public boolean contains(int key) {
        return sizes.indexOfKey(key) >= 0;
    }

    public int[] get(int key) {
        return sizes.get(key);
    }

    public void put(int key, int[] size) {
        sizes.put(key, size);
    }
}
