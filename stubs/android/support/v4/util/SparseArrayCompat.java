// Stand-in for the support library's SparseArrayCompat: backed by the framework SparseArray.
package android.support.v4.util;

import android.util.SparseArray;

public class SparseArrayCompat<E> {

    private final SparseArray<E> values;

    public SparseArrayCompat(int initialCapacity) {
        values = new SparseArray<>(initialCapacity);
    }

    public void put(int key, E value) {
        values.put(key, value);
    }

    /** Null when the key is absent. */
    public E get(int key) {
        return values.get(key);
    }
}
