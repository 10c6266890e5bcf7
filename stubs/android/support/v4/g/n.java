// Stand-in for the support library's SparseArrayCompat (obfuscated as android.support.v4.g.n):
// backed by the framework SparseArray. b(key, value) = put, a(key) = get.
package android.support.v4.g;

import android.util.SparseArray;

public class n<E> {

    private final SparseArray<E> values;

    public n(int initialCapacity) {
        values = new SparseArray<>(initialCapacity);
    }

    /** put */
    public void b(int key, E value) {
        values.put(key, value);
    }

    /** get: null when the key is absent. */
    public E a(int key) {
        return values.get(key);
    }
}
