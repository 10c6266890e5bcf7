// Stand-in for the support library's Loader: the loaders the app gets are framework loaders (see
// CursorLoader) that implement this.
package android.support.v4.content;

public interface Loader<D> {
    int getId();
}
