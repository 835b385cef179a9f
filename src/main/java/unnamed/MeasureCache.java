package unnamed;

import android.util.SparseArray;

/**
 * Measured {width, height} sizes kept under an int key.
 */
public class MeasureCache {

    private final SparseArray<int[]> sizes = new SparseArray<>();

    public boolean b(int key) {
        return sizes.indexOfKey(key) >= 0;
    }

    public int[] a(int key) {
        return sizes.get(key);
    }

    public void a(int key, int[] size) {
        sizes.put(key, size);
    }
}
